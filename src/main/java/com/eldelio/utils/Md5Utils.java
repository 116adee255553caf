/*
 * Returns the MD5 digest of a string's bytes in a given charset as 32 lowercase hex characters.
 */
package com.eldelio.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class Md5Utils {

    /**
     * text按charset编码后的MD5，十六进制字符串
     */
    public static String getMd5Code(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName(charset)));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned and %02x zero-pads it, so byte -1
                // becomes "ff" and 5 becomes "05".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
