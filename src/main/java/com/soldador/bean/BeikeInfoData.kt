/*
 * Request body on BaseBody holding lesson-preparation ids, counts and a publish status, all plain
 * ints.
 */
package com.soldador.bean

import com.soldador.teacher.base.net.BaseBody

class BeikeInfoData : BaseBody() {
    /**
     * 基本参数
     */

    var userId: Int = 0
    var subjectId: Int = 0
    var gradeId: Int = 0
    var period: Int = 0
    var examAreaId: Int = 0
    var classTypeId: Int = 0
    var lessonNum: Int = 0
    var courseNoteType: Int = 0

    /**
     * 非基础参数
     */

    var bkNum: Int = 0//备课的讲义份数(文件数量)
    var bkStatus: Int = 0//是否发布，从课时中返回

     var classTypeName:String? = null//班型名称

    /**
     * Starts at -1, unlike the other ints here, which start at 0.
     */
    var bookVersionId:Int = -1
}
