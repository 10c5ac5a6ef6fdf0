/*
 * Exercises the share calls a Weex page makes through WXGSTeacherModule, each on a freshly built
 * SecondNormalActivity host. gotoShare sends share JSON whose params field is itself a JSON string
 * escaped inside it, together with a callback that ignores its data. entryOpenedByThePage
 * registers the WeChat package with the shadow package manager first, then builds WXEntryActivity
 * from the intent the host started. Tests that skip that step reach the not-installed hints
 * instead. The backend rule answers the share-word request, and its log is checked for the params
 * the page sent.
 */
package com.soldador.teacherapp.wxapi

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondNormalActivity
import com.soldador.teacherapp.share.ZoomImageActivity
import com.soldador.teacherapp.share.view.ShareDialog
import java.io.ByteArrayOutputStream
import com.soldador.weex.module.WXGSTeacherModule
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.tencent.mm.sdk.openapi.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A Weex page's share calls (WXGSTeacherModule): the WeChat entry with its share word, WeChat's callback, the full-screen image, the class invitation card, DingTalk. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WXEntryTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    /**
     * page is a getter, so every read builds and sets up a new activity.
     */
    private val page get() = Robolectric.buildActivity(SecondNormalActivity::class.java).setup().get()

    /**
     * type defaults to "1" and value is sent as val. The nested params carry teacherId, classId,
     * lessonId and factorKey "k1".
     */
    private fun gotoShare(host: SecondNormalActivity, type: String = "1", value: String = "https://share.example/r/1") =
        WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(host) }
        .gotoShare("{\"type\":\"$type\",\"title\":\"爱学习\",\"desc\":\"作业报告\",\"val\":\"$value\"," +
            "\"params\":\"{\\\"teacherId\\\":\\\"20001\\\",\\\"classId\\\":\\\"31\\\",\\\"lessonId\\\":\\\"51\\\",\\\"factorKey\\\":\\\"k1\\\"}\"}", object : JSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        })

    /** With WeChat on the device, the page's gotoShare opens the entry. */
    private fun entryOpenedByThePage(type: String = "1", value: String = "https://share.example/r/1"): WXEntryActivity {
        // Registering this package name is what lets the module's installed check pass.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val host = page
        gotoShare(host, type, value)
        // Waits until the host has started an activity, which is then built as the entry.
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return entry
    }

    @Test
    fun pageShareShowsTheShareWordAndUrl() {
        backend.write("api/dtWordSurgery/share.json", "{\"status\":1,\"data\":{\"context\":\"今天学了分数\",\"shareUrl\":\"https://share.example/w/9\"}}")
        val entry = entryOpenedByThePage()
        val word = entry.findViewById<EditText>(R.id.wx_et)
        // Waits for text that is not the share link itself, so the share word has arrived from the
        // request.
        idleUntil { word.text.isNotEmpty() && word.text.toString() != "https://share.example/r/1" }
        assertEquals("今天学了分数", word.text.toString())
        assertEquals("https://share.example/w/9", entry.findViewById<TextView>(R.id.txt_url).text.toString())
        // factorKey from the nested params string reaches the share-word request.
        assertTrue(backend.requests().contains("factorKey=k1"))
        // single() fails unless exactly one view is labelled 确定. The click opens a confirm dialog
        // whose positive button is pressed next.
        ArrayList<View>().also { entry.window.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs posted work before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = entry.getSystemService(ClipboardManager::class.java)
        // Confirming copies the share word, not the URL, to the clipboard.
        assertEquals("今天学了分数", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun pageShareWithoutWeChatStopsAtTheHint() {
        val host = page
        gotoShare(host)
        // With no WeChat package the module stops at the toast and starts no activity.
        assertEquals("没有安装微信，请安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun weChatCallbackShowsItsResultAndCloses() {
        // Each pair is an errCode and the toast expected for it: -2 cancelled, -4 refused, 0
        // success.
        for ((code, text) in listOf(-2 to "分享已取消", -4 to "分享被拒绝", 0 to "分享成功")) {
            // toBundle writes the response fields into the extras, which is where the entry reads
            // a callback result from.
            val extras = Bundle().also { SendMessageToWX.Resp().apply { errCode = code }.toBundle(it) }
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)).setup().get()
            assertEquals(text, ShadowToast.getTextOfLatestToast())
            // After showing the result the entry finishes, for each of the three codes.
            assertTrue(entry.isFinishing)
        }
    }

    @Test
    fun shareWordFallsBackWhenTheServerRefuses() {
        // status 0 marks the request as refused.
        backend.write("api/dtWordSurgery/share.json", "{\"status\":0,\"errorCode\":\"500\"}")
        val entry = entryOpenedByThePage()
        // Waiting for the request first makes sure the text read next follows the refused answer.
        idleUntil { backend.requests().contains("/api/dtWordSurgery/share") }
        val word = entry.findViewById<EditText>(R.id.wx_et)
        idleUntil { word.text.isNotEmpty() && word.text.toString() != "https://share.example/r/1" }
        // On refusal the share word falls back to the title sent by the page.
        assertEquals("爱学习", word.text.toString())
    }

    @Test
    fun sharedImageOpensFullScreenAndATapClosesIt() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Type "2" sends a 40 by 30 PNG as a base64 data URL in val.
        val entry = entryOpenedByThePage("2", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        entry.findViewById<View>(R.id.wx_iv).performClick()
        val zoom = Robolectric.buildActivity(ZoomImageActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        val image = zoom.findViewById<ImageView>(R.id.touchiamge)
        // Width 40 shows the image was decoded from the data URL and handed to the zoom screen.
        assertEquals(40, (image.drawable as BitmapDrawable).bitmap.width)
        image.performClick()
        // A single tap on the image finishes the zoom screen.
        assertTrue(zoom.isFinishing)
    }

    @Test
    fun inviteToClassShowsTheClassCardWithItsQrCode() {
        val host = page
        // The invitation is sent with a null callback.
        WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(host) }.inviteToClass("{\"className\":\"五年级1班\",\"time\":\"周六 09:00\"," +
            "\"invitationCode\":\"ABCDEFGH\",\"studentAppUrl\":\"https://app.example/s\",\"teacherNamePhoneVoList\":[{\"name\":\"王老师\"}]}", null)
        idleUntil { ShadowDialog.getLatestDialog() is ShareDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("主讲教师：王老师", dialog.findViewById<TextView>(R.id.tv_teacher_name).text.toString())
        // The 8-character code "ABCDEFGH" is shown as its first six characters followed by "...".
        assertEquals("ABCDEF...", dialog.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        // A bitmap of nonzero width shows the QR code was drawn.
        assertTrue((dialog.findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap.width > 0)
        dialog.findViewById<View>(R.id.tv_share_to_wechat).performClick()
        // WeChat is not registered in this test, so the card's share button shows its own hint.
        assertEquals("系统检测到您当前还未安装微信，暂时无法分享", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dingTalkShareWithoutDingTalkAsksToInstallIt() {
        val host = page
        // No DingTalk package is registered, so the call stops at the install hint.
        WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(host) }.shareToDingDing("{\"pageURL\":\"https://share.example/r/1\",\"title\":\"作业报告\"}", null)
        assertEquals("请先安装钉钉", ShadowToast.getTextOfLatestToast())
    }
}
