/*
 * Drives the homework-correction screens under Robolectric, writing each response to the stub
 * backend before the screen that reads it opens. It covers the lesson overview and its retry, the
 * lesson list, marking a student's answer and its error reasons, the results lists, the error-type
 * explanations, painted answers and the correction-image pager. writeStatistics, writeAnswers and
 * writeUpload serve the JSON, and overviewController and correction build screens from the
 * parameters their callers pass. Assertions read the request log for query strings, the views for
 * text, and the shadows for started intents, results and toasts. One test instead draws a
 * RoundAngleFrameLayout into a bitmap.
 */
package com.soldador.teacherapp.correcthomework

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.bean.correcthomework.CorrectBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.adapter.CorrectResultAdapter
import com.soldador.util.net.request.GSReq
import com.soldador.view.RoundAngleFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Homework correction against the backend stand-in: the lesson overview, the lesson list, marking
 * one question's answers, the results grid and the error-type explanations.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class CorrectHomeworkTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * A getter, so each access returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun teacher() {
        signInTeacher()
        // the correction upload skips a student sent just before, which an earlier test may have sent
        GSReq::class.java.getDeclaredField("student").apply { isAccessible = true }.set(GSReq, null)
    }

    /**
     * Overview data for class 301 and lesson 501: 20 students, 1 other lesson still to correct,
     * class type 7, and a single question 9001 at serial number 1 with status 1.
     */
    private fun writeStatistics() = backend.write("api/app/correct/getCorrectStatisticalData.json",
        "{\"status\":1,\"body\":{\"classId\":\"301\",\"className\":\"五年级数学A班\",\"teachingTime\":[]," +
            "\"studentCount\":\"20\",\"submitCount\":\"12\",\"correctCount\":\"5\",\"correctQuestionCount\":\"1\"," +
            "\"otherUnCorrectCount\":\"1\",\"isDoubleClass\":\"1\",\"lessonId\":\"501\",\"lessonNum\":\"3\",\"classTypeId\":\"7\"," +
            "\"lessonName\":\"分数的加减\",\"questionList\":[{\"type\":\"1\",\"list\":[{\"rate\":0.5,\"topicIndex\":\"1\"," +
            "\"serialNumber\":\"1\",\"status\":1,\"questionId\":\"9001\"}]}]}}")

    /**
     * Two students: 李小明 with one answer record of id 1, and 张小红 with an empty record list. Both
     * have correctResult -1 and myselfCorrect 1, and one error type is served with code 1 and one
     * description.
     */
    private fun writeAnswers() = backend.write("api/app/correct/studentHomeworkAnswerList.json",
        "{\"status\":1,\"body\":{\"studentHomeWorkAnswerCorrectList\":[{\"studentId\":\"7001\",\"studentName\":\"李小明\"," +
            "\"studentHomeworkAnswerRecordList\":[{\"id\":\"1\",\"answer\":\"\"}],\"myselfCorrect\":\"1\",\"correctResult\":\"-1\"," +
            "\"errorType\":[],\"studentHomeworkAnswerId\":\"88001\"},{\"studentId\":\"7002\",\"studentName\":\"张小红\"," +
            "\"studentHomeworkAnswerRecordList\":[],\"myselfCorrect\":\"1\",\"correctResult\":\"-1\",\"errorType\":[]," +
            "\"studentHomeworkAnswerId\":\"88002\"}],\"errorTypeList\":[{\"code\":\"1\",\"name\":\"计算错误\",\"desc\":[\"计算过程出错\"]}]}}")

    /** The overview as the home page's correct task (link 1) opens it. */
    private fun overviewController(): ActivityController<LessonDetailActivity> {
        // Only class, lesson and teacher are set; later assertions expect these three values to
        // come back in the overview's requests.
        val param = LessonDetailActivity.Param().apply { classId = "301"; lessonId = "501"; teacherId = "20001" }
        val intent = Intent(app, LessonDetailActivity::class.java).putExtra("EXTRA_LESSON_DETAIL", param)
        // setup runs create through resume, so the overview starts its statistics request at once.
        return Robolectric.buildActivity(LessonDetailActivity::class.java, intent).setup()
    }

    private fun overview() = overviewController().get()

    /** The correction of question 1, as the overview's question grid opens it. */
    private fun correction(): CorrectActivity {
        // The param opens question 9001 at status 1, and records 1 as the status the overview held
        // when it opened the correction.
        val param = CorrectActivity.IntentParam().apply {
            classId = "301"; lessonId = "501"; questionId = "9001"; status = "1"
            lessonDetailActivityOriginalStatus = "1"; serialNumber = "1"
        }
        val intent = Intent(app, CorrectActivity::class.java).putExtra(CorrectActivity.EXTRA_CORRECT_PARAM, param)
        val activity = Robolectric.buildActivity(CorrectActivity::class.java, intent).setup().get()
        // The error reasons fill ll_factor_area_1 only after the answer list loads, so a child
        // there means the screen has its data.
        idleUntil { activity.findViewById<LinearLayout>(R.id.ll_factor_area_1).childCount > 0 }
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun overviewShowsTheLessonAndOpensAQuestion() {
        writeStatistics()
        val activity = overview()
        idleUntil { text(activity, R.id.tv_class_name).isNotEmpty() }
        // The request carries lesson 501 from the Param.
        assertTrue(backend.requests().contains("lessonId=501"))
        // otherUnCorrectCount 1 turns into this label, and studentCount 20 into the total.
        assertEquals("另有1讲未改完", text(activity, R.id.tv_lesson_remain_to_be_correct))
        assertEquals("总人数:20人", text(activity, R.id.tv_student_count_total))

        // The first cell of the question grid starts the correction for a result, under the
        // request code the overview handles on return.
        activity.findViewById<RecyclerView>(R.id.rv_to_be_correct_questions_subjective).getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CorrectActivity.REQUESTCODE_FROM_LESSON_DETAIL_TO_CORRECT_ACTIVITY, started.requestCode)
        val param = started.intent.getSerializableExtra(CorrectActivity.EXTRA_CORRECT_PARAM) as CorrectActivity.IntentParam
        assertEquals("9001", param.questionId)
        // classTypeId 7 comes from the statistics response, since the Param never set one.
        assertEquals("7", param.classTypeId)
    }

    @Test
    fun failedOverviewOffersARetry() {
        // No statistics are served yet, so the first load ends in the error view.
        val activity = overview()
        val error = activity.findViewById<View>(R.id.cl_error_ui)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)

        // The data is served before the tap, so the retry succeeds.
        writeStatistics()
        error.performClick()
        // A successful retry hides the error view and shows the lesson view.
        idleUntil { error.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rv_lesson_detail).visibility)
    }

    @Test
    fun lessonListOpensTheChosenLesson() {
        writeStatistics()
        // Lesson 500 is served as status 2 with count -1 and lesson 502 as status 1 with 7 not
        // corrected; the first row must read 都改完啦.
        backend.write("api/app/correct/lessonList.json", "{\"status\":1,\"body\":[{\"id\":\"500\",\"num\":2,\"name\":\"小数的意义\"," +
            "\"hkCorrectionStatus\":2,\"needCorrectionHomeworkCount\":\"-1\"},{\"id\":\"502\",\"num\":4,\"name\":\"方程\"," +
            "\"hkCorrectionStatus\":1,\"notCorrectedCount\":\"7\"}]}")
        // The controller is kept so that a newIntent can later be delivered to this same overview.
        val controller = overviewController()
        val overview = controller.get()
        idleUntil { text(overview, R.id.tv_class_name).isNotEmpty() }
        overview.findViewById<View>(R.id.ll_all_lessons).performClick()
        // The lesson list is started without a result and takes the class and class type from the
        // overview.
        val intent = shadowOf(overview).nextStartedActivity

        val list = Robolectric.buildActivity(LessonListActivity::class.java, intent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_lesson_list)
        idleUntil { rows.childCount == 2 }
        // The list request carries class 301 and class type 7 from the statistics.
        assertTrue(backend.requests().contains("/api/app/correct/lessonList classId=301&classTypeId=7"))
        assertEquals("都改完啦", rows.getChildAt(0).findViewById<TextView>(R.id.tv_lesson_status).text.toString())
        rows.getChildAt(1).performClick()
        // the overview is singleTask: the open one reloads with the chosen lesson and keeps its class
        controller.newIntent(shadowOf(list).nextStartedActivity)
        idleUntil { backend.requests().contains("lessonId=502") }
        // The reloaded request keeps class 301 and teacher 20001 from the first open and takes
        // lesson 502 from the clicked row.
        assertTrue(backend.requests().contains("classId=301&teacherId=20001&lessonId=502"))
    }

    @Test
    fun lessonListWithoutAClassTypeSendsNothing() {
        // Only classId is set; without a class type the list toasts 数据错误 and makes no request.
        val param = LessonListActivity.Param().apply { classId = "301" }
        val intent = Intent(app, LessonListActivity::class.java).putExtra("EXTRA_LESSON_LIST", param)
        Robolectric.buildActivity(LessonListActivity::class.java, intent).setup()
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("lessonList"))
    }

    @Test
    fun markingAnAnswerSendsTheResultAndTheReasons() {
        writeAnswers()
        // Every mark succeeds with an empty body.
        backend.write("api/app/correct/correctHomework.json", "{\"status\":1,\"body\":null}")
        val activity = correction()
        assertEquals("李小明", text(activity, R.id.tv_correct_student_name))

        // Half right is sent as correctResult=2, and the result label reads 半对.
        activity.findViewById<View>(R.id.iv_result_half_right).performClick()
        idleUntil { text(activity, R.id.tv_correct_result) == "半对" }
        assertEquals("半对", text(activity, R.id.tv_correct_result))
        assertTrue(backend.requests().contains("correctResult=2"))

        // The first reason view stands for error type 1, the only type served.
        val reason = activity.findViewById<LinearLayout>(R.id.ll_factor_area_1).getChildAt(0)
        reason.performClick()
        // A reason is sent by its code, and its view is selected once the request has gone out.
        idleUntil { backend.requests().contains("errorTypeCode=1") }
        assertTrue(reason.isSelected)
        assertTrue(backend.requests().contains("errorTypeCode=1"))
    }

    @Test
    fun unsubmittedAnswerCannotBeMarkedAndARefusalIsShown() {
        writeAnswers()
        // Every mark is refused, and the errorMessage is what the screen must toast.
        backend.write("api/app/correct/correctHomework.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"作业已关闭\"}")
        val activity = correction()
        // Page 1 of the pager is 张小红, whose empty record list makes her answer count as not handed
        // in.
        activity.findViewById<ViewPager>(R.id.vp_editor_fragment).currentItem = 1
        idleUntil { text(activity, R.id.tv_correct_student_name) == "张小红" }
        assertEquals("错误(未交)", text(activity, R.id.tv_correct_result))
        // For that answer the right-mark button has no click listener at all, so a tap cannot send
        // anything.
        assertFalse(activity.findViewById<View>(R.id.iv_result_right).hasOnClickListeners())

        activity.findViewById<ViewPager>(R.id.vp_editor_fragment).currentItem = 0
        idleUntil { text(activity, R.id.tv_correct_student_name) == "李小明" }
        // Back on 李小明, the mark is sent and the refusal's message is toasted.
        activity.findViewById<View>(R.id.iv_result_right).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "作业已关闭" }
        assertEquals("作业已关闭", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resultsReopenTheCorrectionOrReturnToIt() {
        writeAnswers()
        // Three lists are served: 李小明 corrected with list type 2, 王小刚 not corrected, and 张小红 not
        // submitted.
        backend.write("api/app/correct/getCorrectResult.json", "{\"status\":1,\"body\":{\"correctList\":[{\"studentId\":\"7001\"," +
            "\"studentName\":\"李小明\",\"correctListType\":\"2\"}],\"unCorrectList\":[{\"studentId\":\"7003\",\"studentName\":\"王小刚\"}]," +
            "\"unSubmitList\":[{\"studentId\":\"7002\",\"studentName\":\"张小红\"}]}}")
        val correct = correction()
        // The all-students text opens the results for a result.
        correct.findViewById<View>(R.id.tv_all_student).performClick()
        val started = shadowOf(correct).nextStartedActivityForResult
        assertEquals(CorrectResultActivity.REQUESTCODE_FROM_CORRECT_TO_CORRECT_RESULT_ACTIVITY, started.requestCode)

        val results = Robolectric.buildActivity(CorrectResultActivity::class.java, started.intent).setup().get()
        val corrected = results.findViewById<RecyclerView>(R.id.rv_student_already_corrected)
        val notCorrected = results.findViewById<RecyclerView>(R.id.rv_student_not_corrected)
        val notSubmitted = results.findViewById<RecyclerView>(R.id.rv_student_not_submitted)
        // The lists fill after the response, so the test waits on the not-submitted list before
        // clicking any row.
        idleUntil { notSubmitted.childCount == 1 }
        notSubmitted.getChildAt(0).performClick()
        // A not-submitted student only gets a toast, and no screen is started.
        assertEquals("该学生尚未提交作业", ShadowToast.getTextOfLatestToast())

        // another status than the one the correction came from opens a new correction
        corrected.getChildAt(0).performClick()
        val reopened = shadowOf(results).nextStartedActivity.getSerializableExtra(CorrectActivity.EXTRA_CORRECT_PARAM) as CorrectActivity.IntentParam
        // The corrected list's status 2 differs from the 1 the correction was opened with, so a
        // new correction opens with the all-students text hidden.
        assertEquals("2", reopened.status)
        assertTrue(reopened.isHideAllStudentTextView)

        // the same status goes back with the student
        notCorrected.getChildAt(0).performClick()
        // A student in the not-corrected list closes the results screen.
        assertTrue(results.isFinishing)
        // The result carries the student id 7003 under EXTRA_STUDENT_POSITION.
        assertEquals("7003", shadowOf(results).resultIntent.getStringExtra(CorrectResultAdapter.EXTRA_STUDENT_POSITION))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundFrameWithoutBackgroundCutsTheCornersOfItsChild() {
        // A black child fills a frame that has no background of its own.
        val frame = RoundAngleFrameLayout(app).apply { addView(View(app).apply { setBackgroundColor(Color.BLACK) }) }
        val parent = FrameLayout(app).apply { addView(frame, 40, 40) }
        val size = View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY)
        parent.measure(size, size)
        parent.layout(0, 0, 40, 40)
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        parent.draw(Canvas(bitmap))
        // The corner pixel stays transparent, so the frame clipped its child's corner instead of
        // painting over it.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0))
    }

    @Test
    fun errorTypesAreExplained() {
        writeAnswers()
        val correct = correction()
        correct.findViewById<View>(R.id.tv_correct_factor_info).performClick()
        // The info screen shows each error type as its name followed by its descriptions, one
        // TextView each.
        val info = Robolectric.buildActivity(CorrectFactorInfoActivity::class.java, shadowOf(correct).nextStartedActivity).setup().get()
        val content = info.findViewById<LinearLayout>(R.id.content_view)
        assertEquals("计算错误", (content.getChildAt(0) as TextView).text.toString())
        assertEquals("计算过程出错", (content.getChildAt(1) as TextView).text.toString())

        // An empty list under EXTRA_ERROR_TYPE_LIST brings up the empty layout.
        val empty = Robolectric.buildActivity(CorrectFactorInfoActivity::class.java,
            Intent(app, CorrectFactorInfoActivity::class.java).putExtra("EXTRA_ERROR_TYPE_LIST", ArrayList<Any>())).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyLayout).visibility)
    }

    private fun writeUpload() {
        // The upload chain, in order: a token, a signature that names the upload target and the
        // key correct/p.jpg, the upload reply echoing that key, and the save reply with the full
        // picture URL.
        backend.write("api/app/customerFeedBack/getToken.json", "{\"status\":1,\"body\":{\"bussinessKey\":\"TEACHER\",\"token\":\"t\"}}")
        backend.write("api/upload/post/signature.json", "{\"body\":[{\"uploadInfo\":{\"fileKey\":\"file\"," +
            "\"url\":\"https://storage.uploads.example/upload\",\"bodyArrs\":[{\"key\":\"key\",\"value\":\"correct/p.jpg\"}]}}]}")
        backend.write("upload.json", "{\"body\":{\"key\":\"correct/p.jpg\"}}")
        backend.write("api/app/correct/savePaintingCorrect.json",
            "{\"status\":1,\"body\":{\"correctPictureUrl\":\"https://storage.uploads.example/correct/p.jpg\"}}")
    }

    @Test
    fun paintedAnswerIsUploadedAndSaved() {
        writeAnswers()
        writeUpload()
        val correct = correction()
        // The answer is marked first, then the paint button of the current editor opens the
        // painting screen for a result.
        correct.findViewById<View>(R.id.iv_result_right).performClick()
        val editor = correct.supportFragmentManager.fragments.filterIsInstance<EditorFragment>().first()
        editor.requireView().findViewById<View>(R.id.iv_correct_paint).performClick()
        val intent = shadowOf(correct).nextStartedActivityForResult.intent

        val paint = Robolectric.buildActivity(EditorPaintActivity::class.java, intent).setup().get()
        paint.findViewById<View>(R.id.btn_correct_confirm).performClick()
        idleUntil { paint.isFinishing }
        // The save sends answer record 1 with the form-encoded key correct/p.jpg, not the full
        // URL.
        assertTrue(backend.requests().contains("/api/app/correct/savePaintingCorrect answerRecordId=1&correctPictureUrl=correct%2Fp.jpg"))
        assertEquals(Activity.RESULT_OK, shadowOf(paint).resultCode)
        // The URL handed back to the editor is the full one from the save reply, not the uploaded
        // key.
        assertEquals("https://storage.uploads.example/correct/p.jpg", shadowOf(paint).resultIntent.getStringExtra(EditorFragment.EXTRA_URL))
    }

    @Test
    fun deletingAnEarlierPaintingSavesAnEmptyOne() {
        writeUpload()
        // The record already has a painting in correctAnswer, which the delete removes.
        val record = CorrectBean().StudentHomeworkAnswerRecord().apply {
            id = "1"; studentHomeworkAnswerId = "88001"; answer = ""; correctAnswer = "https://storage.uploads.example/old.jpg"
        }
        // The extra key is used as EditorFragment spells it.
        val intent = Intent(app, EditorPaintActivity::class.java).putExtra(EditorFragment.EXTRA_REOCRD, record)
        val paint = Robolectric.buildActivity(EditorPaintActivity::class.java, intent).setup().get()
        // The delete asks for confirmation in an AlertDialog, which is accepted with its positive
        // button.
        paint.findViewById<View>(R.id.btn_correct_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the buttons drop a tap within 100 ms of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Confirming after the delete saves the painting with no picture.
        paint.findViewById<View>(R.id.btn_correct_confirm).performClick()
        idleUntil { paint.isFinishing }
        // correctPictureUrl is sent empty, with a further parameter after it.
        assertTrue(backend.requests().contains("correctPictureUrl=&"))
        // A save after a delete ends with result code 2225, not RESULT_OK.
        assertEquals(2225, shadowOf(paint).resultCode)
    }

    @Test
    fun correctionImagesArePagedAndAnswerWithoutThemShowsTheEmptyView() {
        // A single student with correctResult 0, one answer record and two correction images.
        backend.write("api/app/correct/studentHomeworkAnswerList.json", "{\"status\":1,\"body\":{\"studentHomeWorkAnswerCorrectList\":[" +
            "{\"studentId\":\"7004\",\"studentName\":\"赵小芳\",\"studentHomeworkAnswerRecordList\":[{\"id\":\"4\"}],\"myselfCorrect\":\"1\"," +
            "\"correctResult\":\"0\",\"errorType\":[],\"studentHomeworkAnswerId\":\"88004\",\"correctionImageUrls\":[\"a.jpg\",\"b.jpg\"]}],\"errorTypeList\":[]}}")
        // The param sets only status and serialNumber, and the screen still loads the served
        // answers.
        val correct = Robolectric.buildActivity(CorrectActivity::class.java, Intent(app, CorrectActivity::class.java)
            .putExtra(CorrectActivity.EXTRA_CORRECT_PARAM, CorrectActivity.IntentParam().apply { status = "1"; serialNumber = "1" })).setup().get()
        // The editor fragment exists only after the answers load, so the test waits for it.
        idleUntil { correct.supportFragmentManager.fragments.any { it is EditorFragment } }
        // a student who has corrected the answer can no longer be marked
        correct.findViewById<View>(R.id.iv_result_right).performClick()
        assertEquals("学员已订正此题，不可更改", ShadowToast.getTextOfLatestToast())

        val editor = correct.supportFragmentManager.fragments.filterIsInstance<EditorFragment>().first()
        // The subjective button opens the correction images for that student.
        editor.requireView().findViewById<View>(R.id.iv_correct_subjective).performClick()
        val review = Robolectric.buildActivity(SubjectiveQuestionCorrectActivity::class.java, shadowOf(correct).nextStartedActivity).setup().get()
        // The title joins serial number 1, 订正 and the student's name.
        assertEquals("1订正   赵小芳", text(review, R.id.tv_title_text))
        // Two image URLs give two pages in the vertical pager.
        assertEquals(2, review.findViewById<ViewPager>(R.id.verticalviewpager).adapter!!.count)

        val student = CorrectBean().StudentHomeWorkAnswerCorrectList().apply { studentName = "李小明" }
        // A student with no images shows the error frame and hides the rotate button.
        val none = Robolectric.buildActivity(SubjectiveQuestionCorrectActivity::class.java, Intent(app, SubjectiveQuestionCorrectActivity::class.java)
            .putExtra(SubjectiveQuestionCorrectActivity.EXTRA_STUDENT, student)).setup().get()
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.fl_editor_error).visibility)
        assertEquals(View.GONE, none.findViewById<View>(R.id.iv_correct_rotate).visibility)
    }
}
