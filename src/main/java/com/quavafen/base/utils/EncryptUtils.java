/*
 * One shared instance that AES-encrypts a string in CBC mode with PKCS5 padding and returns Base64
 * text.
 */
package com.quavafen.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密：AES/CBC/PKCS5Padding with the given key and iv (UTF-8 bytes), the result in Base64.
 */
public class EncryptUtils {

    private static final EncryptUtils INSTANCE = new EncryptUtils();

    public static EncryptUtils getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plain, String charset, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and iv are the UTF-8 bytes of the strings. AES needs 16, 24 or 32 key bytes and a
        // 16-byte iv; any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // The plain text is encoded with the given charset, and NO_WRAP keeps the Base64 on one
        // line.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(charset)), Base64.NO_WRAP);
    }
}
