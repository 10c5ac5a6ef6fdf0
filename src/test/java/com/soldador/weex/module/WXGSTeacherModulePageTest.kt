/*
 * Drives WXGSTeacherModule the way a page script would, from a SecondDegradeActivity host that is
 * created, started and resumed for each test, and checks what each call starts and what it answers
 * through a PageCallback. The callback keeps answers in a list in call order, so a test that
 * shares one callback across several calls reads the answers by index. Tests that need a signed-in
 * teacher call signInTeacher first. The logout test then polls StubBackendRule's request log,
 * because the logout request can arrive after gotoLogout returns.
 */
package com.soldador.weex.module

import android.Manifest
import android.content.Intent
import backend.PageCallback
import backend.StubBackendRule
import backend.idleUntil
import backend.nextScreen
import backend.signInTeacher
import com.alibaba.fastjson.JSONObject
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.soldador.teacherapp.doubleteacher.QRCodeReaderActivity
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.teacherapp.mysetting.SettingActivity
import com.soldador.teacherapp.rn.GSReactActivity
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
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

/**
 * The teacher module as an H5 page's script calls it: a link handed to the app's router, the
 * signed-in teacher and tokens it gives the page, the settings, study report and scanner
 * screens, and the logout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WXGSTeacherModulePageTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * JUnit builds a new test object for each test, so each test gets a fresh host page; setup()
     * takes it through create, start and resume so that it can start other screens.
     */
    private val page = Robolectric.buildActivity(SecondDegradeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()
    /**
     * The module reaches its host through mWXSDKInstance, so the activities these tests check are
     * started on page and can be read back through shadowOf(page).
     */
    private val module = WXGSTeacherModule().apply { mWXSDKInstance = WXSDKInstance(page) }

    @Test
    fun pageLinkOpensThePageItNames() {
        // The JSON names the page to open; its messageId 88 is read back below from the data extra
        // of the started page.
        module.newGsPush("{\"url\":\"messagedetail.web.js\",\"messageId\":88}", PageCallback())
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(SecondDegradeActivity::class.java.name, opened.component!!.className)
        assertEquals(88, JSONObject.parseObject(opened.getStringExtra("data")).getIntValue("messageId"))
    }

    @Test
    fun pageGetsTheTeacherAndTokensAndOpensSettings() {
        signInTeacher()
        // The PTPC value stored here is what getLoginToken is expected to hand back under the
        // ptaxxjsapp key.
        SPHelper.setPTPC("ptpc-1")
        val answers = PageCallback()
        // All three calls share one callback, so their answers sit at indexes 0, 1 and 2 in the
        // order the calls are made.
        module.getLoginInfo(answers)
        module.getLoginToken("", answers)
        module.mySet(answers)
        assertEquals(10001, JSONObject.parseObject(answers.answers[0] as String).getIntValue("userId"))
        assertEquals("ptpc-1", JSONObject.parseObject(answers.answers[1] as String).getString("ptaxxjsapp"))
        assertEquals("myset", answers.answers[2])
        assertEquals(SettingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        val refused = PageCallback()
        // A fresh callback isolates this call; gotoPdfHandout is expected to answer only error and
        // to start nothing.
        module.gotoPdfHandout("{\"lessonId\":\"501\"}", refused)
        assertEquals(listOf<Any?>("error"), refused.answers)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun pageOpensTheStudyReportAndTheScannerAndReadsTheClassBookSwitch() {
        // The camera permission is granted before toQRCode runs, so the test can expect the
        // scanner itself to be started rather than a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val answers = PageCallback()
        module.gotoRnStudyingCondition("{\"classId\":7}", answers)
        // The report is started for a result, so it is taken from the for-result queue and not
        // from nextStartedActivity.
        val report = shadowOf(page).nextStartedActivityForResult
        assertEquals(GSReactActivity::class.java.name, report.intent.component!!.className)
        assertEquals("StudyingCondition", report.intent.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL))
        // The page's argument is passed on unchanged as EXTRA_RN_KEY_PARAM, with StudyingCondition
        // as the EXTRA_RN_KEY_URL value.
        assertEquals("{\"classId\":7}", report.intent.getStringExtra(GSReactActivity.EXTRA_RN_KEY_PARAM))

        // swithForClasses only answers and starts nothing; with no switch stored, classesBook
        // reads as 0. Together with the success from gotoRnStudyingCondition and the qrcode answer
        // from toQRCode, this fills the three answers in call order.
        module.swithForClasses(answers)
        module.toQRCode(answers)
        val scanner = shadowOf(page).nextStartedActivityForResult
        assertEquals(QRCodeReaderActivity::class.java.name, scanner.intent.component!!.className)
        assertEquals(listOf<Any?>("success", "{\"classesBook\":\"0\"}", "qrcode"), answers.answers)
    }

    @Test
    fun logoutFromAPageSignsOutAndOpensLogin() {
        signInTeacher()
        // Only the effects are checked here: a login screen appears, the logout request reaches
        // the backend, and the cached teacher is cleared.
        module.gotoLogout("{\"reason\":\"kickout\"}", PageCallback())
        assertTrue(nextScreen(LoginActivity::class.java.name) != null)
        idleUntil { backend.requests().contains("/surrogates/passport/user/logout") }
        assertTrue(backend.requests().contains("/surrogates/passport/user/logout"))
        assertNull(Constants.teacherInfo)
    }
}
