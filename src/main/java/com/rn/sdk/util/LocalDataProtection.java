/*
 * Encrypts and decrypts data with AES, using one Cipher per direction. Both are created at
 * construction from a fixed 16-character ASCII key. The byte-level methods return null on empty
 * input or failure, and the string methods wrap them to turn UTF-8 text into NO_WRAP Base64 and
 * back. If init fails, the ciphers stay null and every later call ends in a caught exception and
 * null. Cipher objects are not thread-safe, so one instance should not be shared across threads.
 */
package com.rn.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据加解密工具类
 */
public class LocalDataProtection {

    private final String key;

    private SecretKeySpec skeySpec;
    private Cipher encrypt;
    private Cipher decrypt;

    public LocalDataProtection() {
        key = "LOCAL_AES_KEY_16";
        init();
    }

    private void init() {
        try {
            byte[] raw = key.getBytes("ASCII");

            // The key string is 16 ASCII characters, so raw is 16 bytes and the key is AES-128.
            skeySpec = new SecretKeySpec(raw, "AES");

            encrypt = Cipher.getInstance("AES");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

            decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE, skeySpec);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input gives null, not an empty ciphertext. doFinal resets the cipher, so the
     * same instance can serve the next call.
     */
    public byte[] encrypt(byte[] plain_bytes) {
        byte[] encrypted_bytes = null;
        try {
            if (plain_bytes != null && plain_bytes.length > 0) {
                encrypted_bytes = encrypt.doFinal(plain_bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted_bytes;
    }

    /**
     * Decrypts length bytes starting at start. A length of zero or less returns null, and a
     * padding or key failure is printed and also returns null.
     */
    public byte[] decrypt(byte[] encrypted_bytes, int start, int length) {
        byte[] plain_bytes = null;
        try {
            if (encrypted_bytes != null && length > 0) {
                plain_bytes = decrypt.doFinal(encrypted_bytes, start, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return plain_bytes;
    }

    public String encrypt_base64(String content) {
        String final_str = null;
        if (content != null) {
            try {
                byte[] plain_bytes = content.getBytes("utf-8");
                byte[] encrypted_bytes = encrypt(plain_bytes);
                if (encrypted_bytes != null && encrypted_bytes.length > 0) {
                    final_str = Base64.encodeToString(encrypted_bytes, Base64.NO_WRAP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return final_str;
    }

    /**
     * The input must be NO_WRAP Base64 as produced by encrypt_base64. Invalid Base64 throws inside
     * the try and gives null, and a decryption that yields zero bytes also gives null.
     */
    public String decrypt_base64(String content) {
        String final_str = null;
        if (content != null) {
            try {
                byte[] encrypted_bytes = Base64.decode(content, Base64.NO_WRAP);
                byte[] plain_bytes = decrypt(encrypted_bytes, 0, encrypted_bytes.length);
                if (plain_bytes != null && plain_bytes.length > 0) {
                    final_str = new String(plain_bytes, "utf-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return final_str;
    }

}
