/*
 * Pre-lesson task row with the same shape as CorrectTaskItemResp, but it reports item type 112 to
 * the adapter.
 */
package com.soldador.teacherapp.main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PreLessonTaskItemResp(
        var taskName: String = "",
        var taskStatus: Int = 0,
        var link: Int = 0
) : MultiItemEntity{
    override fun getItemType(): Int {
        return 112
    }
}
