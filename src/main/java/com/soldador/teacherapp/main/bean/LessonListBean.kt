/*
 * Nullable list of lessons; each lesson's classTypeId is a string, unlike the Int in
 * ClassListResp.
 */
package com.soldador.teacherapp.main.bean

class LessonListBean {

    var lessonList:List<LessonBean>?=null

    class LessonBean{
        var lessonId:Int = 0
        var lessonName:String?=null
        var lessonNum:Int=0
        var jumpStatus:Int=0
        var classTypeId:String?=null
    }
}
