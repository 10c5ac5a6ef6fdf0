/*
 * Implements the Weex IWebView with a JS-bridge web view inside a pull-to-refresh layout, which
 * getView builds. getView inflates the layout, configures the web view through initWebView, then
 * applies setSafetyWebview to it. The navigation methods do nothing before getView or after
 * destroy clears webView. The chrome client maps page progress to visibility and titles to the
 * page listener. It also moves fullscreen custom views into a holder on the activity's decor view,
 * with customView and fullscreenContainer shared between showCustomView and hideCustomView.
 */
package com.soldador.weex.component.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSONObject
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.util.AppInfo
import com.soldador.util.GSStatisticUtil
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.solvadex.utils.LOGGER
import com.taobao.weex.ui.view.IWebView
import com.taobao.weex.utils.WXLogUtils

class WXGSWebView(private val mContext: Context) : IWebView {
    /**
     * Holder added to the decor view while a custom view is fullscreen; null otherwise.
     */
    private var fullscreenContainer: FrameLayout? = null
    /**
     * Callback of the shown custom view, told on hide that the view is gone.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Set by showCustomView and cleared by hideCustomView; both use it as the flag that a custom
     * view is showing.
     */
    private var customView: View? = null
    /**
     * Null until getView runs and again after destroy, so the navigation methods use null-checked
     * calls.
     */
    var webView: BridgeWebView? = null
        private set
    /**
     * Pull-to-refresh starts disabled in getView until setRefresh enables it.
     */
    var srlayout: SwipeRefreshLayout? = null
        private set
    private var mShowLoading = true//显示默认的进度条显示默认.
    /**
     * Set by setOnPageListener; receives titles from the chrome client and may stay null.
     */
    private var mOnPageListener: IWebView.OnPageListener? = null
    private var mOnErrorListener: IWebView.OnErrorListener? = null
    /**
     * Match-parent parameters used for the custom view inside its holder and for the holder inside
     * the decor view.
     */
    private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Each call inflates a new layout and replaces webView and srlayout with the new views.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun getView(): View {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val fl_layout = inflater.inflate(R.layout.view_wxgswebview, null) as FrameLayout
        webView = fl_layout.findViewById(R.id.bwv) as BridgeWebView
        srlayout = fl_layout.findViewById(R.id.srlayout) as SwipeRefreshLayout
        srlayout!!.isEnabled = false
        // A pull gesture posts a call to the page's onRefresh bridge handler with an empty payload
        // and ignores the response.
        srlayout!!.setOnRefreshListener {
            val handler = Handler()
            handler.post { webView!!.callHandler("onRefresh", "") { } }

        }
        initWebView(webView!!)

        // Asks the parent chain not to intercept touches that start on the web view.
        webView!!.requestDisallowInterceptTouchEvent(true)

        showProgressBar(false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER

        // Each running time the bridge view collects is reported to the statistics utility, with
        // the time sent as a string.
        webView!!.setCollector(object : BridgeWebView.Collector {
            override fun onReceiveRunningTime(url: String, mRunningTime: Long) {
                GSStatisticUtil.collectPerformanceLog("6", url, "" + mRunningTime)
            }
        })

        // Applied last, after both clients are installed.
        setSafetyWebview(webView)
        return fl_layout
    }

    /**
     * Throws if getView has not run yet, since srlayout is dereferenced with !!.
     */
    fun setRefresh(canPullRefresh: Boolean) {
        srlayout!!.isEnabled = canPullRefresh
    }

    /**
     * Removes child views, destroys the web view and clears the field, so later navigation calls
     * become no-ops and a second destroy does nothing.
     */
    override fun destroy() {

        if (this.webView != null) {
            if (this.webView != null) {
                this.webView!!.removeAllViews()
                this.webView!!.destroy()
                this.webView = null
                Log.i("更新===", "销毁了....")
            }
        }
    }

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun reload() {
        webView?.reload()
    }

    override fun goBack() {
        webView?.goBack()
    }

    override fun goForward() {
        webView?.goForward()
    }

    override fun setShowLoading(showLoading: Boolean) {
        mShowLoading = showLoading
    }

    override fun setOnErrorListener(onErrorListener: IWebView.OnErrorListener) {
        mOnErrorListener = onErrorListener
    }

    override fun setOnPageListener(onPageListener: IWebView.OnPageListener) {
        mOnPageListener = onPageListener
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space while loading; any exception, such as
     * webView being null after destroy, is only logged.
     */
    private fun showWebView(visible: Boolean) {
        try {
            webView!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        } catch (e: Exception) {
            LOGGER.log(this::class.java.simpleName, e)
        }

    }

    private fun showProgressBar(show: Boolean) {
    }

    /**
     * Fullscreen backdrop for custom views, tinted with the black overlay colour.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ContextCompat.getColor(ctx, com.renvitix.shortvideo.R.color.black_overlay))
        }

        /**
         * Consumes every touch that reaches it, so views behind the fullscreen content do not get
         * it.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

    }


    /**
     * Only one custom view is shown at a time: a second request is refused by telling its own
     * callback it was hidden. mContext must be an Activity, or the cast throws.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }


        val activity = mContext as Activity
        // Nothing is shown while the activity is finishing or destroyed, and the callback is not
        // stored.
        if (activity == null || activity.isDestroyed || activity.isFinishing()) {
            return
        }


        val decor = activity.getWindow().getDecorView() as FrameLayout
        fullscreenContainer = FullscreenHolder(mContext)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view

        // The holder's height is set to the bottom of the visible display frame; a frame bottom of
        // 1920 gives a height of 1920 pixels.
        val fullscreenContainerLayoutParams = fullscreenContainer!!.layoutParams
        val rectCompat = Rect()
        fullscreenContainer!!.getWindowVisibleDisplayFrame(rectCompat)
        if (fullscreenContainerLayoutParams != null) {
            fullscreenContainerLayoutParams.height = rectCompat.bottom
        }

        // Stored so that hideCustomView can notify the same callback.
        customViewCallback = callback
    }


    /**
     * Undoes showCustomView by removing the holder, clearing state, notifying the stored callback
     * and showing the web view again. It returns early if no custom view is shown or the activity
     * is going away.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        val activity = mContext as Activity
        if (activity == null || activity.isDestroyed || activity.isFinishing()) {
            return
        }
        val decor = activity.getWindow().getDecorView() as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        webView?.visibility = View.VISIBLE

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(mWebView: WebView) {
        val ctx = WeexApplication.getApplication()
        AppInfo.getLocation(ctx)
        val settings = mWebView.getSettings()
        // System http.agent; it is dereferenced with !! below, so a missing property throws.
        val deviceInfo = System.getProperty("http.agent")
        // Device fields are serialized as one JSON object and appended directly after the system
        // agent, with no separator.
        val deviceInfoBean = JSONObject()
        deviceInfoBean["weex"] = "weex/1.0 Android"
        deviceInfoBean["udid"] = Constants.deviceInfoBean.deviceId
        deviceInfoBean["lat"] = Constants.deviceInfoBean.latitude
        deviceInfoBean["lng"] = Constants.deviceInfoBean.longitude
        deviceInfoBean["w"] = Constants.deviceInfoBean.screenWidth
        deviceInfoBean["h"] = Constants.deviceInfoBean.screenHeight
        deviceInfoBean["deviceV"] = AppInfo.getDeviceModel()
        deviceInfoBean["sysV"] = AppInfo.getDeviceOS()
        deviceInfoBean["brand"] = AppInfo.getDeviceBrand()
        deviceInfoBean["appV"] = AppInfo.getVersionName(mContext)
        deviceInfoBean["lang"] = AppInfo.getDeviceLanguage(mContext)
        deviceInfoBean["netType"] = AppInfo.getDeviceNetWorkStatus(mContext)
        // User agent is the system agent followed by the device info JSON
        val userAgent = "${deviceInfo!!}$deviceInfoBean"
        settings.userAgentString = userAgent
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(false)//关闭h5离线存储
        // Pages are loaded from the network instead of the HTTP cache, and the app cache is off as
        // well.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        // getView assigns webView before calling this method, so the bridge client gets the same
        // view as mWebView.
        mWebView.webViewClient = BridgeWebViewClient(webView)
        mWebView.webChromeClient = object : WebChromeClient() {

            // The view becomes visible only at 100 percent, so 60 keeps it INVISIBLE; each change
            // is logged at verbose level.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                showWebView(newProgress == 100)
                showProgressBar(newProgress != 100)
                WXLogUtils.v("tag", "onPageProgressChanged $newProgress")
            }

            // Forwards view.title rather than the title argument, and only when a page listener is
            // set.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)

                if (mOnPageListener != null) mOnPageListener!!.onReceivedTitle(view.title)
            }

            // Fullscreen requests, such as fullscreen video, are handled by the outer class's
            // custom view methods.
            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) =
                this@WXGSWebView.showCustomView(view, callback)

            override fun onHideCustomView() = this@WXGSWebView.hideCustomView()
        }

    }

    /**
     * In the companion, so it can be called as WXGSWebView.setSafetyWebview on any WebView.
     */
    companion object {

        /**
         * 设置安全的webview
         *
         * @param wv WebView
         */
        fun setSafetyWebview(wv: WebView?) {
            // Returns for null; otherwise it turns off password saving and removes the three named
            // JavaScript interfaces.
            if (wv == null) {
                return
            }
            wv.settings.savePassword = false
            wv.removeJavascriptInterface("searchBoxJavaBridge_")
            wv.removeJavascriptInterface("accessibility")
            wv.removeJavascriptInterface("accessibilityTraversal")
        }
    }


}
