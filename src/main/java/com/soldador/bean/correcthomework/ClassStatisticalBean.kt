/*
 * Serializable summary of one class's homework results, holding class and lesson identifiers,
 * submit rate, average score, a student list and questions grouped by type. The questions are
 * grouped through inner classes, and each of those holds a reference to the enclosing bean.
 */
package com.soldador.bean.correcthomework

import java.io.Serializable
import java.util.ArrayList

class ClassStatisticalBean : Serializable {
    var classId: Long = 0
    var lessonId: Int = 0
    var isDoubleClass: Int = 0
    var classTypeId: String? = null
    var className: String? = null
    /**
     * TeachingTime here resolves to the inner class below, not com.soldador.bean.TeachingTime.
     */
    var teachingTime: ArrayList<TeachingTime>? = null
    var lessonNum: Int = 0
    var lessonName: String? = null
    var submitRate: Int = 0
    var avgScore: Int = 0
    var studentList: ArrayList<Student>? = null
    var questionList: ArrayList<QuestionList>? = null

    /**
     * Because Question is inner, each instance keeps a hidden reference to its
     * ClassStatisticalBean, so Java serialization writes that outer object too.
     */
    inner class Question : Serializable {
        var questionId: Int = 0
        var serialNumber: String? = null
        var axxScore: Int = 0
        var status: Int = 0
    }

    inner class TeachingTime : Serializable {
        var teachingType: String? = null
        var time: String? = null
    }

    inner class QuestionList : Serializable {
        var type: Int = 0
        var list: ArrayList<Question>? = null

    }
}
