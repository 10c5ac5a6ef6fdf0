/*
 * Gathers the values of one communication record as it is filled in. Ids, evaluations and the
 * record type are kept as strings here, unlike the Int fields in CommunicationListBean.
 */
package com.soldador.teacherapp.HomeSchoolCommunication.bean

import java.util.ArrayList

class FillContent {

    var communicatePath: String? = null
    //意向
    var intend: String? = null
    //主要学习情况
    var studentScore: String? = null
    //所在班级
    var classId: String? = null
    //老师Id
    var teacherId: String? = null
    //学生ID
    var studentId: String? = null
    //回访目标
    var communicateContent: String? = null
    //付费原因
    var reason: String? = null
    //回访方向
    var direction: String? = null
    //其他内容
    var otherContent: String? = null
    //模考成绩
    var paperScore: String? = null
    //主讲老师评价
    var mainTeacherEvaluation: String? = null
    //复制课表现评价
    var modelEvaluation: String? = null
    var recordBusinessKey: String? = null
    var recordId: String? = null
    //回访类型
    var recordType: String? = null

    /**
     * Declared as java.util.ArrayList rather than List, so pictures can be appended to it in
     * place.
     */
    var communicatePictures: ArrayList<UploadPic>? = null
}
