/*
 * Edits a detailed address: the text field is prefilled from the "addr" extra, and confirming
 * returns the non-empty text under "addr". The "type" extra picks the result code: 4 when it
 * equals "TemplateEditActivity", otherwise 1.
 */
package com.eldelio.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.xuemeiplayer.R;
import com.eldelio.view.ToastUtil;

/**
 * 编辑具体地址
 */

public class RecruitEditAddrActivity extends Activity implements View.OnClickListener{
    private LinearLayout btn_ok;
    private EditText et_edit_addr;
    /**
     * Caller tag read once in onCreate and only compared in onClick to choose the result code.
     */
    private String mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_edit_addr);
        btn_ok = (LinearLayout) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        et_edit_addr = (EditText) findViewById(R.id.et_edit_addr);
        mType = getIntent().getStringExtra("type");
        // A missing "addr" extra just leaves the field empty.
        et_edit_addr.setText(getIntent().getStringExtra("addr"));

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Blank input shows a toast and keeps the screen open, so an empty address is
                // never returned.
                if (et_edit_addr.getText() == null || et_edit_addr.getText().toString().equals("")){
                    ToastUtil.showShortToast(this,"详细地址不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("addr", et_edit_addr.getText().toString());
                    // The constant is compared first, so a missing "type" extra falls through to
                    // result code 1 instead of failing.
                    if ("TemplateEditActivity".equals(mType)) {
                        setResult(4, intent);
                    } else {
                        setResult(1, intent);
                    }
                    finish();
                }
                break;
        }

    }
}
