package com.soldador.util;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) for the strings exchanged with the server:
 * encoded text is one line, and decoding skips line breaks and other white space.
 */
public class Base64Utils2 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
