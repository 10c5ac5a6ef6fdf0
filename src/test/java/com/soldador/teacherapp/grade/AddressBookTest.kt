/*
 * Drives the class address book end to end under Robolectric, from a signed-in teacher on
 * MainActivity through the class list, class detail, student detail and image pages, with each
 * page's server answer written to the stub backend first. Each test writes the student list or
 * detail JSON, then calls classDetail(), which writes the class list, opens the book and clicks
 * the single class. Pages are not started by the framework here: each test pulls the started
 * Intent with next() and builds the activity from it itself. The tests then read views, click
 * buttons and check the Intents those clicks start.
 */
package com.soldador.teacherapp.grade

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import backend.StubBackendRule
import butterknife.internal.DebouncingOnClickListener
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.MainActivity
import com.soldador.weex.module.WXGSTeacherModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The class address book from the Mine tab's entry (WXGSTeacherModule.toClassAddressBook): a class,
 * its students and SMS to the class, a student's details with call and SMS, and a class that has no
 * students.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class AddressBookTest {

    /**
     * A fresh StubBackendRule for each test, so the files written by one test do not answer
     * requests in the next.
     */
    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() {
        // Runs before each test, so every page opened below sees a signed-in teacher.
        signInTeacher()
        backend.copySample("v1/api/home/moduleList.json")
    }

    /**
     * Read on each use rather than stored, so it always wraps the current test's application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Drains started Intents until one targets the given class, throwing away every Intent before
     * it, such as MainActivity's permission requests. If none matches, intent ends as null and the
     * assertion fails before the return is reached.
     */
    private fun next(type: Class<*>): Intent {
        var intent = app.nextStartedActivity
        while (intent != null && intent.component?.className != type.name) intent = app.nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return intent
    }

    /** What the pages started since the last look (MainActivity also asks for its permissions). */
    private fun started(): List<Intent> = generateSequence { app.nextStartedActivity }.toList()

    /**
     * Clicks the send-to-class button after forcing the shared static guard open, so the click is
     * never swallowed by a guard left closed.
     */
    private fun sendToClass(detail: ClassDetailActivity) {
        // the button's double-tap guard is shared by all pages and tests; an earlier test's page may
        // have closed before the guard reopened
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        detail.findViewById<View>(R.id.tv_send_msg).performClick()
    }

    /**
     * Returns the detail page for the one class written here (classId 31, studentCount 20,
     * xbStudentCount 12). Each test must write its queryStudentList.json before calling this,
     * because the detail page requests the list as it opens.
     */
    private fun classDetail(): ClassDetailActivity {
        backend.write("api/app/address/queryClassList.json", "{\"status\":1,\"body\":{\"list\":[{\"classId\":31,\"className\":\"五年级1班\"," +
            "\"teacherList\":[{\"teacherName\":\"王老师\"}],\"shoukeDays\":[6],\"beginTimeslot\":\"09:00:00\",\"endTimeslot\":\"11:00:00\"," +
            "\"studentCount\":20,\"xbStudentCount\":12}]}}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Starts the book the way the Mine tab's entry does. That Intent is then taken with next()
        // and built by hand.
        WXGSTeacherModule.toClassAddressBook(main)
        val book = Robolectric.buildActivity(ClassCommunicationActivity::class.java, next(ClassCommunicationActivity::class.java)).setup().get()
        val classes = book.findViewById<ListView>(R.id.lv_class_communication)
        // The class list loads asynchronously. Waiting for exactly one row makes sure
        // performItemClick below hits the written class.
        idleUntil { classes.adapter.count == 1 }
        classes.performItemClick(null, 0, 0)
        return Robolectric.buildActivity(ClassDetailActivity::class.java, next(ClassDetailActivity::class.java)).setup().get()
    }

    @Test
    fun classShowsItsStudentsAndTextsThemAll() {
        backend.write("api/app/address/queryStudentList.json", "{\"status\":1,\"body\":{\"list\":[" +
            "{\"id\":41,\"name\":\"小明\",\"telPhone\":\"13800001111\"},{\"id\":42,\"name\":\"小红\",\"telPhone\":\"13800002222\",\"isListenFlag\":1}]}}")
        val detail = classDetail()
        assertEquals("五年级1班", detail.findViewById<TextView>(R.id.tv_classname).text.toString())
        // Built from teacherList, shoukeDays [6] and the begin and end timeslots with their
        // seconds cut off, so 09:00:00 shows as 09:00. Day 6 becomes the weekday text shown in the
        // expected string.
        assertEquals("王老师  周六, 09:00-11:00 ", detail.findViewById<TextView>(R.id.tv_classtime).text.toString())
        // The ratio reads xbStudentCount over studentCount: 12/20.
        assertEquals("已续报/总人数   12/20", detail.findViewById<TextView>(R.id.tv_percent).text.toString())
        val students = detail.findViewById<ListView>(R.id.lv_student)
        idleUntil { students.adapter.count == 2 }
        // Row 1 is the second student, the one with isListenFlag 1. That row's name gets the
        // suffix shown, while the first student's name is not checked.
        assertEquals("小红(试)", students.adapter.getView(1, null, students).findViewById<TextView>(R.id.lvw_custom_name).text.toString())

        sendToClass(detail)
        // started() drains everything, permission requests included, so the SMS Intent is picked
        // out as the last ACTION_VIEW.
        val sms = started().last { it.action == Intent.ACTION_VIEW }
        // Both students' phones, joined with ';' in list order.
        assertEquals("13800001111;13800002222", sms.getStringExtra("address"))
    }

    @Test
    fun studentDetailsCallAndTextTheParent() {
        backend.write("api/app/address/queryStudentList.json", "{\"status\":1,\"body\":{\"list\":[{\"id\":41,\"name\":\"小明\"}]}}")
        backend.write("api/app/address/queryStudentDetail.json", "{\"status\":1,\"body\":{\"id\":41,\"name\":\"小明\"," +
            "\"telPhone\":\"13800001111\",\"xuban\":1,\"classList\":[{\"classId\":31,\"className\":\"五年级1班\"}]}}")
        // Granted before the page opens, so the call button starts its tel: Intent right away.
        // Without it, nextStartedActivity would be a permission request instead.
        app.grantPermissions(Manifest.permission.CALL_PHONE)
        val detail = classDetail()
        val students = detail.findViewById<ListView>(R.id.lv_student)
        idleUntil { students.adapter.count == 1 }
        students.adapter.getView(0, null, students).findViewById<View>(R.id.ll_item).performClick()
        val student = Robolectric.buildActivity(StudentDetailActivity::class.java, next(StudentDetailActivity::class.java)).setup().get()
        val phone = student.findViewById<TextView>(R.id.tv_phone_number)
        // The detail loads asynchronously. A non-empty phone field marks that the answer has been
        // bound.
        idleUntil { phone.text.isNotEmpty() }
        assertEquals("学员详情", student.findViewById<TextView>(R.id.tv_title_text).text.toString())
        // classList holds one class, so the no-class notice stays hidden.
        assertEquals(View.GONE, student.findViewById<View>(R.id.tv_noclass).visibility)

        student.findViewById<View>(R.id.iv_callphone).performClick()
        assertEquals("tel:13800001111", app.nextStartedActivity.dataString)
        student.findViewById<View>(R.id.iv_sendmsm).performClick()
        assertEquals("smsto:13800001111", app.nextStartedActivity.dataString)
        student.findViewById<View>(R.id.iv_avatar).performClick()
        // The avatar click passes xuban 1 on to ImageShower as the string extra "Xubao".
        assertEquals("1", next(ImageShower::class.java).getStringExtra("Xubao"))
    }

    @Test
    fun avatarOfAStudentWithoutOneOpensAnEmptyPicture() {
        backend.write("api/app/address/queryStudentList.json", "{\"status\":1,\"body\":{\"list\":[{\"id\":41,\"name\":\"小明\"}]}}")
        // No avatar field in the detail, so ImageShower gets no picture to load.
        backend.write("api/app/address/queryStudentDetail.json", "{\"status\":1,\"body\":{\"id\":41,\"name\":\"小明\",\"telPhone\":\"13800001111\"}}")
        val students = classDetail().findViewById<ListView>(R.id.lv_student)
        idleUntil { students.adapter.count == 1 }
        students.adapter.getView(0, null, students).findViewById<View>(R.id.ll_item).performClick()
        val student = Robolectric.buildActivity(StudentDetailActivity::class.java, next(StudentDetailActivity::class.java)).setup().get()
        idleUntil { student.findViewById<TextView>(R.id.tv_phone_number).text.isNotEmpty() }
        student.findViewById<View>(R.id.iv_avatar).performClick()
        val shower = Robolectric.buildActivity(ImageShower::class.java, next(ImageShower::class.java)).setup().get()
        // The image view is left without a drawable rather than showing a placeholder.
        assertNull(shower.findViewById<ImageView>(R.id.iv_stavatar).drawable)
    }

    @Test
    fun classWithoutStudentsSaysSoAndSendsNoText() {
        // An empty list: the page must show its empty notice, and sending must start no SMS.
        backend.write("api/app/address/queryStudentList.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        val detail = classDetail()
        val empty = detail.findViewById<TextView>(R.id.tv_empty)
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        sendToClass(detail)
        // Drains every Intent started since the page opened, and checks that none is an
        // ACTION_VIEW.
        assertTrue(started().none { it.action == Intent.ACTION_VIEW })
    }
}
