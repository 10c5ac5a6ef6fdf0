package com.soldador.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a text with a MessageDigest algorithm ("MD5", "SHA", ...) and returns the digest as
 * lower-case hex. An empty salt hashes the text alone: login and password changes send the MD5 of
 * the plain password. A non-empty salt is appended as "text{salt}" before hashing, which is how the
 * upload keys ("image", "video") are made.
 */
public class PasswordEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final String salt;
    private final String algorithm;

    public PasswordEncoder(String salt, String algorithm) {
        this.salt = salt;
        this.algorithm = algorithm;
    }

    public String encode(String rawPass) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unknown digest algorithm: " + algorithm, e);
        }
        byte[] hash = digest.digest(mergePasswordAndSalt(rawPass).getBytes(StandardCharsets.UTF_8));
        char[] out = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[hash[i] & 0x0f];
        }
        return new String(out);
    }

    private String mergePasswordAndSalt(String password) {
        if (password == null) {
            // an SMS-code login has no password: it is hashed as an empty text
            password = "";
        }
        if (salt == null || salt.isEmpty()) {
            return password;
        }
        return password + "{" + salt + "}";
    }
}
