package com.soldador.weex.module

import android.view.View
import backend.signInTeacher
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.loading.SplashingActivity
import com.soldador.teacherapp.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Customer service from the login page's "联系客服" row: the Qiyu SDK (its stand-in), initialised as
 * the app does after consent, gets the signed-in teacher as its visitor, or no visitor after logout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class CustomerServiceTest {

    @Before
    fun qiyu() = SplashingActivity.initQiyu()

    /** The visitor the app last handed to the SDK. */
    private fun visitor(): YSFUserInfo? =
        Unicorn::class.java.getDeclaredField("userInfo").apply { isAccessible = true }.get(null) as YSFUserInfo?

    private fun contactService() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        .findViewById<View>(R.id.ll_custom_service).performClick()

    @Test
    fun serviceGetsTheTeacherAsVisitor() {
        signInTeacher {
            teacherName = "王老师"
            telPhone = "13800000000"
            insName = "示例培训学校"
        }
        contactService()
        val info = visitor()!!
        assertEquals("10001", info.userId)
        assertTrue(info.data.contains("\"key\":\"real_name\"") && info.data.contains("王老师"))
        assertTrue(info.data.contains("13800000000") && info.data.contains("示例培训学校"))
    }

    @Test
    fun signedOutVisitorIsAnonymous() {
        signInTeacher()
        contactService()
        Constants.updateTeacherInfo(null)
        contactService()
        assertNull(visitor())
    }
}
