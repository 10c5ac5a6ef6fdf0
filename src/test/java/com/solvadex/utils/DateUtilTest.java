/*
 * Checks that DateUtil round-trips a date through a pattern, shifts it by whole days in both
 * directions across a month boundary, and throws ParseException for text that does not fit the
 * pattern.
 */
package com.solvadex.utils;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void formatsParsesAndAddsDays() throws Exception {
        Date date = DateUtil.stringToDate("2020-01-31 23:05:09", PATTERN);
        assertEquals("2020-01-31 23:05:09", DateUtil.dateToString(date, PATTERN));
        // A day later crosses into February at the same time of day.
        assertEquals("2020-02-01 23:05:09", DateUtil.dateToString(DateUtil.getNextDate(date, 1), PATTERN));
        // One day back, formatted with a date-only pattern, leaves out the time.
        assertEquals("2020-01-30", DateUtil.dateToString(DateUtil.getNextDate(date, -1), "yyyy-MM-dd"));
    }

    @Test(expected = ParseException.class)
    public void textNotMatchingThePatternIsRejected() throws Exception {
        // Slashes and day-first order do not match the dash-separated pattern, so parsing fails.
        DateUtil.stringToDate("31/01/2020", PATTERN);
    }
}
