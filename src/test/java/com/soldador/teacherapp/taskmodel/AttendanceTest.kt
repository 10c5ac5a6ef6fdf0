package com.soldador.teacherapp.taskmodel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.taskmodel.adapter.AttendanceTaskListAdapter
import com.soldador.teacherapp.taskmodel.adapter.TaskItemViewHolder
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Online-class attendance (ast://attendanceTaskList): the tasks, one task's students marked, saved
 * and notified, and every class's history; the refused and empty answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class AttendanceTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    /**
     * A plain success answer, shared by the save and notify requests.
     */
    private val ok = "{\"status\":1,\"body\":\"ok\"}"

    /**
     * Waits until exactly rows children are bound. The assert repeats the check, so a timeout is
     * reported as a count mismatch.
     */
    private fun list(activity: android.app.Activity, id: Int, rows: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        idleUntil { list.childCount == rows }
        assertEquals(rows, list.childCount)
        return list
    }

    @Test
    fun taskOpensItsAttendanceAndHistoryButtonTheRecords() {
        // One task: class 31, lesson 51, lesson number 4, one of two students present, 50 percent.
        backend.write("api/studentAttendance/classList.json", "{\"status\":1,\"body\":[{\"classId\":31,\"className\":\"数学班\"," +
            "\"lessonId\":51,\"lessonNum\":4,\"dateStr\":\"12-18\",\"timeStr\":\"18:00\",\"weekStr\":\"周四\",\"studentNum\":2," +
            "\"attendanceStudentNum\":1,\"attendancePercentage\":50,\"studentList\":[{\"studentId\":41,\"path\":\"\"}]}]}")
        val activity = openLink("ast://attendanceTaskList", AttendanceTaskListActivity::class.java).get()
        val row = list(activity, R.id.taskList, 1).getChildAt(0)
        // The title joins className and lessonNum.
        assertEquals("数学班- 【第4讲】", row.findViewById<TextView>(R.id.tvTaskTitle).text.toString())
        // attendancePercentage 50 is shown with a percent sign.
        assertEquals("50%", row.findViewById<TextView>(R.id.tvAttendanceRate).text.toString())

        row.findViewById<View>(R.id.contentGroup).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AttendanceDetailActivity::class.java.name, detail.component!!.className)
        // The ids, which are numbers in the JSON, are passed to the detail page as strings under
        // these keys.
        assertEquals("51", detail.getStringExtra(AttendanceDetailActivity.LESSON_ID_KRY))
        assertEquals("31", detail.getStringExtra(AttendanceDetailActivity.CLASS_ID_KRY))

        // The right-hand title button opens the history of every class.
        activity.findViewById<View>(R.id.btnRightText).performClick()
        assertEquals(AttendanceAllHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFoldedRowBoundToAnotherTaskShowsItsDueDate() {
        // Builds task n with classId 3n and lessonId 5n, so the two tasks differ only by their ids
        // and names.
        val task = { n: Int -> "{\"classId\":3$n,\"className\":\"班$n\",\"lessonId\":5$n,\"lessonNum\":4,\"dateStr\":\"12-18\"," +
            "\"timeStr\":\"18:00\",\"weekStr\":\"周四\",\"studentNum\":2,\"attendanceStudentNum\":1,\"attendancePercentage\":50,\"studentList\":[]}" }
        backend.write("api/studentAttendance/classList.json", "{\"status\":1,\"body\":[${task(1)},${task(2)}]}")
        val activity = openLink("ast://attendanceTaskList", AttendanceTaskListActivity::class.java).get()
        val list = list(activity, R.id.taskList, 2)
        val holder = list.findViewHolderForAdapterPosition(0) as TaskItemViewHolder
        // Tapping the bottom group of task 1 folds the row, which hides its due date.
        holder.bottomContentGroup.performClick()
        assertEquals(View.GONE, holder.tvEndDate.visibility)

        (list.adapter as AttendanceTaskListAdapter).bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.tvEndDate.visibility)
    }

    @Test
    fun refusedAndEmptyTaskListsShowTheirMessage() {
        // A refused answer with status 0, whose errorMessage is shown as a toast.
        backend.write("api/studentAttendance/classList.json", "{\"status\":0,\"errorCode\":\"2\",\"errorMessage\":\"班级不存在\",\"body\":null}")
        openLink("ast://attendanceTaskList", AttendanceTaskListActivity::class.java)
        idleUntil { ShadowToast.getTextOfLatestToast() == "班级不存在" }
        assertEquals("班级不存在", ShadowToast.getTextOfLatestToast())

        // An empty task list shows the empty layout and its text instead of rows.
        backend.write("api/studentAttendance/classList.json", "{\"status\":1,\"body\":[]}")
        val activity = openLink("ast://attendanceTaskList", AttendanceTaskListActivity::class.java).get()
        idleUntil { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals("暂无任务", activity.findViewById<TextView>(R.id.emptyText).text.toString())
    }

    @Test
    fun markedStatusIsSavedAndParentsAreNotified() {
        // Student status 1 is shown as present.
        backend.write("api/studentAttendance/studentList.json", "{\"status\":1,\"body\":[{\"studentId\":41,\"studentName\":\"张小明\"," +
            "\"status\":1,\"telephone\":\"\",\"path\":\"\"}]}")
        backend.write("api/studentAttendance/saveOrUpdate.json", ok)
        backend.write("api/studentAttendance/sandMessage.json", ok)
        val activity = Robolectric.buildActivity(AttendanceDetailActivity::class.java, android.content.Intent()
            .putExtra(AttendanceDetailActivity.TITLE_KEY, "数学班- 【第4讲】")
            .putExtra(AttendanceDetailActivity.LESSON_ID_KRY, "51")
            .putExtra(AttendanceDetailActivity.CLASS_ID_KRY, "31")).setup().get()
        val student = list(activity, R.id.student_recycler_view, 1).getChildAt(0)
        assertEquals("出勤", student.findViewById<TextView>(R.id.tvStatus).text.toString())

        student.findViewById<View>(R.id.statusGroup).performClick()
        // Picks late in the status dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvStatusLate).performClick()
        idleUntil { student.findViewById<TextView>(R.id.tvStatus).text == "迟到" }
        // Read again through the list, so the new label must also survive a rebind of the row.
        assertEquals("迟到", activity.findViewById<RecyclerView>(R.id.student_recycler_view).getChildAt(0)
            .findViewById<TextView>(R.id.tvStatus).text.toString())

        activity.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "保存成功！" }
        // Late is saved as status 4.
        assertTrue(backend.requests().contains("\"status\":4"))

        activity.findViewById<View>(R.id.sendAllMsg).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "短信通知已发送" }
        // The notify request carries the lessonId and classId taken from the detail page's extras.
        assertTrue(backend.requests().contains("/api/studentAttendance/sandMessage?lessonId=51&classId=31"))
    }

    @Test
    fun historyShowsThreeLessonsUntilOpened() {
        // Builds lesson n with lessonId 5n. Four of them are staged for one class.
        val lesson = { n: Int -> "{\"lessonId\":\"5$n\",\"lessonNum\":\"$n\",\"lessonName\":\"第${n}课\",\"studentNum\":\"2\",\"attendancePercentage\":0}" }
        backend.write("api/studentAttendance/allRecord.json", "{\"status\":1,\"body\":[{\"classId\":\"31\",\"className\":\"数学班\"," +
            "\"dateStr\":\"12-18\",\"timeStr\":\"18:00\",\"weekStr\":\"周四\",\"lessonList\":[${(1..4).joinToString(",") { lesson(it) }}]}]}")
        val activity = Robolectric.buildActivity(AttendanceAllHistoryActivity::class.java).setup().get()
        val row = list(activity, R.id.historyList, 1).getChildAt(0)
        val lessons = row.findViewById<RecyclerView>(R.id.lessonList)
        // Only three of the four lessons are listed before the row is opened.
        assertEquals(3, lessons.adapter!!.itemCount)

        row.findViewById<View>(R.id.btnOpen).performClick()
        // Opening shows all four lessons and switches the button label to collapse.
        assertEquals(4, lessons.adapter!!.itemCount)
        assertEquals("收起", row.findViewById<TextView>(R.id.tvOpen).text.toString())
    }
}
