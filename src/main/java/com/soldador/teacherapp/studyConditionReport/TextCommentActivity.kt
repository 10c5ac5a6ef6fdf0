/*
 * Edits one text field of a student's lesson report, either the teacher's evaluation or the lesson
 * summary, chosen by the "type" extra, and saves it to the server. onCreate reads the ids and
 * existing text from intent extras, then initView sets the title, the length limit and the
 * prefilled text. A text watcher keeps feedbackContent, the save button state and the character
 * counter in step with the text. Saving, from the title button or the back-press dialog, posts the
 * content and closes the screen only on success. Keyboard callbacks slide the layout up and back
 * down.
 */
package com.soldador.teacherapp.studyConditionReport

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.soldador.base.BaseActivity
import com.soldador.base.utils.GSSoftKeyboardManager
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.ViewUtil
import com.soldador.bean.AfterClassFeedbackBean
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.solvadex.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_text_comment.*

import org.json.JSONObject

class TextCommentActivity : BaseActivity(), GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener {


    /**
     * Built in onCreate after initView and registers this activity for the keyboard show and hide
     * callbacks.
     */
    private var mKeyboardManager: GSSoftKeyboardManager? = null

    private var classId: String? = ""
    private var lessonId: String? = ""
    private var lessonNum: String? = ""
    private var studentId: String? = ""
    /**
     * "3" selects the teacher evaluation; any other value, null included, takes the summary path.
     * It is also sent unchanged as "type" when saving.
     */
    private var type: String? = ""
    private var bodyBean: AfterClassFeedbackBean? = null
    private var teacherSummary: String? = ""
    private var teacherComment: String? = ""

    /**
     * Tracks the live text; back press compares it with initContent, which is captured once after
     * prefilling, to decide whether to offer saving.
     */
    var feedbackContent = ""
    var initContent = ""

