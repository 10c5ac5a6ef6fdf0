/*
 * Serializable data holder for one homework question in a parsing view, combining the student's
 * answers, scores, correction state, analyses and teacher voice comments. A question can hold
 * further questions of the same class through childQuestions, so consumers walk it as a tree.
 */
package com.soldador.view.workview.iface

import soldador.com.learn.bean.homework.parsing.AnalysisListBean
import soldador.com.learn.bean.homework.parsing.AnswerBean
import java.io.Serializable

class HomeWorkParsingBean : Serializable {
    var answerSize = 0

    var courseType = 0

    var statusCode: Int = 0
    var pId: String? = ""
    /**
     * Raw answer strings, kept apart from the structured answers list.
     */
    var myAnswers: List<String>? = null
    var white: Boolean = false
    var contentText: String? = ""
    var contentHtml: String? = ""
    var videoUrl: String? = ""
    var totalScore = 0


    var parentTopicId: Long = 0
    var topicCorrection = 0
    var questionId: String? = ""
    var errorReason: String? = ""
    var teacherCorrectResult: String? = ""
    var teacherCorrect: Int? = 0
    var remark: String? = ""
    var subject = false //是否含有子题 true含有 false 不含有
    var showIndex = 0 //题目序号
    var index = 0
    var staticUrl: String? = ""
    /**课程id*/
    var lessonId: String? = ""
    /**班级id*/
    var classId: String? = ""
    /**学生id*/
    var studentId: String? = ""
    var type: Int = 0

    var parentType = 0
    var questionType = 0
    var answers: List<AnswerBean>? = null
    var analysisList: List<AnalysisListBean>? = null
    var topicId: Long = 0
    /**
     * Child questions reuse this class, so nesting of any depth fits; null when there are none.
     */
    var childQuestions: List<HomeWorkParsingBean>? = null
    var correctResult = 0
    var score = 0
    var submitResult = 0
    var answerParsing: List<AnswerParsingBean>? = null
    var wrongQuestionId = 0
    var showTopic = 0
    var subjectId = 0
    var subjectProductId = 0
    var studentHomeworkAnswerId = 0
    var teacherVoiceComments: List<TeacherVoiceComment>? = null

}
