/*
 * Shows every attendance history record in a vertical list. Loading results arrive through
 * dataSources, where parseState sends successes on to dataList and errors to a toast. Each
 * dataList change then either builds the RecyclerView, the first time, or refreshes it. The load
 * is requested only after both observers are attached.
 */
package com.soldador.teacherapp.taskmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.parseState
import com.soldador.teacherapp.main.setTitleText
import com.soldador.teacherapp.main.setWhiteStatus
import com.soldador.teacherapp.network.bean.AttendanceAllHistoryListBean
import com.soldador.teacherapp.taskmodel.adapter.AttendanceHistoryAdapter
import com.soldador.teacherapp.taskmodel.viewmodel.AttendanceHistoryViewModel
import com.solvadex.utils.ToastUtil

class AttendanceAllHistoryActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain Intent and no extras, so it needs no input.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AttendanceAllHistoryActivity::class.java))
        }
    }

    /**
     * Stays null until the first dataList emission; that nullness decides between building the
     * list and refreshing it.
     */
    private var attendanceHistoryAdapter: AttendanceHistoryAdapter? = null
    private val viewModel: AttendanceHistoryViewModel by viewModels()

    override fun getPageName(): String {
        return "所有出勤记录"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        setContentView(R.layout.activity_attendance_all_history)
        setTitleText("全部记录")
        viewModel.dataSources.observe(this, Observer {
            // postValue delivers the bean to dataList later on the main thread, so the list
            // observer runs after this callback has returned.
            parseState(it, onSuccess = { bean ->
                viewModel.dataList.postValue(bean)
            }, onError = {
                ToastUtil.showToast(it.errorMsg)
            })
        })
        viewModel.dataList.observe(this, Observer {
            // The adapter is built once around the first emitted list; later emissions only call
            // notifyDataSetChanged on that adapter.
            if (attendanceHistoryAdapter == null) {
                initRecyclerView(it)
            } else {
                attendanceHistoryAdapter?.notifyDataSetChanged()
            }
        })
        viewModel.requestAttendanceStudentList()

    }

    private fun initRecyclerView(dataList: ArrayList<AttendanceAllHistoryListBean>) {
        findViewById<RecyclerView>(R.id.historyList).run {
            layoutManager = LinearLayoutManager(this@AttendanceAllHistoryActivity)
            // The adapter is kept in the field before being attached, so later updates see it as
            // non-null.
            attendanceHistoryAdapter = AttendanceHistoryAdapter(dataList)
            adapter = attendanceHistoryAdapter
        }
    }
}
