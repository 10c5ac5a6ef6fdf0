/*
 * Serializable correction data for a homework, made of a list of per-student answer entries and a
 * list of error types. Each student entry holds its answer records, its correction result, the
 * chosen error type strings, comment audio and correction images. All nested classes are inner, so
 * each instance holds a reference to the outer CorrectBean. All values, including ids and flags,
 * are strings or string lists.
 */
package com.soldador.bean.correcthomework

import java.io.Serializable
import java.util.ArrayList

class CorrectBean : Serializable {

    var studentHomeWorkAnswerCorrectList: List<StudentHomeWorkAnswerCorrectList>? = null
    var errorTypeList: List<ErrorTypeList>? = null

    inner class StudentHomeWorkAnswerCorrectList : Serializable {
        var studentId: String? = null
        var studentName: String? = null
        var studentCode: String? = null
        var studentAvatar: String? = null
        /**
         * Records of this student's answers. Each record repeats a studentHomeworkAnswerId field
         * like the one on this entry.
         */
        var studentHomeworkAnswerRecordList: List<StudentHomeworkAnswerRecord>? = null
        var myselfCorrect: String? = null
        var correctResult: String? = null
        var errorType: List<String>? = null
        var studentHomeworkAnswerId: String? = null
        var speakCommentUrl: String? = null
        var audioLength: String? = null
        var textCommentStatus: String? = null
        var correctionImageUrls: List<String>? = null

        /**
         * Appends '\''.toString() to wrap string values in single quotes. studentCode,
         * speakCommentUrl, audioLength, textCommentStatus and correctionImageUrls are not printed.
         */
        override fun toString(): String {
            return "StudentHomeWorkAnswerCorrectList{" +
                    "studentId='" + studentId + '\''.toString() +
                    ", studentName='" + studentName + '\''.toString() +
                    ", studentAvatar='" + studentAvatar + '\''.toString() +
                    ", studentHomeworkAnswerRecordList=" + studentHomeworkAnswerRecordList +
                    ", myselfCorrect='" + myselfCorrect + '\''.toString() +
                    ", correctResult='" + correctResult + '\''.toString() +
                    ", errorType=" + errorType +
                    ", studentHomeworkAnswerId='" + studentHomeworkAnswerId + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * One error category, made of a code, a name and a list of description lines.
     */
    inner class ErrorTypeList : Serializable {
        var desc: java.util.ArrayList<String>? = null
        var code: String? = null
        var name: String? = null
    }

    inner class StudentHomeworkAnswerRecord : Serializable {

        var id: String? = null
        var studentHomeworkAnswerId: String? = null
        var answer: String? = null
        var orderIndex: String? = null
        var correctResult: String? = null
        var correctAnswer: String? = null
        var deleted: String? = null
        var updateTime: String? = null

        /**
         * Prints every record field except correctAnswer, wrapping each value in single quotes.
         */
        override fun toString(): String {
            return "StudentHomeworkAnswerRecord{" +
                    "id='" + id + '\''.toString() +
                    ", studentHomeworkAnswerId='" + studentHomeworkAnswerId + '\''.toString() +
                    ", answer='" + answer + '\''.toString() +
                    ", orderIndex='" + orderIndex + '\''.toString() +
                    ", correctResult='" + correctResult + '\''.toString() +
                    ", deleted='" + deleted + '\''.toString() +
                    ", updateTime='" + updateTime + '\''.toString() +
                    '}'.toString()
        }
    }
}
