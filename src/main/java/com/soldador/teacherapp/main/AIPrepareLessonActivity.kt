/*
 * Shows a teacher's AI lesson list, filtered by subject, grade, term and class. getAIData fetches
 * the filter lists through GSReq, and its btnType decides how many rows it rebuilds: BTN_INIT
 * rebuilds all of them, BTN_SUBJECT rebuilds grade, term and class, BTN_GRADE rebuilds term and
 * class, and BTN_TERM or BTN_REFRESH rebuild only the class list. Each rebuild ends in
 * getLessonListData, which fills lessonList for the LessonListAdapter. The click handlers share
 * the id and position fields: they reset the ids below the level that changed, then call getAIData
 * again. An id of -1 means no filter and matches the "全部" entries put at the head of the grade and
 * term rows.
 */
package com.soldador.teacherapp.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.soldador.base.BaseActivity
import com.soldador.bean.prepareLesson.AILessonList
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.adapter.ClassListViewAdapter
import com.soldador.teacherapp.main.adapter.LessonListAdapter
import com.soldador.teacherapp.main.bean.LessonListBean
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.LOGGER
import com.solvadex.utils.LangUtil
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_ai_prepare_lesson.*

/**
 * AI备课
 */
class AIPrepareLessonActivity : BaseActivity(), OnClickListener {

    //按钮点击 ========================================================================================================
    val BTN_TERM = "BTN_TERM"
    // Tags passed to getAIData as btnType; they are compared by value to choose which filter rows
    // are rebuilt.
    val BTN_GRADE = "BTN_GRADE"
    val BTN_SUBJECT = "BTN_SUBJECT"
    val BTN_REFRESH = "BTN_REFRESH"
    val BTN_INIT = "BTN_INIT"
    //当前选择 ========================================================================================================
    private var termId = -1
    // An id of -1 is sent to the server as the "no filter" value and is the id given to the "全部"
    // buttons.
    private var gradeId = -1
    private var subjectId = -1
    private var classId = -1
    // The positions are child indexes in the matching LinearLayout row; click handlers use them to
    // find and clear the previously highlighted button.
    private var termPosition = 0//学期点击的是第几个
    private var gradePosition = 0//年级点击的是第几个
    private var subjectPosition = 0//科目点击的是第几个

    //班级
    private var classAdapter: ClassListViewAdapter? = null
    // Flipped by onClick and cleared when a class is picked from the dropdown.
    private var isShowClassTypelv = false//班型列表是否显示
    private var classPosition = 0//班级点击的是第几个
    //列表 ========================================================================================================
    var adapter: LessonListAdapter? = null
    // These lists are cleared and refilled in place; classList is the same list handed to
    // ClassListViewAdapter, so notifyDataSetChanged shows its new content.
    val classList = ArrayList<AILessonList.ClassBean>()
    val gradeList = ArrayList<AILessonList.GradeBean>()
    val termList = ArrayList<AILessonList.PeriodBean>()
    val subjectList = ArrayList<AILessonList.SubjectBean>()
    val lessonList = ArrayList<LessonListBean.LessonBean>()

