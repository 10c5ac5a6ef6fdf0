/*
 * Before each test, a teacher with role 2 signs in against the stub backend and a line is written
 * through LogUtil, so today's file exists under files/axxlog. One test goes through the Mine tab's
 * help entry and reads the upload record back from that file. The other tests call the send-log
 * code directly to check what the user is told when an upload fails, when no token comes back, or
 * when the token has no business key.
 */
package com.soldador.base.utils

import android.os.Looper
import android.view.View
import backend.StubBackendRule
import backend.answerUpload
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import com.gsbiloglib.axxlog.AXXLog
import com.soldador.application.WeexApplication
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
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
import java.io.File

/** The file log and its retrieval: help on the Mine tab uploads today's log and records the upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class LogRetrievalTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() {
        butterKnifeClicksEnabled()
        signInTeacher { currentRole = 2 }
        // Makes sure today's log file exists before any test reads it.
        LogUtil.i("a line for the log")
    }

    /**
     * Reads the first .log file in files/axxlog. listFiles gives null if the folder is missing,
     * and then the !! throws.
     */
    private fun todaysLog() = File(RuntimeEnvironment.getApplication().filesDir, "axxlog").listFiles()!!
        .first { it.name.endsWith(".log") }.readText()

    @Test
    fun helpOnTheMineTabUploadsTheLogFile() {
        // The upload is answered with key log/10001.log, which the record in the log must name.
        backend.answerUpload("log/10001.log")
        SPUtils.setAssistTipReadStatus("1")
        SPUtils.setAccountAppealingReadStatus("1")
        listOf("v1/api/home/moduleList.json", "v1/api/home/getTeacherClassList.json").forEach { backend.copySample(it) }
        val main = openMainScreen()
        // Four home function items signal that the main screen has loaded before the Mine tab is
        // used.
        idleUntil { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvHomeFunction)?.childCount == 4 }
        main.findViewById<View>(R.id.btn_mine).performClick()
        idleUntil { main.findViewById<View>(R.id.ll_mine_help) != null }
        // Help is expected to open the second screen and start the log upload.
        main.findViewById<View>(R.id.ll_mine_help).performClick()
        assertNotNull(nextStarted(SecondDegradeActivity::class.java.name))
        idleUntil { todaysLog().contains("log uploaded") }
        assertTrue(backend.requests().contains("POST /upload"))
        assertTrue(todaysLog(), todaysLog().contains("log uploaded: file=") && todaysLog().contains("key=log/10001.log bussinessKey=TEACHER"))
    }

    /**
     * Fifty passes of idling with 20 ms sleeps, about a second, so late callbacks get the chance
     * to show a toast.
     */
    private fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun aFailedUploadIsSilentForFeedbackButToldOnTheDebugPanel() {
        // The token answer has a business key, so the signature request goes out. The upload then
        // fails, which is the case under test.
        backend.write("api/app/customerFeedBack/getToken.json", "{\"status\":1,\"body\":{\"bussinessKey\":\"TEACHER\",\"token\":\"t\"}}")
        ShadowToast.reset()
        ConfigSettingImpl.sendLog(ConfigSettingImpl.FROM_RELEASE)
        idleUntil { backend.requests().contains("/api/upload/post/signature") }
        settle()
        // On the release path, a failed upload shows no failure toast.
        assertNotEquals("上传失败", ShadowToast.getTextOfLatestToast())

        // The debug panel's upload listener runs the send with a visible result, so the failure
        // toast must appear.
        ConfigSettingImpl().uploadLogListener.onClick(null)
        idleUntil { ShadowToast.getTextOfLatestToast() == "上传失败" }
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noTokenSaysNetworkErrorAndATokenWithoutBusinessKeySendsNothing() {
        // With no token answer written, the user is told of a network error.
        ConfigSettingImpl.sendLog(ConfigSettingImpl.FROM_RELEASE)
        idleUntil { ShadowToast.getTextOfLatestToast() == "网络错误" }
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())

        // This token answer carries no bussinessKey field.
        backend.write("api/app/customerFeedBack/getToken.json", "{\"status\":1,\"body\":{\"token\":\"t\"}}")
        ConfigSettingImpl.sendLog(ConfigSettingImpl.FROM_RELEASE)
        idleUntil { backend.requests().split("getToken").size > 2 }
        settle()
        // Without a business key, no signature request is made, so nothing gets uploaded.
        assertTrue(!backend.requests().contains("/api/upload/post/signature"))
    }
}
