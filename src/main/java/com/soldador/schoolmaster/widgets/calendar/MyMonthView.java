/*
 * Paints each day cell of the month grid. onPreviewHook sizes the selection circle before any cell
 * is painted. Each cell then gets a filled circle if selected, small dots below centre for its
 * scheme string, and its day number. The scheme is tested only for the characters 0, 1 and 2: 0
 * alone gives one dot, 1 or 2 without 0 gives one dot, and 0 together with 1 or 2 gives two dots
 * side by side. mSchemePaint is shared by both draw paths, so each path sets its style and colour
 * before drawing.
 */
package com.soldador.schoolmaster.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.orhanobut.logger.Logger;

public class MyMonthView extends MonthView {

    /**
     * Selection circle radius, recomputed in onPreviewHook from the cell size.
     */
    private int mRadius;
    private String[] colors = new String[]{"#FF4D5AFA","#FFC4CBD8","#75C82B","#F5A623","#FF4D5AFA"};
    /**
     * Dot radius of 2 dp converted to pixels and truncated, e.g. 6 px at density 3.
     */
    private int dotRadius = (int)(getResources().getDisplayMetrics().density * 2);

    public MyMonthView(Context context) {
        super(context);
    }

    /**
     * Scheme:
     * 1 暑假
     * 2 寒假
     * 0 补课日
     */
    @Override
    protected void onPreviewHook() {
        // 11/32 of the smaller cell side, using integer division: a 100x80 cell gives 80*11/32 =
        // 27.
        mRadius = Math.min(mItemWidth, mItemHeight) * 11 / 32;
        mCurDayTextPaint.setColor(Color.parseColor("#FF4D5AFA"));
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        mSelectedPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        String scheme = calendar.getScheme();
        // A null or blank scheme draws only the circle; a non-blank scheme with none of 0, 1 or 2
        // also draws no dot.
        if(scheme !=null && scheme.trim().length() != 0){
            mSchemePaint.setStyle(Paint.Style.FILL);
            // White dots keep the markers visible on the filled selection circle.
            mSchemePaint.setColor(Color.WHITE);
            if(scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2")){//补课日
                // The dot centre sits dotRadius*2 above the circle's lower edge: with mRadius 27
                // and dotRadius 6 it is at cy+15, so the dot ends at cy+21, inside the circle.
                canvas.drawCircle(cx, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }else if((scheme.contains("1") || scheme.contains("2")) && !scheme.contains("0")){
                canvas.drawCircle(cx, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }else if((scheme.contains("1") || scheme.contains("2")) && scheme.contains("0")){
                // The two dots are centred dotRadius+2 to each side of cx, which leaves a 4 px gap
                // between their edges.
                canvas.drawCircle(cx - dotRadius - 2, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
                canvas.drawCircle(cx + dotRadius + 2, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }
        }
        return false;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSchemePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        String scheme = calendar.getScheme();
        Logger.e("==="+scheme);
        if(scheme !=null && scheme.trim().length() != 0){
            mSchemePaint.setStyle(Paint.Style.FILL);
            // Unselected cells are coloured by case: colors[1] for 0 only, colors[0] for 1 or 2
            // only, and colors[0] on the left with colors[1] on the right when both appear.
            if(scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2")){//补课日
                mSchemePaint.setColor(Color.parseColor(colors[1]));
                canvas.drawCircle(cx, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }else if((scheme.contains("1") || scheme.contains("2")) && !scheme.contains("0")){
                mSchemePaint.setColor(Color.parseColor(colors[0]));
                canvas.drawCircle(cx, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }else if((scheme.contains("1") || scheme.contains("2")) && scheme.contains("0")){
                mSchemePaint.setColor(Color.parseColor(colors[0]));
                canvas.drawCircle(cx - dotRadius - 2, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
                mSchemePaint.setColor(Color.parseColor(colors[1]));
                canvas.drawCircle(cx + dotRadius + 2, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }
        }

    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // mTextBaseLine is an offset from the row top y, so adding y places the text in this row.
        float baselineY =y+mTextBaseLine;
        // Paint priority is selected, then today (recoloured in onPreviewHook), then in-month,
        // then other-month; days without a scheme use mCurMonthTextPaint where scheme days use
        // mSchemeTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }


}
