/*
 * Lets a teacher fill in feedback for one lesson: three 1–5 star ratings plus free text, loaded
 * from and saved to the server through GSReq. onCreate reads classId, lessonId and lessonNum from
 * the intent, wires the listeners in initView, then fetches any existing feedback in initData,
 * which lights the saved stars and fills the text. The star fields and feedbackContent are shared
 * state: every listener updates them, and isAllBlankFilled checks them to decide whether the
 * submit button is enabled. Submitting goes through a confirmation dialog and sends TYPE_SUBMIT.
 * Leaving with unsubmitted input offers a SaveDialog that sends TYPE_SAVE, and both successful
 * saves publish a refresh result before finishing.
 */
package com.soldador.teacherapp

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soldador.base.BaseActivity
import com.soldador.base.utils.GSSoftKeyboardManager
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.ViewUtil
import com.soldador.base.view.BoldTextView
import com.soldador.bean.AfterClassFeedbackBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.beikefunction.view.FeedbackStarLinearLayoutV2
import com.soldador.util.net.request.GSReq
import com.soldador.view.EditTextScroll
import com.soldador.view.LessonFeedbackTipsDialog
import com.soldador.view.dialog.SaveDialog
import com.solvadex.base.GSBaseConstants
import com.solvadex.utils.ToastUtil
import com.hjq.toast.ToastUtils
import org.json.JSONObject
import java.util.HashMap

