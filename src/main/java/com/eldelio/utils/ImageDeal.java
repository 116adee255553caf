/*
 * Shrinks an image by a power-of-two sample size until neither side exceeds 1280 pixels. It then
 * writes the image as a quality-80 JPEG with a timestamped name in /xuemeiplayer/images/ and
 * returns that path.
 */
package com.eldelio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class ImageDeal {

    // 压缩后图片的最大边长
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把srcPath的图片缩小、压缩成jpg，保存到/xuemeiplayer/images/下，返回新文件的路径。
     * 压缩失败时返回的路径下没有文件，上传前的文件检查会提示
     */
    public static String compressImage(String srcPath) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is fixed before decoding, so it is returned even when nothing gets written
        // there.
        String outPath = dir.getPath() + "/upload_" + System.currentTimeMillis() + ".jpg";

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // For a 4000x3000 image: 4000 > 1280 gives 2, 2000 > 1280 gives 4, then 1000 and 750 fit,
        // so it decodes at about 1000x750.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            Log.e("error", "ImageDeal: 图片读取失败 " + srcPath);
            return outPath;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            Log.e("error", "ImageDeal:" + e.toString());
        } finally {
            // Recycled in finally so the pixel memory is freed whether or not writing succeeded;
            // the stream is closed after that.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("error", "ImageDeal:" + e.toString());
                }
            }
        }
        return outPath;
    }
}
