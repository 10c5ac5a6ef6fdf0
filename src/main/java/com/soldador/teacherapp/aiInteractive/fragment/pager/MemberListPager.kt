/*
 * Shows a list of students and lets the user mark some of them, by hand or at random, for moving
 * to another group. Each student's choose flag is the only selection state: item clicks, the
 * random-pick button and initData all change or read it, and each path then sets tvAdd enabled
 * only while at least one student is chosen. Pressing tvAdd hands the whole list to the
 * AddGroupMemberPager at page 1 of the same ViewPager and returns to that page. getView must run
 * before initData or setTitle, because tvAdd and btvAddMember stay null until then and those calls
 * skip them.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.adapter.StudentAddedAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.fragment.SetGroupNameFragment
import com.soldador.util.GSStatisticUtil
import com.solvadex.utils.ToastUtil
import kotlin.random.Random
import kotlin.random.asJavaRandom

class MemberListPager(
    private val context: Context,
    val viewPager: ViewPager
) : BasePager() {
    val list = ArrayList<GroupStudent.Student>()
    /**
     * The adapter is built over list. The code changes list in place and then calls
     * notifyDataSetChanged, so list must not be replaced with a new instance.
     */
    val adapterA = StudentAddedAdapter(list, object : StudentAddedAdapter.StudentAddedClickListener {
        override fun onItemClick(position: Int) {
            tvAdd?.isEnabled = hasSelected()
        }

    })
    var btvAddMember: TextView? = null
    var tvAdd: TextView? = null
    override fun getView(): ViewGroup {
        val view: ViewGroup =
            View.inflate(context, R.layout.pager_interactive_member_list, null) as ViewGroup
        val ivArrowBack = view.findViewById<ImageView>(R.id.ivArrowBack)
        val rvMemberList = view.findViewById<RecyclerView>(R.id.rvMemberList)
        val ivRandomSelect = view.findViewById<ImageView>(R.id.ivRandomSelect)
        btvAddMember = view.findViewById(R.id.btvAddMember)
        tvAdd = view.findViewById(R.id.tvAdd)
        ViewUtil.setTouchDelegateDP(ivArrowBack, 8)
        rvMemberList?.isNestedScrollingEnabled = false
        ivArrowBack.setOnClickListener {
            viewPager.setCurrentItem(1, true)
        }
        tvAdd?.setOnClickListener {
            // Choosing every student is refused with a toast, so page 1 is never sent an
            // all-chosen list.
            if (hasSelectedAll()) {
                ToastUtil.showToast("不能全选")
                return@setOnClickListener
            } else{
                // These casts throw ClassCastException unless the ViewPager uses
                // InteractivePageAdapter and its page 1 is an AddGroupMemberPager.
                val adapter = (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter)
                val pager = adapter.getPager(1) as AddGroupMemberPager
                pager.initDataAndSendWS(list)
                viewPager.setCurrentItem(1, true)
                ToastUtil.showToast("另一组已为您自动添加完成")
            }
        }
        ivRandomSelect?.setOnClickListener {
            GSStatisticUtil.collectClickLog("JSD_219", "JSD_285")
            // Every flag is cleared first, so a random pick replaces the previous selection
            // instead of adding to it. With 6 students, exactly 3 end up chosen.
            var s=list.size
            for (i in 0 until s) {
                list[i].choose=false
            }
            var randomList = getRandomList(s)
            for (i in randomList) {
                list[i].choose=true
            }
            adapterA.notifyDataSetChanged()
            // With fewer than 2 students nothing is picked, so tvAdd ends disabled.
            tvAdd?.isEnabled = hasSelected()

        }
        rvMemberList.layoutManager = LinearLayoutManager(context)
        rvMemberList.adapter = adapterA
        return view
    }
    // Picks half of the indices 0 until s at random, without repeats
    private fun getRandomList(s:Int):ArrayList<Int>{
        var remainingIndices= ArrayList<Int>()
        var randomList= ArrayList<Int>()
        for (i in 0 until s) {
            remainingIndices.add(i)
        }
        var random=Random.asJavaRandom()
        // Each pick removes its index from remainingIndices, so the bound s-i always equals its
        // current size.
        // With s=5, two students are picked; with s of 0 or 1, none are.
        for (i in 0 until s/2) {
            var t=random.nextInt(s-i)
            randomList.add(remainingIndices[t])
            LogUtil.d("MemberListPager random$t")
            remainingIndices.removeAt(t)
        }
        return randomList
    }
    private fun hasSelected(): Boolean{
        return list.any {
            it.choose
        }
    }
    private fun hasSelectedAll(): Boolean{
        return list.all {
            it.choose
        }
    }
    fun initData(body: GroupStudent?) {
        if (null == body) {
            return
        }
        list.clear()
        // A null body is ignored, but a body whose userIdList is null throws NullPointerException
        // here.
        list.addAll(body.userIdList!!)
        adapterA.notifyDataSetChanged()
        tvAdd?.isEnabled = hasSelected()
    }
    companion object{
        val TYPE_SET_NAME="1"
        val TYPE_SET_MEMBER="2"
        val TYPE_MEMBER_LIST="3"
    }

    fun setTitle(text: CharSequence?) {
        btvAddMember?.text="添加成员 至 ${text}"
    }
}
