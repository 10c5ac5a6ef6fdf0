package com.soldador.teacherapp.aiInteractive.bean

/**
 * One group of groupInClass/rank: its name, its point total and its students with their points.
 */
class GroupRankStudent {
    var groupName: String? = null
    var scoreSum: String? = null
    var userRankBOList: ArrayList<GroupStudent.Student>? = null
}
