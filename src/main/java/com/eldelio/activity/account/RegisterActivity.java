/*
 * Registers an account through three steps on one screen, each a panel that is shown while the
 * others are hidden: phone number, SMS code, then password. sendCode stores the phone number and
 * asks the server for a code; validateCode stores the code and checks it; onSubmit sends the
 * hashed password with that phone and code. The steps must run in that order, because onSubmit and
 * validateCode read the phone and code fields set by the earlier steps, and all three reuse and
 * clear one params map. An SMS receiver registered in init can fill the code and run validateCode
 * itself, and it is unregistered in onDestroy. After a successful registration the returned
 * account data is saved, set as the application's user and token, and the main screen opens.
 */
package com.eldelio.activity.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.activity.MainActivity;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.reciver.SMSBroadcastReceiver;
import com.eldelio.utils.Md5Utils;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 手机号码注册
 */
public class RegisterActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Panels for the phone, code and password steps; only one is visible at a time.
     */
    private LinearLayout ll_1, ll_2, ll_3;
    private EditText register_input_1, register_input_2, register_input_3;
    /**
     * The back buttons return one step and the next buttons run that step's request.
     */
    private Button register_back_two, register_back_three, register_next_1, register_next_2, register_next_3;
    /**
     * Created and registered in initReceiver, and unregistered in onDestroy.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private TextView tv_agreement;
    /**
     * Replaced by a new dialog on each showProgressDialog call; cancelProgressDialog expects it to
     * be set already.
     */
    private ProgressDialog pd;
    /**
     * phone is set by sendCode and code by validateCode, and both are read later by onSubmit.
     */
    private String phone, code;
    /**
     * Shared by all three requests and cleared before each one, so each request sends only its own
     * keys.
     */
    private HashMap<String, String> params;

    /**
     * The standard SMS-received broadcast action that the receiver filters on.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_register);
        setBarTitle(getString(R.string.register));
    }

    @Override
    protected void initView() {
        ll_1 = (LinearLayout) findViewById(R.id.ll_one);
        ll_2 = (LinearLayout) findViewById(R.id.ll_two);
        ll_3 = (LinearLayout) findViewById(R.id.ll_three);
        register_input_1 = (EditText) findViewById(R.id.register_input_one);
        register_input_2 = (EditText) findViewById(R.id.register_input_two);
        register_input_3 = (EditText) findViewById(R.id.register_input_three);
        register_back_two = (Button) findViewById(R.id.register_back_two);
        register_back_three = (Button) findViewById(R.id.register_back_three);
        register_next_1 = (Button) findViewById(R.id.register_next_one);
        register_next_2 = (Button) findViewById(R.id.register_next_two);
        register_next_3 = (Button) findViewById(R.id.register_next_three);
        // The screen opens on the phone-number step with the other two panels hidden.
        ll_1.setVisibility(View.VISIBLE);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        ll_2.setVisibility(View.GONE);
        ll_3.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        setListener();
        //注册短信广播
        initReceiver();
        // Must exist before any click can start a request, because every request clears and fills
        // this map.
        params = new HashMap<>();
        //注册到集合中
        MyApplication.getInstance().loginList.add(this);
    }

    /**
     * 接收验证码
     */
    private void initReceiver() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // The highest priority lets this receiver get the SMS broadcast before receivers with
        // lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // 短信变化监听回调
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            // Runs for each message the receiver passes on and offers to fill the code; only the
            // confirm button has a handler.
            public void onReceived(final String message) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.NORMAL_TYPE);
                sweetAlertDialog.setTitleText("验证码提示框?")
                        .setContentText("已收到验证码，是否自动填入，填入后需手动输入密码？")
                        .setConfirmText("自动填入")
                        .setCancelText("手动输入")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                //填入验证码
                                register_input_2.setText(message);
                                // Filling the field is not enough on its own; validateCode reads
                                // the field again and sends the check request straight away.
                                validateCode();
                            }
                        })
                        .show();
            }
        });
    }

    private void setListener() {
        register_back_two.setOnClickListener(this);
        register_back_three.setOnClickListener(this);
        register_next_1.setOnClickListener(this);
        register_next_2.setOnClickListener(this);
        register_next_3.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back buttons only change which panel is visible; the phone, code and params
            // already stored stay as they were.
            case R.id.register_back_two:
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                break;
            case R.id.register_back_three:
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
                ll_3.setVisibility(View.GONE);
                break;
            case R.id.register_next_one:
                sendCode();
                break;
            case R.id.register_next_two:
                validateCode();
                break;
            case R.id.register_next_three:
                onSubmit();
                break;
            case R.id.tv_agreement:
                readAgreement();
                break;
        }
    }

    /**
     * 阅读用户协议
     */
    private void readAgreement() {
        UiHelper.enterWebViewSearch(this, getString(R.string.register_activity), getString(R.string.register_url));
    }

    /**
     * 注册
     */
    private void onSubmit() {
        // The password step checks only for an empty value and a minimum length.
        final String pass = register_input_3.getText().toString().trim();
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, getString(R.string.input_error_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // Fewer than 6 characters is rejected; for example, "12345" shows the too-short message
        // and sends nothing.
        if (pass.length() < 6) {
            Toast.makeText(this, getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks a second submit while the request is running; every callback path turns it back
        // on.
        register_next_3.setClickable(false);
        params.clear();
        params.put("password", Md5Utils.getMd5Code(pass, "UTF-8").toLowerCase());
        params.put("user_type", "1");
        params.put("phone", phone);
        params.put("code", code);//验证码
        // The country code is fixed, so the phone number is always sent as a number in that
        // country.
        params.put("country", "86");
        //显示加载动画
        showProgressDialog();
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(21), params, 21, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws if status is missing, which sends the reply to the catch block
                    // and its failure message.
                    int status_code = response.getInt("status");
                    JSONObject jsonObject = response.optJSONObject("detail");
                    //隐藏动画
                    cancelProgressDialog();
                    register_next_3.setClickable(true);
                    // A non-zero status only hides the dialog and re-enables the button, with no
                    // message shown.
                    if (status_code == 0) {
                        //注册成功后保存user 信息
                        User user = new User();
                        // This first User gets the password, phone, id and user type, is saved,
                        // and is set on MyApplication; the second object below then replaces it.
                        user.setPassword(pass);
                        user.setPhoneNum(phone);
                        user.setId(jsonObject.optString("user"));
                        user.setUserType(1);
                        user.saveToLocal(RegisterActivity.this);

                        //继续登录，此时需要返回登录用户返回的token
                        MyApplication.getInstance().setUser(user);
                        // Filled from the same detail object as a login reply; any missing key
                        // throws and is handled as a failed registration.
                        User user_2 = MyApplication.getInstance().getUser_2();
                        user_2.setId(jsonObject.getString("user"));
                        user_2.setToken(jsonObject.getString("key"));
                        user_2.setNick(jsonObject.getString("nick"));
                        user_2.setUser_prov(jsonObject.getBoolean("user_prov"));
                        user_2.setVip(jsonObject.getBoolean("vip"));
                        user_2.setVip_time(jsonObject.getString("vip_time"));
                        PreferenceUtil.setStringValue(getString(R.string.myPassword), pass, RegisterActivity.this);
                        user_2.saveToLocal(getApplicationContext());
                        //赋值给MyApplication
                        MyApplication.getInstance().setUser(user_2);
                        // The token from the registration reply is used as the session token.
                        MyApplication.getInstance().setToken(user_2.getToken());
                        // A second dismiss is harmless because cancelProgressDialog dismisses only
                        // a dialog that is still showing.
                        cancelProgressDialog();
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    }
                } catch (Exception e) {
                    //data数据解析出错，注册失败
                    Log.e("login", "注册失败" + e.toString());
                    // Reached when the status is missing or a success body lacks a field.
                    cancelProgressDialog();
                    //注册失败，请重新注册
                    Toast.makeText(RegisterActivity.this, "注册失败，请重新注册", Toast.LENGTH_SHORT).show();
                    register_next_3.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //网络问题
                Log.e("error:", "注册失败" + error.toString());
                // Network failures re-enable the button the same way as parse failures.
                cancelProgressDialog();
                Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                register_next_3.setClickable(true);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        // Stored in the field so the code check and the final submit send the same number.
        phone = register_input_1.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fewer than 10 characters is rejected; for example, a 9-digit number is refused and an
        // 11-digit one is sent.
        if (phone.length() < 10) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the request finishes, to prevent duplicate code requests.
        register_next_1.setClickable(false);
        /**
         * 请求
         */
        //显示加载动画
        showProgressDialog();
        // Only type and phone are sent for this step; clearing removes any keys left by an earlier
        // step.
        params.clear();
        params.put("type", "0");
        params.put("phone", phone);
        //调用
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(22), params, 22, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    //隐藏动画
                    cancelProgressDialog();
                    int status_code = response.getInt("status");
                    String msg = response.getString("detail");
                    // The server's detail text is shown whatever the status, so failures and
                    // successes both show a message.
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // Only a status of 0 moves on to the code panel; otherwise the user stays on
                    // the phone step.
                    if (status_code == 0) {
                        ll_1.setVisibility(View.GONE);
                        ll_2.setVisibility(View.VISIBLE);
                        ll_3.setVisibility(View.GONE);
                    }
                    register_next_1.setClickable(true);
                } catch (Exception e) {
                    Log.d("login", e.toString());
                    cancelProgressDialog();
                    Toast.makeText(RegisterActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    register_next_1.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                cancelProgressDialog();
                Toast.makeText(RegisterActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                register_next_1.setClickable(true);
            }
        });
    }

    /**
     * 验证验证码
     */
    private void validateCode() {
        // Read from the field, so a code typed by hand and one filled from an SMS take the same
        // path.
        code = register_input_2.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the reply arrives, including when this step was started from the SMS
        // dialog.
        register_next_2.setClickable(false);
        /**
         * 请求
         */
        //显示加载动画
        showProgressDialog();
        // The phone number comes from the earlier sendCode call.
        params.clear();
        params.put("code", code);
        params.put("phone", phone);
        //调用接口
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(26), params, 26, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    //取消显示加载
                    cancelProgressDialog();
                    // A missing status or detail throws, and the user sees the generic failure
                    // message.
                    int status_code = response.getInt("status");
                    String msg = response.getString("detail");
                    // Success moves on to the password panel without a message; only failures show
                    // the server's detail.
                    if (status_code == 0) {
                        ll_1.setVisibility(View.GONE);
                        ll_2.setVisibility(View.GONE);
                        ll_3.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    register_next_2.setClickable(true);
                } catch (Exception e) {
                    Log.d("login", e.toString());
                    cancelProgressDialog();
                    Toast.makeText(RegisterActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    register_next_2.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                cancelProgressDialog();
                Toast.makeText(RegisterActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                register_next_2.setClickable(true);
            }
        });
    }

    /**
     * 显示加载
     */
    private void showProgressDialog() {
        // Posted to the UI thread so it works whichever thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog still showing is closed before it is replaced, so two are never open
                // at once.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                pd = new ProgressDialog(RegisterActivity.this);
                pd.setMessage(getString(R.string.doing));
                // The dialog cannot be closed by tapping outside it or pressing back, so it stays
                // up until a callback hides it.
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.show();
            }
        });
    }

    /**
     * 隐藏加载
     */
    private void cancelProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing check makes repeated calls harmless, as in onSubmit where it runs
                // twice on success.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call made in init, so the receiver does not outlive the
        // activity.
        super.onDestroy();
        //取消广播
        unregisterReceiver(mSMSBroadcastReceiver);
    }
}
