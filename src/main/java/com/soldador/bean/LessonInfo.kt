/*
 * Serializable lesson record: number, title, Float time, class type, four CourseNote lists,
 * exam-area flags, names and a source tag.
 */
package com.soldador.bean

import java.io.Serializable

class LessonInfo : Serializable {
    var id: Int? = null
    var num: Int? = null
    var lessonName: String? = null//课时标题
    var time: Float? = null
    var classTypeId: Int? = null
    /**
     * All four lists share CourseNote; each may be null.
     */
    var courseNotes: List<CourseNote>? = null//课时讲义文件对应对象
    var jiaoans: List<CourseNote>? = null//课时教案文件对应对象
    var videos: List<CourseNote>? = null//课时视频文件对应对象
    var shilus: List<CourseNote>? = null//课时实录文件对应对象
    var subjectType: String? = null
    var zhentis: List<String>? = null
    var isExamAreaStatus: Boolean = false
    var isExamSetStatus: Boolean = false
    var examAreaName: String? = null
    var subjectProductName: String? = null
    var source: String? = null //数据来源，"beike"--备课继承，"tDevelopment"--课件引用

    /**
     * Explicit serialization version instead of one the JVM derives.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
