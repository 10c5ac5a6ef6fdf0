package com.soldador.teacherapp.mysetting

import android.os.Looper
import android.view.View
import backend.StubBackendRule
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.bean.TeacherInfoModel
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.util.SPUtils
import com.soldador.util.Utils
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

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun logoutCallsThePassportAndClearsTheAccount() {
        Constants.updateTeacherInfo(TeacherInfoModel().apply {
            userId = 10001
            teacherId = 20001
            teacherAuth = listOf("2")
            roleMap = LoginActivity.getIntegerStringHashMap(this)
        })
        SPHelper.setPTPC("sample-ptoken")
        SPUtils.setRefreshToken("sample-refresh-token")
        backend.write("api/userdevice/remove.json", "{\"status\":1,\"body\":\"\"}")
        backend.copySample("surrogates/passport/user/logout.json")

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
