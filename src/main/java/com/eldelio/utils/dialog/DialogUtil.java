/*
 * Shows a custom layout as a dialog anchored to the bottom, center or top of the screen, and
 * returns the inflated view so the caller can find and wire its controls. Each show method
 * inflates the layout and uses createDialog for the shared window setup. It then stores the dialog
 * in the field for that position, so the matching close method can dismiss it. Each show creates a
 * new dialog and replaces the stored one.
 */
package com.eldelio.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.xuemeiplayer.R;

/**
 * 底部、中间、顶部弹出的对话框，返回填充好的布局供调用者查找控件
 */
public class DialogUtil {

    private Context context;

    /**
     * One slot per position; a close method only reaches the most recent dialog shown at that
     * position.
     */
    private Dialog bottomDialog;
    private Dialog middleDialog;
    private Dialog topDialog;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * 底部弹出，宽度占满屏幕
     */
    public View showBottomDialog(@LayoutRes int layoutId) {
        // Zero margin and zero offset give a full-width dialog flush with the bottom edge.
        return showBottomDialog(layoutId, 0, 0);
    }

    /**
     * margin：左右两边的边距(px)，offsetY：离底部的距离(px)
     */
    public View showBottomDialog(@LayoutRes int layoutId, int margin, int offsetY) {
        View view = View.inflate(context, layoutId, null);
        bottomDialog = createDialog(view, Gravity.BOTTOM, margin, offsetY);
        // Only the bottom dialog gets the share_animation window style; the other positions keep
        // the dialog style's default.
        bottomDialog.getWindow().setWindowAnimations(R.style.share_animation);
        bottomDialog.show();
        return view;
    }

    public void closeBottomDialog() {
        // Does nothing if no dialog was shown yet or it is already gone.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }

    /**
     * 屏幕中间弹出，margin：左右两边的边距(px)，offsetY：上下偏移(px)
     */
    public View showMiddleDialog(@LayoutRes int layoutId, int margin, int offsetY) {
        View view = View.inflate(context, layoutId, null);
        middleDialog = createDialog(view, Gravity.CENTER, margin, offsetY);
        middleDialog.show();
        return view;
    }

    public void closeMiddleDialog() {
        if (middleDialog != null && middleDialog.isShowing()) {
            middleDialog.dismiss();
        }
    }

    /**
     * 顶部弹出，margin：左右两边的边距(px)，offsetY：离顶部的距离(px)
     */
    public View showTopDialog(@LayoutRes int layoutId, int margin, int offsetY) {
        View view = View.inflate(context, layoutId, null);
        topDialog = createDialog(view, Gravity.TOP, margin, offsetY);
        topDialog.show();
        return view;
    }

    public void closeTopDialog() {
        if (topDialog != null && topDialog.isShowing()) {
            topDialog.dismiss();
        }
    }

    private Dialog createDialog(View view, int gravity, int margin, int offsetY) {
        Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        // Both an outside tap and the back key dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Width is the screen width minus the margin on each side; for example, 1080 px with
        // margin 40 gives 1000 px. Height wraps the content.
        int width = context.getResources().getDisplayMetrics().widthPixels - margin * 2;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // With top or bottom gravity, y is the distance from that edge; with center gravity, it
        // shifts the dialog from the middle.
        params.y = offsetY;
        window.setAttributes(params);
        return dialog;
    }
}
