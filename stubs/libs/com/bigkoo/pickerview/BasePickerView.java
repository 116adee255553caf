// Stand-in for Android-PickerView's dialog base (com.bigkoo.pickerview), which the registry does not
// serve: a bottom dialog with a bar (cancel, title, submit) above a row of wheels (NumberPicker).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final Dialog dialog;
    private final TextView cancel;
    private final TextView title;
    private final TextView submit;
    private final LinearLayout bar;
    private final LinearLayout root;
    private final View divider;
    protected int textColorCenter = Color.BLACK;
    protected int contentSize = 18;

    protected BasePickerView(Context context) {
        this.context = context;
        int pad = dp(12);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancel = barText("取消", pad);
        title = barText("", pad);
        title.setGravity(Gravity.CENTER);
        submit = barText("确定", pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, 0, pad, pad);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit(submit);
            }
        });
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Called with the submit button when the user confirms. */
    protected abstract void onSubmit(View v);

    protected NumberPicker newWheel(boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        // NumberPicker gains text color and size setters only at API 29, so below that
        // textColorCenter and contentSize have no effect here, unlike the library, whose own
        // wheels apply them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorCenter);
            wheel.setTextSize(contentSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        return wheel;
    }

    void setTitleText(String text) {
        title.setText(text);
    }

    void setCancelText(String text) {
        cancel.setText(text);
    }

    void setSubmitText(String text) {
        submit.setText(text);
    }

    void setTitleSize(int sp) {
        title.setTextSize(sp);
    }

    void setTitleColor(int color) {
        title.setTextColor(color);
    }

    void setSubmitColor(int color) {
        submit.setTextColor(color);
    }

    void setCancelColor(int color) {
        cancel.setTextColor(color);
    }

    void setTitleBgColor(int color) {
        bar.setBackgroundColor(color);
    }

    void setBgColor(int color) {
        root.setBackgroundColor(color);
    }

    void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    void setOutSideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
