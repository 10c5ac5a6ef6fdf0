package com.solvadex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with SimpleDateFormat patterns such as "yyyy-MM-dd HH:mm:ss", in the device's
 * time zone.
 */
public class DateUtil {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @throws ParseException when text does not match the pattern
     */
    public static Date stringToDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /**
     * The same time of day, days calendar days later (earlier for a negative count).
     */
    public static Date getNextDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
