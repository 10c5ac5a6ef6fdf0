/*
 * Opens the message centre against the stub backend, with a teacher signed in and the mark-read
 * answer copied in before each test. One test reads a correction message and then all messages.
 * The other checks the empty text both for an empty list and for a failed first page. Unread state
 * is counted from the rows' unread indicators.
 */
package com.soldador.teacherapp

import android.view.View
import android.widget.ListView
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.correcthomework.LessonDetailActivity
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

/** The message centre against the backend stand-in: the list, reading one message, reading all, and no messages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class MessageActivityTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() {
        signInTeacher()
        // Reading a message calls readMsg, so its sample answer is in place before any page opens.
        backend.copySample("api/usermessage/v1/readMsg.json")
    }

    /**
     * Counts the visible unread indicators over the rows the ListView has laid out, not over the
     * whole adapter.
     */
    private fun unreadDots(list: ListView) = (0 until list.childCount).count {
        list.getChildAt(it).findViewById<View>(R.id.iv_msg_read_status).visibility == View.VISIBLE
    }

    @Test
    fun aCorrectionMessageIsReadAndOpensItsLessonAndAllCanBeRead() {
        backend.copySample("api/usermessage/v1/list.json")
        val page = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = page.findViewById<ListView>(R.id.listview)
        // The list sample is expected to give two rows, one of them unread.
        idleUntil { list.childCount == 2 }
        assertEquals(1, unreadDots(list))

        list.getChildAt(0).performClick()
        idleUntil { backend.requests().contains("readMsg") }
        // Tapping the first row marks message 9001 read and opens its lesson with class id 301.
        assertTrue(backend.requests().contains("messageIds=9001"))
        val lesson = shadowOf(page).nextStartedActivity
        assertEquals(LessonDetailActivity::class.java.name, lesson.component?.className)
        assertEquals("301", (lesson.getSerializableExtra("EXTRA_LESSON_DETAIL") as LessonDetailActivity.Param).classId)

        // The title's right button marks everything read: messageIds=-1 is sent and no unread
        // indicator stays visible.
        page.findViewById<TextView>(R.id.tv_right).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "全部已读" }
        assertTrue(backend.requests().contains("messageIds=-1"))
        assertEquals(0, unreadDots(list))
    }

    @Test
    fun noMessagesOrAFailedFirstPageShowTheEmptyText() {
        backend.write("api/usermessage/v1/list.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        val empty = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        idleUntil { empty.findViewById<View>(R.id.ll_nodata).visibility == View.VISIBLE }
        assertEquals("暂无消息", empty.findViewById<TextView>(R.id.tv_nodata_text).text.toString())

        // status 0 with an error code is a failed first page. The same empty view shows, and the
        // refresh layout is hidden.
        backend.write("api/usermessage/v1/list.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"服务繁忙\"}")
        val failed = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        idleUntil { failed.findViewById<View>(R.id.ll_nodata).visibility == View.VISIBLE }
        assertEquals(View.GONE, failed.findViewById<View>(R.id.refreshLayout).visibility)
    }
}
