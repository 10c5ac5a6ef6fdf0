/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, com.qiniu.pili.droid.shortvideo;
 * shipped only as a vendor jar with native libraries, never on Maven): PLShortVideoEditor.
 * There is no GL rendering, so no frame is drawn on the surface and the filter hooks are not
 * called. Playback is a clock over the source file's duration (read with MediaMetadataRetriever):
 * position, pause, resume and seek follow it, and the player listener is told on completion.
 * save() writes the source unchanged to the edit setting's destination (no effects are applied)
 * and reports that path to the save listener, from a worker thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class PLShortVideoEditor {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onPlaybackEnd;

    private PLVideoEditSetting editSetting;
    private PLVideoEncodeSetting encodeSetting;
    private PLVideoPlayerListener playerListener;
    private PLVideoSaveListener saveListener;
    private VideoFileWriter saving;
    private boolean loop;

    private long durationMs;
    private long positionMs;
    private long playingSince;
    private boolean playing;

    public PLShortVideoEditor(GLSurfaceView surfaceView) {
    }

    public void setVideoEncodeSetting(PLVideoEncodeSetting setting) {
        this.encodeSetting = setting;
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
        this.editSetting = setting;
        this.durationMs = readDurationMs(setting.getSourceFilepath());
        this.positionMs = 0;
    }

    public void setPlaybackLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVideoPlayerListener(PLVideoPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        this.saveListener = listener;
    }

    public void startPlayback(PLVideoFilterListener filterListener) {
        if (positionMs >= durationMs) {
            positionMs = 0;
        }
        play();
    }

    public void resumePlayback() {
        play();
    }

    public void pausePlayback() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stopPlayback() {
        playing = false;
        positionMs = 0;
        handler.removeCallbacks(completion);
    }

    public void seekTo(int timeMs) {
        positionMs = Math.max(0, Math.min(timeMs, durationMs));
        if (playing) {
            play();
        }
    }

    public long getDurationMs() {
        return durationMs;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return (int) positionMs;
        }
        long now = positionMs + SystemClock.uptimeMillis() - playingSince;
        return (int) Math.min(now, durationMs);
    }

    public void save(PLVideoFilterListener filterListener) {
        if (editSetting == null) {
            if (saveListener != null) {
                saveListener.onSaveVideoFailed(VideoFileWriter.ERROR_INVALID_ARG);
            }
            return;
        }
        saving = VideoFileWriter.start(editSetting.getSourceFilepath(), editSetting.getDestFilepath(), saveListener);
    }

    public void cancelSave() {
        if (saving != null) {
            saving.cancel();
            saving = null;
        }
    }

    private void play() {
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, durationMs - positionMs);
    }

    private void onPlaybackEnd() {
        if (loop && durationMs > 0) {
            positionMs = 0;
            play();
            return;
        }
        playing = false;
        positionMs = durationMs;
        if (playerListener != null) {
            playerListener.onCompletion();
        }
    }

    private static long readDurationMs(String path) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