class LessonFeedbackEditActivity : BaseActivity(), GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener {
    /**
     * Kept so the submit dialog can repeat the class, teacher and lesson header; it stays null
     * until initData succeeds, which is why the dialog code reads it with safe calls.
     */
    private var bodyBean: AfterClassFeedbackBean? = null
    /**
     * Each star field holds 0 for unrated or the last rating chosen. It is filled from the server
     * only when the server value is above 0, and otherwise from the star row's listener.
     */
    var courseDifficultyStar: Int = 0
    var studentMasterStar: Int = 0
    var speakerTeachingStar: Int = 0
    private var classId: String = ""
    private var lessonId: String = ""
    private var lessonNum: String = ""
    var feedbackContent: String = ""
    /**
     * Overwritten by body.submitted on load; onBackPressed skips the save prompt only when this
     * equals 1.
     */
    var hasSubmitted: Int? = -1//-1尚未提交 1已经提交
    /**
     * Passed as the type argument of saveAfterClassFeedback: TYPE_SAVE for the draft saved from
     * the back-press dialog, TYPE_SUBMIT for the final submission.
     */
    val TYPE_SAVE = "0"
    val TYPE_SUBMIT = "1"
    /**
     * Built in onCreate with this activity as its listener, which is how onKeyboardShow and
     * onKeyboardHide get called; onKeyboardShow reads it.
     */
    private var mKeyboardManager: GSSoftKeyboardManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_feedback_edit)
        classId = intent.getStringExtra("classId")
        lessonId = intent.getStringExtra("lessonId")
        lessonNum = intent.getStringExtra("lessonNum")
        initView()
        mKeyboardManager = GSSoftKeyboardManager.build(this, this)
        // Runs last so the views it fills exist and the TextWatcher is already attached when the
        // saved text is set.
        initData()
    }

    private fun initData() {
        GSReq.getAfterClassFeedback(classId, lessonId, object : GSJsonCallback<AfterClassFeedbackBean>() {
            override fun onSuccess(body: AfterClassFeedbackBean) {
                bodyBean = body
                // A server value of 0 or less counts as unrated, so the field stays 0 and the row
                // stays unlit.
                if (body.courseDifficultyStar > 0) {
                    courseDifficultyStar = body.courseDifficultyStar
                    findViewById<FeedbackStarLinearLayoutV2>(R.id.ll_feedback_star_difficulty).light(body.courseDifficultyStar)
                }
                if (body.speakerTeachingStar > 0) {
                    speakerTeachingStar = body.speakerTeachingStar
                    findViewById<FeedbackStarLinearLayoutV2>(R.id.ll_feedback_star_course).light(body.speakerTeachingStar)
                }
                if (body.studentMasterStar > 0) {
                    studentMasterStar = body.studentMasterStar
                    findViewById<FeedbackStarLinearLayoutV2>(R.id.ll_feedback_star_student).light(body.studentMasterStar)
                }
                if (!TextUtils.isEmpty(body.feedbackContent)) {
                    feedbackContent = body.feedbackContent!!
                    val editText: EditTextScroll = findViewById(R.id.editText)
                    // setText fires the TextWatcher added in initView, which also refreshes the
                    // character counter and the submit button state.
                    editText.setText(body.feedbackContent)
                }
                findViewById<TextView>(R.id.tv_feedback_class_name).text = body.className
                // Only the first two teacher names are shown, joined by a comma; for example,
                // ["A","B","C"] displays "A,B".
                if (body.teacherNames!!.size > 1)
                    findViewById<TextView>(R.id.tv_feedback_teacher).text = body.teacherNames?.get(0) + ',' + body.teacherNames?.get(1)
                else
                    findViewById<TextView>(R.id.tv_feedback_teacher).text = body.teacherNames?.get(0) ?: ""
                // Formats the header as "Lesson N" followed by the lesson name.
                findViewById<BoldTextView>(R.id.tv_feedback_lesson_name).text = "第${body.lessonNum}讲 ${body.lessonName}"
                findViewById<TextView>(R.id.tv_feedback_student_count).text = "${body.studentNum}人"
                // Only the first teachingTime entry is shown, with its type followed directly by
                // its time.
                findViewById<TextView>(R.id.tv_feedback_class_time).text = "${body.teachingTime?.get(0)?.teachingType}${body.teachingTime?.get(0)?.time}"
                hasSubmitted = body.submitted
            }
        })
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("填写本讲反馈")
        findViewById<Button>(R.id.btn_lesson_feedback_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The rule is checked again at click time. If any of the four fields is missing, a
                // toast says not all required fields are filled, and no dialog is shown.
                if (isAllBlankFilled()) {
                    val lessonFeedbackTipsDialog = LessonFeedbackTipsDialog(this@LessonFeedbackEditActivity, object : LessonFeedbackTipsDialog.ShouldSaveListener {
                        override fun onDoNotSave() {

                        }

                        override fun onSave() {
                            // Final submission: the three stars go as strings together with the
                            // current text, with type TYPE_SUBMIT.
                            GSReq.saveAfterClassFeedback(
                                    classId,
                                    lessonId,
                                    courseDifficultyStar.toString(),
                                    studentMasterStar.toString(),
                                    speakerTeachingStar.toString(),
                                    feedbackContent,
                                    TYPE_SUBMIT,
                                    object : GSReq.ModelCallback<String?>() {
                                        override fun success(result: String?) {
                                            val params: HashMap<String, String> = HashMap()
                                            params["classId"] = classId
                                            params["lessonId"] = lessonId
                                            // Publishes the refresh result before finishing so the
                                            // page being returned to can reload this lesson's
                                            // feedback.
                                            setPageResult()
                                            finish()
                                        }

                                        // On failure the page stays open with its input intact and
                                        // a network error toast.
                                        override fun error() {
                                            super.error()
                                            ToastUtils.show("网络错误")
                                        }
                                    }
                            )
                        }
                    })
                    // The dialog repeats the page header from bodyBean, using the same two-teacher
                    // rule as initData.
                    lessonFeedbackTipsDialog.setText(
                            bodyBean?.className,
                            if ((bodyBean?.teacherNames?.size ?: 0) > 1)
                                bodyBean?.teacherNames?.get(0) + ',' + bodyBean?.teacherNames?.get(1)
                            else
                                bodyBean?.teacherNames?.get(0) ?: "",
                            "第" + bodyBean?.lessonNum + "讲 " + bodyBean?.lessonName
                    )
                    lessonFeedbackTipsDialog.show()
                } else {
                    ToastUtil.showToast("尚未填完所有必填项")
                }
            }
        })
        // Each star row maps a rating of 1–5 to a label, stores the rating and re-evaluates the
        // submit button. A value outside 1–5 leaves the label unchanged but is still stored.
        findViewById<FeedbackStarLinearLayoutV2>(R.id.ll_feedback_star_difficulty).setListener {
            when (it) {
                1 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_difficulty).text = "过于简单"
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_difficulty).text = "相对简单"
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_difficulty).text = "难度适中"
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_difficulty).text = "稍有难度"
                }
                5 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_difficulty).text = "非常困难"
                }
            }
            courseDifficultyStar = it
            findViewById<Button>(R.id.btn_lesson_feedback_submit).isEnabled = isAllBlankFilled()
        }
        // Same pattern for how well students mastered the lesson, stored in studentMasterStar.
        findViewById<FeedbackStarLinearLayoutV2>(R.id.ll_feedback_star_student).setListener {
            when (it) {
                1 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_student).text = "非常不好"
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_student).text = "不太好"
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_student).text = "掌握一般"
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_student).text = "比较好"
                }
                5 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_student).text = "非常好"
                }
            }
            studentMasterStar = it
            findViewById<Button>(R.id.btn_lesson_feedback_submit).isEnabled = isAllBlankFilled()
        }
        // Same pattern for the teaching rating, stored in speakerTeachingStar.
        findViewById<FeedbackStarLinearLayoutV2>(R.id.ll_feedback_star_course).setListener {
            when (it) {
                1 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_course).text = "非常失望"
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_course).text = "准备不足"
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_course).text = "授课一般"
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_course).text = "比较精彩"
                }
                5 -> {
                    findViewById<TextView>(R.id.tv_lesson_feedback_course).text = "非常精彩"
                }
            }
            speakerTeachingStar = it
            findViewById<Button>(R.id.btn_lesson_feedback_submit).isEnabled = isAllBlankFilled()
        }
        // Tapping the background dismisses the keyboard, which in turn triggers onKeyboardHide.
        findViewById<ConstraintLayout>(R.id.constraint_layout).setOnClickListener {
            hideSoftInput(it.windowToken)
        }
        (findViewById<EditTextScroll>(R.id.editText).parent as ViewGroup).isFocusable = true
        (findViewById<EditTextScroll>(R.id.editText).parent as ViewGroup).isFocusableInTouchMode = true
        findViewById<EditTextScroll>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Keeps feedbackContent in sync on every edit. The counter turns red from 450
            // characters on; for example, 460 characters shows a red "460" followed by "/500",
            // while 120 shows plain "120/500".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                feedbackContent = s.toString()
                findViewById<Button>(R.id.btn_lesson_feedback_submit).isEnabled = isAllBlankFilled()
                if ((s?.length ?: 0) >= 450)
                    findViewById<TextView>(R.id.tv_lesson_feedback_text_count).text = Html.fromHtml("<font color=#FF3737>" + s.toString().length + "</font>/500")
                else
                    findViewById<TextView>(R.id.tv_lesson_feedback_text_count).text = "${s?.length}/500"
            }
        })

    }

    /**
     * All four fields are required; for example, text present with stars 3, 0 and 4 gives false
     * because one rating is still 0.
     */
    private fun isAllBlankFilled(): Boolean {
        return (!TextUtils.isEmpty(feedbackContent)
                && courseDifficultyStar > 0
                && studentMasterStar > 0
                && speakerTeachingStar > 0
                )
    }

    /**
     * True as soon as any one field has a value. It is used only to decide whether leaving needs a
     * save prompt.
     */
    private fun hasAnyBlankFilled(): Boolean {
        return (!TextUtils.isEmpty(feedbackContent)
                || courseDifficultyStar > 0
                || studentMasterStar > 0
                || speakerTeachingStar > 0
                )
    }

    override fun onBackPressed() {
        //如果有任意一项已填写 且尚未提交 弹窗询问是否保存
        if (hasAnyBlankFilled() && hasSubmitted != 1) {
            val shouldSaveDialog = SaveDialog(this, object : SaveDialog.ShouldSaveListener {
                override fun onDoNotSave() {
                    // Discarding leaves the page without sending anything.
                    finish()
                }

                override fun onSave() {
                    // Saves a draft with TYPE_SAVE. The page closes only in success; no error
                    // override is given here.
                    GSReq.saveAfterClassFeedback(classId, lessonId,
                            courseDifficultyStar.toString(), studentMasterStar.toString(), speakerTeachingStar.toString(),
                            feedbackContent,
                            TYPE_SAVE,
                            object : GSReq.ModelCallback<String?>() {
                                override fun success(result: String?) {
                                    setPageResult()
                                    finish()
                                }
                            }
                    )
                }
            })
            shouldSaveDialog.show()
        } else {
            // Nothing is filled in, or the feedback has already been submitted, so the back press
            // behaves as usual.
            super.onBackPressed()
        }
    }

    /**
     * Hands a JSON string such as {"lessonNum":"3","refresh":"refreshLessonFeedback"} to
     * GSBaseConstants as this page's result.
     */
    internal fun setPageResult() {
        val jsonObject = JSONObject()
        jsonObject.put("lessonNum", lessonNum)
        jsonObject.put("refresh", "refreshLessonFeedback")
        GSBaseConstants.setPageResult(jsonObject.toString())
    }

    private fun hideSoftInput(token: IBinder?) {
        // A view without a window token has nothing to hide from, so the call is skipped.
        if (token != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Slides the whole layout up so that the edit box sits 75dp below its top. offset = editText.y
     * − 75dp; for example, y = 400px with 75dp = 225px gives an offset of 175, so the layout
     * animates from its current translation to −175 over 100ms. If the box is already within 75dp
     * of the top, the offset is 0 or less and nothing moves.
     */
    override fun onKeyboardShow() {
        val kbHeight = mKeyboardManager?.softKeyboardHeight
        val layoutLoc = IntArray(2)
        val viewY = findViewById<EditTextScroll>(R.id.editText).y
        val offset = viewY - ViewUtil.dp2px(75f)
        findViewById<ConstraintLayout>(R.id.constraint_layout).getLocationOnScreen(layoutLoc)
        if (offset > 0) {
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.constraint_layout), "translationY", *floatArrayOf(findViewById<ConstraintLayout>(R.id.constraint_layout).getTranslationY(), -offset)).setDuration(100).start()
        }
    }

    override fun onKeyboardHide() {
        // Animates back to 0 only when the layout was moved, so a hide with no prior shift starts
        // no animation.
        if (findViewById<ConstraintLayout>(R.id.constraint_layout).getTranslationY() != 0f) {
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.constraint_layout), "translationY", *floatArrayOf(findViewById<ConstraintLayout>(R.id.constraint_layout).getTranslationY(), 0f)).setDuration(100).start()
        }
    }
}
