/*
 * Checks that a call from native code to a page handler is held until a page has loaded, then sent
 * as a script call, and that the page's reply reaches the callback given with that call. The reply
 * goes back through the JavaScript interface the bridge registered. The collector is expected to
 * hear the loaded URL once. Robolectric's shadow WebView records evaluated scripts and registered
 * interfaces, so no real page runs.
 */
package com.github.lzyzsd.jsbridge

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BridgeWebViewTest {

    @Test
    fun callHandlerWaitsForThePageAndGetsItsAnswer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = BridgeWebView(activity)
        val answers = mutableListOf<String>()
        val loadTimes = mutableListOf<String>()
        webView.setCollector(object : BridgeWebView.Collector {
            override fun onReceiveRunningTime(url: String, mRunningTime: Long) { loadTimes.add(url) }
        })

        webView.callHandler("onRefresh", "page=1") { answers.add(it) }
        // Nothing has been evaluated before any page load, so the call must be queued rather than
        // sent.
        assertEquals(null, shadowOf(webView).lastEvaluatedJavascript)

        // Makes the following loadUrl report the page start and finish callbacks, and that finish
        // is what releases the queued call.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl("https://h5.example/index.html")
        shadowOf(Looper.getMainLooper()).idle()
        val sent = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(sent, sent.startsWith("WebViewJavascriptBridge._handleMessageFromNative("))
        assertTrue(sent, sent.contains("\\\"handlerName\\\":\\\"onRefresh\\\""))
        assertEquals(listOf("https://h5.example/index.html"), loadTimes)

        // the page's handler answers through the bridge interface
        val page = shadowOf(webView).getJavascriptInterface("AndroidJsBridge") as BridgeWebView.NativeSide
        // The responseId native_cb_1 must match the id the bridge gave the first callback. Idling
        // the main looper afterwards lets the answer reach that callback.
        page.send("{\"responseId\":\"native_cb_1\",\"responseData\":\"done\"}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("done"), answers)
    }
}
