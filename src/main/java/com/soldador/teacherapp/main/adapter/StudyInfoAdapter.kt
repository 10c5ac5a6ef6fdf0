/*
 * Binds each class card in the study-status list: class name, size, lesson number and teaching
 * times, then coloured percentage and score cells, then a collapsible list of merit and defect
 * rows. classType is fixed per adapter and decides which metric cells show and how their layout
 * weights are split. convert runs on every bind of a recycled holder, so it resets weights, clears
 * the merit container and re-sets listeners each time. Every tap on the card, a metric cell or a
 * jump row goes through gotoRN, which copies the item's rawJson, adds teacher, class-type and page
 * keys, and opens the React Native study-status page.
 */
package com.soldador.teacherapp.main.adapter

import android.app.Activity
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.application.Constants
import com.soldador.application.StatisticsDictionary
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.NAStudyInfoFragment
import com.soldador.teacherapp.main.bean.StudyInfoClassListBean.MeritAndDefeat
import com.soldador.teacherapp.main.bean.StudyInfoClassListBean.StudyInfoClassBean
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.util.GSStatisticUtil
import com.soldador.util.StringUtils

import java.text.DecimalFormat

import org.json.JSONException
import org.json.JSONObject

/**
 * classType "0" gets the trial-class layout and "1" the formal-class layout. Any other value
 * leaves the cell layout as inflated or as a previous bind left it.
 */
