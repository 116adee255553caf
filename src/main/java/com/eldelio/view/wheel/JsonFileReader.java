/*
 * Reads a whole asset file as UTF-8 and returns its text. Lines are appended without their line
 * breaks, so the result is a single line. On an IOException the error is logged and whatever was
 * read so far is returned, which is an empty string if the file could not be opened.
 */
package com.eldelio.view.wheel;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets目录下的文件内容
 */
public class JsonFileReader {

    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            Log.e("error", "JsonFileReader:" + e.toString());
        }
        return builder.toString();
    }
}
