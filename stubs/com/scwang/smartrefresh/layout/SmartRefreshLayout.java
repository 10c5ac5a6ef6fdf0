/*
 * Stand-in for SmartRefreshLayout v1 (not served by Maven Central): a layout around one content
 * view with a header above it and a footer below it. Pulling the content down past the header's
 * height and releasing starts a refresh (OnRefreshListener.onRefresh); pulling it up past the
 * footer's height starts a load-more (OnRefreshLoadmoreListener.onLoadmore), unless no more data
 * was signalled. The header and footer stay open until finishRefresh / finishLoadmore.
 *
 * The header and footer are the children that implement RefreshHeader / RefreshFooter; the first
 * other child is the content. A missing header is a ClassicsHeader; a missing footer comes from
 * the app-wide footer creator, else is a ClassicsFooter. Both are added when the layout is
 * attached to a window.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Tracks each gesture through a small state machine: startPull picks pull-down or pull-up once the
 * finger passes the touch slop, onTouchEvent turns finger travel into mSpinner, which moveSpinner
 * applies as one shared vertical shift to content, header and footer, and release decides whether
 * to start a refresh or load-more or snap back. A started refresh or load-more holds the spinner
 * at the header's or footer's height until the matching finish call animates it back to 0. The
 * header and footer are looked up again on inflate, attach and every measure, and a slot that is
 * already filled is never replaced.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;

    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadmoreListener mLoadmoreListener;
    private boolean mLoadmoreFinished;

    private final int mTouchSlop;
    private int mState = STATE_NONE;
    private float mDownY;
    private int mSpinner;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** App-wide: the footer of every layout that declares none, made when it is attached. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Handles both refresh and load-more; pulling up is possible only with this listener set. */
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    /** True: there is no more data; the footer says so and pulling up loads nothing. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mFooter != null) {
            mFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    /** Allows loading more again after setLoadmoreFinished(true). */
    public SmartRefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.onFinish(this);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.onFinish(this);
            animateSpinner(0);
        }
        return this;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findParts();
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = sFooterCreater != null
                    ? sFooterCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            mFooter.setLoadmoreFinished(mLoadmoreFinished);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mHeader == null) mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (mFooter == null) mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = mContent.getMeasuredWidth();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = mContent.getMeasuredHeight();
            }
        }
        int edgeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) {
            mHeader.getView().measure(edgeWidth, edgeHeight);
        }
        if (mFooter != null) {
            mFooter.getView().measure(edgeWidth, edgeHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(0, -header.getMeasuredHeight(), header.getMeasuredWidth(), 0);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(0, height, footer.getMeasuredWidth(), height + footer.getMeasuredHeight());
        }
        moveSpinner(mSpinner);
    }

    // ---- pulling ----

    private boolean canPullDown() {
        return isEnabled() && mRefreshListener != null && mHeader != null
                && (mContent == null || !mContent.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return isEnabled() && mLoadmoreListener != null && mFooter != null
                && (mContent == null || !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - mDownY);
            default:
                return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mState != STATE_PULL_DOWN && mState != STATE_PULL_UP && !startPull(dy)) {
                    return true;
                }
                // The content follows half the finger's travel, linearly and with no upper limit.
                // The library's layout instead damps the pull more strongly once it passes the
                // header's height and caps how far it can go.
                int offset = (int) (dy * DRAG_RATE);
                if (mState == STATE_PULL_DOWN) {
                    moveSpinner(Math.max(0, offset));
                    mHeader.onPulling(mSpinner / (float) Math.max(1, mHeader.getView().getHeight()));
                } else {
                    moveSpinner(Math.min(0, offset));
                    mFooter.onPulling(-mSpinner / (float) Math.max(1, mFooter.getView().getHeight()));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private boolean startPull(float dy) {
        if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
            return true;
        }
        if (mState != STATE_NONE) {
            return false;
        }
        if (dy > mTouchSlop && canPullDown()) {
            mState = STATE_PULL_DOWN;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mState = STATE_PULL_UP;
        } else {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void release() {
        if (mState == STATE_PULL_DOWN) {
            int headerHeight = mHeader.getView().getHeight();
            if (mSpinner >= headerHeight && headerHeight > 0) {
                mState = STATE_REFRESHING;
                animateSpinner(headerHeight);
                mHeader.onStart(this);
                mRefreshListener.onRefresh(this);
            } else {
                mState = STATE_NONE;
                animateSpinner(0);
            }
        } else if (mState == STATE_PULL_UP) {
            int footerHeight = mFooter.getView().getHeight();
            if (-mSpinner >= footerHeight && footerHeight > 0 && !mLoadmoreFinished) {
                mState = STATE_LOADING;
                animateSpinner(-footerHeight);
                mFooter.onStart(this);
                mLoadmoreListener.onLoadmore(this);
            } else {
                mState = STATE_NONE;
                animateSpinner(0);
            }
        }
    }

    /** Shifts content, header and footer by the pulled distance (down positive). */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) mContent.setTranslationY(spinner);
        if (mHeader != null) mHeader.getView().setTranslationY(spinner);
        if (mFooter != null) mFooter.getView().setTranslationY(spinner);
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
