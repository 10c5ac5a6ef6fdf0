package com.soldador.teacherapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * 首页外层滚动视图：头部（欢迎语、功能入口、轮播）先滚出屏幕，之后由当前页的内部列表接着滚动。
 * The current inner scrollable comes from {@link CurrentScrollableContainer}; scroll changes are
 * reported to {@link OnScrollListener} so the caller can switch pull-to-refresh on and off.
 */
public class HeaderScrollView extends NestedScrollView {

    /**
     * Supplies the scrollable view of the page shown below the header, or null when there is none.
     */
    public interface CurrentScrollableContainer {
        View getScrollableView();
    }

    public interface OnScrollListener {
        void onScroll(int scrollY, int oldScrollY);
    }

    private CurrentScrollableContainer mScrollableContainer;
    private OnScrollListener mOnScrollListener;

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentScrollableContainer(CurrentScrollableContainer container) {
        mScrollableContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * True while some of the header is still on screen, i.e. the outer view can scroll further down.
     */
    public boolean isHeaderShowing() {
        return canScrollVertically(1);
    }

    /**
     * The last view of the content (the class pager) is given this view's own height, so once the
     * header has scrolled away the page fills the screen. Inside a scroll view a match_parent pager
     * would otherwise be measured with no height at all.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        if (content.getChildCount() == 0) {
            return;
        }
        View page = content.getChildAt(content.getChildCount() - 1);
        ViewGroup.LayoutParams params = page.getLayoutParams();
        int pageHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (pageHeight > 0 && params != null && params.height != pageHeight) {
            params.height = pageHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t, oldt);
        }
    }

    /**
     * An upward swipe inside the current page first scrolls the header away; only when the header
     * is gone does the page's own list scroll. A downward swipe is left to the list until it is at
     * its top, after which the unconsumed part reaches this view through onNestedScroll.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && isInCurrentContainer(target) && isHeaderShowing()) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (velocityY > 0 && isInCurrentContainer(target) && isHeaderShowing()) {
            fling((int) velocityY);
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    /**
     * With no container given, every nested child counts as the current page.
     */
    private boolean isInCurrentContainer(View target) {
        View container = mScrollableContainer == null ? null : mScrollableContainer.getScrollableView();
        if (container == null) {
            return true;
        }
        View view = target;
        while (view != null && view != this) {
            if (view == container) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
