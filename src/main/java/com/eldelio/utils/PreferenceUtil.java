/*
 * Typed get and set wrappers around one private SharedPreferences file named "xuemeiplayer". Every
 * method fetches it again by name, and Android returns the same cached instance each time.
 */
package com.eldelio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，全部保存在同一个SharedPreferences文件中
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "xuemeiplayer";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringValue(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value, but a write failure is not reported.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue, Context context) {
        // defValue comes back only when the key is absent; reading a key stored with a different
        // type throws ClassCastException.
        return getPreferences(context).getString(key, defValue);
    }

    public static void setIntValue(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntValue(String key, int defValue, Context context) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue, Context context) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setFloatValue(String key, float value, Context context) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static float getFloatValue(String key, float defValue, Context context) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void setLongValue(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
