/*
 * Keeps a LinearLayout of equally weighted FrameLayout tabs inside the scroll view and listens to
 * the bound ViewPager. Page callbacks update currentTab and currentOffset, scroll the row toward
 * the tab under way and invalidate. onDraw then places the line under that tab's title, sliding it
 * toward the next title by the offset. Tab clicks go the other way: they set the pager's item, and
 * the change comes back through these callbacks.
 */
package com.soldador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of text tabs over a ViewPager with a line under the current tab. Tapping a tab shows its
 * page, and swiping the pager moves the line; the tabs share the width equally and the row scrolls
 * to keep the current tab in view. Screens style the tabs through getTabView / getTitleView.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int INDICATOR_COLOR = Color.parseColor("#1C9FFF");
    private static final int TEXT_COLOR = Color.parseColor("#D9000000");

    /**
     * The scroll view's only child; tab i is child i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;
    private ViewPager viewPager;
    /**
     * Set by whichever page callback came last. During a drag it is the page on the left, with
     * currentOffset from 0 to 1 toward the next page.
     */
    private int currentTab;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least this view's width, so the weights split the visible
        // width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs, since the line is painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    /**
     * One tab per title, in page order; the pager's adapter must already be set with as many pages.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Detaches from a previously bound pager so that its swipes no longer move this row.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Zero width with weight 1 gives every tab the same share, whatever the length of its
            // title.
            tabsContainer.addView(createTab(i, titles[i]),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's current page, because adding the listener does not report the
        // page already showing.
        currentTab = viewPager.getCurrentItem();
        currentOffset = 0;
        invalidate();
    }

    private View createTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextColor(TEXT_COLOR);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setSingleLine();
        tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        tab.setOnClickListener(v -> {
            // Tapping the tab already shown does nothing; any other tap lets the pager scroll, and
            // its callbacks move the line.
            if (viewPager != null && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * The whole tab at position (the view that takes the click and the background).
     */
    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * The title text of the tab at position.
     */
    public TextView getTitleView(int position) {
        // Relies on the layout from createTab, where the title is the first child of each tab's
        // FrameLayout.
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        scrollToTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        scrollToTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Centres the point currentOffset of the way into the tab. In a 200-wide view with
        // 100-wide tabs, tab 2 (left 200) at offset 0.5 gives 200 + 50 - 50 = 200. Targets below 0
        // near the first tabs are clamped to 0.
        int target = tab.getLeft() + (int) (currentOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        TextView title = getTitleView(currentTab);
        // The line spans the title text, not the whole tab, measured in container coordinates.
        float left = tab.getLeft() + title.getLeft();
        float right = tab.getLeft() + title.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // At offset 0, or on the last tab, the line stays under the current title.
        if (next != null && currentOffset > 0) {
            TextView nextTitle = getTitleView(currentTab + 1);
            // Linear interpolation: at offset 0.25, each edge moves a quarter of the way to the
            // matching edge of the next title.
            left += currentOffset * (next.getLeft() + nextTitle.getLeft() - left);
            right += currentOffset * (next.getLeft() + nextTitle.getRight() - right);
        }
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }
}
