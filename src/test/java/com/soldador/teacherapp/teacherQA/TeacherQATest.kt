package com.soldador.teacherapp.teacherQA

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import backend.withText
import com.briretix.plasoliveclassandroidsdk.BriretixVideoLiveClassManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mzule.activityrouter.router.Routers
import com.lzy.okgo.OkGo
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.teacherQA.bean.TeacherNotAnswerBean
import com.solvadex.utils.error.ErrorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

/**
 * Teacher Q&A against the backend stand-in: the class list from its ast:// route, the unanswered
 * questions, the answered students and their records, the question page and the answering room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class TeacherQATest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own rule with its own
     * answers and request log.
     */
    @get:Rule
    val backend = StubBackendRule()

    /**
     * The %s is replaced with raw JSON text, so a body must be valid JSON, not a quoted string.
     */
    private val envelope = "{\"status\":1,\"errorCode\":\"\",\"errorMessage\":\"\",\"body\":%s}"

    @Before
    fun teacher() {
        // Runs before every test; tests that need endpoints other than the class list copy or
        // write them themselves.
        signInTeacher()
        backend.copySample("api/app/teacherQA/classList.json")
    }

    /**
     * For example, answer(path, "{\"QAList\":[]}") writes the success envelope with body
     * {"QAList":[]}.
     */
    private fun answer(path: String, body: String) = backend.write(path, envelope.format(body))

    /**
     * The reified type lets a call read open<TeacherNotAnswerActivity>(intent); setup() takes the
     * activity through create, start and resume.
     */
    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The Activity the last startActivity of the app names. */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /**
     * Waits until at least one child is laid out, then returns the adapter's count. That count can
     * differ from childCount when it includes footer rows or rows that are off screen.
     */
    private fun rows(list: RecyclerView): Int {
        idleUntil { list.childCount > 0 }
        return list.adapter!!.itemCount
    }

    /**
     * The row must be laid out before its holder can be found, hence the rows call; the !! fails
     * the test if that position has no bound holder.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        rows(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Searches depth-first and returns the text of the first TextView it finds, or null; used on
     * the empty view, whose child ids are not referenced here.
     */
    private fun firstText(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * Opens the route with the application context and checks that the intent resolves to the
     * class-list activity. The screen is then built from that same intent, so the route's
     * teacherId reaches it.
     */
    private fun classList(): TeacherQAClassListActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Routers.open(app, "ast://teacherQA?&teacherId=20001"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TeacherQAClassListActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return open(intent)
    }

    /**
     * Switching the pager's tab and waiting for two fragments ensures both tab fragments exist.
     * The fragment is then picked by its classType (0 gives NOT_ANSWERED, otherwise ANSWERED), not
     * by its place in the fragment list.
     */
    private fun page(list: TeacherQAClassListActivity, index: Int): RecyclerView {
        val pager = list.findViewById<ViewPager>(R.id.vp_class_teacher_qa)
        pager.currentItem = index
        idleUntil { list.supportFragmentManager.fragments.size == 2 }
        val fragment = list.supportFragmentManager.fragments.filterIsInstance<TeacherQAClassListFragment>()
            .first { it.classType == if (index == 0) TeacherQAClassListFragment.NOT_ANSWERED else TeacherQAClassListFragment.ANSWERED }
        return fragment.requireView().findViewById(R.id.rv_study_info)
    }

    @Test
    fun routeOpensTheClassListWithBothTabs() {
        val list = classList()
        val notAnswered = page(list, 0)
        assertEquals(1, rows(notAnswered))
        val row = notAnswered.getChildAt(0)
        assertEquals("三年级数学A班", text(row, R.id.tv_class_name))
        // startsWith is used because only the prefix of the students text is checked.
        assertTrue(text(row, R.id.tv_students_name).startsWith("“李明、张华等2人"))
        val answered = page(list, 1)
        rows(answered)
        assertEquals("已回答3次答疑申请", text(answered.getChildAt(0), R.id.tv_students_name))
        val requests = backend.requests()
        // Each tab asks for the class list with its own type: 0 for unanswered, 1 for answered.
        assertTrue(requests.contains("/api/app/teacherQA/classList type=0"))
        assertTrue(requests.contains("/api/app/teacherQA/classList type=1"))
    }

    @Test
    fun classListComesBackWhenTheScreenIsRecreated() {
        // recreate() destroys and rebuilds the activity, so the new instance must load the
        // unanswered list again on its own.
        val list = Robolectric.buildActivity(TeacherQAClassListActivity::class.java).setup().recreate().get()
        assertEquals(1, rows(page(list, 0)))
    }

    @Test
    fun classListAnsweredAfterTheUserLeftShowsNoError() {
        val screen = Robolectric.buildActivity(TeacherQAClassListActivity::class.java).setup()
        // The screen is left and destroyed right away, before either class-list answer has
        // arrived.
        screen.get().onBackPressed()
        screen.pause().stop().destroy()
        // both answers reach the main looper after the screen is gone
        val calls = OkGo.getInstance().okHttpClient.dispatcher()
        idleUntil { backend.requests().contains("/api/app/teacherQA/classList type=1") && calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // No toast means the late answers did not report an error on the destroyed screen.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notAnsweredClassShowsItsQuestions() {
        backend.copySample("api/app/teacherQA/noQADetails.json")
        val list = classList()
        tapRow(page(list, 0), 0)
        // started(list) takes the intent that the row tap fired, and the question list is built
        // from it.
        val questions = open<TeacherNotAnswerActivity>(started(list))
        val rv = questions.findViewById<RecyclerView>(R.id.rv_not_answer)
        assertEquals(1, rows(rv))
        assertEquals("分数加法怎么通分？", text(rv.getChildAt(0), R.id.tv_qa_title))
        // The first page is asked for with pageSize 10 and pageNum 1 for the tapped class 3001.
        assertTrue(backend.requests().contains("/api/app/teacherQA/noQADetails classId=3001&pageSize=10&pageNum=1"))
    }

    @Test
    fun answeredClassShowsItsStudents() {
        backend.copySample("api/app/teacherQA/getTeacherQAList.json")
        val list = classList()
        tapRow(page(list, 1), 0)
        val students = open<TeacherAnsweredListActivity>(started(list))
        val rv = students.findViewById<RecyclerView>(R.id.rv_not_answer)
        assertEquals(1, rows(rv))
        assertEquals("张华", text(rv.getChildAt(0), R.id.tv_qa_student_name))
        assertTrue(backend.requests().contains("/api/app/teacherQA/getTeacherQAList classId=3001"))
    }

    @Test
    fun studentOpensTheRecordsOfItsQuestion() {
        backend.copySample("api/app/teacherQA/getTeacherQAList.json")
        backend.copySample("api/app/teacherQA/getQAstudentRecord.json")
        val students = open<TeacherAnsweredListActivity>(Intent()
            .putExtra(TeacherAnsweredListActivity.EXTRA_CLASS_ID, "3001"))
        tapRow(students.findViewById(R.id.rv_not_answer), 0)
        val records = open<TeacherAnsweredRecordActivity>(started(students))
        // The record screen's title joins a fixed prefix, two spaces and the student's name.
        assertEquals("已回答  张华", text(records.window.decorView, R.id.tv_title_text))
        val rv = records.findViewById<RecyclerView>(R.id.rv_not_answer)
        assertEquals(2, rows(rv))
        // the student's question offers another answer, the teacher's own answer does not
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById<View>(R.id.tvTeacherQAAnswerAgain).visibility)
        assertEquals("我的回答", text(rv.getChildAt(1), R.id.tvTeacherQAMyAnswer))
        assertEquals(View.GONE, rv.getChildAt(1).findViewById<View>(R.id.tvTeacherQAAnswerAgain).visibility)
        assertTrue(backend.requests().contains("/api/app/teacherQA/getQAstudentRecord studentQAId=7002"))
    }

    @Test
    fun questionPlaysAndStartAnsweringOpensTheRoomThatSubmitsTheResult() {
        backend.copySample("api/app/teacherQA/noQADetails.json")
        backend.copySample("api/app/teacherQA/getQAPlaybackUrl.json")
        backend.copySample("api/app/teacherQA/createOnlineQA.json")
        backend.copySample("api/app/teacherQA/createQAResult.json")
        val questions = open<TeacherNotAnswerActivity>(Intent().putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, "3001"))
        tapRow(questions.findViewById(R.id.rv_not_answer), 0)
        val detail = open<AnswerDetailActivity>(started(questions))
        val page = shadowOf(detail.findViewById<WebView>(R.id.wv_teacher_qa_detail))
        // The playback URL arrives from the backend, so the test waits until the WebView has
        // loaded something.
        idleUntil { page.lastLoadedUrl != null }
        assertEquals("https://qa.example/playback?qa=7001", page.lastLoadedUrl)

        detail.findViewById<View>(R.id.tv_teacherqa_answer).performClick()
        var roomIntent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps the first non-null
        // one instead of reading it a second time.
        idleUntil { roomIntent = shadowOf(detail).nextStartedActivity; roomIntent != null }
        assertTrue(backend.requests().contains("/api/app/teacherQA/createOnlineQA studentQAId=7001"))
        // The room receives 9001 from createOnlineQA's answer, not the student question id 7001
        // that the detail page was opened with.
        assertEquals("9001", roomIntent!!.getStringExtra(AnswerDetailActivity.EXTRA_QAId))
        val room = open<QAOnLineActivity>(roomIntent!!)
        val roomPage = shadowOf(room.findViewById<WebView>(R.id.wv_qa_online))
        assertEquals("https://qa.example/room?qa=9001", roomPage.lastLoadedUrl)
        // the page's live-class messages come back to it through "upimeNative_", quoted
        (roomPage.getJavascriptInterface("upimeNative_") as BriretixVideoLiveClassManager).sendLiveClassMessage("收到\"1\"")
        // The message is embedded as a JavaScript string literal: its inner quotes arrive as
        // backslash-quote inside the double-quoted argument.
        assertEquals("javascript:window.sendLiveClassMessage(\"收到\\\"1\\\"\")", roomPage.lastEvaluatedJavascript)

        // the page ends the session through its "upimeBridge"
        room.onClose()
        // Closing sends createQAResult asynchronously, so the test waits for it in the request
        // log.
        idleUntil { backend.requests().contains("createQAResult") }
        val result = backend.requests().lines().first { it.contains("/api/app/teacherQA/createQAResult") }
        // The result reports the room's qAId 9001 with createStatus=1.
        assertTrue(result.contains("qAId=9001") && result.contains("createStatus=1"))
        assertTrue(room.isFinishing)
        // Ending the session finishes both the room and the question page beneath it.
        assertTrue(detail.isFinishing)
    }

    @Test
    fun emptyAndFailedListsShowTheEmptyAndErrorPages() {
        // An empty QAList makes the unanswered tab show its empty view as the only child.
        answer("api/app/teacherQA/classList.json", "{\"QAList\":[]}")
        val list = classList()
        val rv = page(list, 0)
        idleUntil { rv.childCount > 0 }
        assertEquals("暂无数据", firstText(rv.getChildAt(0)))

        // no data file: the stand-in answers 404 and the error page takes the list's place
        val questions = open<TeacherNotAnswerActivity>(Intent().putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, "3001"))
        val error = questions.findViewById<ErrorView>(R.id.evError)
        // The error view shows while the list is hidden.
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.GONE, questions.findViewById<View>(R.id.rv_not_answer).visibility)
        // The sample is copied only now, so clicking the error view retries and this time gets a
        // page with one question.
        backend.copySample("api/app/teacherQA/noQADetails.json")
        error.performClick()
        idleUntil { error.visibility == View.GONE }
        assertEquals(1, rows(questions.findViewById(R.id.rv_not_answer)))
    }

    @Test
    fun aFullPageOfQuestionsLoadsTheNextOne() {
        // Both %d take the same number, so row N has studentName 学生N, studentQAId N and status 0.
        val row = "{\"studentName\":\"学生%d\",\"studentQAId\":\"%d\",\"studentQATitle\":\"问题\",\"status\":0}"
        // Exactly ten rows equal pageSize, so the list expects another page: 11 items are ten rows
        // plus the load-more row.
        answer("api/app/teacherQA/noQADetails.json", "{\"list\":[" + (1..10).joinToString(",") { row.format(it, it) } + "]}")
        val questions = open<TeacherNotAnswerActivity>(Intent().putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, "3001"))
        val rv = questions.findViewById<RecyclerView>(R.id.rv_not_answer)
        // ten rows and the load-more row
        idleUntil { rv.adapter!!.itemCount == 11 }
        answer("api/app/teacherQA/noQADetails.json", "{\"list\":[" + row.format(11, 11) + "]}")
        // Scrolling to position 10, the load-more row, triggers the request for page 2.
        rv.scrollToPosition(10)
        // Page 2 brings one row, fewer than ten, so 12 items are eleven rows plus the end row.
        idleUntil { rv.adapter!!.itemCount == 12 }
        assertTrue(backend.requests().contains("/api/app/teacherQA/noQADetails classId=3001&pageSize=10&pageNum=2"))
        // eleven rows and the end row: no more pages are asked for
        assertEquals(12, rv.adapter!!.itemCount)
    }

    @Test
    fun aLaterPageWithoutAListEndsTheListAndKeepsTheFirstPage() {
        val row = "{\"studentName\":\"学生%d\",\"studentQAId\":\"%d\",\"studentQATitle\":\"问题\",\"status\":0}"
        answer("api/app/teacherQA/noQADetails.json", "{\"list\":[" + (1..10).joinToString(",") { row.format(it, it) } + "]}")
        val questions = open<TeacherNotAnswerActivity>(Intent().putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, "3001"))
        val rv = questions.findViewById<RecyclerView>(R.id.rv_not_answer)
        idleUntil { rv.adapter!!.itemCount == 11 }
        // Page 2 answers with a null list instead of an array.
        answer("api/app/teacherQA/noQADetails.json", "{\"list\":null}")
        rv.scrollToPosition(10)
        val error = questions.findViewById<ErrorView>(R.id.evError)
        // The test waits for either outcome, so it also ends if the error page appears.
        idleUntil { withText(rv, "没有更多数据") != null || error.visibility == View.VISIBLE }
        assertTrue(backend.requests().contains("/api/app/teacherQA/noQADetails classId=3001&pageSize=10&pageNum=2"))
        // no error page: the ten rows stay and the end row follows them
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.VISIBLE, rv.visibility)
        // The adapter data still holds exactly page 1's ten names, in order.
        assertEquals((1..10).map { "学生$it" }, (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as TeacherNotAnswerBean.NotAnswerStudent).studentName })
        assertTrue(withText(rv, "没有更多数据") != null)
    }

    @Test
    fun rowsBeingAnsweredTakeNoAnswerAndDeletedOnesOfferNone() {
        // A question with status 1 takes no answer, so tapping it starts no screen.
        answer("api/app/teacherQA/noQADetails.json",
            "{\"list\":[{\"studentName\":\"李明\",\"studentQAId\":\"7001\",\"status\":1}]}")
        val questions = open<TeacherNotAnswerActivity>(Intent().putExtra(TeacherNotAnswerActivity.EXTRA_CLASS_ID, "3001"))
        tapRow(questions.findViewById(R.id.rv_not_answer), 0)
        assertNull(shadowOf(questions).nextStartedActivity)

        // Two records: qAstatus 1 shows a toast when tapped; qAstatus 2 starts nothing and hides
        // its answer-again view.
        answer("api/app/teacherQA/getQAstudentRecord.json", "{\"qaList\":[" +
            "{\"qAId\":\"1\",\"type\":\"0\",\"qAstatus\":1},{\"qAId\":\"2\",\"type\":\"0\",\"qAstatus\":2}]}")
        val records = open<TeacherAnsweredRecordActivity>(Intent()
            .putExtra(TeacherAnsweredRecordActivity.EXTRA_STUDENT_QA_ID, "7002"))
        val rv = records.findViewById<RecyclerView>(R.id.rv_not_answer)
        tapRow(rv, 0)
        assertEquals("回答中，下拉刷新试试~", ShadowToast.getTextOfLatestToast())
        tapRow(rv, 1)
        assertNull(shadowOf(records).nextStartedActivity)
        assertEquals(View.GONE, rv.getChildAt(1).findViewById<View>(R.id.tvTeacherQAAnswerAgain).visibility)
    }

    @Test
    fun refusedSessionStaysOnTheQuestion() {
        // The playback URL is empty, so the detail page has no recording to load.
        answer("api/app/teacherQA/getQAPlaybackUrl.json", "{\"palybackUrl\":\"\"}")
        // This answer is written without the envelope helper because it carries status 0, and its
        // errorMessage is what the toast shows.
        backend.write("api/app/teacherQA/createOnlineQA.json",
            "{\"status\":0,\"errorCode\":\"1\",\"errorMessage\":\"该问题正在被回答\",\"body\":null}")
        val detail = open<AnswerDetailActivity>(Intent().putExtra(AnswerDetailActivity.EXTRA_QAId, "7001"))
        detail.findViewById<View>(R.id.tv_teacherqa_answer).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该问题正在被回答" }
        assertEquals("该问题正在被回答", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
        assertFalse(detail.isFinishing)
        // the page closes itself through "upimeBridge"
        (shadowOf(detail.findViewById<WebView>(R.id.wv_teacher_qa_detail)).getJavascriptInterface("upimeBridge") as AnswerDetailActivity).onClose()
        idleUntil { detail.isFinishing }
        assertTrue(detail.isFinishing)
    }
}
