/*
 * Shows the attendance roster for one lesson and class, lets the teacher change each student's
 * status through a dialog, and sends messages or saves through one view model. onCreate sets up
 * the views and registers the observers, then asks the view model for the students. When they
 * arrive, the rows go into dataSources, which the adapter shows, and a copy of each row goes into
 * oldDataSources as the baseline. Status picks change dataSources in place, reset rebuilds it from
 * the baseline, and isChange compares the two lists.
 */
package com.soldador.teacherapp.taskmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.parseState
import com.soldador.teacherapp.main.setTitleText
import com.soldador.teacherapp.main.setWhiteStatus
import com.soldador.teacherapp.network.bean.AttendanceStudentItemBean
import com.soldador.teacherapp.taskmodel.adapter.AttendanceStudentAdapter
import com.soldador.teacherapp.taskmodel.adapter.StudentStatusClickListener
import com.soldador.teacherapp.taskmodel.viewmodel.AttendanceDetailViewModel
import com.soldador.util.SVProgressHUD
import com.solvadex.utils.ToastUtil

class AttendanceDetailActivity : BaseActivity() {

    companion object {

        const val TITLE_KEY = "title"
        const val DATE_STR_KRY = "date_str"
        const val LESSON_ID_KRY = "lesson_id"
        const val CLASS_ID_KRY = "class_id"

        /**
         * Packs the four strings as extras; initView puts the title and date into the header, and
         * the send button reads the lesson and class ids.
         */
        fun start(context: Context, title: String, dateStr: String, lessonId: String, classId: String) {
            val intent = Intent(context, AttendanceDetailActivity::class.java)
            intent.putExtra(TITLE_KEY, title)
            intent.putExtra(DATE_STR_KRY, dateStr)
            intent.putExtra(LESSON_ID_KRY, lessonId)
            intent.putExtra(CLASS_ID_KRY, classId)
            context.startActivity(intent)
        }
    }

    private var studentRecyclerView: RecyclerView? = null
    private var attendanceStudentAdapter: AttendanceStudentAdapter? = null

    private var selectedStudentDialog: SelectStudentStatusDialog? = null

    //当前页面使用的是同一个viewModel 获取考勤学生状态，发送短信状态，保存学生考勤状态
    private val viewModel: AttendanceDetailViewModel by viewModels()

    /**
     * This is the same list object handed to the adapter in initView; status picks, reset and save
     * all work on it.
     */
    private val dataSources = ArrayList<AttendanceStudentItemBean>()
    /**
     * Holds the rows as first loaded; it is only filled in the load observer and only read
     * afterwards, so reset and isChange have a fixed reference.
     */
    private val oldDataSources = ArrayList<AttendanceStudentItemBean>()

