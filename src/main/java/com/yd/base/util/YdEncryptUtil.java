/*
 * Converts text to and from URL-safe Base64 without line breaks; a lazily created singleton hands
 * out the shared instance.
 */
package com.yd.base.util;

import android.util.Base64;

/**
 * The payload encoding of the mall's order calls: UTF-8 text as URL-safe Base64.
 */
public class YdEncryptUtil {

    private static YdEncryptUtil instance;

    public static YdEncryptUtil getInstance() {
        if (instance == null) {
            instance = new YdEncryptUtil();
        }
        return instance;
    }

    public String encode(String data) {
        try {
            // URL_SAFE uses '-' and '_' in place of '+' and '/', so the result can go into a URL.
            // A null input throws here and comes back as an empty string.
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }

    public String decode(String data) {
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP | Base64.URL_SAFE), "UTF-8");
        } catch (Exception e) {
            // Malformed Base64 makes decode throw, so callers get an empty string, the same result
            // as decoding an empty input.
            return "";
        }
    }
}
