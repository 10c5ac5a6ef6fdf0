/*
 * Collects a new password twice, validates it, and posts a reset request whose telephone and
 * checkCode come either from intent extras or from the logged-in teacher. initData runs after the
 * listeners are attached and reads the "telPhone" and "verifyCode" extras. Whether "telPhone" is
 * present decides which source onClick uses. Text watchers enable submit only while both fields
 * have text, and focus callbacks swap field backgrounds. A click passes through checkPWD, then
 * possibly a one-time tip dialog, then sendNewPassword, whose reply dealChangePWDHttpData parses
 * before logging out and finishing on success.
 */
package com.soldador.teacherapp.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import com.alibaba.fastjson.JSON
import com.soldador.base.BaseActivity
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.teacher.base.net.GSHttpResponse
import com.soldador.teacherapp.R
import com.soldador.util.PasswordEncoder
import com.soldador.util.SPUtils
import com.soldador.util.SVProgressHUD
import com.soldador.util.ToastWrapper
import com.soldador.util.net.request.GSReq
import com.soldador.view.CleanableEditText
import com.soldador.view.dialog.SaveDialog
import com.solvadex.utils.LOGGER

class ChangePWDActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    private lateinit var cet_new_pwd1: CleanableEditText
    private lateinit var cet_new_pwd2: CleanableEditText
    private lateinit var btn_submit: Button
    private var telPhone: String? = null
    /**
     * When telPhone is non-null, onClick asserts this with !!, so that path needs the "verifyCode"
     * extra as well.
     */
    private var verifyCode: String? = ""
    private val encoderMd5: PasswordEncoder = PasswordEncoder("", "MD5")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pwd)
        initView()
        initListener()
        initData()
    }


    override fun initView() {
        super.initView()
        cet_new_pwd1 = findViewById(R.id.cet_new_pwd1)
        cet_new_pwd2 = findViewById(R.id.cet_new_pwd2)
        btn_submit = findViewById(R.id.btn_submit)
        titleController.setTitleText("修改密码")
    }

    private fun initListener() {
        btn_submit.setOnClickListener(this)
        cet_new_pwd1.onFocusChangeListener = this
        cet_new_pwd2.onFocusChangeListener = this
        cet_new_pwd1.addTextChangedListener(this)
        cet_new_pwd2.addTextChangedListener(this)
    }

    private fun initData() {
        // Without extras, telPhone stays null and onClick falls back to teacherInfo's telephone
        // and stored password.
        if (intent != null && intent.extras != null) {
            telPhone = intent.extras!!.getString("telPhone")
            verifyCode = intent.extras!!.getString("verifyCode")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_submit -> if (checkPWD()) {
                val params = HashMap<String, String>()
                // The extras path sends "2_" plus verifyCode, and the fallback sends "1_" plus
                // teacherInfo.password; only the prefix and source differ.
                if (telPhone != null) {
                    params["telephone"] = telPhone!!
                    params["checkCode"] = "2_" + verifyCode!!
                } else {
                    params["telephone"] = teacherInfo.telPhone!!
                    params["checkCode"] = "1_" + teacherInfo.password
                }
                // The predicate it <= ' ' strips spaces and control characters from both ends, so
                // " abc12345\n" is sent as "abc12345", while checkPWD checked the untrimmed text.
                params["password"] = cet_new_pwd1.text.toString().trim { it <= ' ' }
                params["confirmPwd"] = cet_new_pwd1.text.toString().trim { it <= ' ' }
                // While the stored status is "0", the dialog intercepts the click, and both
                // choices store "1", so later clicks go straight to sendNewPassword; only onSave
                // actually sends the request.
                if ("0" == SPUtils.getChangePasswordTipReadStatus()) {
                    SaveDialog(this, SaveDialog.PASSWORD, object : SaveDialog.ShouldSaveListener {
                        override fun onSave() {
                            sendNewPassword(params)
                            SPUtils.setChangePasswordTipReadStatus("1")
                        }

                        override fun onDoNotSave() {
                            SPUtils.setChangePasswordTipReadStatus("1")
                        }
                    }).show()
                } else {
                    sendNewPassword(params)
                }

            }
        }
    }

    private fun sendNewPassword(params: HashMap<String, String>) {
        // The raw reply string is handed to dealChangePWDHttpData; a network failure only shows a
        // toast and leaves the screen open.
        GSReq.POST_RESETPSW_DO(params, object : GSReq.ModelCallback<String>() {
            override fun success(result: String) {
                dealChangePWDHttpData(result)
            }

            override fun error() {
                ToastWrapper.myToast(handler, context, "网络访问失败，请检查网络连接")
            }
        })
    }

    /**
     * 处理返回数据
     */
    private fun dealChangePWDHttpData(httpData: String) {
        // Parse exceptions are only logged, so a malformed body gives the user no message.
        try {
            val entity = JSON.parseObject(httpData, GSHttpResponse::class.java)
            // Status 0 shows the server's errorMessage; any other status counts as success, logs
            // the teacher out and closes this screen.
            if (entity.status == 0) {
                ToastWrapper.myToast(handler, context, entity.errorMessage)
            } else {
                SVProgressHUD.showSuccessWithStatus(context, "新密码设置成功")
                SchemeDispatcher.teacherLogout()
                finish()
            }
        } catch (e: Exception) {
            LOGGER.log(javaClass.simpleName, e)
        }

    }

    /**
     * 检查新密码的长度、格式以及两次输入是否匹配
     */
    private fun checkPWD(): Boolean {
        // Rules run in order and the first failure toasts and returns false: "abc" fails length,
        // "abcdefgh" passes length and then depends on LoginActivity.isCorrectPSW, and only then
        // are the two fields compared.
        val pwd1 = cet_new_pwd1!!.text.toString()
        val pwd2 = cet_new_pwd2!!.text.toString()
        if (pwd1.length < 8) {
            ToastWrapper.myToast(handler, context, "密码不能少于8位")
            return false
        } else if (!LoginActivity.isCorrectPSW(pwd1)) {
            ToastWrapper.myToast(handler, context, "请输入8-18位包含数字和字母的密码")
            return false
        } else if (pwd1 != pwd2) {
            ToastWrapper.myToast(handler, context, "两次输入密码不相同")
            return false
        }
        return true
    }

    /**
     * Each field highlights when it gains focus and reverts when it loses it; focus changes on any
     * other view are ignored.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.cet_new_pwd1 && hasFocus) {
            cet_new_pwd1!!.setBackgroundResource(R.drawable.bg_login_edittext_highlight)
        } else if (v.id == R.id.cet_new_pwd1 && !hasFocus) {
            cet_new_pwd1!!.setBackgroundResource(R.drawable.bg_login_edittext)
        } else if (v.id == R.id.cet_new_pwd2 && hasFocus) {
            cet_new_pwd2!!.setBackgroundResource(R.drawable.bg_login_edittext_highlight)
        } else if (v.id == R.id.cet_new_pwd2 && !hasFocus) {
            cet_new_pwd2!!.setBackgroundResource(R.drawable.bg_login_edittext)
        }
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * 通过监听两个输入框的文本长度来动态改变提交按钮的状态
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Both fields share this watcher, so it checks both lengths whatever field changed;
        // clearing either one disables submit again.
        if (cet_new_pwd1!!.text.length > 0 && cet_new_pwd2!!.text.length > 0) {
            btn_submit!!.isEnabled = true
        } else {
            btn_submit!!.isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable) {

    }
}
