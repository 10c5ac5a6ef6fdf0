/*
 * Stand-in for the Polyv SDK demo's MediaController (the demo ships as source with the SDK, in no
 * served artifact): the playback panel laid over a Polyv video view. It shows play/pause, the
 * position on a seek bar, a picture-ratio button, a full-screen (board) button, a back arrow and,
 * in the lesson node (DIY) mode, a catalogue button that opens the playlist beside the video. It
 * also counts how long the video has actually been playing. Playback itself is the SDK's
 * PolyvVideoView.
 */
package com.easefun.polyvsdk.demo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkBaseMediaController;
import com.easefun.polyvsdk.ijk.PolyvPlayerScreenRatio;
import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.soldador.teacherapp.R;

import java.util.Locale;

public class MediaController extends IjkBaseMediaController {

    /** The panel hides itself after this long without use. */
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final long TICK_MS = 1000;
    private static final int SEEK_MAX = 1000;
    /** The picture-ratio button steps through these video layouts. */
    private static final int[] RATIOS = {
            PolyvPlayerScreenRatio.AR_ASPECT_FIT_PARENT,
            PolyvPlayerScreenRatio.AR_ASPECT_FILL_PARENT,
            PolyvPlayerScreenRatio.AR_16_9_FIT_PARENT,
            PolyvPlayerScreenRatio.AR_4_3_FIT_PARENT
    };

    /** Board (full-screen) button: onPortrait when pressed in portrait, onLandscape otherwise. */
    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    /** The picture-ratio button chose a new video layout. */
    public interface OnVideoChangeListener {
        void onVideoChange(int layout);
    }

    /** The user moved the position, so anything shown for the old position (subtitles) is stale. */
    public interface OnResetViewListener {
        void onReset();
    }

    /** The user started playback from the panel, so later videos may start at once. */
    public interface OnUpdateStartNow {
        void onUpdate(boolean isCompleted);
    }

    /** The catalogue opened; the listener hands the lists to {@link #setAdapter}. */
    public interface MyListClickListener {
        void onListClick(ExpandableListView exListview);
    }

    /** Taps in the panel's playlist. */
    public interface ExListViewClick {
        void onMyListViewCLick(AdapterView<?> parent, View view, int position, long id, ExpandableListView exele, Button btn_shilu);

        void onGroupClick(int parentPosition, ExpandableListView exele);

        void onChildItemClick(int parentPos, int childPos);

        void onGroupExpandListener(int groupPosition, ExpandableListView exele);
    }

    private final boolean alwaysShow;
    private final int isDIY;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PolyvVideoView ijkVideoView;
    private IPolyvVideoView mPlayer;
    private boolean showing;
    private boolean dragging;
    private boolean ticking;
    private int ratioIndex;

    /** Milliseconds of actual playback so far; lastTickAt is 0 while not playing. */
    private long totalWatchedDuration;
    private long lastTickAt;

    private final ImageView video_back;
    private final ImageButton btn_play;
    private final ImageButton btn_boardChange;
    private final Button btn_catalogue;
    private final TextView tv_current;
    private final TextView tv_total;
    private final SeekBar seekBar;
    private final View listPanel;
    private final ListView importantList;
    private final ExpandableListView exListView;

