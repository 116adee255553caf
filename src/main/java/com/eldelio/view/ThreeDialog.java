/*
 * An AlertDialog with positive, negative and close buttons whose labels and click listeners the
 * caller sets before showing it. When onCreate runs on the first show, initView copies them onto
 * the buttons from the custom layout.
 */
package com.eldelio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.xuemeiplayer.R;

/**
 * 带正向、反向和关闭三个按钮的弹框
 */
public class ThreeDialog extends AlertDialog {

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener closeListener;
    private Button               btn_fans_dialog_positive;
    private Button               btn_fans_dialog_negetive;
    private Button               btn_fans_dialog_close;
    private String               btnPositiveValue;
    private String               btnNegativeValue;

    public ThreeDialog(Context context) {
        super(context);
    }

    /**
     * Because onCreate runs only when the dialog is first shown, setter calls after that change
     * the fields but not the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fans_upload_video);
        initView();
    }


    /**
     * 设置正向按钮显示信息
     */
    public void setBtnPositiveValue(String content) {
        this.btnPositiveValue = content;
    }

    /**
     * 设置正向按钮点击事件
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    /**
     * 设置反向按钮显示信息
     */
    public void setBtnNegativeValue(String content) {
        this.btnNegativeValue = content;
    }

    /**
     * 设置反向按钮点击事件
     */
    public void setNegativeClickListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    /**
     * 设置关闭按钮点击事件
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    private void initView() {
        btn_fans_dialog_positive = (Button) findViewById(R.id.btn_fans_dialog_positive);
        btn_fans_dialog_negetive = (Button) findViewById(R.id.btn_fans_dialog_negative);
        btn_fans_dialog_close = (Button) findViewById(R.id.btn_fans_dialog_close);
        // An unset label is null, and setText(null) shows empty text, which replaces whatever
        // label the layout gave that button. The close button keeps its layout label.
        btn_fans_dialog_positive.setText(btnPositiveValue);
        btn_fans_dialog_negetive.setText(btnNegativeValue);
        // A null listener leaves its button doing nothing on tap. None of the three buttons
        // dismisses the dialog unless its listener does.
        btn_fans_dialog_positive.setOnClickListener(positiveListener);
        btn_fans_dialog_negetive.setOnClickListener(negativeListener);
        btn_fans_dialog_close.setOnClickListener(closeListener);
    }
}
