package com.soldador.teacherapp.AIEssayCorrect.bean

/**
 * EventBus event asking the open H5 page to refresh; msg names what changed
 * ("refreshCorrectResult", "saveSuccessBack").
 */
class RefreshH5Event {
    var msg: String? = null
}
