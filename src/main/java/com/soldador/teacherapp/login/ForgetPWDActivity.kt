/*
 * Runs the forgotten-password screen: the user types a phone number, confirms a dialog to have the
 * server text a verification code, types that code, and the server checks it before
 * ChangePWDActivity opens with the phone and code. onCreate binds the views in initView and then
 * wires them in initListener, which relies on those fields being set. Two text watchers enable the
 * send and next buttons. onClick sends both requests through GSRequest, and their callbacks pass
 * the reply to dealSendCodeHttpData or dealVerifyCodeHttpData. The countdown object returned by
 * MyCount.getInstance() limits resends: it is started after a successful send and checked before
 * the next one.
 */
package com.soldador.teacherapp.login

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.bean.BaseResultBody
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.util.AutoSeparateTextWatcher
import com.soldador.util.MyCount
import com.soldador.util.RemoteDataUtil
import com.soldador.util.SPUtils
import com.soldador.util.ToastWrapper
import com.soldador.util.Utils
import com.soldador.view.CleanableEditText
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import java.util.regex.Matcher
import java.util.regex.Pattern

class ForgetPWDActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private var countDownTimer: MyCount? = null
    internal var cet_phone_num: CleanableEditText? = null
    private var cet_code: CleanableEditText? = null
    internal var btn_send_code: Button? = null
    private var btn_next: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_pwd)
        initView()
        // This must come after initView, because initListener dereferences the view fields with !!
        // and would throw if they were still null.
        initListener()
    }

    // Trims the entered number and strips the separator spaces
    private fun getPhone(cet: CleanableEditText?): String {
        // For example, "138 1234 5678" with a trailing space becomes "13812345678". This is the
        // form sent as the telephone parameter.
        return cet!!.text!!.toString().trim { it <= ' ' }.replace(" ", "")
    }

    override fun initView() {
        super.initView()
        cet_phone_num = findViewById<View>(R.id.cet_phone_num) as CleanableEditText
        cet_code = findViewById<View>(R.id.cet_code) as CleanableEditText
        btn_send_code = findViewById<View>(R.id.btn_send_code) as Button
        btn_next = findViewById<View>(R.id.btn_next) as Button
        titleController.setTitleText("忘记密码")
        (cet_code as CleanableEditText).goneShowDeleteIcon()
    }

    private fun initListener() {
        cet_phone_num!!.onFocusChangeListener = this
        cet_code!!.onFocusChangeListener = this
        val cetTextWatcher = object : AutoSeparateTextWatcher(cet_phone_num as EditText) {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The length includes the separator spaces the watcher inserts, so 12 is compared
                // against the formatted text, not the digit count.
                if (cet_phone_num!!.text!!.length > 12) {
                    btn_send_code!!.isEnabled = true
                    btn_send_code?.setTextColor(Color.parseColor("#D9000000"))
                } else {
                    btn_send_code!!.isEnabled = false
                    btn_send_code?.setTextColor(Color.parseColor("#939CB6"))
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Calls through to AutoSeparateTextWatcher so its own handling of the edit still
                // runs.
                super.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        }
        // Because the space is the separator, getPhone must strip spaces before the number is
        // sent.
        cetTextWatcher.setSeparator(' ')
        cet_phone_num!!.addTextChangedListener(cetTextWatcher)

        cet_code!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty code enables the next button; the code's length and content are
                // left to the server.
                if (cet_code!!.text!!.length > 0) {
                    btn_next!!.isEnabled = true
                } else {
                    btn_next!!.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        btn_send_code!!.setOnClickListener(this)
        btn_next!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Drops taps that come too quickly after the previous one, so a double tap cannot send two
        // requests.
        if (Utils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.btn_send_code -> {
                val phone = getPhone(cet_phone_num)
                LogUtil.i("getTickmillisUntilFinished=" + MyCount.getInstance().tickmillisUntilFinished)
                // Resends are refused while the countdown is running. Editing the number can
                // re-enable the button, so this check is what actually blocks an early resend.
                if (!MyCount.getInstance().isFinish) {
                    ToastUtil.showToast("验证码发送过于频繁，请稍后再试")
                    return
                }
                val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.WinDialog)).create()
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null)
                val contendTv = view.findViewById<View>(R.id.dialog_tv_content) as TextView
                val tvTitle = view.findViewById<View>(R.id.dialog_tv_title) as TextView
                contendTv.text = "我们将发送短信到\n$phone"
                tvTitle.text = "温馨提示"
                // The code request goes out only after the user confirms. The phone it uses is the
                // value captured before the dialog opened.
                view.findViewById<View>(R.id.dialog_tv_positive).setOnClickListener {
                    dialog.dismiss()
                    val params = HashMap<String, String>()
                    params["telephone"] = phone
                    GSRequest.startRequest(Constants.POST_REQUESTVERIFYCODE, params, object : GSStringCallback() {
                        override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                            dealSendCodeHttpData(result)
                        }

                        override fun onResponseError(response: Response<*>, code: Int, message: String) {
                            ToastWrapper.myToast(handler, context, "网络访问失败，请检查网络连接")
                        }
                    })

                }

                view.findViewById<View>(R.id.dialog_tv_negative).setOnClickListener {
                    dialog.dismiss()
                }
                // The custom view is set after show(); setting it earlier on an AlertDialog lets
                // the dialog's own layout replace it.
                dialog.show()
                dialog.setContentView(view)
            }
            // The code text is sent as typed, while the phone goes through getPhone to drop the
            // separators.
            R.id.btn_next -> sendVerifyCode(cet_code!!.text!!.toString(), getPhone(cet_phone_num))
        }
    }

    private fun sendVerifyCode(s: String, phoneNumber: String?) {
        // The empty check guards only the phone; an empty code has already been prevented by the
        // disabled next button.
        if (phoneNumber == null || phoneNumber.trim { it <= ' ' } == "") {
            ToastWrapper.myToast(handler, context, "电话号码不能为空")
            return
        }

        // The phone is saved under USER_NAME before the request, so it stays saved even if
        // verification then fails.
        SPUtils.putString(context, "USER_NAME", phoneNumber)
        val params = HashMap<String, String>()
        params["telephone"] = phoneNumber
        params["verifyCode"] = s

        GSRequest.startRequest(Constants.POST_VERIFYCODE, params, object : GSStringCallback() {
            override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                dealVerifyCodeHttpData(result)
            }

            override fun onResponseError(response: Response<*>, code: Int, message: String) {
                ToastWrapper.myToast(handler, context, "网络访问失败，请检查网络连接")
            }
        })
    }

    private fun dealVerifyCodeHttpData(httpData: String) {
        try {
            // Parse errors are caught below and only logged, so a malformed reply shows the user
            // nothing.
            val result = RemoteDataUtil.praseData(httpData, BaseResultBody::class.java)
            val status = result.status

            // Status 0 shows the server's error message and status 1 moves on. A null status or
            // any other value is silently ignored.
            if (status != null && status.toInt() == 0) {
                ToastWrapper.myToast(handler, context, result.errorMessage)
            } else if (status != null && status.toInt() == 1) {
                ToastUtil.show(context, "验证成功")
                // The phone and code are read from the fields again when this runs and passed
                // under the keys telPhone and verifyCode.
                handler.post {
                    val intent = Intent(context, ChangePWDActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("telPhone", getPhone(cet_phone_num))
                    bundle.putString("verifyCode", cet_code!!.text!!.toString())
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }

        } catch (e: Exception) {
            LOGGER.log(javaClass.simpleName, e)
        }

    }

    /**
     * Swaps each field's background between the highlighted and normal drawables as it gains or
     * loses focus.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.cet_phone_num && hasFocus) {
            cet_phone_num!!.setBackgroundResource(R.drawable.bg_login_edittext_highlight)
        } else if (v.id == R.id.cet_phone_num && !hasFocus) {
            cet_phone_num!!.setBackgroundResource(R.drawable.bg_login_edittext)
        } else if (v.id == R.id.cet_code && hasFocus) {
            cet_code!!.setBackgroundResource(R.drawable.bg_login_edittext_highlight)
        } else if (v.id == R.id.cet_code && !hasFocus) {
            cet_code!!.setBackgroundResource(R.drawable.bg_login_edittext)
        }
    }

    internal fun dealSendCodeHttpData(httpData: String) {
        try {
            val result = RemoteDataUtil.praseData(httpData,
                    BaseResultBody::class.java)

            // The view updates and the timer start are posted to the UI thread, since the callback
            // thread is not assumed.
            runOnUiThread {
                val status = result.status
                if (status != null && status.toInt() == 0) {
                    ToastWrapper.myToast(handler, context, result.errorMessage, 3000)
                } else if (status != null && status.toInt() == 1) {
                    val instance = MyCount.getInstance()
                    // Ties the shared countdown to this button and starts it; until it finishes,
                    // onClick refuses new sends.
                    instance.setTt(btn_send_code)
                    instance.start()
                    btn_send_code!!.isEnabled = false
                    // The server's message is shown on success as well as on failure.
                    ToastWrapper.myToast(handler, context, result.errorMessage, 3000)
                }
            }


        } catch (e: Exception) {
            LOGGER.log(javaClass.simpleName, e)
        }

    }

    fun checkPhoneNumber(phonenumber: String): Boolean {
        // The length must be exactly 11, so a separated string such as "138 1234 5678" fails here
        // and must go through getPhone first.
        if (phonenumber.length != 11) {
            return false
        }
        var p: Pattern? = null
        var m: Matcher? = null
        // The first character must be in the first class, the second in the second class, and then
        // exactly nine digits follow. For example, "13812345678" matches: '1', then '3', then
        // "812345678".
        val expression = "[1|0][0|3|5|7|8][0-9]{9}"

        p = Pattern.compile(expression)
        m = p.matcher(phonenumber)
        return m.matches()
    }
}
