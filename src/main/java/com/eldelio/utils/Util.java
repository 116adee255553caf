/*
 * Turns a bitmap into PNG bytes for sharing and can free the bitmap afterwards.
 */
package com.eldelio.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

    /**
     * 图片转成PNG字节，needRecycle为true时回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes only after compress, because the pixels must still be readable while
        // encoding; the returned array comes from the stream, so it outlives the bitmap.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
