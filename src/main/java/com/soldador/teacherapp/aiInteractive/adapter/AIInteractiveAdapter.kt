/*
 * Drives the teacher's list of class events and treats the first item as the current event. Each
 * item's view type picks one of nine ViewHolder classes in onCreateDefViewHolder. convert binds
 * each holder with the shared countdown value, and hand-up, subjective-question and voice-reward
 * holders also get the shared ScoreEntity. Server-driven calls move the list head forward:
 * beginEvent drops events before the started one, endEvent drops the ended one and all before it,
 * and both reset the score first.
 */
package com.soldador.teacherapp.aiInteractive.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.aiInteractive.bean.ClassInfo
import com.soldador.teacherapp.aiInteractive.bean.ScoreEntity

/**
 * Item type values matched in onCreateDefViewHolder; any other value falls back to the base
 * adapter's default holder.
 */
const val VIEW_TYPE_COMMON = 2020
const val VIEW_TYPE_COUNT_DOWN = 2021
const val VIEW_TYPE_HAND_UP = 2022
const val VIEW_TYPE_SUBJECTIVE_QUESTION = 2023
const val VIEW_TYPE_FINISH_CLASS = 2024
const val VIEW_TYPE_GROUP_DIVIDE = 2025
const val VIEW_TYPE_VOICE_REWARD = 2026
const val VIEW_TYPE_ROLE_PLAY = 2027
const val VIEW_TYPE_QUICK_QA = 2028

