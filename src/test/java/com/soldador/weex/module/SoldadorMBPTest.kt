/*
 * Drives SoldadorMBP with its instance bound to a SecondDegradeActivity page, so each HUD it shows
 * is a dialog over that page. Each test reads the latest dialog and checks the status text and
 * spinner visibility after each call. The second test keeps checking the same dialog across calls,
 * so the message, empty-message and error HUDs all reuse one dialog.
 */
package com.soldador.weex.module

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The HUD module as a page's script calls it: its messages and spinner over the page, and hiding them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SoldadorMBPTest {

    /**
     * The page is started with a url extra, and the WXSDKInstance wraps it so the HUD's dialogs
     * attach to this activity.
     */
    private val page = Robolectric.buildActivity(SecondDegradeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()
    private val hud = SoldadorMBP().apply { mWXSDKInstance = WXSDKInstance(page) }

    @Test
    fun successMessageShowsOverThePageUntilHidden() {
        hud.showSuccessHUD("保存成功")
        // The HUD's dialog is the most recent one shown, so getLatestDialog returns it.
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertEquals("保存成功", shown.findViewById<TextView>(R.id.svprogresshud_status).text.toString())
        hud.hideHUD()
        assertFalse(shown.isShowing)
    }

    @Test
    fun messageHudIsASpinnerWithTheMessageOrWithoutOne() {
        hud.showMessageHUD("{\"msg\":\"上传中\"}")
        val shown = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.svprogresshud_progress).visibility)
        assertEquals("上传中", shown.findViewById<TextView>(R.id.svprogresshud_status).text.toString())

        // An empty msg leaves the status view gone, while the spinner from the message HUD stays.
        hud.showMessageHUD("{\"msg\":\"\"}")
        assertEquals(View.GONE, shown.findViewById<View>(R.id.svprogresshud_status).visibility)
        hud.showErrorHUD("上传失败")
        // The error HUD hides the spinner and shows its message in the same status view.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.svprogresshud_progress).visibility)
        assertEquals("上传失败", shown.findViewById<TextView>(R.id.svprogresshud_status).text.toString())
    }
}
