/*
 * Collects the details of an essay before sending it for automatic correction: the title and body
 * are prefilled from scanned pages in the intent, and a first request loads the essay types, the
 * classes and a default full score. Picking a class sends a second request that fills the student
 * dialog and refreshes the full score. Each text edit and selection calls disableBtn to enable or
 * disable the submit button. correct then checks the form again, submits it, opens the result web
 * page, finishes the screen and posts an event. Keyboard callbacks slide the form up so it stays
 * visible above the keyboard.
 */
package com.soldador.teacherapp.AIEssayCorrect

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.soldador.application.Constants
import com.soldador.application.ConstantsH5
import com.soldador.base.BaseActivity
import com.soldador.base.utils.GSSoftKeyboardManager
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.NoSchemeDispatcher
import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.AIEssayCorrect.adapter.AIEssayInfoGradeAdapter
import com.soldador.teacherapp.AIEssayCorrect.adapter.AIEssayInfoTypeAdapter
import com.soldador.teacherapp.AIEssayCorrect.bean.AIEssayInfo
import com.soldador.teacherapp.AIEssayCorrect.bean.FinishUploadEssayActivityEvent
import com.soldador.teacherapp.AIEssayCorrect.bean.ScanResultBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration
import com.soldador.util.net.request.GSReq
import com.soldador.view.WheelDialogAIEssay
import com.soldador.view.WheelDialogAIEssayStudent
import com.solvadex.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_ai_essay_info.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the keyboard listener passed to GSSoftKeyboardManager and as the TextWatcher for its own
 * title, content and score fields.
 */
