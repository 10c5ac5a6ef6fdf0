/*
 * Plain JVM tests for PasswordEncoder, AutoSeparateTextWatcher.handleText and DateUtil, with no
 * Android runtime involved.
 */
package com.soldador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void passwordEncoderSendsMd5OfPlainPasswordAndSaltsKeys() {
        // With an empty salt and MD5, the result is the digest of the password itself as 32
        // lowercase hex digits.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", new PasswordEncoder("", "MD5").encode("123456"));
        String videoKey = new PasswordEncoder("video", "SHA").encode("12/sdcard/a.mp4");
        // SHA yields 40 hex digits, and equal salt and input give equal keys.
        assertTrue(videoKey.matches("[0-9a-f]{40}"));
        assertEquals(videoKey, new PasswordEncoder("video", "SHA").encode("12/sdcard/a.mp4"));
        // A different salt changes the key for the same input.
        assertNotEquals(videoKey, new PasswordEncoder("image", "SHA").encode("12/sdcard/a.mp4"));
    }

    @Test
    public void handleTextEndsEveryCompleteGroupWithTheSeparator() {
        int[] phone = {3, 4, 4};
        // With groups 3, 4 and 4, each complete group is followed by the separator, the last one
        // included, so eleven digits end with '-'.
        assertEquals("138-1234-5678-", AutoSeparateTextWatcher.handleText("13812345678", phone, '-'));
        // Input that is already separated and incomplete comes back unchanged.
        assertEquals("138 12", AutoSeparateTextWatcher.handleText("138 12", phone, ' '));
        // A twelfth digit beyond the groups goes after the trailing separator.
        assertEquals("138 1234 5678 9", AutoSeparateTextWatcher.handleText("138123456789", phone, ' '));
        assertNull(AutoSeparateTextWatcher.handleText(null, phone, ' '));
    }

    @Test
    public void dateUtilFormatsAndLastMonth() {
        // Takes a full date or a year and month. January rolls back to the previous year's
        // December.
        assertEquals("2024-02", DateUtil.getLastMonth("2024-03-05"));
        assertEquals("2023-12", DateUtil.getLastMonth("2024-01"));
        // Text that is not a date gives null.
        assertNull(DateUtil.getLastMonth("March"));
        assertTrue(DateUtil.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.getCurrentTimeSS().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(DateUtil.getCurrentTimeMMddHHmm().matches("\\d{8}"));
        assertTrue(DateUtil.getLastMonth(DateUtil.getCurrentTime()).matches("\\d{4}-\\d{2}"));
    }
}
