/*
 * Checks that SharedPreferenceUtil stores and reads values by preference file name and key, and
 * returns the given default when an entry is absent. Robolectric gives each test fresh
 * preferences, so the first reads see only the defaults.
 */
package com.solvadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvadex.base.GSBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GSBaseApplication.class)
public class SharedPreferenceUtilTest {

    @Test
    public void valuesComeBackPerFileAndKey() {
        assertEquals("none", SharedPreferenceUtil.getStringValueFromSP("Update", "showTime", "none"));
        assertFalse(SharedPreferenceUtil.getBooleanValueFromSP("Update", "apkIsDownLoadSuccess", false));

        // Each value is read back below through the same file name and key it was written under.
        SharedPreferenceUtil.setStringDataIntoSP("Update", "showTime", "2020-01-31 23:05:09");
        SharedPreferenceUtil.setBooleanDataIntoSP("Update", "apkIsDownLoadSuccess", true);

        assertEquals("2020-01-31 23:05:09", SharedPreferenceUtil.getStringValueFromSP("Update", "showTime", ""));
        assertTrue(SharedPreferenceUtil.getBooleanValueFromSP("Update", "apkIsDownLoadSuccess", false));
        // Another file does not see the entry.
        assertEquals("", SharedPreferenceUtil.getStringValueFromSP("userInfo", "showTime", ""));
    }
}
