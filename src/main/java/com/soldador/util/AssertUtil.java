package com.soldador.util;

public class AssertUtil {

    /**
     * Throws error when object is null.
     */
    public static void throwIfNull(Object object, RuntimeException error) {
        if (object == null) {
            throw error;
        }
    }
}
