/*
 * Event holding an avatar as a String, null until assigned.
 */
package com.soldador.bean

class ChoosePicEvent {
    var avatar: String? = null
}
