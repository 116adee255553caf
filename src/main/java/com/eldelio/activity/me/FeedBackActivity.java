/*
 * Collects free-text feedback, shows a live character count and posts the text with the user id.
 * submit rejects blank input and sends a POST. On success it hides the keyboard, shows a toast and
 * closes. A network error only shows a failure toast and keeps the typed text.
 */
package com.eldelio.activity.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackActivity extends BaseNewActivity {
    /*输入框*/
    private EditText et_feedback_input;
    /*字数显示*/
    private TextView tv_feedback_num;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_feedback);
        setBarTitle(getString(R.string.system_feedback));
        setBackGone();
        setBarBgWhite();
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initView() {
        et_feedback_input = (EditText) findViewById(R.id.et_feedback_input);
        // The watcher is attached before tv_feedback_num is looked up. This works because
        // afterTextChanged fires only on later edits, after initView has finished.
        et_feedback_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                /* 最大25个字 */
                 String number = String.valueOf(et_feedback_input.length());
                // The counter shows the current length against 25, for example "12/25". Nothing in
                // this watcher stops input longer than 25.
                tv_feedback_num.setText(number+"/25");
            }
        });
        tv_feedback_num = (TextView) findViewById(R.id.tv_feedback_num);
    }

    /* 提交用户建议 */
    private void submit() {
        /* 获取user */
        User user = MyApplication.getInstance().getUser_2();
        /* 判断是否为空 */
        String content = et_feedback_input.getText().toString().trim();
        // Trimming makes input of only spaces or line breaks count as empty, so it is rejected
        // before any request.
        if(TextUtils.isEmpty(content)){
            ToastUtil.showShortToast(this,"信息不能为空");
            return;
        }
        // The body carries two fields, "user" with the id from getUser_2 and "content" with the
        // trimmed text. It is posted to the endpoint for request id 90.
        Map<String, String> map = new HashMap<>();
        map.put("user", user.getId());
        map.put("content", content);
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(90),
                map, 90, new Response.Listener<JSONObject>() {
                    /* 请求成功执行的代码段 */
                    @Override
                    public void onResponse(JSONObject response) {
                        /* 隐藏软键盘 */
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        // Success is judged only by the request reaching onResponse; the response
                        // body is not read.
                        try {
                            ToastUtil.showShortToast(FeedBackActivity.this, "意见反馈成功");
                            FeedBackActivity.this.finish();
                        } catch (Exception e) {
                            ToastUtil.showShortToast(FeedBackActivity.this, "意见反馈失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(FeedBackActivity.this, "意见反馈失败");
                    }
                });
    }

}
