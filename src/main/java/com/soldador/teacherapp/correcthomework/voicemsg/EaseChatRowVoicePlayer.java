package com.soldador.teacherapp.correcthomework.voicemsg;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.soldador.teacher.base.utils.LogUtil;
import com.solvadex.utils.LOGGER;

/**
 * Plays one voice comment at a time (a local file path or a URL) for the whole app. Starting a new
 * voice or calling stop ends the current one, and the current one's completion listener is told
 * in every case (finished, stopped, replaced or failed), so the row or bubble that started it can
 * put back its idle look. Call it from the main thread.
 */
public class EaseChatRowVoicePlayer {
    private static EaseChatRowVoicePlayer instance;

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * Identifies what is playing (the id given to play, else the voice's path or URL). Null when
     * idle.
     */
    private String playingId;

    public static EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    private EaseChatRowVoicePlayer() {
    }

    /**
     * True from play until the voice ends, fails or is stopped, including while a URL is still
     * being prepared.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public String getCurrentPlayingId() {
        return playingId;
    }

    public void play(String voicePath, MediaPlayer.OnCompletionListener listener) {
        play(voicePath, voicePath, listener);
    }

    /**
     * Stops whatever plays and starts voicePath, prepared asynchronously so a URL doesn't block.
     * A voice that can't be opened ends at once through the listener.
     */
    public void play(String playId, String voicePath, MediaPlayer.OnCompletionListener listener) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingId = playId;
        onCompletionListener = listener;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    finish();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.w("EaseChatRowVoicePlayer error " + what + "/" + extra + " " + playingId);
                if (mp == mediaPlayer) {
                    finish();
                }
                return true;
            }
        });
        try {
            player.setDataSource(voicePath);
            player.prepareAsync();
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
            finish();
        }
    }

    /**
     * Ends the current voice, if any, and tells its listener.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
        finish();
    }

    /**
     * Releases the player and clears the state before calling the listener, so a listener that
     * starts another voice starts from idle.
     */
    private void finish() {
        MediaPlayer player = mediaPlayer;
        MediaPlayer.OnCompletionListener listener = onCompletionListener;
        mediaPlayer = null;
        onCompletionListener = null;
        playingId = null;
        if (player != null) {
            player.release();
        }
        if (listener != null) {
            listener.onCompletion(player);
        }
    }
}
