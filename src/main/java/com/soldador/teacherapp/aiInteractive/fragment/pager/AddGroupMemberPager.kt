/*
 * Builds the page where the teacher splits students into two groups and sends the result over the
 * activity's websocket helper. getView inflates the layout and wires the click handlers. The two
 * arrow icons open page 2, the member list, and record in addGroup which group is being edited.
 * When a selection comes back through initDataAndSendWS, students are divided into listA and
 * listB, both lists are shown and sendWS reports the split. Call getView first: until then the
 * view fields are null and setGroupName and the visibility changes silently do nothing.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity
import com.soldador.teacherapp.aiInteractive.adapter.StudentListAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import com.soldador.teacherapp.aiInteractive.fragment.SetGroupNameFragment
import com.soldador.util.GSStatisticUtil

/**
 * The context is cast to AIInteractiveActivity. The viewPager's adapter is cast to
 * SetGroupNameFragment.InteractivePageAdapter, and its pager at index 2 to MemberListPager; any
 * other type throws a ClassCastException on click.
 */
class AddGroupMemberPager(private val context: Context, val viewPager: ViewPager) : BasePager() {
    var rvStudentAddedA: RecyclerView? = null
    var tvGroupA: TextView? = null
    var ivGroupAdjust: ImageView? = null
    var rvStudentAddedB: RecyclerView? = null
    var tvGroupB: TextView? = null
    var btnFinish: Button? = null

    val GROUP_A = 0
    val GROUP_B = 1
    /**
     * Records which group the member list is editing. The arrow clicks set it and
     * initDataAndSendWS reads it; the adjust button leaves it unchanged, so it keeps the last
     * group chosen, starting with GROUP_A.
     */
    var addGroup = GROUP_A

    var llAdd: LinearLayout? = null
    var llAddText: LinearLayout? = null


    /**
     * These same list instances back adapterA and adapterB, so they are changed in place and then
     * the adapters are notified.
     */
    val listA = ArrayList<GroupStudent.Student>()
    val listB = ArrayList<GroupStudent.Student>()

    /**
     * Loads the full student data into the MemberListPager at index 2 before the pager scrolls to
     * it.
     */
    fun classGroupInfo(data: GroupStudent) {
        LogUtil.d("AIInteractiveActivity endClass ")
        val pageAdapter = viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter

        (pageAdapter.getPager(2) as MemberListPager).initData(data)
    }

    val adapterA = StudentListAdapter(listA)
    val adapterB = StudentListAdapter(listB)

    companion object{
        val TYPE_SET_NAME = "1"
        val TYPE_SET_MEMBER = "2"
        val TYPE_MEMBER_LIST = "3"
    }


