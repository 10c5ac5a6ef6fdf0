package com.soldador.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current-time strings in the formats the screens use, and the month arithmetic of the
 * performance page. All formats use the device time zone.
 */
public class DateUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MONTH = "yyyy-MM";
    public static final String FORMAT_MMDDHHMM = "MMddHHmm";

    /**
     * Today's date, e.g. "2024-03-05".
     */
    public static String getCurrentTime() {
        return format(new Date(), FORMAT_DATE);
    }

    /**
     * The current time to the second, e.g. "2024-03-05 14:07:09".
     */
    public static String getCurrentTimeSS() {
        return format(new Date(), FORMAT_SECONDS);
    }

    /**
     * Month, day, hour and minute without separators, e.g. "03051407"; appended to default video
     * names.
     */
    public static String getCurrentTimeMMddHHmm() {
        return format(new Date(), FORMAT_MMDDHHMM);
    }

    /**
     * The month before the month of date, as "yyyy-MM". date starts with "yyyy-MM" (a longer date
     * such as getCurrentTime() is fine), so "2024-03-05" gives "2024-02" and "2024-01" gives
     * "2023-12". Text that does not start with a year and month gives null.
     */
    public static String getLastMonth(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat monthFormat = new SimpleDateFormat(FORMAT_MONTH, Locale.getDefault());
        monthFormat.setLenient(false);
        Date month;
        try {
            month = monthFormat.parse(date.length() > FORMAT_MONTH.length() ? date.substring(0, FORMAT_MONTH.length()) : date);
        } catch (ParseException e) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        calendar.add(Calendar.MONTH, -1);
        return monthFormat.format(calendar.getTime());
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
