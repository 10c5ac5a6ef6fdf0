/*
 * Shows a paged list of students for one class, fetched with teacherQA_noQADetails, and reloads it
 * when pulled, retried, scrolled to the end or told by an EditFinishEvent. All four paths run
 * refresh, which reads the shared pageNum: pull-to-refresh and the event set it to 1, retry keeps
 * it, and load-more adds one. The success callback uses the page size and pageNum to replace the
 * list, append to it or show an empty layout. onError steps the page back. The launching intent
 * must carry EXTRA_CLASS_ID.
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
import com.soldador.teacherapp.teacherQA.adapter.NotAnswerListAdapter
import com.soldador.teacherapp.teacherQA.bean.EditFinishEvent
import com.soldador.teacherapp.teacherQA.bean.TeacherNotAnswerBean
import com.soldador.teacherapp.teacherQA.bean.TeacherNotAnswerBean.NotAnswerStudent
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LangUtil
import com.solvadex.utils.error.ErrorView
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_teacher_not_answer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherNotAnswerActivity : BaseActivity() {
    private var adapter: NotAnswerListAdapter? = null
    private var classId: String? = null
    /**
     * One-based page sent with each request; page 1 replaces the list, and any higher page appends
     * to it.
     */
    private var pageNum = 1

    internal var classList: MutableList<NotAnswerStudent> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_not_answer)
        // Registered here and unregistered in onDestroy, so the bus stops delivering events once
        // the activity is gone.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditFinishEvent(event: EditFinishEvent?) {
        // An edit can change which students appear, so the list restarts from page 1.
        pageNum = 1
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("未回答")
        srlayout.isEnabled = true
        srlayout.setOnRefreshListener {
            pageNum = 1
            refresh()
        }
        evError.register(rv_not_answer)
        evError.setClickCallBackListener(object : ErrorView.OnClickCallBackListener {
            override fun onClick(status: ErrorView.ERROR, v: View) {
                refresh()
            }
        })
    }

    private fun initData() {
        classId = intent.getStringExtra(EXTRA_CLASS_ID)
        // The double-bang throws if the intent lacks EXTRA_CLASS_ID, so every caller must put it.
        adapter = NotAnswerListAdapter(classList, classId!!)
        rv_not_answer.layoutManager = LinearLayoutManager(this)
        adapter?.bindToRecyclerView(rv_not_answer)
        refresh()
        adapter?.setOnLoadMoreListener({
            pageNum++
            refresh()
        }, rv_not_answer)
    }

    private fun refresh() {
        // Without a logged-in teacher no request is made; only the spinner is stopped.
        if (Constants.teacherInfo == null) {
            srlayout.isRefreshing = false
            return
        }
        GSReq.teacherQA_noQADetails(classId, pageNum, object : GSJsonCallback<TeacherNotAnswerBean>() {
            override fun onSuccess(body: TeacherNotAnswerBean) {
                srlayout.isRefreshing = false
                // This local shadows the classList field, so the field keeps its initial list; new
                // rows reach the adapter only through setNewData or addData.
                val classList: MutableList<NotAnswerStudent>? = body.list?.toMutableList()
                // A page with fewer than 10 items is the last one
                if ((classList?.size ?: 0) < 10) {
                    // A short first page, e.g. 6 rows, gives loadMoreEnd(true) and turns load-more
                    // off. A short page 3 with 4 rows gives loadMoreEnd(false), and load-more
                    // stays enabled so the end state can show.
                    adapter?.loadMoreEnd(pageNum == 1)
                    adapter?.setEnableLoadMore(pageNum != 1)
                } else {
                    adapter?.loadMoreComplete()
                }
                // Entered unless page 1 came back with a null list; that case falls to the else
                // branch, which shows the same empty layout.
                if (classList != null || pageNum != 1) {
                    if (LangUtil.isEmpty(classList) && pageNum == 1) {
                        // The list is widened to the full parent width before the empty layout is
                        // attached.
                        val params = rv_not_answer.layoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        rv_not_answer.layoutParams = params
                        adapter?.setNewData(null)
                        adapter?.setEmptyView(R.layout.empty_no_data, rv_not_answer)
                        evError.normal()
                        return
                    }
                    if (pageNum == 1) {
                        adapter?.setNewData(classList)
                    } else {
                        // A null later page adds nothing.
                        classList?.let { adapter?.addData(it) }
                    }
                    evError.normal()
                } else {
                    val params = rv_not_answer.layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    rv_not_answer.layoutParams = params
                    adapter?.setNewData(null)
                    adapter?.setEmptyView(R.layout.empty_no_data, rv_not_answer)
                    evError.normal()
                }
            }

            override fun onError(response: Response<*>?, code: Int, msg: String?) {
                srlayout.isRefreshing = false
                adapter?.notifyItemChanged(0)
                adapter?.loadMoreFail()
                // Stepping back means the next load-more asks for the same failed page again
                // instead of skipping past it.
                if (pageNum > 1) pageNum--
                evError.netError()
            }

            override fun successButErrorFlag(response: Response<*>?, code: Int, otherInfo: String?) {
                super.successButErrorFlag(response, code, otherInfo)
                srlayout.isRefreshing = false
                adapter?.notifyItemChanged(0)
            }
        })
    }

    companion object {
        val EXTRA_CLASS_ID = "EXTRA_CLASS_ID"
    }
}
