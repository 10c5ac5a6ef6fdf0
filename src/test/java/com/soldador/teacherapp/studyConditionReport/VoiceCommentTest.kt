/*
 * Exercises the voice comment dialog that WXGSTeacherModule.showVoiceEditDialog opens over a
 * running MainActivity. showDialog starts the activity, calls the module with the report ids and
 * waits for the VoiceRecordDialog. A press-and-hold on the talk button records audio. The tests
 * write bytes to the recorder's file path and advance the main looper clock to count the seconds.
 * On release, a long enough recording is uploaded and then saved, while a failed token request
 * leaves the button usable. Deleting a saved comment sends a save of type 9.
 */
package com.soldador.teacherapp.studyConditionReport

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.answerUpload
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.MainActivity
import com.soldador.weex.module.WXGSTeacherModule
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The voice comments dialog as the report page's script opens it (WXGSTeacherModule.showVoiceEditDialog):
 * the saved comments, a new one recorded, uploaded and saved, and a deleted one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class VoiceCommentTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacher() {
        signInTeacher()
        // Granted up front, so pressing the talk button records without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Staged before MainActivity is built in showDialog.
        backend.copySample("v1/api/home/moduleList.json")
    }

    private fun showDialog(): VoiceRecordDialog {
        // Sets MainActivity up before the module call, so a resumed activity exists when the
        // dialog is shown.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        WXGSTeacherModule().showVoiceEditDialog(
            "{\"classId\":\"31\",\"lessonId\":\"51\",\"studentId\":\"41\",\"mongoReportId\":\"r1\"}", null)
        idleUntil { ShadowDialog.getLatestDialog() is VoiceRecordDialog }
        return ShadowDialog.getLatestDialog() as VoiceRecordDialog
    }

    /**
     * Dispatches a single touch at (1,1) straight to the view, with the same down and event time
     * and no meta state.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    @Test
    fun recordedCommentIsUploadedAndSaved() {
        // One saved comment, 12 seconds long, which the list shows as 12''.
        backend.write("learningReport/getAudioList.json", "{\"status\":1,\"body\":{\"list\":[{\"teacherSpeakId\":\"s1\",\"audioLength\":\"12\"}]}}")
        backend.answerUpload("voice/1.m4a")
        backend.write("learningReport/saveOrUpdate.json", "{\"status\":1,\"body\":{}}")
        val dialog = showDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rvVoice)
        idleUntil { list.childCount == 1 }
        assertEquals("12''", list.getChildAt(0).findViewById<TextView>(R.id.tvVoiceLength).text.toString())

        val talk = dialog.findViewById<View>(R.id.rlVoiceItem)
        // Pressing the talk button starts recording and shows the recording panel.
        touch(talk, MotionEvent.ACTION_DOWN)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.rlRecording).visibility)
        // what the microphone gives over three seconds
        File(dialog.voiceRecorder.voiceFilePath!!).writeBytes(ByteArray(256) { it.toByte() })
        // Advancing the main looper clock by three seconds drives the counter to 3 out of the
        // 60-second limit.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("3''/60''", dialog.findViewById<TextView>(R.id.tvVoiceLengthMax).text.toString())
        // Releasing the button ends the recording, which starts the upload and then the save.
        touch(talk, MotionEvent.ACTION_UP)

        idleUntil { backend.requests().contains("/learningReport/saveOrUpdate") }
        val requests = backend.requests()
        assertTrue(requests.indexOf("/api/upload/post/signature") < requests.indexOf("/learningReport/saveOrUpdate"))
        // audioLength is the 3 seconds counted, and the key staged by answerUpload is sent with
        // its slash escaped.
        assertTrue(requests.contains("\"audio\":{\"audioLength\":3,\"resourceKey\":\"voice\\/1.m4a\"}"))
    }

    @Test
    fun recordingCanBeRetriedWhenTheUploadTokenFails() {
        // No upload answer is staged, so the token request fails and shows a network-error toast.
        backend.write("learningReport/getAudioList.json", "{\"status\":1,\"body\":{\"list\":[]}}")
        val dialog = showDialog()
        val talk = dialog.findViewById<View>(R.id.rlVoiceItem)
        touch(talk, MotionEvent.ACTION_DOWN)
        File(dialog.voiceRecorder.voiceFilePath!!).writeBytes(ByteArray(256) { it.toByte() })
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        touch(talk, MotionEvent.ACTION_UP)

        idleUntil { ShadowToast.getTextOfLatestToast() == "网络错误" }
        assertTrue(backend.requests().contains("/api/app/customerFeedBack/getToken"))
        // After the failure the talk button is enabled again, so the teacher can record once more.
        assertTrue(talk.isEnabled)
    }

    @Test
    fun shortRecordingIsNotSentAndACommentCanBeDeleted() {
        backend.write("learningReport/getAudioList.json", "{\"status\":1,\"body\":{\"list\":[{\"teacherSpeakId\":\"s1\",\"audioLength\":\"12\"}]}}")
        backend.write("learningReport/saveOrUpdate.json", "{\"status\":1,\"body\":{}}")
        val dialog = showDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rvVoice)
        idleUntil { list.childCount == 1 }
        val talk = dialog.findViewById<View>(R.id.rlVoiceItem)

        // one second is too short
        touch(talk, MotionEvent.ACTION_DOWN)
        File(dialog.voiceRecorder.voiceFilePath!!).writeBytes(ByteArray(256))
        // Only one second passes before release, which is too short, so the recording is dropped
        // with a toast and no token request.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        touch(talk, MotionEvent.ACTION_UP)
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("/api/app/customerFeedBack/getToken"))

        val row = list.getChildAt(0)
        // Delete shows a confirm button in the row, and only that second tap sends the save.
        row.findViewById<View>(R.id.ivVoiceDelete).performClick()
        row.findViewById<View>(R.id.tvVoiceConfirmDelete).performClick()
        idleUntil { backend.requests().contains("/learningReport/saveOrUpdate") }
        // The deletion is saved as type 9 and names the deleted comment's teacherSpeakId.
        assertTrue(backend.requests().contains("\"type\":\"9\""))
        assertTrue(backend.requests().contains("\"teacherSpeakId\":\"s1\""))
    }
}
