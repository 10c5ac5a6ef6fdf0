/*
 * Runs the launcher through the real SplashingActivity, the privacy dialog and LoginPresenter,
 * with the backend served by StubBackendRule. Privacy status, refresh token and the saved account
 * are written to SharedPreferences before the splash is built. The splash then decides between the
 * privacy dialog, login, the expired dialog and MainActivity. Because that work is asynchronous,
 * the tests poll the main looper, either for a started Intent, for a showing dialog of a given
 * type, or for LoginPresenter's static latch, each for up to ten seconds.
 */
package com.soldador.teacherapp.loading

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import backend.StubBackendRule
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.util.SPUtils
import com.soldador.util.Utils
import com.soldador.view.dialog.ExpiredDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The launcher flow through the real SplashingActivity, PrivacyTermDialog and LoginPresenter, with
 * the app pointed at the backend stand-in through its own mock-server setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SplashFlowTest {

    /**
     * A fresh stub backend for each test, so a file written by one test never answers another.
     */
    @get:Rule
    val backend = StubBackendRule()

    /** Runs the main looper until the app starts a screen, or the time is up. */
    private fun waitForStartedActivity(): android.content.Intent? {
        // Each pass idles the main looper, checks for a started Intent and sleeps 20 ms, so
        // background work can post back. After 10 000 ms with no Intent, the result is null.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val until = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = app.nextStartedActivity
            if (next != null) return next
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Waits like waitForStartedActivity, but only accepts the latest dialog if it is of the given
     * type and is showing. An earlier dialog of another type keeps the loop running.
     */
    private fun waitForDialog(type: Class<out Dialog>): Dialog? {
        val until = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && type.isInstance(dialog) && dialog.isShowing) return dialog
            Thread.sleep(20)
        }
        return null
    }

    /**
     * The account a signed-in teacher leaves saved, read back as the app's start reads it (Constants'
     * class init, which ran once for all tests here).
     */
    private fun savedAccount() {
        // Constants' static init reads the saved account only once per process. Invoking its
        // private initTeacherInfo through reflection makes it read this account again before the
        // splash starts.
        Utils.saveUserInfoToSP("{\"userId\":10001,\"telPhone\":\"13800000000\",\"password\":\"pw\",\"currentRole\":2,\"teacherAuth\":[\"2\"]}")
        Constants::class.java.getDeclaredMethod("initTeacherInfo").apply { isAccessible = true }.invoke(null)
    }

    @Test
    fun firstStartShowsOnlyThePrivacyDialog() {
        // Privacy status is not set, so the splash must stop at the dialog.
        Robolectric.buildActivity(SplashingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<TextView>(R.id.tv_privacy_term_confirm))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // No request at all is made before the terms are accepted.
        assertTrue(backend.requests().isEmpty())
    }

    @Test
    fun acceptingGoesToLoginWithoutSavedAccount() {
        Robolectric.buildActivity(SplashingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking confirm stores the read status. With no saved account, the flow then opens
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_privacy_term_confirm).performClick()

        val started = waitForStartedActivity()
        assertNotNull(started)
        assertEquals("com.soldador.teacherapp.login.LoginActivity", started!!.component!!.className)
        assertEquals("1", SPUtils.getPrivacyTermReadStatus())
    }

    @Test
    fun failedBannerRequestStillReleasesTheLatch() {
        // no banner file: the stand-in answers 404
        SPUtils.setPrivacyTermReadStatus("1")
        Robolectric.buildActivity(SplashingActivity::class.java).setup()
        val until = System.currentTimeMillis() + 10_000
        // The latch is static and shared by all tests. The loop ends when its count reaches zero
        // or after ten seconds, and the assertions below tell the two cases apart.
        while (LoginPresenter.countDownLatch.count > 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(backend.requests().contains("/api/banner/getData.do"))
        assertEquals(0, LoginPresenter.countDownLatch.count)
    }

    @Test
    fun expiredAccountShowsExpiredDialog() {
        SPUtils.setPrivacyTermReadStatus("1")
        SPUtils.setRefreshToken("sample-refresh-token")
        savedAccount()
        backend.write("surrogates/passport/user/refresh.json",
            "{\"status\":1,\"errorCode\":\"\",\"errorMessage\":\"\",\"body\":{\"userId\":10001,\"ptoken\":\"p\",\"refreshToken\":\"r\"}}")
        backend.write("api/teacher/getLoginInfo.json",
            "{\"status\":1,\"errorCode\":\"100400003\",\"errorMessage\":\"账号合作已到期\",\"body\":{\"userId\":10001,\"currentRole\":2,\"accountIsExpired\":\"0\"}}")

        Robolectric.buildActivity(SplashingActivity::class.java).setup()

        val dialog = waitForDialog(ExpiredDialog::class.java)
        assertNotNull(dialog)
        // The dialog shows the server's errorMessage exactly as it was sent.
        assertEquals("账号合作已到期", dialog!!.findViewById<TextView>(R.id.textView5).text.toString())
    }

    @Test
    fun savedAccountWithGoodRefreshReachesMain() {
        SPUtils.setPrivacyTermReadStatus("1")
        SPUtils.setRefreshToken("sample-refresh-token")
        savedAccount()
        backend.copySample("surrogates/passport/user/refresh.json")
        backend.copySample("api/teacher/getLoginInfo.json")

        Robolectric.buildActivity(SplashingActivity::class.java).setup()

        val started = waitForStartedActivity()
        assertNotNull(started)
        assertEquals("com.soldador.teacherapp.main.MainActivity", started!!.component!!.className)
    }
}
