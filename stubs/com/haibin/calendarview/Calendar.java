// Stand-in for CalendarView's day (com.haibin:calendarview, not served by Maven Central): one date,
// month counted from 1, with its scheme text (the mark drawn under the day) and whether it is
// today and in the month being shown.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private String scheme;
    private boolean currentMonth;
    private boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** In the month that is being shown. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /** Today's date. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    /** "year-month-day", the key schemes are kept under. */
    String key() {
        return year + "-" + month + "-" + day;
    }

    @Override
    public String toString() {
        return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
    }
}
