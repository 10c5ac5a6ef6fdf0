/*
 * Serializable wrapper around a nullable list of audio clips, each with a speak id, URL and
 * length.
 */
package com.soldador.teacherapp.studyConditionReport

import java.io.Serializable

class VoiceMsgBean: Serializable {
    var list: List<Voice>? = null


    class Voice: Serializable {
        var teacherSpeakId: String? = null
        var audioUrl: String? = null
        var audioLength: String? = null

    }
}
