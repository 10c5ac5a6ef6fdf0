/*
 * Shows a screen listing attendance tasks that the view model loads, plus a tip overlay shown on
 * first use and a header button that opens the full history screen. onCreate subscribes to
 * viewModel.dataSources and then requests the list, so results reach the page only through that
 * observer. A successful non-empty result goes to setupTaskList, an empty one shows the empty
 * layout, and a failure shows a toast. The adapter calls back through showFirstTipListener, which
 * uses a SharedPreferences flag so the overlay is shown at most once per install.
 */
package com.soldador.teacherapp.taskmodel

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.parseState
import com.soldador.teacherapp.main.setEmptyText
import com.soldador.teacherapp.main.setTitleText
import com.soldador.teacherapp.main.setWhiteStatus
import com.soldador.teacherapp.main.showEmptyLayout
import com.soldador.teacherapp.network.bean.AttendanceTaskListBean
import com.soldador.teacherapp.taskmodel.adapter.AttendanceTaskListAdapter
import com.soldador.teacherapp.taskmodel.adapter.ShowFirstTipListener
import com.soldador.teacherapp.taskmodel.adapter.TaskItemViewHolder
import com.soldador.teacherapp.taskmodel.anim.RecyclerViewRemoveAnimator
import com.soldador.teacherapp.taskmodel.viewmodel.AttendanceTaskListViewModel
import com.solvadex.utils.ToastUtil

class AttendanceTaskListActivity : BaseActivity() {
    private val viewModel: AttendanceTaskListViewModel by viewModels()

    private var taskRecyclerView: RecyclerView? = null
    private var taskRecyclerAdapter: AttendanceTaskListAdapter? = null

    /**
     * The adapter passes in a row holder, which gives the label the tip image lines up with.
     */
    private val showFirstTipListener = object : ShowFirstTipListener {
        override fun showFirstTips(holder: TaskItemViewHolder) {
            if (SPUtils.getInstance().getBoolean(SP_SHOW_FIRST_TIPS, false)) {
                return
            }

            // The flag is written before the overlay is shown, so every later call, in this
            // session or a later one, returns at the check above.
            SPUtils.getInstance().put(SP_SHOW_FIRST_TIPS, true)
            showFirstTipsGroup(holder)
        }
    }

    override fun getPageName(): String {
        return "学员出勤任务列表"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        setContentView(R.layout.activity_attendance_task_list)
        setTitleText("学勤任务")
        setEmptyText("暂无任务")

        initWidget()

        viewModel.dataSources.observe(this, Observer { resultState ->
            parseState(resultState, {
                // When the list is empty, the empty layout is shown and list setup is skipped.
                if (it.isEmpty()) {
                    showEmptyLayout()
                    return@parseState
                }

                setupTaskList(it)
            }, {
                ToastUtil.showToast(it.errorMsg)
            })
        })

        viewModel.requestAttendanceTaskList()
    }

    private fun initWidget() {
        initRightMenu()
    }

    /**
     * This runs only once, on the first non-empty result, and binds the adapter to that list
     * instance.
     */
    private fun initTaskListRecyclerView(dataSources: ArrayList<AttendanceTaskListBean>) {
        taskRecyclerView = findViewById(R.id.taskList)
        taskRecyclerView?.layoutManager = LinearLayoutManager(this)
        taskRecyclerAdapter = AttendanceTaskListAdapter(dataSources, showFirstTipListener)
        taskRecyclerView?.itemAnimator = RecyclerViewRemoveAnimator()
        taskRecyclerView?.adapter = taskRecyclerAdapter
    }

    private fun showFirstTipsGroup(holder: TaskItemViewHolder) {
        // The tip group stays up until ivFirstTips is tapped, which sets it to GONE.
        findViewById<ConstraintLayout>(R.id.tipGroup).isEnabled = false
        findViewById<View>(R.id.ivFirstTips).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.tipGroup).visibility = View.GONE
        }

        // Align the tip image with the attendance rate label once it has been laid out
        holder.tvAttendanceRateTips.post {
            // The work is posted so that it runs after the label has been laid out. For example, a
            // label at screen y 600 with tipGroup at y 100 places ivFirstTips at y 500.
            val location = IntArray(2)
            holder.tvAttendanceRateTips.getLocationOnScreen(location)
            findViewById<View>(R.id.ivFirstTips).y =
                (location[1] - findViewById<ConstraintLayout>(R.id.tipGroup).y)
            findViewById<View>(R.id.ivFirstTips).postInvalidate()

            // Showing the group in a second post lets the new y take effect before the overlay
            // becomes visible.
            findViewById<View>(R.id.ivFirstTips).post {
                findViewById<ConstraintLayout>(R.id.tipGroup).visibility = View.VISIBLE
            }
        }
    }

    private fun setupTaskList(dataSources: ArrayList<AttendanceTaskListBean>) {
        // Only the first result creates the view and adapter; later results just call
        // notifyDataSetChanged on the existing adapter.
        if (taskRecyclerView == null) {
            initTaskListRecyclerView(dataSources)
        } else {
            taskRecyclerAdapter?.notifyDataSetChanged()
        }
    }

    private fun initRightMenu() {
        val rightText: TextView = findViewById(R.id.btnRightText)
        rightText.text = "全部记录"
        rightText.visibility = View.VISIBLE
        val drawable: Drawable =
            resources.getDrawable(R.mipmap.icon_task_list_all_btn, null)
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // bounds would be zero and the icon would not appear.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        rightText.setCompoundDrawables(drawable, null, null, null)
        rightText.setOnClickListener(View.OnClickListener {
            AttendanceAllHistoryActivity.start(this)
        })
    }

    companion object {
        const val SP_SHOW_FIRST_TIPS = "sp_attendance_task_show_first_tips"
        fun start(context: Context) {
            context.startActivity(Intent(context, AttendanceTaskListActivity::class.java))
        }
    }
}
