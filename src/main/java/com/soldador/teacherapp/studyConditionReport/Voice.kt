/*
 * Holds one voice clip: its URL, required at construction, plus a key, a length and an add-icon
 * flag.
 */
package com.soldador.teacherapp.studyConditionReport

class Voice {

    var voiceUrl:String
    var key:Int = 0
    var voiceLength:Int = 0
    var isAddIcon:Boolean = false

    constructor(voiceUrl: String){
        this.voiceUrl = voiceUrl
    }
}
