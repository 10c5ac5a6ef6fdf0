/*
 * A teacher writes a summary of one lesson on this screen: lesson details arrive as Intent extras,
 * fill the header views, and the content extra prefills the text box. Every text change copies the
 * box into feedbackContent, which the submit and quote buttons read. Submitting saves through
 * GSReq, sets a refresh key and closes the screen. Sharing starts a save without waiting for its
 * reply, then opens WXEntryActivity with a ShareBean. Keyboard callbacks from
 * GSSoftKeyboardManager slide the layout up and back.
 */
package com.soldador.teacherapp

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.soldador.application.Constants
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.utils.GSSoftKeyboardManager
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.ViewUtil
import com.soldador.base.view.BoldTextView
import com.soldador.bean.ShareBean
import com.soldador.teacherapp.wxapi.WXEntryActivity
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import com.solvadex.base.GSBaseConstants
import com.solvadex.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_lesson_summary.*

class LessonSummaryActivity : BaseActivity(), GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener {

    private var mKeyboardManager: GSSoftKeyboardManager? = null
    private var classId: String? = ""
    private var lessonId: String? = ""
    private var lessonNum: String? = ""
    private var classTypeId: String? = ""
    private var lessonName: String? = ""
    private var studentNum: String? = ""
    private var dataStr: String? = ""
    private var teacherName: String? = ""
    private var className: String? = ""
    private var content: String? = ""
    // Mirrors the edit box through the TextWatcher set up in initView, so it starts empty and is
    // only current after a text change; the quote button puts it in front of fetched text.
    var feedbackContent: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_summary)
        // A missing extra gives null, and the templates in initData then print it literally, e.g.
        // a null lessonNum shows 第null讲.
        classId = intent.getStringExtra("classId")
        lessonId = intent.getStringExtra("lessonId")
        lessonNum = intent.getStringExtra("lessonNum")
        classTypeId = intent.getStringExtra("classTypeId")
        lessonName = intent.getStringExtra("lessonName")
        className = intent.getStringExtra("className")
        studentNum = intent.getStringExtra("studentNum")
        dataStr = intent.getStringExtra("dateStr")
        teacherName = intent.getStringExtra("teacherNames")
        content = intent.getStringExtra("content")

        // initView must run before initData, because the setText in initData fires the TextWatcher
        // registered in initView, which is what copies the content extra into feedbackContent.
        initView()
        // Registers this activity as the listener for onKeyboardShow and onKeyboardHide.
        mKeyboardManager = GSSoftKeyboardManager.build(this, this)
        initData()
    }

    private fun initData() {
        val tvClassName: TextView = findViewById(R.id.tv_feedback_class_name)
        tvClassName.text = className
        val tvLessonName: BoldTextView = findViewById(R.id.tv_feedback_lesson_name)
        tvLessonName.text = """第${lessonNum}讲 $lessonName"""
        val tvStudentNum: TextView = findViewById(R.id.tv_feedback_student_count)
        tvStudentNum.text = """${studentNum}人"""
        val tvDataStr: TextView = findViewById(R.id.tv_feedback_class_time)
        tvDataStr.text = dataStr
        val tvTeacherName: TextView = findViewById(R.id.tv_feedback_teacher)
        tvTeacherName.text = teacherName
        // Null or empty content leaves the box untouched, so feedbackContent stays empty and the
        // counter keeps its layout text.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content)
        }
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("本讲总结")
        titleController.setRightTitleImageView(R.drawable.share) {
            // Checks the box text directly rather than feedbackContent; the two match once any
            // text change has run.
            if (TextUtils.isEmpty(editText.text.toString())) {
                ToastUtil.show(this@LessonSummaryActivity, "内容为空，不可分享")
                return@setRightTitleImageView
            }
            // save() only starts the request, so sharing goes on without its reply, and the save
            // is sent even when WeChat is missing.
            save()//保存并分享
            if (!AppInfo.isWeixinAvilible(this)) {
                ToastUtil.show(this@LessonSummaryActivity, "没有安装微信，请安装微信")
                return@setRightTitleImageView
            }
            val mShareBean = ShareBean()
            mShareBean.title = "爱学习"
            mShareBean.desc = editText.text.toString()
            mShareBean.description = editText.text.toString()
            // The share data is passed through Constants rather than the Intent; the extra only
            // tells WXEntryActivity that the share comes from content.
            Constants.setShareBean(mShareBean)
            val intent = Intent(mContext, WXEntryActivity::class.java)
            intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_CONTENT")
            startActivity(intent)
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(LessonSummaryActivity::class.java), "JSD_252")
        }
        rl_quote_previous_lesson.setOnClickListener { view: View? ->
            GSReq.lectureSummary_quote(lessonId, classTypeId, classId, object : GSReq.ModelCallback<String?>() {
                override fun success(result: String?) {
                    editText.setText(feedbackContent + result.orEmpty())
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(LessonSummaryActivity::class.java), "JSD_253")
                }
            })
        }
        btn_lesson_summary_submit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The check uses feedbackContent, the last text the watcher saw, not a fresh read
                // of the box.
                if (!TextUtils.isEmpty(feedbackContent)) {
                    GSReq.lectureSummary_saveOrUpdate(classId, lessonId, classTypeId, feedbackContent, object : GSReq.ModelCallback<String?>() {
                        override fun success(result: String?) {
                            // Stores the refresh key in GSBaseConstants before the screen closes.
                            setPageResult()
                            finish()
                            ToastUtil.showToast("保存成功")
                        }

                        override fun error() {
                            super.error()
                            ToastUtil.showToast("网络错误")
                        }
                    })
                } else {
                    ToastUtil.showToast("内容为空，不可保存")
                }
            }
        })

        // Tapping the background hides the keyboard; hideSoftInput ignores a null window token.
        constraint_layout.setOnClickListener { view ->
            hideSoftInput(view.windowToken)
        }
        (editText.parent as ViewGroup).isFocusable = true
        (editText.parent as ViewGroup).isFocusableInTouchMode = true
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                feedbackContent = s.toString()
                // Below 450 characters the count is plain, e.g. "12/500"; from 450 on the number
                // turns red, e.g. a red 460 followed by /500.
                if ((s?.length ?: 0) < 450) {
                    tv_lesson_feedback_text_count.text = "" + s?.length + "/500"
                } else {
                    tv_lesson_feedback_text_count.text = Html.fromHtml("<font color=#FF3737>${s.toString().length}</font>/500")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun save() {
        // Sends feedbackContent without handling the reply and sets no refresh key, unlike the
        // submit button.
        GSReq.lectureSummary_saveOrUpdate(classId, lessonId, classTypeId, feedbackContent, object : GSReq.ModelCallback<String?>() {
            override fun success(result: String?) {
            }
        })
    }

    private fun setPageResult() {
        GSBaseConstants.setPageResult("refreshSummarizeLessonList")
    }

    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    public override fun onKeyboardShow() {
        val softKeyboardHeight = mKeyboardManager?.softKeyboardHeight
        // The shift is the box's y within its parent minus 75dp, e.g. y=400px and 75dp=150px gives
        // a 250px upward move; a box within 75dp of the top moves nothing.
        var editTextHeight: Float = editText.y
        editTextHeight -= ViewUtil.dp2px(75f)
        val location: IntArray = IntArray(2)
        constraint_layout.getLocationOnScreen(location)
        // move the layout up so the edit box stays visible above the keyboard
        val keyboardOffset = editTextHeight
        if (keyboardOffset > 0) {
            // Animates from the current translation, so a second show while already shifted moves
            // to the same target without a jump.
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(constraint_layout, "translationY", constraint_layout.translationY, -keyboardOffset)
            animator.duration = 100
            animator.start()
        }
    }

    public override fun onKeyboardHide() {
        // Skipped when the layout is already at rest, so no zero-distance animation runs.
        if (constraint_layout.translationY != 0F) {
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(constraint_layout, "translationY", constraint_layout.translationY, 0f)
            animator.duration = 100
            animator.start()
        }
    }


}
