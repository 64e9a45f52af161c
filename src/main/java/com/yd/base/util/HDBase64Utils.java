/*
 * Computes the MD5 digest of two strings joined together, as 32 lowercase hex digits.
 */
package com.yd.base.util;

import java.security.MessageDigest;

public class HDBase64Utils {

    /**
     * Hex MD5 of text followed by second.
     */
    public static String md5(String text, String second) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + second).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte non-negative, so it prints as exactly two hex
                // digits, e.g. -1 becomes ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }
}
