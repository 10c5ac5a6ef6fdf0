/*
 * Serializable holder for one passage's original text, translation, follow-read and student
 * recording, each defaulting to an empty string, plus check and isPlay flags defaulting to false.
 */
package com.soldador.bean.correcthomework

import java.io.Serializable

class PassageContentBean : Serializable{

    /**
     * 原文
     */
    var originalText: String = ""

    /**
     * 翻译
     */
    var translate: String = ""

    /**
     * 跟读
     */
    var followRead: String = ""

    /**
     * 学生录音
     */
    var studentRead: String = ""


    var check: Boolean = false
    var isPlay = false
}
