/*
 * Drives the oral-practice screen through its deep link under Robolectric. Canned JSON is written
 * to backend paths before the activity loads, and the request log is checked afterwards. The page
 * helper measures and lays out the pager until the wanted fragment has a view, and text reads a
 * TextView's string by id. A score band's student list is reached by taking the intent the
 * activity started and building the next activity from it. Every test runs with the backend rule
 * in place and a teacher signed in by the Before method.
 */
package com.soldador.teacherapp.voice

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import backend.withText
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.view.voice.view.VoiceSlideViewPager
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
import org.robolectric.shadows.ShadowToast

/**
 * 口语练习 (ast://englishOral) by question and by student, the answer card, and the students of one
 * score band, answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class VoiceCenterTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() = signInTeacher()

    /**
     * Two questions. 2001 is a word (type 0) with class score 86 and student score 88, and has no
     * corrected field. 2002 is a sentence (type 1) with class score -1, corrected 1, and one band
     * of rank 3 at rate "0.256".
     */
    private val questions = "[{\"questionId\":2001,\"serialNumber\":\"1\",\"questionNum\":\"1\",\"type\":0,\"contentText\":\"apple\"," +
        "\"axxScoreClass\":86,\"color\":2,\"originAnswer\":[\"https://media.uploads.example/apple.mp3\"],\"answerResult\":1," +
        "\"axxScoreStudent\":88,\"newFollowRead\":[\"https://media.uploads.example/a.mp3\"],\"statisticalData\":[{\"rank\":0,\"num\":3,\"rate\":\"0.3\"}]}," +
        "{\"questionId\":2002,\"serialNumber\":\"2\",\"questionNum\":\"2\",\"type\":1,\"contentText\":\"I like apples.\",\"axxScoreClass\":-1," +
        "\"color\":1,\"answerResult\":3,\"axxScoreStudent\":52,\"corrected\":1,\"statisticalData\":[{\"rank\":3,\"num\":2,\"rate\":\"0.256\"}]}]"

    private fun page(pager: VoiceSlideViewPager, index: Int): View {
        val fragment = (pager.adapter as FragmentPagerAdapter).getItem(index)
        // the pager adds its pages when it is measured, as the screen is drawn
        idleUntil {
            // Exact 1080 by 1920 specs give the pager a fixed size, so the layout does not depend
            // on the test window.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            // The block's last expression is the condition idleUntil keeps looping on.
            fragment.view != null
        }
        return fragment.view!!
    }

    /**
     * findViewById gives null for an id missing under root, and reading text from it then throws,
     * so a wrong id fails the test at once.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun questionPageOpensOnItsQuestionAndABandOpensItsStudents() {
        // Question mode loads this path, and the list sits under body.questionList.
        backend.write("api/app/englishHomework/getQuestionStatisticalData.json", "{\"status\":1,\"body\":{\"questionList\":$questions}}")
        // The band holds two students: one with score 52, and one of type 4 with no axxScore,
        // which the list shows as a dash.
        backend.write("api/app/englishHomework/getAnswerResultByRank.json", "{\"status\":1,\"body\":{\"studentList\":[" +
            "{\"studentId\":7002,\"studentName\":\"张小红\",\"type\":1,\"axxScore\":52},{\"studentId\":7003,\"studentName\":\"王小刚\",\"type\":4}]}}")
        // type=question selects question mode, questionId=2002 picks the starting page, and
        // lessonNum=5 becomes "第5讲" in the title.
        val activity = openLink("ast://englishOral?type=question&classId=301&lessonId=501&questionId=2002&lessonNum=5",
            VoiceCenterActivity::class.java).get()
        val pager = activity.findViewById<VoiceSlideViewPager>(R.id.vpVoice)
        // The adapter is set only once the list has loaded, so this wait stands for the load
        // finishing.
        idleUntil { pager.adapter != null }
        // Each log line holds the path followed by its query; here classId comes before lessonId.
        assertTrue(backend.requests().contains("/api/app/englishHomework/getQuestionStatisticalData classId=301&lessonId=501"))
        assertEquals("口语练习  第5讲", text(activity.window.decorView, R.id.tv_title_text))
        // the link's question is the one shown, with its band cut to a whole percent
        assertEquals(1, pager.currentItem)
        val second = page(pager, 1)
        // Rate 0.256 is 25.6 percent, and cutting it to a whole number gives 25.
        assertEquals("未过25%", text(second, R.id.tv_english_homework_student_bad_percentage))
        // A class score of -1 is shown as a dash rather than a number.
        assertEquals("--", text(second, R.id.tv_english_homework_class_average_score))
        // In question mode the single-student block is hidden.
        assertEquals(View.GONE, second.findViewById<View>(R.id.ll_english_homework_student).visibility)

        second.findViewById<View>(R.id.ll_english_homework_student_bad).performClick()
        // nextStartedActivity removes the intent it returns, so it can be read only once.
        val intent = shadowOf(activity).nextStartedActivity
        val list = Robolectric.buildActivity(StudentListActivity::class.java, intent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_student_already_corrected)
        // Both rows must be bound before they are read by index.
        idleUntil { rows.childCount == 2 }
        // rank=3 comes from the band's statisticalData entry for question 2002.
        assertTrue(backend.requests().contains("classId=301&questionId=2002&lessonId=501&rank=3"))
        // The title joins the question's serialNumber "2" with the label for rank 3.
        assertEquals("2  未过", text(list.window.decorView, R.id.tv_title_text))
        assertEquals("52", text(rows.getChildAt(0), R.id.tv_statistic_spoken_score_number))
        // not submitted: a dash for the score
        assertEquals("--", text(rows.getChildAt(1), R.id.tv_statistic_spoken_score_number))
    }

    @Test
    fun studentPageShowsTheScoresAndTheAnswerCardTurnsToAQuestion() {
        // Student mode loads this path, and the list sits under studentEnglishTopicInfoList.
        backend.write("api/app/englishHomework/studentTopicInfoList.json", "{\"status\":1,\"body\":{\"studentEnglishTopicInfoList\":$questions}}")
        // Without type=question the link opens student mode, and studentName goes into the title.
        val controller = openLink("ast://englishOral?classId=301&lessonId=501&studentId=7001&studentName=李小明", VoiceCenterActivity::class.java)
        val activity = controller.get()
        val pager = activity.findViewById<VoiceSlideViewPager>(R.id.vpVoice)
        idleUntil { pager.adapter != null }
        assertTrue(backend.requests().contains("studentId=7001&classId=301&lessonId=501"))
        assertEquals("口语练习  李小明", text(activity.window.decorView, R.id.tv_title_text))
        // The link names no question, so the first page, question 2001, is shown.
        val first = page(pager, 0)
        assertEquals("88", text(first, R.id.tv_english_homework_score))
        // 2001 carries no corrected flag, so its label reads "提交得分:". Compare 2002 further down,
        // which reads "订后得分:".
        assertEquals("提交得分:", text(first, R.id.tv_english_homework_already_corrected))
        assertEquals("良好", text(first, R.id.tvVoiceStatus))
        // In student mode the class statistics block is hidden.
        assertEquals(View.GONE, first.findViewById<View>(R.id.rl_english_homework_statistic).visibility)

        // the answer card opens with the data: word and sentence groups, each question a cell
        val card = activity.supportFragmentManager.findFragmentByTag("dialog") as TopicListDialogFragment
        // Four rows are expected: a header for the word group and for the sentence group, and a
        // cell for each of the two questions. Row 2 is the sentence header and row 3 is the cell
        // for 2002.
        idleUntil { card.dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount == 4 }
        val cells = card.dialog!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("答题卡     李小明", card.dialog!!.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("跟读句子", text(cells.getChildAt(2), R.id.tv_title))
        // Tapping the cell for 2002 moves the pager to that question's index, 1.
        cells.getChildAt(3).findViewById<View>(R.id.tv_topic_list_cell).performClick()
        idleUntil { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
        assertEquals("订后得分:", text(page(pager, 1), R.id.tv_english_homework_already_corrected))
        controller.pause().stop().destroy()
    }

    @Test
    fun missingParametersAsksNothing() {
        // With only lessonId given, the screen shows the parameter toast and loads nothing.
        openLink("ast://englishOral?lessonId=501", VoiceCenterActivity::class.java)
        assertEquals("参数传输异常", ShadowToast.getTextOfLatestToast())
        // the student page needs its student
        openLink("ast://englishOral?classId=301&lessonId=501", VoiceCenterActivity::class.java)
        // classId and lessonId without studentId is still rejected in student mode.
        assertEquals("学生信息为空", ShadowToast.getTextOfLatestToast())
        // Neither rejected link sent any request under the englishHomework path.
        assertFalse(backend.requests().contains("/api/app/englishHomework/"))
    }

    @Test
    fun failedOrEmptyQuestionsKeepTheErrorViewUntilARetryLoads() {
        // No response is written for the list path yet, and the test waits for the error view to
        // show.
        val activity = openLink("ast://englishOral?type=question&classId=301&lessonId=501", VoiceCenterActivity::class.java).get()
        val error = activity.findViewById<View>(R.id.clErrorUi)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)

        backend.write("api/app/englishHomework/getQuestionStatisticalData.json", "{\"status\":1,\"body\":{\"questionList\":[]}}")
        // A click on the error view retries the load.
        error.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "英语试题为空" }
        assertEquals("英语试题为空", ShadowToast.getTextOfLatestToast())
        // An empty list gives the empty toast and keeps the content hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llContent).visibility)

        backend.write("api/app/englishHomework/getQuestionStatisticalData.json", "{\"status\":1,\"body\":{\"questionList\":$questions}}")
        // With the questions written, the same retry hides the error view and shows the content.
        error.performClick()
        idleUntil { error.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llContent).visibility)
        // no question named: the first
        assertEquals(0, activity.findViewById<VoiceSlideViewPager>(R.id.vpVoice).currentItem)
    }

    @Test
    fun emptyBandSaysSo() {
        backend.write("api/app/englishHomework/getAnswerResultByRank.json", "{\"status\":1,\"body\":{\"studentList\":[]}}")
        // Fields are set directly on Param. serialNumber "1" with rank "4" gives the title "1
        // 未交".
        val param = StudentListActivity.Param().apply { classId = "301"; lessonId = "501"; serialNumber = "1"; questionId = 2001; rank = "4" }
        // A plain Activity serves as the caller, so the intent actionStart fires can be read back
        // from its shadow.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        StudentListActivity.actionStart(caller, param)
        val list = Robolectric.buildActivity(StudentListActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The empty band is shown as a text, which the test waits for before reading the title.
        idleUntil { withText(list.window.decorView, "暂无学员") != null }
        assertEquals("1  未交", text(list.window.decorView, R.id.tv_title_text))
        assertTrue(withText(list.window.decorView, "暂无学员") != null)
    }
}
