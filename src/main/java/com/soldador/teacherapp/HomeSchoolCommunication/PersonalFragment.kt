/*
 * Shows one class's or student's communication records as a paged list, with pull-to-refresh,
 * load-more and an error or empty view. newInstance stores the class type, class id and student
 * id. onViewCreated then sets up the refresh layout and error view, binds the adapter to classList
 * and asks for page 1. Every load goes through refresh(), which sends pageNum with the ids. For
 * page 1 it replaces the list, and for later pages it appends. A successful response also passes
 * intend and recordId to the hosting HomeCommunicationActivity.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.soldador.application.Constants
import com.soldador.base.BaseFragment
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.HomeSchoolCommunication.adapter.CommunicationAdapter
import com.soldador.teacherapp.HomeSchoolCommunication.bean.CommunicationListBean
import com.soldador.teacherapp.R
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LangUtil
import com.solvadex.utils.error.ErrorView
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_communication.*

class PersonalFragment : BaseFragment() {
    private var adapter: CommunicationAdapter? = null
    var classId: String? = null
    var studentId: String? = null
    var classType: String? = null
    // Page sent with the next request, counted from 1. refreshList resets it to 1, and the
    // load-more listener adds one before calling refresh.
    private var pageNum = 1
    // Backing list given to the adapter when it is built.
    internal var classList: MutableList<CommunicationListBean.CommunicationItem> = arrayListOf()
    companion object {

        val ALL = "1"

        val PERSONAL = "2"

        // Assigns the three values straight to properties. refresh() reads them when it builds
        // each request.
        fun newInstance(
            classType: String?,
            classId: String?, studentId: String?
        ): PersonalFragment {

            val fragment = PersonalFragment()
            fragment.classType = classType
            fragment.classId = classId
            fragment.studentId = studentId
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_communication, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }


    // Pull-to-refresh and the error view's retry both call refreshList, so each one starts again
    // from page 1.
    private fun initView() {
        srlayout!!.isEnabled = true
        srlayout!!
            .setOnRefreshListener {
                refreshList()
            }
        evError!!.register(rv_communication!!)
        evError!!.setClickCallBackListener(object : ErrorView.OnClickCallBackListener {
            override fun onClick(status: ErrorView.ERROR, v: View) {
                refreshList()
            }
        })
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        pageNum = 1
        refresh()
    }

    private fun initData() {
        // The adapter must exist before refreshList runs, because the response callbacks use
        // adapter!!.
        adapter = CommunicationAdapter(classList, classType)
        rv_communication!!.layoutManager = LinearLayoutManager(activity)
        adapter!!.bindToRecyclerView(rv_communication)
        adapter!!.setLoadMoreView(CommnicationLoadMore())
        refreshList()
        // This listener is registered after the first refreshList, so only later scroll-triggered
        // loads fetch page 2 and beyond.
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageNum++
            refresh()
        }, rv_communication)

    }

    // Tells the adapter which views in layout_load_more to show for the loading, failed and ended
    // states.
    class CommnicationLoadMore : LoadMoreView() {
        override fun getLayoutId(): Int {
            return R.layout.layout_load_more
        }

        override fun getLoadingViewId(): Int {
            return R.id.load_more_loading_view
        }

        override fun getLoadFailViewId(): Int {
            return R.id.load_more_load_fail_view
        }

        override fun getLoadEndViewId(): Int {
            return R.id.load_more_load_end_view
        }
    }

    private fun refresh() {
        // When no teacher info is set, no request is sent and neither callback runs.
        if (Constants.teacherInfo == null) return
        GSReq.teacherParent_studentDetails(
            classId,
            studentId, classType, pageNum,
            object : GSJsonCallback<CommunicationListBean>() {
                override fun onError(
                    response: Response<*>?,
                    code: Int,
                    message: String?
                ) {

                    super.onError(response, code, message)
                    // Safe calls and null checks are used here because the views may be gone by
                    // the time the response arrives.
                    srlayout?.isRefreshing = false
                    adapter!!.notifyItemChanged(0)
                    adapter!!.loadMoreFail()
                    if (evError != null) evError!!.netError()
                }

                override fun onSuccess(body: CommunicationListBean) {
                    (mContext as HomeCommunicationActivity).refreshRenewStatus(
                        body.intend,
                        body.recordId
                    )
                    srlayout!!.isRefreshing = false
                    val list = body.list
                    // A page with fewer than five items is treated as the last page, and a null
                    // list counts as zero. For example, page 1 with 3 items calls
                    // loadMoreEnd(true) and turns load-more off. Page 3 with 3 items calls
                    // loadMoreEnd(false), which shows the end view, and load-more stays on.
                    if ((list?.size ?: 0) < 5) {
                        adapter!!.loadMoreEnd(pageNum == 1)
                        adapter!!.setEnableLoadMore(pageNum != 1)
                    } else {
                        adapter!!.loadMoreComplete()
                    }

                    // Data is shown for any later page, where a null list is appended as empty, or
                    // for a non-empty page 1. The pageNum != 1 check short-circuits, so list!! is
                    // only reached on page 1 with a non-null list. A null or empty page 1 falls
                    // through to the empty state below.
                    if (list != null || pageNum != 1) {
                        if (pageNum != 1 || !LangUtil.isEmpty(list!!)) {
                            if (pageNum == 1) {
                                adapter!!.setNewData(list)
                            } else {
                                adapter!!.addData(list ?: emptyList<CommunicationListBean.CommunicationItem>())
                            }
                            if (evError != null) evError!!.normal()
                            return
                        }
                    }
                    // Empty state: the list is stretched to full width, its data is cleared and
                    // the empty-text layout is shown in its place.
                    val layoutParams =
                        rv_communication!!.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    rv_communication!!.layoutParams = layoutParams
                    adapter!!.setNewData(null)
                    adapter!!.setEmptyView(R.layout.empty_statistical_empty_text, rv_communication!!)
                    if (evError != null) evError!!.normal()
                }
            })
    }
}
