/*
 * Tests forgot-password against the stub backend. ForgetPWDActivity sends an SMS code after a
 * confirm dialog, and validates the typed code. ChangePWDActivity then sends the new password
 * along with that code and returns to login. Each request's answer is the shared ok JSON, written
 * to the path the screen calls. open() fills in the phone number and clears the static click guard
 * first.
 */
package com.soldador.teacherapp.login

import android.os.Looper
import android.widget.EditText
import backend.StubBackendRule
import backend.idleUntil
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.util.SPUtils
import com.soldador.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Forgot password against the backend stand-in: the SMS code, then the new-password screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ForgetPasswordTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * status 1 with an empty body, which every call here accepts as success.
     */
    private val ok = "{\"status\":1,\"errorCode\":\"\",\"errorMessage\":\"已发送\",\"body\":null}"

    private fun open(): ForgetPWDActivity {
        val activity = Robolectric.buildActivity(ForgetPWDActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.cet_phone_num).setText("13800000000")
        // the double-tap guard keeps the last click time across tests, while each test's clock
        // starts anew
        Utils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        return activity
    }

    @Test
    fun confirmedSendStartsTheCountdown() {
        backend.write("api/app/changePassword/requestVertifyCode.do.json", ok)
        val activity = open()
        val send = activity.findViewById<android.view.View>(R.id.btn_send_code)
        send.performClick()
        // The send only goes out after the dialog's positive button. A disabled button then marks
        // the running countdown.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.dialog_tv_positive).performClick()
        idleUntil { !send.isEnabled }
        assertFalse(send.isEnabled)
    }

    @Test
    fun verifiedCodeOpensTheNewPasswordScreen() {
        backend.write("api/app/changePassword/validateVerifyCode.do.json", ok)
        val activity = open()
        activity.findViewById<EditText>(R.id.cet_code).setText("123456")
        activity.findViewById<android.view.View>(R.id.btn_next).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: android.content.Intent? = null
        // Each pass takes the next started Intent and skips permission requests. The last Intent
        // taken is left in started.
        idleUntil {
            started = app.nextStartedActivity
            started != null && started!!.action != "android.content.pm.action.REQUEST_PERMISSIONS"
        }
        assertEquals(ChangePWDActivity::class.java.name, started?.component?.className)
        assertEquals("123456", started!!.getStringExtra("verifyCode"))
    }

    @Test
    fun newPasswordGoesOutWithTheCodeAndLeadsBackToLogin() {
        backend.write("api/app/changePassword/updatePassword.do.json", ok)
        SPUtils.setChangePasswordTipReadStatus("1")
        // The tip status is set to "1" beforehand, presumably so the tip does not intercept the
        // submit.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ChangePWDActivity::class.java)
            .putExtra("telPhone", "13800000000").putExtra("verifyCode", "123456")
        val activity = Robolectric.buildActivity(ChangePWDActivity::class.java, intent).setup().get()
        val submit = activity.findViewById<android.view.View>(R.id.btn_submit)
        // Fills both password fields with the same value and submits, so only the format rule can
        // block the request.
        fun enter(password: String) {
            activity.findViewById<EditText>(R.id.cet_new_pwd1).setText(password)
            activity.findViewById<EditText>(R.id.cet_new_pwd2).setText(password)
            submit.performClick()
        }
        // digits only fail the 8-18 letters-and-digits rule: nothing is sent
        enter("12345678")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(backend.requests().contains("updatePassword.do"))

        enter("abc12345")
        idleUntil { activity.isFinishing }
        // The request carries the code as checkCode with the prefix shown before it.
        assertTrue(backend.requests().contains("checkCode=2_123456"))
        assertEquals("ast://login", shadowOf(activity).nextStartedActivity.dataString)
    }
}
