/*
 * Each instance builds one key and one iv from the strings' bytes in the platform's default
 * charset. Every call makes a fresh Cipher, so calls share no cipher state. decryptData reverses
 * encryptData only when both use the same key and iv.
 */
package com.yd.base.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a 16-byte key and iv; the cipher text travels as Base64.
 */
public class AESUtils {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public AESUtils(String key, String iv) {
        this.key = new SecretKeySpec(key.getBytes(), "AES");
        this.iv = new IvParameterSpec(iv.getBytes());
    }

    public String encryptData(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // NO_WRAP keeps the Base64 on one line, and decryptData decodes with the same flag.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decryptData(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}
