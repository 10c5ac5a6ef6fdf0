/*
 * Builds a shareable ranking image of submitted homework for one class and lesson, then hands it
 * to WXEntryActivity. On create it reads the class, lesson and pass-line extras and requests
 * ranking data. The callback adds one row per student plus a bottom layout to the share container
 * and sizes the background views. The title button renders the fl_share_view to a bitmap on the
 * main thread and compresses it on a worker thread. The resulting file path is stored in
 * WXEntryActivity before that screen is launched, so the data must have loaded and been laid out
 * before sharing.
 */
package com.soldador.teacherapp.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.ViewUtil
import com.soldador.base.view.BoldTextView
import com.soldador.bean.ShareHomeworkBean
import com.soldador.bean.ShareHomeworkBean.Student
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.wxapi.WXEntryActivity
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.soldador.view.CircleImageView
import com.solvadex.utils.BitmapUtil
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * 作业提交榜单预览与分享页面
 */
class ShareHomeworkSubmittedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView( R.layout.activity_self_enhance)
        val shareType = intent.getStringExtra(EXTRA_SHARE_TYPE)
        val classId = intent.getStringExtra(EXTRA_SHARE_CLASSID)
        val lessonId = intent.getStringExtra(EXTRA_SHARE_LESSONID)
        // The pass-line key comes from ShareHomeworkActivity, while the other keys come from this
        // companion object.
        val passLine = intent.getStringExtra(ShareHomeworkActivity.EXTRA_SHARE_PASSLINE)
        initView()
        // The class, lesson and pass-line extras go into non-null String parameters, so a missing
        // extra throws at this call.
        requestDataAndSetUI(shareType, classId, lessonId, passLine)

        titleController.setTitleText("榜单预览")
        // The click logs a statistics event first, then shares only if the app check passes;
        // otherwise it just shows a toast.
        titleController.setRightTitleText("分享到微信") {
            GSStatisticUtil.collectClickLog(StatisticsDictionary
                    .getNativePageId(ShareHomeworkSubmittedActivity::class.java),
                    "at_RankPrvw_Share",
                    "Fsubmit")

            if (!AppInfo.isWeixinAvilible(mContext)) {
                ToastUtil.show(mContext, "系统检测到您当前还未安装微信，暂时无法分享")
            } else {
                // The extra tells WXEntryActivity where the share came from; the intent is
                // launched only after compression succeeds.
                val intent = Intent(mContext, WXEntryActivity::class.java)
                intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_HOMEWORK")
                SVProgressHUD.show(mContext)
                // This runs on the main thread. The whole fl_share_view is captured,
                // including the bottom layout and background sized in requestDataAndSetUI.
                // It has to be laid out first, because a zero width or height makes
                // Bitmap.createBitmap throw.
                val bitmap = loadBitmapFromView(findViewById<RelativeLayout>(R.id.fl_share_view))
                // Compression runs off the main thread. Each outcome dismisses the progress HUD on
                // the UI thread, either directly or through a posted runnable.
                object : Thread() {
                    override fun run() {
                        // The null assertion holds here because loadBitmapFromView returns null
                        // only when the view lookup failed.
                        BitmapUtil.comp(this@ShareHomeworkSubmittedActivity, bitmap!!,  object : OnCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(file: File?) {
                                // A null or missing output file counts as a failure, just like
                                // onError.
                                if (file == null || !file.exists()) {
                                    ToastUtil.showToast("压缩失败")
                                    runOnUiThread { SVProgressHUD.dismiss(mContext) }
                                } else {
                                    //传递参数然后 调用startActivity
                                    WXEntryActivity.setShareBitmap(file.toString())
                                    // The path must be stored before launch so WXEntryActivity can
                                    // read it. Posting to a view moves the launch and HUD
                                    // dismissal back onto the main thread.
                                    val includeLayout = findViewById<LinearLayout>(R.id.ll_share_container)
                                    includeLayout.post {
                                        mContext.startActivityForResult(intent, REQUESTCODE_SHARE)
                                        SVProgressHUD.dismiss(mContext)
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {
                                runOnUiThread {
                                    SVProgressHUD.dismiss(mContext)
                                    ToastUtil.showToast("压缩失败")
                                }
                            }
                        })
                    }
                }.start()

            }
        }

    }

    private fun requestDataAndSetUI(shareType: String?, classId: String, lessonId: String, passLine: String) {
        // The share type sent is always the fixed submitted-homework type, whatever shareType was
        // passed in.
        GSReq.share_shareInfo("SHARE_HOMEWORK_SUBMITTED",
                classId, lessonId, passLine,
                object : GSJsonCallback<ShareHomeworkBean>() {
                    override fun onSuccess(body: ShareHomeworkBean) {
                        val inflater = LayoutInflater.from(this@ShareHomeworkSubmittedActivity)

                        // With students, the bottom layout is appended after the last row in the
                        // container. With an empty or missing list, it is placed inside
                        // fl_share_view, directly below the former background.
                        if (LangUtil.isNotEmpty(body.studentList)) {
                            setStudentListV2(inflater, body.studentList!!)
                            val layoutInflater = inflater.inflate(R.layout.ll_share_student_item_with_rank_original_bottom,
                                    findViewById<LinearLayout>(R.id.ll_share_container), false)
                            findViewById<LinearLayout>(R.id.ll_share_container).addView(layoutInflater)
                        } else {
                            val layoutInflater = inflater.inflate(R.layout.ll_share_student_item_with_rank_original_bottom,
                                    findViewById(R.id.fl_share_view) as RelativeLayout, false)
                            val layoutParams: RelativeLayout.LayoutParams = layoutInflater.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.addRule(RelativeLayout.BELOW,R.id.v_share_former_bg)
                            findViewById<RelativeLayout>(R.id.fl_share_view).addView(layoutInflater)
                        }

                        findViewById<BoldTextView>(R.id.tv_share_class_name).text = body.className
                        findViewById<TextView>(R.id.tv_share_lesson_name).text = body.lessonName

                        // The height scales from the measured width by 1440/1125, multiplying
                        // before the integer division. For example, a width of 750 gives 960 and a
                        // width of 1125 gives 1440. An unmeasured view (width 0) gets height 0.
                        findViewById<ImageView>(R.id.v_share_former_bg).layoutParams.height = findViewById<ImageView>(R.id.v_share_former_bg).measuredWidth * 1440 / 1125
                        findViewById<ImageView>(R.id.v_share_former_bg).requestLayout()

                        // The placeholder is 92% of the screen width, truncated. For example, a
                        // 1080 px screen gives 993.
                        val placeHolderHeight = (ViewUtil.getScreenWidth(this@ShareHomeworkSubmittedActivity) * 0.92f).toInt()
                    (findViewById<View>(R.id.v_place_holder)as View).layoutParams.height = placeHolderHeight
                        (findViewById<View>(R.id.v_place_holder)as View).requestLayout()
                        LogUtil.d(TAG + "height" + placeHolderHeight + " screen width" + ViewUtil.getScreenWidth(this@ShareHomeworkSubmittedActivity) + "screen height" + ViewUtil.getScreenHeight(this@ShareHomeworkSubmittedActivity))
                    (findViewById<View>(R.id.v_share_hinder_bg)as View).setBackgroundColor(Color.parseColor("#ffe8d3"))
                        (findViewById<View>(R.id.v_share_hinder_bg)as View).post {
                            // The target height is the screen height minus 46dp plus the status
                            // bar. For example, 1920 − 138 + 72 = 1854 px at 3x density.
                            val layout_height = ViewUtil.getScreenHeight(this@ShareHomeworkSubmittedActivity) - TypeValue.dp2px(46f) + ViewUtil.getStatusBarHeight()
                            var container_height  = findViewById<LinearLayout>(R.id.ll_share_container).measuredHeight
                            // The container height is raised to at least that target. The hinder
                            // background then fills what remains below the former background: for
                            // a 1500 px container and a 1382 px former background, 1854 − 1382 =
                            // 472.
                            if(layout_height>container_height){
                                container_height = layout_height
                            }

                            (findViewById<View>(R.id.v_share_hinder_bg)as View).layoutParams.height = container_height -  findViewById<ImageView>(R.id.v_share_former_bg).measuredHeight
                            findViewById<View>(R.id.v_share_hinder_bg).requestLayout()
                        }

                    }
                })

    }

    /**
     * List order is taken as the ranking: positions 0, 1 and 2 get badges 1, 2 and 3, and later
     * positions get none.
     */
    private fun setStudentListV2(inflater: LayoutInflater, list: MutableList<Student>) {
        for ((index, student) in list.withIndex()) {
            val layoutInflater = setShareItemV2(inflater, student)
            val continuousFullScoreOrShortWishTV = layoutInflater.findViewById(R.id.tv_continuous_full_score_or_progress) as TextView
            val concentrationRankIV = layoutInflater.findViewById(R.id.iv_concentration_rank) as ImageView


            //设置 连续满分 争分提醒
            if (student.tipNum != null && student.tipNum!!.toInt() > 1) {
                // This is reached only when tipNum parses as an integer greater than 1. A
                // non-integer string throws, and a null or 1 leaves the label hidden.
                continuousFullScoreOrShortWishTV.visibility = View.VISIBLE
                continuousFullScoreOrShortWishTV.text = "连续满分x" + student.tipNum!!
            }

            //设置 专注度排列
            if (notCorrected(student) && notSubmitted(student)) {
                //既未提交又未订正  则不显示专注度排列
            } else {
                // The badge is skipped only when both scores are −1. A student who submitted but
                // has not corrected still gets a badge.
                when (index) {
                    2 -> {
                        concentrationRankIV.visibility = View.VISIBLE
                        concentrationRankIV.setImageResource(R.mipmap.share_rank_red_3)
                    }
                    1 -> {
                        concentrationRankIV.visibility = View.VISIBLE
                        concentrationRankIV.setImageResource(R.mipmap.share_rank_red_2)
                    }
                    0 -> {
                        concentrationRankIV.visibility = View.VISIBLE
                        concentrationRankIV.setImageResource(R.mipmap.share_rank_red_1)
                    }
                }
            }


            // Rows are added in list order, ahead of the bottom layout that requestDataAndSetUI
            // appends afterwards.
            findViewById<LinearLayout>(R.id.ll_share_container).addView(layoutInflater)
        }
    }

    /**
     * A null firstScore counts as submitted; only a value parsing to −1 means not submitted.
     */
    private fun notSubmitted(student: Student): Boolean {
        if (student.firstScore!=null && student.firstScore!!.toFloat() == -1.0f){
            return true
        }
        return false
    }

    /**
     * The same −1 rule applies to score, meaning not yet corrected; null returns false.
     */
    private fun notCorrected(student: Student): Boolean {
        if (student.score!=null && student.score!!.toFloat() == -1.0f){
            return true
        }
        return false
    }

    private fun setShareItemV2(inflater: LayoutInflater, student: Student): View {
        // The row is inflated with the container as parent so it gets matching layout params, but
        // it is not attached; the caller adds it.
        var shareItem = inflater.inflate(R.layout.ll_share_student_item_with_rank_original, findViewById<LinearLayout>(R.id.ll_share_container), false)
        val studentRoundImg = shareItem.findViewById(R.id.iv_share_student_icon) as CircleImageView
        val studentNameTV = shareItem.findViewById(R.id.tv_share_student_name) as TextView
        val studentScoreTV = shareItem.findViewById(R.id.tv_share_student_score) as TextView
        val studentOriginalScoreTV = shareItem.findViewById(R.id.tv_share_student_score_original) as TextView
        ImageLoaderUtils.setImageViewResource(studentRoundImg, student.iconUrl, R.mipmap.icon_default_head2)
        studentNameTV.text = student.studentName

        // Both scores are asserted non-null here, so a null score throws even though notCorrected
        // tolerates null.
        if (student.score!!.toFloat() == -1f){
            studentScoreTV.text = Html.fromHtml("<small><small>未订正</small></small>")
        }else{
            studentScoreTV.text = getSpannedScore(student.score,true,studentScoreTV)
        }

        // The original score shows the not-submitted label at −1; otherwise it is formatted
        // without the progress sizing rules.
        if (student.firstScore!!.toFloat() == -1f){
            studentOriginalScoreTV.text = Html.fromHtml("<small><small>未提交</small></small>")
        }else{
            studentOriginalScoreTV.text = getSpannedScore(student.firstScore,false,studentOriginalScoreTV)
        }

        return shareItem
    }

    /**
     * The result is built as HTML: the bold score followed by a three-step smaller unit character.
     * Only the progress path may change the text size.
     */
    private fun getSpannedScore(scoreStr: String?, sholudUseProgressItem: Boolean, tv_share_student_score:TextView): Spanned {
        var spanned: Spanned
        if (sholudUseProgressItem){
            // A decimal above 10, or exactly 100, switches the view to 22sp. For example, "85.5"
            // and "100" qualify, but "9.5" and "85" keep the layout's size.
            val flag = scoreStr!!.contains(".") && scoreStr.toDouble() > 10
            if (flag || scoreStr.toFloat() == 100f) {
                spanned = Html.fromHtml("<b>$scoreStr</b><small><small><small>分</small></small></small>")
                tv_share_student_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            } else {
                val stringBuilder = StringBuilder()
                // A single-digit score such as "8" gets a space before the unit, while "85" does
                // not.
                if (scoreStr.length == 1) {
                    stringBuilder.append("<b>" + scoreStr + "</b> <small><small><small>分</small></small></small>")
                } else {
                    stringBuilder.append("<b>" + scoreStr + "</b><small><small><small>分</small></small></small>")
                }
                spanned = Html.fromHtml(stringBuilder.toString())
            }
        }else{
            // The original score always uses the plain bold-plus-unit form, with no size change.
            spanned = Html.fromHtml("<b>$scoreStr</b><small><small><small>分</small></small></small>")
        }
        return spanned
    }

    /**
     * The share result for REQUESTCODE_SHARE is not handled here; the call only delegates to the
     * base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    companion object {

        /**
         * This request code is passed when launching WXEntryActivity for the share.
         */
        val REQUESTCODE_SHARE = 123
        private val EXTRA_SHARE_TYPE = "shareKey"
        private val EXTRA_SHARE_CLASSID = "classId"
        private val EXTRA_SHARE_LESSONID = "lessonId"



        /**
         * The view is drawn into a new bitmap matching its current size, so it must already be
         * laid out.
         */
        @JvmStatic
        fun loadBitmapFromView(v: View?): Bitmap? {
            if (v == null) {
                return null
            }
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            val screenshot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.RGB_565)
            val c = Canvas(screenshot)
            // Shifting by the negative scroll offsets puts the currently scrolled-to content at
            // the bitmap's origin.
            c.translate((-v.scrollX).toFloat(), (-v.scrollY).toFloat())
            v.draw(c)
            return screenshot
        }
    }

}
