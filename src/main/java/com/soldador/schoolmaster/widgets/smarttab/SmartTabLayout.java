package com.soldador.schoolmaster.widgets.smarttab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager: one tab per page (made by the TabProvider, or a plain title text),
 * tapping a tab shows its page, the tab of the current page is selected, and the row scrolls to
 * keep it in sight. Tabs share the width evenly while they fit. An underline under the current tab
 * is drawn only after setDrawIndicator(true).
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Makes the view of the tab at position; container is the tab row, not to be attached to.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    private static final int INDICATOR_COLOR = Color.parseColor("#FF38485C");

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private TabProvider mTabProvider;
    private final ViewPager.OnPageChangeListener mPageListener = new PageListener();

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Must be set before setViewPager, which makes the tabs.
     */
    public void setCustomTabView(TabProvider provider) {
        mTabProvider = provider;
    }

    public void setDrawIndicator(boolean drawIndicator) {
        mTabStrip.mDrawIndicator = drawIndicator;
        mTabStrip.invalidate();
    }

    /**
     * Makes one tab per page of the pager's current adapter. A null pager leaves the row empty.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        populateTabs(viewPager.getAdapter());
        int current = viewPager.getCurrentItem();
        mTabStrip.onScrolled(current, 0f);
        selectTab(current);
    }

    private void populateTabs(PagerAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = mTabProvider != null
                    ? mTabProvider.createTabView(mTabStrip, i, adapter)
                    : createDefaultTab(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private TextView createDefaultTab(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int padding = dp(12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(title);
        return textView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        View tab = mTabStrip.getChildAt(position);
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        // keeps the current tab in the middle of the row when the row scrolls
        scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The row of tabs; draws the underline between the current tab and the next one while the
     * pager is dragged.
     */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorThickness;
        private final int mIndicatorWidth;
        private boolean mDrawIndicator;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorPaint.setColor(INDICATOR_COLOR);
            mIndicatorThickness = dp(2);
            mIndicatorWidth = dp(20);
        }

        void onScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!mDrawIndicator || mPosition < 0 || mPosition >= getChildCount()) {
                return;
            }
            View tab = getChildAt(mPosition);
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            if (mOffset > 0 && mPosition + 1 < getChildCount()) {
                View next = getChildAt(mPosition + 1);
                float nextCenter = (next.getLeft() + next.getRight()) / 2f;
                center += (nextCenter - center) * mOffset;
            }
            float bottom = getHeight();
            canvas.drawRect(center - mIndicatorWidth / 2f, bottom - mIndicatorThickness,
                    center + mIndicatorWidth / 2f, bottom, mIndicatorPaint);
        }
    }
}
