/*
 * Calls SoldadorNavigationModule the way page script does, with each call bound to a WXSDKInstance
 * for a given activity, and checks the resulting intents and callbacks. A push to an online url
 * starts SecondNormalActivity, which renders from a bundle already saved on disk. The pop's
 * argument reaches the push callback only after the first page resumes. Nav-bar calls with no
 * setter fail, and close fails when the instance's context is not an activity.
 */
package com.soldador.weex.module

import android.content.Intent
import android.view.ViewGroup
import backend.PageCallback
import backend.idleUntil
import backend.nextStarted
import backend.signInTeacher
import com.alibaba.fastjson.JSONObject
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.teacherapp.hy.SecondNormalActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.FileUtilsWrapper
import com.taobao.weex.RenderContainer
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The navigator module as a page's script calls it: a push to an online page, which renders its
 * saved bundle, and its pop answering the push; the nav-bar calls with no setter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SoldadorNavigationModuleTest {

    /**
     * Each call builds a new module on a new instance, so no state carries over between calls
     * except through the activities themselves.
     */
    private fun navigatorOn(page: android.app.Activity) = SoldadorNavigationModule().apply { mWXSDKInstance = WXSDKInstance(page) }

    @Test
    fun pushOpensAnOnlinePageWhosePopAnswersThePush() {
        val app = RuntimeEnvironment.getApplication()
        val first = Robolectric.buildActivity(SecondDegradeActivity::class.java,
            Intent(app, SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup()
        // Saves the bundle at the path kept for list.js, so the pushed page can render from disk;
        // the content is only a framework header comment.
        File(FileUtilsWrapper.getJsBundleSaveFilePath(app, "list.js")).writeText("// { \"framework\": \"Vue\" }")
        val pushed = PageCallback()
        navigatorOn(first.get()).push("{\"url\":\"https://pages.example/list.js\",\"classId\":7}", pushed)

        val intent = shadowOf(first.get()).nextStartedActivity
        assertEquals(SecondNormalActivity::class.java.name, intent.component!!.className)
        // Moves the first page to the background, as a real navigation would, before the second
        // page is built from the captured intent.
        first.pause().stop()
        val second = Robolectric.buildActivity(SecondNormalActivity::class.java, intent).setup().get()
        val container = second.findViewById<ViewGroup>(R.id.container)
        // Waits until rendering puts a single RenderContainer into the page's container.
        idleUntil { container.childCount == 1 && container.getChildAt(0) is RenderContainer }
        // The classId from the push options reaches the new page's pageParam.
        assertEquals(7, JSONObject.parseObject(second.pageParam).getIntValue("classId"))

        val popped = PageCallback()
        navigatorOn(second).pop("{\"saved\":1}", popped)
        assertTrue(second.isFinishing)
        // Pop finishes the page and answers its own callback with WX_SUCCESS.
        assertEquals(listOf<Any?>("WX_SUCCESS"), popped.answers)
        first.restart().start().resume()
        // The push callback receives the pop's argument only once the first page is restarted and
        // resumed.
        assertEquals(listOf<Any?>("{\"saved\":1}"), pushed.answers)
    }

    @Test
    fun pushWithoutACallbackFromTheMainScreenOpensThePage() {
        signInTeacher()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A null callback is accepted, and the push still opens the page.
        navigatorOn(main).push("{\"url\":\"https://pages.example/list.js\",\"classId\":7}", null)

        val intent = nextStarted(SecondNormalActivity::class.java.name)
        // The url from the push options travels as the intent's url extra.
        assertEquals("https://pages.example/list.js", intent!!.getStringExtra("url"))
    }

    @Test
    fun navBarCallsFailWithoutASetterAndCloseFailsOffAScreen() {
        val page = Robolectric.buildActivity(SecondDegradeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()
        val answered = PageCallback()
        navigatorOn(page).setNavBarRightItem("{\"title\":\"保存\"}", answered)
        navigatorOn(page).setNavBarLeftItem("", answered)
        // Both nav-bar calls answer WX_FAILED, including the left one called with empty options.
        assertEquals(listOf<Any?>("WX_FAILED", "WX_FAILED"), answered.answers)

        val closed = PageCallback()
        val failed = PageCallback()
        // Binding to the application context instead of an activity makes close answer the failure
        // callback with a JSONObject whose result is WX_FAILED, and leaves the success callback
        // unused.
        SoldadorNavigationModule().apply { mWXSDKInstance = WXSDKInstance(RuntimeEnvironment.getApplication()) }
            .close(JSONObject(), closed, failed)
        assertTrue(closed.answers.isEmpty())
        assertEquals("WX_FAILED", (failed.answers.single() as JSONObject).getString("result"))
    }
}
