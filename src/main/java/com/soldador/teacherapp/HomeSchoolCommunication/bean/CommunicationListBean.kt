/*
 * Holds a list of communication records, plus an intend text and a record id for the list as a
 * whole. Each CommunicationItem carries one record's teacher, class, date, content, evaluation and
 * picture fields. Every field is a nullable var with a default.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.bean

class CommunicationListBean {

    var intend: String? = null
    var recordId: String? = null
    var list: List<CommunicationItem>? = null

    class CommunicationItem {

        var studentScore: String? = null       //学习情况
        var paperScore: String? = null         //试卷学习成绩
        var teacherName: String? = null        //教师姓名
        var teacherId: Int? = null             //教师id
        var className: String? = null          //教师所在班级
        var dateStr:String? = null             //日期
        var renewStr: String? = null           //续报意向
        var tag: String? = null                //标签
        var teacherUrl: String? = null         //老师头像
        var communicateContent: String? = null //沟通内容
        var communicatePictures: List<CommunicatePicture>? = null //沟通图片
        /**
         * These numeric fields start at 0 rather than null, so an unset value reads as 0.
         */
        var recordType: Int? = 0                 //回访类型
        var mainTeacherEvaluation: Int? = 0      //授课老师评价
        var modelEvaluation: Int? = 0            //复制课表现评价
        var otherContent: String? = null
        var otherPicture: String? = null             // 其他图片
        var classId: Int? = 0
        var recordId: Int? = 0
        var classTypeId: Int? = 0
    }

    class CommunicatePicture {
        var key: String? = null
        var index: Int? = 0
    }

}
