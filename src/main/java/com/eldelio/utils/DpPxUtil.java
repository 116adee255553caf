/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel.
 */
package com.eldelio.utils;

import android.content.Context;

/**
 * dp与px转换
 */
public class DpPxUtil {

    public static int dp2px(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int Dp2Px(Context context, float dp) {
        return dp2px(dp, context);
    }
}