class StudyInfoAdapter(list: MutableList<StudyInfoClassBean>?, private val classType: String?)
    : BaseQuickAdapter<StudyInfoClassBean, BaseViewHolder>(R.layout.item_study_info, list) {

    companion object {
        /**
         * 答对率指标
         */
        private val LESSON_ANSWER = "6"
        /**
         * 自批情况指标
         */
        private val SELF_CORRECT = "7"
        /**
         * 专注度指标
         */
        private val CONCENTRATION = "12"
        /**
         * Sentinel passed by the whole-card click: gotoRN then removes pageId, so the page opens
         * without scrolling to any metric.
         */
        private val DEFAULT_INDICATOR = "-1"
    }

    /**
     * Layout weights of the submit, average and answer cells as first inflated.
     */
    private var defaultWeights: FloatArray? = null


    /**
     * HTML子串
     */
    private val STRONG_PRE = "<strong>"
    private val STRONG_END = "</strong>"
    private val FONT_RED_PRE = "<font color=#F46E6E>"
    private val FONT_BLUE_PRE = "<font color=#1C9FFF>"
    private val FONT_GRAY_PRE = "<font color=#B2B2B2>"
    private val FONT_END = "</font>"
    /**
     * A percent sign shrunk by three nested small tags and coloured to match the number before it.
     */
    private val PERCENT_RED = FONT_RED_PRE + "<small><small><small>" + "%" + "</small></small></small>" + FONT_END
    private val PERCENT_GRAY = FONT_GRAY_PRE + "<small><small><small>" + "%" + "</small></small></small>" + FONT_END
    private val PERCENT_BLUE = FONT_BLUE_PRE + "<small><small><small>" + "%" + "</small></small></small>" + FONT_END

    /**
     * Clicks on the card itself use the position index into data, so they always open the page for
     * the item now shown at that position.
     */
    init {
        // 点击卡片跳转RN学情页
        setOnItemClickListener { _, _, i ->
            val item = data[i]
            gotoRN(item, DEFAULT_INDICATOR)
            //学情点击进入rn统计
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment::class.java), "at_LrnSt_Card", "")
        }
    }

    /**
     * 跳转到RN的学情页面，并传参数
     */
    private fun gotoRN(classBean: StudyInfoClassBean, indicator: String?) {
        // With no teacher info nothing opens and no extra keys are built.
        if (Constants.teacherInfo == null) return
        // When rawJson is null, params stays null and every put below is skipped.
        val params = classBean.rawJson?.let { JSONObject(it.toString()) }
        try {
            params?.put("teacherId", Constants.teacherInfo!!.teacherId.toString())
            params?.put("userId", Constants.teacherInfo!!.userId.toString())
            // Only "0" maps to the trial code "2". Every other classType, null included, is sent
            // as the formal code "1".
            if (classType == "0") {
                params?.put("classType", "2")//体验班2
            } else {
                params?.put("classType", "1")//正式班1
            }
            // Only indicators "6" and "7" set pagePosition; "12" gets only a pageId. For example,
            // "7" yields pagePosition "1" and pageId "7".
            if (LESSON_ANSWER == indicator) {
                //答对率
                params?.put("pagePosition", "0")
            } else if (SELF_CORRECT == indicator) {
                //自批情况
                params?.put("pagePosition", "1")
            }
            // Any indicator other than "-1" is sent as pageId unchanged. The default removes
            // whatever pageId rawJson may already carry.
            if (DEFAULT_INDICATOR != indicator) {
                params?.put("pageId", indicator)
            } else {
                /*
                 * 默认指标只进入学情页，不滚动到某个指标下，故去除pageId
                 */
                params?.remove("pageId")
            }
        } catch (e: JSONException) {
            // A JSONException leaves params with only the keys put before it, and the page still
            // opens.
            e.printStackTrace()
        }
        // params is a copy of the item's rawJson, so the keys put above do not stay on the bean.
        GSReactActivity.actionStart(mContext as Activity, "StudyingCondition", "" + params)
    }

    /**
     * 收起
     */
    private fun retract(views: ArrayList<View>, studyInfoMore: TextView) {
        // Shows every row collected as hidden. The label turns to 收起 with an up arrow, and convert
        // and the click handler read that label as the expanded state.
        for (iview in views) {
            iview.visibility = View.VISIBLE
        }
        studyInfoMore.text = "收起"
        studyInfoMore.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.mipmap.arrow_up), null)
    }

    /**
     * 展开更多
     */
    private fun expand(studyInfoMore: TextView, views: ArrayList<View>) {
        // Hides the collected rows and sets the label to 更多. convert and the click handler treat
        // that exact text as the collapsed state.
        studyInfoMore.text = "更多"
        studyInfoMore.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.mipmap.arrow_down), null)
        for (iview in views) {
            iview.visibility = View.GONE
        }
    }

    /**
     * merit的数量
     */
    private fun getCount(merit: List<MeritAndDefeat>?): Int {
        // A null list counts as zero, so a missing merit or defect list only lowers the background
        // size.
        return merit?.size ?: 0
    }

    /**
     * 给班级体验情况列表的卡片绑定数据
     */
    override fun convert(helper: BaseViewHolder, item: StudyInfoClassBean) {
        // Views come from a recycled holder and may carry weights, visibility, label text and
        // children from an earlier item. Every such state is set again below.
        val tvAnswerRightRate = helper.getView<TextView>(R.id.tv_study_info_answer_right_rate)
        val tvAvgScore = helper.getView<TextView>(R.id.tv_study_info_avg_score)
        val tvSubmitRightRate = helper.getView<TextView>(R.id.tv_study_info_hw_submit_rate)
        val tvPower = helper.getView<TextView>(R.id.tv_study_info_concentration_score)
        val answerRightRateLayout = helper.getView<View>(R.id.ll_study_info_answer_right_rate)
        val submitRightRateLayout = helper.getView<View>(R.id.ll_study_info_hw_submit_rate)
        val avgScoreLayout = helper.getView<View>(R.id.ll_study_info_avg_score)
        val powerLayout = helper.getView<View>(R.id.ll_study_info_concentration_score)
        //include引入的两个view
        val powerInclude = helper.getView<View>(R.id.include_study_info_concentration_score)
        val rightAnswerInclude = helper.getView<View>(R.id.include_study_info_answer_right_rate)


        // 班级名称填充
        helper.setText(R.id.tv_study_info_class_name, item.className)
        // 班级人数填充
        helper.setText(R.id.tv_study_info_student_count, item.studentNum + "人")
        // 班级学习进度填充
        helper.setText(R.id.tv_study_info_lesson_num, "第" + item.lessonNum + "讲")
        // 班级上课时间填充


        val classTime = StringBuilder()
        // teachingTime must not be null, or the !! throws. Two entries (A, t1) and (B, t2) give "A
        // t1;B  t2", with no semicolon after the last entry.
        val infos = item.teachingTime!!
        var i = 0
        val len = infos.size - 1
        while (i <= len) {
            val info = infos[i]
            if (i == infos.size - 1) {
                classTime.append(info?.teachingType + "  ").append(info?.time)
            } else {
                classTime.append(info?.teachingType + "  ").append(info?.time).append(";")
            }
            i++
        }
        helper.setText(R.id.tv_study_info_class_time, classTime.toString())
        // Formal classes keep all three homework cells. The concentration cell depends on whether
        // the item has AI enabled.
        if (classType == "1") {//正式班才显示
            val weightViews = listOf(submitRightRateLayout, avgScoreLayout, answerRightRateLayout)
            if (defaultWeights == null) defaultWeights = FloatArray(3) { (weightViews[it].layoutParams as LinearLayout.LayoutParams).weight }
            // 课堂专注度
            if ("1" == item.aiStatus) {
                //开通了AI的教师显示专注度item
                powerLayout.visibility = View.VISIBLE
                powerInclude.visibility = View.VISIBLE
                // Restores the first-seen weights, because this holder may last have shown a
                // non-AI item with every weight set to 4f.
                weightViews.forEachIndexed { idx, v -> (v.layoutParams as LinearLayout.LayoutParams).weight = defaultWeights!![idx] }
                val concentrateScore = item.concentrateScore
                // -1.0 means there is no concentration score, shown as a gray "--".
                tvPower.text = if (concentrateScore == -1.0)
                    Html.fromHtml(STRONG_PRE + FONT_GRAY_PRE + "--" + FONT_END + STRONG_END)
                else
                    Html.fromHtml(STRONG_PRE + FONT_BLUE_PRE + StringUtils.removeZero(concentrateScore) + FONT_END + STRONG_END)
                // Set again on each bind so that a recycled cell opens the page for its current
                // item with the concentration indicator.
                powerLayout.setOnClickListener { _ ->
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment::class.java), "at_LrnSt_HmwkAvg", "")
                    gotoRN(item, CONCENTRATION)
                }
            } else {
                //未开通AI的老师不显示专注度item
                powerLayout.visibility = View.GONE
                powerInclude.visibility = View.GONE
                val submitParams = submitRightRateLayout.layoutParams as LinearLayout.LayoutParams//作业提交率
                val avgScoreParams = avgScoreLayout.layoutParams as LinearLayout.LayoutParams//作业均分
                val answerRightParams = answerRightRateLayout.layoutParams as LinearLayout.LayoutParams//答对率

                //因为少了一个专注度，需要重新调整比例
                submitParams.weight = 4f
                avgScoreParams.weight = 4f
                answerRightParams.weight = 4f
            }
        } else if (classType == "0") {//体验班
            // Trial classes hide the right-answer and concentration cells and their include views,
            // so only submit rate and average score remain.
            answerRightRateLayout.visibility = View.GONE//答对率
            powerLayout.visibility = View.GONE//专注度
            rightAnswerInclude.visibility = View.GONE
            powerInclude.visibility = View.GONE
            val submitParams = submitRightRateLayout.layoutParams as LinearLayout.LayoutParams//作业提交率
            val avgScoreParams = avgScoreLayout.layoutParams as LinearLayout.LayoutParams//作业均分
            //因为少了两个，需要重新调整比例
            submitParams.weight = 6f
            avgScoreParams.weight = 6f
        }

        // 答对率跳转
        answerRightRateLayout.setOnClickListener { v ->
            gotoRN(item, LESSON_ANSWER)
            //学情点击进入rn统计
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment::class.java), "at_LrnSt_iClkRate", "")
        }
        // 作业提交率
        submitRightRateLayout.setOnClickListener { v ->
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment::class.java), "at_LrnSt_HmwkSub", "")
            // The submit-rate and average-score cells both open the page on the self-correction
            // indicator "7". Only their click-log keys differ.
            gotoRN(item, SELF_CORRECT)
        }
        // 作业均分
        avgScoreLayout.setOnClickListener { v ->
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment::class.java), "at_LrnSt_HmwkAvg", "")
            gotoRN(item, SELF_CORRECT)
        }

        // 图片指标填充
        // 答对率

        //答对率为-1展现"--"，低于70%展现红色，否则展现蓝色
        //保留整数
        var tmpRightRate: Spanned
        // rightAnswerRate is a fraction; -1.0 means no data. For example, 0.684 gives 68.4, which
        // is formatted to "68", parsed back to an Int and shown in red. 0.85 gives 85 in blue.
        if (-1.0 == item.rightAnswerRate) {
            tmpRightRate = Html.fromHtml(STRONG_PRE + FONT_GRAY_PRE + "--" + FONT_END + STRONG_END)//为-1展现"--"
        } else if (item.rightAnswerRate < 0.7) {
            tmpRightRate = Html.fromHtml(STRONG_PRE + FONT_RED_PRE + (DecimalFormat("0").format(item.rightAnswerRate * 100) + "").toInt() + FONT_END + STRONG_END + PERCENT_RED)
        } else {
            tmpRightRate = Html.fromHtml(STRONG_PRE + FONT_BLUE_PRE + (DecimalFormat("0").format(item.rightAnswerRate * 100) + "").toInt() + FONT_END + STRONG_END + PERCENT_BLUE)//加%
        }
        tvAnswerRightRate.text = tmpRightRate
        // 作业均分
        var tmpAvgScore: Spanned
        // hwAvgScore is a string parsed as an integer twice. Text that is not an integer throws
        // NumberFormatException during the bind. For example, "65" is red, "82" is blue and "-1"
        // is a gray "--".
        if (-1 != Integer.valueOf(item.hwAvgScore)) {
            tmpAvgScore = if (Integer.valueOf(item.hwAvgScore) < 70) {//平均分小于70
                Html.fromHtml(STRONG_PRE + FONT_RED_PRE + item.hwAvgScore + FONT_END + STRONG_END)//平均分展现红色
            } else {
                Html.fromHtml(STRONG_PRE + FONT_BLUE_PRE + item.hwAvgScore + FONT_END + STRONG_END)//平均分展现蓝色
            }
        } else {
            tmpAvgScore = Html.fromHtml(STRONG_PRE + FONT_GRAY_PRE + "--" + FONT_END + STRONG_END)//为-1展现"--"
        }
        tvAvgScore.text = tmpAvgScore
        // 作业提交率
        var tmpCommitRate: Spanned
        // Cases for the commit rate: -1.0 gives "--"; a rate strictly between 0 and 0.5 is red,
        // e.g. 0.3 becomes 30 and then goes through removeZero; exactly 0 is gray with a gray
        // percent; anything else, including 0.5, is blue.
        if (-1.0 == item.hwCommitRate) {
            tmpCommitRate = Html.fromHtml(STRONG_PRE + FONT_GRAY_PRE + "--" + FONT_END + STRONG_END)
        } else if (item.hwCommitRate < 0.5 && item.hwCommitRate > 0) {
            tmpCommitRate = Html.fromHtml(STRONG_PRE + FONT_RED_PRE + StringUtils.removeZero(item.hwCommitRate * 100) + FONT_END + STRONG_END + PERCENT_RED)
        } else if (item.hwCommitRate == 0.toDouble()) {
            tmpCommitRate = Html.fromHtml(STRONG_PRE + FONT_GRAY_PRE + StringUtils.removeZero(item.hwCommitRate * 100) + FONT_END + STRONG_END + PERCENT_GRAY)//加%
        } else {
            tmpCommitRate = Html.fromHtml(STRONG_PRE + FONT_BLUE_PRE + StringUtils.removeZero(item.hwCommitRate * 100) + FONT_END + STRONG_END + PERCENT_BLUE)//加%
        }
        tvSubmitRightRate.text = tmpCommitRate
        // 进度条填充
        val defeats = ArrayList<View>()
        val llStudyInfoRoot = helper.getView<View>(R.id.ll_study_info_root)

        // The merit and defect totals pick the card background: 0 gives the short background, 1
        // the middle one, and 2 or more the long one.
        when (getCount(item.merit) + getCount(item.defect)) {
            0 -> llStudyInfoRoot.setBackgroundResource(R.mipmap.study_info_item_bg)
            1 -> llStudyInfoRoot.setBackgroundResource(R.mipmap.study_info_item_bg_middle)
            2, 3, 4 -> llStudyInfoRoot.setBackgroundResource(R.mipmap.study_info_item_bg_long)
            else -> llStudyInfoRoot.setBackgroundResource(R.mipmap.study_info_item_bg_long)
        }
        val llAccomplishment = helper.getView<ViewGroup>(R.id.ll_study_info_merit_and_defeat)
        // Needed because the container still holds rows from the previous item bound to this
        // holder; without it, rows would pile up.
        llAccomplishment.removeAllViews()
        // Merits are added before defects into the same container. Both calls put their extra rows
        // into the same defeats list, so one toggle shows or hides them together.
        val hasMerits = addMeritAndDefeatViews(item, item.merit, defeats, R.layout.ll_study_info_merit, helper)
        val hasDefeats = addMeritAndDefeatViews(item, item.defect, defeats, R.layout.ll_study_info_defeat, helper)
        // 更多刷新布局
        val flStudyInfoMore = helper.getView<FrameLayout>(R.id.fl_study_info_more)
        val studyInfoMore = helper.getView<TextView>(R.id.tv_study_info_more)
        // Each flag is true only when its list has more than one entry, since only rows after the
        // first can be hidden.
        if (hasMerits || hasDefeats) {
            // The label left on a recycled holder keeps its expanded or collapsed state. The new
            // rows, which start hidden, are kept hidden or shown to match that label.
            if ("更多" == studyInfoMore.text) {
                expand(studyInfoMore, defeats)
            } else {
                retract(defeats, studyInfoMore)
            }
            flStudyInfoMore.visibility = View.VISIBLE
            // The click toggles by reading the label: 更多 shows the rows and anything else hides
            // them.
            flStudyInfoMore.setOnClickListener {
                if ("更多" == studyInfoMore.text) {
                    retract(defeats, studyInfoMore)
                } else {
                    expand(studyInfoMore, defeats)
                }
            }
        } else {
            flStudyInfoMore.visibility = View.GONE
        }
    }

    /**
     * 添加进步或不足的进度条
     *
     * @param item               班级数据
     * @param meritAndDefeatList 数据数组
     * @param footerViews        收起时隐藏的条目
     * @param layoutId           首个条目的布局，标识进步或不足
     * @return 是否有可展开的条目
     */
    private fun addMeritAndDefeatViews(item: StudyInfoClassBean, meritAndDefeatList: List<MeritAndDefeat>?, footerViews: ArrayList<View>,
                                       layoutId: Int, helper: BaseViewHolder): Boolean {
        val layoutInflater = LayoutInflater.from(mContext)
        val llAccomplishment = helper.getView<LinearLayout>(R.id.ll_study_info_merit_and_defeat)
        var addMoreFlag = false
        // A null list adds nothing and reports no hidden rows.
        if (meritAndDefeatList == null) return false
        var i = 0
        val len = meritAndDefeatList.size - 1
        while (i <= len) {
            val meritAndDefeat = meritAndDefeatList[i]
            val accomplishmentItemView: View
            // Only the first entry uses the caller's merit or defect layout and stays visible.
            // Each later entry uses the common layout, starts hidden and is handed to the caller
            // for the toggle.
            if (i == 0) {
                accomplishmentItemView = layoutInflater.inflate(layoutId, llAccomplishment, false)
            } else {
                accomplishmentItemView = layoutInflater.inflate(R.layout.ll_study_info_merit_common, llAccomplishment, false)
                accomplishmentItemView.visibility = View.GONE
                footerViews.add(accomplishmentItemView)
                addMoreFlag = true
            }
            llAccomplishment.addView(accomplishmentItemView)
            val studyInfoJump = accomplishmentItemView.findViewById<TextView>(R.id.tv_study_info_jump)
            studyInfoJump.text = meritAndDefeat.evaluateContent
            // An empty listener still makes the row clickable, so a tap on it is taken by the row
            // and does not reach the card's click.
            if (TextUtils.isEmpty(meritAndDefeat.jumpType) || meritAndDefeat.jumpType == "0") {
                // 不跳转
                accomplishmentItemView.setOnClickListener { }
            } else {
                val studyInfoJumpTip = accomplishmentItemView.findViewById<TextView>(R.id.tv_study_info_jump_tip)
                // The tip is made visible only for rows that jump. Rows are freshly inflated on
                // every bind, so this never leaks to another item.
                studyInfoJumpTip.visibility = View.VISIBLE
                studyInfoJumpTip.text = meritAndDefeat.jumpTip
                // 跳转类型，1：跳转作业提交率，2：跳转作业均分，0：不跳转
                accomplishmentItemView.setOnClickListener { _ ->
                    if ("1" == meritAndDefeat.jumpType) {
                        // 跳转作业提交率
                        gotoRN(item, SELF_CORRECT)
                    } else if ("2" == meritAndDefeat.jumpType) {
                        // Jump types "1" and "2" both open the self-correction indicator. Any
                        // other non-"0" type only logs the click.
                        gotoRN(item, SELF_CORRECT)
                    }
                    //学情点击进入rn统计
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment::class.java), "at_LrnSt_Bar", "")
                }
            }
            i++
        }
        // False when the list has zero or one entry, even though one row was added for a single
        // entry.
        return addMoreFlag
    }
}
