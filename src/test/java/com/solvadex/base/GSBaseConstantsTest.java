/*
 * Checks that GSBaseConstants hands a stored page result out once: both a read before
 * setPageResult and a second read after it return null.
 */
package com.solvadex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GSBaseConstantsTest {

    @Test
    public void pageResultIsHandedOutOnce() {
        assertNull(GSBaseConstants.getPageResult());
        GSBaseConstants.setPageResult("commentSuccess:good");
        assertEquals("commentSuccess:good", GSBaseConstants.getPageResult());
        assertNull(GSBaseConstants.getPageResult());
    }
}
