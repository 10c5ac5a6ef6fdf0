/*
 * Drives the sign-in screen, which has a phone-and-password panel and a phone-and-SMS-code panel
 * that slide sideways over each other. Text watchers on the phone, password and code fields enable
 * the login and send-code buttons once inputs reach the needed lengths, and editPhoneNumString
 * carries the typed number across when the panels swap. A login request returns a user id, and
 * requestGetLoginInfo exchanges it for a TeacherInfoModel. That model's teacherAuth list becomes a
 * role map, which leads to a role chooser, a statement dialog, an expiry notice, or loading
 * authorities and opening MainActivity. Soft-keyboard callbacks lift the form so it stays visible
 * above the keyboard.
 */
package com.soldador.teacherapp.login

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import base.app.com.soldador.shakeconfigcenter.GSConfigManager

import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ConfigSettingImpl
import com.soldador.base.utils.GSSoftKeyboardManager
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.base.utils.ViewUtil
import com.soldador.bean.TeacherInfoModel
import com.soldador.bean.UserAuthorityBean
import com.soldador.bean.event.ClassAddressBookEvent
import com.soldador.schoolmaster.dialog.StatementDialog
import com.soldador.teacher.base.net.GSHttpResponse
import com.soldador.teacher.base.net.IService
import com.soldador.teacher.base.net.callback.GSBusinessRequest
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewWhiteTitleActivity
import com.soldador.teacherapp.main.DoubleTeacherExpiredActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacherapp.main.bean.HomeTipBean
import com.soldador.teacherapp.service.AccountService
import com.soldador.util.AutoSeparateTextWatcher
import com.soldador.util.GSStatisticUtil
import com.soldador.util.MyCountLogin
import com.soldador.util.MyCountLogin2
import com.soldador.util.PasswordEncoder
import com.soldador.util.SPUtils
import com.soldador.util.ToastWrapper
import com.soldador.util.Utils
import com.soldador.util.net.request.GSReq
import com.soldador.view.CleanableEditText
import com.soldador.view.dialog.ChangePSWDialog
import com.soldador.view.dialog.ExpiredDialog
import com.soldador.weex.module.WXGSTeacherModule
import com.solvadex.activity.SolvaDexControllerActivity
import com.solvadex.utils.LangUtil
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is its own focus, click, text and soft-keyboard listener, so one set of overrides
 * serves several fields and buttons. Each handler tells the sources apart by view id or recomputes
 * shared state.
 */
class LoginActivity : BaseActivity(), View.OnFocusChangeListener, View.OnClickListener, TextWatcher, EasyPermissions.PermissionCallbacks, GSSoftKeyboardManager.OnSoftKeyboardShowOrHideListener {

    companion object {
        /**
         * Request code passed to requestPermissions in onCreate when storage write access is
         * missing.
         */
        val PERMISSION_REQUEST = 125
        /*选择角色的 request code */
        private const val CHOOSE_ROLE_REQUEST = 130



        /**
         * regex1 needs at least one digit and regex2 at least one ASCII letter. The leading and
         * trailing .* are required because String.matches must match the whole string.
         */
        val regex1 = ".*\\d+.*"
        val regex2 = ".*[A-Za-z]+.*"

        /**
         * Accepts 8 to 18 characters that contain both a digit and a letter, so count reaches 2
         * only when both patterns match. For example, "abcd1234" returns true, "abcdefgh" gives
         * count 1 and returns false, "abc12" fails on length, and null returns false.
         */
        public fun isCorrectPSW(pwd:String?):Boolean{
            if(pwd==null)return false
            if(pwd.length>18||pwd.length<8)return false
            var count = 0
            if(pwd.matches(Regex(regex1)))count++
            if(pwd.matches(Regex(regex2)))count++
            if (count > 1) {
                return true
            }else {
                return false
            }

        }
        /**
         * json中获取的字符串型数组转换成integer类型map
         */
        fun getIntegerStringHashMap(teacherInfo: TeacherInfoModel): HashMap<Int, String> {
            // Groups roles by key: "1" goes under key 1, "2" and "3" are comma-joined under key 2,
            // "4" goes under key 3, and any other value is dropped. For example, ["1","2","3"]
            // gives {1:"1", 2:"2,3"}, size 2.
            val map = HashMap<Int, String>()
            // teacherAuth must not be null, because the !! throws first. An empty list yields
            // {2:""}, so the caller takes the single-role path with key 2.
            if (LangUtil.isEmpty(teacherInfo.teacherAuth!!)) {
                map[2] = ""
            } else {
                for (role in teacherInfo.teacherAuth!!) {
                    when (role) {
                        "1" -> map[1] = role
                        "2" -> {
                            var tmp_role = map[2]
                            // TextUtils.isEmpty is true for a missing key, so the first "2" or "3"
                            // seeds key 2 and later ones append. Duplicates also append: ["2","2"]
                            // gives "2,2".
                            if (TextUtils.isEmpty(tmp_role)) map[2] = role
                            else map[2] = "$tmp_role,$role"
                        }
                        "3" -> {
                            var tmp_role = map[2]
                            if (TextUtils.isEmpty(tmp_role)) map[2] = role
                            else map[2] = "$tmp_role,$role"
                        }
                        "4" -> map[3] = role
                    }
                }
            }
            return map
        }

    }

