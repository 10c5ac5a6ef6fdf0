package com.renvitix.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvadex.base.log.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Horizontal strip of frames taken from a video, used as a scrubber on the draft page. A line in
 * the middle marks the current time: the start of the video sits on it before any scrolling, and
 * the end when scrolled to the far right. Dragging or flinging the strip reports the time under
 * the line to the listener; scrollToTime moves the strip to follow playback without reporting.
 * Frames are read with MediaMetadataRetriever on a worker thread, as their cells come into view.
 */
public class FrameListView extends FrameLayout {

    public interface OnVideoFrameScrollListener {
        /** @param time milliseconds from the start of the video */
        void onVideoFrameScrollChanged(long time);
    }

    private static final int FRAME_WIDTH_DP = 50;
    /** One frame per second for short videos, at most this many for long ones. */
    private static final int MAX_FRAMES = 30;
    private static final long MIN_FRAME_INTERVAL_MS = 1000;

    private final RecyclerView mRecyclerView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mFrameWidth;

    private ExecutorService mExecutor;
    /** Used on the worker thread only, with the path it was opened on. */
    private MediaMetadataRetriever mFrameRetriever;
    private String mFrameRetrieverPath;
    private String mVideoPath;
    private long mDurationMs;
    private int mFrameCount;
    private Bitmap[] mFrames = new Bitmap[0];
    private boolean[] mLoading = new boolean[0];
    private boolean mUserScrolling;
    private boolean mDestroyed;
    private OnVideoFrameScrollListener mListener;

    public FrameListView(Context context) {
        this(context, null);
    }

    public FrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrameWidth = dp(FRAME_WIDTH_DP);

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(new FrameAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mUserScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mUserScrolling = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mUserScrolling && mListener != null) {
                    mListener.onVideoFrameScrollChanged(getCurrentTime());
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View centerLine = new View(context);
        centerLine.setBackgroundColor(Color.WHITE);
        addView(centerLine, new LayoutParams(dp(2), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnVideoFrameScrollListener(OnVideoFrameScrollListener listener) {
        mListener = listener;
    }

    /**
     * Reads the video's length and lays out one cell per frame interval. A path that can't be
     * read gives an empty strip.
     */
    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        mDurationMs = readDurationMs(videoPath);
        if (mDurationMs <= 0) {
            mFrameCount = 0;
        } else {
            long count = (mDurationMs + MIN_FRAME_INTERVAL_MS - 1) / MIN_FRAME_INTERVAL_MS;
            mFrameCount = (int) Math.max(1, Math.min(MAX_FRAMES, count));
        }
        releaseFrames();
        mFrames = new Bitmap[mFrameCount];
        mLoading = new boolean[mFrameCount];
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Moves the strip so that the given time sits under the middle line. Ignored while the user
     * is dragging or flinging it.
     */
    public void scrollToTime(long timeMs) {
        if (mUserScrolling || mDurationMs <= 0) {
            return;
        }
        long clamped = Math.max(0, Math.min(mDurationMs, timeMs));
        int target = (int) (clamped * totalWidth() / mDurationMs);
        int dx = target - mRecyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            mRecyclerView.scrollBy(dx, 0);
        }
    }

    /** The time under the middle line, in milliseconds. */
    public long getCurrentTime() {
        int total = totalWidth();
        if (total <= 0 || mDurationMs <= 0) {
            return 0;
        }
        long offset = Math.max(0, Math.min(total, mRecyclerView.computeHorizontalScrollOffset()));
        return offset * mDurationMs / total;
    }

    /** Stops frame loading and frees the retriever and the frames. */
    public void destroy() {
        mDestroyed = true;
        mMainHandler.removeCallbacksAndMessages(null);
        if (mExecutor != null) {
            // Released on the worker, after any frame still being read.
            mExecutor.execute(this::releaseRetriever);
            mExecutor.shutdown();
            mExecutor = null;
        }
        releaseFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the width on each side lets the first and last frame reach the middle line.
        mRecyclerView.setPadding(w / 2, 0, w - w / 2, 0);
    }

    private void releaseRetriever() {
        if (mFrameRetriever != null) {
            try {
                mFrameRetriever.release();
            } catch (Exception e) {
                LogUtil.e("FrameListView release: " + e);
            }
            mFrameRetriever = null;
            mFrameRetrieverPath = null;
        }
    }

    private int totalWidth() {
        return mFrameCount * mFrameWidth;
    }

    private void releaseFrames() {
        mFrames = new Bitmap[0];
        mLoading = new boolean[0];
    }

    private long readDurationMs(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            LogUtil.e("FrameListView can't read " + path + ": " + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void loadFrame(final int position, final int height) {
        if (mDestroyed || position >= mLoading.length || mLoading[position]) {
            return;
        }
        mLoading[position] = true;
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        final String path = mVideoPath;
        final Bitmap[] frames = mFrames;
        final long timeUs = (mDurationMs * position / Math.max(1, mFrameCount)) * 1000;
        final int width = mFrameWidth;
        mExecutor.execute(() -> {
            Bitmap frame = null;
            try {
                if (mFrameRetriever == null || !TextUtils.equals(path, mFrameRetrieverPath)) {
                    releaseRetriever();
                    mFrameRetriever = new MediaMetadataRetriever();
                    mFrameRetrieverPath = path;
                    mFrameRetriever.setDataSource(path);
                }
                Bitmap raw = mFrameRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (raw != null) {
                    frame = Bitmap.createScaledBitmap(raw, width, Math.max(1, height), true);
                }
            } catch (RuntimeException e) {
                LogUtil.e("FrameListView frame " + position + ": " + e);
            }
            final Bitmap result = frame;
            mMainHandler.post(() -> {
                // A new video or destroy() in the meantime makes this frame stale.
                if (mDestroyed || frames != mFrames || result == null) {
                    return;
                }
                frames[position] = result;
                mRecyclerView.getAdapter().notifyItemChanged(position);
            });
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.DKGRAY);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(mFrameWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            Bitmap frame = position < mFrames.length ? mFrames[position] : null;
            imageView.setImageBitmap(frame);
            if (frame == null) {
                loadFrame(position, getHeight() > 0 ? getHeight() : mFrameWidth);
            }
        }

        @Override
        public int getItemCount() {
            return mFrameCount;
        }
    }
}
