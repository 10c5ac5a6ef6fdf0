package com.soldador.teacherapp.main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StudyTaskItemResp(
    var taskName: String = "",
    var taskStatus: Int = 0,
    var link: Int = 0
) : MultiItemEntity {
    // View type of a study task row in the multi-item adapter
    override fun getItemType(): Int {
        // Fixed view type 111. Other item types in the same adapter need distinct values.
        return 111
    }

}
