/*
 * Settings screen for a logged-in teacher. onCreate inflates the layout, then initView binds the
 * views and fills in version text, then setListener wires the handlers. The password row opens its
 * next page only after a server check succeeds. The toggle saves a "2G" flag to userInfo
 * preferences. Logout asks for confirmation, then sends a device-unbind request and lets that
 * request's callbacks finish the logout, whatever the outcome.
 */
package com.soldador.teacherapp.mysetting

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.soldador.application.Constants
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewWhiteTitleActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.BaseCallback
import com.soldador.util.net.GSRequestWrapper
import com.soldador.util.net.request.GSReq
import com.solvadex.base.bean.WebResourceInfoBean
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.customevent.OnNoDoubleClickListener
import com.solvadex.utils.update.IOnlyCheckNAUpdate
import com.solvadex.utils.update.UpdateUtil
import com.lzy.okgo.model.Response
import com.qiyukf.unicorn.api.Unicorn
import com.squareup.okhttp.Request

import org.json.JSONException
import org.json.JSONObject

/**
 * 设置
 */
class SettingActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private var checkoldpsw: RelativeLayout? = null//修改密码布局
    private var quitBtn: Button? = null
    private var mTogBtn: ToggleButton? = null

    override fun onCreate(substanceBundle: Bundle?) {
        super.onCreate(substanceBundle)
        setContentView(R.layout.activity_myset)
        // initView must run before setListener. setListener dereferences checkoldpsw, mTogBtn and
        // quitBtn with !!, and those fields are only assigned in initView.
        initView()
        setListener()
    }

    override fun initView() {
        super.initView()
        quitBtn = findViewById(R.id.quitBtn)
        titleController.setTitleText("我的设置")
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // A missing H5 or RN bean becomes an empty string. For example, app "3.1", H5 "1.2" and no
        // RN bean give "版本 : V 3.1 (1.2-)".
        tvVersion.text = "版本 : V " + Constants.deviceInfoBean.getAppVersion() + " (" + (Constants.h5InfoBean?.let { getVersion(it) } ?: "") + "-" + (Constants.rnInfoBean?.let { getVersion(it) } ?: "") + ")"
        checkoldpsw = findViewById(R.id.checkoldpsw)
        mTogBtn = findViewById(R.id.mTogBtn)
        // The toggle is restored from "2G", defaulting to false. This happens before setListener
        // attaches onCheckedChanged, so restoring it shows no toast and causes no second write.
        mTogBtn!!.isChecked = userInfo.getBoolean("2G", false)
        showChooseRoleLine()
        val tvNewVersion = findViewById<TextView>(R.id.tv_new_version)
        tvNewVersion.text = "V " + Constants.deviceInfoBean.getAppVersion()
    }

    private fun getVersion(resourceInfoBean: WebResourceInfoBean): String {
        // In debug builds the resource time is appended, so version "1.2" with time "100" gives
        // "1.2#100".
        return if (Constants.isDebug) {
            resourceInfoBean.version + "#" + resourceInfoBean.time
        } else {
            resourceInfoBean.version
        }
    }

    private fun setListener() {
        checkoldpsw!!.setOnClickListener(object : OnNoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                // The password page is opened only from this request's success callback, never
                // directly from the tap.
                GSReq.mySetting_isLoveSchool(teacherInfo, object : GSStringCallback() {
                    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
                        try {
                            val `object` = JSONObject(result)
                            // Only status "1" navigates. Any other status, including a missing one
                            // (optString returns ""), shows the server's errorMessage instead.
                            if ("1" == `object`.optString("status")) {// 修改密码
                                val intent = Intent(this@SettingActivity, CheckOldPswActivity::class.java)
                                startActivity(intent)
                            } else {
                                ToastUtil.showToast(`object`.optString("errorMessage"))
                            }

                        } catch (e: JSONException) {
                            // Malformed JSON is only logged, so the user gets neither navigation
                            // nor a toast.
                            LOGGER.log(javaClass.simpleName, e)
                        }
                    }

                    // On a request error nothing happens, and the tap appears to do nothing.
                    override fun onResponseError(response: Response<*>, code: Int, message: String) {

                    }
                })
            }
        })
        // The toggle and the remaining rows are handled by this activity's onCheckedChanged and
        // onClick.
        mTogBtn!!.setOnCheckedChangeListener(this)
        quitBtn!!.setOnClickListener(this)
        // 右侧点击检测更新
        findViewById<RelativeLayout>(R.id.rlScanNewVersion).setOnClickListener(this)
        // 用户服务协议
        findViewById<View>(R.id.rl_user_service_term).setOnClickListener(this)
        // 用户隐私协议
        findViewById<View>(R.id.rl_user_privacy_term).setOnClickListener(this)

    }

    /**
     * 显示切换角色菜单
     */
    private fun showChooseRoleLine() {
        if (teacherInfo != null) {
            // If teacherInfo exists but its roleMap is null, this line throws.
            val role = teacherInfo.roleMap!!
            // The change-role row is shown and clickable only with two or more roles. Otherwise it
            // keeps its layout visibility, and no click for it reaches onClick.
            if (role.size > 1) {
                findViewById<View>(R.id.line5).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.rlChangeRole).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.rlChangeRole).setOnClickListener(this)
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        userInfo.edit().putBoolean("2G", isChecked).apply()
        if (isChecked) {
            SVProgressHUD.showInfoWithStatus(context, "已经允许非WiFi网络下播放视频")
        } else {
            SVProgressHUD.showInfoWithStatus(context, "不允许非WiFi网络下播放视频")
        }
    }

    override fun onClick(v: View) {
        // Only views given this listener in setListener or showChooseRoleLine arrive here. Any
        // other id falls into the empty else branch.
        when (v.id) {
            R.id.rl_user_service_term -> {  //用户服务协议
                val userAgreement = Constants.user_agreement
                WebViewWhiteTitleActivity.startWebActivity(this, userAgreement, "用户服务协议")
            }
            R.id.rl_user_privacy_term -> {
                val privacyPolicy = Constants.privacy_policy
                WebViewWhiteTitleActivity.startWebActivity(this, privacyPolicy, "隐私政策")
            }
            R.id.quitBtn -> logOut()
            R.id.rlChangeRole ->
                showTipDialog()

            R.id.rlScanNewVersion -> {
                // The click is logged under this page's native id before the update check starts.
                GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(SettingActivity::class.java), "JSD_199")
                // Only onNoUpdate gives feedback. A failure, success or in-progress state produces
                // nothing from this listener.
                UpdateUtil.getInstance().inject(this).setListener(object : IOnlyCheckNAUpdate {
                    override fun onNoUpdate() {
                        ToastUtil.showToast("当前是最新版本")
                    }

                    override fun onUpdateFail() {

                    }

                    override fun onUpdateSuccess(context: Context?) {

                    }

                    override fun onUpdating() {

                    }

                }).startCheckUpdate()
            }
            else -> {
            }
        }
    }

    private fun showTipDialog() {
        var map = HashMap<String, String>()
        // The map carries this activity's TAG under EXTRA_FROM into the chooseRole scheme jump.
        map[EXTRA_FROM] = TAG
        SchemeDispatcher.jumpPage(this, "ast://chooseRole?", map)
    }

    /**
     * 退出登录
     */
    fun logOut() {

        // The dialog is wrapped in the WinDialog theme, and its layout is supplied after show().
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.WinDialog)).create()
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_exit, null)
        val yes = v.findViewById<View>(R.id.dialog_tv_positive)
        val no = v.findViewById<View>(R.id.dialog_tv_negative)
        yes.setOnClickListener{

            // unBindCid only starts an asynchronous request, so the screen closes right away. The
            // actual teacher logout happens later, in that request's callbacks.
            unBindCid()
            finish()
            dialog.dismiss()
            Unicorn.logout()
        }
        no.setOnClickListener{dialog.dismiss()}
        dialog.show()
        val window = dialog.getWindow()!!
        // AlertDialog builds its own content when first shown, so the custom layout is set on the
        // window after show() to replace it.
        window.setContentView(v)
    }

    /**
     * 解除设备推送标识与接口的绑定
     */
    private fun unBindCid() {
        var params = HashMap<String, String>()
        if (teacherInfo != null) {
            // Without teacherInfo the params stay empty and the unbind request is still posted.
            params.put("teacherId", teacherInfo.teacherId.toString() + "")
        }
        GSRequestWrapper.getInstance().post(Constants.POST_UNBIND_DEVICETOKEN, params, object : BaseCallback<String>() {
            override fun onRequestBefore() {

            }

            override fun onSucess(response: Response<*>, s: String) {
                Log.i("绑定", "解绑")
                // Only a successful unbind clears alreadyBindDeviceToken.
                MainActivity.alreadyBindDeviceToken = false
                SchemeDispatcher.teacherLogoutWithRequest()
            }

            override fun onError(response: Response<*>, erroCode: Int, e: Exception) {
                // Error and failure still call teacherLogoutWithRequest, so logging out never
                // depends on the unbind succeeding.
                SchemeDispatcher.teacherLogoutWithRequest()
            }

            override fun onFailure(request: Request, e: Exception) {
                SchemeDispatcher.teacherLogoutWithRequest()
            }

        })

    }

    companion object {
        /**
         * Key under which showTipDialog passes TAG to the chooseRole page.
         */
        val EXTRA_FROM = "EXTRA_FROM"
    }
}
