/*
 * Shows the members of two groups without editing them. getView inflates the layout and binds each
 * RecyclerView to an adapter over listA or listB. setGroupName fills in the two group names and,
 * when both groups carry a userIdList, passes the lists to initData, which replaces the contents
 * and refreshes both adapters. Call getView before setGroupName, or the names and lists have no
 * views to reach.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.adapter.StudentListAdapter
import com.soldador.teacherapp.aiInteractive.bean.GroupStudent
import org.json.JSONObject

class GroupMemberPager(private val context: Context, val viewPager: ViewPager) : BasePager() {
    var rvStudentAddedA: RecyclerView? = null
    var tvGroupA: TextView? = null
    var rvStudentAddedB: RecyclerView? = null
    var tvGroupB: TextView? = null

    val GROUP_A = 0
    val GROUP_B = 1
    var addGroup = GROUP_A


    val listA = ArrayList<GroupStudent.Student>()
    val listB = ArrayList<GroupStudent.Student>()

    /**
     * Only writes a log line; the JSONObject passed in is not read.
     */
    fun classGroupInfo(data: JSONObject) {
        LogUtil.d("AIInteractiveActivity endClass ")
    }

    /**
     * The adapters keep references to listA and listB, so initData changes those lists in place
     * rather than replacing them.
     */
    val adapterA = StudentListAdapter(listA)
    val adapterB = StudentListAdapter(listB)

    override fun getView(): ViewGroup {
        val v = View.inflate(context, R.layout.pager_interactive_group_member, null) as ViewGroup
        rvStudentAddedA = v.findViewById(R.id.rvStudentAddedA)
        rvStudentAddedB = v.findViewById(R.id.rvStudentAddedB)
        tvGroupA = v.findViewById(R.id.tvGroupA)
        tvGroupB = v.findViewById(R.id.tvGroupB)

        rvStudentAddedA?.run {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = adapterA
        }
        rvStudentAddedB?.run {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = adapterB
        }
        return v
    }

    fun setGroupName(a: GroupStudent, b: GroupStudent) {
        tvGroupA?.run {
            this.text = a.groupName
        }
        tvGroupB?.run {
            this.text = b.groupName
        }
        // If either userIdList is null, the names still change but both lists keep their earlier
        // contents.
        a.userIdList?:return
        b.userIdList?:return
        initData(a.userIdList!!,b.userIdList!!)
    }

    /**
     * Copies the given students into the backing lists, so later changes to the caller's lists are
     * not shown.
     */
    fun initData(listA_: List<GroupStudent.Student>,listB_: List<GroupStudent.Student>)
    {
        listA.clear()
        listB.clear()
        listA.addAll(listA_)
        listB.addAll(listB_)
        adapterA.notifyDataSetChanged()
        adapterB.notifyDataSetChanged()
    }


}
