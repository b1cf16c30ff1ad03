/*
 * Computes a hex SHA-1 over four request strings, sorted first so the result does not depend on
 * argument order.
 */
package com.soltanor.alarmclock.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignatureUtils {

    /**
     * The request signature the server checks: the four strings sorted, joined and hashed with
     * SHA-1, as lowercase hex.
     */
    public static String sign(String token, String timestamp, String nonce, String echostr) {
        String[] parts = {token, timestamp, nonce, echostr};
        // Sorting uses String.compareTo, so none of the four may be null. The sorted parts are
        // then joined without separators.
        Arrays.sort(parts);
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking undoes sign extension: byte 0xA3 gives the nibbles a and 3, so 20 digest
                // bytes become 40 lowercase characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
