/*
 * Encodes a string's bytes in a named charset as single-line Base64; an unknown charset name
 * throws from Charset.forName.
 */
package com.eldelio.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64
 */
public class Base64Utils {

    /**
     * text按charset编码后转成Base64（不换行）
     */
    public static String encodeBuffer(String text, String charset) {
        return Base64.encodeToString(text.getBytes(Charset.forName(charset)), Base64.NO_WRAP);
    }
}
