/*
 * Drives the Umeng push handlers that registerUmengPush installs on the PushAgent, feeding them
 * UMessage objects built from JSON. Their effects are checked through the StubBackendRule's
 * request log and the next started activity. The tests cover a tapped notification with and
 * without a signed-in teacher, a custom message asking for the log file, notification arrivals
 * that may refresh the unread count, and the binding of the device token on the main screen.
 * main() signs in a role-2 teacher, serves sample answers and opens the main screen. It then waits
 * until the unread-count request has gone out and the OkGo dispatcher has no running or queued
 * calls, so later counts start from a settled baseline.
 */
package com.soldador.push

import android.os.Looper
import backend.StubBackendRule
import backend.answerUpload
import backend.butterKnifeClicksEnabled
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.loading.SplashingActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.SPUtils
import com.soldador.util.net.request.GSReq
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Push as the Umeng SDK hands it to the app: a tapped notification, a custom message, a
 * notification arriving, and the device token the main screen binds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class PushTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * Both are getters, so each use reads the current application and its agent instead of values
     * captured when the test object was built.
     */
    private val app get() = WeexApplication.getApplication()
    private val agent get() = PushAgent.getInstance(app)

    @Before
    fun pushRegistered() {
        butterKnifeClicksEnabled()
        // as initUmeng runs it once the privacy terms are accepted
        GSUmengManager.getInstance()!!.registerUmengPush(app)
    }

    private fun message(json: String) = UMessage(JSONObject(json))

    /** As the SDK hands a tapped notification on: marked as a click, not a dismissal. */
    private fun tapped(custom: String) = message("""{"msg_id":"m1","display_type":"notification","body":{"after_open":"go_custom","custom":"$custom","title":"辅导老师","text":"新的分班"}}""")
        .apply { clickOrDismiss = true }

    @Test
    fun aTappedPushHandsItsPathToTheMainScreen() {
        signInTeacher()
        // The custom field carries the link path; with a teacher signed in, that path must reach
        // MainActivity as its path extra.
        agent.notificationClickHandler.handleMessage(app, tapped(MainActivity.LINK_COACH_DISTRIBUTION_CLASS))
        val main = nextStarted(MainActivity::class.java.name)
        assertEquals(MainActivity.LINK_COACH_DISTRIBUTION_CLASS, main?.getStringExtra("path"))
    }

    @Test
    fun withNoTeacherSignedInATapLaunchesTheApp() {
        // With the teacher info cleared, the same tap must start the splash screen instead of the
        // main screen.
        Constants.updateTeacherInfo(null)
        agent.notificationClickHandler.handleMessage(app, tapped(MainActivity.LINK_COACH_DISTRIBUTION_CLASS))
        assertTrue(nextStarted(SplashingActivity::class.java.name) != null)
    }

    @Test
    fun aRetrieveLogMessageUploadsTheLogFile() {
        signInTeacher()
        // answerUpload prepares the answer for uploading log/10001.log, and one line is logged
        // before the retrieveLog message arrives.
        backend.answerUpload("log/10001.log")
        com.soldador.teacher.base.utils.LogUtil.i("a line for the log")
        agent.messageHandler.handleMessage(app, message("""{"msg_id":"m1","display_type":"custom","body":{"custom":"{\"type\":\"retrieveLog\"}"}}"""))
        idleUntil { backend.requests().contains("POST /upload") }
        val requests = backend.requests()
        // The form fields may arrive in either order, so both orders of userId and teacherId are
        // accepted; the whole request list serves as the failure message.
        assertTrue(requests, requests.contains("POST /api/app/customerFeedBack/getToken userId=10001&teacherId=20001")
            || requests.contains("POST /api/app/customerFeedBack/getToken teacherId=20001&userId=10001"))
        assertTrue(requests, requests.contains("POST /upload"))
    }

    private fun main(): MainActivity {
        signInTeacher { currentRole = 2 }
        SPUtils.setAssistTipReadStatus("1")
        SPUtils.setAccountAppealingReadStatus("1")
        listOf("v1/api/home/moduleList.json", "v1/api/home/getTeacherClassList.json", "api/usermessage/v1/getMsgNum.json")
            .forEach { backend.copySample(it) }
        unreadCountNotThrottled()
        // the home tab, selected after the module list's answer, asks again (let through by a slow opening,
        // past GSReq's 2 s): every ask the opening sent has reached the stand-in
        val main = openMainScreen()
        // The OkGo client's dispatcher counts in-flight calls; waiting for both counts to reach
        // zero means no request made by opening the screen is still pending.
        val calls = com.lzy.okgo.OkGo.getInstance().okHttpClient.dispatcher()
        idleUntil { backend.requests().contains("/api/usermessage/v1/getMsgNum") && calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        return main
    }

    /** GSReq sends the unread count at most once in 2 s; an earlier ask, this test's or the last one's, is let pass. */
    private fun unreadCountNotThrottled() = GSReq::class.java.getDeclaredField("lastRequestTime")
        .apply { isAccessible = true }.setLong(null, 0L)

    /**
     * Counts how often path occurs in the whole request log by splitting on it: n occurrences give
     * n + 1 pieces, so two requests give three pieces and a count of 2.
     */
    private fun count(path: String) = backend.requests().split(path).size - 1

    @Test
    fun aMessageNotificationRefreshesTheUnreadCountAndOthersDoNot() {
        main()
        val asked = count("/api/usermessage/v1/getMsgNum")
        // Reset again so that a refresh caused by the messages below is not held back by the 2 s
        // limit after main()'s own request.
        unreadCountNotThrottled()
        agent.messageHandler.handleMessage(app, message("""{"msg_id":"m1","display_type":"notification","body":{"after_open":"go_app","custom":"{\"appId\":3}","title":"t","text":"x"}}"""))
        agent.messageHandler.handleMessage(app, message("""{"msg_id":"m1","display_type":"notification","body":{"after_open":"go_app","custom":"not json","title":"t","text":"x"}}"""))
        // Neither an appId of 3 nor a custom field that is not JSON may ask again; 25 rounds of 20
        // ms give any such request about half a second to show up.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(asked, count("/api/usermessage/v1/getMsgNum"))
        agent.messageHandler.handleMessage(app, message("""{"msg_id":"m1","display_type":"notification","body":{"after_open":"go_app","custom":"{\"appId\":4}","title":"t","text":"x"}}"""))
        // An appId of 4 must cause exactly one more unread-count request.
        idleUntil { count("/api/usermessage/v1/getMsgNum") > asked }
        assertEquals(asked + 1, count("/api/usermessage/v1/getMsgNum"))
    }

    @Test
    fun theMainScreenBindsTheRegisteredTokenOnceAndNoneBefore() {
        // The flag lives on the class rather than on a screen, so it is reset here to keep an
        // earlier test's binding from carrying over into this one.
        MainActivity.alreadyBindDeviceToken = false
        backend.write("api/userdevice/report.json", "{\"status\":1,\"body\":null}")
        main()
        // Opening the main screen before any token is registered must not report a device.
        assertFalse(backend.requests().contains("/api/userdevice/report"))
        // Simulates the SDK's registration success; the binding must then report the token as
        // clientid and set the flag that the wait below relies on.
        agent.registerCallback.onSuccess("device-1")
        idleUntil { MainActivity.alreadyBindDeviceToken }
        assertTrue(backend.requests(), backend.requests().contains("POST /api/userdevice/report clientid=device-1"))
        assertEquals("device-1", app.deviceToken)
    }
}
