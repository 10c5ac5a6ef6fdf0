/*
 * Mutable pair of strings holding a teaching type and its time.
 */
package com.soldador.bean

class TeachingTime {
    var teachingType: String? = null
    var time: String? = null
}
