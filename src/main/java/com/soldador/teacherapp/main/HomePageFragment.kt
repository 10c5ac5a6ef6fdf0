/*
 * Shows a paged list of class cards in a RecyclerView, keeps at most one card expanded, and sends
 * taps on tasks inside a card to other screens. The class type and permission string arrive as
 * fragment arguments set by getInstance. onCreate reads them, and onViewCreated passes them to the
 * adapter before the first load. getData fetches pages from the teacher class list endpoint and
 * then replaces or appends the adapter data, with mPageNum as shared paging state. A task tap logs
 * a click and then opens a React Native screen, the lesson detail activity or a MainActivity tab,
 * chosen by the card's current tab and the task's link value.
 */
package com.soldador.teacherapp.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldador.application.Constants
import com.soldador.base.BaseFragment
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.LessonDetailActivity
import com.soldador.teacherapp.databinding.FragmentHomePageBinding
import com.soldador.teacherapp.main.adapter.HomePageAdapter
import com.soldador.teacherapp.main.adapter.insertHomeTaskStatus
import com.soldador.teacherapp.main.bean.ClassListResp
import com.soldador.teacherapp.main.bean.PreLessonTaskResp
import com.soldador.teacherapp.main.bean.TabIndex
import com.soldador.teacherapp.main.bean.TeacherClassListResp
import com.soldador.teacherapp.main.view.HeaderScrollViewContainerInterface
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.util.GSStatisticUtil
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_home_page.*
import org.json.JSONObject

/**
 * 首页的课程tab和班级tab
 */
