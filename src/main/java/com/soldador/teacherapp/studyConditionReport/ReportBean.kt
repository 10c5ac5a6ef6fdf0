/*
 * Serializable data holder for the teacher part of a lesson report: the class, lesson, student and
 * report ids, the teacher's recorded audio clips, a teacher comment and grouped media. Moment
 * groups Picture entries into three lists, and Audio describes one recorded clip.
 */
package com.soldador.teacherapp.studyConditionReport

import java.io.Serializable

// 课程学情报告 老师部分

class ReportBean:Serializable {

    var classId: String? = null
    var lessonId:String? = null
    var studentId: String? = null
    var mongoReportId: String? = null
    var teacherSpeakList:List<Audio>? = null
    var wonderfulMoment: Moment? = null
    var teacherComment:String? = null


    /**
     * Media grouped by kind; any list may be null rather than empty.
     */
    class Moment {

        var myPicture:List<Picture>?= null //课中照片
        var myVcr:List<Picture>?= null     //课中视频
        var classPicture:List<Picture>?= null  //课堂照片
    }


    class Picture {
        var sourceKey: String? = null
        var sourceUrl:String? = null
        var thumbNailKey:String? = null
        var thumbNailUrl:String? = null
        var isAddIcon:Boolean = false
        var index:String? = null //myPicture myVcr classPicture 都会赋值，用于给服务器上传图片 课中课堂之分
        var duration:String = "" //当前是视屏时，才有时长
        var picPath:String? = null
    }

    class Audio {
        var teacherSpeakId: String? = null
        var audioLength: String? = null
        var audioUrl:String? = null

    }
}
