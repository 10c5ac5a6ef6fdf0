// Stand-in for CalendarView's month page (com.haibin:calendarview, not served by Maven Central):
// six rows of days; subclasses draw each day through the hooks below, called per cell with the
// cell's top-left corner.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Called for each cell before it is drawn. */
    protected void onLoopStart(int x, int y) {
    }

    /**
     * Draws the selected day's background; returning true also draws its scheme through
     * onDrawScheme.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day that has a scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day's number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = calendar.hasScheme();
            boolean selected = isSelected(calendar);
            if (selected) {
                if (onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }
}
