/*
 * Shows a question-and-answer detail page in a WebView and lets the teacher start answering
 * online. onCreate registers with EventBus, sets up the WebView and answer button in initView,
 * then loads the page URL fetched in initData. An EditFinishEvent closes the screen. The activity
 * is also the WebViewInterface for a BriretixVideoLiveClassManager: it forwards that manager's
 * calls to the same WebView and exposes onClose to page scripts as upimeBridge.
 */
package com.soldador.teacherapp.teacherQA

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback

import com.soldador.application.StatisticsDictionary
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.teacherQA.bean.EditFinishEvent
import com.soldador.util.GSStatisticUtil
import com.soldador.util.net.request.GSReq
import com.soldador.weex.component.view.WXGSWebView
import com.briretix.plasoliveclassandroidsdk.BriretixVideoLiveClassManager
import kotlinx.android.synthetic.main.activity_teacher_qa_webview.*

import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnswerDetailActivity : BaseActivity(), BriretixVideoLiveClassManager.WebViewInterface {

    companion object {
        /**
         * These are the intent keys this screen reads; EXTRA_thumbnailUrl and EXTRA_QAId are
         * reused when it starts QAOnLineActivity.
         */
        val EXTRA_QAId = "EXTRA_QAId"
        val EXTRA_USERID = "EXTRA_USERID"
        val EXTRA_TYPE = "EXTRA_TYPE"
        val EXTRA_thumbnailUrl = "thumbnailUrl"
        val EXTRA_SHOW_BTN = "show"
    }

    /**
     * Null until initView creates it, so onClose skips close if it is called earlier.
     */
    private var mManager: BriretixVideoLiveClassManager? = null

    override fun webViewDestroy() {
        wv_teacher_qa_detail.destroy()
    }

    override fun webViewEvaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        // evaluateJavascript exists only from API 19; on older devices the script is not run and
        // resultCallback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_teacher_qa_detail.evaluateJavascript(script,resultCallback)
        }
    }
    override fun webViewAddView(child: View?) {
        wv_teacher_qa_detail.addView(child)
    }
    override fun webViewAddJavascriptInterface(`object`: Any?, name: String?) {
        wv_teacher_qa_detail.addJavascriptInterface(`object`,name)
    }

    /**
     * Page script calls this on a WebView background thread, so the back navigation is posted to
     * the UI thread.
     */
    @JavascriptInterface
    fun onClose() {
        mManager?.close()
        wv_teacher_qa_detail.post { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_teacher_qa_webview)
        // Paired with the unregister in onDestroy, so onEditFinishEvent can close this screen
        // while it exists.
        EventBus.getDefault().register(this);    //注册
        initView()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditFinishEvent(event: EditFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);  //反注册EventBus
    }

    override fun initView() {
        super.initView()
        val thumbnailUrl = intent.getStringExtra(EXTRA_thumbnailUrl)
        // The answer button is shown by default when the caller passes no EXTRA_SHOW_BTN.
        val isShow = intent.getBooleanExtra(EXTRA_SHOW_BTN, true)
        if (isShow){
            tv_teacherqa_answer.visibility = View.VISIBLE
        }else{
            tv_teacherqa_answer.visibility = View.GONE
        }

        //开始回答
        tv_teacherqa_answer.setOnClickListener {
            val qiId = intent.getStringExtra(EXTRA_QAId)
            // On a non-null response the click is logged and QAOnLineActivity opens with the url
            // and qAId from the response, not the ids this screen received. A null response does
            // nothing.
            GSReq.teacherQA_createOnlineQA(qiId, object : GSReq.ModelCallback<JSONObject>() {
                override fun success(data: JSONObject?) {
                    if (data != null) {
                        GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(AnswerDetailActivity::class.java), "JSD_232")
                        val intent = Intent(mContext, QAOnLineActivity::class.java)
                        intent.putExtra("url", data?.optString("url"))
                        intent.putExtra(EXTRA_thumbnailUrl, thumbnailUrl)
                        intent.putExtra(EXTRA_QAId, data?.optString("qAId"))
                        (mContext as Activity).startActivity(intent)
                    }
                }

                override fun successButErrorFlag(errorFlag: String?, message: String?) {
                    super.successButErrorFlag(errorFlag, message)
                }
            })
        }
        WebViewActivity.setWebView(wv_teacher_qa_detail)
        WXGSWebView.setSafetyWebview(wv_teacher_qa_detail)
        wv_teacher_qa_detail.addJavascriptInterface(this, "upimeBridge")

        // The manager is created after the WebView is set up and gets this activity as its WebView
        // adapter.
        mManager = BriretixVideoLiveClassManager(this, this)

    }

    private fun initData() {
        // An empty or null URL in the response leaves the WebView unloaded.
        GSReq.teacherQA_getQAPlaybackUrl(intent.getStringExtra(EXTRA_QAId), intent.getStringExtra(EXTRA_USERID), intent.getStringExtra(EXTRA_TYPE), object : GSReq.ModelCallback<String>() {
            override fun success(data: String?) {
                if (!TextUtils.isEmpty(data)) {
                    wv_teacher_qa_detail.loadUrl(data)
                }
            }

        })

    }


}
