package com.soldador.teacherapp.studyConditionReport

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.answerUpload
import backend.idleUntil
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.yanzhenjie.album.Album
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

/**
 * The study-condition report pages as the H5/RN report opens them by their ast:// links: class
 * highlights (photo upload, save), the photo and video previews that delete, and the text comment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class StudyReportTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * Holds the files that the picker results point at.
     */
    @get:Rule
    val files = TemporaryFolder()

    @Before
    fun teacher() = signInTeacher()

    /**
     * A shadow of the application, whose nextStartedActivity shows the previews the highlights
     * page starts.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun <T : Activity> open(url: String, type: Class<T>): T = openLink(url, type).get()

    /**
     * The saved moment is URL-encoded, so the braces and quotes of its JSON survive inside the
     * query. The default empty moment opens a page with nothing saved.
     */
    private fun highlights(moment: String = "") = open("ast://highlights?classId=31&lessonId=51&lessonNum=3&studentId=41" +
        "&wonderfulMoment=" + URLEncoder.encode(moment, "UTF-8"), HighlightsActivity::class.java)

    /**
     * The picture view of the i-th bound tile in the given list.
     */
    private fun tile(activity: Activity, list: Int, i: Int): View =
        activity.findViewById<RecyclerView>(list).getChildAt(i).findViewById(R.id.ivPic)

    @Test
    fun highlightsUploadsAPickedClassPhotoAndSavesTheReport() {
        backend.answerUpload("report/1.jpg")
        backend.write("learningReport/saveOrUpdate.json", "{\"status\":1,\"body\":{}}")
        val activity = highlights()
        assertEquals("精彩瞬间", activity.findViewById<TextView>(R.id.tv_title_text).text.toString())
        tile(activity, R.id.rvClassPic, 0).performClick()
        // Runs the queued fragment transaction, so the picker fragment exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // the system picker hands back one photo
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<Album.PickFragment>().first()
        // 64 bytes, so the picked file is not empty.
        val photo = files.newFile("class.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Delivers the picker result straight to the fragment with one file URI, in place of the
        // system picker.
        picker.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // sourceKey stays null until the upload answers, and then takes the key staged by
        // answerUpload.
        idleUntil { activity.classPicList[0].sourceKey != null }
        assertEquals("report/1.jpg", activity.classPicList[0].sourceKey)

        activity.findViewById<TextView>(R.id.tv_right).performClick()
        idleUntil { activity.isFinishing }
        val requests = backend.requests()
        // The photo's upload signature must be asked for before the report is saved.
        assertTrue(requests.indexOf("/api/upload/post/signature") < requests.indexOf("/learningReport/saveOrUpdate"))
        // The saved JSON escapes the slash of the key as \/, and index is sent as the string "1".
        assertTrue(requests.contains("\"classPicture\":[{\"index\":\"1\",\"resourceKey\":\"report\\/1.jpg\"}]"))
    }

    @Test
    fun photoPreviewDeletesThePhotoAndLeavingAsksToSave() {
        // A saved moment with one class picture keyed k1, so the first tile is a photo and not the
        // add icon.
        val activity = highlights("{\"classPicture\":[{\"sourceKey\":\"k1\",\"sourceUrl\":\"https://cdn.example/1.jpg\"}]}")
        tile(activity, R.id.rvClassPic, 0).performClick()
        val preview = app.nextStartedActivity
        assertEquals(BigPicAndDeleteActivity::class.java.name, preview.component?.className)
        // Built from the very intent the highlights page started, so the preview gets its extras.
        val big = Robolectric.buildActivity(BigPicAndDeleteActivity::class.java, preview).setup().get()
        big.findViewById<TextView>(R.id.tv_right).performClick()
        assertTrue(big.isFinishing)
        // Deleting in the preview empties the highlights page's list, leaving only add-icon slots.
        assertTrue(activity.classPicList.all { it.isAddIcon })

        // Leaving after a change brings up a ConfirmDialog. Discard finishes the page without any
        // save request.
        activity.onBackPressed()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is ConfirmDialog && prompt.isShowing)
        prompt.findViewById<TextView>(R.id.tvDiscard).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(backend.requests().contains("/learningReport/saveOrUpdate"))
    }

    @Test
    fun videoPreviewDeletesTheVideoAfterConfirming() {
        val activity = highlights("{\"myVcr\":[{\"sourceKey\":\"v1\",\"sourceUrl\":\"https://cdn.example/v.mp4\",\"duration\":\"01:35\"}]}")
        // The duration string from the saved moment is shown as given.
        assertEquals("01:35", activity.findViewById<TextView>(R.id.tvVideoDuration).text.toString())
        activity.findViewById<View>(R.id.rlAddVideo).performClick()
        val preview = app.nextStartedActivity
        assertEquals(VideoPreviewAndDeleteActivity::class.java.name, preview.component?.className)
        val player = Robolectric.buildActivity(VideoPreviewAndDeleteActivity::class.java, preview).setup().get()
        player.findViewById<TextView>(R.id.tv_right).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<TextView>(R.id.tvConfirm).performClick()
        assertTrue(player.isFinishing)
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tvVideoDuration).visibility)
        // With the video gone, its duration view is hidden and the video field is null.
        assertEquals(null, activity.video)
    }

    @Test
    fun studentVideoMustBeAnMp4UnderThreeMinutes() {
        val activity = highlights()
        val long = files.newFile("long.mp4").apply { writeBytes(ByteArray(64)) }
        // 200000 ms is 200 seconds, past the three-minute limit of 180 seconds.
        ShadowMediaMetadataRetriever.addMetadata(long.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000")
        // Each pair is a picked clip and the toast it should get: a .mov fails on format, and the
        // long .mp4 fails on duration.
        for ((clip, toast) in listOf(files.newFile("clip.mov") to "格式要求为MP4", long to "视频时长需小于三分钟")) {
            activity.findViewById<View>(R.id.rlAddVideo).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.fragments.filterIsInstance<Album.PickFragment>().first()
                .onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
            idleUntil { ShadowToast.getTextOfLatestToast() == toast }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(null, activity.video)
        // No upload token was asked for, so neither rejected clip reached upload.
        assertFalse(backend.requests().contains("/api/app/customerFeedBack/getToken"))
    }

    @Test
    fun textCommentSavesTheTeachersComment() {
        backend.write("learningReport/saveOrUpdate.json", "{\"status\":1,\"body\":{}}")
        // type=3 from the link is sent back in the save request.
        val activity = open("ast://textComment?classId=31&lessonId=51&studentId=41&type=3", TextCommentActivity::class.java)
        assertEquals("文字评价", activity.findViewById<TextView>(R.id.tv_title_text).text.toString())
        val save = activity.findViewById<TextView>(R.id.tv_right)
        // Save stays disabled while the comment is empty.
        assertFalse(save.isEnabled)
        activity.findViewById<EditText>(R.id.editText).setText("课堂专注，回答积极")
        // The counter shows the length of the 9-character comment against the 200 limit.
        assertEquals("9/200", activity.findViewById<TextView>(R.id.tv_lesson_feedback_text_count).text.toString())
        save.performClick()
        idleUntil { activity.isFinishing }
        val requests = backend.requests()
        assertTrue(requests.contains("\"type\":\"3\""))
        assertTrue(requests.contains("\"content\":\"课堂专注，回答积极\""))
    }

    @Test
    fun refusedCommentKeepsThePageAndTheLimitHolds() {
        // A refused save: status 0 with an errorMessage, which the page shows as a toast.
        backend.write("learningReport/saveOrUpdate.json", "{\"status\":0,\"errorCode\":\"1\",\"errorMessage\":\"报告已锁定\"}")
        val activity = open("ast://textComment?classId=31&lessonId=51&studentId=41&type=3", TextCommentActivity::class.java)
        val text = activity.findViewById<EditText>(R.id.editText)
        // 230 characters are typed but only 200 are kept, so the limit is enforced on input, not
        // at save.
        text.setText("好".repeat(230))
        assertEquals(200, text.text.length)
        activity.findViewById<TextView>(R.id.tv_right).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "报告已锁定" }
        assertEquals("报告已锁定", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
