/*
 * Shows why a verification was rejected, using the "unproved_reason" text passed in the intent,
 * and offers a button to submit again. The button hands the "prove_status" extra to
 * UiHelper.enterProve and closes this screen.
 */
package com.eldelio.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.utils.UiHelper;

/**
 * desc: 审核未通过的页面
 */
public class UnProvedActivity extends BaseNewActivity {

    private TextView tv_unproved_content;
    private Button btn_unproved;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_unproved);
        setBarTitle(getString(R.string.manager_title));
    }

    @Override
    protected void initView() {
        tv_unproved_content = findViewById(R.id.tv_unproved_content);
        btn_unproved = findViewById(R.id.btn_unproved);
    }

    @Override
    protected void init() {
        tv_unproved_content.setText(getIntent().getStringExtra("unproved_reason"));
        btn_unproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAgain();
            }
        });
    }

    private void submitAgain() {
        // prove_status defaults to 1 when the extra is absent. finish() removes this screen so
        // that Back does not return to the rejection.
        UiHelper.enterProve(this, getIntent().getIntExtra("prove_status", 1));
        finish();
    }

}
