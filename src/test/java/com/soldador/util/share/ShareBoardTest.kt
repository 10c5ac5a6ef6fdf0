/*
 * Opens the screenshot share board through a WXGSTeacherModule bound to a ZxingErrorDataActivity
 * host. openBoard sends an 8 by 8 PNG as a base64 data URL with a null callback. tap finds a label
 * in the latest dialog, clicks it or its parent, and asserts that the board has closed. toast
 * reads both plain toasts and toasts that carry their text in a custom view.
 */
package com.soldador.util.share

import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import android.widget.TextView
import backend.idleUntil
import backend.withText
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.doubleteacher.ZxingErrorDataActivity
import com.soldador.weex.module.WXGSTeacherModule
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/**
 * The share board of a page's screenshot (WXGSTeacherModule.screenshotsSharing): a platform stops
 * at the missing client, 取消 only closes it; input that is no JSON is answered ERROR.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ShareBoardTest {

    /**
     * Built as a field, so each test gets a new module and host activity, opened with ext "page".
     */
    private val module = WXGSTeacherModule().apply {
        mWXSDKInstance = WXSDKInstance(Robolectric.buildActivity(ZxingErrorDataActivity::class.java, Intent().putExtra("ext", "page")).setup().get())
    }

    /** The text of the latest toast: the utilcode toasts carry it in their own view. */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun openBoard() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        module.screenshotsSharing("{\"base64Data\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}", null)
    }

    private fun tap(label: String) {
        val board = ShadowDialog.getLatestDialog()
        // withText finds the view showing the label, and !! fails the test if none matches.
        val shown = withText(board.window!!.decorView, label)!!
        (if (shown.isClickable) shown else shown.parent as android.view.View).performClick()
        // Both a platform and cancel are expected to close the board when tapped.
        assertFalse(board.isShowing)
    }

    @Test
    fun platformStopsAtTheMissingClient() {
        openBoard()
        tap("微信")
        // The missing-client toast can come after the board has closed, so the test waits for it.
        idleUntil { toast() != null }
        assertEquals("请安装客户端", toast())
    }

    @Test
    fun cancelClosesTheBoardAndNoJsonIsAnsweredError() {
        openBoard()
        tap("取消")
        // Cancel only closes the board and shows no toast.
        assertEquals(null, toast())

        var answer: Any? = null
        // Text that is not JSON is answered through the callback with "ERROR".
        module.screenshotsSharing("no json", object : JSCallback {
            override fun invoke(data: Any?) { answer = data }
            override fun invokeAndKeepAlive(data: Any?) {}
        })
        assertEquals("ERROR", answer)
    }
}
