package com.soldador.view.workview.iface

import java.io.Serializable

/**
 * One voice comment a teacher left on a homework answer: the recording's URL and its length in
 * seconds, as the server names them for teacher voices. Must stay Serializable because the
 * Serializable HomeWorkParsingBean holds a list of these.
 */
class TeacherVoiceComment : Serializable {
    var audioUrl: String? = ""
    var audioLength: String? = ""
}