    val TYPE_TEACHER_EVALUATE:String = "3" //老师评价
    val TYPE_LESSON_SUMMARY:String = "5"    //本讲总结


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_text_comment)
        classId = intent.getStringExtra("classId")
        lessonId = intent.getStringExtra("lessonId")
        lessonNum = intent.getStringExtra("lessonNum")
        studentId = intent.getStringExtra("studentId")
        type = intent.getStringExtra("type")

        teacherSummary = intent.getStringExtra("teacherSummary")
        teacherComment = intent.getStringExtra("teacherComment")

        initView()
        mKeyboardManager = GSSoftKeyboardManager.build(this, this)
        initData()
    }

    override fun initView() {
        super.initView()
        //本讲总结  老师评价
        if (TYPE_TEACHER_EVALUATE == type) {
            titleController.setTitleText("文字评价")
            editText.setText(teacherComment)
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        } else {
            titleController.setTitleText("本讲总结")
            editText.setText(teacherSummary)
            editText.hint = ""
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
        }


        titleController.setRightTitleText(
            R.drawable.selector_titlebar_btn,
            "保存",
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    saveContentAndFinish(null)
                }
            }
        )
        constraint_layout.setOnClickListener {
            hideSoftInput(it.windowToken)
        }

        (editText.parent as ViewGroup).isFocusable = true
        (editText.parent as ViewGroup).isFocusableInTouchMode = true

        // Read after setText, so both fields start equal to the prefilled text; a missing extra
        // leaves them empty.
        initContent = editText.text.toString()
        feedbackContent = editText.text.toString()

        showTextLength(editText.text.toString())

        // Save starts disabled when there is no prefilled text and is re-enabled by the watcher as
        // soon as any text exists.
        titleController.tv_right.isEnabled = !TextUtils.isEmpty(initContent)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int,
                count: Int
            ) {

                feedbackContent = s.toString()
                //内容不为空时，保存按钮可点击
                titleController.tv_right.isEnabled = s.toString().length != 0
                LogUtil.d(
                    "getTitleController().tv_right.isEnabled==" + titleController.tv_right.isEnabled + "===" + feedbackContent

                )
                showTextLength(s)
            }

        })

    }

    /**
     * Writes "count/limit" to the counter and turns the count red within ten characters of the
     * limit. For example, 195 characters of an evaluation shows a red 195 of 200, while the
     * summary turns red from 490 of 500.
     */
    private fun showTextLength(s: CharSequence?) {
        val equals = TYPE_TEACHER_EVALUATE == type

        if (equals) {
            if ((s?.length ?: 0) >= 190) {
                tv_lesson_feedback_text_count.text =
                    Html.fromHtml("<font color=#FF3737>" + s.toString().length + "</font>/200")
            } else {
                tv_lesson_feedback_text_count.text = "${s?.length}/200"
            }
        } else {
            if ((s?.length ?: 0) >= 490) {
                tv_lesson_feedback_text_count.text =
                    Html.fromHtml("<font color=#FF3737>" + s.toString().length + "</font>/500")
            } else {
                tv_lesson_feedback_text_count.text = "${s?.length}/500"
            }
        }
    }


    override fun onBackPressed() {
        LogUtil.d(
            "feedbackContent=" + feedbackContent + "initContent=" + initContent
        )
        // Typing and then reverting to the original text counts as unchanged, so the screen closes
        // without asking.
        if (feedbackContent != initContent) {
            ConfirmDialog(this,
                object : ConfirmDialog.ShouldSaveListener2 {
                    // Leaves without saving.
                    override fun onDiscard(dialog: ConfirmDialog) {
                        finish()
                        dialog.dismiss()
                    }

                    // The dialog is dismissed only after a successful save, inside
                    // saveContentAndFinish.
                    override fun onConfirm(dialog: ConfirmDialog) {
                        saveContentAndFinish(dialog)
                    }

                    override fun onCancel() {

                    }
                }, R.layout.dialog_highlight_delete).show()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * With empty content it shows a toast and sends nothing. Otherwise it posts the ids, type and
     * content. On success it refreshes the highlights page, finishes, and dismisses the dialog if
     * one was passed; the dialog is null when called from the title button. No failure handler is
     * given here, so on failure the screen stays open.
     */
    private fun saveContentAndFinish(dialog: ConfirmDialog?) {
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtil.showToast("内容不能为空")
            return
        }
        val param = JSONObject()
        param.put("classId", classId)
        param.put("lessonId", lessonId)
        param.put("studentId", studentId)
        param.put("type", type)
        param.put("content", feedbackContent)
        GSReqMainPage.saveOrUpdate(param, object : GSReq.ModelCallback<String>() {
            override fun success(result: String) {
                HighlightsActivity.refreshH5()
                finish()
                dialog?.dismiss()
            }
        })
    }


    /**
     * Does nothing when the view has no window token.
     */
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Shifts the whole layout up so the edit text sits 75dp from the top. For example, with the
     * edit text at y = 300px and 75dp = 225px, the layout moves up by 75px. If the edit text is
     * already within 75dp of the top, nothing moves.
     */
    override fun onKeyboardShow() {
        val keyboardHeight = mKeyboardManager?.getSoftKeyboardHeight()
        val position =
            editText.y - ViewUtil.dp2px(75f)
        val loc = IntArray(2)
        val layout = constraint_layout
        layout.getLocationOnScreen(loc)
        if (position > 0) {
            val oa = ObjectAnimator.ofFloat(
                constraint_layout,
                "translationY", constraint_layout.translationY,
                -position
            )
            oa.duration = 100
            oa.start()
        }
    }

    /**
     * Animates back only when the layout is currently shifted.
     */
    override fun onKeyboardHide() {
        if (constraint_layout.translationY != 0f) {
            val oa = ObjectAnimator.ofFloat(
                constraint_layout,
                "translationY", constraint_layout.translationY,
                0f
            )
            oa.duration = 100
            oa.start()
        }
    }

    private fun initData() {

    }

}
