/*
 * Single mutable holder for an axxCode string, null until set.
 */
package com.soldador.bean

class AxxCodeBean {
    var axxCode: String? = null
}
