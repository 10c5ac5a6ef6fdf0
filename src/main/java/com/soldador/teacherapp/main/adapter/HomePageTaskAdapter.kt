/*
 * Fills a RecyclerView with task rows for the active home tab, and every row uses the same
 * inflated item layout. A caller swaps the tab and the rows together through refreshData. Each
 * holder reads tabIndex when it binds, so the tab picks which binding variable a row fills, not
 * the row's view type. The three view type constants only route creation and binding to
 * HomePageTaskHolder. Any other type falls back to the base adapter and is left unbound by
 * convert.
 */
package com.soldador.teacherapp.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soldador.teacherapp.databinding.ItemHomePageTaskBinding
import com.soldador.teacherapp.main.bean.CorrectTaskItemResp
import com.soldador.teacherapp.main.bean.PreLessonTaskItemResp
import com.soldador.teacherapp.main.bean.StudyTaskItemResp
import com.soldador.teacherapp.main.bean.TabIndex

const val ITEM_TYPE_CORRECT_TASK = 110
const val ITEM_TYPE_STUDY_TASK = 111
const val ITEM_TYPE_PRE_LESSON_TASK = 112
class HomePageTaskAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Index of the tab whose rows are shown, compared against TabIndex values when a row binds. It
     * stays 0 until refreshData is first called.
     */
    private var tabIndex: Int = 0

    /**
     * The tab is set before notifyDataSetChanged so that every rebind after the refresh sees the
     * new tab. The rows are cleared and refilled inside the adapter's own list.
     */
    fun refreshData(index: Int, data: List<MultiItemEntity>) {
        this.tabIndex = index
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_TYPE_CORRECT_TASK -> HomePageTaskHolder(
                binding = ItemHomePageTaskBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ITEM_TYPE_STUDY_TASK -> HomePageTaskHolder(
                binding = ItemHomePageTaskBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ITEM_TYPE_PRE_LESSON_TASK -> HomePageTaskHolder(
                binding = ItemHomePageTaskBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else ->  super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * The cast to HomePageTaskHolder holds because onCreateDefViewHolder builds that holder for
     * exactly these three types.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item != null) {
            when (item.itemType) {
                ITEM_TYPE_CORRECT_TASK -> (helper as HomePageTaskHolder).onBindView(item)
                ITEM_TYPE_STUDY_TASK -> (helper as HomePageTaskHolder).onBindView(item)
                ITEM_TYPE_PRE_LESSON_TASK -> (helper as HomePageTaskHolder).onBindView(item)
            }
        }
    }

    private inner class HomePageTaskHolder(private val binding: ItemHomePageTaskBinding) : BaseViewHolder(binding.root) {
        fun onBindView(data: MultiItemEntity) {
            binding.tabIndex = tabIndex
            // The casts below use as?, so an item whose class doesn't match the current tab binds
            // null. For example, a CorrectTaskItemResp bound while tabIndex equals
            // TabIndex.STUDY.value sets studyTask to null.
            when (tabIndex) {
                TabIndex.CORRECT.value -> {
                    val correctTaskItemResp = data as? CorrectTaskItemResp
                    binding.correctTask = correctTaskItemResp
                }
                TabIndex.STUDY.value -> {
                    val studyTaskItemResp = data as? StudyTaskItemResp
                    binding.studyTask = studyTaskItemResp
                }
                TabIndex.PRE_LESSON.value -> {
                    val preLessonTaskItemResp = data as? PreLessonTaskItemResp
                    binding.preLessonTask = preLessonTaskItemResp
                }
            }
            // Applies the variables now rather than on the next frame, so a recycled row doesn't
            // briefly show the previous item.
            binding.executePendingBindings()
        }
    }

}