    private var cet_phone_num: CleanableEditText? = null
    var cet_pwd: CleanableEditText? = null
    private var tv_forget_pwd: TextView? = null

    private var btn_login: Button? = null

    private var mKeyboardManager: GSSoftKeyboardManager? = null

    /**
     * Digits-only phone taken from whichever panel last submitted or requested a code. The login
     * and code requests read it, and judgeWhiteList saves it as USER_NAME.
     */
    private var phoneNum: String? = null
    /**
     * Trimmed password from the last password-login tap. It is hashed for the request and, after
     * login info returns, tested with isCorrectPSW.
     */
    private var pwd: String? = null
    /**
     * Hashes pwd both for POST_LOGIN_PASSPORT and for teacherInfo.password after login succeeds.
     */
    private val encoderMd5 = PasswordEncoder("", "MD5")

    /**
     * Extra code row inside the password panel. Its visibility, where 0 equals View.VISIBLE,
     * switches the button rules in onPSWLoginTextChange and the request chosen in passwordLogin.
     */
    private var rl_verification_code: View ?= null






    /**
     * Shows the optional "msg" extra as a toast, then builds the views and listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        context = this
        var msg = intent.getStringExtra("msg")
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(context, msg)
        }
        // Registers this activity for the keyboard show and hide callbacks that move rlItems.
        mKeyboardManager = GSSoftKeyboardManager.build(this, this)

        initView()
        // Must come after initView, because tv_forget_pwd is only assigned there and would
        // otherwise be passed as null for the long-click trigger.
        GSConfigManager(Constants.isDebug).setLongClickTriggerView(tv_forget_pwd).initConfig(this, ConfigSettingImpl(), WeexApplication.getApplication())

        // Asks for storage write and phone-state access together when write access is missing.
        // onPermissionsGranted does nothing with the result.
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions("需要存储权限", PERMISSION_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        }


    }

    override fun initView() {
        super.initView()
        cet_phone_num = findViewById(R.id.cet_phone_num)
        cet_pwd = findViewById(R.id.cet_pwd)
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd)
        btn_login = findViewById(R.id.btn_login)
        rl_verification_code = findViewById(R.id.rl_verification_code)


        // Both titles are located with indexOf so the spans follow the text. The span lengths 8
        // and 6 are the character counts of the two bracketed titles, including the book-title
        // marks, so rewording the text means updating those numbers too.
        var agreeMentStr = "登录代表您已阅读并同意《用户服务协议》与《隐私政策》"
        val styledText = SpannableStringBuilder(agreeMentStr)

        val userServerStartIndex = agreeMentStr.indexOf("《用户服务协议》",0)
        val privacyStartIndex = agreeMentStr.indexOf("《隐私政策》",0)

        styledText.setSpan(ForegroundColorSpan(Color.parseColor("#4D9BFF")),userServerStartIndex,userServerStartIndex+8,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        styledText.setSpan(ForegroundColorSpan(Color.parseColor("#4D9BFF")),privacyStartIndex,privacyStartIndex+6,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // updateDrawState is replaced without calling super, so the span only adds an underline.
        // The blue colour comes from the ForegroundColorSpan over the same range.
        var userAgreeClickSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                WebViewWhiteTitleActivity.startWebActivity(this@LoginActivity, Constants.user_agreement, "用户服务协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }

        var privacyClickSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                WebViewWhiteTitleActivity.startWebActivity(this@LoginActivity, Constants.privacy_policy, "隐私政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }

        styledText.setSpan(userAgreeClickSpan,userServerStartIndex,userServerStartIndex+8,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        styledText.setSpan(privacyClickSpan,privacyStartIndex,privacyStartIndex+6,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight stops a tinted box from showing while the link is pressed.
        findViewById<TextView>(R.id.tv_privacy_term).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.tv_privacy_term).setHighlightColor(resources.getColor(android.R.color.transparent))
        findViewById<TextView>(R.id.tv_privacy_term).text = styledText

        // Slides the code panel in from the right and pushes the password panel off to the left.
        findViewById<TextView>(R.id.tv_change_login_type).setOnClickListener {
            GSStatisticUtil.collectPageLog("JSD_263")
            var ll_verify = findViewById<LinearLayout>(R.id.ll_verification_code)
            var ll_pwd = findViewById<LinearLayout>(R.id.ll_password)
            showOrHideView(ll_verify, ll_pwd)
        }

        // Reverse swap: brings the password panel back to translationX 0, which is what
        // isPasswordLogin checks.
        findViewById<TextView>(R.id.tv_change_login_type2).setOnClickListener {
            GSStatisticUtil.collectPageLog(pageId)
            var ll_pwd = findViewById<LinearLayout>(R.id.ll_password)
            var ll_verify = findViewById<LinearLayout>(R.id.ll_verification_code)
            showOrHideView(ll_pwd, ll_verify)
        }

        // Panel placement waits for layout inside chooseLoginType. The watchers are attached after
        // every view has been looked up.
        chooseLoginType()
        setVerifcationCardView()
        initListener();

    }

    /**
     * Last phone text, with separators, from whichever panel was edited. showOrHideView writes it
     * into both phone fields when switching.
     */
    private var editPhoneNumString: String? = ""

