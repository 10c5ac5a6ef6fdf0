package com.soldador.teacherapp.teacherQA

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.briretix.plasoliveclassandroidsdk.BriretixVideoLiveClassManager
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.teacherQA.bean.EditFinishEvent
import com.soldador.util.net.request.GSReq
import com.soldador.weex.component.view.WXGSWebView
import org.greenrobot.eventbus.EventBus

/**
 * 在线答疑: the live answering room of the Q&A session created by AnswerDetailActivity ("url" of
 * the room page, EXTRA_QAId of the session). The page drives the live video through the
 * BriretixVideoLiveClassManager bridge ("upimeNative_"). When the page ends the session
 * ("upimeBridge".onClose) the result is submitted, EditFinishEvent is posted (the question
 * screens close or reload) and this screen closes. Back leaves the room without a result.
 */
class QAOnLineActivity : BaseActivity(), BriretixVideoLiveClassManager.WebViewInterface {

    companion object {
        /**
         * The createStatus sent when the page ends the session.
         */
        const val CREATE_STATUS_FINISHED = "1"
    }

    private lateinit var webView: WebView
    private var mManager: BriretixVideoLiveClassManager? = null
    private var qAId: String? = null
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teacherqa_activity_qa_online)
        qAId = intent.getStringExtra(AnswerDetailActivity.EXTRA_QAId)
        initView()
        val url = intent.getStringExtra("url")
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("在线答疑")
        webView = findViewById(R.id.wv_qa_online)
        WebViewActivity.setWebView(webView)
        WXGSWebView.setSafetyWebview(webView)
        webView.addJavascriptInterface(this, "upimeBridge")
        mManager = BriretixVideoLiveClassManager(this, this)
    }

    /**
     * Called by the page (off the UI thread) when the answering session is over.
     */
    @JavascriptInterface
    fun onClose() {
        webView.post {
            if (!closed) {
                GSReq.teacherQA_createQAResult(qAId, CREATE_STATUS_FINISHED)
                EventBus.getDefault().post(EditFinishEvent())
                leaveRoom()
                finish()
            }
        }
    }

    override fun onBackPressed() {
        leaveRoom()
        super.onBackPressed()
    }

    override fun onDestroy() {
        leaveRoom()
        super.onDestroy()
    }

    /**
     * Leaves the live channel and tears the page down, once.
     */
    private fun leaveRoom() {
        if (!closed) {
            closed = true
            mManager?.close()
        }
    }

    override fun webViewEvaluateJavascript(script: String, callback: ValueCallback<String>?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, callback)
        }
    }

    override fun webViewAddJavascriptInterface(`object`: Any?, name: String?) {
        webView.addJavascriptInterface(`object`, name)
    }

    override fun webViewAddView(view: View?) {
        webView.addView(view)
    }

    override fun webViewDestroy() {
        webView.destroy()
    }
}