    private OnBoardChangeListener onBoardChangeListener;
    private OnVideoChangeListener onVideoChangeListener;
    private OnResetViewListener onResetViewListener;
    private OnUpdateStartNow onUpdateStartNow;
    private MyListClickListener myListClickListener;
    private ExListViewClick exListViewClick;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            accrue();
            if (showing && !dragging) {
                refreshProgress();
            }
            refreshPlayButton();
            handler.postDelayed(this, TICK_MS);
        }
    };

    private final View.OnClickListener mBoardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onBoardChangeListener == null) {
                return;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                onBoardChangeListener.onPortrait();
            } else {
                onBoardChangeListener.onLandscape();
            }
        }
    };

    /**
     * @param alwaysShow true keeps the panel up until hidden explicitly; false hides it after a
     *                   few seconds without use
     * @param isDIY      1 for the lesson node mode, the only one whose catalogue button is shown
     */
    public MediaController(Context context, boolean alwaysShow, int isDIY) {
        super(context);
        this.alwaysShow = alwaysShow;
        this.isDIY = isDIY;
        LayoutInflater.from(context).inflate(R.layout.polyv_media_controller, this, true);
        video_back = findViewById(R.id.polyv_mc_back);
        btn_play = findViewById(R.id.polyv_mc_play);
        btn_boardChange = findViewById(R.id.polyv_mc_board);
        btn_catalogue = findViewById(R.id.polyv_mc_catalogue);
        tv_current = findViewById(R.id.polyv_mc_current);
        tv_total = findViewById(R.id.polyv_mc_total);
        seekBar = findViewById(R.id.polyv_mc_seek);
        listPanel = findViewById(R.id.polyv_mc_list_panel);
        importantList = findViewById(R.id.polyv_mc_important_list);
        exListView = findViewById(R.id.expandablelistview);
        seekBar.setMax(SEEK_MAX);

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    startPlayer();
                    if (onUpdateStartNow != null) {
                        onUpdateStartNow.onUpdate(true);
                    }
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        btn_boardChange.setOnClickListener(mBoardListener);
        findViewById(R.id.polyv_mc_ratio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioIndex = (ratioIndex + 1) % RATIOS.length;
                int layout = RATIOS[ratioIndex];
                if (onVideoChangeListener != null) {
                    onVideoChangeListener.onVideoChange(layout);
                } else if (ijkVideoView != null) {
                    ijkVideoView.setVideoLayout(layout);
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        btn_catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPanel.getVisibility() == View.VISIBLE) {
                    listPanel.setVisibility(View.GONE);
                    show(DEFAULT_TIMEOUT);
                } else {
                    // The panel stays up while the list is open.
                    handler.removeCallbacks(hideRunnable);
                    listPanel.setVisibility(View.VISIBLE);
                    if (myListClickListener != null) {
                        myListClickListener.onListClick(exListView);
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    tv_current.setText(formatTime((long) mPlayer.getDuration() * progress / SEEK_MAX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (mPlayer != null) {
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * bar.getProgress() / SEEK_MAX));
                }
                if (onResetViewListener != null) {
                    onResetViewListener.onReset();
                }
                show(DEFAULT_TIMEOUT);
            }
        });

        importantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (exListViewClick != null) {
                    exListViewClick.onMyListViewCLick(parent, view, position, id, exListView, btn_catalogue);
                }
            }
        });
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (exListViewClick != null) {
                    exListViewClick.onGroupClick(groupPosition, exListView);
                }
                return false;
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (exListViewClick != null) {
                    exListViewClick.onChildItemClick(groupPosition, childPosition);
                }
                return false;
            }
        });
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (exListViewClick != null) {
                    exListViewClick.onGroupExpandListener(groupPosition, exListView);
                }
            }
        });

        setVisibility(View.GONE);
    }

    /** The video view whose picture layout the ratio button changes when no listener is set. */
    public void setIjkVideoView(PolyvVideoView videoView) {
        this.ijkVideoView = videoView;
        if (mPlayer == null) {
            setMediaPlayer((IPolyvVideoView) videoView);
        }
    }

    @Override
    public void setMediaPlayer(IPolyvVideoView player) {
        super.setMediaPlayer(player);
        this.mPlayer = player;
        if (player != null && !ticking) {
            ticking = true;
            handler.post(ticker);
        }
    }

    public IPolyvVideoView getmPlayer() {
        return mPlayer;
    }

    /** Lays the panel over the anchor, in the anchor's parent, unless it is already placed. */
    @Override
    public void setAnchorView(View view) {
        if (view != null && getParent() == null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the panel; a timeout of 0 (or alwaysShow) keeps it up until hide(). */
    @Override
    public void show(int timeout) {
        if (!showing) {
            showing = true;
            setVisibility(View.VISIBLE);
        }
        refreshProgress();
        refreshPlayButton();
        handler.removeCallbacks(hideRunnable);
        if (!alwaysShow && timeout > 0 && listPanel.getVisibility() != View.VISIBLE) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        handler.removeCallbacks(hideRunnable);
        if (showing) {
            showing = false;
            listPanel.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    public void toggleVisiblity() {
        if (showing) {
            hide();
        } else {
            show(DEFAULT_TIMEOUT);
        }
    }

    public void pausePlayer() {
        if (mPlayer == null) {
            return;
        }
        accrue();
        mPlayer.pause();
        lastTickAt = 0;
        refreshPlayButton();
    }

    public void startPlayer() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.start();
        lastTickAt = SystemClock.elapsedRealtime();
        refreshPlayButton();
    }

    /** Milliseconds the video has been playing since this panel was created. */
    public long getTotalWatchedDuration() {
        accrue();
        return totalWatchedDuration;
    }

    /** Shows the position at the end, as when playback completes. */
    public void setProgressMax() {
        seekBar.setProgress(SEEK_MAX);
        if (mPlayer != null) {
            tv_current.setText(formatTime(mPlayer.getDuration()));
        }
    }

    /** Stops the position updates and the pending auto-hide, when the page goes away. */
    public void removeHandler() {
        accrue();
        ticking = false;
        handler.removeCallbacks(ticker);
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Shows or hides the catalogue button. It exists only in the lesson node mode (isDIY 1), so
     * other modes keep it hidden.
     */
    public void setCatalogueVisibility(int visibility) {
        btn_catalogue.setVisibility(isDIY == 1 ? visibility : View.GONE);
        if (visibility != View.VISIBLE) {
            listPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the playlist to the catalogue: the groups, the key points above them (hidden when
     * there are none) and the group to open (-1 for none).
     */
    public void setAdapter(ExpandableListAdapter adapter, ListAdapter importantAdapter, int expandPos) {
        if (adapter != null) {
            exListView.setAdapter(adapter);
            if (expandPos >= 0 && expandPos < adapter.getGroupCount()) {
                exListView.expandGroup(expandPos);
            }
        }
        if (importantAdapter != null && importantAdapter.getCount() > 0) {
            importantList.setAdapter(importantAdapter);
            importantList.setVisibility(View.VISIBLE);
        } else {
            importantList.setVisibility(View.GONE);
        }
    }

    public void setExListViewClick(ExListViewClick exListViewClick) {
        this.exListViewClick = exListViewClick;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        this.onBoardChangeListener = listener;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        this.onVideoChangeListener = listener;
    }

    public void setOnResetViewListener(OnResetViewListener listener) {
        this.onResetViewListener = listener;
    }

    public void setOnUpdateStartNow(OnUpdateStartNow listener) {
        this.onUpdateStartNow = listener;
    }

    public void setOnListClickListener(MyListClickListener listener) {
        this.myListClickListener = listener;
    }

    public View getBtn_boardChange() {
        return btn_boardChange;
    }

    public View getVideo_back() {
        return video_back;
    }

    /** Turns the board: the same action as the full-screen button. */
    public View.OnClickListener getmBoardListener() {
        return mBoardListener;
    }

    /** Adds the time since the last check to the watched total if the video was playing. */
    private void accrue() {
        long now = SystemClock.elapsedRealtime();
        if (lastTickAt > 0) {
            totalWatchedDuration += now - lastTickAt;
        }
        lastTickAt = (mPlayer != null && mPlayer.isPlaying()) ? now : 0;
    }

    private void refreshProgress() {
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) position * SEEK_MAX / duration));
        }
        tv_current.setText(formatTime(position));
        tv_total.setText(formatTime(duration));
    }

    private void refreshPlayButton() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        btn_play.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** 65 000 ms gives "01:05"; an hour or more adds the hours, as in "1:01:05". */
    static String formatTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
