/*
 * Shows a short or a long toast built from a custom layout. Each duration has its own Toast and
 * TextView, created on first use and stored statically. Every call only sets the text and shows
 * the cached toast.
 */
package com.eldelio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xuemeiplayer.R;

/**
 * 自定义布局的toast
 */
public class ToastUtil {
    private static Toast shortToast;
    private static Toast longToast;
    private static TextView shortMessage;
    private static TextView longMessage;

    /**
     * 短时间显示的toast
     */
    public static void showShortToast(Context context, String text) {
        // The toast and its view are built once and cached statically, so the context from the
        // first call's application is kept for all later calls.
        if (shortToast == null) {
            // The application context is used so that the static cache holds no Activity.
            context = context.getApplicationContext();
            // Inflating with a null root ignores the layout root's params, and the whole view is
            // then handed to the Toast.
            View inflate = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.toast_self, null);
            shortMessage = (TextView) inflate.findViewById(R.id.tv_show_toast);
            // Creating a Toast needs a thread with a Looper, so the first call must come from such
            // a thread, such as the main thread.
            shortToast = new Toast(context);
            shortToast.setDuration(Toast.LENGTH_SHORT);
            shortToast.setView(inflate);
        }
        // All short messages share this one Toast and text view, so each call replaces the
        // previous text.
        shortMessage.setText(text);
        shortToast.show();
    }


    /**
     * 长时间显示的toast
     */
    public static void showLongToast(Context context, String text) {
        // This mirrors the short path with its own Toast and view, so a short toast and a long
        // toast can exist at the same time.
        if (longToast == null) {
            context = context.getApplicationContext();
            View inflate = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.toast_self, null);
            longMessage = (TextView) inflate.findViewById(R.id.tv_show_toast);
            longToast = new Toast(context);
            longToast.setDuration(Toast.LENGTH_LONG);
            longToast.setView(inflate);
        }
        longMessage.setText(text);
        longToast.show();
    }
}
