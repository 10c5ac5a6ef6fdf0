/*
 * Runs the class list screen against StubBackendRule, reaching it both the way a script page does,
 * through the module's toClassroomData, and directly in scan mode. Each test writes canned JSON
 * for the endpoints the screens call and builds the screen from the intent that was actually
 * started. It then waits with idleUntil until the list or the empty view reflects the answer, and
 * checks the rendered rows, the next started activity and the requests the backend recorded. State
 * between screens passes through Constants fields, titleName and qrcode, which the tests read or
 * set directly.
 */
package com.soldador.teacherapp.doubleteacher

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.MainActivity
import com.soldador.weex.module.WXGSTeacherModule
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The teacher's double-teacher classes as the page's script opens them (WXGSTeacherModule.toClassroomData):
 * the list the stand-in answers, a row opening the lesson picker, and the empty and refused answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ClassRoomDataTest {

    /**
     * The rule serves whatever was written for an endpoint's path and keeps the requests it saw,
     * which requests() returns as one searchable string.
     */
    @get:Rule
    val backend = StubBackendRule()

    /**
     * Every test signs the teacher in and copies the sample module list before any screen is
     * built.
     */
    @Before
    fun teacher() {
        signInTeacher()
        backend.copySample("v1/api/home/moduleList.json")
    }

    /**
     * Builds MainActivity as the host, binds the module to a Weex instance on it, and calls
     * toClassroomData, whose callback must answer "classroom" before the call returns. The picker
     * is then built from the exact intent the host started, so its extras reach
     * ClassRoomDataActivity.
     */
    private fun openFromScript(): ClassRoomDataActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val module = WXGSTeacherModule()
        module.mWXSDKInstance = WXSDKInstance(main)
        var answer: Any? = null
        module.toClassroomData(object : JSCallback {
            override fun invoke(data: Any?) { answer = data }
            override fun invokeAndKeepAlive(data: Any?) {}
        })
        assertEquals("classroom", answer)
        val started = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ClassRoomDataActivity::class.java, started).setup().get()
    }

    @Test
    fun classesListedAndRowOpensLessons() {
        backend.write("api/app/scanQrCode/classList.json", "{\"status\":1,\"body\":{\"list\":[{\"id\":7,\"classTypeId\":3," +
            "\"name\":\"双师一班\",\"ownerList\":[{\"ownerTea\":\"王老师\"},{\"ownerTea\":\"李老师\"}],\"date\":\"2026-12-01\",\"timeOne\":\"18:00\"}]}}")
        val activity = openFromScript()
        val list = activity.findViewById<ListView>(R.id.listview)
        // The list loads asynchronously, so the test idles until the adapter holds the single
        // class from the canned answer.
        idleUntil { list.adapter?.count == 1 }
        // The list request asks for the first page, pageNum=1.
        assertTrue(backend.requests().contains("pageNum=1"))
        val row = list.adapter.getView(0, null, list)
        assertEquals("双师一班", row.findViewById<TextView>(R.id.tv_holder_title).text.toString())
        // The owners' names follow the 主讲教师： label, joined by "/" in the order ownerList gives
        // them.
        assertEquals("主讲教师：王老师/李老师", row.findViewById<TextView>(R.id.tv_holder_tea_name).text.toString())

        // Row 0 opens LessonActivity and carries the class as a serializable Consumption in the
        // "data" extra.
        list.performItemClick(row, 0, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LessonActivity::class.java.name, next.component!!.className)
        assertEquals("双师一班", (next.getSerializableExtra("data") as com.soldador.bean.Consumption).name)

        // 选择讲次 (it asks for no lessons as written); the class name goes on to title the statistics
        val lessons = Robolectric.buildActivity(LessonActivity::class.java, next).setup().get()
        assertEquals("选择讲次", lessons.findViewById<TextView>(R.id.tv_title_text).text.toString())
        // Building LessonActivity copies the class name into Constants.titleName.
        assertEquals("双师一班", Constants.titleName)
    }

    @Test
    fun emptyAndRefusedAnswersShowTheEmptyView() {
        // A status 1 answer with an empty list shows the no-data view with the text 暂无数据.
        backend.write("api/app/scanQrCode/classList.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        var activity = openFromScript()
        idleUntil { activity.findViewById<View>(R.id.llnodata).visibility == View.VISIBLE }
        assertEquals("暂无数据", activity.findViewById<TextView>(R.id.tv_nodata_text).text.toString())

        // A status 0 answer with a null body brings the 数据有误! toast, and the no-data view stays
        // visible.
        backend.write("api/app/scanQrCode/classList.json", "{\"status\":0,\"errorCode\":\"500\",\"body\":null}")
        // A fresh host and picker are built for the second answer; the first activity is not
        // reused.
        activity = openFromScript()
        idleUntil { ShadowToast.getTextOfLatestToast() == "数据有误!" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llnodata).visibility)
    }

    /** The class picker as the scanner opens it for a classroom code: a class, then a lesson, then 确认. */
    @Test
    fun scannedClassroomLessonIsConfirmed() {
        // In scan mode a class row leads on to SingleLessonActivity, so the lesson list, student
        // list, online check and scan result endpoints all need answers.
        backend.write("api/app/scanQrCode/classList.json", "{\"status\":1,\"body\":{\"list\":[{\"id\":7,\"classTypeId\":3," +
            "\"name\":\"双师一班\",\"ownerList\":[{\"ownerId\":5,\"ownerTea\":\"王老师\"}]}]}}")
        backend.write("api/app/scanQrCode/getLessonList.json", "{\"status\":1,\"body\":{\"list\":[{\"id\":51,\"num\":3,\"isTeached\":0}]}}")
        backend.write("api/app/scanQrCode/studentList.json", "{\"status\":1,\"body\":{\"studentList\":[{\"id\":41}]}}")
        backend.write("api/app/scanQrCode/teacherIsOnline.json", "{\"status\":1,\"body\":{}}")
        backend.write("api/app/scanQrCode/scanResult.json", "{\"status\":1}")
        // The scanned key is set in Constants.qrcode, and later appears in a request as key=room7.
        Constants.qrcode = "room7"
        // The "ext" extra of "yes" puts the picker in scan mode; the scanner sends the same extra
        // for a classroom code.
        val picker = Robolectric.buildActivity(ClassRoomDataActivity::class.java, Intent().putExtra("ext", "yes")).setup().get()
        val classes = picker.findViewById<ListView>(R.id.listview)
        idleUntil { classes.adapter?.count == 1 }
        classes.performItemClick(classes.adapter.getView(0, null, classes), 0, 0)
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(SingleLessonActivity::class.java.name, next.component!!.className)

        val lessonPage = Robolectric.buildActivity(SingleLessonActivity::class.java, next).setup().get()
        val lessons = lessonPage.findViewById<ListView>(R.id.listview)
        idleUntil { lessons.adapter?.count == 1 }
        // The lesson list is asked for the chosen class by its id, smallClassId=7.
        assertTrue(backend.requests().contains("smallClassId=7"))
        // Choosing the lesson and then pressing the button confirms it; the test waits for the
        // success toast before reading the requests.
        lessons.performItemClick(lessons.adapter.getView(0, null, lessons), 0, 0)
        lessonPage.findViewById<View>(R.id.button).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "登录成功！" }
        val requests = backend.requests()
        assertTrue(requests.contains("/api/app/scanQrCode/teacherIsOnline"))
        assertTrue(requests.contains("key=room7"))
        // The lesson is sent by its id, 51, not by its number 3.
        assertTrue(requests.contains("lessonNo=51"))
    }
}
