/*
 * Holds the homework statistics for one lesson of one class: class and lesson identity, teaching
 * times, counts kept as strings, and grouped question lists. TeachingTime, QuestionList and
 * Question are inner classes, so each of their instances is bound to an enclosing
 * LessonStatisticDetailBean instance. A QuestionList pairs a type string with its list of Question
 * entries. The class extends BaseBody, so it carries whatever BaseBody declares as well.
 */
package com.soldador.bean.correcthomework

import com.soldador.teacher.base.net.BaseBody

class LessonStatisticDetailBean : BaseBody() {

    /**
     * 班级id
     */
    var classId: String ?= null
    /**
     * 班级名称
     */
    var className: String ?= null

    /**
     * 班级代码
     */
    var classCode: String ?= null
    /**
     * 上课时间
     */
    var teachingTime: List<TeachingTime>?= null


    /**
     * 应订学生数
     */
    var studentCount: String ?= null

    /**
     * 提交人数
     */
    var submitCount: String ?= null

    /**
     * 答对题目数
     */
    var correctCount: String ?= null

    /**
     * 答对比例
     */
    var correctQuestionCount: String ?= null

    /**
     * 未批改
     */
    var otherUnCorrectCount: String ?= null

    /**
     * 是否双师班
     */
    var isDoubleClass: String ?= null

    /**
     *课次ID
     */
    var lessonId: String ?= null

    /**
     * 课次序号
     */
    var lessonNum: String ?= null

    /**
     * 班型Id
     */
    var classTypeId: String ?= null

    /**
     * 课次名称
     */
    var lessonName: String ?= null

    /**
     * 题目列表
     */
    var questionList: List<QuestionList> ?= null

    /**
     * Shares the QuestionList grouping used by questionList, so each element again holds a type
     * and a list of Question entries.
     */
    var needCorrectionQuestionList: List<QuestionList> ?= null

    /**
     * 老师上课时间
     */
    inner class TeachingTime {

        /**
         * 老师上课时间
         */
        var time: String ?= null

        /**
         * 上课方式 直播还是录播
         */
        var teachingType: String ?= null
    }


    /**
     * 习题内容
     */
    inner class QuestionList {

        /**
         * 类型
         */
        var type: String ?= null
        /**
         * 列表
         */
        var list: List<Question> ?= null

    }

    /**
     * One entry in a QuestionList.list. rate starts at 0f instead of null, so it always has a
     * numeric value even when none is set.
     */
    inner class Question {
        /**
         * 比率
         */
        var rate = 0f

        /**
         * 习题序号
         */
        var topicIndex: String ?= null

        /**
         * 题目序号
         */
        var serialNumber: String ?= null

        /**
         * 老师批改状态
         */
        var status: Int? = null

        /**
         * 小题ID
         */

        var questionId: String ?= null

        /**
         * Defaults to the string "-1" rather than null, so an unset value still reads as "-1".
         */
        var childContentId: String ?= "-1"
    }
}
