/*
 * Covers MainActivity's home, study and mine tabs, plus TopStudentsSignActivity and the avatar
 * screens, against sample answers. Setup reopens ButterKnife clicks, signs in with role 2 and
 * marks the assistant and appeal tips read so neither dialog covers the tab. It also copies sample
 * answers for the class list, tasks, tips and study data. main() opens the screen and waits until
 * the tool rows and a class-card task have rendered. click() finds a view by its text and climbs
 * to the first clickable ancestor. Tests check on-screen text, toasts, started intents and the
 * request log.
 */
package com.soldador.teacherapp.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.nextStarted
import backend.openMainScreen
import backend.signInTeacher
import backend.withText
import backend.butterKnifeClicksEnabled
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.schoolmaster.dialog.PosterDialog
import com.soldador.teacherapp.MessageActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.correcthomework.LessonDetailActivity
import com.soldador.teacherapp.rn.GSReactActivity
import com.soldador.util.SPUtils
import com.soldador.view.dialog.AIClassStatusDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The teacher's main screen against the backend stand-in: the home tab (welcome line, teaching
 * tools, class cards and their tasks), the AI class status, the punch card, the assistant poster,
 * the study-info and Mine tabs and the avatar upload.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class HomeTest {

    @get:Rule
    val backend = StubBackendRule()

    @get:Rule
    val files = TemporaryFolder()

    @Before
    fun teacherWithTheSampleHome() {
        // the tabs' and title's click guard is shared by all screens and tests; an earlier test may have left it shut
        butterKnifeClicksEnabled()
        signInTeacher { currentRole = 2 }
        // Marking both tips read keeps the assistant poster and the appeal dialog from opening
        // over the home tab; the poster test sets its flag back to "0".
        SPUtils.setAssistTipReadStatus("1")
        SPUtils.setAccountAppealingReadStatus("1")
        listOf("v1/api/home/moduleList.json", "v1/api/home/getTeacherClassList.json", "v1/api/home/getCorrectTask.json",
            "v1/api/home/getStudySituationTask.json", "v1/api/home/insertHomeTaskStatus.json", "v1/api/home/getHomeTips.json",
            "api/app/learning/getClassList.json").forEach { backend.copySample(it) }
    }

    /**
     * Four children in rvHomeFunction is the sample's tool count, and the task text shows the
     * class card's tasks have arrived too, so tests can click either right away.
     */
    private fun main(): MainActivity {
        val main = openMainScreen()
        idleUntil { main.findViewById<RecyclerView>(R.id.rvHomeFunction)?.childCount == 4 && withText(main.window.decorView, "批改第3讲作业") != null }
        return main
    }

    /**
     * withText returns the view showing the text, and the !! fails the test if there is none.
     * Climbing parents reaches the clickable row; if no ancestor is clickable, the loop ends in a
     * failed cast.
     */
    private fun click(main: MainActivity, text: String) = withText(main.window.decorView, text)!!.let {
        var row: View = it
        while (!row.isClickable) row = row.parent as View
        row.performClick()
    }

    @Test
    fun homeShowsTheWelcomeToolsAndClassCardAndTheTitleOpensMessages() {
        val main = main()
        assertEquals("王老师，欢迎回来", main.findViewById<TextView>(R.id.tvLastName).text.toString())
        assertNotNull(withText(main.window.decorView, "学霸打卡"))
        assertNotNull(withText(main.window.decorView, "三年级数学春季班"))
        // The class list is fetched by GET with pageSize 6, type 1 and pageNum 1; the log records
        // method, path and query in that order.
        assertTrue(backend.requests().contains("GET /v1/api/home/getTeacherClassList?pageSize=6&type=1&pageNum=1"))
        main.findViewById<View>(R.id.iv_title_right).performClick()
        assertNotNull(nextStarted(MessageActivity::class.java.name))
    }

    @Test
    fun aPushedCoachMessageOpensTheMessageCentre() {
        // The "path" extra set to LINK_COACH_DISTRIBUTION_CLASS routes the launch to
        // MessageActivity; the one-second idle lets any posted work run first.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("path", MainActivity.LINK_COACH_DISTRIBUTION_CLASS)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertNotNull(nextStarted(MessageActivity::class.java.name))
    }

    @Test
    fun teachingToolsOpenTheirPagesOrSayTheyAreNotOpen() {
        val main = main()
        // The three tools behave differently: the first starts TopStudentsSignActivity, the second
        // only shows a toast, and the third starts a route by URI.
        click(main, "学霸打卡")
        assertNotNull(nextStarted(TopStudentsSignActivity::class.java.name))
        click(main, "教师培训")
        assertEquals("教师培训暂未开放", ShadowToast.getTextOfLatestToast())
        click(main, "答疑")
        var route: Intent? = null
        // The elvis keeps the first intent found: once route is set, later polls stop taking
        // intents off the queue. The route is expected to have host teacherQA and to carry the
        // signed-in sample's teacher id 20001.
        idleUntil { (route ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { route = it }) != null }
        assertEquals("teacherQA", route?.data?.host)
        assertEquals("20001", route?.getStringExtra("teacherId"))
    }

    @Test
    fun aiClassStatusShowsTheLessonOrOffersARefresh() {
        // hasLesson false makes the dialog offer a refresh. After the sample answer is copied in,
        // refreshing opens a new dialog instance (hence the !== check) that shows the lesson name
        // and sets MainActivity.mainClassId to 401.
        backend.write("api/home/AIOpenWindow.json", "{\"status\":1,\"body\":{\"hasLesson\":false}}")
        val main = main()
        click(main, "去上课")
        idleUntil { main.supportFragmentManager.fragments.any { it is AIClassStatusDialog } }
        val dialog = main.supportFragmentManager.fragments.first { it is AIClassStatusDialog } as AIClassStatusDialog
        val refresh = dialog.dialog!!.findViewById<TextView>(R.id.tv_privacy_term_confirm)
        assertEquals("刷新试试", refresh.text.toString())

        backend.copySample("api/home/AIOpenWindow.json")
        refresh.performClick()
        idleUntil { main.supportFragmentManager.fragments.any { it is AIClassStatusDialog && it !== dialog } }
        val fresh = main.supportFragmentManager.fragments.first { it is AIClassStatusDialog && it !== dialog } as AIClassStatusDialog
        assertEquals("第3讲 两位数乘法", fresh.dialog!!.findViewById<TextView>(R.id.tv_lesson_name).text.toString())
        assertEquals("401", MainActivity.mainClassId)
    }

    @Test
    fun classCardTasksOpenCorrectionAndTheCommentPageWhichIsMarkedRead() {
        val main = main()
        // The task row opens LessonDetailActivity with a serializable Param carrying class 301 and
        // lesson 5001.
        click(main, "批改第3讲作业")
        val correct = nextStarted(LessonDetailActivity::class.java.name)
        val param = correct?.getSerializableExtra("EXTRA_LESSON_DETAIL") as LessonDetailActivity.Param
        assertEquals("301" to "5001", param.classId to param.lessonId)

        // The comment task is on the study tab. Opening it starts GSReactActivity with key
        // FamilySchoolStudentList, then posts insertHomeTaskStatus with taskNum=task5.
        main.findViewById<View>(R.id.llTabStudy).performClick()
        idleUntil { withText(main.window.decorView, "点评学生") != null }
        click(main, "点评学生")
        val comment = nextStarted(GSReactActivity::class.java.name)
        assertEquals("FamilySchoolStudentList", comment?.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL))
        idleUntil { backend.requests().contains("insertHomeTaskStatus") }
        assertTrue(backend.requests().contains("taskNum=task5"))
    }

    @Test
    fun failedTasksOfferARetryAndAnEmptyClassListSaysSo() {
        // A status-0 answer toasts its errorMessage and leaves a retry line on the card. After the
        // sample is restored, clicking that line loads the tasks again.
        backend.write("v1/api/home/getCorrectTask.json", "{\"status\":0,\"errorMessage\":\"任务加载失败\"}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { withText(main.window.decorView, "加载失败，点击重试") != null }
        assertEquals("任务加载失败", ShadowToast.getTextOfLatestToast())
        backend.copySample("v1/api/home/getCorrectTask.json")
        click(main, "加载失败，点击重试")
        idleUntil { withText(main.window.decorView, "批改第3讲作业") != null }
        assertNotNull(withText(main.window.decorView, "批改第3讲作业"))

        // A second MainActivity is built to see an empty classList produce the empty-state text;
        // the first activity is left as it is.
        backend.write("v1/api/home/getTeacherClassList.json", "{\"status\":1,\"body\":{\"classList\":[]}}")
        val empty = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { withText(empty.window.decorView, "暂无班级") != null }
        assertNotNull(withText(empty.window.decorView, "暂无班级"))
    }

    @Test
    fun punchCardShowsItsCountsAndAsksForTheCodeWithTheToken() {
        // The punch-card page shows the sample count 1024. Its send button posts to axxcode with
        // the PTPC token set here as the JSON body.
        backend.copySample("v1/api/home/punchCard.json")
        backend.copySample("surrogates/passport/user/axxcode.json")
        com.soldador.teacher.base.utils.sphelper.SPHelper.setPTPC("sample-ptoken")
        val page = Robolectric.buildActivity(TopStudentsSignActivity::class.java).setup().get()
        idleUntil { page.findViewById<TextView>(R.id.tvStudentSignNumber).text.isNotEmpty() }
        assertEquals("1024", page.findViewById<TextView>(R.id.tvStudentSignNumber).text.toString())
        page.findViewById<View>(R.id.sendActivityBtn).performClick()
        idleUntil { backend.requests().contains("axxcode") }
        assertTrue(backend.requests().contains("POST /surrogates/passport/user/axxcode {\"token\":\"sample-ptoken\"}"))
    }

    @Test
    fun assistantPosterShowsOnceAndClosingItMarksItRead() {
        // Read status "0" lets the poster show, and its tv_next_poster stores "1". A second
        // MainActivity, checked once its tools have rendered, then has no PosterDialog.
        SPUtils.setAssistTipReadStatus("0")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.fragments.any { it is PosterDialog } }
        val poster = main.supportFragmentManager.fragments.first { it is PosterDialog } as PosterDialog
        poster.dialog!!.findViewById<TextView>(R.id.tv_next_poster).performClick()
        assertEquals("1", SPUtils.getAssistTipReadStatus())
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { again.findViewById<RecyclerView>(R.id.rvHomeFunction)?.childCount == 4 }
        assertTrue(again.supportFragmentManager.fragments.none { it is PosterDialog })
    }

    @Test
    fun studyInfoCardOpensTheStudyingConditionPage() {
        val main = main()
        main.findViewById<View>(R.id.btn_msg).performClick()
        idleUntil { main.findViewById<View>(R.id.ll_study_info_root) != null }
        val card = main.findViewById<View>(R.id.ll_study_info_root)
        // The submit rate is read through the card's parent, because that view is a sibling of
        // ll_study_info_root rather than inside it.
        assertEquals("90%", (card.parent as View).findViewById<TextView>(R.id.tv_study_info_hw_submit_rate).text.toString())
        card.performClick()
        val page = nextStarted(GSReactActivity::class.java.name)
        assertEquals("StudyingCondition", page?.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL))
    }

    @Test
    fun mineAvatarIsCroppedAndUploadedAndAFailureSaysSo() {
        val main = main()
        main.findViewById<View>(R.id.btn_mine).performClick()
        main.findViewById<View>(R.id.iv_head_icon).performClick()
        assertNotNull(nextStarted(AvatarPreviewActivity::class.java.name))

        // A decodable 64x64 PNG is written as the chosen photo. The first confirm runs with no
        // teacherImage answer yet and is expected to toast the upload failure.
        val photo = files.newFile("photo.png")
        android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        val intent = Intent(main, AvatarEditActivity::class.java).putExtra(AvatarEditActivity.AVATAR_PATH, photo.path)
        val edit = Robolectric.buildActivity(AvatarEditActivity::class.java, intent).setup().get()
        edit.findViewById<View>(R.id.tv_avatar_confirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "头像上传失败！请重试" }
        assertEquals("头像上传失败！请重试", ShadowToast.getTextOfLatestToast())

        // With the answer in place, the screen finishes and Constants.teacherInfo.avatar takes the
        // returned address. The form-encoded body starts with a JPEG base64 data-URI prefix even
        // though the source file was PNG.
        backend.copySample("upload/teacherImage.json")
        edit.findViewById<View>(R.id.tv_avatar_confirm).performClick()
        idleUntil { edit.isFinishing }
        assertEquals("http://127.0.0.1/avatar/10001.jpg", Constants.teacherInfo.avatar)
        assertTrue(backend.requests().contains("POST /upload/teacherImage image=data%3Aimage%2Fjpeg%3Bbase64%2C"))
    }
}
