package com.soldador.bean

import java.io.Serializable

/**
 * Body type for answers whose body carries nothing the caller reads (the forgot-password code
 * request and check): only ResultData's status and errorMessage matter there.
 */
class BaseResultBody : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
