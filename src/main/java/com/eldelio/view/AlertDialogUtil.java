/*
 * Shows a custom membership-expiry dialog with a message whose expiry part is drawn in red, plus
 * two clickable views wired to the caller's listeners. Callers set the message and listeners
 * first. onCreate runs on the first show, and initView reads those fields only once, so calling a
 * setter later does not change a dialog that is already created.
 */
package com.eldelio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.xuemeiplayer.R;

/**
 * 弹框，欢迎你的会员即将到期提示语
 */

public class AlertDialogUtil extends AlertDialog {
    private String btnNegativeValue;
    private View.OnClickListener btnPositiveListener;
    private TextView alert_vip_pop_right;
    private TextView tv_alert_open_vip;
    private TextView tv_alert_open_vip_desc;
    private View.OnClickListener btnNegativeListener;
    private String btnPositiveValue;
    private String message;

    public AlertDialogUtil(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the content AlertDialog installed in super.onCreate with the custom layout,
        // which initView's findViewById calls depend on.
        setContentView(R.layout.alert_vip_popuwindow);
        initView();
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setBtnPositiveValue(String value) {
        this.btnPositiveValue = value;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        this.btnPositiveListener = listener;
    }

    public void setBtnNegativeValue(String value) {
        this.btnNegativeValue = value;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        this.btnNegativeListener = listener;
    }

    private void initView() {
        alert_vip_pop_right = (TextView) findViewById(R.id.alert_vip_pop_right);
        tv_alert_open_vip = (TextView) findViewById(R.id.tv_alert_open_vip);
        tv_alert_open_vip_desc = (TextView) findViewById(R.id.tv_alert_open_vip_desc);

        // A null, empty or all-space message hides the description view rather than showing blank
        // text.
        if (isNullEmptyBlank(message)) {
            tv_alert_open_vip_desc.setVisibility(View.GONE);
        } else {
            setText(message);
        }

        // A listener that was not set is passed as null, so that view does nothing when clicked;
        // nothing here dismisses the dialog, so it stays open unless a listener closes it.
        tv_alert_open_vip.setOnClickListener(btnPositiveListener);
        alert_vip_pop_right.setOnClickListener(btnNegativeListener);
    }

    /**
     * 判断字符串是否为null或全为空格
     */
    private static boolean isNullEmptyBlank(String target) {
        return target == null || "".equals(target) || "".equals(target.trim());
    }

    private void setText(String str) {
        // For 你的会员将在3天后到期, indexstart is 0 + 6 = 6 and indexend is 9, so 3天后 turns red; without
        // the marker phrase, indexstart is -1 + 6 = 5 and the check below skips the span.
        int indexstart = str.indexOf("你的会员将在") + "你的会员将在".length();
        int indexend = str.indexOf("到期");
        SpannableStringBuilder textBulider = new SpannableStringBuilder(str);
        // If 到期 is missing or comes before the marker, indexend is less than indexstart and the
        // text is shown plain.
        if (str.indexOf("你的会员将在") >= 0 && indexend >= indexstart) {
            textBulider.setSpan(new ForegroundColorSpan(ContextCompat.getColor(super.getContext(), R.color.red_color)), indexstart, indexend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_alert_open_vip_desc.setText(textBulider);
    }

}
