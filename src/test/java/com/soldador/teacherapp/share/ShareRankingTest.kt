package com.soldador.teacherapp.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.wxapi.WXEntryActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The ranking share pages, each opened by its ast:// link, their card drawn from api/app/share/shareInfo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ShareRankingTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    private val students = "\"studentList\":[{\"studentName\":\"小明\",\"score\":\"100\",\"tipNum\":\"3\"},{\"studentName\":\"小红\",\"score\":\"95\"}]"

    private fun <T : Activity> open(url: String, type: Class<T>, body: String): T {
        backend.write("api/app/share/shareInfo.json", "{\"status\":1,\"body\":{\"className\":\"五年级1班\",\"lessonName\":\"分数的意义\",$body}}")
        val activity = openLink(url, type).get()
        idleUntil { backend.requests().contains("/api/app/share/shareInfo") }
        idleUntil { activity.findViewById<TextView>(R.id.tv_share_class_name)?.text?.isNotEmpty() == true }
        return activity
    }

    @Test
    fun homeworkRankingIsDrawnAndSharingStopsAtWeChat() {
        val activity = open("ast://shareHomework?shareKey=SHARE_HOMEWORK&classId=31&lessonId=51", ShareHomeworkActivity::class.java, students)
        assertEquals("五年级1班", activity.findViewById<TextView>(R.id.tv_share_class_name).text.toString())
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("系统检测到您当前还未安装微信，暂时无法分享", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests().contains("shareKey=SHARE_HOMEWORK"))
    }

    @Test
    fun withWeChatTheCardIsDrawnIntoTheImageWeChatIsHanded() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = open("ast://shareHomework?shareKey=SHARE_EXAM2&classId=31&lessonId=51", ShareHomeworkActivity::class.java,
            "\"backgrounds\":\"\",\"backgroundColor\":\"#ffe8d3\",$students")
        activity.findViewById<View>(R.id.tv_right).performClick()
        var share: Intent? = null
        idleUntil {
            share = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull() ?: share
            share?.component?.className == WXEntryActivity::class.java.name
        }
        assertEquals("SHARE_FROM_HOMEWORK", share!!.getStringExtra(WXEntryActivity.EXTRA_SHARE_FROM))
        val image = File(activity.cacheDir, "luban").listFiles()!!.single()
        assertTrue(BitmapFactory.decodeFile(image.path).width > 0)
    }
}
