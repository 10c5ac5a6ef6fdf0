/*
 * Lets callers switch the calendar library's drag gestures on or off at run time by writing 0 or 2
 * into the private mGestureMode field of CalendarLayout through reflection.
 */
package com.soldador.schoolmaster.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.haibin.calendarview.CalendarLayout;

import java.lang.reflect.Field;

/**
 * 可控制滑动的CalendarLayout
 */
public class MyCalendarLayout extends CalendarLayout {
    public MyCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 控制滑动
     */
    public void enableScroll(boolean scroll) {
        try {
            // The lookup uses CalendarLayout.class, not getClass(), because getDeclaredField only
            // sees fields declared by that exact class.
            Class<?> calendarLayoutClass = CalendarLayout.class;
            Field gestureModeField = calendarLayoutClass.getDeclaredField("mGestureMode");
            gestureModeField.setAccessible(true);
            gestureModeField.set(this, scroll ? 0 : 2);
        } catch (Exception e) {
        }
    }
}