    // The first request is sent in initAIData before the lesson adapter is created, which is why
    // the later code checks adapter for null.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_prepare_lesson)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        iv_arrow.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        getTitleController().setTitleText("AI备课")
        ptrex_list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Pull-to-refresh is on only when the list is at its very top, meaning the first
                // item is visible with its top at 0, or when the list has no children; otherwise
                // scrolling up would start a refresh.
                val enable: Boolean = if (ptrex_list != null) {
                    if (ptrex_list.childCount > 0) {
                        val firstItemVisible = ptrex_list.firstVisiblePosition == 0
                        val topOfFirstItemVisible = ptrex_list.getChildAt(0).top == 0
                        firstItemVisible && topOfFirstItemVisible
                    } else {
                        true
                    }
                } else {
                    false
                }
                srlayout!!.isEnabled = enable
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }
        })
        // A refresh re-queries with the current ids and BTN_REFRESH, which keeps the chosen class
        // if the server still returns it.
        srlayout.setOnRefreshListener { getAIData(subjectId.toString(), gradeId.toString(), termId.toString(), BTN_REFRESH) }
    }

    private fun initData() {
        initAIData()
        adapter = LessonListAdapter(mContext, lessonList)
        ptrex_list.adapter = adapter
    }

    //初始化AI一些属性数据
    private fun initAIData() {
        // With every id at -1 and BTN_INIT, every row is built from scratch.
        getAIData("-1", "-1", "-1", BTN_INIT)
    }

    private fun getAIData(subjectId: String, gradeId: String, periodId: String, btnType: String) {
        GSReq.getSubjectGradePeriodClassList(subjectId, gradeId, periodId, object : GSJsonCallback<AILessonList>() {
            override fun onSuccess(body: AILessonList) {
                // Only the first load rebuilds the subject row; later calls keep it as it is.
                if (BTN_INIT == btnType) {
                    subjectList.clear()
                    subjectList.addAll(body.subjectList)
                    initSubjectList(subjectList)
                }
                if (BTN_INIT == btnType || BTN_SUBJECT == btnType) {
                    gradeList.clear()
                    gradeList.addAll(body.gradeList)
                    // Setting gradeId to -1 makes the search in initGradeList find no match, so
                    // index 0 is highlighted. After the insert, index 0 is the "全部" button.
                    gradePosition = 0
                    setGradeId(-1)
                    initGradeList(gradeList)
                }
                if (BTN_INIT == btnType || BTN_SUBJECT == btnType || BTN_GRADE == btnType) {
                    termList.clear()
                    termList.addAll(body.periodList)
                    // The term is reset the same way, so the term row highlights its first button.
                    termId = -1
                    initTermList()
                }
                // The class list is replaced on every successful reply, whatever the btnType.
                classList.clear()
                classList.addAll(body.classList)
                // The old class stays selected only when no higher filter changed and its id is
                // still in the new list. Otherwise classId becomes -1, and initClassList falls
                // back to index 0, the first class.
                if (BTN_INIT == btnType || BTN_SUBJECT == btnType || BTN_GRADE == btnType || BTN_TERM == btnType || !isClassIdExist) {
                    setClassId(-1)
                    initClassList()
                } else {
                    for (bean in classList) {
                        bean.isSeled = bean.id == classId
                    }
                    if (classAdapter != null) classAdapter!!.notifyDataSetChanged()
                }
                // On refresh, lessons load for the kept class. Otherwise they load for the first
                // class, or for "-1" when there are no classes, which clears the lessons without a
                // request.
                if (BTN_REFRESH == btnType && isClassIdExist) {
                    getLessonListData(classId.toString())
                } else {
                    if (LangUtil.isNotEmpty(classList)) {
                        getLessonListData(classList[0].id.toString())
                    } else {
                        getLessonListData("-1")
                    }
                }
            }

            // On failure only the spinner stops; the lists keep their old content.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                srlayout.setRefreshing(false)
            }
        })
    }

    // A linear scan for classId in the current classList; it is false when the list is empty.
    private val isClassIdExist: Boolean
        get() {
            for (bean in classList) {
                if (bean.id == classId) {
                    return true
                }
            }
            return false
        }

    private fun getLessonListData(classIdStr: String) {
        // "-1" short-circuits: the lessons are cleared, the adapter is notified and the spinner
        // stops, with no network call.
        if ("-1" == classIdStr) {
            lessonList.clear()
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            srlayout.setRefreshing(false)
            return
        }
        GSReq.getAILessonList(classIdStr, object : GSJsonCallback<LessonListBean>() {
            override fun onSuccess(body: LessonListBean) {
                srlayout.setRefreshing(false)
                val mDatas = body.lessonList as ArrayList<LessonListBean.LessonBean>
                // An empty result empties the shown lessons, and setClassId is not updated.
                lessonList.clear()
                if (LangUtil.isNotEmpty(mDatas)) {
                    lessonList.addAll(mDatas)
                }
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                if (adapter != null) {
                    // The adapter is told which class id the shown lessons belong to.
                    adapter!!.classId = classIdStr
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                srlayout.setRefreshing(false)
            }
        })
    }

    private fun initSubjectList(subjectList: ArrayList<AILessonList.SubjectBean>?) {
        // An empty subject list clears all three filter rows. classList is cleared only if a class
        // adapter already exists.
        if (subjectList == null || subjectList.size <= 0) {
            ll_grade.removeAllViews()
            ll_term.removeAllViews()
            ll_exeamarea.removeAllViews()
            if (adapter != null) adapter!!.notifyDataSetChanged()
            if (classAdapter != null) {
                classList.clear()
                if (classAdapter != null) classAdapter!!.notifyDataSetChanged()
            }
            return
        }
        ll_exeamarea.removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Finds the current subjectId in the list and defaults to index 0, so on first load, with
        // id -1, the first subject is highlighted.
        var tempPosition = 0
        for (i in 0 until subjectList.size) {
            if (subjectList[i].id == subjectId) {
                tempPosition = i
                break
            }
        }

        for (i in subjectList.indices) {
            val finalI = i
            // Subject buttons get ids 2100+i. A click un-highlights the button at subjectPosition,
            // highlights this one, resets grade, term and class through resetSubjectId, and
            // refetches with grade and period -1.
            val tempBt = getTextView(i + 2100, subjectList[i].name, subjectList[i]) { v ->
                val lastClickTv = ll_exeamarea.getChildAt(subjectPosition) as TextView
                lastClickTv.setTextColor(Color.parseColor("#333333"))
                lastClickTv.setBackgroundColor(Color.parseColor("#ffffff"))
                val tv = v as TextView
                tv.setTextColor(Color.parseColor("#D910BCB5"))
                tv.setBackgroundResource(R.drawable.corners_select_bk_stroke)
                subjectPosition = finalI
                classPosition = 0
                resetSubjectId(subjectList[finalI].id)

                getAIData(subjectId.toString(), "-1", "-1", BTN_SUBJECT)
            }
            // Marks the initially selected subject and records its position for the next click.
            if (i == tempPosition) {
                tempBt.setTextColor(Color.parseColor("#D910BCB5"))
                tempBt.setBackgroundResource(R.drawable.corners_select_bk_stroke)
                subjectPosition = tempPosition
            }
            ll_exeamarea!!.addView(tempBt, layoutParams)
        }
    }

    fun getGradeId(): Int {
        return gradeId
    }

    fun setGradeId(gradeId: Int) {
        this.gradeId = gradeId
    }

    fun getClassId(): Int {
        return classId
    }

    fun setClassId(classId: Int) {
        this.classId = classId
    }

    private fun initGradeList(gradeList: ArrayList<AILessonList.GradeBean>?) {
        // An empty grade list clears the grade and term rows and the class list, as in
        // initSubjectList.
        if (gradeList == null || gradeList.size <= 0) {
            ll_grade.removeAllViews()
            ll_term.removeAllViews()
            if (adapter != null) adapter!!.notifyDataSetChanged()
            if (classAdapter != null) {
                classList.clear()
                if (classAdapter != null) classAdapter!!.notifyDataSetChanged()
            }
            return
        }
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        ll_grade.removeAllViews()
        //找到点击时的position
        var tempPosition = 0
        for (i in 0 until gradeList.size) {
            if (gradeList[i].id == gradeId) {
                tempPosition = i
                break
            }
        }

        //获取整个年级部分时
        val allGrades = AILessonList.GradeBean()
        allGrades.id = -1
        allGrades.name = "全部"
        gradeList.add(0, allGrades)
        for (i in gradeList.indices) {
            setGradeItem(layoutParams, gradeList[i].name, gradeList[i], tempPosition, i)
        }
        // Scrolls the row so the selected grade is in view. post waits for layout so widths are
        // measured. The offset is position times the first child's width; for example, position 3
        // with width 120 scrolls to 360.
        if (gradePosition > 0) {
            ll_grade.post {
                val itemWidth = gradePosition * ll_grade.getChildAt(0).width
                hscro_items.scrollTo(itemWidth, 0)
            }
        }
    }

    private fun initClassList() {
        // With no classes, the class label is blanked and the old adapter is notified of the
        // emptied list.
        if (LangUtil.isEmpty(classList)) {
            if (classAdapter != null) classAdapter!!.notifyDataSetChanged()
            tv_classtypename.text = ""
            return
        }
        // The same default-to-0 search: with classId -1, the first class is marked selected and
        // its name is shown.
        var tempClassPosition = 0
        for (i in 0 until classList.size) {
            if (classList[i].id == classId) {
                tempClassPosition = i
                break
            }
        }
        classPosition = tempClassPosition
        tv_classtypename.text = classList[tempClassPosition].name
        classList[tempClassPosition].isSeled = true
        // A new adapter and item listener are attached on each rebuild.
        classAdapter = ClassListViewAdapter(mContext, classList)
        lv_classtype.adapter = classAdapter
        lv_classtype.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Single selection: all flags are cleared and the tapped one is set, then the
                // dropdown closes, the arrow rotates back and the lessons load for that class.
                for (bean in classList) {
                    bean.isSeled = false
                }
                try {
                    val bean = classList[position]
                    bean.isSeled = true
                    classPosition = position
                    setClassId(classList[position].id)
                    tv_classtypename.text = bean.name
                    if (classAdapter != null) classAdapter!!.notifyDataSetChanged()
                    lv_classtype.visibility = View.GONE
                    isShowClassTypelv = false
                    arrowAnimation(90f, 0f)

                    getLessonListData(classId.toString())
                } catch (e: Exception) {
                    LOGGER.log(javaClass.simpleName, e)
                }

            }
        }
    }

    //设置年级按钮
    private fun setGradeItem(layoutParams: LinearLayout.LayoutParams, text: String, tag: Any, tempPosition: Int, position: Int) {
        // Grade buttons use ids 2000+position; a tap on the button already selected returns early.
        val tempBt = getTextView(position + 2000, text, tag, OnClickListener { v ->
            if (v.id == gradePosition + 2000) return@OnClickListener
            val lastClickTv = ll_grade.getChildAt(gradePosition) as TextView
            lastClickTv.setTextColor(Color.parseColor("#333333"))
            lastClickTv.setBackgroundColor(Color.parseColor("#ffffff"))
            val tv = v as TextView
            tv.setTextColor(Color.parseColor("#D910BCB5"))
            tv.setBackgroundResource(R.drawable.corners_select_bk_stroke)
            gradePosition = position
            // resetGradeId also clears the term and class ids, and the refetch sends period -1
            // with BTN_GRADE, so only the term and class rows are rebuilt.
            resetGradeId(gradeList[position].id)
            termPosition = 0
            classPosition = 0
            getAIData(subjectId.toString(), gradeId.toString(), "-1", BTN_GRADE)
        })
        if (position == tempPosition) {
            gradePosition = position
            tempBt.setTextColor(Color.parseColor("#D910BCB5"))
            tempBt.setBackgroundResource(R.drawable.corners_select_bk_stroke)
        }
        ll_grade.addView(tempBt, layoutParams)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Toggles the class dropdown; the arrow turns from 0 to 90 degrees when it opens and
            // back when it closes.
            R.id.iv_arrow, R.id.tv_more -> {
                if (isShowClassTypelv) {
                    lv_classtype.visibility = View.GONE
                    arrowAnimation(90f, 0f)
                } else {
                    lv_classtype.visibility = View.VISIBLE
                    arrowAnimation(0f, 90f)
                }
                isShowClassTypelv = !isShowClassTypelv
            }
        }
    }

    // Shared factory for the filter buttons: unselected colors, a 12sp text size and padding given
    // in pixels.
    private fun getTextView(i: Int, text: String, tag: Any, onClickListener: OnClickListener): TextView {
        val tempBt = TextView(mContext)
        tempBt.id = i
        tempBt.text = text
        tempBt.tag = tag
        tempBt.textSize = 12f
        tempBt.setTextColor(Color.parseColor("#333333"))
        tempBt.setBackgroundColor(Color.parseColor("#FFFFFF"))
        tempBt.setOnClickListener(onClickListener)
        tempBt.setPadding(15, 10, 15, 10)
        return tempBt
    }

    //箭头旋转动画
    private fun arrowAnimation(start: Float, end: Float) {
        val animation = RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 200
        animation.repeatCount = 0
        // fillAfter keeps the arrow at its end angle after the animation finishes.
        animation.fillAfter = true
        iv_arrow.startAnimation(animation)
    }

    private fun initTermList() {
        // An empty term list returns before removeAllViews, so the row on screen is left
        // unchanged.
        if (termList.size <= 0) return
        ll_term.removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var tempPosition = 0
        for (i in 0 until termList.size) {
            if (termList[i].id == termId) {
                tempPosition = i
                break
            }
        }

        //获取整个学期部分时
        val allTerms = AILessonList.PeriodBean()
        allTerms.id = -1
        allTerms.name = "全部"
        termList.add(0, allTerms)
        for (i in termList.indices) {
            val finalI = i
            val tempBt = getTextView(i + 2100, termList[i].name, termList[i]) { v -> doTermClick(v, finalI) }
            if (i == tempPosition) {
                tempBt.setTextColor(Color.parseColor("#D910BCB5"))
                tempBt.setBackgroundResource(R.drawable.corners_select_bk_stroke)
                termPosition = tempPosition
            }
            ll_term.addView(tempBt, layoutParams)
        }
    }

    private fun doTermClick(v: View, position: Int) {
        if (v.id == 2000 + termPosition + position) return
        try {
            val lastClickTv = ll_term.getChildAt(termPosition) as TextView
            lastClickTv.setTextColor(Color.parseColor("#333333"))
            lastClickTv.setBackgroundColor(Color.parseColor("#ffffff"))
            val tv = v as TextView
            tv.setTextColor(Color.parseColor("#D910BCB5"))
            tv.setBackgroundResource(R.drawable.corners_select_bk_stroke)
            termPosition = position
            // Position 0 gives the "全部" id -1. BTN_TERM keeps the subject and grade rows and
            // rebuilds only the class list.
            termId = termList[position].id
            classPosition = 0
            getAIData(subjectId.toString(), gradeId.toString(), termId.toString(), BTN_TERM)
        } catch (e: Exception) {
            LOGGER.log(e)
        }

    }

    private fun resetTermId(termId: Int) {
        // Like the two resets below, this clears classId and every id under the level that
        // changed; resetSubjectId, for example, also sets grade and term to -1.
        this.termId = termId
        classId = -1
        classPosition = 1
    }

    private fun resetGradeId(gradeId: Int) {
        this.termId = -1
        classId = -1
        classPosition = 1
        this.gradeId = gradeId
    }

    private fun resetSubjectId(subjectId: Int) {
        this.termId = -1
        classId = -1
        classPosition = 1
        this.gradeId = -1
        this.subjectId = subjectId
    }
}
