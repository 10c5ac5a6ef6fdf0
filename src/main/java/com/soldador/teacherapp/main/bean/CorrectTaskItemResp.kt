/*
 * One correction task row; getItemType returns a fixed 110, which the multi-type adapter uses to
 * pick its layout.
 */
package com.soldador.teacherapp.main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CorrectTaskItemResp(
        var taskName: String = "",
        var taskStatus: Int = 0,
        var link: Int = 0
):MultiItemEntity{
    override fun getItemType(): Int {
        return 110
    }
}
