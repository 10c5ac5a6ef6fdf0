/*
 * Drives LoginActivity under Robolectric against the answer files of StubBackendRule and checks
 * where each login outcome leads. Before each test the sample passport-login and user-authority
 * answers are copied in. loginInfo then writes the login-info answer with a chosen status, error
 * code and teacherAuth list. login builds a fresh activity, fills the phone and password fields
 * and clicks the login button. nextStarted idles until an activity other than the system
 * permission request has been started. The tests compare the started component, the latest dialog
 * or fragment, and the request log the rule keeps.
 */
package com.soldador.teacherapp.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import base.app.com.soldador.shakeconfigcenter.MockDialog
import com.soldador.application.WeexApplication
import com.soldador.schoolmaster.dialog.StatementDialog
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.DoubleTeacherExpiredActivity
import com.soldador.util.SPUtils
import com.soldador.view.dialog.ChangePSWDialog
import com.soldador.view.dialog.ExpiredDialog
import com.solvadex.activity.SolvaDexControllerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/**
 * Password login through the real LoginActivity against the backend stand-in, reached through the
 * app's own mock-server setting: where each answer of the login-info request leads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class LoginFlowTest {

    /**
     * JUnit builds a new test instance for every test, and so a new rule; every answer file below
     * is written through it.
     */
    @get:Rule
    val backend = StubBackendRule()

    /**
     * Runs before each test, so every test starts from the sample login and authority answers. A
     * test that later writes the same path, as the SMS-code test does, replaces the sample for
     * that test.
     */
    @Before
    fun sampleAccount() {
        backend.copySample("surrogates/passport/user/login.json")
        backend.copySample("api/home/userAuthority.json")
    }

    /**
     * The body is built by string templates, so teacherAuth must be passed as already-quoted JSON
     * items: "\"2\",\"4\"" yields "teacherAuth":["2","4"]. errorCode is placed inside quotes, and
     * status 1 with an empty code is the success case the tests use.
     */
    private fun loginInfo(status: Int, errorCode: String, teacherAuth: String) = backend.write(
        "api/teacher/getLoginInfo.json",
        "{\"status\":$status,\"errorCode\":\"$errorCode\",\"errorMessage\":\"到期\",\"body\":{\"userId\":10001," +
            "\"teacherId\":20001,\"teacherAuth\":[$teacherAuth],\"currentRole\":2,\"telPhone\":\"13800000000\"," +
            "\"insId\":1,\"accountIsExpired\":\"0\"}}"
    )

    /**
     * setup() takes the activity through create, start and resume before the fields are filled.
     * The click only starts the login, so callers idle the main looper (through nextStarted or
     * idleUntil) before they check results.
     */
    private fun login(phone: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.cet_phone_num).setText(phone)
        activity.findViewById<EditText>(R.id.cet_pwd).setText(password)
        activity.findViewById<TextView>(R.id.btn_login).performClick()
        return activity
    }

    private fun nextStarted(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // the permission request the login screen makes on start is the system's, not a screen of the app
        idleUntil {
            // nextStartedActivity removes the intent it returns from the queue, so a permission
            // request is consumed and polling goes on until a later start appears.
            started = app.nextStartedActivity
            started != null && started!!.action != "android.content.pm.action.REQUEST_PERMISSIONS"
        }
        return started
    }

    @Test
    fun teacherPasswordLoginOpensMain() {
        // Status 1 with teacherAuth ["2"] alone is the case expected to land on MainActivity.
        loginInfo(1, "", "\"2\"")
        login("13800000000", "abc12345")
        val started = nextStarted()
        assertEquals("com.soldador.teacherapp.main.MainActivity", started?.component?.className)
        // the password goes out as its MD5
        assertTrue(backend.requests().contains("\"password\":\"d68e90776b7859116da6eb9f673192b2\""))
        // the session the passport answered is kept for the next requests and the logout
        assertEquals("sample-ptoken", SPHelper.getPTPC())
        assertEquals("sample-refresh-token", SPUtils.getRefreshToken())
    }

    @Test
    fun expiryCodeShowsExpiredDialog() {
        // Status 0 with this error code is expected to raise ExpiredDialog; the dialog appears
        // only after the answer is handled, hence the idle before the check.
        loginInfo(0, "100400003", "\"2\"")
        login("13800000000", "abc12345")
        idleUntil { ShadowDialog.getLatestDialog() is ExpiredDialog }
        assertTrue(ShadowDialog.getLatestDialog() is ExpiredDialog)
    }

    @Test
    fun cooperationExpiredOpensItsScreen() {
        // This error code leads to a started DoubleTeacherExpiredActivity rather than a dialog.
        loginInfo(0, "100400006", "\"2\"")
        login("13800000000", "abc12345")
        assertEquals(DoubleTeacherExpiredActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun teacherAndMasterChooseTheirRole() {
        // With both "2" and "4" no component is named; the started intent carries a URI, so the
        // test matches its data string by prefix instead of a class name.
        loginInfo(1, "", "\"2\",\"4\"")
        login("13800000000", "abc12345")
        val started = nextStarted()
        assertNotNull(started)
        assertTrue(started!!.dataString!!.startsWith("ast://chooseRole"))
    }

    @Test
    fun masterOnlyAccountGetsTheStatement() {
        // With "4" alone no screen is started; a StatementDialog fragment is added to the login
        // activity instead.
        loginInfo(1, "", "\"4\"")
        val activity = login("13800000000", "abc12345")
        idleUntil { activity.supportFragmentManager.fragments.any { it is StatementDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is StatementDialog })
    }

    @Test
    fun emptyPasswordIsRefusedBeforeAnyRequest() {
        // The main looper is fully idled and the log must still lack the passport path, so an
        // empty password is refused before any network call.
        login("13800000000", "")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(backend.requests().contains("/passport/user/login"))
    }

    @Test
    fun passportAskingForAnSmsCodeShowsTheCodeRow() {
        // Replaces the sample login answer written in @Before with status 0 and error code 1026,
        // which the screen answers by making the verification-code row visible.
        backend.write("surrogates/passport/user/login.json", "{\"status\":0,\"errorCode\":\"1026\",\"errorMessage\":\"请输入验证码\",\"body\":null}")
        val activity = login("13800000000", "abc12345")
        val row = activity.findViewById<View>(R.id.rl_verification_code)
        idleUntil { row.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, row.visibility)
    }

    @Test
    fun weakPasswordLoginAsksForANewOne() {
        loginInfo(1, "", "\"2\"")
        // Same success answers as the main-screen case, but this password is expected to bring up
        // ChangePSWDialog instead of moving on.
        val activity = login("13800000000", "12345678")
        idleUntil { activity.supportFragmentManager.fragments.any { it is ChangePSWDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is ChangePSWDialog })
    }

    @Test
    fun smsCodeLoginOpensMain() {
        loginInfo(1, "", "\"2\"")
        // SMS login uses a second set of fields. The click on tv_change_login_type switches mode,
        // and the one-second idle lets that switch run before the fields ending in 2 are filled.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_change_login_type).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.findViewById<EditText>(R.id.cet_phone_num2).setText("13800000000")
        activity.findViewById<EditText>(R.id.cet_verification_code2).setText("123456")
        activity.findViewById<View>(R.id.btn_login2).performClick()
        val started = nextStarted()
        assertEquals("com.soldador.teacherapp.main.MainActivity", started?.component?.className)
        // The typed code goes out as validateCode in the request body.
        assertTrue(backend.requests().contains("\"validateCode\":\"123456\""))
    }

    @Test
    fun hiddenAccountOpensTheConfigCentre() {
        // This phone and password pair is expected to open SolvaDexControllerActivity directly and
        // never reach the passport login.
        login("00000002020", "admin123456")
        val started = nextStarted()
        assertEquals(SolvaDexControllerActivity::class.java.name, started?.component?.className)
        // Building the started activity from its intent shows a MockDialog at once, and the log
        // confirms no login request was sent.
        Robolectric.buildActivity(SolvaDexControllerActivity::class.java, started).setup()
        assertTrue(ShadowDialog.getLatestDialog() is MockDialog)
        assertFalse(backend.requests().contains("/passport/user/login"))
    }
}
