package com.soldador.bean

import java.io.Serializable

class AIClassStatusBean : Serializable {
    var hasLesson = false // 是否有课
    /**
     * Both ids are Strings, so the -2 marker must be compared as text.
     */
    var mainClassId: String? = null //课程id -2-无课程
    var smallClassId: String? = null //课堂id -2-无课堂
    var mainClassName: String? = null //主班级名称
    var className: String? = null //班级名称
    var lessonName: String? = null //课程名称
    var teacherName: String? = null //语文脚本老师名字
    var onLesson = false
}
