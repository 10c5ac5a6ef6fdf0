/*
 * Exercises the routes into the React Native hosts and the modules created by the app's
 * ReactPackageImpl. Module methods are called directly, with BridgeCallback objects recording the
 * answers in place of a running bridge. Four of the five tests first open a SecondDegradeActivity
 * as the page in front, which the modules act on. Results are read from the next started intent,
 * toasts, the request log and the page result kept in Constants.
 */
package com.soldador.teacherapp.rn

import android.content.Intent
import backend.BridgeCallback
import backend.StubBackendRule
import backend.idleUntil
import backend.nextScreen
import com.easefun.polyvsdk.demo.IjkVideoActivity
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.utils.SchemeDispatcher
import com.soldador.rn.base.module.GSReactRuntimeModule
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.teacherapp.rn.modules.TeacherNavigatorModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The React Native pages' routes and the native modules the app's package registers, called as
 * the bridge calls them (the engine itself is native code and does not start on this JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ReactBridgeTest {

    @get:Rule
    val backend = StubBackendRule()

    /** The page in front, as the bridge finds it through the application. */
    private fun pageInFront() = Robolectric.buildActivity(SecondDegradeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()

    /**
     * Builds the packages for the index entry, keeps only ReactPackageImpl, and creates their
     * modules on a fresh ReactApplicationContext. Returns the one module of type T; single() fails
     * if none or several match.
     */
    private inline fun <reified T : NativeModule> registered(): T =
        RnInfo("index", "index.android.bundle", null).packages.filterIsInstance<ReactPackageImpl>()
            .flatMap { it.createNativeModules(ReactApplicationContext(RuntimeEnvironment.getApplication())) }
            .filterIsInstance<T>().single()

    @Test
    fun rnRouteOpensTheReactHostWithItsEntranceAndParams() {
        // The params map is expected to come out as plain string extras beside the entrance name.
        SchemeDispatcher.gotoRnPage(pageInFront(), "StudyingCondition", hashMapOf("classId" to "7"))
        val host = nextScreen(GSReactActivity::class.java.name)!!
        assertEquals("StudyingCondition", host.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL))
        assertEquals("7", host.getStringExtra("classId"))
    }

    @Test
    fun navigatorPushOfTheDoubleTeacherTaskOpensTheSingleHost() {
        val navigator = registered<TeacherNavigatorModule>()
        // The module name is the key scripts use to reach it.
        assertEquals("GsNavigator", navigator.name)
        // Opened only to be the page in front; the activity it returns is not needed.
        pageInFront()
        // The url parameter picks the page, and DoubleTeachTask is expected in the single host
        // rather than GSReactActivity.
        navigator.gsPush("ast://rnPage?url=DoubleTeachTask&classId=7", BridgeCallback())
        val host = nextScreen(GSReactSingleActivity::class.java.name)!!
        assertEquals("DoubleTeachTask", host.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL))
    }

    @Test
    fun navigatorPushOfAVideoFetchesTheLessonsRecordingFirst() {
        // videoType 1 with one recording; the player should get that recording's polyvId as its
        // value extra.
        backend.write("api/app/teachingTask/getGrindVideo.json", "{\"status\":1,\"body\":{\"videoType\":\"1\",\"courseVideo\":" +
            "{\"lessonName\":\"分数的意义\",\"classRecordStatus\":1,\"shilus\":[{\"id\":9,\"polyvId\":\"vid-9\"}]}}}")
        pageInFront()
        registered<TeacherNavigatorModule>().gsPush("ast://polyvVideo?lessonId=501&lessonNum=3", BridgeCallback())
        val player = nextScreen(IjkVideoActivity::class.java.name)
        assertNotNull(player)
        assertTrue(backend.requests().contains("/api/app/teachingTask/getGrindVideo"))
        // Checked separately because lessonId can sit anywhere among the params.
        assertTrue(backend.requests().contains("lessonId=501"))
        assertEquals("vid-9", player!!.getStringExtra("value"))
    }

    @Test
    fun navigatorRulesForMissingVideosPopsAndShares() {
        val navigator = registered<TeacherNavigatorModule>()
        // videoType 2 with an empty videoUrl is expected to end in the no-video toast.
        backend.write("api/app/teachingTask/getGrindVideo.json", "{\"status\":1,\"body\":{\"videoType\":\"2\",\"videoUrl\":\"\"}}")
        pageInFront()
        navigator.gsPush("ast://polyvVideo?lessonId=501&lessonNum=3", BridgeCallback())
        idleUntil { ShadowToast.getTextOfLatestToast() == "本讲暂无磨课视频~" }
        assertEquals("本讲暂无磨课视频~", ShadowToast.getTextOfLatestToast())

        // videoType 1 with no courseVideo is expected to end in the no-recording toast instead.
        backend.write("api/app/teachingTask/getGrindVideo.json", "{\"status\":1,\"body\":{\"videoType\":\"1\"}}")
        navigator.gsPush("ast://polyvVideo?lessonId=502&lessonNum=4", BridgeCallback())
        idleUntil { ShadowToast.getTextOfLatestToast() == "本讲暂无课堂实录~" }
        assertEquals("本讲暂无课堂实录~", ShadowToast.getTextOfLatestToast())

        // No app for this share is installed here, so the call stops at the install prompt toast.
        navigator.shareToWeChat("{\"type\":\"0\",\"val\":\"https://share.example\"}", BridgeCallback())
        assertEquals("没有安装微信，请安装微信", ShadowToast.getTextOfLatestToast())

        val page = pageInFront()
        // Finishes the page in front and keeps the JSON as it came, readable through
        // Constants.getPageResult().
        navigator.gsPop("{\"corrected\":1}")
        assertTrue(page.isFinishing)
        assertEquals("{\"corrected\":1}", Constants.getPageResult())
    }

    @Test
    fun runtimeFetchIsSentByTheAppAndAnsweredToTheBridge() {
        backend.write("api/app/learning/classInfo.json", "{\"status\":1,\"body\":{\"className\":\"三年级A班\"}}")
        val success = BridgeCallback()
        val fail = BridgeCallback()
        // Success and fail are separate recorders; only success should receive the response.
        registered<GSReactRuntimeModule>().gsFetch("{\"url\":\"https://teacher.example/api/app/learning/classInfo\"," +
            "\"method\":\"POST\",\"param\":{\"classId\":7}}", success, fail)
        idleUntil { success.answers.isNotEmpty() }
        // The log line holds the method, the path and the params, not the host from the given URL.
        assertTrue(backend.requests().contains("POST /api/app/learning/classInfo classId=7"))
        assertTrue((success.answers.single() as String).contains("三年级A班"))
        assertTrue(fail.answers.isEmpty())
    }
}
