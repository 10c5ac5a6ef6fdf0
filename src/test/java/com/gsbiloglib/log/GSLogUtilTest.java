/*
 * Exercises two logging paths. Events collected through the log utility are appended as JSON lines
 * to a file and listed newest first by the viewer activity. Lines written through the file logger
 * are handed to an upload task as a copy of the log file. The builder's apply runs first because
 * it supplies the context, project name and user id, and the test expects the user id in the
 * written lines.
 */
package com.gsbiloglib.log;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dianping.logan.SendLogRunnable;
import com.gsbiloglib.axxlog.AXXLog;
import com.gsbiloglib.bi.BiLogActivity;
import com.gsbiloglib.builder.Builder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GSLogUtilTest {

    @Test
    public void loggedEventsAreWrittenAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Project name and user id are given as suppliers rather than fixed strings.
        new Builder().setContext(app).setProjectName(() -> "teacher").setUserId(() -> "u7").apply();

        GSLogUtil.collectClickLog("ah_homepage", "ah_sysjk", "1");
        GSLogUtil.collectPerformanceLog("212", "https://example.com/api", "token");

        // The performance event was collected last, so the file's last line should hold its key
        // 212.
        List<String> lines = Files.readAllLines(GSLogUtil.getLogFile(Builder.getApplied()).toPath(), StandardCharsets.UTF_8);
        String last = lines.get(lines.size() - 1);
        assertTrue(last, last.contains("\"key\":\"212\"") && last.contains("\"userId\":\"u7\""));

        BiLogActivity activity = Robolectric.buildActivity(BiLogActivity.class).setup().get();
        // The content root's first child is the activity layout, and its second child is the event
        // list.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Item 0 is the newest entry: the performance event collected after the click.
        String newest = (String) list.getAdapter().getItem(0);
        String before = (String) list.getAdapter().getItem(1);
        assertTrue(newest, newest.contains("performance") && newest.contains("url: https://example.com/api"));
        assertTrue(before, before.contains("click") && before.contains("key: ah_sysjk"));
    }

    @Test
    public void axxLogLinesReachTheUploadTask() throws Exception {
        AXXLog.init(RuntimeEnvironment.getApplication());
        AXXLog.w("lesson saved", 2);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> sent = new AtomicReference<>();
        // The callback may run on another thread, so the latch lets the test wait up to five
        // seconds and the reference carries the file back.
        AXXLog.sendLog(new SendLogRunnable() {
            @Override
            public void sendLog(File logFile) {
                sent.set(logFile);
                finish();
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The task receives a file whose name ends in .log.copy rather than the live .log file.
        // Its text must hold the bracketed 2 passed with the line, plus the message.
        assertTrue(sent.get().getName().endsWith(".log.copy"));
        String text = new String(Files.readAllBytes(sent.get().toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[2]") && text.contains("lesson saved"));
    }
}
