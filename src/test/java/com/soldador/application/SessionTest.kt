/*
 * Each test writes the stub backend's answer files, sends one feedback-token request through
 * GSReq, and waits for the callback or the dialog. The before step signs in and stores a known old
 * passport and refresh token. The refresh request must carry these tokens, and the test checks
 * whether the stored values were replaced.
 */
package com.soldador.application

import android.view.View
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.R
import com.soldador.teacherapp.mysetting.SettingActivity
import com.soldador.util.SPUtils
import com.soldador.util.net.request.GSReq
import com.soldador.view.KickOutDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The session as the application keeps it for every request: a token code renews the passport and
 * sends the request again, a kick-out code tells the teacher and logs out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SessionTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * Set by either callback, so idleUntil can wait for any answer to the request.
     */
    private var answered = false

    @Before
    fun signedIn() {
        signInTeacher()
        SPHelper.setPTPC("old-ptoken")
        SPUtils.setRefreshToken("old-refresh")
    }

    private fun request() = GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject>() {
        override fun success(result: JSONObject?) {
            answered = true
        }

        override fun successButErrorFlag(errorflag: String?, msg: String?) {
            answered = true
        }
    })

    @Test
    fun tokenCodeRenewsThePassportAndSendsAgain() {
        // A status 0 with this error code is the token case, and the refresh file supplies the new
        // token pair.
        backend.write("api/app/customerFeedBack/getToken.json", "{\"status\":0,\"errorCode\":\"100300001\"}")
        backend.write("surrogates/passport/user/refresh.json",
            "{\"status\":1,\"body\":{\"ptoken\":\"new-ptoken\",\"refreshToken\":\"new-refresh\"}}")
        request()
        idleUntil { answered }

        val requests = backend.requests()
        // The order of the form fields is not fixed, so both orders are accepted.
        assertTrue(requests.contains("/surrogates/passport/user/refresh refreshToken=old-refresh&token=old-ptoken")
            || requests.contains("/surrogates/passport/user/refresh token=old-ptoken&refreshToken=old-refresh"))
        // Counts the path's occurrences in the request log; two means the original request was
        // sent again after the refresh.
        assertEquals(2, requests.split("/api/app/customerFeedBack/getToken").size - 1)
        assertEquals("new-ptoken", SPHelper.getPTPC())
        assertEquals("new-refresh", SPUtils.getRefreshToken())
    }

    @Test
    fun kickOutCodeTellsTheTeacherThenLogsOut() {
        backend.write("api/app/customerFeedBack/getToken.json", "{\"status\":0,\"errorCode\":\"100400005\"}")
        // An activity in front gives the dialog a window and lets the test see the login start
        // from it.
        val front = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        request()
        idleUntil { ShadowDialog.getLatestDialog() is KickOutDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_kick_out_confirm).performClick()
        // Logging out shows as the teacher info being cleared.
        idleUntil { Constants.teacherInfo == null }

        assertNull(Constants.teacherInfo)
        assertEquals("ast://login", shadowOf(front).nextStartedActivity.dataString)
    }
}
