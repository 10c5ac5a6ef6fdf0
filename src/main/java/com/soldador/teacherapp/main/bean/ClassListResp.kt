/*
 * Row model for one class in a multi-type list, with server fields in the constructor and optional
 * task responses and two UI flags in the body. Setting either flag notifies data binding, so bound
 * views refresh.
 */
package com.soldador.teacherapp.main.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soldador.teacherapp.BR

data class ClassListResp(
        var classId: Int = 0,
        var className: String = "",
        var classTypeId: Int = 0,
        var dateStr: String = "",
        var classStatus: Int = -1,
        var tagList: List<Int>? = null
) :BaseObservable(), MultiItemEntity {
    override fun getItemType(): Int = ITEM_TYPE_CLASS


    var studyTaskResp: StudyTaskResp? = null
    var correctTaskResp: CorrectTaskResp? = null
    var preLessonTaskResp: PreLessonTaskResp? = null
    /**
     * Body properties are left out of the data-class equals, hashCode and copy, so tab and open
     * state are neither compared nor copied.
     */
    var currentTabIndex = TabIndex.CORRECT.value
        @Bindable get() = field
        set(value) {
            field = value
            notifyPropertyChanged(BR.currentTabIndex)
        }

    /**
     * 控制列表的展开闭合，只用作UI状态的控制，并不会从服务器返回
     */
    var isOpen: Boolean = false
        @Bindable get() = field
        set(value) {
            field = value
            notifyPropertyChanged(BR.open)
        }


}
