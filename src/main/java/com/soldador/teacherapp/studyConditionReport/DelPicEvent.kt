/*
 * Carries a delete request from the preview screen: the picture's list position and a type, one of
 * the constants below, naming which list.
 */
package com.soldador.teacherapp.studyConditionReport

class DelPicEvent(var position: Int = 0, var type: String) {

    companion object {
        /**
         * 表示是学生班级照片的一个删除
         */
        const val TYPE_CLASS_PIC = "TYPE_CLASS"
        /**
         * 表示是学生个人照片的一个删除
         */
        const val TYPE_STUDENT_PIC = "TYPE_STUDENT"
        /**
         * 表示是视频的一个删除
         */
        const val TYPE_VIDEO = "TYPE_VIDEO"

    }
}
