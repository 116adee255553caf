/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using a 16-byte key built from a
 * string.
 */
package com.eldelio.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密（AES/ECB/PKCS5Padding，数据为Base64）
 */
public class AESHelper {

    /**
     * key的UTF-8字节补足或截取为16字节。解密失败返回null
     */
    public static String decrypt(String data, String key) {
        try {
            // Arrays.copyOf pads with zero bytes or truncates: a 3-byte key gets 13 zeros, and a
            // 20-byte key loses its last 4, so the key is always AES-128.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(result, Charset.forName("UTF-8"));
        } catch (Exception e) {
            Log.e("error", "AESHelper.decrypt:" + e.toString());
            return null;
        }
    }
}
