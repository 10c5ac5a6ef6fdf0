// Stand-in for CalendarView (com.haibin:calendarview, not served by Maven Central): a month page
// (six weeks, Sunday first) or, once its CalendarLayout shrinks, the week of the selected day.
// The layout names the classes that draw them with app:month_view and app:week_view (a MonthView
// and a WeekView subclass with a (Context) constructor). Days carry the scheme texts set by
// setSchemeDate. A tap selects a day; scrollToPre/scrollToNext or a sideways fling go to the
// previous or next month (a week in week mode).
//
// Listeners: the month listener hears the month shown once the view is attached, then every
// change of month (the year listener every change of year); the date listener hears every
// selection, with isClick true for taps.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final Map<String, String> mSchemes = new HashMap<>();
    private final Calendar mToday = new Calendar();
    private Calendar mSelected = new Calendar();
    /** The month shown in month mode (month from 1). */
    private int mShownYear;
    private int mShownMonth;
    private boolean mWeekMode;
    private int mAnnouncedYear;
    private int mAnnouncedMonth;
    private boolean mAnnounced;

    private OnYearChangeListener mYearChangeListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnDateSelectedListener mDateSelectedListener;
    private final GestureDetector mFlingDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        set(mToday, now);
        mToday.setCurrentDay(true);
        set(mSelected, now);
        mShownYear = mToday.getYear();
        mShownMonth = mToday.getMonth();

        mMonthView = (MonthView) create(context, attribute(attrs, "month_view"), PlainMonthView.class);
        mWeekView = (WeekView) create(context, attribute(attrs, "week_view"), PlainWeekView.class);
        mMonthView.mParent = this;
        mWeekView.mParent = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mWeekView.setVisibility(GONE);
        refresh();

        mFlingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY) * 2) {
                    if (velocityX < 0) {
                        scrollToNext();
                    } else {
                        scrollToPre();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateSelectedListener = listener;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return day(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay());
    }

    /** Marks each given day with its scheme text, keeping the marks already set. */
    public void setSchemeDate(List<Calendar> calendars) {
        for (Calendar c : calendars) {
            mSchemes.put(c.key(), c.getScheme());
        }
        refresh();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        refresh();
    }

    public void scrollToPre() {
        page(-1);
    }

    public void scrollToNext() {
        page(1);
    }

    /** Selects the given day (month from 1) and shows its month, or its week in week mode. */
    public void scrollToCalendar(int year, int month, int day) {
        mSelected = day(year, month, day);
        mShownYear = year;
        mShownMonth = month;
        refresh();
        announceMonth();
        if (mDateSelectedListener != null) {
            mDateSelectedListener.onDateSelected(getSelectedCalendar(), false);
        }
    }

    Calendar selected() {
        return mSelected;
    }

    /** Week mode shows the selected day's week; month mode shows the selected day's month. */
    void setWeekMode(boolean weekMode) {
        if (mWeekMode == weekMode) {
            return;
        }
        mWeekMode = weekMode;
        if (!weekMode) {
            mShownYear = mSelected.getYear();
            mShownMonth = mSelected.getMonth();
        }
        mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
        refresh();
    }

    boolean isWeekMode() {
        return mWeekMode;
    }

    void onDayClicked(Calendar calendar) {
        mSelected = day(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (!mWeekMode && (calendar.getYear() != mShownYear || calendar.getMonth() != mShownMonth)) {
            mShownYear = calendar.getYear();
            mShownMonth = calendar.getMonth();
        }
        refresh();
        announceMonth();
        if (mDateSelectedListener != null) {
            mDateSelectedListener.onDateSelected(getSelectedCalendar(), true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mFlingDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAnnounced) {
            // Posted, so the screen has finished setting itself up before it hears the month.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mAnnounced) {
                        announceMonth();
                    }
                }
            });
        }
    }

    /** Month mode moves by a month, keeping the selection; week mode moves the selection by a week. */
    private void page(int step) {
        if (mWeekMode) {
            java.util.Calendar c = toJava(mSelected);
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
            mSelected = day(c);
            refresh();
            announceMonth();
            if (mDateSelectedListener != null) {
                mDateSelectedListener.onDateSelected(getSelectedCalendar(), false);
            }
        } else {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(mShownYear, mShownMonth - 1, 1);
            c.add(java.util.Calendar.MONTH, step);
            mShownYear = c.get(java.util.Calendar.YEAR);
            mShownMonth = c.get(java.util.Calendar.MONTH) + 1;
            refresh();
            announceMonth();
        }
    }

    /** Tells the listeners the month of the page shown, if it changed since they last heard. */
    private void announceMonth() {
        int year = mWeekMode ? mSelected.getYear() : mShownYear;
        int month = mWeekMode ? mSelected.getMonth() : mShownMonth;
        boolean first = !mAnnounced;
        boolean yearChanged = !first && year != mAnnouncedYear;
        if (!first && year == mAnnouncedYear && month == mAnnouncedMonth) {
            return;
        }
        mAnnounced = true;
        mAnnouncedYear = year;
        mAnnouncedMonth = month;
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
    }

    /** Rebuilds the days of the month page and of the week row. */
    private void refresh() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        fill(mMonthView, c, 42, mShownYear, mShownMonth);

        java.util.Calendar w = toJava(mSelected);
        w.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - w.get(java.util.Calendar.DAY_OF_WEEK));
        fill(mWeekView, w, 7, mSelected.getYear(), mSelected.getMonth());
    }

    private void fill(BaseView view, java.util.Calendar start, int count, int year, int month) {
        view.mItems.clear();
        java.util.Calendar c = (java.util.Calendar) start.clone();
        for (int i = 0; i < count; i++) {
            Calendar d = day(c);
            d.setCurrentMonth(d.getYear() == year && d.getMonth() == month);
            view.mItems.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        view.requestLayout();
        view.invalidate();
    }

    private Calendar day(java.util.Calendar c) {
        return day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar d = new Calendar();
        d.setYear(year);
        d.setMonth(month);
        d.setDay(dayOfMonth);
        d.setCurrentDay(d.isSameDay(mToday));
        d.setCurrentMonth(year == mShownYear && month == mShownMonth);
        d.setScheme(mSchemes.get(d.key()));
        return d;
    }

    private static void set(Calendar d, java.util.Calendar c) {
        d.setYear(c.get(java.util.Calendar.YEAR));
        d.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        d.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static java.util.Calendar toJava(Calendar d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(d.getYear(), d.getMonth() - 1, d.getDay());
        return c;
    }

    private static String attribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private static View create(Context context, String className, Class<? extends BaseView> plain) {
        try {
            Class<?> type = className == null || className.isEmpty() ? plain : Class.forName(className);
            return (View) type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("CalendarView cannot create " + className, e);
        }
    }

    /** Used when the layout names no month view: a grey circle behind the selected day. */
    public static class PlainMonthView extends MonthView {

        public PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - dp(8), dp(2), mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /** Used when the layout names no week view: a grey circle behind the selected day. */
    public static class PlainWeekView extends WeekView {

        public PlainWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - dp(8), dp(2), mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
