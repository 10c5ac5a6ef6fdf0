package com.soldador.teacherapp.wxapi

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondNormalActivity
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
import org.robolectric.shadows.ShadowToast

/** The WeChat entry: the share-word page a Weex page opens through WXGSTeacherModule.gotoShare, and WeChat's callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WXEntryTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    private val page get() = Robolectric.buildActivity(SecondNormalActivity::class.java).setup().get()

    private fun gotoShare(host: SecondNormalActivity) = WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(host) }
        .gotoShare("{\"type\":\"1\",\"title\":\"爱学习\",\"desc\":\"作业报告\",\"val\":\"https://share.example/r/1\"," +
            "\"params\":\"{\\\"teacherId\\\":\\\"20001\\\",\\\"classId\\\":\\\"31\\\",\\\"lessonId\\\":\\\"51\\\",\\\"factorKey\\\":\\\"k1\\\"}\"}", object : JSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        })

    /** With WeChat on the device, the page's gotoShare opens the entry. */
    private fun entryOpenedByThePage(): WXEntryActivity {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val host = page
        gotoShare(host)
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return entry
    }

    @Test
    fun pageShareShowsTheShareWordAndUrl() {
        backend.write("api/dtWordSurgery/share.json", "{\"status\":1,\"data\":{\"context\":\"今天学了分数\",\"shareUrl\":\"https://share.example/w/9\"}}")
        val entry = entryOpenedByThePage()
        val word = entry.findViewById<EditText>(R.id.wx_et)
        idleUntil { word.text.isNotEmpty() }
        assertEquals("今天学了分数", word.text.toString())
        assertEquals("https://share.example/w/9", entry.findViewById<TextView>(R.id.txt_url).text.toString())
        assertTrue(backend.requests().contains("factorKey=k1"))
    }

    @Test
    fun pageShareWithoutWeChatStopsAtTheHint() {
        val host = page
        gotoShare(host)
        assertEquals("没有安装微信，请安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun weChatCallbackShowsItsResultAndCloses() {
        for ((code, text) in listOf(-2 to "分享已取消", -4 to "分享被拒绝", 0 to "分享成功")) {
            val extras = Bundle().also { SendMessageToWX.Resp().apply { errCode = code }.toBundle(it) }
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)).setup().get()
            assertEquals(text, ShadowToast.getTextOfLatestToast())
            assertTrue(entry.isFinishing)
        }
    }

    @Test
    fun shareWordFallsBackWhenTheServerRefuses() {
        backend.write("api/dtWordSurgery/share.json", "{\"status\":0,\"errorCode\":\"500\"}")
        val entry = entryOpenedByThePage()
        idleUntil { backend.requests().contains("/api/dtWordSurgery/share") }
        val word = entry.findViewById<EditText>(R.id.wx_et)
        idleUntil { word.text.isNotEmpty() }
        assertEquals("爱学习", word.text.toString())
    }
}
