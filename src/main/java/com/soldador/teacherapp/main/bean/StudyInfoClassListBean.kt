/*
 * A mutable holder for a nullable list of per-class study summaries, each with scores, rates,
 * merit and defect entries, and teaching times.
 */
package com.soldador.teacherapp.main.bean

import org.json.JSONObject

class StudyInfoClassListBean {

    var classList: MutableList<StudyInfoClassBean>? = null

    /**
     * An inner class, so each instance needs an enclosing StudyInfoClassListBean to be created.
     */
    inner class StudyInfoClassBean {
        var aiStatus: String? = null
        var classId: String? = null
        var className: String? = null
        var classStatus: String? = null
        var concentrateScore = 0.0
        var defect: MutableList<MeritAndDefeat>? = null
        var hwAvgScore: String? = null
        var hwCommitRate = 0.0
        var lessonId: String? = null
        var lessonNum: String? = null
        var merit: MutableList<MeritAndDefeat>? = null
        /**
         * Keeps the JSON object for this class entry alongside the typed fields.
         */
        var rawJson: JSONObject? = null
        var rightAnswerRate = 0.0
        var studentNum: String? = null
        /**
         * Both the list and its elements may be null.
         */
        var teachingTime: MutableList<TeachingTime?>? = null
        var teachingType: String? = null
    }


    inner class TeachingTime {
        var teachingType: String? = null
        var time: String? = null
    }

    inner class MeritAndDefeat {
        var evaluateContent: String? = null
        var jumpTip: String? = null
        var jumpType: String? = null
    }
}