class AIInteractiveAdapter(list: List<ClassInfo.EventList>?, val listener: AIInteractiveAdapterClickListener)
    : BaseMultiItemQuickAdapter<ClassInfo.EventList, BaseViewHolder>(list) {
    /**
     * One countdown value shared by every holder on bind, not stored per event; only
     * refreshFirstItemStatus sets it.
     */
    private var mCountDownTime: Int = 0
    /**
     * Single score record shared by the holders that receive it: filled by updateStarAndStudent
     * and reset at each beginEvent and endEvent. It is created on first use.
     */
    private val mScoreEntity: ScoreEntity by lazy {
        ScoreEntity()
    }

    init {
        // 列表项点击不做处理
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        }
    }

    fun refreshData(data : List<ClassInfo.EventList>?) {
        // A null or empty list leaves the shown events as they are; only clearData or endEvent
        // empty the list.
        if (data.isNullOrEmpty()) {
            return
        }
        // 总是将数据的第一条置为展开状态
        data.first().isExpand = true
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun refreshItemClick(position: Int, data: ClassInfo.EventList) {
            // Tapping the head does nothing. Otherwise the tapped item toggles and every other
            // non-head item collapses. Example: ids [5,6,7], tap collapsed 6: 6 expands, 7
            // collapses, 5 keeps its state.
            if (mData.first().eventId == data.eventId) {
                return
            }
            val isExpand = !data.isExpand
            data.isExpand = isExpand
                for ((index, item) in mData.withIndex()) {
                    if (data.eventId != item.eventId) {
                        if (index != 0) {
                            item.isExpand = false
                        }
                    }
                }
            notifyDataSetChanged()
    }

    /**
     * 课堂内容开始和继续
     */
    fun refreshFirstItemStatus(status: Int, countDownTime: Int) {
        LogUtil.d("AIInteractiveAdapter refreshFirstItemStatus ")
        if (mData.isNullOrEmpty()) {
            return
        }
        // Only the head's status changes. The countdown value reaches holders on their next bind,
        // since this method requests no redraw.
        mData.first().status = status
        mCountDownTime = countDownTime
    }

    /**
     * 更新 抢答题 的mScoreEntity
     */
    fun updateStarAndStudent(eventId: Int, isSelecting : Boolean, name: String, iconUrl: String, stars: Int) {
        if (mData.isNullOrEmpty()) {
            return
        }
        // The update applies only when the id matches the head; any other id is ignored.
        if (mData.first().eventId == eventId) {
            mScoreEntity.name = name
            mScoreEntity.iconUrl = iconUrl
            mScoreEntity.stars = stars
            mData.first().isSelecting = isSelecting
            // 学生抢完之后，不允许点击抢答
            mData.first().isRace = false
            notifyItemChanged(1)
        }
    }

    /**
     * 主观题 重新开启抢答
     */
    fun updateSubjectiveQuestionRaceAgain(eventId: Int) {
        if (mData.isNullOrEmpty()) {
            return
        }
        // Racing is reopened only for the head event.
        if (mData.first().eventId == eventId) {
            mData.first().isRace = true
            notifyItemChanged(1)
        }
    }

    /**
     * 获取当前事件是否处于暂停状态
     */
    fun isPasueCountDown(eventId: Int) : Boolean {
        LogUtil.d("AIInteractiveAdapter isPasueCountDown $eventId ")
        if (mData.isNullOrEmpty()) {
            return false
        }

        // Returns the pause flag of the first matching item; an unknown id counts as not paused.
        mData.forEach {
            if (it.eventId == eventId) {
                return it.isPause
            }
        }
        return false
    }

    /**
     * 定位到当前的事件，不改变状态
     */
    @Deprecated("废弃")
    fun fixCurrentPoint(eventId: Int) {
        LogUtil.d("AIInteractiveAdapter fixCurrentPoint eventId= $eventId ")
        if (mData.isNullOrEmpty()) {
            return
        }
        var endIndex : Int = -1
        // The scan runs to the end, so if ids repeat, the last match is used; -1 means not found
        // and changes nothing.
        for ((index, item) in mData.withIndex()) {
            if (item.eventId == eventId) {
                endIndex = index
            }
        }
        // 当前事件就是第一个
        if (endIndex == 0) {
            mData[0].isExpand = true
            LogUtil.d("AIInteractiveAdapter fixCurrentPoint 1-- ${mData[0].eventId} ")
            notifyItemChanged(1)
        }
        //删除当前事件之前的所有
        else if (endIndex > 0) {
            // The copy comes before clear because subList is a view backed by mData and would be
            // emptied along with it.
            var subList = ArrayList(mData.subList(endIndex, mData.size))
            mData.clear()
            mData.addAll(subList)
            //默认让第一个展开
            mData[0].isExpand = true
            LogUtil.d("AIInteractiveAdapter fixCurrentPoint 2-- ${mData[0].eventId} ")
            notifyDataSetChanged()
        }
    }

    fun beginEvent(eventId: Int) {
        LogUtil.d("AIInteractiveAdapter beginEvent ${mData.size} ")

        //抢答重置
        mScoreEntity.resetData()

        if (mData.isNullOrEmpty()) {
            return
        }
        var endIndex : Int = -1
        for ((index, item) in mData.withIndex()) {
            if (item.eventId == eventId) {
                endIndex = index
            }
        }
        // 当前事件就是第一个
        if (endIndex == 0) {
            mData[0].isExpand = true
            mData[0].isSelecting = true
            // The started event becomes the expanded, selecting head with status 2.
            mData[0].status = 2
            notifyItemChanged(1)
        }
        //删除当前事件之前的所有
        else if (endIndex > 0) {
            // Example: ids [5,6,7], beginEvent(6) leaves [6,7] with 6 as the head.
            var subList = ArrayList(mData.subList(endIndex, mData.size))
            mData.clear()
            mData.addAll(subList)
            //默认让第一个展开
            mData[0].isExpand = true
            mData[0].isSelecting = true
            mData[0].status = 2
            notifyDataSetChanged()
        }
    }

    fun endEvent(eventId: Int) {
        LogUtil.d("AIInteractiveAdapter endEvent 1 ${mData.size} $eventId")

        mScoreEntity.resetData()

        if (mData.isNotEmpty()) {
            var endIndex : Int = -1
            for ((index, item) in mData.withIndex()) {
                if (item.eventId == eventId) {
                    endIndex = index
                }
            }
            LogUtil.d("AIInteractiveAdapter endEvent endIndex= $endIndex")
            if (endIndex == -1) { // 未找到该事件，不做处理
                return
            }
            // Ending the last item empties the list. Otherwise the items after it are kept.
            // Example: ids [5,6,7], endEvent(6) leaves [7]; endEvent(7) leaves [].
            if (endIndex == mData.lastIndex) {
                mData.clear()
            }else {
                var subList = ArrayList(mData.subList(endIndex+1, mData.size))
                mData.clear()
                mData.addAll(subList)
            }
        }
        LogUtil.d("AIInteractiveAdapter endEvent 2 ${mData.size}")
        if (mData.isNotEmpty()) {
            // The new head expands. The full redraw also runs when the list ends up empty.
            mData[0].isExpand = true
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ClassInfo.EventList) {
        // ViewHolder 已在 onCreateDefViewHolder 中按类型创建，此处按类型绑定数据
        if (helper is AIInteractiveCommonViewHolder) {
            helper.onBindView(item, listener, mCountDownTime)
        }else if (helper is AIInteractiveCountDownViewHolder) {
            helper.onBindView(item, listener, mCountDownTime)
        }else if (helper is AIInteractiveHandUpViewHolder) {
            helper.onBindView(item, listener, mCountDownTime, mScoreEntity)
        }else if (helper is AIInteractiveSubjectiveQuestionViewHolder) {
            helper.onBindView(item, listener, mCountDownTime, mScoreEntity)
        }else if (helper is AIInteractiveFinishClassViewHolder) {
            helper.onBindView(item, listener, mCountDownTime)
        }else if (helper is AIInteractiveGroupDivideViewHolder) {
            helper.onBindView(item, listener, mCountDownTime)
        }else if (helper is AIInteractiveVoiceRewardViewHolder) {
            helper.onBindView(item, listener, mCountDownTime, mScoreEntity)
        }else if (helper is AIInteractiveRolePlayViewHolder) {
            helper.onBindView(item, listener, mCountDownTime)
        }else if (helper is AIInteractiveQuickQAViewHolder) {
            helper.onBindView(item, listener, mCountDownTime)
        }
    }

    /**
     * 创建ViewHolder，按 viewType 返回不同的 ViewHolder 实现多样式。
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Each branch returns its holder directly; only the else branch yields the when value.
        return when (viewType) {
            VIEW_TYPE_COMMON -> return AIInteractiveCommonViewHolder(parent)
            VIEW_TYPE_COUNT_DOWN -> return AIInteractiveCountDownViewHolder(parent)
            VIEW_TYPE_HAND_UP -> return AIInteractiveHandUpViewHolder(parent)
            VIEW_TYPE_SUBJECTIVE_QUESTION -> return AIInteractiveSubjectiveQuestionViewHolder(parent)
            VIEW_TYPE_FINISH_CLASS -> return AIInteractiveFinishClassViewHolder(parent)
            VIEW_TYPE_GROUP_DIVIDE -> return AIInteractiveGroupDivideViewHolder(parent)
            VIEW_TYPE_VOICE_REWARD -> return AIInteractiveVoiceRewardViewHolder(parent)
            VIEW_TYPE_ROLE_PLAY -> return AIInteractiveRolePlayViewHolder(parent)
            VIEW_TYPE_QUICK_QA -> return AIInteractiveQuickQAViewHolder(parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * Callbacks a holder can raise for an item. The adapter itself only passes this listener to
     * each holder on bind.
     */
    interface AIInteractiveAdapterClickListener {
        fun onItemClick(position: Int, data: ClassInfo.EventList)

        fun onAddTimeClick(position: Int, data: ClassInfo.EventList)
        fun onReduceTimeClick(position: Int, data: ClassInfo.EventList)
        fun onNextClick(position: Int, data: ClassInfo.EventList)
        fun onEndClick(position: Int, data: ClassInfo.EventList)

    }
}
