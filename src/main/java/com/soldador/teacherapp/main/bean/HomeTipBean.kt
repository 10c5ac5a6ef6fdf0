/*
 * Serializable home tip; tipStatus and tipType arrive as nullable strings, so their codes must be
 * compared as text.
 */
package com.soldador.teacherapp.main.bean

import java.io.Serializable

class HomeTipBean: Serializable {
    /**
     * tipStatus : 0 隐藏 1 显示
     * tipType 1 不显示入口 2 显示入口
     */
    var tipUrl: String? = null
    var tipStatus: String? = null
    var tipContent: String? = null
    var tipTitle:String? =null
    var tipType:String?=null
}
