/*
 * Wraps one shared Android MediaPlayer to play audio from a URL, kept in a static field behind a
 * lazily created singleton. withUrl and withUrlAndPlay both reset the player and begin
 * asynchronous preparation. withUrlAndPlay also starts playback once the source is prepared and
 * reports completion to an optional listener. destroy releases the player, and the next load
 * rebuilds it through createPlay. Player errors are logged, not thrown to callers.
 */
package com.soldador.view.voice.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.view.voice.iface.IPlayerView;
import com.soldador.view.voice.iface.OnPlayerStatusListener;
import com.solvadex.utils.LOGGER;
import com.orhanobut.logger.Logger;

import java.io.IOException;

public class Player implements IPlayerView {
    /**
     * Static, so every call and every callback works on the same MediaPlayer; it is null after
     * destroy until the next load.
     */
    private static MediaPlayer mMediaPlayer;
    private static Player player;

    private Player() {
        createPlay();
    }

    /**
     * Creates the instance on the first call only; the constructor builds the MediaPlayer, so
     * later calls reuse it.
     */
    public static Player getInstance() {
        if (player == null)
            player = new Player();
        return player;
    }

    private void createPlay() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    LogUtil.d("播放错误" + what);
                    // Returning false reports the error as unhandled, so MediaPlayer then calls
                    // the OnCompletionListener, which withUrlAndPlay forwards to its status
                    // listener.
                    return false;
                }
            });
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }

    @Override
    public void withUrl(String url) {
        try {
            if (mMediaPlayer == null) {
                createPlay();
            }
            // reset returns the player to the idle state, the only state that accepts
            // setDataSource.
            mMediaPlayer.reset();
            // Clearing both listeners keeps an auto-start or completion callback left by an
            // earlier withUrlAndPlay off this source; here a later resumePlay starts playback.
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            LogUtil.i("构建播放器withUrl" + url);
        } catch (IllegalArgumentException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        } catch (SecurityException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        } catch (IllegalStateException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        } catch (IOException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }

    public void withUrlAndPlay(String url) {
        withUrlAndPlay(null, url);
    }

    /**
     * After stop this plays from the beginning, since stop seeks to 0.
     */
    public void resumePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void withUrlAndPlay(final OnPlayerStatusListener mOnPlayerStatusListener, String url) {
        try {
            Logger.e("player=url" + url);
            // Null or empty URLs only show a toast and leave the player untouched.
            if (ObjectUtils.isEmpty(url)) {
                ToastUtils.showShort("没有播放资源");
                return;
            }
            if (mMediaPlayer == null) {
                createPlay();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            // Starts playback when preparation finishes; pause swaps this listener out to cancel
            // that auto-start.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Captured per call; a null listener makes completion silent.
                    if (mOnPlayerStatusListener != null) {
                        mOnPlayerStatusListener.onCompletion();
                    }
                }
            });
            LogUtil.i("构建播放器withUrl" + url);
        } catch (IllegalArgumentException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        } catch (SecurityException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        } catch (IllegalStateException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        } catch (IOException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            try {
                // With this listener swapped in, a source still preparing will not auto-start, and
                // the replacement only pauses if the source is already playing.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        LogUtil.i("VoiceControlView=onPrepared==pause");
                        if (player.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                    }
                });
                mMediaPlayer.pause();
            } catch (Exception e) {
                LOGGER.log(e);
            }
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            // Pauses and rewinds without MediaPlayer.stop, so the source stays prepared and
            // resumePlay can restart it; a seekTo failure is ignored.
            pause();
            LogUtil.i("VoiceControlView=stop" + mMediaPlayer);
            try {
                mMediaPlayer.seekTo(0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void destroy() {
        if (mMediaPlayer != null) {
            try {
                // If stop() throws, release() and the null assignment still run.
                mMediaPlayer.stop();
            } catch (Exception e) {
                LOGGER.log("destroy", e);
            }
            // Nulling the field makes resumePlay, pause and stop no-ops and lets the next load
            // create a fresh player; the Player singleton itself is kept.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
