package com.soldador.teacherapp.doubleteacher

import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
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

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() {
        signInTeacher()
        backend.copySample("v1/api/home/moduleList.json")
    }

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
        idleUntil { list.adapter?.count == 1 }
        assertTrue(backend.requests().contains("pageNum=1"))
        val row = list.adapter.getView(0, null, list)
        assertEquals("双师一班", row.findViewById<TextView>(R.id.tv_holder_title).text.toString())
        assertEquals("主讲教师：王老师/李老师", row.findViewById<TextView>(R.id.tv_holder_tea_name).text.toString())

        list.performItemClick(row, 0, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LessonActivity::class.java.name, next.component!!.className)
        assertEquals("双师一班", (next.getSerializableExtra("data") as com.soldador.bean.Consumption).name)
    }

    @Test
    fun emptyAndRefusedAnswersShowTheEmptyView() {
        backend.write("api/app/scanQrCode/classList.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        var activity = openFromScript()
        idleUntil { activity.findViewById<View>(R.id.llnodata).visibility == View.VISIBLE }
        assertEquals("暂无数据", activity.findViewById<TextView>(R.id.tv_nodata_text).text.toString())

        backend.write("api/app/scanQrCode/classList.json", "{\"status\":0,\"errorCode\":\"500\",\"body\":null}")
        activity = openFromScript()
        idleUntil { ShadowToast.getTextOfLatestToast() == "数据有误!" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llnodata).visibility)
    }
}
