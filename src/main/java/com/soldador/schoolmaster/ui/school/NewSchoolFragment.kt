/*
 * Shows one list of tasks from the fragment arguments, with incomplete tasks first and complete
 * tasks second. newInstance stores the list in the arguments bundle under "data", and
 * onViewCreated reads it back from there. It then splits the list into two groups, puts a header
 * row before each group that is not empty, and gives the result to NewSchoolAdapter on rv_list.
 */
package com.soldador.schoolmaster.ui.school

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.schoolmaster.adapter.NewSchoolAdapter
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.soldador.schoolmaster.ui.BaseListFragment
import com.soldador.teacherapp.R

/**
 *
 * desc   : 按完成状态分组展示任务列表
 *
 */
class NewSchoolFragment : BaseListFragment() {
    companion object {
        fun newInstance(data: ArrayList<SchoolTaskList.TsmBean>): NewSchoolFragment {
            val fragment = NewSchoolFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getSerializable("data") as ArrayList<SchoolTaskList.TsmBean>

        val completeData = ArrayList<SchoolTaskList.TsmBean>()
        val inCompleteData = ArrayList<SchoolTaskList.TsmBean>()
        val finalData = ArrayList<SchoolTaskList.TsmBean>()

        data.forEach {
            // Each group keeps the order the tasks had in the input.
            if(it.taskComplete) completeData.add(it) else inCompleteData.add(it)
        }
        if (!ObjectUtils.isEmpty(inCompleteData)) {
            // A header row has -1 as its second value, and an empty group gets no header; for
            // input [done A, open B, done C] the result is header, B, header, A, C.
            finalData.add(SchoolTaskList.TsmBean("\u5f85\u5b8c\u6210", -1))
            finalData.addAll(inCompleteData)
        }
        if (!ObjectUtils.isEmpty(completeData)) {
            finalData.add(SchoolTaskList.TsmBean("\u5df2\u5b8c\u6210", -1))
            finalData.addAll(completeData)
        }

        (getView()?.findViewById<View>(R.id.rv_list) as RecyclerView).adapter = NewSchoolAdapter(context!!, finalData)
    }

    override fun fetchData() {
        super.fetchData()
    }
}
