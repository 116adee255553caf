/*
 * Resets a forgotten password by SMS code through three server calls that share one params map,
 * which is cleared before each use. sendCode checks the phone number, locks the send label for 60
 * seconds and posts request 22. An incoming SMS, caught by a receiver registered in init, offers
 * to fill in the code and then posts it with request 26 through validateCode. onSubmit checks the
 * code and password and posts request 23 with the MD5 of the password; on success it saves the
 * phone and password as the local user and opens LoginActivity. Each request shows a modal
 * progress dialog that its callbacks dismiss.
 */
package com.eldelio.activity.account;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.reciver.SMSBroadcastReceiver;
import com.eldelio.utils.Md5Utils;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FindPassActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * The system broadcast action for an incoming SMS; the receiver below is registered only for
     * this action.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private LinearLayout llt_register_layout;
    private EditText et_logo_regiter_phone;
    private EditText et_logo_regiter_code;
    private TextView tv_logo_regiter_send_code;
    private EditText et_logo_regiter_pass;
    private TextView tv_agreement;
    private TextView tv_logo_regiter_btn;

    private ProgressDialog pd;
    /**
     * Set only in sendCode from the phone field and then reused by validateCode and onSubmit, so
     * those send the number the code went to, or null if no code was requested.
     */
    private String regiter_phone;
    private String regiter_code;
    private String regiter_password;
    /**
     * Shared by all three requests; each method clears it first so that, for instance, the type
     * key from sendCode is not sent along with the password reset.
     */
    private HashMap<String, String> params;
    private LinearLayout llt_logo_regiter_pass_eyes;
    /**
     * Tracks whether the password field shows plain text; it starts hidden and flips on each tap
     * of the eye area.
     */
    private boolean passwordShown = false;
    private ImageView iv_logo_regiter_pass_eyes;
    private CountDownTimer countDownTimer;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * Opens the registration agreement page in a web view, with its title and URL taken from
     * string resources.
     */
    private void xieyi() {
        UiHelper.enterWebViewSearch(this, getString(R.string.register_agreement), getString(R.string.register_agreement_url));
    }

    protected void setListener() {

    }

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_findpass);
        setBarTitle(getString(R.string.forget_password));
    }

    @Override
    protected void initView() {
        llt_register_layout = (LinearLayout) findViewById(R.id.llt_register_layout);
        et_logo_regiter_phone = (EditText) findViewById(R.id.et_logo_regiter_phone);
        et_logo_regiter_code = (EditText) findViewById(R.id.et_logo_regiter_code);
        tv_logo_regiter_send_code = (TextView) findViewById(R.id.tv_logo_regiter_send_code);
        tv_logo_regiter_send_code.setOnClickListener(this);
        et_logo_regiter_pass = (EditText) findViewById(R.id.et_logo_regiter_pass);
        iv_logo_regiter_pass_eyes = (ImageView) findViewById(R.id.iv_logo_regiter_pass_eyes);
        llt_logo_regiter_pass_eyes = (LinearLayout) findViewById(R.id.llt_logo_regiter_pass_eyes);
        llt_logo_regiter_pass_eyes.setOnClickListener(this);
        tv_logo_regiter_btn = (TextView) findViewById(R.id.tv_logo_regiter_btn);
        tv_logo_regiter_btn.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // params must exist before any click handler runs, and initReceiver registers the SMS
        // receiver that onDestroy later unregisters.
        params = new HashMap<>();
        setListener();
        initReceiver();
    }
    /**
     * 初始化短信广播接收
     */
    private void initReceiver() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Integer.MAX_VALUE asks for the highest priority among the receivers of this action.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // The listener gets the message text from SMSBroadcastReceiver and asks the user before
        // touching the field. Only the confirm button has a listener, and it fills in the code and
        // validates it at once.
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(final String message) {
                new SweetAlertDialog(FindPassActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("验证码提示框")
                        .setContentText("已收到验证码，是否自动填入，填入后需手动输入密码？")
                        .setConfirmText("自动填入")
                        .setCancelText("手动输入")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                et_logo_regiter_code.setText(message);
                                validateCode();
                            }
                        })
                        .show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logo_regiter_send_code:
                sendCode();
                break;
            case R.id.tv_logo_regiter_btn:
                onSubmit();
                break;
            // Each tap shows the password when it is hidden and hides it when it is shown, keeping
            // passwordShown in step with the field.
            case R.id.llt_logo_regiter_pass_eyes:
                if (passwordShown) {
                    showPassword(false);
                    passwordShown = false;
                } else {
                    showPassword(true);
                    passwordShown = true;
                }
                break;
        }
    }

    /**
     * 提交验证码和新密码
     */
    private void onSubmit() {
        // Checks run in order and stop at the first failure: an empty code, then an empty
        // password, then a password under six characters after trimming. So 12345 is refused and
        // 123456 passes.
        regiter_code = et_logo_regiter_code.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        regiter_password = et_logo_regiter_pass.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_password)) {
            Toast.makeText(this, getString(R.string.input_error_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (regiter_password.length() < 6) {
            Toast.makeText(this, getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
            return;
        }
        // The submit button stays disabled until a callback runs, and both callbacks enable it
        // again.
        tv_logo_regiter_btn.setClickable(false);
        params.clear();
        // Only the lowercased result of Md5Utils.getMd5Code is sent, never the typed password, and
        // the country code is fixed at 86.
        params.put("password", Md5Utils.getMd5Code(regiter_password, "UTF-8").toLowerCase());
        params.put("phone", regiter_phone);
        params.put("code", regiter_code);
        params.put("country", "86");
        // 请求忘记密码的结果
        showProgressDialog();
        XmJsonObjectRequest.request(Method.POST, XmManager.getInstance().getRequestUrl(23), params,
                23, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt and getString throw when status or detail is missing, which
                            // sends the response to the catch branch and its generic failure
                            // toast. Otherwise detail is shown for success and failure alike.
                            int status = response.getInt("status");
                            String detail = response.getString("detail");
                            cancelProgressDialog();
                            tv_logo_regiter_btn.setClickable(true);
                            Toast.makeText(FindPassActivity.this, detail, Toast.LENGTH_SHORT).show();
                            if (status == 0) {//找回成功
                                // Status 0 means the reset is done. A User holding the phone
                                // number and the new password in plain text is saved locally and
                                // set on the application before LoginActivity opens and this
                                // screen finishes.
                                User user = new User();
                                user.setPassword(regiter_password);
                                user.setPhoneNum(regiter_phone);
                                user.saveToLocal(FindPassActivity.this);
                                MyApplication.getInstance().setUser(user);
                                UiHelper.toNextActivity(FindPassActivity.this, LoginActivity.class);
                                finish();
                            }
                        } catch (Exception e) {
                            Log.d("login", e.toString());
                            cancelProgressDialog();
                            Toast.makeText(FindPassActivity.this, "密码找回失败", Toast.LENGTH_SHORT).show();
                            tv_logo_regiter_btn.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        cancelProgressDialog();
                        Toast.makeText(FindPassActivity.this, "密码找回失败", Toast.LENGTH_SHORT).show();
                        tv_logo_regiter_btn.setClickable(true);
                    }
                });
    }


    /**
     * 获得验证码
     */
    private void sendCode() {
        regiter_phone = et_logo_regiter_phone.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A trimmed number shorter than ten characters is refused, so 9 digits fail while 10 or 11
        // pass; no other format check is made.
        if (regiter_phone.length() < 10) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request, so the send label stays locked for 60 seconds
        // even if the request fails. Each tick disables the label and shows the whole seconds
        // left, so 45300 ms shows 已发送(45). onFinish enables the label again with the retry text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tv_logo_regiter_send_code.setEnabled(false);
                tv_logo_regiter_send_code.setText("已发送(" + l / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tv_logo_regiter_send_code.setEnabled(true);
                tv_logo_regiter_send_code.setText("重新获取验证码");
            }
        };
        countDownTimer.start();
        showProgressDialog();
        params.clear();
        params.put("type", "1");
        params.put("phone", regiter_phone);
        XmJsonObjectRequest.request(Method.POST, XmManager.getInstance().getRequestUrl(22), params,
                22, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            cancelProgressDialog();
                            // status is read but not branched on; only detail is shown, and a
                            // missing key leads to the generic failure toast.
                            int status = response.getInt("status");
                            String detail = response.getString("detail");
                            Toast.makeText(FindPassActivity.this, detail, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("login", e.toString());
                            cancelProgressDialog();
                            Toast.makeText(FindPassActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        cancelProgressDialog();
                        Toast.makeText(FindPassActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 验证短信中的验证码
     */
    private void validateCode() {
        // The field is read again because the SMS dialog has just filled it; an empty value stops
        // before any request is made.
        regiter_code = et_logo_regiter_code.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        params.clear();
        params.put("code", regiter_code);
        params.put("phone", regiter_phone);
        params.put("type", "1");
        XmJsonObjectRequest.request(Method.POST, XmManager.getInstance().getRequestUrl(26), params,
                26, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            cancelProgressDialog();
                            int status = response.getInt("status");
                            String detail = response.getString("detail");
                            // A successful check shows nothing; only a non-zero status shows the
                            // server's detail.
                            if (status != 0) {
                                Toast.makeText(FindPassActivity.this, detail, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d("findpass", e.toString());
                            cancelProgressDialog();
                            Toast.makeText(FindPassActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        cancelProgressDialog();
                        Toast.makeText(FindPassActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 是否显示密码
     */
    private void showPassword(boolean isShow) {
        // The cursor is placed at the trimmed length, which is the end of the text when it has no
        // leading or trailing spaces.
        String pass = et_logo_regiter_pass.getText().toString().trim();
        //如果选中，显示密码
        if (isShow) {
            // HideReturnsTransformationMethod shows the text as typed, while the password method
            // in the other branch masks it.
            et_logo_regiter_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_logo_regiter_pass_eyes.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_eye_open));
            et_logo_regiter_pass.setSelection(pass.length());
        } else {
            //否则隐藏密码
            et_logo_regiter_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_logo_regiter_pass_eyes.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_eye_close));
            et_logo_regiter_pass.setSelection(pass.length());
        }
    }

    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog still showing is dismissed first, so overlapping requests never stack
                // two dialogs. The new dialog cannot be closed by a touch outside or by the back
                // key.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                pd = new ProgressDialog(FindPassActivity.this);
                pd.setMessage(getString(R.string.doing));
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.show();
            }
        });
    }

    private void cancelProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pd is assumed to be set; every caller shows a dialog before its request, so each
                // callback finds one to dismiss.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks from updating the label after destroy; the field is
        // null when no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Pairs with the registration in initReceiver, which must have run for this call to find a
        // registered receiver.
        unregisterReceiver(mSMSBroadcastReceiver);
    }
}
