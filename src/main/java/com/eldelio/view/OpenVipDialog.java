/*
 * An AlertDialog with a custom layout that holds an open-VIP button and a close button, each wired
 * to a listener the caller supplies.
 */
package com.eldelio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.xuemeiplayer.R;

/**
 * 核对用户是否是fans
 */
public class OpenVipDialog extends AlertDialog {

    private View.OnClickListener openVipListener;
    private View.OnClickListener closeDialogListener;
    private Button btn_select_fans_open_vip;
    private Button btn_select_fans_open_close;
    private String             message;
    private String             btnPositiveValue;
    private String             btnNegativeValue;

    public OpenVipDialog(Context context) {
        super(context);
    }

    /**
     * onCreate runs when the dialog is first shown, and initView binds whatever listeners are set
     * by then. The setters must therefore be called before show, because later calls do not reach
     * the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fans_select);
        initView();
    }
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 打开vip点击监听
     */
    public void setOpenvipClickListener(View.OnClickListener listener) {
        this.openVipListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeDialogListener = listener;
    }

    /**
     * A null listener leaves its button doing nothing on tap. Neither button dismisses the dialog
     * by itself, so closing is left to the listeners.
     */
    private void initView() {
        btn_select_fans_open_vip = (Button) findViewById(R.id.btn_select_fans_open_vip);
        btn_select_fans_open_close = (Button) findViewById(R.id.btn_select_fans_open_close);
        btn_select_fans_open_vip.setOnClickListener(openVipListener);
        btn_select_fans_open_close.setOnClickListener(closeDialogListener);
    }
}
