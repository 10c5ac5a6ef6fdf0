/*
 * Checks TypeValue's dp and px conversions on an xxhdpi screen, including rounding to the nearest
 * whole number.
 */
package com.solvadex.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class TypeValueTest {

    @Test
    public void convertsWithTheScreenDensityAndRounds() {
        // xxhdpi is density 3.
        assertEquals(30, TypeValue.dp2px(10));
        // 4.5 × 3 = 13.5 rounds to 14, and 0.1 × 3 = 0.3 rounds to 0.
        assertEquals(14, TypeValue.dp2px(4.5f));
        assertEquals(0, TypeValue.dp2px(0.1f));
        // 72 ÷ 3 = 24 exactly, and 2 ÷ 3 ≈ 0.67 rounds up to 1.
        assertEquals(24, TypeValue.px2dp(72));
        assertEquals(1, TypeValue.px2dp(2));
    }
}
