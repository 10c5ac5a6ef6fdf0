/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLShortVideoRecorder.
 * There is no camera or microphone capture and no encoder, so no frames are taken: the section
 * file (in the record setting's cache folder, by the section's name) and the output file are MP4
 * files with no frames whose header holds the length recorded so far and the picture size
 * (720 x 1280). The recorder keeps its state and reports it: ready after prepare
 * and resume, started and stopped sections with their measured durations, completion when the
 * record setting's limit is reached, and an error when a section cannot begin. captureFrame
 * hands a black frame of that size, as a camera that sees nothing. concatSections writes the output file and reports
 * its path once at least one section was recorded.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    /** beginSection before prepare/resume, while recording, or past the limit. */
    public static final int ERROR_INVALID_STATE = -1;
    /** concatSections with nothing recorded. */
    public static final int ERROR_NO_SECTION = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable limitReached = this::onLimitReached;
    private final List<Long> sections = new ArrayList<>();

    private PLRecordSetting recordSetting;
    private PLRecordStateListener listener;
    private double recordSpeed = 1.0;
    private boolean mirrorForEncode;
    private boolean prepared;
    private boolean ready;
    private boolean recording;
    private long sectionStart;
    private String sectionName;

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
        this.prepared = true;
    }

    public void setRecordSpeed(double speed) {
        this.recordSpeed = speed;
    }

    public void setMirrorForEncode(boolean mirror) {
        this.mirrorForEncode = mirror;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    public void resume() {
        if (!prepared || ready) {
            return;
        }
        ready = true;
        if (listener != null) {
            listener.onReady();
        }
    }

    /** Stops a running section, as leaving the screen would stop the camera. */
    public void pause() {
        endSection();
        ready = false;
    }

    public boolean beginSection(String sectionName) {
        long remaining = remainingMs();
        if (!ready || recording || remaining == 0) {
            if (listener != null) {
                listener.onError(ERROR_INVALID_STATE);
            }
            return false;
        }
        recording = true;
        this.sectionName = sectionName;
        sectionStart = SystemClock.uptimeMillis();
        if (remaining > 0) {
            handler.postDelayed(limitReached, remaining);
        }
        if (listener != null) {
            listener.onRecordStarted();
        }
        return true;
    }

    public boolean endSection() {
        if (!recording) {
            return false;
        }
        recording = false;
        handler.removeCallbacks(limitReached);
        long duration = SystemClock.uptimeMillis() - sectionStart;
        long limit = recordSetting == null ? 0 : recordSetting.getMaxRecordDuration();
        if (limit > 0) {
            duration = Math.min(duration, limit - totalMs());
        }
        sections.add(duration);
        writeVideo(new File(recordSetting.getVideoCacheDir(), sectionName));
        if (listener != null) {
            listener.onSectionIncreased(duration, totalMs(), sections.size());
            listener.onRecordStopped();
        }
        return true;
    }

    public void concatSections(PLVideoSaveListener saveListener) {
        if (saveListener == null) {
            return;
        }
        if (sections.isEmpty() || recordSetting == null) {
            saveListener.onSaveVideoFailed(ERROR_NO_SECTION);
            return;
        }
        if (!writeVideo(new File(recordSetting.getVideoFilepath()))) {
            saveListener.onSaveVideoFailed(VideoFileWriter.ERROR_IO);
            return;
        }
        saveListener.onProgressUpdate(1f);
        saveListener.onSaveVideoSuccess(recordSetting.getVideoFilepath());
    }

    public void captureFrame(PLCaptureFrameListener frameListener) {
        frameListener.onFrameAvailable(new PLVideoFrame(Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565)));
    }

    public void destroy(boolean clearSections) {
        handler.removeCallbacks(limitReached);
        recording = false;
        ready = false;
        prepared = false;
        if (clearSections) {
            sections.clear();
        }
    }

    private void onLimitReached() {
        endSection();
        if (listener != null) {
            listener.onRecordCompleted();
        }
    }

    private long totalMs() {
        long total = 0;
        for (long section : sections) {
            total += section;
        }
        return total;
    }

    /**
     * An MP4 header with no frames: ftyp, then moov with mvhd (the length recorded so far, in ms)
     * and one track's tkhd (its picture size). False when it can't be written.
     */
    private boolean writeVideo(File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(1);
            out.writeBytes("isommp41");
            out.writeInt(8 + 108 + 100);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]);
            out.writeInt(1000);
            out.writeInt((int) totalMs());
            out.write(new byte[80]);
            out.writeInt(100);
            out.writeBytes("trak");
            out.writeInt(92);
            out.writeBytes("tkhd");
            out.writeInt(3);
            out.write(new byte[8]);
            out.writeInt(1);
            out.writeInt(0);
            out.writeInt((int) totalMs());
            out.write(new byte[52]);
            out.writeInt(720 << 16);
            out.writeInt(1280 << 16);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Milliseconds left under the limit, or -1 when there is no limit. */
    private long remainingMs() {
        long limit = recordSetting == null ? 0 : recordSetting.getMaxRecordDuration();
        return limit > 0 ? Math.max(0, limit - totalMs()) : -1;
    }
}
