/*
 * Wage-push payload: payslip, institution, class and teacher ids and names, a save type and a
 * period number, all nullable Strings.
 */
package com.soldador.bean

/**
 * 工资模块推送的消息实体
 */

class PushWageDataBean {

    /**
     * wageId: 工资单id
     * insId: 所属机构id
     * insName：所属机构名称
     * classId：所属班级id
     * className：所属班级名称
     * receiveTeacherId：主带老师id【主带老师工资单才有值】
     * receiveTeacherName：主带老师名称【主带老师工资单才有值】
     * masterTeacherId：主讲老师id
     * masterTeacherName：主讲老师名称
     * saveType：0-添加工资单，1-修改工资单
     * lessonNo：年份期数【202010】
     */

    var wageId: String? = null
    var insId: String? = null
    var insName: String? = null
    var classId: String? = null
    var className: String? = null
    var receiveTeacherId: String? = null
    var receiveTeacherName: String? = null
    var masterTeacherId: String? = null
    var masterTeacherName: String? = null
    /**
     * Kept as a String, so compare against "0" or "1", not ints.
     */
    var saveType: String? = null
    var lessonNo: String? = null

}
