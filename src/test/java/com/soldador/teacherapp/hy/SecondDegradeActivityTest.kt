/*
 * Opens the H5 host SecondDegradeActivity either through NoSchemeDispatcher.gotoWebPage or with a
 * hand-built Intent, and checks what it produces. A loaded page writes a "<bundle>staticHtml.html"
 * file into filesDir that refers to the saved JS bundle, and renders into R.id.container. The
 * page's params are read back through WXGSRuntimeModule.getCurrentParams. The title overlay is
 * toggled through WXGSTeacherModule. For the module calls, a module is bound to a WXSDKInstance
 * made on the page, and that instance links the module to the activity.
 */
package com.soldador.teacherapp.hy

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import backend.PageCallback
import backend.idleUntil
import backend.signInTeacher
import com.alibaba.fastjson.JSONObject
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.utils.NoSchemeDispatcher
import com.soldador.teacherapp.R
import com.soldador.util.FileUtilsWrapper
import com.soldador.weex.module.WXGSRuntimeModule
import com.soldador.weex.module.WXGSTeacherModule
import com.taobao.weex.RenderContainer
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The H5 page host as the app opens it (NoSchemeDispatcher.gotoWebPage): the page's html built from
 * the assets around its bundle, the render into the container, the params the page reads back,
 * and the title overlay the page's script shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SecondDegradeActivityTest {

    /**
     * A bare Activity serves as the caller. The Intent gotoWebPage starts is taken from the
     * caller's shadow and used to build the page.
     */
    private fun opened(url: String, params: MutableMap<String, Any>?): SecondDegradeActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NoSchemeDispatcher.gotoWebPage(caller, url, params)
        return Robolectric.buildActivity(SecondDegradeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    @Test
    fun handoutPageRendersItsBundleWithTheTeacherAndReadsItsParams() {
        // The generated html is expected to embed the signed-in teacher's userId, 10001.
        signInTeacher()
        val page = opened(Constants.H5FileHttpString + "handout.web.js", mutableMapOf("lessonId" to 501))
        val container = page.findViewById<ViewGroup>(R.id.container)
        // The render is asynchronous. A single RenderContainer child means the bundle has been
        // rendered into the container.
        idleUntil { container.childCount == 1 && container.getChildAt(0) is RenderContainer }

        // Named as the bundle name plus "staticHtml.html", in the page's filesDir.
        val html = File(page.filesDir, "handoutstaticHtml.html").readText()
        assertTrue(html.contains("file://" + FileUtilsWrapper.getJsBundleSaveFilePath(page, "handout.web.js")))
        assertTrue(html.contains("\"userId\":10001"))

        val params = PageCallback()
        // PageCallback collects what the module answers. A single answer is expected, holding the
        // params given to gotoWebPage.
        WXGSRuntimeModule().apply { mWXSDKInstance = WXSDKInstance(page) }.getCurrentParams(params)
        val read = params.answers.single() as JSONObject
        assertEquals(501, read.getIntValue("lessonId"))
        // messageType was never passed, so 0 is what the params carry for it.
        assertEquals(0, read.getIntValue("messageType"))
    }

    @Test
    fun pageWithoutDataTakesItsExtrasAsParamsAndGetsTheBundleSuffix() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = android.content.Intent(caller, SecondDegradeActivity::class.java)
            .putExtra("url", "taskdetails").putExtra("taskIds", "[1,2]").putExtra("task", "{\"id\":3}").putExtra("from", "msg")
        val page = Robolectric.buildActivity(SecondDegradeActivity::class.java, intent).setup().get()
        val params = JSONObject.parseObject(page.pageParam)
        // The string "[1,2]" comes back parsed as a JSON array.
        assertEquals(listOf(1, 2), params.getJSONArray("taskIds"))
        assertEquals(3, params.getJSONObject("task").getIntValue("id"))
        assertEquals("msg", params.getString("from"))
        // The html file is named from the "url" extra as given.
        assertTrue(File(page.filesDir, "taskdetailsstaticHtml.html").exists())
    }

    @Test
    fun fullScreenPagesHideTheTitleAndTheScriptCoversIt() {
        // previewRank.web.js opens with the title bar gone.
        val page = opened(Constants.H5FileHttpString + "previewRank.web.js", null)
        assertEquals(View.GONE, page.findViewById<View>(R.id.title).visibility)

        val module = WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(page) }
        module.gsSetCoverLayerDisClick("", null)
        // Showing the overlay is posted, so the test waits for it. Hiding it takes effect at once,
        // which the assertion right after the hide checks.
        idleUntil { page.findViewById<View>(R.id.fl_title_overlay).visibility == View.VISIBLE }
        module.gsHideCoverLayerDisClick("", null)
        assertEquals(View.GONE, page.findViewById<View>(R.id.fl_title_overlay).visibility)
    }
}
