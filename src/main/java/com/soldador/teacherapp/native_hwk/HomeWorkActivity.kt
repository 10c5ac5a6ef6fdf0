/*
 * Shows a student's homework analysis as one tab per question, each tab backed by a
 * HomeworkFragment page in a ViewPager. onCreate registers on EventBus, reads the class, lesson
 * and student ids from the intent, shows a loading dialog and requests the analysis. A successful
 * response builds the tabs and fragments, shows the first question and, on first load, opens the
 * question-list dialog. Selecting a tab sends that question's raw data to its fragment and records
 * the 1-based question number. onDestroy reports the recorded numbers and the share of questions
 * viewed as a statistics event.
 */
package com.soldador.teacherapp.native_hwk

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.soldador.base.BaseActivity
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solvadex.base.GSBaseFragment
import com.solvadex.base.adapter.CommentVpAdapter
import com.solvadex.base.event.EventBean
import com.solvadex.utils.LangUtil

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import kotlinx.android.synthetic.main.activity_homework.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkActivity : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Holds one fragment per entry of homeworkBean.list, in the same order as the tabs, so a tab
     * position doubles as a fragment index and a list index.
     */
    var mFragmentList = ArrayList<GSBaseFragment>()
    /**
     * Counts getPageParam calls starting from 1, so the loading dialog closes on the call that
     * pushes it past the list size; with 3 questions, calls raise it to 2, 3 and 4, and the dialog
     * closes at 4.
     */
    var i = 1
    /**
     * Set by onTabSelected before sentEvent runs, so getPageParam reads the question that was just
     * selected.
     */
    var currentPosition = 0
    var mClassId: String = ""
    var mLessonId: String = ""
    var studentId: String = ""

    /**
     * Null until the request succeeds; the many !! uses below require that methods reading it run
     * only after a successful load.
     */
    var homeworkBean: AnalysisHomeworkBean? = null

    /**
     * Every selection appends its number, so opening tab 2 twice adds 2 twice, while the set below
     * keeps each number once and is the count used for the reviewed rate.
     */
    internal var allQuestions = JsonArray()                  //完整版 所有被查看过的题目index
    internal var hasReviewedQuestion = HashSet<Int>()        //已审阅的题目index

    /**
     * Returns the selected question's rawString and rawStringClass as JSON under the same keys
     * that sentEvent uses, and advances the call counter.
     */
    fun getPageParam(): String {
        val json = JsonObject()
        json.addProperty("selected", homeworkBean!!.list[currentPosition].rawString)
        json.addProperty("studentData", homeworkBean!!.list[currentPosition].rawStringClass)
        LogUtil.d("HomeWorkActivity+getPageParam$json")
        i++
        if (i > homeworkBean!!.list.size){
            dismissLoadingProgressDialog()
        }
        return json.toString()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * The bound check skips tabs with no fragment; the tab returns to the grey text with no
     * background, and its fragment is told which position was left.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab!!.position < mFragmentList.size) {
            changeTabStyle(tab.position, null, Color.parseColor("#73000000"))
            LogUtil.d("onTabUnselected:${tab.position}")
            val map = HashMap<String, Any>()
            map["unselected"] = tab.position
            (mFragmentList[tab.position] as HomeworkFragment).sentEventToH5UnSelect(map)
        }
    }

    /**
     * Highlights the new tab with the round background and darker text, then records it as current
     * and pushes its data to its fragment.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val bg = ContextCompat.getDrawable(this, R.drawable.icon_round_tab)
        if (tab != null) {
            changeTabStyle(tab.position, bg, Color.parseColor("#A6000000"))
        }
        val index = tab!!.position
        LogUtil.d("onTabSelected:${index}")
        currentPosition = index
        sentEvent(index)

        // Positions are stored 1-based, so tab 0 is recorded as question 1, matching the 1 that
        // getHomeWork adds on first load.
        allQuestions.add(tab.position + 1)
        hasReviewedQuestion.add(tab.position + 1)
    }

    /**
     * Indices without a fragment are ignored; otherwise the question's raw strings go to the
     * fragment at that index.
     */
    private fun sentEvent (index: Int){
        if (index < mFragmentList.size) {
            val map = HashMap<String, Any>()
            map["selected"] = homeworkBean?.list?.get(index)?.rawString!!
            map["studentData"] = homeworkBean?.list?.get(index)?.rawStringClass!!
            (mFragmentList[index] as HomeworkFragment).sentEventToH5(map)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework)
        // Registered before any data loads so events are not missed, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        ivShowAll.setOnClickListener(this)

        // Reading the intent here ensures the ids are set before initData sends the request.
        getIntentData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackLookUpHomeWorkEvent(event: EventBean) {
        // Only events whose what is 7 are handled; all others are ignored.
        when (event.what) {
            7 -> {
                LogUtil.w("收到事件")
                if (homeworkBean == null)
                    return
                for (i in 0 until homeworkBean!!.list.size) {
                    // Compares each question's index with the event's obj and shows the first
                    // match; if nothing matches, nothing changes.
                    if (homeworkBean!!.list[i].index == event.obj) {
                        LogUtil.w("onBackLookUpHomeWorkEvent:$i")
                        showQuestions(i)
                        return
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        val json = JsonObject()
        if ((homeworkBean != null) && LangUtil.isNotEmpty(homeworkBean?.list)){
            // Converting to Float prevents integer division: 3 reviewed out of 5 gives 0.6 instead
            // of 0.
            val rate = hasReviewedQuestion.size / (homeworkBean?.list?.size!!).toFloat()
            json.addProperty("hasAllReviewedQuestion",allQuestions.toString())
            json.addProperty("hasReviewedQuestion",hasReviewedQuestion.toString())
            json.addProperty("hasReviewedRate",rate)
            val param = json.toString()
            GSStatisticUtil.collectClickLog("JSD_159","JSD_161",param)
        }

        mFragmentList.clear()

    }

    private fun getIntentData() {
        if (intent != null) {
            // A missing extra becomes an empty string, so the request always receives non-null
            // ids.
            mClassId = intent.getStringExtra("classId")?: ""
            mLessonId = intent.getStringExtra("lessonId")?: ""
            studentId = intent.getStringExtra("studentId")?: ""
        }
    }

    /**
     * A 1-based page number returned by the screen launched with DEFAULT_REQUEST_CODE; when set,
     * setHomeworkTabs re-sends that page's data instead of rebuilding the tabs.
     */
    var currentPageNum : String? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivShowAll -> {
                // Needs a loaded homeworkBean; the list dialog is built from it.
                val dialog = HomeworkListCardDialogFragment.newInstance(homeworkBean!!)
                dialog.show(supportFragmentManager, "dialog")
                GSStatisticUtil.collectClickLog("JSD_159","JSD_160","")
            }
            R.id.llTitleLeft -> {
                onBackPressed()
            }
        }
    }

    private fun initData() {
        LogUtil.d("HomeWorkActivity+initData")
        showLoadingProgressDialog(false)
        getHomeWork(false)
    }

    private fun changeTabStyle(tabIndex: Int, bg: Drawable?, color: Int) {
        // Applies the given colour and background, then setTabTitleColor replaces the colour when
        // the question's status is 0 to 4.
        val tabTitle = tlVoice.getTabAt(tabIndex)!!.customView
        val tvTitle = tabTitle!!.findViewById<TextView>(R.id.tvTitle)
        if (mFragmentList != null) {
            tvTitle.setTextColor(color)
            val tab = homeworkBean!!.list[tabIndex]
            tvTitle.background = bg
            setTabTitleColor(tab, tvTitle)
        }
    }

    /**
     * With isOnActivityResult false (first load), success opens the list dialog and records
     * question 1; with true (a refresh), it only rebuilds or re-sends tab data.
     */
    private fun getHomeWork(isOnActivityResult: Boolean) {
        GSReq.getHomeworkAnalysisDetail(
            mLessonId,
            mClassId,
            studentId,
            object : GSReq.ModelCallback<AnalysisHomeworkBean>() {
                override fun success(result: AnalysisHomeworkBean?) {
                    LogUtil.d("HomeWorkActivity+success")
                    homeworkBean = result
                    titleController.setTitleText("自我巩固 ${homeworkBean?.studentName}")
                    setHomeworkTabs()
                    // With an empty list, getPageParam is never reached, so the loading dialog is
                    // closed here instead.
                    if (!LangUtil.isNotEmpty(homeworkBean?.list)) {
                        dismissLoadingProgressDialog()
                    }

                    cl_error_ui.visibility = View.GONE
                    llContent.visibility = View.VISIBLE

                    if (!isOnActivityResult) {
                        //不是回上题触发的则弹出弹框
                        val dialog = HomeworkListCardDialogFragment.newInstance(homeworkBean!!)
                        dialog.show(supportFragmentManager, "dialog")
                        GSStatisticUtil.collectClickLog("JSD_159","JSD_160","")

                        // Question 1 counts as viewed because showQuestions(0) opens it on first
                        // load.
                        allQuestions.add(1)
                        hasReviewedQuestion.add(1)
                    }
                    LogUtil.d("HomeWorkActivity+success+finish")
                }

                // Both failure callbacks close the loading dialog and show the error layout in
                // place of the content.
                override fun successButErrorFlag(errorflag: String?, msg: String?) {
                    super.successButErrorFlag(errorflag, msg)
                    dismissLoadingProgressDialog()
                    llContent.visibility = View.GONE
                    cl_error_ui.visibility = View.VISIBLE
                }

                override fun error() {
                    dismissLoadingProgressDialog()
                    super.error()
                    llContent.visibility = View.GONE
                    cl_error_ui.visibility = View.VISIBLE
                }
            })
    }

    /**
     * On first load, or when no page number came back, the fragments are rebuilt and question 1 is
     * shown; otherwise page "3" re-sends data to index 2. In both cases every tab's colour is then
     * refreshed from its status.
     */
    private fun setHomeworkTabs() {
        if (homeworkBean?.list == null) return
        if (TextUtils.isEmpty(currentPageNum)) {
            createFragments()
            showQuestions(0)
        } else {
            sentEvent(currentPageNum!!.toInt() - 1)
        }

        notifyTabColor()
    }

    private fun createFragments() {
        // Clearing tabs, listeners and fragments first means a repeat call does not add duplicate
        // pages or a second listener.
        tlVoice.removeAllTabs()
        tlVoice.clearOnTabSelectedListeners()
        mFragmentList.clear()
        val size = homeworkBean?.list!!.size
        for (i in 0 until size) {
            val instance = HomeworkFragment()
            val bundle = Bundle()
            val params = HashMap<String, Any>()

            bundle.putString("url", "当前页面$i")
            bundle.putString("params", homeworkBean!!.list[i].rawString)
            instance.arguments = bundle

            tlVoice.addTab(tlVoice.newTab())
            mFragmentList.add(instance)
        }
        val voiceCenterFmPagerAdapter =
            CommentVpAdapter(this.supportFragmentManager, mFragmentList)
        vpVoice.adapter = voiceCenterFmPagerAdapter
        // Keeps every page alive, so 5 questions give a limit of 4 and no fragment is recreated
        // while switching tabs.
        vpVoice.offscreenPageLimit = mFragmentList.size - 1
        // setupWithViewPager recreates the tabs from the adapter, so the custom views are attached
        // afterwards and the listener is added after it.
        tlVoice.setupWithViewPager(vpVoice)
        tlVoice.addOnTabSelectedListener(this)

        val tabCount: Int = tlVoice.tabCount
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab? = tlVoice.getTabAt(i)
            if (tab != null) {
                // The tab label is the question's own index string, not its position.
                val customView: View = this.createView(homeworkBean!!.list[i].index)
                tab.customView = customView
            }
        }
    }

    private fun showQuestions(position: Int) {
        // Positions outside the fragment list are ignored.
        if (mFragmentList.size > 0 && position < mFragmentList.size) {
            vpVoice.currentItem = position
            val tab = tlVoice.getTabAt(position)
            tab!!.select()
            val bg = ContextCompat.getDrawable(this, R.drawable.icon_round_tab)
            val tabTitle = tlVoice.getTabAt(position)?.run {
                customView!!.findViewById<View>(R.id.tvTitle) as TextView
            }
            tabTitle?.background = bg
        }
    }

    /**
     * The argument is the label text shown on the tab.
     */
    private fun createView(position: String): View {
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.activity_voice_center_fm_tab_item, null)
        val title = inflate.findViewById<TextView>(R.id.tvTitle)
        title.text = position
        // Starts with the tab layout's default text colours; status colours may replace them
        // later.
        title.setTextColor(tlVoice.getTabTextColors())
        return inflate
    }

    private fun notifyTabColor() {
        var i = 0
        val count = tlVoice.tabCount

        while (i < count) {
            notifyTabColor(i++)
        }
    }

    /**
     * Returns without change when the tab does not exist.
     */
    fun notifyTabColor(tabIndex: Int) {
        val tab = tlVoice.getTabAt(tabIndex) ?: return
        val title = tab.customView
        val tvTitle = title!!.findViewById<TextView>(R.id.tvTitle)
        val data = homeworkBean!!.list[tabIndex]
        setTabTitleColor(data, tvTitle)
    }

    /**
     * Statuses 0 and 2 give red, 1 gives blue, and 3 and 4 restore the default colours; any other
     * value leaves the current colour unchanged.
     */
    private fun setTabTitleColor(homeworkTab: AnalysisHomeworkBean.HomeworkTab,tvTitle:TextView){
        when(homeworkTab.topicStatus){
            "0" -> {
                tvTitle.setTextColor(Color.parseColor(red))
            }
            "1" -> {
                tvTitle.setTextColor(Color.parseColor(blue))
            }
            "2" -> {
                tvTitle.setTextColor(Color.parseColor(red))
            }
            "3" -> {
                tvTitle.setTextColor(tlVoice.getTabTextColors())
            }
            "4" -> {
                //等同3
                tvTitle.setTextColor(tlVoice.getTabTextColors())
            }
        }
    }

    private val blue = "#2DA3FF"
    private val red = "#FF3D3D"

    /**
     * A result for DEFAULT_REQUEST_CODE reloads the analysis without reopening the list dialog,
     * and stores the returned page number that setHomeworkTabs reads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SchemeDispatcher.DEFAULT_REQUEST_CODE -> {
                getHomeWork(true)
                currentPageNum = data?.getStringExtra("onBackPressed")
            }
        }
    }
}
