// Stand-in for CalendarView's week row (com.haibin:calendarview, not served by Maven Central): one
// row of seven days; subclasses draw each day through the hooks below, called per cell with the
// cell's left edge.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * Draws the selected day's background; returning true also draws its scheme through
     * onDrawScheme.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the mark of a day that has a scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day's number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = calendar.hasScheme();
            boolean selected = isSelected(calendar);
            if (selected) {
                if (onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }
}
