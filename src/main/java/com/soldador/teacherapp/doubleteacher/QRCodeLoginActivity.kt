/*
 * Confirms a login that was started by scanning a QR code, then sends it with the scanned code and
 * the parameter map passed in the intent. The map's "loginSystem" value sets the tip text and
 * decides whether location is used. For anything other than "pc", the screen asks for location
 * permission and runs one location client, whose callback stores longitude, latitude and
 * coordinate type in fields. After a successful login those values are posted, along with teacher
 * data, to a second endpoint. One specific error flag opens a dialog that can retry as a forced
 * login, and success ends with a toast, finish() and a ScanLoginSuccessEvent on EventBus.
 */
package com.soldador.teacherapp.doubleteacher

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.soldador.application.Constants
import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.teacherapp.main.bean.ScanLoginSuccessEvent
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.Utils
import com.soldador.util.net.BaseCallback
import com.soldador.util.net.GSRequestWrapper
import com.soldador.util.net.request.GSReq
import com.soldador.view.dialog.ForceLoginDialog
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Response
import com.squareup.okhttp.Request
import kotlinx.android.synthetic.main.activity_qr_code_login.*
import org.greenrobot.eventbus.EventBus

class QRCodeLoginActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val EXTRA_KEY_CODE = "CODE"
        const val EXTRA_KEY_MAP = "MAP"
    }

    /**
     * These keep their defaults of 0.0 and empty until the location callback writes them, and
     * sendLocationToDT posts whatever they hold at that moment.
     */
    var latitude = 0.0
    var longitude = 0.0
    var coordType = ""


    /**
     * Filled from EXTRA_KEY_MAP in initView, and passed whole to both the normal and the forced
     * login request.
     */
    var stringStringMap: HashMap<String, String> = HashMap()

    private var mLocationClient: AMapLocationClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_login)
        initView()
        initListener()
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("扫描结果")
        // The caller must put a HashMap<String, String> under EXTRA_KEY_MAP, or this cast fails.
        stringStringMap = intent.getSerializableExtra(EXTRA_KEY_MAP) as HashMap<String, String>

        // An absent or unrecognised loginSystem falls through to the generic tip.
        tvLoginTip.text = when (stringStringMap["loginSystem"]) {
            "pc" -> "即将登录爱学习官网"
            "ptaxxaiclass" -> "即将登录爱学习AI客户端"
            "ptaxxssmainpc", "ptaxxsstkh5" -> "即将登录双师课堂"
            else -> "即将登录"
        }
        tv_your_account.text = "您的账号：${Constants.telephone}"

        // Opens this app's system settings page so a user who denied location can grant it there;
        // onResume checks again on return.
        tvLocationTips.setOnClickListener {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }

        // For "pc" logins no permission is requested and no location client is ever created.
        if (!isLoginPC()) {
            if (!hasPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // The grant result reaches onPermissionsGranted under the same request code, which
                // then starts location.
                requestPermissions(
                    "因区域保护限制，我们希望在扫码登录服务中获取您的定位权限", LoginActivity.PERMISSION_REQUEST,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                tvLocationTips.visibility = View.VISIBLE
            } else {
                getLocation()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == LoginActivity.PERMISSION_REQUEST) {
            getLocation()
        }
    }

    /**
     * This also runs right after onCreate, so with permission already granted getLocation is
     * called twice at start; the second call only restarts the existing client.
     */
    override fun onResume() {
        super.onResume()
        if (!isLoginPC()) {
            if (!hasPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                tvLocationTips.visibility = View.VISIBLE
            } else {
                getLocation()
            }
        }
    }

    /**
     * Hides the tip, then either restarts the existing client or builds one, so the activity holds
     * at most one client and one listener.
     */
    private fun getLocation() {
        tvLocationTips.visibility = View.GONE

        // The return leaves getLocation itself, not just the let block, so the setup below runs
        // only when no client exists yet.
        this.mLocationClient?.let {
            it.stopLocation()
            it.startLocation()
            return
        }
        //启动定位
        val mLocationClient = AMapLocationClient(context)
        this.mLocationClient = mLocationClient
        //设置定位回调监听
        mLocationClient.setLocationListener { aMapLocation ->
            longitude = aMapLocation.longitude
            latitude = aMapLocation.latitude
            coordType = aMapLocation.coordType
            LogUtil.d("onPermissionsGranted=longitude$longitude===$latitude===$coordType")
        }
        val option = AMapLocationClientOption()
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        mLocationClient.setLocationOption(option)
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    /**
     * Tears down the client and clears the reference, so a later getLocation would build a new
     * one.
     */
    override fun onDestroy() {
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    private fun initListener() {
        tv_login.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps that the utility judges too close to the previous one are dropped, so a double tap
        // does not send two login requests.
        if (Utils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.tv_login -> {// 登录
                GSStatisticUtil.collectClickLog(
                    StatisticsDictionary.getNativePageId(QRCodeLoginActivity::class.java),
                    "JSD_257"
                )
                // Sends the map, the scanned code from EXTRA_KEY_CODE and the SPHelper.getPTPC()
                // value; the result string is ignored and only success matters.
                GSReq.QR_CODE_LOGIN(
                    stringStringMap,
                    intent.getStringExtra(EXTRA_KEY_CODE),
                    SPHelper.getPTPC(),
                    object : GSReq.ModelCallback<String>() {
                        override fun success(result: String) {
                            doSuccess()
                        }

                        override fun successButErrorFlag(errorflag: String, msg: String) {
                            // Only flag "11036" opens the force-login dialog; onSave calls
                            // forceLogin, while onDoNotSave does nothing and leaves the screen
                            // open.
                            if ("11036" == errorflag) {
                                val dialog =
                                    ForceLoginDialog(this@QRCodeLoginActivity, object : ForceLoginDialog.ShouldSaveListener {
                                        override fun onSave() {
                                            forceLogin()
                                        }

                                        override fun onDoNotSave() {

                                        }
                                    })
                                dialog.show()
                            } else {
                                ToastUtil.showToast(msg)
                                // The two-second delay lets the toast show before the screen
                                // closes.
                                handler.postDelayed({ finish() }, 2000)
                            }
                        }
                    }
                )
            }
            R.id.tv_cancel -> {// 取消
                finish()
            }
        }
    }

    /**
     * Uses the same parameters as the normal login against the force endpoint; any error flag here
     * only toasts and closes, with no second dialog.
     */
    private fun forceLogin() {
        GSReq.QR_CODE_FORCE_LOGIN(
            stringStringMap,
            intent.getStringExtra(EXTRA_KEY_CODE),
            SPHelper.getPTPC(),
            object : GSReq.ModelCallback<String>() {
                override fun success(result: String) {
                    doSuccess()
                }

                override fun successButErrorFlag(errorflag: String, msg: String) {
                    ToastUtil.showToast(msg)
                    handler.postDelayed({ finish() }, 2000)
                }
            }
        )
    }


    /**
     * Location is pushed only for non-"pc" logins, and that push does not wait for a fix, so it
     * can carry 0.0 coordinates; the event is posted after finish() is requested.
     */
    private fun doSuccess() {
        if (!isLoginPC()) {
            sendLocationToDT()
        }

        ToastUtil.showToast("登录成功")
        finish()
        EventBus.getDefault().post(ScanLoginSuccessEvent())
    }

    private fun isLoginPC(): Boolean {
        // True only when loginSystem is exactly "pc"; a missing key gives false, so the location
        // path runs.
        return stringStringMap["loginSystem"] != null && "pc" == stringStringMap["loginSystem"]
    }


    /**
     * Sends the result without waiting for it: Constants.qrcode fills qrcode, key and wageId, the
     * master-teacher fields are sent empty, and the current teacher is sent as the receiving
     * teacher.
     */
    private fun sendLocationToDT() {
        val url = Constants.POST_WAGE_PUSH_DATA
        val mapParams = HashMap<String, String>()
        mapParams["qrcode"] = "${Constants.qrcode}"
        mapParams["userId"] = "${teacherInfo.userId}"
        mapParams["teacherId"] = "${teacherInfo.teacherId}"
        mapParams["key"] = "${Constants.qrcode}"
        mapParams["wageId"] = "${Constants.qrcode}"
        mapParams["insId"] = "${teacherInfo.insId}"
        // teacherInfo.insName must be non-null here, and teacherName below as well, or the !!
        // throws before the request is sent.
        mapParams["insName"] = "${teacherInfo.insName!!}"
        mapParams["masterTeacherId"] = ""
        mapParams["masterTeacherName"] = ""
        mapParams["receiveTeacherId"] = "${teacherInfo.teacherId}"
        mapParams["receiveTeacherName"] = "${teacherInfo.teacherName!!}"
        mapParams["longitude"] = "$longitude"
        mapParams["latitude"] = "$latitude"
        // The coordinate type from the last fix, or empty if none has arrived.
        mapParams["gaudCoordsys"] = coordType
        GSRequestWrapper.getInstance().post(url, mapParams, object : BaseCallback<String>() {
            override fun onRequestBefore() {}

            // Transport failures are only logged, while onError dismisses the progress HUD if it
            // is showing and shows a toast.
            override fun onFailure(request: Request, e: Exception) {
                LogUtil.i(request.url().toString() + "==" + e)
            }

            override fun onSucess(response: Response<*>, result: String) {
                LogUtil.i("POST_WAGE_PUSH_DATA$result")
            }

            override fun onError(response: Response<*>, erroCode: Int, e: Exception) {
                if (SVProgressHUD.isShowing(context))
                    SVProgressHUD.dismiss(context)
                ToastUtil.show(context, "数据异常!")
            }
        })
    }


}
