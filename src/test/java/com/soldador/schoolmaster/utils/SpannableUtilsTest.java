/*
 * Checks that the SpannableUtils builder lays colour, size and bold spans over the given character
 * ranges of a two-line count label, leaves the text unchanged, and still attaches a size span
 * whose range is empty.
 */
package com.soldador.schoolmaster.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannableUtilsTest {

    @Test
    public void stylesTheGivenRangesAndAcceptsAnEmptyOne() {
        // Index 8 is the line break and index 9 a space, so index 10 starts "12": the range 10 to
        // 12 covers "12", and 10 to the length of 17 covers "12 / 30".
        String text = "未结课程数/全部\n 12 / 30";
        SpannableString s = SpannableUtils.builder(text)
                .setColor(Color.parseColor("#00D535"), 10, text.length())
                .setSize(50, false, 10, 12)
                .setBold(10, 12)
                // a null count gives an empty range, as on the home page
                .setSize(50, false, 10, 10)
                .build();

        assertEquals(text, s.toString());
        ForegroundColorSpan color = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(10, s.getSpanStart(color));
        assertEquals(text.length(), s.getSpanEnd(color));
        assertEquals(Color.parseColor("#00D535"), color.getForegroundColor());
        // Querying at index 11 finds the 10 to 12 size span and not the empty one at 10, because
        // the empty range does not reach index 11.
        AbsoluteSizeSpan size = s.getSpans(11, 11, AbsoluteSizeSpan.class)[0];
        assertEquals(50, size.getSize());
        assertEquals(12, s.getSpanEnd(size));
        StyleSpan bold = s.getSpans(0, s.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(10, s.getSpanStart(bold));
        // Two size spans means the empty range is kept as a span, not dropped.
        assertEquals(2, s.getSpans(0, s.length(), AbsoluteSizeSpan.class).length);
    }
}