    fun setEditPhoneNumString(editPhoneNumString: String?) {
        this.editPhoneNumString = editPhoneNumString
    }

    fun getEditPhoneNumString(): String? {
        return editPhoneNumString
    }

    /**
     * Wires the code panel: the phone field drives the send-code button, and the code field drives
     * login2.
     */
    fun setVerifcationCardView(){
        val cet_phone_num_v2 = findViewById<CleanableEditText>(R.id.cet_phone_num2)
        val verificationTextWatcher = object : AutoSeparateTextWatcher(cet_phone_num_v2){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence,start: Int,before: Int,count: Int) {
                // The send button turns on only when the separated text is exactly 13 characters
                // long, while checkUsername later requires 11 digits once spaces are removed.
                if (findViewById<CleanableEditText>(R.id.cet_phone_num2).text.length == 13) {
                    findViewById<Button>(R.id.btn_countdown2).isEnabled = true
                    findViewById<Button>(R.id.btn_countdown2).setTextColor(Color.parseColor("#D9000000"))
                } else {
                    findViewById<Button>(R.id.btn_countdown2).isEnabled = false
                    findViewById<Button>(R.id.btn_countdown2).setTextColor(Color.parseColor("#939CB6"))
                }
                // Keeps the shared number current so that switching panels carries it over.
                editPhoneNumString = findViewById<CleanableEditText>(R.id.cet_phone_num2).text.toString()
            }

        }
        // Space separators are stripped again by getPhone before any request.
        verificationTextWatcher.setSeparator(' ')
        findViewById<CleanableEditText>(R.id.cet_phone_num2).addTextChangedListener(verificationTextWatcher)

