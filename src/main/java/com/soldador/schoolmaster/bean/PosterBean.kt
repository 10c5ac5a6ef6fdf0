/*
 * Holds a status flag and a URL, defaulting to false and empty.
 */
package com.soldador.schoolmaster.bean

class PosterBean {
    var status = false
    var rpmUrl: String = ""
}