    private val studentStatusClickListener = object : StudentStatusClickListener {
        override fun onClick(position: Int) {
            showSelectDialog(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        setContentView(R.layout.activity_attendance_detail)
        setTitleText("记录考勤")
        initView()
        viewModel.dataSources.observe(this) {
            parseState(it, { list ->
                dataSources.addAll(list)
                for (item in dataSources) {
                    // Each baseline entry is a separate copy, so later status changes on
                    // dataSources leave the loaded values intact.
                    oldDataSources.add(item.copy())
                }
                attendanceStudentAdapter?.notifyDataSetChanged()
            }, { exception ->
                ToastUtil.showToast(exception.errorMsg)
            })
        }
        // The progress HUD shown by the send button is dismissed in both the success and the
        // failure branch, so it never stays up after a result.
        viewModel.sendMessageResult.observe(this) {
            parseState(it, {
                ToastUtil.showToast("短信通知已发送")
                SVProgressHUD.dismiss(this)
            }, { exception ->
                ToastUtil.showToast(exception.errorMsg)
                SVProgressHUD.dismiss(this)
            })
        }
        // Same pattern as sending: the HUD shown by the save button is closed whether saving
        // succeeds or fails.
        viewModel.saveStudentListResult.observe(this) {
            parseState(it, {
                ToastUtil.showToast("保存成功！")
                SVProgressHUD.dismiss(this)
            }, { exception ->
                exception.printStackTrace()
                ToastUtil.showToast(exception.errorMsg)
                SVProgressHUD.dismiss(this)
            })
        }
        // The observers above are registered before the request is issued.
        viewModel.requestAttendanceStudentList()
    }

    override fun initView() {
        studentRecyclerView = findViewById(R.id.student_recycler_view)
        studentRecyclerView?.layoutManager = LinearLayoutManager(this)
        attendanceStudentAdapter = AttendanceStudentAdapter(studentStatusClickListener, dataSources)
        studentRecyclerView?.adapter = attendanceStudentAdapter

        val tvTaskTitle = findViewById<TextView>(R.id.tvTaskTitle)
        val tvDate = findViewById<TextView>(R.id.tvDate)
        tvTaskTitle.text = intent?.getStringExtra(TITLE_KEY)
        tvDate.text = intent?.getStringExtra(DATE_STR_KRY)

        findViewById<TextView>(R.id.sendAllMsg).setOnClickListener {
            SVProgressHUD.show(this)
            val lessonId = intent.getStringExtra(LESSON_ID_KRY)
            val classId = intent.getStringExtra(CLASS_ID_KRY)
            viewModel.sendMessage(lessonId, classId)
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            // With nothing loaded there is nothing to save, so neither the HUD nor the request is
            // started.
            if (dataSources.isEmpty()) {
                return@setOnClickListener
            }
            SVProgressHUD.show(this)
            viewModel.saveStudentList(dataSources)
        }

        findViewById<TextView>(R.id.btnReset).setOnClickListener {
            resetStudentList()
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            if (isChange()) {
            }
        }
    }

    override fun getPageName(): String = "记录考勤"

    /**
     * 点击了学生选择状态
     */
    private fun showSelectDialog(position: Int) {
        // A new dialog is built for every tap; the field keeps the latest one so onDestroy can
        // close it.
        selectedStudentDialog = SelectStudentStatusDialog(this)
        selectedStudentDialog?.setOnDismissListener {
            // On close, a non-zero status is written into the row at the tapped position and only
            // that row is redrawn; closing with status 0 leaves the row as it was.
            if (selectedStudentDialog != null && selectedStudentDialog?.nowStudentStatus != 0) {
                //状态为0时不改变当前学生状态。
                val currentStudent = dataSources[position]
                currentStudent.status = selectedStudentDialog?.nowStudentStatus!!
                attendanceStudentAdapter?.notifyItemChanged(position)
            }
        }
        selectedStudentDialog?.show()
    }

    private fun showSaveConfirmDialog() {
    }

    /**
     * 判断修改状态和请求网络时保存的状态是否有差异。
     * dataSources  当前所有学生状态（请求网络并且改变状态使用的数据集）
     * oldDataSources  最原始数据集（刚请求网络时的数据）
     * return true:数据集发生改变
     */
    private fun isChange(): Boolean {
        // Returns false if either list is empty. Otherwise rows are compared index by index, and
        // it returns true at the first row with the same studentId but a different status, e.g.
        // index 2 loaded as status 1 and now 3.
        if (dataSources.isNotEmpty() && oldDataSources.isNotEmpty()) {
            dataSources.forEachIndexed { index, bean ->
                val oldBean = oldDataSources[index]
                if (bean.status != oldBean.status) {
                    if (bean.studentId == oldBean.studentId) {//与原始集合相比数据发生改变
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun resetStudentList() {
        // The list is refilled with fresh copies instead of the baseline objects themselves, so
        // edits after a reset still cannot alter oldDataSources.
        dataSources.clear()
        for (item in oldDataSources) {
            dataSources.add(item.copy())
        }
        attendanceStudentAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed and the reference cleared only when it is still showing.
        if (selectedStudentDialog?.isShowing == true) {
            selectedStudentDialog?.dismiss()
            selectedStudentDialog = null
        }
    }
}
