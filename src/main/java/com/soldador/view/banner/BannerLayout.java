/*
 * Wraps a horizontal RecyclerView with a PagerSnapHelper so each swipe settles on one item.
 * currentIndex tracks the item at rest; the scroll listener updates it when scrolling stops, and
 * setAdapter resets it. Auto-play runs on a main-looper Handler. schedule removes any pending step
 * and posts playNext once, and only while autoPlaying is set and the view is attached. playNext
 * ends by calling schedule again, so at most one step is pending at a time. A touch makes steps
 * skip until the finger lifts, which restarts the delay; detaching removes the pending step.
 */
package com.soldador.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soldador.teacherapp.main.bean.BannerList;

/**
 * A horizontal banner: the adapter's items side by side, one centred at a time (neighbours peek in
 * when items are narrower than the banner). With auto-playing on, it moves to the next item every
 * few seconds and wraps to the first after the last; a touch pauses it until the finger lifts.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onBannerItemClick(BannerList.Banner banner);
    }

    /**
     * Time each item stays before the next one, in milliseconds.
     */
    private static final long AUTO_PLAY_INTERVAL = 4000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlaying;
    private boolean touching;
    private int currentIndex;

    /**
     * With zero or one item, or while a finger is down, the step moves nothing but still
     * reschedules itself. Wrapping to index 0 jumps with scrollToPosition instead of
     * smooth-scrolling back across every item; with 5 items, index 4 becomes (4+1)%5 = 0.
     */
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1 && !touching) {
                currentIndex = (currentIndex + 1) % count;
                if (currentIndex == 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(currentIndex);
                }
            }
            schedule();
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION) {
                        // Takes the middle of the visible range, so with peeking neighbours first
                        // 2 and last 4 give 3. When one item fills the banner, first equals last.
                        currentIndex = first == last ? first : (first + last) / 2;
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        // The next auto-play step after a new adapter therefore goes to item 1.
        currentIndex = 0;
    }

    /**
     * Starts or stops moving through the items by itself.
     */
    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        handler.removeCallbacks(playNext);
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(playNext);
        // Before attachment nothing is posted; onAttachedToWindow calls schedule again, so
        // auto-play turned on early starts once the view is on screen.
        if (autoPlaying && isAttachedToWindow()) {
            handler.postDelayed(playNext, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Watching touches in dispatchTouchEvent sees them even when the RecyclerView consumes
        // them. The event is always passed on to super, so swiping still works.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending step on detach stops the handler from scrolling a banner that is no
        // longer on screen. onAttachedToWindow posts the step again.
        handler.removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
