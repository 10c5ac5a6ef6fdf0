/*
 * BaseBody subclass adding one online flag, false by default.
 */
package com.soldador.bean

import com.soldador.teacher.base.net.BaseBody

class OnlineBody : BaseBody() {
    var isOnline: Boolean = false

    companion object {
        private const val serialVersionUID = 1L
    }
}
