/*
 * Exercises the grind-video flow: the lesson report screen, the draft list, recording, the draft
 * editor, the upload screen and the home progress bubble. The backend rule answers the endpoints,
 * and a TemporaryFolder provides video and snapshot files. AxxShortVideoManager's singleton draft
 * list and static upload flags live on across tests, so each test resets them first. Every screen
 * opened through open is destroyed after the test, so none stays subscribed to EventBus.
 * Assertions read views, toasts, started intents, SPUtils state and the backend's request log.
 */
package com.soldador.teacherapp.videoupload

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.nextStarted
import backend.openLink
import backend.signInTeacher
import com.renvitix.shortvideo.AxxShortVideoManager
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacherapp.videoupload.event.EventUploadProgressInner
import com.soldador.teacherapp.videoupload.event.EventUploadWithoutWifi
import com.soldador.util.SPUtils
import host.HostMediaMetadataRetriever
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Grind-video upload (ast://uploadVideo): the lesson's report, the recordings list, recording on
 * the short-video stand-in, the draft handed to upload, and the background upload's token, pause
 * and off-Wi-Fi question; the rules each of them refuses with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class VideoUploadTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * Holds each test's .mp4 and .png files, which are removed after the test.
     */
    @get:Rule
    val files = TemporaryFolder()

    /**
     * Controllers of the screens opened by this test, kept so closeScreens can destroy them.
     */
    private val started = ArrayList<ActivityController<*>>()

    /**
     * The route's query string; the report tests check that its ids reach the report request.
     */
    private val lesson = "classId=11&lessonId=21&lessonNum=3&lessonName=分数&classTypeId=2&className=三年级一班"

    @Before
    fun teacher() {
        signInTeacher()
        // The singleton and the static flags outlive a test, so each test starts with no drafts,
        // no current recording, uploads paused and cellular upload off.
        AxxShortVideoManager.getInstance().recordVideoList.clear()
        AxxShortVideoManager.getInstance().removeCurrentRecordVideo()
        AxxShortVideoManager.uploadStatus = AxxShortVideoManager.STATUS_PAUSE
        AxxShortVideoManager.isCelluarUploadEnable = false
        // The default token answer; the upload test replaces it with copySample.
        backend.write("api/app/teachingTask/getGrindToken.json", "{\"status\":1,\"body\":{\"token\":\"grind-token\"}}")
    }

    /** Screens subscribe to the one EventBus until they are destroyed. */
    @After
    fun closeScreens() = started.forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    /**
     * The body is inserted raw into a status-1 envelope, so it must be JSON text.
     */
    private fun report(body: String) = backend.write("api/app/teachingTask/getDtGrindVideoInfo.json", "{\"status\":1,\"body\":$body}")

    /** A recording kept in the drafts as the recorder keeps one, 11 minutes long. */
    private fun recording(name: String): VideoBean {
        // The 2048 bytes are the size the upload test later finds in the request log.
        val video = files.newFile("$name.mp4").apply { writeBytes(ByteArray(2048)) }
        val snapshot = files.newFile("$name.png")
        val manager = AxxShortVideoManager.getInstance()
        // 660000 ms is the 11 minutes the list shows as 11:00. Clearing the current recording
        // after saving leaves the next recording a fresh start.
        manager.initRecordVideo(name, video.path, snapshot.path, 660000)
        manager.saveRecordedVideo()
        manager.removeCurrentRecordVideo()
        // The bean carries the same class and lesson ids as the list intent, for tests that hand
        // it to the upload screen.
        return VideoBean().apply { this.name = name; videoPath = video.path; classId = "11"; lessonId = "21"; classTypeId = "2"; lessonNum = "3" }
    }

    private fun list(): VideoListActivity {
        val intent = Intent().putExtra("classId", "11").putExtra("lessonId", "21").putExtra("lessonNum", "3")
            .putExtra("classTypeId", "2").putExtra("className", "三年级一班数学春季班")
        return open(VideoListActivity::class.java, intent)
    }

    private fun rows(activity: Activity, count: Int): RecyclerView {
        val rv = activity.findViewById<RecyclerView>(R.id.rvDraft)
        // The adapter holds two items besides the drafts, and the first draft sits at position 1;
        // waiting first lets async loads finish before the count is asserted.
        idleUntil { rv.adapter!!.itemCount == count + 2 }
        assertEquals(count + 2, rv.adapter!!.itemCount)
        return rv
    }

    @Test
    fun routeShowsTheLessonReportAndOpensItsPage() {
        report("{\"lessonNum\":3,\"lessonName\":\"分数的认识\",\"reportInfo\":{\"gradeName\":\"三年级\",\"subjectName\":\"数学\"," +
            "\"compositeScore\":86,\"reportText\":\"讲解清晰#互动<span>较少</span>\",\"reportStatus\":2}}")
        val activity = openLink("ast://uploadVideo?$lesson", UploadVideoActivity::class.java).also { started.add(it) }.get()
        val score = activity.findViewById<TextView>(R.id.tvPracticeReportScore)
        // The report loads asynchronously, so the test waits until the score is filled in.
        idleUntil { score.text.isNotEmpty() }
        assertEquals("86", score.text.toString())
        assertEquals("第3讲 分数的认识", activity.findViewById<TextView>(R.id.tvLessonName).text.toString())
        // The two '#'-separated parts of reportText become two result rows.
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.llReportResult).childCount)
        // The request carries the signed-in teacher's id, 20001, between the class and lesson ids.
        assertTrue(backend.requests().contains("getDtGrindVideoInfo classId=11&teacherId=20001&lessonId=21"))

        activity.findViewById<View>(R.id.llReportResultTitle).performClick()
        val web = shadowOf(activity).nextStartedActivity
        // Tapping the report title opens the web report for the same class, lesson and teacher.
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_URL)!!.contains("mobile-ceping.html#/?classId=11&lessonId=21&teacherId=20001"))
    }

    @Test
    fun reportNotReadyOrNotAnsweredShowsItsWaitingText() {
        // reportStatus 3 shows one waiting text; the failed request below shows another and also
        // hides the progress controls.
        report("{\"reportInfo\":{\"reportStatus\":3}}")
        val failed = openLink("ast://uploadVideo?$lesson", UploadVideoActivity::class.java).also { started.add(it) }.get()
        val text = failed.findViewById<TextView>(R.id.tvReportStayTune)
        idleUntil { text.text.isNotEmpty() }
        assertEquals("测评报告正在生成中", text.text.toString())

        backend.write("api/app/teachingTask/getDtGrindVideoInfo.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"x\"}")
        val error = openLink("ast://uploadVideo?$lesson", UploadVideoActivity::class.java).also { started.add(it) }.get()
        val errorText = error.findViewById<TextView>(R.id.tvReportStayTune)
        idleUntil { errorText.text.isNotEmpty() }
        assertEquals("测评报告将尽快生成", errorText.text.toString())
        assertEquals(View.GONE, error.findViewById<View>(R.id.llProgressControl).visibility)
    }

    @Test
    fun listShowsTheRecordingsAndDeletesTheChosenOne() {
        recording("三年级一班12171000")
        val activity = list()
        val row = rows(activity, 1).getChildAt(1)
        assertEquals("三年级一班12171000", row.findViewById<TextView>(R.id.tvVideoTitle).text.toString())
        // 660000 ms is shown as 11:00.
        assertEquals("时长 11:00", row.findViewById<TextView>(R.id.tvDuration).text.toString())

        // tv_right enters selection mode; the tapped draft then counts in the delete label, and
        // confirming the dialog removes it from the list and from the manager.
        activity.findViewById<View>(R.id.tv_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        rows(activity, 1).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("删除「已选1 项」", activity.findViewById<TextView>(R.id.tvDelete).text.toString())
        activity.findViewById<View>(R.id.tvDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        rows(activity, 0)
        assertTrue(AxxShortVideoManager.getInstance().recordVideoList.isEmpty())
    }

    @Test
    fun listRefusesToRecordWithoutSpaceOrPastFiveDrafts() {
        val activity = list()
        val record = activity.findViewById<RecyclerView>(R.id.rvDraft).findViewById<View>(R.id.ivRecord)
        record.performClick()
        // With no StatFs stats registered yet, free space reads as too small to record.
        assertEquals("当前内存不足以录制一个视频", ShadowToast.getTextOfLatestToast())

        // Registering stats for both storage directories gives enough free space, so the same tap
        // now starts the recorder.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000)
        record.performClick()
        val recorder = nextStarted(VideoRecordActivity::class.java.name)!!
        assertTrue(recorder.getStringExtra(VideoRecordActivity.EXTRA_VIDEO_NAME)!!.startsWith("三年级一班数学春"))

        (1..5).forEach { recording("v$it") }
        val full = list()
        rows(full, 5)
        full.findViewById<RecyclerView>(R.id.rvDraft).findViewById<View>(R.id.ivRecord).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(View.VISIBLE, full.findViewById<View>(R.id.tvDelete).visibility)
    }

    @Test
    @Config(shadows = [HostMediaMetadataRetriever::class])
    fun recordingCountsDownRecordsAndStopsIntoTheDraftEditorWithItsLength() {
        // Robolectric's media player reports 4000 ms for any source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val activity = open(VideoRecordActivity::class.java, Intent().putExtra(VideoRecordActivity.EXTRA_VIDEO_NAME, "三年级一班12171000"))
        val looper = shadowOf(Looper.getMainLooper())
        // Five seconds on the clock pass before the guide is dismissed with btnKnow and recording
        // begins.
        looper.idleFor(Duration.ofSeconds(5))
        activity.findViewById<View>(R.id.btnKnow).performClick()
        activity.findViewById<View>(R.id.ivRecord).performClick()
        // After 13.5 s the timer shows 3 s, so about ten seconds went to the countdown before
        // recording.
        looper.idleFor(Duration.ofMillis(13500))
        assertEquals("00:03 — 15:00", activity.findViewById<TextView>(R.id.tvRecordTime).text.toString())

        // Stopping before 10 minutes is refused with a toast, and the timer keeps running: one
        // second later it reads 00:04.
        activity.findViewById<View>(R.id.ivRecord).performClick()
        assertEquals("请至少录制10分钟", ShadowToast.getTextOfLatestToast())
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("00:04 — 15:00", activity.findViewById<TextView>(R.id.tvRecordTime).text.toString())

        // 4 s plus 11 minutes gives 664 s, so the stored duration falls in 664000..665000 ms.
        looper.idleFor(Duration.ofMinutes(11))
        activity.findViewById<View>(R.id.ivRecord).performClick()
        looper.idleFor(Duration.ofSeconds(1))
        val draft = open(VideoDraftActivity::class.java, nextStarted(VideoDraftActivity::class.java.name)!!)
        assertTrue(AxxShortVideoManager.getInstance().currentRecordVideo.duration in 664000..665000)
        // Saving in the draft editor adds the recording to the manager's draft list.
        draft.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { AxxShortVideoManager.getInstance().recordVideoList.size == 1 }
        assertEquals(1, AxxShortVideoManager.getInstance().recordVideoList.size)
    }

    @Test
    fun draftFromTheListGoesToUploadWithItsLesson() {
        val video = recording("三年级一班12171000")
        val activity = list()
        // Tapping the first draft opens the editor, whose upload passes a VideoBean with the
        // list's lesson and the recorded 660000 ms.
        rows(activity, 1).getChildAt(1).performClick()
        val draftIntent = nextStarted(VideoDraftActivity::class.java.name)!!
        val draft = open(VideoDraftActivity::class.java, draftIntent)
        draft.findViewById<View>(R.id.btnUpload).performClick()
        val upload = nextStarted(UploadVideoActivity::class.java.name)!!
        val bean = upload.getSerializableExtra(UploadVideoActivity.EXTRA_VIDEO) as VideoBean
        assertEquals(video.videoPath, bean.videoPath)
        assertEquals("21", bean.lessonId)
        assertEquals(660000, bean.duration)
    }

    @Test
    fun draftRefusesShortUploadedOrSecondVideos() {
        val short = files.newFile("short.mp4").path
        // Each draft screen is built from explicit extras, and the current recording is cleared
        // first so the earlier draft does not carry over.
        fun draft(name: String, duration: Int): VideoDraftActivity {
            AxxShortVideoManager.getInstance().removeCurrentRecordVideo()
            return open(VideoDraftActivity::class.java, Intent().putExtra("videoPath", short).putExtra("hasSavedFile", true)
                .putExtra("fromVideo", "fromDraftList").putExtra("videoName", name).putExtra("videoDuration", duration))
        }
        // 540000 ms is 9 minutes, below the 10 to 15 minute range.
        draft("a", 540000).findViewById<View>(R.id.btnUpload).performClick()
        assertEquals("视频时长应为10到15分钟", ShadowToast.getTextOfLatestToast())

        // A saved success entry whose value is the name "b" makes the draft named b refuse to
        // upload.
        SPUtils.setVideoUploadSuccessList(hashMapOf("21_2" to "b"))
        draft("b", 660000).findViewById<View>(R.id.btnUpload).performClick()
        assertEquals("已上传，不可再次使用", ShadowToast.getTextOfLatestToast())

        // A current video with a different path counts as another upload already in progress.
        SPUtils.setVideoCurrent(VideoBean().apply { videoPath = "/other.mp4" })
        draft("c", 660000).findViewById<View>(R.id.btnUpload).performClick()
        assertEquals("当前有视频正在上传中，可以通过首页浮窗查看", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeBubbleShowsTheKeptProgressCollapsesAndOpensTheUploadPage() {
        // The home screen needs the module-list sample to open.
        backend.copySample("v1/api/home/moduleList.json")
        // The bubble shows the kept progress "37", and tapping it opens the upload page with the
        // kept video.
        SPUtils.setVideoCurrent(VideoBean().apply { videoPath = "/sdcard/grind.mp4"; progress = "37"; lessonId = "21" })
        val main = open(MainActivity::class.java, Intent())
        val bubble = main.findViewById<View>(R.id.llProgress)
        assertEquals("37", main.findViewById<TextView>(R.id.tvUploadProgress).text.toString())
        bubble.performClick()
        val page = nextStarted(UploadVideoActivity::class.java.name)!!
        assertEquals("/sdcard/grind.mp4", (page.getSerializableExtra(UploadVideoActivity.EXTRA_VIDEO) as VideoBean).videoPath)

        // 3 s on, the bubble folds to its small tab, which unfolds it; unfolded, it opens the page again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(bubble.isShown && main.findViewById<View>(R.id.ivProgress).isShown)
        assertFalse(main.findViewById<View>(R.id.tvUploadProgress).isShown)
        bubble.performClick()
        assertTrue(main.findViewById<View>(R.id.tvUploadProgress).isShown)
        bubble.performClick()
        assertEquals(UploadVideoActivity::class.java.name, nextStarted(UploadVideoActivity::class.java.name)?.component?.className)
    }

    private fun uploadPage(): UploadVideoActivity {
        val video = recording("三年级一班12171000")
        // Opening the upload screen with a draft starts its upload; the tests below rely on that.
        return open(UploadVideoActivity::class.java, Intent().putExtra(UploadVideoActivity.EXTRA_VIDEO, video))
    }

    @Test
    fun uploadAsksForItsTokenKeepsTheVideoAndPauses() {
        val activity = uploadPage()
        // Once the token is asked for, the upload is running and the video is kept as the current
        // one, with lesson 21.
        idleUntil { backend.requests().contains("getGrindToken") }
                assertEquals(AxxShortVideoManager.STATUS_UPLOADING, AxxShortVideoManager.uploadStatus)
        assertEquals("21", SPUtils.getVideoCurrent()!!.lessonId)

        // The start/pause button pauses the upload and shows the paused text.
        activity.findViewById<View>(R.id.ivUploadStartOrPause).performClick()
        assertEquals("暂停中...", activity.findViewById<TextView>(R.id.tvUploadProgress).text.toString())
        assertEquals(AxxShortVideoManager.STATUS_PAUSE, AxxShortVideoManager.uploadStatus)
    }

    @Test
    fun uploadStoresTheVideoAndReportsItsKey() {
        // copySample replaces the default token answer written before the test.
        backend.copySample("api/app/teachingTask/getGrindToken.json")
        backend.write("api/app/teachingTask/v1/uploadDtGrindVideo.json", "{\"status\":1,\"body\":\"\"}")
        // the device is on cellular, which the user has allowed
        AxxShortVideoManager.isCelluarUploadEnable = true
        uploadPage()
        idleUntil { ShadowToast.showedToast("上传成功") }
        assertTrue(ShadowToast.showedToast("上传成功"))
        // The backend logs a "stored .../storage/<key> (2048 bytes)" line; the captured key must
        // come back as vid in uploadDtGrindVideo.
        val key = Regex("stored .*/storage/(\\w+) \\(2048 bytes\\)").find(backend.requests())!!.groupValues[1]
        assertTrue(backend.requests().contains("uploadDtGrindVideo vid=$key&"))
    }

    @Test
    fun progressShowsItsPercentAndOffWifiAsksBeforeGoingOn() {
        val activity = uploadPage()
        // A fraction of 0.4567 is shown as a percent with one decimal, 45.7%.
        EventBus.getDefault().post(EventUploadProgressInner("k", 0.4567))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("45.7%", activity.findViewById<TextView>(R.id.tvUploadProgressPercentage).text.toString())

        // Losing Wi-Fi pauses the upload and turns cellular upload off; confirming the dialog
        // turns it on and resumes uploading.
        EventBus.getDefault().post(EventUploadWithoutWifi())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AxxShortVideoManager.STATUS_PAUSE, AxxShortVideoManager.uploadStatus)
        assertFalse(AxxShortVideoManager.isCelluarUploadEnable)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(AxxShortVideoManager.isCelluarUploadEnable)
        assertEquals(AxxShortVideoManager.STATUS_UPLOADING, AxxShortVideoManager.uploadStatus)
    }
}
