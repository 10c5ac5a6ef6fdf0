package com.soldador.schoolmaster.bean

/**
 * Body of indexApp/getInitData: the unread message count and whether the institution has an
 * operations consultant (0 = none). Both stay 0 until filled.
 */
class InitData {
    var msgNum: Int = 0
    var hasManager: Int = 0
}
