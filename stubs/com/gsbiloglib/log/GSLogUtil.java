/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * records the app's BI events (page views, clicks, impressions, page stay times, performance
 * codes). Each event is kept in memory for the BI log screen (BiLogActivity) and appended as one
 * JSON line to files/gsbilog/bi_events.log of the context given to the applied Builder. Events
 * recorded before a Builder with a context is applied are written when it is. Nothing is sent
 * anywhere.
 */
package com.gsbiloglib.log;

import android.content.Context;
import android.util.Log;

import com.gsbiloglib.builder.Builder;
import com.gsbiloglib.builder.DataTrackBean;
import com.gsbiloglib.builder.IAnalysisDataTrack;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GSLogUtil {

    private static final String TAG = "GSLogUtil";

    /** Events of this process, and, after initLog, those the log file held. */
    private static final List<DataTrackBean> events = new ArrayList<>();
    /** Events not yet written, for want of a context. */
    private static final List<DataTrackBean> pending = new ArrayList<>();

    private GSLogUtil() {
    }

    /**
     * Loads the events earlier runs left in the log file (read through the app's
     * IAnalysisDataTrack when it gave one), so the BI log screen shows them too.
     */
    public static synchronized void initLog() {
        Builder config = Builder.getApplied();
        File file = getLogFile(config);
        if (file == null || !file.exists()) {
            return;
        }
        IAnalysisDataTrack parser = config.getAnalysisDataTrack();
        List<DataTrackBean> stored = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                try {
                    stored.add(parser != null ? parser.jsonToObject(line, DataTrackBean.class) : DataTrackBean.fromJson(line));
                } catch (Exception e) {
                    Log.w(TAG, "unreadable event line: " + line, e);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file, e);
            return;
        }
        // every event written so far is in the file; only the pending ones are not
        events.clear();
        events.addAll(stored);
        events.addAll(pending);
    }

    /** Page view of pad, coming from refer; param goes into ext. */
    public static void collectPageLog(String pad, String refer, Map<String, String> param) {
        DataTrackBean bean = newEvent("page", pad);
        bean.setRefer(refer);
        bean.setExt(toJson(param));
        record(bean);
    }

    /** Click of the element cp2 on page pad, with its value pp1. */
    public static void collectClickLog(String pad, String cp2, String pp1) {
        collectClickLog("click", pad, cp2, pp1);
    }

    /** An event of the given kind (e.g. "imp" for an impression) of element aad on page pad. */
    public static void collectClickLog(String evt, String pad, String aad, String pp1) {
        DataTrackBean bean = newEvent(evt, pad);
        bean.setKey(aad);
        bean.setValue(pp1);
        record(bean);
    }

    /** How long (ms) page pad was shown. */
    public static void collectPageRemainTime(String pad, long duration) {
        collectPageRemainTime(pad, duration, null);
    }

    public static void collectPageRemainTime(String pad, long duration, Map<String, Object> extParam) {
        DataTrackBean bean = newEvent("remain", pad);
        bean.setDuration(duration);
        bean.setExt(toJson(extParam));
        record(bean);
    }

    /** A performance or error code for url, with a second-level value. */
    public static void collectPerformanceLog(String code, String url, String value) {
        collectPerformanceLog(code, url, null, value);
    }

    public static void collectPerformanceLog(String code, String url, String message, String value) {
        DataTrackBean bean = newEvent("performance", null);
        bean.setKey(code);
        bean.setUrl(url);
        bean.setMessage(message);
        bean.setValue(value);
        record(bean);
    }

    /** The recorded events, oldest first. */
    public static synchronized List<DataTrackBean> getEvents() {
        return new ArrayList<>(events);
    }

    /** Called by Builder.apply(): writes what was recorded while no context was known. */
    public static synchronized void writePending() {
        File file = getLogFile(Builder.getApplied());
        if (file == null || pending.isEmpty()) {
            return;
        }
        if (append(file, pending)) {
            pending.clear();
        }
    }

    /** The log file of the given configuration, or null while it has no context. */
    public static File getLogFile(Builder config) {
        if (config == null || config.getContext() == null) {
            return null;
        }
        return new File(new File(config.getContext().getFilesDir(), "gsbilog"), "bi_events.log");
    }

    private static DataTrackBean newEvent(String type, String pad) {
        DataTrackBean bean = new DataTrackBean();
        bean.setType(type);
        bean.setPad(pad);
        bean.setTime(System.currentTimeMillis());
        Builder config = Builder.getApplied();
        if (config != null) {
            bean.setUserId(config.getUserId());
            bean.setProjectName(config.getProjectName());
            bean.setAppVersion(config.getAppVersion());
            bean.setDeviceId(config.getDeviceId());
        }
        return bean;
    }

    private static synchronized void record(DataTrackBean bean) {
        events.add(bean);
        Builder config = Builder.getApplied();
        if (config != null && config.isDebug()) {
            Log.d(TAG, bean.toJson());
        }
        File file = getLogFile(config);
        if (file == null || !append(file, Collections.singletonList(bean))) {
            pending.add(bean);
        }
    }

    private static boolean append(File file, List<DataTrackBean> beans) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (DataTrackBean bean : beans) {
                writer.write(bean.toJson());
                writer.write('\n');
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return false;
        }
    }

    private static String toJson(Map<String, ?> map) {
        return map == null ? null : new JSONObject(map).toString();
    }
}
