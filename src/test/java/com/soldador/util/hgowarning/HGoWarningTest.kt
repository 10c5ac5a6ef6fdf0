/*
 * Opens VideoDraftActivity on a video path in the cache directory that is never created, then taps
 * save. It waits until the request log shows both the alarm POST and the getToken request. The
 * first log line naming the alarm path is then checked for its method, path and contents.
 */
package com.soldador.util.hgowarning

import android.content.Intent
import android.view.View
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.renvitix.shortvideo.AxxShortVideoManager
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.videoupload.VideoDraftActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A video draft that can't be saved sends the alarm to WeChat and then the log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class HGoWarningTest {

    @get:Rule
    val backend = StubBackendRule()

    @Test
    fun aDraftThatCannotBeSavedRaisesTheAlarm() {
        signInTeacher()
        // A success body for the alarm path is written before the draft screen opens.
        backend.write("HikarunoGo/api/alarm/wechat.json", "{\"status\":1,\"body\":{}}")
        val missing = File(RuntimeEnvironment.getApplication().cacheDir, "gone.mp4").path
        // no recording left a draft file (the recorder writes it where an earlier test's app put its cache)
        File(AxxShortVideoManager.getInstance().draftFilePath).delete()
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDraftActivity::class.java)
            .putExtra("videoPath", missing).putExtra("videoName", "第3讲").putExtra("videoDuration", 1000)
        val draft = Robolectric.buildActivity(VideoDraftActivity::class.java, intent).setup().get()
        draft.findViewById<View>(R.id.btnSave).performClick()
        // The wait needs both requests, but it does not check the order they came in.
        idleUntil { backend.requests().contains("/HikarunoGo/api/alarm/wechat") && backend.requests().contains("/api/app/customerFeedBack/getToken") }
        val alarm = backend.requests().lines().first { it.contains("/HikarunoGo/api/alarm/wechat") }
        // The line itself is the assertion message, so a failure prints the request.
        // onSaveVideoFailed must appear in the alarm sent.
        assertTrue(alarm, alarm.startsWith("[backend] POST /HikarunoGo/api/alarm/wechat") && alarm.contains("YOUR_ALARM_KEY") && alarm.contains("onSaveVideoFailed"))
        assertTrue(backend.requests().contains("/api/app/customerFeedBack/getToken"))
    }
}
