package com.soldador.teacherapp.HomeSchoolCommunication

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * A student's home-school communication, opened by its ast:// link as the RN student list opens it:
 * the records of both tabs, the record-type sheet and the call sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class HomeCommunicationTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    /**
     * Only open adds to this list, and close destroys every entry whatever the order.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Closes the pages, so that none stays registered for the records' refresh event. */
    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Records the controller before returning its activity, so close() still destroys the page
     * when a later assertion fails.
     */
    private fun open(url: String): Activity {
        return openLink(url, HomeCommunicationActivity::class.java).also { opened.add(it) }.get()
    }

    /**
     * Tab 0 is the first PersonalFragment in the fragment manager's list, and tab 1 the second.
     * requireView throws if that fragment has no view yet, so call this only after the page is
     * open.
     */
    private fun rows(activity: Activity, tab: Int): RecyclerView =
        (activity as HomeCommunicationActivity).supportFragmentManager.fragments
            .filterIsInstance<PersonalFragment>()[tab].requireView().findViewById(R.id.rv_communication)

    @Test
    fun linkShowsTheStudentAndHisRecords() {
        // One record of recordType 2, plus intend "2", which the page is expected to show as 意愿强.
        backend.write("api/teacherParent/studentDetails.json", "{\"status\":1,\"body\":{\"intend\":\"2\",\"recordId\":\"9\"," +
            "\"list\":[{\"teacherName\":\"王老师\",\"dateStr\":\"06-01\",\"recordType\":2,\"communicateContent\":\"按时完成作业\",\"communicatePictures\":[]}]}}")
        val activity = open("ast://homeCommunication?classId=31&studentId=41&studentName=小明&telephone=13800001111")
        // The records arrive asynchronously, so this waits until the first tab has laid out at
        // least one row before reading it.
        idleUntil { rows(activity, 0).childCount > 0 }
        assertEquals("意愿强", activity.findViewById<TextView>(R.id.tv_communication_renewal).text.toString())
        // The telephone parameter 13800001111 is expected to show split 3-4-4 with hyphens.
        assertEquals("138-0000-1111", activity.findViewById<TextView>(R.id.tv_phone_num).text.toString())
        val row = rows(activity, 0).getChildAt(0)
        assertEquals("按时完成作业", row.findViewById<TextView>(R.id.tv_content).text.toString())
        // requests() is the stub's log as one string, so contains only checks that the path was
        // asked for at least once.
        assertTrue(backend.requests().contains("/api/teacherParent/studentDetails"))
    }

    @Test
    fun createOffersTheRecordTypes() {
        backend.write("api/teacherParent/studentDetails.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        // The create button's sheet lists the types from this answer, and type id 2 must reach the
        // edit page as its EXTRA_TYPE.
        backend.write("api/teacherParent/createCommunicate.json", "{\"status\":1,\"body\":{\"list\":[{\"id\":2,\"content\":\"日常沟通\"}]}}")
        val activity = open("ast://homeCommunication?classId=31&studentId=41&studentName=小明&telephone=13800001111")
        activity.findViewById<View>(R.id.btn_create).performClick()
        var sheet: CommunicationCardDialogFragment? = null
        idleUntil {
            sheet = (activity as HomeCommunicationActivity).supportFragmentManager.fragments
                .filterIsInstance<CommunicationCardDialogFragment>().firstOrNull()
            // Elvis binds tighter than >, so a missing sheet, dialog or list counts as zero rows
            // and the wait goes on.
            sheet?.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0 > 0
        }
        val row = sheet!!.dialog!!.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        row.findViewById<TextView>(R.id.tv_title).performClick()
        // The edit page's intent is taken from the application's queue of started activities.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CommunicationEditActivity::class.java.name, started.component?.className)
        assertEquals(2, started.getIntExtra(CommunicationEditActivity.EXTRA_TYPE, -1))
    }

    @Test
    fun callSheetDialsTheParent() {
        backend.write("api/teacherParent/studentDetails.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        // The permission is granted before the page opens, so the tap on the number is expected to
        // start ACTION_CALL at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = open("ast://homeCommunication?classId=31&studentId=41&studentName=小明&telephone=13800001111")
        activity.findViewById<View>(R.id.ll_call).performClick()
        // Runs the pending main-looper work so the call sheet's fragment is added. If it was not
        // added, first() throws.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (activity as HomeCommunicationActivity).supportFragmentManager.fragments
            .filterIsInstance<CommunicationCallFragment>().first()
        val phone = sheet.dialog!!.findViewById<TextView>(R.id.tv_phone)
        // The same number is expected spaced 3-4-4 after the prefix, and trim drops any padding
        // around the text.
        assertEquals("呼叫  138 0000 1111", phone.text.toString().trim())
        phone.performClick()
        val call = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dialled URI carries the bare digits, without the display spacing.
        assertEquals("tel:13800001111", call.dataString)
    }

    @Test
    fun failedOrEmptyRecordsShowTheirPages() {
        // no answer file: the stand-in answers 404
        val activity = open("ast://homeCommunication?classId=31&studentId=41&studentName=小明&telephone=")
        // The tab's view is fetched once here and used again after the reload.
        val tab = (activity as HomeCommunicationActivity).supportFragmentManager.fragments.filterIsInstance<PersonalFragment>()[0].requireView()
        // No answer is written, so the details request fails and the first tab is expected to show
        // its error view.
        idleUntil { tab.findViewById<View>(R.id.evError).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.evError).visibility)
        // An empty telephone parameter leaves the phone text empty.
        assertEquals("", activity.findViewById<TextView>(R.id.tv_phone_num).text.toString())

        // tapping the error page reloads
        backend.write("api/teacherParent/studentDetails.json", "{\"status\":1,\"body\":{\"list\":" +
            "[{\"teacherName\":\"王老师\",\"recordType\":4,\"paperScore\":\"100\",\"studentScore\":\"92\",\"communicatePictures\":[]}]}}")
        // The answer is written before the tap, so the reload reads it.
        tab.findViewById<View>(R.id.evError).performClick()
        idleUntil { tab.findViewById<View>(R.id.evError).visibility == View.GONE }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.rv_communication).visibility)
        idleUntil { rows(activity, 0).childCount > 0 }
        // A recordType 4 record is expected to put the label 期末成绩： in its tv_midterm_score view.
        assertEquals("期末成绩：", rows(activity, 0).getChildAt(0).findViewById<TextView>(R.id.tv_midterm_score).text.toString())
    }
}
