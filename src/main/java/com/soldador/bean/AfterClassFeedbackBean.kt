/*
 * Holds one class's after-class feedback: submission flag, lesson and class details, three star
 * ratings, free text, teaching times and teacher names.
 */
package com.soldador.bean

class AfterClassFeedbackBean  {
    /**
     * 反馈状态: 0.未反馈 1.已反馈
     */
    var submitted = 0

    var lessonName: String? = null
    var className: String? = null
    var lessonNum = 0
    var studentNum = 0
    var feedbackContent: String? = null
    var classId = 0
    var speakerTeachingStar = 0
    var studentMasterStar = 0
    var courseDifficultyStar = 0
    var teachingTime: List<TeachingTime>? = null
    var teacherNames: List<String>? = null
}
