/*
 * Takes the voice recorder through one recording that is kept and one that is rejected. While
 * recording, the recorder posts one message per elapsed second to the handler it was built with,
 * carrying the count in arg1. stopRecoding returns the seconds recorded and keeps a file that has
 * content. It returns 0 when nothing is recording, and NO_PERMISSION when the recording file is
 * empty.
 */
package com.soldador.teacherapp.correcthomework.voicemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EaseVoiceRecorderTest {

    @Test
    public void ticksSecondsThenKeepsTheFileOrReportsNoPermissionWhenNothingWasWritten() throws Exception {
        final List<Integer> seconds = new ArrayList<>();
        // The handler collects each tick's arg1 in order, so the test can compare the whole
        // sequence of seconds.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seconds.add(msg.arg1);
            }
        };
        EaseVoiceRecorder recorder = new EaseVoiceRecorder(handler);
        Application app = RuntimeEnvironment.getApplication();

        // The returned path names the new file, which begins with the given name and an
        // underscore.
        String path = recorder.startRecording(app, "comment_7");
        assertTrue(recorder.isRecording());
        assertTrue(new File(path).getName().startsWith("comment_7_"));
        // 2500 ms of looper time delivers the ticks due at 1000 and 2000 ms; the next one would
        // fall at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(Arrays.asList(1, 2), seconds);
        // Robolectric's recorder writes no audio; stand in for the encoder.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[64]);
        }
        // Stopping after two ticks reports 2 seconds.
        assertEquals(2, recorder.stopRecoding());
        assertFalse(recorder.isRecording());
        assertEquals(path, recorder.getVoiceFilePath());
        assertTrue(new File(path).exists());
        // Two more seconds bring no further ticks, so stopping also ends the per-second messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, seconds.size());
        // A second stop with nothing recording returns 0.
        assertEquals(0, recorder.stopRecoding());

        // An empty recording is what a denied microphone leaves.
        recorder.startRecording(app);
        // The second recording gets no bytes written, so stopping it reports NO_PERMISSION.
        assertEquals(EaseVoiceRecorder.NO_PERMISSION, recorder.stopRecoding());
        // Rejecting the later recording leaves the earlier kept file on disk.
        assertTrue(new File(path).exists());
    }
}
