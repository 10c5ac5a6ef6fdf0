package com.soldador.bean

import java.io.Serializable

class Ownerlist : Serializable {
    /**
     * ownerId : 期数
     * ownerTea : 主讲人
     */
     var ownerId: Int = 0
     /**
      * Nullable, while ownerId defaults to 0 rather than null.
      */
     var ownerTea: String? = null
}
