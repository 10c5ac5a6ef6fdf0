/*
 * Holds an operator's id, names, avatar, telephone and QR-code URL.
 */
package com.soldador.schoolmaster.bean

class OperateData {
    var id: Int = 0
    var username: String = ""
    var name: String = ""
    var avatarUrl: String = ""
    var telephone: String = ""
    var qrcodeUrl: String = ""
}