class HomePageFragment : BaseFragment(), HeaderScrollViewContainerInterface,
    HomePageAdapter.OnTaskItemClickListener {

    /**
     * Stays -1 only when the fragment has no arguments; getInstance always sets arguments, and
     * Bundle.getInt returns 0 if no type was stored.
     */
    private var mType: Int = -1
    private var mAuth: String = ""
    /**
     * Created with no data and with this fragment as the task click listener, so taps inside cards
     * reach onTaskItemClick.
     */
    private val mAdapter = HomePageAdapter(null, this)
    private val teacherClassList = "v1/api/home/getTeacherClassList"
    private val mPageSize = 6 //分页大小
    /**
     * Advanced only after a successful response, so a failed load-more request asks for the same
     * page again.
     */
    private var mPageNum = 1 //分页号， 从1开始

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing auth becomes an empty string, so the adapter always receives a non-null value.
        arguments?.apply {
            mType = getInt(key_type)
            mAuth = getString(key_auth) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DataBindingUtil.inflate<FragmentHomePageBinding>(
            layoutInflater,
            R.layout.fragment_home_page,
            container,
            false
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvHomePage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvHomePage.adapter = mAdapter
        //设置权限
        mAdapter.setAuth(mAuth)
        // The adapter receives the class type as text, the same value that getData sends as the
        // type parameter.
        mAdapter.setTeacherSelectClass(mType.toString())
        // Tapping a card works as an accordion. Opening one marks every other item closed and
        // redraws only the tapped card's holder, if it is on screen. Closing clears only that
        // item's flag. Every item is cast to ClassListResp, so the adapter must hold only that
        // type.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!(mAdapter.data[position] as ClassListResp).isOpen){
                //没展开，需要展开
                mAdapter.data.forEachIndexed { index, any ->
                    (any as ClassListResp).isOpen =
                        index == position
                }
                ((rvHomePage.findViewHolderForAdapterPosition(position) as? HomePageAdapter.HomeClassHolder)
                    ?.refreshCard(mAdapter.data[position] as ClassListResp)
                        )
            }else{
                //已展开， 需要收起
                (mAdapter.data[position] as ClassListResp).isOpen = false
            }
        }
        // Load-more requests use the current mPageNum without resetting it.
        mAdapter.setOnLoadMoreListener({ getData(false) }, rvHomePage)
        //获取数据
        getData(true)
    }

    /**
     * 获取班级列表
     */
    fun getData(isRefresh: Boolean) {
        // A refresh restarts at page 1; a load-more continues from the page left by the last
        // successful response.
        if (isRefresh) {
            mPageNum = 1
        }
        var params = HashMap<String, String>()
        params.put("type", mType.toString())
        params.put("pageNum", mPageNum.toString())
        params.put("pageSize", mPageSize.toString())
        GSRequest.getRequest(
            Constants.BASEURL_TEACHER + teacherClassList, params, object :
                GSJsonCallback<TeacherClassListResp>() {
                override fun onSuccess(body: TeacherClassListResp) {
                    // Example: a refresh asks for page 1 and, on success, mPageNum becomes 2, so
                    // the next scroll-triggered load asks for page 2.
                    mPageNum++
                    if (isRefresh) {
                        // An empty first page clears any earlier rows and shows the empty layout
                        // inside the list.
                        if (body?.classList.isNullOrEmpty()) {
                            mAdapter.data.clear()
                            mAdapter.notifyDataSetChanged()
                            mAdapter.setEmptyView(
                                R.layout.ui_home_page_empty,
                                view?.findViewById<ViewGroup>(R.id.rvHomePage)
                            )
                        } else {
                            // The first class of a fresh list starts expanded, which matches the
                            // one-open-card rule of the click listener.
                            body?.classList?.first()?.isOpen = true
                            mAdapter.setNewData(body?.classList)
                            // A short first page, for example 4 classes with a page size of 6,
                            // means there is nothing more to load, so load-more is turned off at
                            // once.
                            if (body?.classList!!.size < mPageSize) {
                                mAdapter.loadMoreEnd()
                            }
                        }
                    } else {
                        // An appended page ends paging when it is empty or shorter than mPageSize;
                        // a full page of 6 leaves load-more enabled for the next page.
                        if (!body?.classList.isNullOrEmpty()) {
                            mAdapter.addData(body?.classList!!)
                            if (body.classList!!.size < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }
                }

                // A failed refresh changes nothing and keeps the rows already shown; only a failed
                // load-more is reported to the adapter.
                override fun onError(response: Response<*>, code: Int, message: String) {
                    if (!isRefresh) {
                        mAdapter.loadMoreFail()
                    }
                }
            })
    }

    /**
     * The list itself is handed to the header scroll container as the scrolling view.
     */
    override fun getContainer(): View {
        return rvHomePage
    }

    override fun isRvTop(): Boolean {
        // True only when the first item is fully visible; an empty list or a different layout
        // manager gives false.
        if ((rvHomePage.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0) {
            return true
        } else {
            return false
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 刷新当前展开的卡片
     */
    private fun refreshOpenItem() {
        // Stops after the first open item, since at most one card is kept open, and redraws that
        // card only if its holder is currently attached.
        mAdapter.data.forEachIndexed { index, data ->
            if (data.isOpen) {
                (rvHomePage.findViewHolderForAdapterPosition(index) as? HomePageAdapter.HomeClassHolder)?.apply {
                    refreshCard(data)
                }
                return
            }
        }
    }

    /**
     * The task's link value picks the target, and taskPosition indexes the task list of the tab
     * currently shown. A missing task list or link becomes 0, which matches no branch, so the tap
     * does nothing.
     */
    override fun onTaskItemClick(data: ClassListResp, position: Int, taskPosition: Int) {
        //跳转到备课
        when (data.currentTabIndex) {
            TabIndex.PRE_LESSON.value -> {
                // On the lesson preparation tab only link 6 triggers an action.
                if ((data.preLessonTaskResp?.beiKeTask?.get(taskPosition)?.link ?: 0) == 6) {
                    GSStatisticUtil.collectClickLog("at_Home", "JSD_292")
                    goPreLesson(data.preLessonTaskResp)
                }
            }
            TabIndex.CORRECT.value -> {
                when (data.correctTaskResp?.correctTask?.get(taskPosition)?.link ?: 0) {
                    1 -> {//意见反馈
                        GSStatisticUtil.collectClickLog("at_Home", "JSD_296")
                        goCorrect(data.classId, data.correctTaskResp?.lessonId)
                    }
                    2 -> {//不补节课
                        GSStatisticUtil.collectClickLog("at_Home", "JSD_293")
                        goStudy(
                            data.classTypeId,
                            data.classId,
                            data.correctTaskResp?.lessonId,
                            7
                        )
                    }
                    3 -> {//补节课
                        GSStatisticUtil.collectClickLog("at_Home", "JSD_294")
                        goStudy(
                            data.classTypeId,
                            data.classId,data.correctTaskResp?.lessonId,
                            pageId = 11
                        )
                    }
                }
            }
            TabIndex.STUDY.value -> {
                when (data.studyTaskResp?.studySituationTask?.get(taskPosition)?.link ?: 0) {
                    4 -> {//数据结算
                        GSStatisticUtil.collectClickLog("at_Home", "JSD_298")
                        goStudy(
                            data.classTypeId,
                            data.classId,
                            data.studyTaskResp?.lessonId,
                            pageId = 7
                        )
                    }
                    5 -> {//查看学情
                        GSStatisticUtil.collectClickLog("at_Home", "JSD_295")
                        goStudy(
                            data.classTypeId,
                            data.classId,
                            data.studyTaskResp?.lessonId,
                            pageId = 0,
                            showRankDialog = 1
                        )
                    }
                    7 -> {//点评学生
                        //点评学生主页
                        GSStatisticUtil.collectClickLog("at_Home", "JSD_295")
                        // After the student list opens, the task is marked read under the key
                        // "task5". The lesson id comes from the correction task's lesson and falls
                        // back to the study task's lesson, and the callback result is ignored.
                        goStudyReport(
                            data.className,
                            data.studyTaskResp?.lessonNum,
                            data.classId,
                            data.studyTaskResp?.lessonId,
                            0,
                            1
                        )

                        //点击后已读该任务
                        insertHomeTaskStatus(
                            data.classId,
                            data.correctTaskResp?.lessonId ?: data.studyTaskResp?.lessonId,
                            "task5",
                            { _, _ ->

                            })
                    }
                }
            }
        }
    }

    companion object {
        //班级类型
        private const val key_type = "type"
        //权限
        private const val key_auth = "auth"

        /**
         * A null type or auth leaves that key out of the bundle, so onCreate reads 0 and an empty
         * string respectively.
         */
        fun getInstance(type: Int?, auth: String?): HomePageFragment {
            var args = Bundle()
            type?.apply {
                args.putInt(key_type, this)
            }
            auth?.apply {
                args.putString(key_auth, this)
            }
            val fragment = HomePageFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * 跳转数据结算
     */
    private fun goStudy(
        classTypeId: Int,
        classId: Int,
        lessonId: Int?,
        pageId: Int,
        showRankDialog: Int = 0
    ) {
        // All values go into one JSON object whose text becomes the launch payload of the
        // StudyingCondition React screen. Teacher and user ids are sent as strings, while the
        // other ids stay numbers.
        var body = com.alibaba.fastjson.JSONObject()
        body.put("teacherId", Constants.teacherInfo.teacherId.toString())
        body.put("userId", Constants.teacherInfo.userId.toString())
        body.put("pageId", pageId)
        body.put("classId", classId)
        body.put("lessonId", lessonId)
        // showRankDialog defaults to 0; only the link 5 branch passes 1.
        body.put("showRankDialog", showRankDialog)
        body.put("classTypeId", classTypeId)
        body.toString().apply {
            GSReactActivity.actionStart(
                mContext as Activity,
                "StudyingCondition",
                this
            )
        }

    }

    /**
     * 跳转改作业
     */
    private fun goCorrect(classId: Int, lessonId: Int?) {
        // The ids are converted to text on Param, which reaches LessonDetailActivity under the
        // EXTRA_LESSON_DETAIL extra.
        var params = LessonDetailActivity.Param()
        params.classId = classId.toString()
        params.lessonId = lessonId.toString()
        params.teacherId = Constants.teacherInfo.teacherId.toString()
        var intent = Intent(mContext, LessonDetailActivity::class.java)
        intent.putExtra("EXTRA_LESSON_DETAIL", params)
        mContext.startActivity(intent)

    }

    /**
     * 点评学生主页
     */
    private fun goStudyReport(
        className: String,
        lessonNum: Int?,
        classId: Int,
        lessonId: Int?,
        auth: Int,
        source: Int
    ) {
        // This uses org.json, where putting a null value removes the key, so a missing lessonId or
        // lessonNum is left out of the payload rather than sent as null.
        var body = JSONObject()
        body.put("pageType", "2")
        body.put("lessonId", lessonId)
        body.put("classId", classId)
        body.put("className", className)
        body.put("lessonNum", lessonNum)
        body.toString().apply {
            GSReactActivity.actionStart(
                getActivity() as Activity,
                "FamilySchoolStudentList",
                this
            )
        }
    }


    /**
     * 跳转备课
     */
    private fun goPreLesson(data: PreLessonTaskResp?) {
        // Nothing happens when no preparation data is present.
        data?.apply {
            // The card's fields are passed to MainActivity's selectTable together with source
            // "fromCard". The cast is nullable, so the call is skipped only when the fragment has
            // no activity.
            var body = com.alibaba.fastjson.JSONObject()
            body.put("source", "fromCard")
            body.put("gradeId", gradeId)
            body.put("period", period)
            body.put("examAreaId", examAreaId)
            body.put("classTypeId", classTypeId)
            body.put("lessonNum", lessonNum)
            body.put("subjectId", subjectId)
            body.put("bookVersionId", bookVersionId)
            (getActivity() as MainActivity?)?.selectTable(1, body)
        }
    }
}
