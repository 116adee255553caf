/*
 * Dialog window pinned to the bottom of the screen, stretched to full width and as tall as its
 * content, opening and closing with the bottom animation style set in the constructor.
 */
package com.eldelio.activity.regist;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.example.xuemeiplayer.R;

/**
 * 从屏幕底部弹出、宽度占满屏幕的对话框（如选择时间的滚轮）
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
    }
}
