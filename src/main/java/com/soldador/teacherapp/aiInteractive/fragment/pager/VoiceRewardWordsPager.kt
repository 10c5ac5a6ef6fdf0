/*
 * Second page of the voice reward dialog: it shows the student picked on the first page and a
 * two-column grid of words, then reports the result. initData, called from the student page,
 * refills the word lists in place, fills the header and stores the student. getView builds the
 * view, wires the two buttons and shows the stored student. Opening sends success true with the
 * chosen word through the activity's web socket, while cancelling sends success false with no
 * word. Both buttons first dismiss the dialog and log a click.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.adapter.WordsAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent.Student
import com.soldador.teacherapp.aiInteractive.fragment.VoiceRewardFragment
import com.soldador.util.GSStatisticUtil
import com.soldador.view.CircleImageView

/**
 * @des 幸运宝宝页面
 */
class VoiceRewardWordsPager(private val context: Context, val viewPager: ViewPager) : BasePager() {

    /**
     * Index-aligned with adapterA.choosedPosition; the open button reads the word to send from
     * this list.
     */
    val list = ArrayList<String>()
    /**
     * Filled from body.selectedWords and handed to the adapter with list; it is emptied on each
     * initData so entries never carry over between rounds.
     */
    val selectedWords = ArrayList<String>()
    var tvOpenReward: TextView? = null
    var tvCancelReward: TextView? = null
    var tvStudentName: TextView? = null
    var cicleImageView: CircleImageView? = null
    /**
     * Written by initData and read in getView, so the header is filled whichever of the two runs
     * first.
     */
    var student: Student? = null
    val adapterA = WordsAdapter(list, selectedWords, object : WordsAdapter.StudentAddedClickListener {
        override fun onItemClick(position: Int) {
            // The open button is enabled only while a word is chosen.
            tvOpenReward?.isEnabled = hasSelected()
        }
    })

    override fun getView(): ViewGroup {
        val view = View.inflate(context, R.layout.pager_interactive_voice_reward_words, null) as ViewGroup
        tvOpenReward = view.findViewById(R.id.tvOpenReward)
        tvCancelReward = view.findViewById(R.id.tvCancelReward)
        cicleImageView = view.findViewById(R.id.cicleImageView)
        tvStudentName = view.findViewById(R.id.tvStudentName)
        tvOpenReward?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val adapter = viewPager.adapter as VoiceRewardFragment.InteractivePageAdapter
                // The dialog is dismissed before the result is built; the word is still read from
                // list afterwards.
                adapter.dialogFragment.dismiss()
                //发送抽奖结果，设置值 True
                val data = JSONObject()
                data["success"] = true
                // Reads the word at the chosen position; a position of -1 would throw here.
                data["word"] = list[adapterA.choosedPosition]
                if (context is AIInteractiveActivity) {
                    context.webSocketHelper.wsVoiceLotteryResult(data)
                }
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_303")
            }
        })

        tvCancelReward?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val adapter = viewPager.adapter as VoiceRewardFragment.InteractivePageAdapter
                adapter.dialogFragment.dismiss()
                //发送抽奖结果，设置值 False
                val data = JSONObject()
                // Cancel sends only the false flag, with no word key.
                data["success"] = false
                if (context is AIInteractiveActivity) {
                    context.webSocketHelper.wsVoiceLotteryResult(data)
                }
                GSStatisticUtil.collectClickLog("JSD_219", "JSD_302")
            }
        })

        // Shows the stored student, which is still null if initData has not run yet.
        ImageLoaderUtils.setImageViewResource(cicleImageView, student?.profilePicture, R.mipmap.icon_default_head2)
        val rvStudentChoose = view.findViewById<RecyclerView>(R.id.rvStudentChoose)
        rvStudentChoose.layoutManager = GridLayoutManager(context, 2)
        rvStudentChoose.adapter = adapterA
        rvStudentChoose?.isNestedScrollingEnabled = false
        // Taken from the stored student, so a page built after initData still shows the name.
        tvStudentName?.text = student?.studentName
        ImageLoaderUtils.setImageViewResource(cicleImageView, student?.profilePicture, R.mipmap.icon_default_head2)
        return view
    }

    private fun hasSelected(): Boolean {
        return adapterA.choosedPosition != -1
    }

    fun initData(body: GroupStudent?, selectedMan: Student) {
        body ?: return
        list.clear()
        // words is asserted non-null, so a body without it throws here; a null or empty
        // selectedWords simply leaves the used list empty.
        list.addAll(body.words!!)
        selectedWords.clear()
        if (!body.selectedWords.isNullOrEmpty()) {
            selectedWords.addAll(body.selectedWords!!)
        }
        adapterA.notifyDataSetChanged()
        // Recomputed after refilling, since the adapter's chosen position decides whether opening
        // is allowed.
        tvOpenReward?.isEnabled = hasSelected()
        tvStudentName?.text = selectedMan.studentName
        ImageLoaderUtils.setImageViewResource(cicleImageView, selectedMan.profilePicture, R.mipmap.icon_default_head2)
        // Stored last, so a view built afterwards can still show this student.
        this.student = selectedMan
    }
}