    override fun getView(): ViewGroup {
        val v =
            View.inflate(context, R.layout.pager_interactive_add_group_member, null) as ViewGroup
        rvStudentAddedA = v.findViewById(R.id.rvStudentAddedA)
        rvStudentAddedB = v.findViewById(R.id.rvStudentAddedB)
        val ivGoMemberListA: ImageView = v.findViewById(R.id.ivGoMemberListA)
        val ivGoMemberListB: ImageView = v.findViewById(R.id.ivGoMemberListB)
        ivGroupAdjust = v.findViewById(R.id.ivGroupAdjust)
        llAdd = v.findViewById(R.id.llAdd)
        llAddText = v.findViewById(R.id.llAddText)
        tvGroupA = v.findViewById(R.id.tvGroupA)
        tvGroupB = v.findViewById(R.id.tvGroupB)
        btnFinish = v.findViewById(R.id.btnFinish)

        ivGoMemberListA.setOnClickListener {
            val fragment = (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter)
                .dialogFragment as SetGroupNameFragment

            // If the fragment has no student data yet, the member list keeps whatever it showed
            // before.
            if (fragment.groupStudentList != null)
                classGroupInfo(fragment.groupStudentList!!)
            viewPager.setCurrentItem(2, true)
            (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter)
                .getPager(2).run {
                    (this as MemberListPager).setTitle(tvGroupA?.text)
                }
            // Set on every arrow click, so the selection that returns later is placed into this
            // group.
            addGroup = GROUP_A

        }
        ivGoMemberListB.setOnClickListener {
            val fragment = (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter)
                .dialogFragment as SetGroupNameFragment

            if (fragment.groupStudentList != null)
                classGroupInfo(fragment.groupStudentList!!)
            viewPager.setCurrentItem(2, true)
            (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter)
                .getPager(2).run {
                    (this as MemberListPager).setTitle(tvGroupB?.text)
                }
            addGroup = GROUP_B
        }

        rvStudentAddedA?.run {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = adapterA
        }
        // Opens the member list without reloading its data or changing addGroup, so it edits the
        // group chosen last.
        ivGroupAdjust?.setOnClickListener {
            GSStatisticUtil.collectClickLog("JSD_219","JSD_286")
            viewPager.setCurrentItem(2, true)
        }
        // Closes the hosting dialog, then tells the websocket helper that dividing is complete.
        btnFinish?.setOnClickListener{
            GSStatisticUtil.collectClickLog("JSD_219","JSD_287")
            (viewPager.adapter as SetGroupNameFragment.InteractivePageAdapter).
                dialogFragment.dismiss()

            (context as AIInteractiveActivity).webSocketHelper.wsGroupDivideComplete()

        }
        rvStudentAddedB?.run {
            this.layoutManager = LinearLayoutManager(this@AddGroupMemberPager.context)

        }
        rvStudentAddedB?.run {
            this.adapter = adapterB
        }

        // Nested scrolling is turned off for both lists here and in GroupMemberPager alike.
        rvStudentAddedA?.run {
            this.isNestedScrollingEnabled = false

        }
        rvStudentAddedB?.run {

            this.isNestedScrollingEnabled = false
        }




        return v
    }

    /**
     * Only the label text changes here. sendWS reads these labels, so set them before a split is
     * sent.
     */
    fun setGroupName(a: String, b: String) {
        tvGroupA?.run {
            this.text = a
        }
        tvGroupB?.run {
            this.text = b
        }
    }

    // Chosen students go into the group being edited, the others into the other group
    fun initDataAndSendWS(list: ArrayList<GroupStudent.Student>)
    {
        // The lists are cleared first, so each call replaces the previous split instead of adding
        // to it.
        listA.clear()
        listB.clear()


        var size = list.size
        // Chosen students go to the group being edited and the others to the other group. For
        // example, with addGroup = GROUP_B, chosen s1 and unchosen s2, the result is listB = [s1]
        // and listA = [s2].
        if (size>0) for (i in 0 until size) {
            if(list[i].choose)
            {
                if(addGroup == GROUP_A)
                    listA.add(list[i])
                else
                    listB.add(list[i])
            }
            else
            {
                if(addGroup == GROUP_A)
                    listB.add(list[i])
                else
                    listA.add(list[i])
            }
        }
        adapterA.notifyDataSetChanged()
        adapterB.notifyDataSetChanged()
        // After the first split, the empty-state add views are hidden, both lists and the adjust
        // icon appear, and the finish button is enabled.
        llAdd?.visibility = View.GONE
        llAddText?.visibility = View.GONE
        rvStudentAddedA?.visibility = View.VISIBLE
        rvStudentAddedB?.visibility = View.VISIBLE
        ivGroupAdjust?.visibility = View.VISIBLE
        btnFinish?.isEnabled = true
        // Sent after the local lists are filled, so the payload matches what is shown.
        sendWS()
    }

    /**
     * Builds a two-entry array: index 0 holds group A with id "1", index 1 holds group B with id
     * "2". Each entry carries the label text as groupName and, as userIdList, the whole student
     * list converted to JSON by fastjson.
     */
    private fun sendWS() {
        var array = JSONArray()
        var A = JSONArray.toJSON(listA)
        var B = JSONArray.toJSON(listB)
        var objA = JSONObject()
        objA.put("id","1")
        objA.put("groupName",tvGroupA?.text)
        var objB = JSONObject()
        objB.put("id","2")
        objB.put("groupName",tvGroupB?.text)

        objA.put("userIdList",A)
        objB.put("userIdList",B)

        array.set(0,objA)
        array.set(1,objB)
        (context as AIInteractiveActivity).webSocketHelper
            .wsGroupDivide(array)
    }


}
