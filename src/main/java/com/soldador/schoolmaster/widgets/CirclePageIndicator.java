/*
 * Draws one dot per page of a ViewPager and fills the dot of the current page. setViewPager adds
 * this view as the pager's page listener and reads the pager's current item. After that,
 * onPageSelected updates mCurrentPage and redraws. The dot count comes from the pager's adapter on
 * every measure and draw, so it is 0 with no pager or no adapter. The row is measured to fit the
 * dots plus padding and is drawn centered.
 */
package com.soldador.schoolmaster.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int PAGE_COLOR = Color.parseColor("#FFD8D8D8");
    private static final int FILL_COLOR = Color.parseColor("#FF1C9FFF");

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are set in dp and turned into pixels here; at a density of 2 the radius
        // is 6 px and the gap 12 px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(PAGE_COLOR);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(FILL_COLOR);
    }

    /**
     * Follows the pager's pages from now on; the pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again returns early, so the listener is never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            mCurrentPage = viewPager.getCurrentItem();
        }
        // A layout request is needed because the dot count, and with it the measured width, may
        // change with the new pager.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For 4 pages with a 6 px radius and 12 px gap: 4*12 + 3*12 = 84 px plus padding; 0 pages
        // gives padding only, since the gap count is clamped at 0.
        int width = (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The row is centered in the content area; a row wider than that area starts left of the
        // padding.
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected page moves the fill, and scroll offsets are ignored, so the fill jumps
        // rather than slides.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
