package com.soldador.teacherapp.aiInteractive.bean

/**
 * One group reward from groupInClass/obtainReward: type 1 is a coin reward whose content is the
 * coin count as text, type 2 a custom reward whose content is the text the teacher typed.
 */
class RewardBean {
    var id: String? = null
    var type: Int = 1
    var content: String? = null
}
