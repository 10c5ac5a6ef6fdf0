// Stand-in for CalendarView (com.haibin:calendarview, not served by Maven Central): what the month
// and week views share: the days they show, the cell size and the paints their subclasses draw
// with, and taps on a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    CalendarView mParent;
    /** The days shown, seven a row, Sunday first. */
    final List<Calendar> mItems = new ArrayList<>();

    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of the day text, from the top of its cell. */
    protected float mTextBaseLine;

    /**
     * The paint colors below are fixed in this stub, while in the library they come from the
     * CalendarView's color attributes.
     */
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    BaseView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemHeight = (int) dp(56);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(textSize);
        }
        mCurMonthTextPaint.setColor(0xFF333333);
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mSchemeTextPaint.setColor(0xFF333333);
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(Color.RED);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.WHITE);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
    }

    /** Called before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setItemHeight(int height) {
        mItemHeight = height;
    }

    int rows() {
        return (mItems.size() + 6) / 7;
    }

    /** Sizes the cells to the view and puts the text baseline in the middle of a cell. */
    void prepare() {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
        onPreviewHook();
    }

    boolean isSelected(Calendar calendar) {
        return mParent != null && calendar.isSameDay(mParent.selected());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows() * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap within the touch slop picks a day here; unlike the library, this stub
                // reports no long press on a day.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
                        && mItemWidth > 0 && mParent != null) {
                    int col = Math.min(6, (int) (event.getX() / mItemWidth));
                    int index = (int) (event.getY() / mItemHeight) * 7 + col;
                    if (index >= 0 && index < mItems.size()) {
                        mParent.onDayClicked(mItems.get(index));
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
