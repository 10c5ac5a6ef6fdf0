package com.solvadex.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks and conversions for values coming from the server.
 */
public class LangUtil {

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True for null or an empty map. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * The number in value, or 0 when it is null, empty or not an integer ("12" gives 12,
     * " 7 " gives 7, "1.5" and "abc" give 0).
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * The number in value, or defaultValue when it is null, empty or not an integer.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
