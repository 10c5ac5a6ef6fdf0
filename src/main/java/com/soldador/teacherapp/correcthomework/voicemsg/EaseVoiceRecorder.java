package com.soldador.teacherapp.correcthomework.voicemsg;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.soldador.teacher.base.utils.LogUtil;
import com.solvadex.utils.LOGGER;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice comment at a time from the microphone into an AAC (.m4a) file in the app's
 * cache. While recording, the handler given to the constructor gets a message every second:
 * arg1 is the whole seconds recorded so far and what the current loudness, 0 to {@link #LEVELS} - 1.
 * Use it from the thread that owns the handler.
 */
public class EaseVoiceRecorder {
    /** Number of loudness steps reported in Message.what. */
    public static final int LEVELS = 7;
    /** stopRecoding's answer when the recorder wrote nothing, which is what a denied microphone gives. */
    public static final int NO_PERMISSION = 401;

    private static final String DIR_NAME = "voice";
    private static final long TICK_MS = 1000;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private File voiceFile;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = level();
            msg.arg1 = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            handler.sendMessage(msg);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(Context context) throws IOException {
        return startRecording(context, "voice");
    }

    /**
     * Starts a new recording named after prefix and the time, throwing away any recording still
     * running (earlier stopped recordings keep their files). Throws when the microphone can't be opened (e.g. no RECORD_AUDIO permission); nothing
     * is left recording then.
     */
    public String startRecording(Context context, String prefix) throws IOException {
        discardRecording();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        voiceFile = new File(dir, prefix + "_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            voiceFile.delete();
            voiceFile = null;
            throw e;
        }
        recorder = mediaRecorder;
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MS);
        LogUtil.d("EaseVoiceRecorder start " + voiceFile.getAbsolutePath());
        return voiceFile.getAbsolutePath();
    }

    /**
     * Ends the recording and keeps its file (see getVoiceFilePath). Returns the whole seconds
     * recorded; 0 when nothing was recording or the recorder could not finish a file (the file is
     * then deleted); {@link #NO_PERMISSION} when the recorder wrote no data.
     */
    public int stopRecoding() {
        if (!isRecording) {
            return 0;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        boolean finished = release();
        if (voiceFile == null || !voiceFile.exists() || voiceFile.length() == 0) {
            if (voiceFile != null) {
                voiceFile.delete();
            }
            return NO_PERMISSION;
        }
        if (!finished) {
            voiceFile.delete();
            return 0;
        }
        LogUtil.d("EaseVoiceRecorder stop " + seconds + "s " + voiceFile.getAbsolutePath());
        return seconds;
    }

    /**
     * Ends the running recording, if any, and deletes its file. A recording already stopped is
     * left alone: its file belongs to whoever got it (it may still be uploading).
     */
    public void discardRecording() {
        if (!isRecording) {
            return;
        }
        release();
        if (voiceFile != null) {
            voiceFile.delete();
            voiceFile = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The file of the current or last kept recording; null after a discard.
     */
    public String getVoiceFilePath() {
        return voiceFile == null ? null : voiceFile.getAbsolutePath();
    }

    /**
     * Stops ticking and frees the recorder; false when MediaRecorder could not end the file
     * properly (it throws when stopped before any audio arrived).
     */
    private boolean release() {
        isRecording = false;
        handler.removeCallbacks(tick);
        boolean finished = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LOGGER.log(getClass().getSimpleName(), e);
            finished = false;
        }
        recorder.release();
        recorder = null;
        return finished;
    }

    private int level() {
        if (recorder == null) {
            return 0;
        }
        try {
            // getMaxAmplitude is the peak since the last call, 0 to 32767.
            return Math.min(LEVELS - 1, recorder.getMaxAmplitude() * LEVELS / 32768);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
