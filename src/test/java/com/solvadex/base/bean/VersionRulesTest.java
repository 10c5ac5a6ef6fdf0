/*
 * Pins the version rules of DeviceInfoBean and WebResourceInfoBean.
 */
package com.solvadex.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The comparisons the update check (UpdateUtil) rests on.
 */
public class VersionRulesTest {

    @Test
    public void appVersionDropsTheBuildTimeAndComparesByParts() {
        DeviceInfoBean device = new DeviceInfoBean();
        // A bean that has no version gives null here, and it counts no version as larger.
        assertNull(device.getAppVersionNoHasTime());
        assertFalse(device.isLargeVersion("9.9.9"));

        device.setAppVersion("5.6.5-20201012");
        // The part after the hyphen is dropped, and a version without one comes back unchanged.
        assertEquals("5.6.5", device.getAppVersionNoHasTime());
        device.setAppVersion("5.6.5");
        assertEquals("5.6.5", device.getAppVersionNoHasTime());

        // Parts compare as numbers, not as text, so 10 beats 6. A longer version with equal
        // leading parts is larger, while an equal, shorter, lower or empty one is not.
        assertTrue(device.isLargeVersion("5.10.0"));
        assertTrue(device.isLargeVersion("5.6.5.1"));
        assertFalse(device.isLargeVersion("5.6.5"));
        assertFalse(device.isLargeVersion("5.6"));
        assertFalse(device.isLargeVersion("4.99.99"));
        assertFalse(device.isLargeVersion(""));
    }

    @Test
    public void resourceVersionIsOneNumber() {
        WebResourceInfoBean bean = new WebResourceInfoBean();
        assertEquals(0, bean.getResourceVersion());
        bean.version = "3.2.1";
        // Each part takes three decimal places: 3.2.1 gives 3×1000000 + 2×1000 + 1 = 3002001. A
        // missing third part counts as 0, so 3.10 gives 3010000, and an unset version gives 0.
        assertEquals(3002001, bean.getResourceVersion());
        bean.version = "3.10";
        assertEquals(3010000, bean.getResourceVersion());
    }
}
