/*
 * Week-row counterpart of the month cell painter, with the same circle sizing, scheme dots and
 * colours. Because the week view is a single row, every vertical position is measured from the
 * view top with no row offset. Each cell is painted as a filled circle if selected, then dots for
 * the characters 0, 1 and 2 in its scheme string, then its day number. onPreviewHook must run
 * first so that mRadius is set before any dot position is computed from it.
 */
package com.soldador.schoolmaster.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.orhanobut.logger.Logger;

public class MyWeekView extends WeekView {
    private int mRadius;
    private String[] colors = new String[]{"#FF4D5AFA","#FFC4CBD8","#75C82B","#F5A623","#FF4D5AFA"};
    private int dotRadius = (int)(getResources().getDisplayMetrics().density * 2);
    public MyWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // For example, a 120x90 cell gives 90*11/32 = 30 px.
        mRadius = Math.min(mItemWidth, mItemHeight) * 11 / 32;
        mCurDayTextPaint.setColor(Color.parseColor("#FF4D5AFA"));
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // There is no y parameter here: the centre is half the item height below the view top.
        int cy = mItemHeight / 2;

        mSelectedPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        String scheme = calendar.getScheme();
        if(scheme !=null && scheme.trim().length() != 0){
            mSchemePaint.setStyle(Paint.Style.FILL);
            // White dots on the selected circle: one centred dot for 0 alone or for 1/2 alone, and
            // two dots for 0 together with 1 or 2.
            mSchemePaint.setColor(Color.WHITE);
            if(scheme.contains("0") && !scheme.contains("1") && !scheme.contains("2")){//补课日
                canvas.drawCircle(cx, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }else if((scheme.contains("1") || scheme.contains("2")) && !scheme.contains("0")){
                canvas.drawCircle(cx, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }else if((scheme.contains("1") || scheme.contains("2")) && scheme.contains("0")){
                canvas.drawCircle(cx - dotRadius - 2, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
                canvas.drawCircle(cx + dotRadius + 2, cy + mRadius - dotRadius * 2, dotRadius, mSchemePaint);
            }
        }
        return false;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // 2 dp stroke width in pixels; the style is switched to FILL just below, before any dot is
        // drawn.
        mSchemePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        String scheme = calendar.getScheme();
        Logger.e("==="+scheme);
        if(scheme !=null && scheme.trim().length() != 0){
            mSchemePaint.setStyle(Paint.Style.FILL);
            // 0 alone draws a colors[1] dot and 1 or 2 alone draws a colors[0] dot; both together
            // draw colors[0] on the left and colors[1] on the right, each dotRadius+2 from the
            // centre.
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
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is used as is, since every cell shares the one row.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // Unlike the month view, both sides of each isCurrentMonth test pick the same paint, so
        // days outside the current month are drawn like in-month days.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }

    private void drawScheme(Canvas canvas,String scheme){
    }


}
