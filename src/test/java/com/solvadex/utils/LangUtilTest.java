/*
 * Checks LangUtil's empty tests for lists and maps, which treat null as empty, and its integer
 * parsing, which falls back to a default instead of throwing.
 */
package com.solvadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LangUtilTest {

    @Test
    public void emptyChecksTreatNullAsEmpty() {
        List<String> nullList = null;
        Map<String, String> nullMap = null;
        assertTrue(LangUtil.isEmpty(nullList));
        assertTrue(LangUtil.isEmpty(new ArrayList<String>()));
        assertFalse(LangUtil.isEmpty(Collections.singletonList("a")));
        assertTrue(LangUtil.isEmpty(nullMap));
        assertTrue(LangUtil.isEmpty(new HashMap<String, String>()));
        assertFalse(LangUtil.isEmpty(Collections.singletonMap(1, "a")));
        assertFalse(LangUtil.isNotEmpty(nullList));
        assertTrue(LangUtil.isNotEmpty(Collections.singletonList(3)));
    }

    @Test
    public void parseIntFallsBackOnBadInput() {
        assertEquals(12, LangUtil.parseInt("12"));
        // Surrounding spaces are trimmed before the text is parsed.
        assertEquals(7, LangUtil.parseInt(" 7 "));
        // The one-argument form gives 0 both for null and for a decimal such as 1.5.
        assertEquals(0, LangUtil.parseInt(null));
        assertEquals(0, LangUtil.parseInt("1.5"));
        // The two-argument form returns the parsed value when the text is valid, and the given
        // default for empty or non-numeric text.
        assertEquals(101, LangUtil.parseInt("101", 5));
        assertEquals(5, LangUtil.parseInt("", 5));
        assertEquals(5, LangUtil.parseInt("abc", 5));
    }
}
