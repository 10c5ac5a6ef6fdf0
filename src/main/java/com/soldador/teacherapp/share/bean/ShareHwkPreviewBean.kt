package com.soldador.teacherapp.share.bean

/**
 * The class invitation card the web page hands to inviteToClass (JSON parsed by Gson): the class,
 * its time, its main teachers, the invitation code and the student-app URL drawn as a QR code.
 */
class ShareHwkPreviewBean {
    var className: String? = null
    var time: String? = null
    var invitationCode: String? = null
    var studentAppUrl: String? = null
    var teacherNamePhoneVoList: List<TeacherNamePhoneVo>? = null

    /**
     * A teacher of the class: nickname is shown before name when present; portraitPath is the
     * avatar.
     */
    class TeacherNamePhoneVo {
        var name: String? = null
        var nickname: String? = null
        var portraitPath: String? = null
    }
}
