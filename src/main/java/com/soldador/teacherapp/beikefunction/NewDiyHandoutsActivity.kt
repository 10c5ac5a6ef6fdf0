package com.soldador.teacherapp.beikefunction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.soldador.base.BaseActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity

/**
 * The self-designed (DIY) handout of a lesson: the lecture preview page (its address carries the
 * lesson, product, sign and the login cookie values) in a WebView under a title bar. Back goes
 * back in the page history first.
 */
class NewDiyHandoutsActivity : BaseActivity() {

    companion object {
        const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, NewDiyHandoutsActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.beike_activity_new_diy_handouts)
        initView()
        val url = intent.getStringExtra(EXTRA_URL)
        if (url != null) {
            webView?.loadUrl(url)
        }
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("讲义")
        webView = findViewById(R.id.wv_new_diy_handouts)
        WebViewActivity.setWebView(webView)
    }

    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }
}
