/*
 * Group and child indexes plus a vid and an importance flag.
 */
package com.soldador.bean

class AutoPlayBean {
    var groupPosition = 0
    var childPosition = 0
    var vid:String? = null
    var isImportant = false
}
