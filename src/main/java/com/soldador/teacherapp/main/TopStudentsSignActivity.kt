/*
 * Shows the top-students sign-in screen under a transparent status bar. On create it loads three
 * counts from the server and puts them into text views. The send button asks the server for an
 * axxCode; when a non-empty one comes back, it launches a WeChat mini program whose path carries
 * that code, the teacher type and the stored user id. Each request shows the loading dialog before
 * it starts, and each success and error path dismisses it. A page log and a click log go through
 * GSStatisticUtil.
 */
package com.soldador.teacherapp.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.soldador.base.BaseActivity
import com.soldador.base.TopStudentDataBean
import com.soldador.bean.AxxCodeBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacherapp.R
import com.soldador.util.GSStatisticUtil
import com.soldador.util.Utils
import com.soldador.util.net.request.GSReq
import com.soldador.view.MediumTextView
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TopStudentsSignActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatus(this)
        setContentView(R.layout.activity_top_students_sign)
        setupWidget()
    }

    private fun setupWidget() {
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<MediumTextView>(R.id.sendActivityBtn).setOnClickListener {
            requestAxxCode()
        }
        getPunchCardDataSources()
    }

    private fun getPunchCardDataSources() {
        showLoadingProgressDialog()
        GSReq.getPunchCardDataSources(object : GSJsonCallback<TopStudentDataBean>() {
            override fun onSuccess(body: TopStudentDataBean) {
                dismissLoadingProgressDialog()
                setDataNumber(body)
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                dismissLoadingProgressDialog()
            }

            // Both onError overloads are overridden so the dialog closes on either error path the
            // callback base class takes. Each one still calls super first.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                dismissLoadingProgressDialog()
            }
        })
    }

    /**
     * The bean's values are put into the views as they are: studentNum to the student count,
     * insNum to the service count and cardNum to the sign-in count.
     */
    private fun setDataNumber(topStudentDataBean: TopStudentDataBean) {
        findViewById<TextView>(R.id.tvStudentNumber).text = topStudentDataBean.studentNum
        findViewById<TextView>(R.id.tvServiceNumber).text = topStudentDataBean.insNum
        findViewById<TextView>(R.id.tvStudentSignNumber).text = topStudentDataBean.cardNum
    }


    private fun requestAxxCode() {
        showLoadingProgressDialog()
        GSStatisticUtil.collectClickLog("JSD_352", "JSD_353")
        GSReq.getPassportAxxCode(object : GSJsonCallback<AxxCodeBean>() {
            override fun onSuccess(body: AxxCodeBean) {
                dismissLoadingProgressDialog()
                // A null or empty axxCode ends the flow quietly once the dialog has closed, and no
                // mini program is launched.
                if (!TextUtils.isEmpty(body.axxCode)) {
                    val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID"
                    // For example, axxCode ABC and userId 42 give
                    // pages/inst/activity?axxCode=ABC&type=teacher&userId=42. The values are
                    // inserted without URL encoding.
                    req.path = "pages/inst/activity?axxCode=${body.axxCode}&type=teacher&userId=${Utils.getUserInfoFromSP(mContext).userId}"
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    api.sendReq(req)
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                dismissLoadingProgressDialog()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                dismissLoadingProgressDialog()
            }
        })
    }

    private fun setTranslucentStatus(act: Activity?) {
        if (act == null) {
            return
        }
        val window = act.window ?: return
        // Lollipop and later swap the translucent flag for a transparent bar colour. KitKat can
        // only use the translucent flag, and older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lay content out behind a transparent status bar
            val decorView = window.getDecorView()
            // LAYOUT_STABLE keeps the insets fixed while system bars show or hide, so the content
            // does not jump.
            var option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun sendStatisticLog() {
        GSStatisticUtil.collectPageLog("JSD_352")
    }

    companion object {
        /**
         * Callers should pass an Activity context, because the intent carries no new-task flag.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TopStudentsSignActivity::class.java))
        }
    }

}
