package com.soldador.teacherapp

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.beikefunction.view.FeedbackStarLinearLayoutV2
import com.soldador.view.LessonFeedbackTipsDialog
import com.soldador.view.dialog.SaveDialog
import com.solvadex.base.GSBaseConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The after-class feedback form and the lesson summary, each opened by its ast:// link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class LessonFeedbackTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    private fun <T : Activity> open(url: String, type: Class<T>): T = openLink(url, type).get()

    private fun feedbackForm(): LessonFeedbackEditActivity {
        // The loaded form has submitted 0, lesson number 3, course difficulty 3 and one teacher.
        backend.write("api/app/teachingTask/getDtAfterClassFeedback.json", "{\"status\":1,\"body\":{\"submitted\":0," +
            "\"lessonName\":\"分数的意义\",\"className\":\"五年级1班\",\"lessonNum\":3,\"studentNum\":20," +
            "\"courseDifficultyStar\":3,\"teacherNames\":[\"王老师\"],\"teachingTime\":[{\"teachingType\":\"周六\",\"time\":\"09:00\"}]}}")
        val activity = open("ast://fillFeedbackTable?classId=31&lessonId=51&lessonNum=3", LessonFeedbackEditActivity::class.java)
        val header = activity.findViewById<TextView>(R.id.tv_feedback_lesson_name)
        // The header fills only once the load answer is applied, so a non-empty header marks the
        // form as ready.
        idleUntil { header.text.isNotEmpty() }
        return activity
    }

    /**
     * Star n is child n - 1 of the row, so rating 4 clicks child index 3.
     */
    private fun rate(activity: Activity, stars: Int, n: Int) =
        (activity.findViewById<FeedbackStarLinearLayoutV2>(stars) as ViewGroup).getChildAt(n - 1).performClick()

    @Test
    fun feedbackIsSubmittedAfterTheTipsAreConfirmed() {
        backend.write("api/app/teachingTask/saveAfterClassFeedback.json", "{\"status\":1,\"body\":\"提交成功\"}")
        val activity = feedbackForm()
        // The lesson number and the lesson name are joined into the header, here 3 and 分数的意义.
        assertEquals("第3讲 分数的意义", activity.findViewById<TextView>(R.id.tv_feedback_lesson_name).text.toString())
        val submit = activity.findViewById<Button>(R.id.btn_lesson_feedback_submit)
        rate(activity, R.id.ll_feedback_star_student, 4)
        rate(activity, R.id.ll_feedback_star_course, 5)
        // Rating both star rows is not enough: submit stays disabled until the text box has
        // content.
        assertFalse(submit.isEnabled)
        activity.findViewById<EditText>(R.id.editText).setText("学生掌握较好")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // Submitting first shows the tips dialog, and the save request goes out only after that
        // dialog's save button is tapped.
        val tips = ShadowDialog.getLatestDialog()
        assertTrue(tips is LessonFeedbackTipsDialog)
        tips.findViewById<TextView>(R.id.dialog_tv_save).performClick()

        idleUntil { activity.isFinishing }
        val requests = backend.requests()
        // courseDifficultyStar=3 is the value the form loaded with, studentMasterStar=4 is the
        // fourth star clicked on the student row, and submitted=1 marks the final submission.
        assertTrue(requests.contains("courseDifficultyStar=3"))
        assertTrue(requests.contains("studentMasterStar=4"))
        assertTrue(requests.contains("submitted=1"))
        // After submitting, the page result must name refreshLessonFeedback.
        assertTrue(GSBaseConstants.getPageResult().contains("refreshLessonFeedback"))
    }

    @Test
    fun leavingAStartedFormSavesADraft() {
        backend.write("api/app/teachingTask/saveAfterClassFeedback.json", "{\"status\":1,\"body\":\"保存成功\"}")
        val activity = feedbackForm()
        // Backing out of the loaded form goes through the save prompt instead of closing at once.
        activity.onBackPressed()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is SaveDialog && prompt.isShowing)
        prompt.findViewById<TextView>(R.id.dialog_tv_save).performClick()
        idleUntil { activity.isFinishing }
        // Saving from the prompt sends the form with submitted=0 and closes the page.
        assertTrue(backend.requests().contains("submitted=0"))
    }

    @Test
    fun summaryQuotesTheTemplateSavesAndStopsAtWeChat() {
        // flag "1" with content means there is a previous summary to quote. The save answers with
        // empty content.
        backend.write("api/lectureSummary/quote.json", "{\"status\":1,\"body\":{\"flag\":\"1\",\"content\":\"本讲学习了分数。\"}}")
        backend.write("api/lectureSummary/saveOrUpdate.json", "{\"status\":1,\"body\":{\"content\":\"\"}}")
        val activity = open("ast://lessonSummary?classId=31&lessonId=51&lessonNum=3&classTypeId=7&lessonName=分数的意义",
            LessonSummaryActivity::class.java)
        // Quoting loads the previous lesson's text into the editor asynchronously.
        activity.findViewById<android.view.View>(R.id.rl_quote_previous_lesson).performClick()
        val text = activity.findViewById<EditText>(R.id.editText)
        idleUntil { text.text.isNotEmpty() }
        assertEquals("本讲学习了分数。", text.text.toString())
        activity.findViewById<android.view.View>(R.id.iv_title_right).performClick()
        // Nothing installs WeChat in Robolectric's package manager here, so the share ends with
        // this toast.
        assertEquals("没有安装微信，请安装微信", ShadowToast.getTextOfLatestToast())
        // The save request shows up in the log after the share attempt, so this waits for it.
        idleUntil { backend.requests().contains("/api/lectureSummary/saveOrUpdate") }
        // Either the URL-encoded form or the raw form of the quoted text's start is accepted,
        // since the log may hold the body either way.
        assertTrue(backend.requests().contains("content=%E6%9C%AC%E8%AE%B2") || backend.requests().contains("本讲学习了分数"))
    }

    @Test
    fun emptySummaryIsNotSavedAndNoTemplateIsSaid() {
        // flag "0" without content means there is no previous summary to quote.
        backend.write("api/lectureSummary/quote.json", "{\"status\":1,\"body\":{\"flag\":\"0\"}}")
        val activity = open("ast://lessonSummary?classId=31&lessonId=51&classTypeId=7", LessonSummaryActivity::class.java)
        activity.findViewById<android.view.View>(R.id.rl_quote_previous_lesson).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "上讲无总结" }
        assertEquals("上讲无总结", ShadowToast.getTextOfLatestToast())
        activity.findViewById<Button>(R.id.btn_lesson_summary_submit).performClick()
        // Submitting the empty editor is refused with a toast, and the next assertion checks that
        // no save request was sent.
        assertEquals("内容为空，不可保存", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("/api/lectureSummary/saveOrUpdate"))
    }
}
