/*
 * Shows the students of the voice reward dialog as a two-column grid, lets the teacher pick one,
 * and hands that student on. getView inflates the layout, binds adapterA, and loads any group data
 * already held by the hosting VoiceRewardFragment, which it reaches through the ViewPager's
 * adapter. The go-lottery button sends the chosen student through the activity's web socket. When
 * dtqType is 1 it then closes the dialog; otherwise it moves to page 1 and passes the group and
 * the student to VoiceRewardWordsPager. The view fields stay null until getView runs, so an
 * earlier initData only refills the list.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.adapter.StudentChoosedAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent.Student
import com.soldador.teacherapp.aiInteractive.fragment.VoiceRewardFragment
import com.soldador.util.GSStatisticUtil

/**
 * @des 幸运宝宝页面
 */
class VoiceRewardStudentPager(private val context: Context, val viewPager: ViewPager) : BasePager() {

    /**
     * Passed to adapterA at construction and refilled in place by initData, so the adapter keeps
     * working on this same instance.
     */
    val list = ArrayList<Student>()
    var tvGoLottery: TextView? = null
    var tvStudentName: TextView? = null
    var ivAvatar: ImageView? = null
    val adapterA = StudentChoosedAdapter(list, object : StudentChoosedAdapter.StudentAddedClickListener {
        // Runs on each item tap. It enables the button only while the adapter reports a choice,
        // and shows the tapped student's name and avatar, with the default head image as fallback.
        override fun onItemClick(position: Int) {
            tvGoLottery?.isEnabled = hasSelected()
            tvStudentName?.text = list[position].studentName
            ImageLoaderUtils.setImageViewResource(ivAvatar, list[position].profilePicture, R.mipmap.icon_default_head2)
        }
    })

    /**
     * Any position other than -1 counts as a selection.
     */
    private fun hasSelected(): Boolean {
        return adapterA.choosedPosition != -1
    }

    private fun hasSelectedAll(): Boolean {
        list.forEach {
            if (!it.choose) {
                return false
            }
        }
        return true
    }

    fun initData(body: GroupStudent?) {
        body ?: return
        list.clear()
        // userIdList is asserted non-null, so a body without it throws here after the list has
        // already been cleared.
        list.addAll(body.userIdList!!)
        adapterA.notifyDataSetChanged()
        // Recomputed after refilling, so the button stays disabled until the adapter reports a
        // chosen position.
        tvGoLottery?.isEnabled = hasSelected()
    }

    override fun getView(): ViewGroup {
        val view = View.inflate(context, R.layout.pager_interactive_voice_reward_student, null) as ViewGroup
        val rvStudentChoose = view.findViewById<RecyclerView>(R.id.rvStudentChoose)
        tvGoLottery = view.findViewById(R.id.tvGoLottery)
        tvStudentName = view.findViewById(R.id.tvStudentName)
        ivAvatar = view.findViewById(R.id.ivAvatar)
        rvStudentChoose.layoutManager = GridLayoutManager(context, 2)
        rvStudentChoose.adapter = adapterA
        rvStudentChoose?.isNestedScrollingEnabled = false

        //取出数据
        val adapter = viewPager.adapter as VoiceRewardFragment.InteractivePageAdapter
        // The dialog fragment owns the group data; if it has already arrived, the grid is filled
        // at once instead of waiting for a later initData call.
        val fragment = adapter.dialogFragment as VoiceRewardFragment
        if (fragment.groupStudentList != null) {
            initData(fragment.groupStudentList!!)
        }

        // 去抽取按钮监听
        tvGoLottery?.setOnClickListener {
            // A tap does nothing while the adapter has no chosen student.
            val selectStudent = adapterA.getChoosedStudent() ?: return@setOnClickListener
            //发送当前已选的人
            if (context is AIInteractiveActivity) {
                context.webSocketHelper.wsVoiceLotterySelectStu(selectStudent)
                context.updateItemStudent(selectStudent)
            }

            //判断是抽文字还是直接发奖
            if (fragment.groupStudentList!!.dtqType == 1) {
                //直接发奖
                // 关闭当前弹框
                val adapter = viewPager.adapter as VoiceRewardFragment.InteractivePageAdapter
                // Closing the dialog ends the flow here, and the words page is never filled in
                // this branch.
                adapter.dialogFragment.dismiss()
            } else {
                //抽取文字
                viewPager.setCurrentItem(1, true)
                val adapter = viewPager.adapter as VoiceRewardFragment.InteractivePageAdapter
                // Page 1 is cast to VoiceRewardWordsPager and given the same group and the chosen
                // student, so its words and header match this pick.
                val pager = adapter.getPager(1) as VoiceRewardWordsPager
                pager.initData(fragment.groupStudentList!!, selectStudent)
            }
            // Logged after either branch has run.
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_301")
        }
        return view
    }
}