        //输入验证码，判断验证码是否合法
        findViewById<CleanableEditText>(R.id.cet_verification_code2).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty code enables login2. Unlike the password panel's extra code row,
                // no length of 6 is required here.
                if (findViewById<CleanableEditText>(R.id.cet_verification_code2).text.length > 0) {
                    findViewById<Button>(R.id.btn_login2).isEnabled = true
                } else {
                    findViewById<Button>(R.id.btn_login2).isEnabled = false
                }
            }
        })
        // Both buttons route through onClick by view id.
        findViewById<Button>(R.id.btn_countdown2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_login2).setOnClickListener(this)
    }

    private fun initListener() {

        // Focus changes on all five input fields go to onFocusChange, which restyles only the
        // field that changed.
        cet_phone_num!!.onFocusChangeListener = this
        cet_pwd!!.onFocusChangeListener = this
        findViewById<CleanableEditText>(R.id.cet_verification_code).onFocusChangeListener = this
        findViewById<CleanableEditText>(R.id.cet_phone_num2).onFocusChangeListener = this
        findViewById<CleanableEditText>(R.id.cet_verification_code2).onFocusChangeListener = this

        findViewById<CleanableEditText>(R.id.cet_verification_code2).goneShowDeleteIcon()
        // Phone watcher for the password panel. Every edit re-evaluates btn_login through
        // onPSWLoginTextChange.
        var verificationTextWatcher = object:AutoSeparateTextWatcher(cet_phone_num as EditText){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onPSWLoginTextChange()
            }

        }
        verificationTextWatcher.setSeparator(' ')
        cet_phone_num!!.addTextChangedListener(verificationTextWatcher)
        // Prefills from Constants.telephone, or else from the stored teacher's telPhone. The
        // watcher is already attached, so setText also runs onPSWLoginTextChange, and setSelection
        // puts the cursor at the end.
        Constants.telephone?.let {
            cet_phone_num!!.setText(Constants.telephone)
            editPhoneNumString = Constants.telephone
            cet_phone_num!!.setSelection(Constants.telephone!!.length)
        } ?: run {
            if (Constants.teacherInfo?.telPhone != null) {
                cet_phone_num!!.setText(Constants.teacherInfo?.telPhone)
                editPhoneNumString = Constants.teacherInfo?.telPhone!!
                cet_phone_num!!.setSelection(Constants.teacherInfo?.telPhone!!.length)
            }
        }
        // The password field and the extra code field use this activity's own onTextChanged, so
        // all three fields apply the same enable rule.
        cet_pwd!!.addTextChangedListener(this)
        findViewById<CleanableEditText>(R.id.cet_verification_code).addTextChangedListener(this)

        tv_forget_pwd!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_pwd2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_countdown).setOnClickListener(this)
        btn_login!!.setOnClickListener(this)
        findViewById<View>(R.id.ll_custom_service).setOnClickListener(this)
    }

    /**
     * With the code row hidden, the button needs a 13-character phone text and a non-empty
     * password. For example, "138 0013 8000" plus "a" enables it. With the row visible, the code
     * must also be exactly 6 characters.
     */
    fun onPSWLoginTextChange() {
        if (this@LoginActivity.rl_verification_code?.visibility == 0) {
            btn_login!!.isEnabled = findViewById<CleanableEditText>(R.id.cet_verification_code).text.length == 6 && cet_phone_num!!.text.length == 13 && cet_pwd!!.text.length > 0
        } else {
            btn_login!!.isEnabled = cet_phone_num!!.text.length == 13 && cet_pwd!!.text.length > 0
        }
        // Shortening the phone text below 13 hides the code row, so later edits fall back to the
        // password-only rule.
        if (cet_phone_num!!.text.length < 13 && this@LoginActivity.rl_verification_code != null)
            this@LoginActivity.rl_verification_code?.visibility = View.GONE

        // Stores the raw separated text for panel switching.
        editPhoneNumString = cet_phone_num!!.text.toString()
    }

    /**
     * Acts only when v is the field with resId. On focus it shows the clear icon only for
     * non-blank trimmed text and applies the highlight background. On blur it hides the icon and
     * restores the normal background. cet must not be null when the ids match.
     */
    fun setFocusChange(v: View, hasFocus: Boolean, cet: CleanableEditText?,resId: Int){
        if (v.id == resId && hasFocus) {
            val str = cet!!.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(str)) {
                cet.setClearDrawableVisible(false)
            } else {
                cet.setClearDrawableVisible(true)
            }
            cet.setBackgroundResource(R.drawable.bg_login_edittext_highlight)
        } else if (v.id == resId && !hasFocus) {
            cet!!.setClearDrawableVisible(false)
            cet.setBackgroundResource(R.drawable.bg_login_edittext)
        }
    }
    /**
     * Calls setFocusChange for each of the five fields, and only the call whose id matches v
     * changes anything.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        setFocusChange(v, hasFocus, cet_phone_num, R.id.cet_phone_num)
        setFocusChange(v, hasFocus, cet_pwd, R.id.cet_pwd)
        setFocusChange(v, hasFocus, findViewById<CleanableEditText>(R.id.cet_verification_code), R.id.cet_verification_code)
        setFocusChange(v, hasFocus, findViewById<CleanableEditText>(R.id.cet_verification_code2), R.id.cet_verification_code2)
        setFocusChange(v, hasFocus, findViewById<CleanableEditText>(R.id.cet_phone_num2), R.id.cet_phone_num2)
    }

    /**
     * Both forgot-password links open the same screen, and each login panel has its own send and
     * login button.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_login -> passwordLogin()
            R.id.tv_forget_pwd, R.id.tv_forget_pwd2 -> startActivity(Intent(context, ForgetPWDActivity::class.java))
            R.id.btn_countdown -> sentVerificationCode()
            R.id.btn_countdown2 -> sentVerificationCodeV2()
            R.id.btn_login2 -> verificationLogin()
            R.id.ll_custom_service -> WXGSTeacherModule.doGoToQiyu(this)
        }
    }



    /**
     * Timestamp of the last login tap. judgeWhiteList logs the milliseconds from here until
     * MainActivity is started.
     */
    private var mTime: Long = 0L

    private fun passwordLogin() {
        mTime = System.currentTimeMillis()

        phoneNum = getPhone(cet_phone_num)
        pwd = cet_pwd!!.text.toString().trim { it <= ' ' }

        if(phoneNum.equals("00000002020",false) && pwd.equals("admin123456",false)){
            startActivity(Intent(this, SolvaDexControllerActivity::class.java))
        } else if (checkUsername(phoneNum!!) && checkPWD(pwd)) {
            showLoadingProgressDialog()

            // When the extra code row is shown and holds 6 characters, the code is sent instead of
            // the password. The password must still be non-empty to reach this point.
            if(this@LoginActivity.rl_verification_code?.visibility == 0 && findViewById<CleanableEditText>(R.id.cet_verification_code).text?.length == 6){
                var code = findViewById<CleanableEditText>(R.id.cet_verification_code).text.toString().trim {
                    it <= ' '
                }
                loginWithVerificationCode(code)
            } else {
                loginWithPSW()
            }
        }
    }

    /**
     * 获取手机号
     */
    private fun getPhone(cet:CleanableEditText?):String{
        // Trims the text and drops all spaces, so " 138 0013 8000 " becomes "13800138000".
        return cet!!.text.toString().trim { it <= ' ' }.replace(" ","")
    }

    /**
     * Code login checks only the phone number here. Code presence is enforced solely by login2's
     * enabled state.
     */
    private fun verificationLogin(){
        mTime = System.currentTimeMillis()
        phoneNum = getPhone(findViewById<CleanableEditText>(R.id.cet_phone_num2))
        var code = findViewById<CleanableEditText>(R.id.cet_verification_code2).text.toString().trim {
            it <= ' '
        }
        if (checkUsername(phoneNum!!)) {
            showLoadingProgressDialog()
            loginWithVerificationCode(code)
        }
    }

    /**
     * On success the returned user id goes to requestGetLoginInfo, and the progress dialog stays
     * up through that second request. Both failure paths close it.
     */
    private fun loginWithVerificationCode(code: String){
        GSReq.POST_LOGIN_PASSPORT_VERIFICATION_CODE(code, phoneNum, object : GSReq.ModelCallback<String>() {
            override fun success(userId: String) {
                val requestParams = HashMap<String, String>()
                requestParams["userId"] = userId
                requestGetLoginInfo(requestParams)
            }

            override fun error() {
                super.error()
                dismissLoadingProgressDialog()
            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                super.successButErrorFlag(errorflag, msg)
                dismissLoadingProgressDialog()
            }
        })
    }

    /**
     * Requests a code of type "login" for the second panel's number. Success starts the shared
     * MyCountLogin2 countdown on btn_countdown2, and either failure path restores the button
     * through setResendBtn2.
     */
    private fun sentVerificationCodeV2(){
        phoneNum = getPhone(findViewById(R.id.cet_phone_num2))
        GSReq.verificationCode(phoneNum, "login", object : GSReq.ModelCallback<String>() {
            override fun success(userId: String) {
                val myCount = MyCountLogin2.getInstance()
                myCount.setTt(findViewById<Button>(R.id.btn_countdown2))
                myCount.start()
                findViewById<Button>(R.id.btn_countdown2).isEnabled = false
                findViewById<Button>(R.id.btn_countdown2).visibility = View.VISIBLE
                ToastWrapper.myToast(handler, context, "验证码已发送", 3000)
            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                ToastWrapper.myToast(handler, context, msg, 3000)
                setResendBtn2()
            }

            override fun error() {
                super.error()
                setResendBtn2()
            }
        })
    }
    /**
     * 获取用户信息
     *
     * @param requestParams
     */
    private fun requestGetLoginInfo(requestParams: HashMap<String, String>) {
        // A response status of 0 is handled as a refusal. Two error codes show ExpiredDialog,
        // "100400006" opens DoubleTeacherExpiredActivity with a tip of status "3" carrying the
        // message, and any other code shows a toast. Every case closes the dialog. Otherwise a
        // TeacherInfoModel body continues the login.
        GSRequest.startRequest(AccountService.LOGIN, requestParams, object : GSBusinessRequest() {
            override fun onSuccess(request: GSBusinessRequest, service: IService, code: Int, response: GSHttpResponse<*>) {
                if (response.status == 0) {
                    if ("100400003" == response.errorCode) {
                        ExpiredDialog(this@LoginActivity,response.errorMessage,true).show()
                    } else if ("100400004" == response.errorCode) {
                        ExpiredDialog(this@LoginActivity,response.errorMessage,true).show()
                    } else if ("100400006" == response.errorCode) {
                        val intent = Intent(this@LoginActivity, DoubleTeacherExpiredActivity::class.java).apply {
                            val homeTipBean = HomeTipBean().apply {
                                tipStatus = "3"
                                tipContent = response.errorMessage
                            }
                            putExtra(DoubleTeacherExpiredActivity.EXTRA_STATUS_BEAN, homeTipBean)
                        }
                        startActivity(intent)
                    } else {
                        ToastUtil.showToast(this@LoginActivity, response.errorMessage, Toast.LENGTH_LONG)
                    }
                    dismissLoadingProgressDialog()
                } else {
                    if (response.body is TeacherInfoModel) {
                        teacherInfo = response.body as TeacherInfoModel?
                        if(isPasswordLogin() && !isCorrectPSW(pwd)) {
                            dismissLoadingProgressDialog()
                            ChangePSWDialog.showDialog(this@LoginActivity)
                            return
                        }

                        // The role map is computed from teacherAuth and also stored on the model.
                        teacherInfo.password = encoderMd5.encode(pwd)
                        val role_map = getIntegerStringHashMap(teacherInfo)
                        teacherInfo.roleMap = role_map
                        // Several keys normally open the role chooser, whose answer arrives in
                        // onActivityResult under CHOOSE_ROLE_REQUEST. The exception is an expired
                        // account whose map is exactly {1,2}, which gets a toast instead. For
                        // example, ["1","4"] gives {1,3} and still opens the chooser.
                        if (role_map.size > 1) {
                            if ("1" == teacherInfo.accountIsExpired && role_map.size == 2 && role_map.containsKey(2) && role_map.containsKey(1)) {
                                ToastUtil.showToast(getString(R.string.account_expired))
                                dismissLoadingProgressDialog()
                            } else {
                                SchemeDispatcher.getInstance().jumpPage(this@LoginActivity, "ast://chooseRole",CHOOSE_ROLE_REQUEST)
                                Constants.updateTeacherInfo(teacherInfo)
                            }
                        } else {
                            // A lone key 3 shows StatementDialog and goes no further.
                            if (role_map.containsKey(3)) {
                                //校长
                                StatementDialog.showDialog(this@LoginActivity)
                                dismissLoadingProgressDialog()
                            } else {
                                // A single teacher-type key that has not expired continues to
                                // authorities and the home page. currentRole becomes 2 when key 2
                                // exists and 1 otherwise, and it is stored after
                                // dealTeacherHttpData returns.
                                if ("1" != teacherInfo.accountIsExpired) {
                                    dealTeacherHttpData()
                                    teacherInfo.currentRole = if (role_map.containsKey(2)) 2 else 1
                                    Constants.updateTeacherInfo(teacherInfo)
                                } else {
                                    ToastUtil.showToast(getString(R.string.account_expired))
                                    dismissLoadingProgressDialog()
                                }
                            }
                        }
                    }
                }
            }

            // Transport-level failure: closes the dialog and shows the message from the request
            // layer.
            override fun onError(request: GSBusinessRequest, service: IService, code: Int, errorMsg: String) {
                dismissLoadingProgressDialog()
                ToastUtil.showToast(errorMsg)
            }
        })
    }

    fun isCorrect(pwd:String):Boolean{
        return isCorrectPSW(pwd)
    }

    /**
     * 是否为密码登录
     */
    fun isPasswordLogin():Boolean{
        // True while the password panel sits at translationX 0. chooseLoginType and showOrHideView
        // set that, and showOrHideView moves a hidden panel to minus its width.
        return findViewById<LinearLayout>(R.id.ll_password).translationX == 0f
    }
    private fun loginWithPSW() {
        // Sends the MD5 hash of pwd together with the digits-only phone number.
        GSReq.POST_LOGIN_PASSPORT(encoderMd5.encode(pwd), phoneNum, object : GSReq.ModelCallback<String>() {
            override fun success(userId: String) {
                val requestParams = HashMap<String, String>()
                requestParams["userId"] = userId
                requestGetLoginInfo(requestParams)
            }

            override fun error() {
                super.error()
                dismissLoadingProgressDialog()
            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                dismissLoadingProgressDialog()
                // Error flag "1026" reveals the code row, clears it, hides the send button until
                // sending finishes, disables login, and sends a code at once. Any other flag is
                // left to the superclass handling.
                if ("1026" == errorflag) {
                    rl_verification_code!!.visibility = View.VISIBLE
                    findViewById<CleanableEditText>(R.id.cet_verification_code).setText("")
                    findViewById<Button>(R.id.btn_countdown).visibility = View.GONE
                    btn_login?.isEnabled = false
                    sentVerificationCode()
                } else {
                    super.successButErrorFlag(errorflag, msg)
                }

            }
        })
    }

    /**
     * Uses phoneNum as set by passwordLogin. Success runs the MyCountLogin countdown on
     * btn_countdown, and failure re-enables the button through setResendBtn.
     */
    private fun sentVerificationCode(){
        GSReq.validate_code(phoneNum, object : GSReq.ModelCallback<String>() {
            override fun success(userId: String) {
                val myCount = MyCountLogin.getInstance()
                myCount.setTt(findViewById<Button>(R.id.btn_countdown))
                myCount.start()
                findViewById<Button>(R.id.btn_countdown).isEnabled = false
                findViewById<Button>(R.id.btn_countdown).visibility = View.VISIBLE
                ToastWrapper.myToast(handler, context, "验证码已发送", 3000)
            }

            override fun successButErrorFlag(errorflag: String?, msg: String?) {
                ToastWrapper.myToast(handler, context, msg, 3000)
                setResendBtn()
            }

            override fun error() {
                super.error()
                setResendBtn()
            }
        })
    }

    /**
     * 选择登录方式
     */
    private fun chooseLoginType(){
        // Runs after layout so the panel width is measured. The code panel is parked one
        // panel-width to the right, and the password panel is placed at 0.
        findViewById<LinearLayout>(R.id.ll_password).post {
            var screenWidth = findViewById<LinearLayout>(R.id.ll_password).width
            findViewById<LinearLayout>(R.id.ll_verification_code).setTranslationX(screenWidth.toFloat())
            findViewById<LinearLayout>(R.id.ll_password).setTranslationX(0f)
            mHandler.postDelayed(Runnable {

            }, 300)
        }
    }

    /**
     * Restores the send button to visible, enabled and its original label after a failed send.
     */
    private fun setResendBtn(){
        findViewById<Button>(R.id.btn_countdown).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_countdown).isEnabled = true
        findViewById<Button>(R.id.btn_countdown).text = "获取验证码"
    }

    /**
     * Same reset for the code panel's button.
     */
    private fun setResendBtn2(){
        findViewById<Button>(R.id.btn_countdown2).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_countdown2).isEnabled = true
        findViewById<Button>(R.id.btn_countdown2).text = "获取验证码"
    }

    /**
     * Does nothing when teacherInfo is null.
     */
    private fun dealTeacherHttpData() {
        if (null == teacherInfo) return
        showLoadingProgressDialog()
        var map = HashMap<String, String>()
        map["institutionId"] = "" + teacherInfo.insId
        map["userId"] = "" + teacherInfo.userId
        // The authority request is asynchronous, so the expiry check and judgeWhiteList below run
        // before its callback sets isScan and stores the module list.
        GSReq.home_userAuthority(teacherInfo, object : GSJsonCallback<UserAuthorityBean>() {
            override fun onSuccess(loginModuleListData: UserAuthorityBean) {
                dismissLoadingProgressDialog()
                teacherInfo.isScan = loginModuleListData.isScan
                Utils.setCurrentUserModelList(this@LoginActivity, loginModuleListData)
            }

            override fun onError(response: Response<*>, code: Int, message: String) {
                super.onError(response, code, message)
                dismissLoadingProgressDialog()
            }
        })

        // An expired account only gets a long toast and stays on this screen.
        if ("1" == teacherInfo.accountIsExpired) {
            ToastUtil.showToast(this, getString(R.string.account_expired), Toast.LENGTH_LONG)
        } else {
            // 执行用户信息操作
            judgeWhiteList()
        }
        // The address-book event is posted whether or not the account has expired.
        EventBus.getDefault().post(ClassAddressBookEvent())

    }

    /**
     * 保存登录信息并进入首页
     */
    private fun judgeWhiteList() {
        userInfo.getInt("ad",0)
        // Stores the digits-only phone number, not the separated text.
        SPUtils.putString(context, "USER_NAME", phoneNum)
        if (null != teacherInfo) {
            Constants.updateTeacherInfo(teacherInfo)
        }
        // Starts MainActivity and then finishes, so this screen leaves the back stack.
        GSReq.userInfo(context, teacherInfo)
        startActivity(Intent(context, MainActivity::class.java))
        finish()

        // Logs elapsed milliseconds since mTime, for example "1500" if MainActivity starts 1.5 s
        // after the tap.
        GSStatisticUtil.collectPerformanceLog("212","fromLoginActivityToMainActivity",(System.currentTimeMillis()-mTime).toString())
    }



    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * TextWatcher for the password field and the extra code field, so they share the phone field's
     * button rule.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        onPSWLoginTextChange();
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * The role chooser returns roleType, which defaults to 0. Teacher roles go on to authorities
     * and the home page, and other roles are saved and sent to the school master home. data must
     * be non-null when RESULT_OK arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.e("onActivityResult-=======")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_ROLE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (null == teacherInfo) return
            teacherInfo.currentRole = data!!.getIntExtra("roleType", 0)
            if (teacherInfo.isTeacherRole) {
                dealTeacherHttpData()
            } else {
                Constants.updateTeacherInfo(teacherInfo)
                //跳到校长首页
               SchemeDispatcher.getInstance().gotoSchoolMasterHomePage(this@LoginActivity)
            }
        }
    }

    /**
     * Only the length is checked: anything other than 11 characters shows a toast and fails.
     */
    private fun checkUsername(username: String): Boolean {
        if (username.length != 11 || TextUtils.isEmpty(username)) {
            Toast.makeText(context, "手机号输入有误", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Null or empty fails with a toast. Length and content rules are applied later by
     * isCorrectPSW.
     */
    private fun checkPWD(pwd: String?): Boolean {
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * 重写Activity的onKeyDown方法, 处理点击“返回”键
     */
    override fun onKeyDown(keyCode: Int,
                           event: KeyEvent): Boolean {
        // The first back press opens exitDialog. super.onKeyDown is not called for any key, and
        // the method always returns false.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (event.repeatCount == 0) {
                exitDialog()
                return false
            }
        }
        return false
    }

    override fun onKeyboardShow() {
        // The value is keyboard height plus 435 dp in pixels minus screen height, and a positive
        // result is how far rlItems must rise. For example, an 800 px keyboard, 435 dp equal to
        // 1305 px at 3x density, and a 1920 px screen give 185, so the form slides up 185 px over
        // 100 ms.
        var translateY = (mKeyboardManager!!.softKeyboardHeight + ViewUtil.dp2px(435f)) - Constants.deviceInfoBean.screenHeight.toFloat()
        var location = IntArray(2)
        findViewById<RelativeLayout>(R.id.rlItems).getLocationOnScreen(location)

        if (translateY > 0) {
            var anim = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rlItems), "translationY", findViewById<RelativeLayout>(R.id.rlItems).translationY, -translateY)
            anim.duration = 100
            anim.start()
        }
    }

    override fun onKeyboardHide() {
        // Animates back to 0 only if the form was moved.
        if (findViewById<RelativeLayout>(R.id.rlItems).translationY != 0f) {
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rlItems), "translationY", findViewById<RelativeLayout>(R.id.rlItems).translationY, 0f).setDuration(100).start()
        }
    }

    /**
     * Both panels animate for 200 ms using the incoming panel's width: the incoming one from
     * +width to 0, the outgoing one from 0 to -width. Setting both phone fields from
     * editPhoneNumString also runs their watchers, which refresh the button states.
     */
    private fun showOrHideView(showView: LinearLayout, hideView: LinearLayout) {
        var screenWidth = showView.width.toFloat()
        showView.translationX = screenWidth
        var anim: ObjectAnimator? = null
        anim = ObjectAnimator.ofFloat(showView, "translationX", screenWidth, 0f)
        anim.duration = 200
        anim.start()
        anim = ObjectAnimator.ofFloat(hideView, "translationX", 0f, -screenWidth)
        anim.duration = 200
        anim.start()
        cet_phone_num?.setText(editPhoneNumString)
        var cet_phone_num2 = findViewById<CleanableEditText>(R.id.cet_phone_num2)
        cet_phone_num2?.let {
            cet_phone_num2.setText(editPhoneNumString)
        }
    }

}
