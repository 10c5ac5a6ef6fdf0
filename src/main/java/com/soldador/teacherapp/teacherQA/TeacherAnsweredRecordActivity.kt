/*
 * Lists the answered question records of one student, identified by the QA id and name passed in
 * the launching intent. initData sets the title, binds the adapter and loads once. After that, the
 * list reloads on pull-to-refresh, on the error view's retry, and whenever an EditFinishEvent is
 * posted on the EventBus. Each reload either fills the adapter with qaList, falls back to an empty
 * layout, or shows the network error state.
 */
package com.soldador.teacherapp.teacherQA

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.adapter.AnsweredRecordAdapter
import com.soldador.teacherapp.teacherQA.bean.AnswerDetailBean
import com.soldador.teacherapp.teacherQA.bean.EditFinishEvent
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LangUtil
import com.solvadex.utils.error.ErrorView
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_teacher_answered_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Answered question records of one student.
 */
class TeacherAnsweredRecordActivity : BaseActivity() {

    /**
     * Required: initData applies !! to it when building the adapter, so a missing
     * EXTRA_STUDENT_QA_ID throws before any request is made.
     */
    private var studentQAId: String? = null

    private var studentName: String? = null

    private var adapter: AnsweredRecordAdapter? = null

    private var pageNum = 1

    companion object {
        val EXTRA_STUDENT_QA_ID = "EXTRA_STUDENT_QA_ID"
        val EXTRA_STUDENT_NAME = "EXTRA_STUDENT_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_answered_detail)
        // Registered in onCreate and unregistered in onDestroy, so edit events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * Delivered on the main thread because refresh updates views. The handler reruns the whole
     * request rather than patching a single row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditFinishEvent(event: EditFinishEvent) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        srlayout.isEnabled = true
        srlayout.setOnRefreshListener {
            pageNum = 1
            refresh() }

        evError.register(rv_not_answer)
        evError.setClickCallBackListener(object : ErrorView.OnClickCallBackListener {
            override fun onClick(status: ErrorView.ERROR, v: View) {
                refresh() }
        })

        adapter?.setEnableLoadMore(false)
    }

    private fun initData() {
        studentQAId = intent.getStringExtra(EXTRA_STUDENT_QA_ID)
        studentName = intent.getStringExtra(EXTRA_STUDENT_NAME)
        // The name follows the fixed title text, so a name of Ana gives "已回答  Ana".
        titleController.setTitleText("已回答  $studentName")

        adapter = AnsweredRecordAdapter(classList, studentQAId!!)
        rv_not_answer.layoutManager = LinearLayoutManager(this)
        adapter?.bindToRecyclerView(rv_not_answer)
        adapter?.setEnableLoadMore(false)

        refresh()

    }

    private fun refresh() {
        // Without teacher info no request is sent, and the spinner is simply stopped.
        if (Constants.teacherInfo == null) {
            srlayout.isRefreshing = false
            return
        }
        GSReq.teacherQA_getQAstudentRecord(studentQAId, object : GSJsonCallback<AnswerDetailBean>() {
            override fun onSuccess(body: AnswerDetailBean) {
                srlayout.isRefreshing = false
                val content = body.qaList
                // Because pageNum stays 1, the records are shown only when qaList is non-null and
                // non-empty. Otherwise control falls through to the empty layout.
                if( content != null || pageNum != 1 ) {
                    if( !LangUtil.isEmpty(content!!) || pageNum != 1) {
                        adapter?.setNewData(content)
                        evError.normal()
                        return
                    }
                }

                val params = rv_not_answer.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                rv_not_answer.layoutParams = params

                // Clears the old rows before attaching the empty layout, so stale records do not
                // remain after an empty reload.
                adapter?.setNewData(null)
                adapter?.setEmptyView(R.layout.empty_no_data, rv_not_answer)
                evError.normal()

            }

            // On failure, the spinner stops, load-more is marked failed and the error view shows
            // its network state. Tapping it calls refresh again.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                srlayout.isRefreshing = false
                adapter?.also { adapter ->
                    adapter.notifyItemChanged(0)
                    adapter.loadMoreFail()
                }
                evError.netError()
            }

            // An error-flagged response leaves the current records in place and only stops the
            // spinner after the base handling.
            override fun successButErrorFlag(response: Response<*>?, code: Int, message: String?) {
                super.successButErrorFlag(response, code, message)
                srlayout.isRefreshing = false
                adapter?.notifyItemChanged(0)
            }
        })
    }

    /**
     * Empty starting data for the adapter, replaced through setNewData after each load.
     */
    internal var classList: List<AnswerDetailBean.AnswerDetai> = ArrayList()


}
