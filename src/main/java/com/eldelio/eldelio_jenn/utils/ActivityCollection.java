/*
 * Static list of activities shared across the process. removeActivity drops the first entry equal
 * to the page and does nothing if the page is absent.
 */
package com.eldelio.eldelio_jenn.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 打开着的Activity集合，页面销毁时移除
 */
public class ActivityCollection {

    private static List<Activity> activities = new ArrayList<>();

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
