/*
 * Deletes files given by path.
 */
package com.eldelio.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除上传完成后的临时文件
     */
    public static void clearPath(String... paths) {
        for (String path : paths) {
            // Null or empty paths are skipped. Directories and missing paths are left alone, and a
            // failed delete is ignored.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