class AIEssayInfoActivity : BaseActivity(), GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener,
        TextWatcher {


    // 统一管理键盘
    private var mKeyboardManager: GSSoftKeyboardManager? = null
    /**
     * These three are set only by the class and student dialogs; correct and isFormValid treat a
     * null or empty value as not selected.
     */
    var studnetName: String? = null
    var classId: String? = null
    var studentId: String? = null

    // 作文类型
    var typeAdapter: AIEssayInfoTypeAdapter? = null

    //  年级
    var gradeAdapter: AIEssayInfoGradeAdapter? = null

    //班级的 dialog
    protected var wheelDialogClass: WheelDialogAIEssay? = null

    //学生的 dialog
    protected var wheelDialogStudent: WheelDialogAIEssayStudent? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_essay_info)
        // Built after setContentView, so the manager is attached to the inflated layout before
        // initView registers the other listeners.
        mKeyboardManager = GSSoftKeyboardManager.build(this, this)
        initView()
    }

    /**
     * Each keystroke in the title, content or score field checks the submit button again.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        disableBtn()
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun initView() {
        super.initView()
        getTitleController().setTitleText("填写作文信息")

        //      1.  提前填入 扫描出来的 作文标题和作文内容
        val scanResultList = intent.getSerializableExtra("scanResultList") as HashMap<Int, ScanResultBean>
        if (!scanResultList.isEmpty()) {
            var essayContent = ""
            if (!TextUtils.isEmpty(scanResultList.get(0)?.title)) {
                et_essay_title.setText(scanResultList.get(0)?.title)
            }

            val size = scanResultList.size
            if (size > 0) {
                for (position in 0 until size) {
                    essayContent += scanResultList[position]?.content
                }
            }
            et_essay_content.setText(essayContent)

        }


        // The watchers are registered after the prefill, so those setText calls do not reach
        // disableBtn.
        et_essay_title.addTextChangedListener(this)
        et_essay_content.addTextChangedListener(this)
        et_essay_score_setting.addTextChangedListener(this)



        //1 作文类型和班级的数据
        //-1代表初始化
        GSReq.compositionCorrect_modify("-1", object : GSJsonCallback<AIEssayInfo>() {
            override fun onSuccess(body: AIEssayInfo) {

                val layoutManager = GridLayoutManager(this@AIEssayInfoActivity, 5)
                val layoutManagerType = GridLayoutManager(this@AIEssayInfoActivity, 5)

                val screenWidth = ViewUtil.getScreenWidth(this@AIEssayInfoActivity)
                // Screen width minus five 59dp cells and 32dp of padding, split over the four gaps
                // between five columns. With a 1080px screen at density 3: (1080 - 885 - 96) / 4 =
                // 24px, using integer division.
                val itemWidth: Int = (screenWidth - ViewUtil.dp2px(59f) * 5 - ViewUtil.dp2px(32f)) / 4

                // 满分进行初始化
                if ("-1" != body.teacherSetUpScore) {
                    et_essay_score_setting.setText(body.teacherSetUpScore)
                } else {

                    et_essay_score_setting.setText("")
                }

                typeAdapter = AIEssayInfoTypeAdapter(body.compositionTypeList!!)
                rv_essay_type.layoutManager = layoutManagerType
                rv_essay_type.adapter = typeAdapter
                rv_essay_type.addItemDecoration(SpaceItemDecoration(itemWidth))

                //3-1 =====学生的 dialog
                wheelDialogStudent = WheelDialogAIEssayStudent(object : WheelDialogAIEssayStudent.ChooseSubjectListener {
                    override fun onChooseed(subject: AIEssayInfo.Student) {
                        et_essay_student_name.text = subject.studentName
                        this@AIEssayInfoActivity.studentId = subject.studentId
                        this@AIEssayInfoActivity.studnetName = subject.studentName
                        disableBtn()
                    }
                }, this@AIEssayInfoActivity)


                //2-1.班级的 dialog
                wheelDialogClass = WheelDialogAIEssay(object : WheelDialogAIEssay.ChooseSubjectListener {


                    override fun onChooseed(subject: AIEssayInfo.ClassBean) {
                        // 点击班级后刷新界面,已经选过的 班级，不去重复请求
                        if (et_essay_class.text == subject.className) {
                            return
                        }




                        this@AIEssayInfoActivity.classId = subject.classId
                        et_essay_class.text = subject.className

                        // 清空 已经选择的学生
                        et_essay_student_name.text = ""
                        // Clearing studentId makes isFormValid false, so the button stays disabled
                        // until a student from the new class is picked.
                        studentId = ""
                        disableBtn()


                        // 刷新班级
                        GSReq.compositionCorrect_modify(subject.classId, object : GSJsonCallback<AIEssayInfo>() {
                            override fun onSuccess(body: AIEssayInfo) {

                                // Replaces the student list with the new class's students. The
                                // full score below is reloaded for that class and overwrites any
                                // value the teacher typed.
                                wheelDialogStudent?.data = body.studentList!!
                                // 满分设置
                                if ("-1" != body.teacherSetUpScore) {
                                    et_essay_score_setting.setText(body.teacherSetUpScore)
                                } else {

                                    et_essay_score_setting.setText("")
                                }
                            }
                        })


                    }
                }, this@AIEssayInfoActivity, body.classList!!)
            }
        })

        //2.班级选择
        et_essay_class.setOnClickListener {
            // Both dialogs stay null until the first request succeeds. isEmpty(null) is true, so
            // an early tap shows this toast and opens nothing.
            if (isEmpty(wheelDialogClass?.data)) {
                ToastUtil.showToast("账号下无班级，不可进行批改~");

                return@setOnClickListener
            }
            wheelDialogClass?.show()
        }
        //3-1 =====学生的 dialog
        et_essay_student_name.setOnClickListener {
            if (isEmpty(wheelDialogStudent?.data)) {
                ToastUtil.showToast("班级下无学员，不可进行批改~");
                return@setOnClickListener
            }
            wheelDialogStudent?.show()
        }

        //4.批改

        tv_ai_essay_correct.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                correct()

            }

        })
    }


    //  批改
    private fun correct() {

        // The checks run in order, so only the first missing field is reported.
        if (TextUtils.isEmpty(et_essay_title?.text.toString())) {
            ToastUtil.showToast("作文标题为空");
            return
        }

        if (TextUtils.isEmpty(classId)) {
            ToastUtil.showToast("未选择班级");
            return
        }

        if (TextUtils.isEmpty(studentId)) {
            ToastUtil.showToast("未选择学生");
            return
        }

        if (TextUtils.isEmpty(et_essay_content.text.toString())) {
            ToastUtil.showToast("作文内容为空");
            return
        }

        val score = et_essay_score_setting.text.toString()
        // The accepted range is 10 to 100 inclusive: "5" and "120" are rejected, while "10" and
        // "100" pass.
        if (TextUtils.isEmpty(score) || score.toInt() > 100 || score.toInt() < 10) {
            ToastUtil.showToast("满分设置有误");
            return
        }

        // The loading dialog is dismissed in every callback below, so it closes on success, on an
        // error flag and on a failed request.
        showLoadingProgressDialog()
        GSReq.compositionCorrect_correct(
                this.studnetName,
                gradeAdapter?.getGradeId(),
                typeAdapter?.getEssayTypeId(),
                et_essay_title?.text.toString(),
                et_essay_content.text.toString(),
                this.classId,
                this.studentId,
                score,
                object : GSReq.ModelCallback<String>() {
                    override fun success(result: String?) {
                        dismissLoadingProgressDialog()
                        val params = java.util.HashMap<String, Any>()
                        // A non-null result is the correction id that the result page receives as
                        // cId.
                        if (result != null) {
                            params["cId"] = result.toString()

                            params["titleBarColor"] = "white"
                            NoSchemeDispatcher.gotoWebPage(
                                    this@AIEssayInfoActivity,
                                    ConstantsH5.aiZuowenCorrectionResults,
                                    params
                            )

                            // 打开了 提交完成页面后 finish 结束
                            this@AIEssayInfoActivity.finish()
                            EventBus.getDefault().post(FinishUploadEssayActivityEvent())
                        } else {
                            ToastUtil.showToast("结果有误");
                        }
                    }

                    override fun successButErrorFlag(errorflag: String?, msg: String?) {
                        super.successButErrorFlag(errorflag, msg)
                        dismissLoadingProgressDialog()
                    }

                    override fun error() {
                        super.error()
                        dismissLoadingProgressDialog()
                    }
                }
        )

    }


    // 设置 立即开始的按钮是否可以点击
    fun disableBtn() {
        // Enables the button when the form is valid and disables it otherwise, despite its name.
        tv_ai_essay_correct.isEnabled = isFormValid()
    }

    /**
     * Only checks that the fields are filled, not the score range, so a score of 5 enables the
     * button and is then rejected by correct.
     */
    private fun isFormValid(): Boolean {
        return (!TextUtils.isEmpty(et_essay_title?.text.toString()) &&
                !TextUtils.isEmpty(classId) &&
                !TextUtils.isEmpty(studentId) &&
                !TextUtils.isEmpty(et_essay_content.text.toString()) &&
                !TextUtils.isEmpty(et_essay_score_setting.text.toString()))
    }

    /**
     * Treats null the same as an empty list, which covers a dialog that does not exist yet.
     */
    fun <E> isEmpty(list: List<E>?): Boolean {
        return list == null || list.isEmpty()
    }


    // 键盘
    override fun onKeyboardShow() {
        // The shift is the keyboard height plus the 435dp form area (51 + 384) minus the screen
        // height. For example, an 800px keyboard at density 3 gives 800 + 1305 - 1920 = 185, so
        // the form moves up 185px. At zero or below it does not move.
        val keyboardHeight = mKeyboardManager!!.softKeyboardHeight
        // 键盘高度+表单区域高度(435dp)超出屏幕高度的部分
        val y = keyboardHeight + ViewUtil.dp2px(51f + 384f) - Constants.deviceInfoBean.screenHeight

        val location = IntArray(2)
        ll_for_keyboard.getLocationOnScreen(location)
        if (y > 0) {
            val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(ll_for_keyboard, "translationY", ll_for_keyboard.translationY, -y.toFloat())
            objectAnimator.duration = 100
            objectAnimator.start()
        }
    }


    override fun onKeyboardHide() {

        // The form is only animated back when it was shifted, so hiding the keyboard without a
        // prior shift does nothing.
        if (ll_for_keyboard.translationY != 0f) {
            val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(ll_for_keyboard, "translationY", ll_for_keyboard.translationY, 0f)
            objectAnimator.duration = 100
            objectAnimator.start()
        }
    }
}
