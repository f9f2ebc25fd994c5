/*
 * Turns text into a 32-character lowercase hex MD5 digest, two hex digits per digest byte.
 */
package com.norbelix.zhixun.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，用于请求签名（x-token）
 */
public class MD5Utils {

    /**
     * MD5 of the UTF-8 bytes of str, as 32 lowercase hex characters.
     */
    public static String getMD5Str32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking after the shift drops the sign extension of a negative byte, and each
                // half gets its own digit, so 0xAB gives "ab" and 0x05 keeps its leading zero as
                // "05".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm, so a missing provider is treated as a broken platform
            // and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
