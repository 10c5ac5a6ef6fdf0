/*
 * Drives the AI class console against the stub backend and its class websocket, with a teacher
 * signed in and the socket's login, class info, heartbeat and token answers copied in before each
 * test. enterClass opens the console as the home tab's class status dialog does and waits for the
 * event list. Each test then rewrites one socket answer or router message to steer the class and
 * checks the frames the console sends. Frames are read from the stub's request log in the order
 * they were logged, and time-driven behaviour such as the heartbeat is stepped with the main
 * looper's idleFor.
 */
package com.soldador.teacherapp.aiInteractive

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.StubBackendRule
import backend.idleUntil
import backend.nextStarted
import backend.signInTeacher
import backend.withText
import com.soldador.application.WeexApplication
import com.soldador.bean.AIClassStatusBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.fragment.GroupAndRewardFragment
import com.soldador.view.dialog.AIClassStatusDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.io.File
import java.time.Duration

/**
 * The AI class console against the backend stand-in and its class websocket: entering from the
 * class status dialog, the socket's login, class info and heartbeat, rating a student, the
 * confirmations and the settings sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class AIInteractiveTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacherWithALessonOnTheSocket() {
        signInTeacher()
        // Every test needs these samples. Tests change one of them with write before calling
        // enterClass.
        listOf("websocket/api/status/login.json", "websocket/api/aiclassInterop/classInfo.json",
            "websocket/api/status/heartBeat.json", "api/home/ai/obtainToken.json").forEach { backend.copySample(it) }
    }

    /** The console as the home tab's class status dialog opens it, once the class info has come. */
    private fun enterClass(): AIInteractiveActivity {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Shows the status dialog for a bean that has a lesson, then idles the main looper so the
        // dialog exists before its confirm button is read.
        val status = AIClassStatusDialog.showDialog(home, AIClassStatusBean().apply { hasLesson = true; lessonName = "第3讲 两位数乘法" }, hashMapOf(), "")
        shadowOf(Looper.getMainLooper()).idle()
        status.dialog!!.findViewById<View>(R.id.tv_privacy_term_confirm).performClick()
        // The console is built from the intent that nextStarted returns for the console's class
        // name, so it gets that intent's extras.
        val console = Robolectric.buildActivity(AIInteractiveActivity::class.java, nextStarted(AIInteractiveActivity::class.java.name)).setup().get()
        // The event titled 主观题抢答 appears only after the class info has arrived over the socket, so
        // its presence marks the console as ready.
        idleUntil { withText(console.window.decorView, "主观题抢答") != null }
        return console
    }

    /**
     * Keeps only the stub's websocket lines, so frames()[0] is the first frame sent.
     */
    private fun frames() = backend.requests().lines().filter { it.startsWith("[backend] WS ") }

    private fun dialogText(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    @Test
    fun enteringTheClassShowsTheLessonAndItsEvents() {
        val console = enterClass()
        // The class info is expected to give a 45-minute lesson that is 30 seconds in, shown as
        // elapsed / total.
        assertEquals("第3讲 两位数乘法（45分钟）", console.findViewById<TextView>(R.id.tv_lession_title).text.toString())
        assertEquals("00:00:30 / 00:45:00", console.findViewById<TextView>(R.id.tv_title_time).text.toString())
        assertNotNull(withText(console.window.decorView, "举手回答"))
        // Collapsing or expanding the list must leave the lesson title visible.
        console.findViewById<View>(R.id.tv_collapse_or_expand).performClick()
        assertEquals(View.VISIBLE, console.findViewById<View>(R.id.tv_lession_title).visibility)
    }

    @Test
    fun theSocketLogsInAsksForTheClassAndKeepsItsHeartbeat() {
        enterClass()
        // The first frame must be the login, carrying the signed-in teacher's id 10001.
        assertTrue(frames()[0].contains("\"url\":\"api/status/login\""))
        assertTrue(frames()[0].contains("\"teacherId\":\"10001\""))
        assertTrue(frames().any { it.contains("api/aiclassInterop/classInfo") })
        assertTrue(backend.requests().contains("POST /api/home/ai/obtainToken"))
        // Each round moves the main looper on by 4 seconds, then sleeps 300 ms of real time so
        // work off the main looper can catch up. Three rounds must bring at least three
        // heartbeats.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); Thread.sleep(300) }
        assertTrue(frames().count { it.contains("api/status/heartBeat") } >= 3)
        // Answered heartbeats keep the connection, so only one login is expected.
        assertEquals(1, frames().count { it.contains("loginSystem") })
    }

    @Test
    fun heartbeatsWithoutAnswerReconnect() {
        // An empty heartbeat answer means no reply comes back.
        backend.write("websocket/api/status/heartBeat.json", "")
        enterClass()
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); Thread.sleep(300) }
        // Two unanswered intervals are expected to cause one reconnect, so a second login is
        // expected. The assertion's message lists all frames.
        idleUntil { frames().count { it.contains("loginSystem") } == 2 }
        assertEquals(frames().joinToString("\n"), 2, frames().count { it.contains("loginSystem") })
    }

    @Test
    fun theServerEndingEventsAndTheClassEmptiesTheList() {
        // Every heartbeat is answered and then followed by an eventEnd for event 11, which is
        // expected to remove 举手回答 from the list.
        backend.write("websocket/api/status/heartBeat.json", "{\"url\":\"api/status/heartBeat\",\"createTime\":{now}}\n" +
            "{\"url\":\"api/aiclassInterop/eventEnd\",\"data\":{\"eventId\":11}}")
        val console = enterClass()
        idleUntil { withText(console.window.decorView, "举手回答") == null }
        assertNotNull(withText(console.window.decorView, "主观题抢答"))
        // Switching the answer to classEnd and moving on one heartbeat interval ends the class:
        // the closing text shows and 主观题抢答 is gone.
        backend.write("websocket/api/status/heartBeat.json", "{\"url\":\"api/aiclassInterop/classEnd\"}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        idleUntil { withText(console.window.decorView, "本节课的互动已全部结束") != null }
        assertEquals(null, withText(console.window.decorView, "主观题抢答"))
    }

    /** The class info of a lesson whose hand-up question (11) is going on. */
    private fun inHandUp() = backend.write("websocket/api/aiclassInterop/classInfo.json",
        File("stubs/backend/data/websocket/api/aiclassInterop/classInfo.json").readText()
            .replace("\"currentEventId\":-1", "\"currentEventId\":11").replace("\"inInteractive\":false", "\"inInteractive\":true"))

    /**
     * The hand-up event 11 is current, and the eventCommand answer names student 7001 with score
     * 0, so the console is expected to open the rating dialog.
     */
    @Test
    fun theAnsweringStudentIsRatedAndTheStarsGoOverTheSocket() {
        inHandUp()
        backend.write("websocket/api/aiclassInterop/eventCommand.json", "{\"url\":\"api/aiclassInterop/answerStudent\"," +
            "\"data\":{\"eventId\":11,\"studentId\":\"7001\",\"studentName\":\"张小明\",\"profilePicture\":\"\",\"score\":\"0\"}}")
        enterClass()
        // The rating dialog opens by itself once the answer arrives, so this waits for the latest
        // dialog to be showing.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val rate = ShadowDialog.getLatestDialog()
        assertEquals("张小明", dialogText(rate, R.id.tv_student_name))
        // Save stays disabled until a star is chosen.
        assertEquals(false, rate.findViewById<View>(R.id.dialog_tv_save).isEnabled)
        (rate.findViewById<android.view.ViewGroup>(R.id.ll_stars)).getChildAt(2).performClick()
        // The third star (child index 2) was chosen before saving, so the sent frame must carry
        // value 3.
        rate.findViewById<View>(R.id.dialog_tv_save).performClick()
        idleUntil { frames().any { it.contains("\"command\":5") } }
        val star = frames().first { it.contains("\"command\":5") }
        // The first frame with command 5 must name student 7001, value 3 and event 11, and the
        // frame itself is the failure message.
        assertTrue(star, star.contains("\"studentId\":\"7001\"") && star.contains("\"value\":3") && star.contains("\"eventId\":11"))
    }

    /**
     * A student with an empty name and score 2 is expected to show as 未识别 at once, with no rating
     * dialog showing and tv_next enabled.
     */
    @Test
    fun anUnrecognisedStudentWithAScoreIsShownWithoutAsking() {
        inHandUp()
        backend.write("websocket/api/aiclassInterop/eventCommand.json", "{\"url\":\"api/aiclassInterop/answerStudent\"," +
            "\"data\":{\"eventId\":11,\"studentId\":\"7002\",\"studentName\":\"\",\"score\":\"2\"}}")
        val console = enterClass()
        idleUntil { withText(console.window.decorView, "未识别") != null }
        // takeIf turns a latest dialog that is not showing into null, so this passes whether no
        // dialog was made or one was closed.
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertTrue(console.findViewById<View>(R.id.tv_next).isEnabled)
    }

    @Test
    fun endingTheEventIsConfirmedFirst() {
        inHandUp()
        val console = enterClass()
        console.findViewById<View>(R.id.tv_end).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Ending the event asks for confirmation first, and tapping the right button sends command
        // 3 for event 11.
        assertEquals("确定要结束本次互动吗？", dialogText(confirm, R.id.tv_save_tip))
        confirm.findViewById<View>(R.id.dialog_tv_right).performClick()
        idleUntil { frames().any { it.contains("\"command\":3") } }
        assertTrue(frames().any { it.contains("\"command\":3") && it.contains("\"eventId\":11") })
    }

    @Test
    fun aDroppedClassAsksToReconnectUntilTheLessonIsThere() {
        // The class info is followed by an interrupt message, so the reconnect dialog opens, and
        // AIOpenWindow first answers that there is no lesson.
        backend.write("websocket/api/aiclassInterop/classInfo.json", File("stubs/backend/data/websocket/api/aiclassInterop/classInfo.json")
            .readText().trim() + "\n{\"url\":\"api/aiclassInterop/interrupt\"}")
        backend.write("api/home/AIOpenWindow.json", "{\"status\":1,\"body\":{\"hasLesson\":false}}")
        enterClass()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dropped = ShadowDialog.getLatestDialog()
        assertEquals("尝试重连", dialogText(dropped, R.id.dialog_tv_right))
        // With hasLesson false, the retry leaves the dialog showing and makes no new login.
        dropped.findViewById<View>(R.id.dialog_tv_right).performClick()
        idleUntil { dropped.isShowing }
        assertTrue(dropped.isShowing)
        // Restoring the sample answer lets the second retry reconnect, which makes exactly two
        // logins.
        backend.copySample("api/home/AIOpenWindow.json")
        dropped.findViewById<View>(R.id.dialog_tv_right).performClick()
        idleUntil { frames().count { it.contains("loginSystem") } == 2 }
        assertEquals(2, frames().count { it.contains("loginSystem") })
    }

    @Test
    fun settingsSendTheVolumeAndFinishTheClassEarly() {
        val console = enterClass()
        // There are two passes through the help sheet: one raises the volume by 5, the other
        // finishes the class early through a second confirmation.
        console.findViewById<View>(R.id.iv_go_help).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAdjustSound).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSoundPlus5).performClick()
        console.findViewById<View>(R.id.iv_go_help).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvFinishClassEarly).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvFinishClass).performClick()
        idleUntil { frames().count { it.contains("api/aiclassCommon/commonCommand") } == 2 }
        // Destructuring takes the first two commonCommand frames in send order, so the volume
        // frame must come before the finish frame. command and changeSize are sent as strings.
        val (volume, finish) = frames().filter { it.contains("api/aiclassCommon/commonCommand") }
        assertTrue(volume, volume.contains("\"command\":\"1\"") && volume.contains("\"changeSize\":\"5\""))
        assertTrue(finish, finish.contains("\"command\":\"3\""))
    }

    @Test
    fun settingsWaitForTheClassToBegin() {
        backend.write("websocket/api/aiclassInterop/classInfo.json", File("stubs/backend/data/websocket/api/aiclassInterop/classInfo.json")
            .readText().replace("\"onLesson\":true", "\"onLesson\":false"))
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_help).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAdjustSound).performClick()
        assertEquals("此功能在开始上课后开启", ShadowToast.getTextOfLatestToast())
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        assertEquals("此功能在开始上课后开启", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Waits until a fragment of the given class is in the console's fragment manager and returns
     * the first one. The cast throws if that fragment is not a DialogFragment.
     */
    private fun sheet(console: AIInteractiveActivity, type: Class<*>): androidx.fragment.app.DialogFragment {
        idleUntil { console.supportFragmentManager.fragments.any { type.isInstance(it) } }
        return console.supportFragmentManager.fragments.first { type.isInstance(it) } as androidx.fragment.app.DialogFragment
    }

    @Test
    fun startingTheGroupsShowsTheTwoGroupsAndTheirRewards() {
        backend.copySample("websocket/api/common/router/CLASS_GROUP_START.json")
        // These are the default config, reward list and reward cache answers for the group sheet.
        listOf("getDefaultConfig", "obtainReward", "cacheReward").forEach { backend.copySample("interactweb/api/groupInClass/$it.json") }
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        val groups = sheet(console, GroupAndRewardFragment::class.java)
        val root = groups.dialog!!.window!!.decorView
        // A student name from the group start message shows that the sheet is filled.
        idleUntil { withText(root, "王小刚") != null }
        assertNotNull(withText(root, "A组"))
        assertNotNull(withText(root, "张小明"))
        assertTrue(frames().any { it.contains("CLASS_GROUP_START") })

        // Page 1 of the sheet's pager holds the rewards.
        root.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpGroupAndReward).currentItem = 1
        idleUntil { withText(root, "奖励 2") != null }
        assertNotNull(withText(root, "10枚"))
        assertNotNull(withText(root, "自定义"))
        root.findViewById<View>(R.id.tvCompleteSetting).performClick()
        // Completing the setting dismisses the sheet, posts cacheReward and sets the console's
        // isCompleteRewardSetting.
        idleUntil { !groups.isAdded }
        assertTrue(backend.requests().contains("POST /interactweb/api/groupInClass/cacheReward"))
        assertTrue(console.isCompleteRewardSetting)
    }

    @Test
    fun aFailedStartOfTheGroupRewardsIsReported() {
        // The group start message carries interactId "0". The start request is still posted, and
        // the sheet is expected to report 网络错误.
        backend.write("websocket/api/common/router/CLASS_GROUP_START.json", File("stubs/backend/data/websocket/api/common/router/CLASS_GROUP_START.json")
            .readText().replace("\"interactId\":\"13\"", "\"interactId\":\"0\""))
        backend.copySample("interactweb/api/groupInClass/getDefaultConfig.json")
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        sheet(console, GroupAndRewardFragment::class.java)
        idleUntil { ShadowToast.getTextOfLatestToast() == "网络错误" }
        assertTrue(backend.requests().contains("POST /interactweb/api/groupInClass/start"))
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }

    /** The class info after the grouping (13), with the group reward (15) still to come. */
    private fun groupedWithTheRewardToCome() = backend.write("websocket/api/aiclassInterop/classInfo.json",
        File("stubs/backend/data/websocket/api/aiclassInterop/classInfo.json").readText()
            .replace("\"currentEventId\":-1", "\"currentEventId\":13")
            .replace("{\"eventId\":14,", "{\"eventId\":15,\"eventType\":116,\"title\":\"分组奖励\",\"describe\":\"\",\"beginTime\":1500,\"duration\":60},{\"eventId\":14,"))

    @Test
    fun pointsGoToTheChosenGroupAndTheRankIsShown() {
        // Event 13 is current and the group reward 15 is still ahead, so the groups button is
        // expected to open the points sheet.
        groupedWithTheRewardToCome()
        backend.copySample("websocket/api/common/router/CLASS_GROUP_START.json")
        listOf("rank", "addScore").forEach { backend.copySample("interactweb/api/groupInClass/$it.json") }
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        val points = sheet(console, com.soldador.teacherapp.aiInteractive.fragment.AddPointFragment::class.java)
        val root = points.dialog!!.window!!.decorView
        idleUntil { withText(root, "全选B组") != null }
        // Group A's total comes from the rank answer.
        assertEquals("3", root.findViewById<TextView>(R.id.tvTotalPointA).text.toString())
        root.findViewById<View>(R.id.tvSelectAllA).performClick()
        // Selecting all of group A selects 2 students. Sending is then expected to emit an
        // ADD_SCORE frame, post addScore and show a toast.
        assertEquals("已选中 2 人", root.findViewById<TextView>(R.id.tvSendStudentCount).text.toString())
        root.findViewById<View>(R.id.btnSendPoint).performClick()
        idleUntil { frames().any { it.contains("ADD_SCORE") } }
        assertEquals("积分已发放", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests().contains("POST /interactweb/api/groupInClass/addScore"))
    }

    @Test
    fun noPointsOnceTheGroupRewardIsOver() {
        // Event 13 is current and no group reward is left in the class info, so sending points is
        // refused with a toast and addScore is never requested.
        backend.write("websocket/api/aiclassInterop/classInfo.json", File("stubs/backend/data/websocket/api/aiclassInterop/classInfo.json")
            .readText().replace("\"currentEventId\":-1", "\"currentEventId\":13"))
        backend.copySample("websocket/api/common/router/CLASS_GROUP_START.json")
        backend.copySample("interactweb/api/groupInClass/rank.json")
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        val root = sheet(console, com.soldador.teacherapp.aiInteractive.fragment.AddPointFragment::class.java).dialog!!.window!!.decorView
        idleUntil { withText(root, "全选B组") != null }
        root.findViewById<View>(R.id.btnSendPoint).performClick()
        assertEquals("课中分组互动已结束不能发积分", ShadowToast.getTextOfLatestToast())
        assertTrue(!backend.requests().contains("addScore"))
    }

    @Test
    fun aJumpToGroupingNamesTheGroupsFirst() {
        // A jump to CLASS_GROUP with two users opens the group naming sheet first.
        backend.write("websocket/api/common/router/CLASS_GROUP_START.json", "{\"url\":\"api/common/router\",\"data\":{\"url\":\"CLASS_GROUP\"," +
            "\"operation\":\"jump\",\"data\":[{\"userIdList\":[{\"userId\":\"7001\",\"userName\":\"张小明\"},{\"userId\":\"7002\",\"userName\":\"李小红\"}]}]}}")
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        val naming = sheet(console, com.soldador.teacherapp.aiInteractive.fragment.SetGroupNameFragment::class.java)
        val root = naming.dialog!!.window!!.decorView
        root.findViewById<TextView>(R.id.etGroupA).text = "火箭队"
        root.findViewById<TextView>(R.id.etGroupB).text = "飞鱼队"
        // Next moves the naming pager to page 1, which shows the name typed for group A.
        root.findViewById<View>(R.id.btn_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, root.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_set_group).currentItem)
        assertEquals("火箭队", root.findViewById<TextView>(R.id.tvGroupA).text.toString())
        // The two users from the jump message become the console's basic student data.
        assertEquals(2, console.basicStudentData.size)
    }

    @Test
    fun aSingleStudentCannotBeGrouped() {
        // The same jump with only one user is refused with a toast.
        backend.write("websocket/api/common/router/CLASS_GROUP_START.json", "{\"url\":\"api/common/router\",\"data\":{\"url\":\"CLASS_GROUP\"," +
            "\"operation\":\"jump\",\"data\":[{\"userIdList\":[{\"userId\":\"7001\",\"userName\":\"张小明\"}]}]}}")
        val console = enterClass()
        console.findViewById<View>(R.id.iv_go_vs).performClick()
        // Any toast ends the wait, and the assertion then checks that it is the refusal text.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("签到人数不足，无法使用此功能", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLuckyDrawPicksAStudent() {
        // A VOICE_LOTTERY_INIT message follows the class info, so the draw sheet opens without any
        // tap. The sheet lists two students and the word apple.
        backend.write("websocket/api/aiclassInterop/classInfo.json", File("stubs/backend/data/websocket/api/aiclassInterop/classInfo.json")
            .readText().trim() + "\n{\"url\":\"api/common/router\",\"data\":{\"url\":\"VOICE_LOTTERY_INIT\",\"data\":{\"stage\":\"showStudents\"," +
            "\"words\":[\"apple\"],\"userIdList\":[{\"userId\":\"7001\",\"studentId\":\"7001\",\"studentName\":\"张小明\"},{\"userId\":\"7002\",\"studentId\":\"7002\",\"studentName\":\"李小红\"}]}}}")
        val console = enterClass()
        val draw = sheet(console, com.soldador.teacherapp.aiInteractive.fragment.VoiceRewardFragment::class.java)
        val root = draw.dialog!!.window!!.decorView
        idleUntil { withText(root, "李小红") != null }
        // Row 1 is the second listed student, 李小红. Choosing her fills the name, and tvGoLottery
        // sends her as the selection.
        root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvStudentChoose).getChildAt(1).performClick()
        assertEquals("李小红", root.findViewById<TextView>(R.id.tvStudentName).text.toString())
        root.findViewById<View>(R.id.tvGoLottery).performClick()
        idleUntil { frames().any { it.contains("APP_VOICE_LOTTERY_SELECT_STU") } }
        assertTrue(frames().any { it.contains("APP_VOICE_LOTTERY_SELECT_STU") && it.contains("李小红") })

        // the words page: a word (its row), then 发放奖励 sends the result with it
        idleUntil { withText(root, "apple") != null }
        (withText(root, "apple")!!.parent as View).performClick()
        // After a word row is chosen, tvOpenReward sends the result frame carrying that word.
        root.findViewById<TextView>(R.id.tvOpenReward).performClick()
        idleUntil { frames().any { it.contains("APP_VOICE_LOTTERY_RESULT") } }
        assertTrue(frames().any { it.contains("APP_VOICE_LOTTERY_RESULT") && it.contains("\"word\":\"apple\"") })
    }
}
