/*
 * Drives the settings screens under Robolectric, with the backend rule answering each request from
 * JSON written or copied per test. Results are read from toasts, progress HUD texts, started
 * intents and the request log. Every test starts from a teacher signed in with a known phone and a
 * password put through the same encoder the test keeps. Later assertions can therefore compare
 * typed and stored passwords. Static state in GSReq and UpdateUtil is reset by reflection because
 * it outlives one test.
 */
package com.soldador.teacherapp.mysetting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import backend.StubBackendRule
import backend.idleUntil
import backend.openMainScreen
import backend.signInTeacher
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.hy.WebViewWhiteTitleActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.PasswordEncoder
import com.soldador.util.SPUtils
import com.soldador.util.net.request.GSReq
import com.solvadex.utils.update.UpdateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * Settings against the backend stand-in: reached from the Mine tab, the version check, the video
 * switch, the agreements and the role switch, and the change of password in its two steps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SettingsTest {

    /**
     * Serves the response files and records the requests, which requests() returns as text for the
     * checks below.
     */
    @get:Rule
    val backend = StubBackendRule()

    /**
     * Its output is compared with the stored teacher password, so it must encode the same way as
     * the password set at sign-in.
     */
    private val md5 = PasswordEncoder("", "MD5")

    @Before
    fun teacher() {
        // Runs again before every test, so each test gets a freshly signed-in teacher with this
        // phone and encoded password.
        signInTeacher {
            telPhone = "13800000000"
            password = md5.encode("abc12345")
        }
    }

    /**
     * setup() takes the activity through creation to resume, so its views exist and accept clicks
     * at once.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * Reads the dialog shown last, so it must be called right after the action that shows the HUD,
     * before any other dialog opens.
     */
    private fun hud(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.svprogresshud_status).text.toString()

    @Test
    fun mineTabOpensSettingsWhoseVersionCheckFindsNoUpdate() {
        // The main screen's module list and the version check each need an answer; the null body
        // is what ends in the no-update toast below.
        backend.copySample("v1/api/home/moduleList.json")
        backend.write("fatestone/version/app/checkVersion.do.json", "{\"status\":1,\"body\":null}")
        val main = openMainScreen()
        main.findViewById<View>(R.id.btn_mine).performClick()
        idleUntil { main.findViewById<View>(R.id.ll_mine_setting)?.isShown == true }
        main.findViewById<View>(R.id.ll_mine_setting).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // Each nextStartedActivity call removes one intent, so intents for other screens started
        // in the meantime are dropped by this loop.
        idleUntil { started = app.nextStartedActivity; started?.component?.className == SettingActivity::class.java.name }

        // The shadow only records the start, so the captured intent is replayed into a real
        // SettingActivity.
        val settings = open<SettingActivity>(started!!)
        // a check is dropped while another is under way, and one that an earlier test left under
        // way never ends
        UpdateUtil::class.java.getDeclaredField("mUpdateStatus").apply { isAccessible = true }.setInt(UpdateUtil.getInstance(), 1)
        // Sends the checkVersion request, whose null body ends in the toast awaited next.
        settings.findViewById<View>(R.id.rlScanNewVersion).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "当前是最新版本" }
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests().contains("/fatestone/version/app/checkVersion.do"))
    }

    @Test
    fun videoSwitchIsKeptAndAgreementsAndRoleSwitchOpen() {
        val settings = open<SettingActivity>()
        // The click both toggles and stores the setting; the second SettingActivity opened below
        // reads it back as checked.
        settings.findViewById<View>(R.id.mTogBtn).performClick()
        assertEquals("已经允许非WiFi网络下播放视频", hud())
        assertTrue(open<SettingActivity>().findViewById<ToggleButton>(R.id.mTogBtn).isChecked)

        settings.findViewById<View>(R.id.rl_user_privacy_term).performClick()
        val agreement = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewWhiteTitleActivity::class.java.name, agreement.component?.className)
        // The agreement row opens the white-title web page, with the URL taken from
        // Constants.privacy_policy.
        assertEquals(Constants.privacy_policy, agreement.getStringExtra(WebViewActivity.EXTRA_URL))

        // one role: no switch; a teacher who is also a school master gets it
        assertEquals(View.GONE, settings.findViewById<View>(R.id.rlChangeRole).visibility)
        // Signing in again gives the teacher two auth codes; a new screen is opened to pick them
        // up.
        signInTeacher { teacherAuth = listOf("2", "1") }
        val twoRoles = open<SettingActivity>()
        twoRoles.findViewById<View>(R.id.rlChangeRole).performClick()
        val role = shadowOf(twoRoles).nextStartedActivity
        assertTrue(role.dataString!!.startsWith("ast://chooseRole"))
        // EXTRA_FROM carries the simple class name of the screen that asked for the role choice.
        assertEquals(twoRoles.javaClass.simpleName, role.getStringExtra(SettingActivity.EXTRA_FROM))
    }

    @Test
    fun passwordChangeIsOfferedOnlyWhenTheServerAllowsIt() {
        // Status 0 with an errorMessage is a refusal: the message becomes the toast and no screen
        // starts.
        backend.write("api/app/mySetting/isLoveSchool.json",
            "{\"status\":0,\"errorCode\":\"1\",\"errorMessage\":\"请联系机构管理员修改密码\",\"body\":\"\"}")
        val settings = open<SettingActivity>()
        settings.findViewById<View>(R.id.checkoldpsw).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请联系机构管理员修改密码" }
        assertNull(shadowOf(settings).nextStartedActivity)

        // Rewriting the file changes the answer to the next request, so one test covers both
        // outcomes.
        backend.write("api/app/mySetting/isLoveSchool.json", "{\"status\":1,\"body\":\"\"}")
        val allowed = open<SettingActivity>()
        allowed.findViewById<View>(R.id.checkoldpsw).performClick()
        var started: Intent? = null
        idleUntil { started = shadowOf(allowed).nextStartedActivity; started != null }
        assertEquals(CheckOldPswActivity::class.java.name, started?.component?.className)
        // Only the key is matched, so any institutionId value passes.
        assertTrue(backend.requests().contains("/api/app/mySetting/isLoveSchool institutionId="))
    }

    @Test
    fun oldPasswordIsComparedBeforeGoingOn() {
        val check = open<CheckOldPswActivity>()
        val next = check.findViewById<View>(R.id.Getcode_next)
        // The button starts out disabled while the field is empty.
        assertFalse(next.isEnabled)
        check.findViewById<EditText>(R.id.checkCodeET).setText("wrong1234")
        next.performClick()
        // A wrong old password stops here with the HUD message and starts nothing.
        assertEquals("原密码错误", hud())
        assertNull(shadowOf(check).nextStartedActivity)

        check.findViewById<EditText>(R.id.checkCodeET).setText("abc12345")
        next.performClick()
        val started = shadowOf(check).nextStartedActivity
        assertEquals(NewPasswordActivity::class.java.name, started.component?.className)
        assertEquals("13800000000", started.getStringExtra("telPhone"))
        // The old password goes on in plain form as checkCode, together with the phone.
        assertEquals("abc12345", started.getStringExtra("checkCode"))
    }

    /**
     * Opens a fresh screen for each attempt, so no earlier input carries over, then submits both
     * fields.
     */
    private fun newPassword(first: String, second: String): NewPasswordActivity {
        val screen = open<NewPasswordActivity>(Intent().putExtra("checkCode", "abc12345"))
        screen.findViewById<EditText>(R.id.Password).setText(first)
        screen.findViewById<EditText>(R.id.rePassword).setText(second)
        screen.findViewById<View>(R.id.Password_ok).performClick()
        return screen
    }

    @Test
    fun newPasswordIsSetAfterTheTipAndLogsOut() {
        backend.write("api/app/changePassword/updatePassword.json", "{\"status\":1,\"body\":\"\"}")
        backend.copySample("surrogates/passport/user/logout.json")
        GSReq::class.java.getDeclaredField("POST_LOGOUT_PASSPORTTime").apply { isAccessible = true }.setLong(null, 0L)
        // With status 0, submitting shows the tip dialog first; saving it sends the update and
        // flips the status to 1.
        SPUtils.setChangePasswordTipReadStatus("0")
        newPassword("abcd1234", "abcd1234")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_tv_save).performClick()
        idleUntil { Constants.teacherInfo == null }

        val requests = backend.requests()
        val update = requests.lines().first { it.contains("/api/app/changePassword/updatePassword") }
        // checkCode goes out with a 1_ prefix before the old password, while the new password is
        // sent unprefixed.
        assertTrue(update.contains("checkCode=1_abc12345") && update.contains("password=abcd1234"))
        assertTrue(requests.contains("/surrogates/passport/user/logout"))
        assertEquals("1", SPUtils.getChangePasswordTipReadStatus())
    }

    @Test
    fun weakOrDifferentPasswordsAndARefusalSendNothingOrStay() {
        // Status 1 skips the tip dialog, so each submit is validated at once.
        SPUtils.setChangePasswordTipReadStatus("1")
        // Rules are hit in this order: fewer than 8 characters, then no digit, then the two fields
        // differing; none of them sends a request.
        newPassword("abc123", "abc123")
        assertEquals("密码不能少于8位", hud())
        newPassword("abcdefgh", "abcdefgh")
        assertEquals("请输入8-18位包含数字和字母的密码", hud())
        newPassword("abcd1234", "abcd12345")
        assertEquals("两次输入密码不相同", hud())
        assertFalse(backend.requests().contains("updatePassword"))

        backend.write("api/app/changePassword/updatePassword.json",
            "{\"status\":0,\"errorCode\":\"1\",\"errorMessage\":\"新密码不能与原密码相同\",\"body\":\"\"}")
        newPassword("abcd1234", "abcd1234")
        idleUntil { ShadowToast.getTextOfLatestToast() == "新密码不能与原密码相同" }
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast())
        // A refused update leaves the stored password as it was.
        assertEquals(md5.encode("abc12345"), Constants.teacherInfo!!.password)
    }
}
