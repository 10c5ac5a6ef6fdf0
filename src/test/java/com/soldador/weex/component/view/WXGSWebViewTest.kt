package com.soldador.weex.component.view

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.idleUntil
import com.soldador.application.WeexApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The page's <web> element as the engine makes it: the JsBridge web view in its refresh layout,
 * the page it loads, and a pull that asks the page's "onRefresh" handler.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WXGSWebViewTest {

    @Before
    fun deviceAgent() {
        // the device's own http.agent, which the web view's user agent starts with
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
    }

    @Test
    fun pullOnAPageThatAllowsItCallsThePagesRefreshHandler() {
        val web = WXGSWebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        web.getView()
        web.loadUrl("https://pages.example/notice.html")
        val view = web.webView!!
        assertEquals("https://pages.example/notice.html", shadowOf(view).lastLoadedUrl)
        shadowOf(view).webViewClient.onPageFinished(view, "https://pages.example/notice.html")
        assertTrue(view.settings.userAgentString.startsWith("Dalvik/2.1.0 (Linux; U; Android 15){"))
        assertTrue(view.settings.userAgentString.contains("\"weex\":\"weex/1.0 Android\""))
        assertFalse(web.srlayout!!.isEnabled)

        web.setRefresh(true)
        assertTrue(web.srlayout!!.isEnabled)
        pull(web.srlayout!!)
        idleUntil { shadowOf(view).lastEvaluatedJavascript?.contains("onRefresh") == true }
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("\\\"handlerName\\\":\\\"onRefresh\\\""))

        web.destroy()
        assertEquals(null, web.webView)
    }

    /** What a finished pull-down does: the layout's refresh listener runs. */
    private fun pull(layout: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
