/*
 * Lists classes for one answer status, chosen by the classType string stored in the fragment
 * arguments. It calls teacherQA_classList and shows the result in a RecyclerView. onViewCreated
 * wires the refresh layout and error view and creates the adapter. The data is first fetched in
 * onResume and fetched again on every later resume, pull-to-refresh or error-view tap. Each
 * response is one full list, so load-more is turned off after every success, and the list is
 * either replaced or swapped for an empty layout.
 */
package com.soldador.teacherapp.teacherQA

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldador.application.Constants
import com.soldador.base.BaseFragment
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.adapter.TeacherQAClassListAdapter
import com.soldador.teacherapp.teacherQA.bean.TeacherQABean
import com.soldador.teacherapp.teacherQA.bean.TeacherQABean.QAListBean
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LangUtil
import com.solvadex.utils.error.ErrorView
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_teacher_qa.*

class TeacherQAClassListFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout must contain srlayout, rv_study_info and evError, which later
        // methods reach through synthetic view properties.
        return inflater.inflate(
            R.layout.fragment_teacher_qa,
            container,
            false
        ) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        srlayout!!.isEnabled = true
        srlayout!!.setOnRefreshListener{
            pageNum = 1
            refresh()
        }
        evError!!.register(rv_study_info!!)
        evError!!.setClickCallBackListener(object : ErrorView.OnClickCallBackListener {
            override fun onClick(status: ErrorView.ERROR, v: View) {
                refresh()
            }
        })

    }

    // Read from arguments on each access; it is null when the fragment was not built through
    // newInstance, and initData then throws.
    val classType: String? get() = arguments?.getString(EXTRA_CLASS_TYPE)
    internal var classList: MutableList<QAListBean> = ArrayList()
    private var adapter: TeacherQAClassListAdapter? = null
    private var pageNum = 1
    private fun initData() {
        // Must run after onCreateView, since it binds to rv_study_info from the inflated layout.
        adapter = TeacherQAClassListAdapter(classList, classType!!)
        rv_study_info!!.layoutManager = LinearLayoutManager(activity)
        adapter!!.bindToRecyclerView(rv_study_info)
    }

    // Runs after onViewCreated, so the adapter already exists; reloading here also refreshes the
    // list each time the fragment comes back to the foreground.
    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        if (Constants.teacherInfo == null) {
            srlayout?.isRefreshing = false
            return
        }
        GSReq.teacherQA_classList(classType, object : GSJsonCallback<TeacherQABean>() {
            override fun onSuccess(body: TeacherQABean) {
                // The answer can come after the user left and the view is gone.
                if (view == null) return
                srlayout.isRefreshing = false
                val classList: MutableList<QAListBean>? = body.QAList?.toMutableList()
                val listSize = classList?.size ?: 0
                // Each response is the whole list, so there is never a next page to load.
                adapter?.setEnableLoadMore(false)
                // A null list and an empty one get the same treatment: a cleared adapter, a
                // full-width list and the no-data layout.
                if (classList == null || LangUtil.isEmpty(classList)) {
                    val params = rv_study_info.layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    rv_study_info.layoutParams = params
                    adapter?.setNewData(null)
                    adapter?.setEmptyView(R.layout.empty_no_data, rv_study_info)
                    evError.normal()
                    return
                }
                adapter?.setNewData(classList)
                evError.normal()
            }

            override fun onError(response: Response<*>?, code: Int, msg: String?) {
                super.onError(response, code, msg)
                srlayout?.isRefreshing = false
                adapter?.notifyItemChanged(0)
                adapter?.loadMoreFail()
                evError?.netError()
            }

            override fun successButErrorFlag(
                response: Response<*>?,
                code: Int,
                otherInfo: String?
            ) {
                super.successButErrorFlag(response, code, otherInfo)
                srlayout?.isRefreshing = false
                adapter?.notifyItemChanged(0)
            }
        })
    }

    companion object {
        /**
         * Sent as the classType of the request; TeacherQAClassListActivity creates one fragment
         * for each of these two values.
         */
        val NOT_ANSWERED = "0"
        val ANSWERED = "1"
        val EXTRA_CLASS_TYPE = "EXTRA_CLASS_TYPE"
        fun newInstance(classType: String): TeacherQAClassListFragment {
            val fragment = TeacherQAClassListFragment()
            // Kept in arguments, so the type is still there if the system recreates the fragment.
            fragment.arguments = Bundle().apply { putString(EXTRA_CLASS_TYPE, classType) }
            return fragment
        }
    }
}
