/*
 * Two local clean-up helpers. One saves the current user and copies its token to the application
 * object. The other empties the cache directories and any directories the caller names, keeping
 * the directories themselves.
 */
package com.eldelio.utils;

import android.content.Context;

import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.account.User;

import java.io.File;

/**
 * 本地数据清理
 */
public class DataClearManager {

    /**
     * 把当前用户（退出登录时已clear为游客）保存到本地，并同步token，
     * 下次启动按本地保存的用户进入
     */
    public static void outLogin(Context context) {
        // Expects getUser_2 to return a user; the saved copy and the in-memory token come from the
        // same object.
        User user = MyApplication.getInstance().getUser_2();
        user.saveToLocal(context);
        MyApplication.getInstance().setToken(user.getToken());
    }

    /**
     * 清除应用缓存目录和传入目录下的文件
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        // getExternalCacheDir can be null when external storage is unavailable, and deleteFiles
        // returns early on null.
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
        for (String filePath : filePaths) {
            deleteFiles(new File(filePath));
        }
    }

    /**
     * 删除目录下的文件和子目录，保留目录本身
     */
    private static void deleteFiles(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a non-empty directory; every
            // delete result is ignored.
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
