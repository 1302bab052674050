/*
 * Computes MD5 or SHA1 digests of a byte range, or of a string's UTF-8 bytes, and returns either
 * the raw bytes or a lowercase hex string. Every public method goes through checkInputs and
 * DIGEST, and null is passed along rather than thrown. A bad range, empty input or an unavailable
 * algorithm gives null bytes, which toHexString turns into a null string.
 */
package com.rn.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtil {

    private static final String HASH_TYPE_MD5 = "MD5";
    private static final String HASH_TYPE_SHA1 = "SHA1";
    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Each byte becomes two lowercase hex chars, high nibble first, so byte 0x0f gives "0f" and a
     * 16-byte MD5 gives 32 chars; null or empty input returns null.
     */
    private static String toHexString(final byte[] input) {
        String rst = null;
        if (input != null && input.length > 0) {
            int len = input.length;
            final StringBuilder sb = new StringBuilder(len * 2);
            int temp;

            for (int i = 0; i < len; i++) {
                // temp is sign-extended, e.g. byte -1 becomes 0xffffffff, but masking with 0xf0
                // before the shift keeps each index within 0..15.
                temp = input[i];
                sb.append(HEX_CHARS[(temp & 0xf0) >>> 4]);
                sb.append(HEX_CHARS[temp & 0x0f]);
            }

            rst = sb.toString();
        }
        return rst;
    }

    /**
     * True only when [offset, offset + len - 1] lies inside input: for a 10-byte array, offset 8
     * with len 2 ends at index 9 and passes, len 3 fails; zero len, negative offset and empty
     * arrays fail.
     */
    public static boolean checkInputs(final byte[] input, final int offset, final int len) {
        boolean valid = false;

        if (input != null && offset >= 0 && len > 0) {
            final int input_len = input.length;

            if (input_len > 0) {
                final int last_index = input_len - 1;
                if (offset <= last_index && offset + len - 1 <= last_index) {
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * A fresh MessageDigest is fetched per call, so no digest state is shared between calls.
     */
    private static byte[] DIGEST(final byte[] input, final int offset, final int len,
                                final String hashType) {
        byte[] digest = null;
        if (!checkInputs(input, offset, len)) {
            digest = null;
        } else {
            try {
                final MessageDigest md = MessageDigest.getInstance(hashType);
                md.update(input, offset, len);
                digest = md.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                digest = null;
            }
        }

        return digest;
    }

    public static byte[] MD5_DIGEST(final byte[] input, final int offset, final int len) {
        return DIGEST(input, offset, len, HASH_TYPE_MD5);
    }

    public static String MD5_DIGEST_HEX(final byte[] input, final int offset, final int len) {
        return toHexString(MD5_DIGEST(input, offset, len));
    }

    public static String MD5_DIGEST_HEX(final String input){
        String s = null;
        // Null and empty strings return null without hashing; any encoding or digest exception is
        // printed and also leaves null.
        if (input != null && !"".equals(input)) {
            try {
                byte[] inputBytes = input.getBytes("utf-8");
                s = MD5_DIGEST_HEX(inputBytes, 0, inputBytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    public static byte[] SHA1_DIGEST(final byte[] input, final int offset, final int len) {
        return DIGEST(input, offset, len, HASH_TYPE_SHA1);
    }

    public static String SHA1_DIGEST_HEX(final byte[] input, final int offset, final int len) {
        return toHexString(SHA1_DIGEST(input, offset, len));
    }

    public static String SHA1_DIGEST_HEX(final String input){
        String s = null;
        if (input != null && !"".equals(input)) {
            try {
                byte[] inputBytes = input.getBytes("utf-8");
                s = SHA1_DIGEST_HEX(inputBytes, 0, inputBytes.length);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return s;
    }
}
