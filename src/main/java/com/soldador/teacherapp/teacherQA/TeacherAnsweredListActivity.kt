/*
 * Shows the students in one class whose questions have been answered, loaded as a single list.
 * onCreate builds the view, then initData reads the class id, binds the adapter and makes the
 * first request. Pull-to-refresh and the error view's retry both rerun refresh. refresh either
 * fills the adapter, shows an empty layout, or shows the network error state.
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
import com.soldador.teacherapp.teacherQA.adapter.AnsweredListAdapter
import com.soldador.teacherapp.teacherQA.bean.StudentAnswerBean
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LangUtil
import com.solvadex.utils.error.ErrorView
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_teacher_answered_list.*

/**
 * @Desc :已回答问题学生列表
 */
class TeacherAnsweredListActivity : BaseActivity() {

    private var classId: String? = null

    private var adapter: AnsweredListAdapter? = null

    // Reset to 1 on every pull-to-refresh and never advanced in this class, so the page checks in
    // refresh always see 1.
    private var pageNum = 1

    companion object {
        val EXTRA_CLASS_ID = "EXTRA_CLASS_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_answered_list)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("已回答")

        srlayout.isEnabled = true
        srlayout.setOnRefreshListener {
            pageNum = 1
            refresh() }

        // Ties the error view to the list so normal() and netError() switch between them. A tap in
        // any error state retries the request.
        evError.register(rv_not_answer)
        evError.setClickCallBackListener(object : ErrorView.OnClickCallBackListener {
            override fun onClick(status: ErrorView.ERROR, v: View) {
                refresh() }
        })
    }

    private fun initData() {
        classId = intent.getStringExtra(EXTRA_CLASS_ID)

        // The launching intent must carry EXTRA_CLASS_ID, because the !! throws when it is absent.
        // The adapter starts on the empty classList.
        adapter = AnsweredListAdapter(classList, classId!!)
        rv_not_answer.layoutManager = LinearLayoutManager(this)
        adapter?.bindToRecyclerView(rv_not_answer)

        refresh()

        adapter?.setEnableLoadMore(false)
    }

    private fun refresh() {
        // Without teacher info no request is sent, and only the refresh spinner is stopped.
        if (Constants.teacherInfo == null) {
            srlayout.isRefreshing = false
            return
        }
        GSReq.teacherQA_getTeacherQAList(classId, object : GSJsonCallback<StudentAnswerBean>() {
            override fun onSuccess(body: StudentAnswerBean) {
                srlayout.isRefreshing = false
                val content = body.studentList
                // With pageNum at 1, a non-null, non-empty studentList is shown and the method
                // returns. A null or empty list falls through to the empty state below.
                if( content != null || pageNum != 1 ) {
                    if( !LangUtil.isEmpty(content!!) || pageNum != 1) {
                        adapter?.setNewData(content)
                        evError.normal()
                        return
                    }
                }

                // Forces the list to full width before the empty layout is attached to it.
                val params = rv_not_answer.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                rv_not_answer.layoutParams = params

                adapter?.setNewData(null)
                adapter?.setEmptyView(R.layout.empty_no_data, rv_not_answer)
                evError.normal()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                srlayout.isRefreshing = false
                adapter?.also { adapter ->
                    adapter.notifyItemChanged(0)
                    adapter.loadMoreFail()
                }
                evError.netError()
            }

            // An error-flagged response keeps the current rows. After the base handling it only
            // stops the spinner.
            override fun successButErrorFlag(response: Response<*>?, code: Int, message: String?) {
                super.successButErrorFlag(response, code, message)
                srlayout.isRefreshing = false
                adapter?.notifyItemChanged(0)
            }
        })
    }

    internal var classList: List<StudentAnswerBean.StudentAnswer> = ArrayList()
}
