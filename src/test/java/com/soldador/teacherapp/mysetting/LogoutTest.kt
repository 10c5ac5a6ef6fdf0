package com.soldador.teacherapp.mysetting

import android.view.View
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.R
import com.soldador.util.SPUtils
import com.soldador.util.Utils
import com.soldador.util.net.request.GSReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Logging out from Settings against the backend stand-in: the passport logout goes out with the
 * session's token, the login screen opens through its route and the saved account is cleared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class LogoutTest {

    @get:Rule
    val backend = StubBackendRule()

    @Test
    fun logoutCallsThePassportAndClearsTheAccount() {
        signInTeacher()
        SPHelper.setPTPC("sample-ptoken")
        SPUtils.setRefreshToken("sample-refresh-token")
        backend.write("api/userdevice/remove.json", "{\"status\":1,\"body\":\"\"}")
        backend.copySample("surrogates/passport/user/logout.json")

        // the passport logout drops calls within 2 s (wall clock) of the last one, which an earlier
        // test may have made
        GSReq::class.java.getDeclaredField("POST_LOGOUT_PASSPORTTime").apply { isAccessible = true }.setLong(null, 0L)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.quitBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_tv_positive).performClick()
        idleUntil { Constants.teacherInfo == null }

        assertTrue(backend.requests().contains("/surrogates/passport/user/logout token=sample-ptoken"))
        assertNull(Constants.teacherInfo)
        assertNull(Utils.getUserInfoFromSP())
        assertEquals("", SPUtils.getRefreshToken())
        assertEquals("ast://login", shadowOf(settings).nextStartedActivity.dataString)
    }
}
