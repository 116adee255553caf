/*
 * Runs a combined login and phone-registration screen. Two tabs share one layout, and onClick
 * sends each button to login, sendCode or onSubmit, which read the fields, check them locally,
 * then POST through XmJsonObjectRequest and react in Volley callbacks. A successful login or
 * registration fills the application's User from the reply's detail object, saves it locally, sets
 * the application token and opens MainActivity. Registration runs in order: sendCode captures the
 * phone into regiter_phone, and validateCode and onSubmit reuse that captured value instead of
 * rereading the field. An SMS receiver registered in initView can fill the code field and call
 * validateCode; onDestroy unregisters it.
 */
package com.eldelio.activity.account;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.web.CommonWebviewPreviewActivity;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.reciver.SMSBroadcastReceiver;
import com.eldelio.utils.Md5Utils;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener; initView attaches this instance to every clickable view it looks
 * up.
 */
public class IndexActivity extends BaseNewActivity implements View.OnClickListener {
    private LinearLayout llt_logo_login, llt_logo_register, llt_login_layout, llt_register_layout, llt_logo_login_pass_eyes, llt_logo_regiter_pass_eyes;
    private ImageView icon_triangle_sel1, icon_triangle_sel2, iv_logo_login_pass_eyes, iv_logo_regiter_pass_eyes;
    private EditText et_logo_login_phone, et_logo_login_pass, et_logo_regiter_phone, et_logo_regiter_code, et_logo_regiter_pass;
    private TextView tv_logo_login_btn, tv_logo_regiter_btn, tv_logo_regiter_send_code, tv_login_yinsixieyi, tv_logo_login_forget_pass;

    /**
     * Hold the trimmed login inputs from the last login attempt; password is also written to
     * preferences after a successful login.
     */
    private String username;
    private String password;
    /**
     * regiter_phone is set only when sendCode reads the phone field, even if that value is then
     * rejected, and validateCode and onSubmit read it from here.
     */
    private String regiter_phone, regiter_code, regiter_password;
    /**
     * Built once by setLoading and shown only around the login request.
     */
    private SweetAlertDialog loadingDialog;
    /**
     * Replaced on each showProgressDialog call; cancelProgressDialog uses it without a null check,
     * so it must have been created first.
     */
    private ProgressDialog pd;
    /**
     * login_params serves only login; params is shared by sendCode, validateCode and onSubmit,
     * which each clear it before filling so no key from an earlier request is carried into the
     * next.
     */
    private HashMap<String, String> login_params, params;
    /**
     * Track whether each password field currently shows plain text; onClick flips the matching
     * flag after each toggle.
     */
    private boolean loginPasswordShown = false;
    private boolean registerPasswordShown = false;
    /**
     * Created anew on every accepted sendCode; onDestroy cancels the latest one so its callbacks
     * stop touching the button.
     */
    private CountDownTimer cdt;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * Intent action the SMS receiver is registered for.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void initBarView() {
        // The findViewById calls in initView need this layout to be set before they run.
        setContentView(R.layout.activity_index);
        setTitleBarGone(true);
    }

    @Override
    protected void initView() {
        // Registers this instance in the application's loginList.
        MyApplication.getInstance().loginList.add(this);
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        initReceiver();
        llt_logo_login = findViewById(R.id.llt_logo_login);
        llt_logo_login.setOnClickListener(this);
        llt_logo_register = findViewById(R.id.llt_logo_register);
        llt_logo_register.setOnClickListener(this);
        icon_triangle_sel1 = findViewById(R.id.icon_triangle_sel1);
        icon_triangle_sel2 = findViewById(R.id.icon_triangle_sel2);
        llt_login_layout = findViewById(R.id.llt_login_layout);
        et_logo_login_phone = findViewById(R.id.et_logo_login_phone);
        et_logo_login_pass = findViewById(R.id.et_logo_login_pass);
        iv_logo_login_pass_eyes = findViewById(R.id.iv_logo_login_pass_eyes);
        llt_logo_login_pass_eyes = findViewById(R.id.llt_logo_login_pass_eyes);
        llt_logo_login_pass_eyes.setOnClickListener(this);

        tv_logo_login_forget_pass = findViewById(R.id.tv_logo_login_forget_pass);
        tv_logo_login_forget_pass.setOnClickListener(this);

        tv_logo_login_btn = findViewById(R.id.tv_logo_login_btn);
        tv_logo_login_btn.setOnClickListener(this);
        llt_register_layout = findViewById(R.id.llt_register_layout);
        et_logo_regiter_phone = (EditText) findViewById(R.id.et_logo_regiter_phone);
        et_logo_regiter_code = (EditText) findViewById(R.id.et_logo_regiter_code);
        tv_logo_regiter_send_code = findViewById(R.id.tv_logo_regiter_send_code);
        tv_logo_regiter_send_code.setOnClickListener(this);
        et_logo_regiter_pass = findViewById(R.id.et_logo_regiter_pass);
        iv_logo_regiter_pass_eyes = findViewById(R.id.iv_logo_regiter_pass_eyes);
        llt_logo_regiter_pass_eyes = findViewById(R.id.llt_logo_regiter_pass_eyes);
        llt_logo_regiter_pass_eyes.setOnClickListener(this);
        tv_logo_regiter_btn = findViewById(R.id.tv_logo_regiter_btn);
        tv_logo_regiter_btn.setOnClickListener(this);
        tv_login_yinsixieyi = findViewById(R.id.tv_login_yinsixieyi);
        tv_login_yinsixieyi.setOnClickListener(this);
        // Both maps are created once per activity and reused across requests.
        login_params = new HashMap<>();
        params = new HashMap<>();
        // Must run before login can be triggered, since login calls loadingDialog.show() without a
        // null check.
        setLoading();
    }

    private void login() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        username = et_logo_login_phone.getText().toString().trim();
        password = et_logo_login_pass.getText().toString().trim();
        // The two empty checks run independently; when both fields are empty both show an error,
        // and the password field asks for focus last and keeps it.
        if (TextUtils.isEmpty(username)) {
            et_logo_login_phone.setError("手机号不能为空！！！");
            et_logo_login_phone.requestFocus();
        }
        if (TextUtils.isEmpty(password)) {
            et_logo_login_pass.setError("密码不能为空！！！");
            et_logo_login_pass.requestFocus();
        }
        // The request is sent only when both fields are non-empty; otherwise one toast is added to
        // the field errors.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this,getString(R.string.no_ap));
        } else {
            // Disabled to stop repeat submissions; every callback path below turns it back on
            // except a successful login, which finishes the activity instead.
            tv_logo_login_btn.setClickable(false);
            login_params.clear();
            login_params.put("username", username);
            // The server receives the lowercased result of Md5Utils.getMd5Code, not the typed
            // password.
            login_params.put("password", Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
            loadingDialog.show();
            // The same number picks the URL and is passed as the request's fourth argument.
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(20), login_params,
                    20,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // optInt returns 0 when status is missing, so such a reply takes this
                            // branch and then fails inside the try when detail is absent.
                            if (jsonObject.optInt("status") == 0) {
                                JSONObject detail = jsonObject.optJSONObject("detail");
                                try {
                                    // Fills the application's existing User rather than a new one;
                                    // a missing key or wrong type in detail throws into the catch,
                                    // and setters that already ran stay applied.
                                    User user = MyApplication.getInstance().getUser_2();
                                    user.setId(detail.getString("user"));
                                    user.setToken(detail.getString("key"));
                                    user.setNick(detail.getString("nick"));
                                    user.setUser_prov(detail.getBoolean("user_prov"));
                                    user.setVip(detail.getBoolean("vip"));
                                    user.setVip_time(detail.getString("vip_time"));
                                    // Stores the trimmed typed password, not the digest sent
                                    // above.
                                    PreferenceUtil.setStringValue(getString(R.string.myPassword), password, IndexActivity.this);
                                    user.saveToLocal(getApplicationContext());
                                    MyApplication.getInstance().setUser(user);
                                    MyApplication.getInstance().setToken(user.getToken());
                                    // Finishing removes this screen from the back stack, so Back
                                    // from MainActivity does not return here.
                                    startActivity(new Intent(IndexActivity.this, MainActivity.class));
                                    finish();
                                } catch (Exception e) {
                                    tv_logo_login_btn.setClickable(true);
                                    Toast.makeText(IndexActivity.this, "登录成功，数据解析失败，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // On a non-zero status the server's detail string is shown as the
                                // message.
                                Toast.makeText(IndexActivity.this, jsonObject.optString("detail"), Toast.LENGTH_SHORT).show();
                                tv_logo_login_btn.setClickable(true);
                            }
                            // Reached after both branches and after the catch, so the spinner is
                            // dismissed once any response arrives.
                            loadingDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network and HTTP failures arrive here; the button is re-enabled so
                            // the user can retry.
                            Log.e("error:", volleyError.toString());
                            ToastUtil.showShortToast(IndexActivity.this, "异常：" + volleyError.toString());
                            tv_logo_login_btn.setClickable(true);
                            loadingDialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Called only from the SMS autofill dialog; it sends the code together with the phone captured
     * by sendCode.
     */
    private void validateCode() {//校验验证码
        regiter_code = et_logo_regiter_code.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Shows the blocking progress dialog; every callback path below cancels it.
            showProgressDialog();
            params.clear();
            params.put("code", regiter_code);
            params.put("phone", regiter_phone);
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(26), params,
                    26,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                cancelProgressDialog();
                                int status = jsonObject.getInt("status");
                                String detail = jsonObject.getString("detail");
                                // getInt and getString throw when a key is missing, which the
                                // catch reports as a failure; a zero status shows nothing at all.
                                if (status != 0) {
                                    Toast.makeText(IndexActivity.this, detail, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.d("login", e.toString());
                                cancelProgressDialog();
                                Toast.makeText(IndexActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("error:", volleyError.toString());
                            cancelProgressDialog();
                            Toast.makeText(IndexActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();

                        }
                    }
            );
        }
    }

    /**
     * Checks the phone, starts a 60-second resend lockout and asks the server to send a code.
     */
    private void sendCode() {//发送验证码
        // Stored before the checks, so a rejected value still replaces the phone that later steps
        // use.
        regiter_phone = et_logo_regiter_phone.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (regiter_phone.length() < 10) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            // Ticks once a second for 60 seconds; onTick shows the whole seconds left, e.g. 42999
            // ms left gives 42999 / 1000 = 42 and the text 已发送(42).
            cdt = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabling on each tick keeps the button locked for the whole countdown;
                    // onFinish re-enables it and restores a resend label.
                    tv_logo_regiter_send_code.setEnabled(false);
                    tv_logo_regiter_send_code.setText("已发送(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {

                    tv_logo_regiter_send_code.setEnabled(true);
                    tv_logo_regiter_send_code.setText("重新获取验证码");
                }
            };
            // The countdown starts before the request is sent and the callbacks do not stop it, so
            // the lockout lasts 60 seconds whatever the server replies.
            cdt.start();
            showProgressDialog();
            params.clear();
            // type and phone are the only keys sent with this request.
            params.put("type", "0");
            params.put("phone", regiter_phone);
            Log.e("TAG", "sendCode: " + XmManager.getInstance().getRequestUrl(22));
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(22), params, 22,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                cancelProgressDialog();
                                int status = response.getInt("status");
                                String detail = response.getString("detail");
                                Log.e("TAG", "onResponse: " + response.toString());
                                // The server's detail is shown whatever the status, so both
                                // success and rejection messages appear here.
                                Toast.makeText(IndexActivity.this, detail, Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                Log.d("login", e.toString());
                                cancelProgressDialog();
                                Toast.makeText(IndexActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("error:", error.toString());
                            cancelProgressDialog();
                            Toast.makeText(IndexActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Reads the code and password fresh, but takes the phone from regiter_phone as left by the
     * last sendCode call.
     */
    private void onSubmit() {//注册提交
        regiter_code = et_logo_regiter_code.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        regiter_password = et_logo_regiter_pass.getText().toString().trim();
        if (TextUtils.isEmpty(regiter_password)) {
            Toast.makeText(this, getString(R.string.input_error_null), Toast.LENGTH_SHORT).show();
            return;
        } else if (regiter_password.length() < 6) {
            Toast.makeText(this, getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
            return;
        }
        // Re-enabled in every callback path, including after success.
        tv_logo_regiter_btn.setClickable(false);
        params.clear();
        params.put("password", Md5Utils.getMd5Code(regiter_password, "UTF-8").toLowerCase());
        params.put("user_type", "1");
        params.put("phone", regiter_phone);
        params.put("code", regiter_code);
        // User type and country are fixed values sent with every registration.
        params.put("country", "86");
        showProgressDialog();
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(21), params,
                21,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws if status is missing, so such a reply goes to the
                            // catch.
                            int status = response.getInt("status");
                            JSONObject detail = response.optJSONObject("detail");
                            cancelProgressDialog();
                            tv_logo_regiter_btn.setClickable(true);
                            if (status == 0) {
                                // A new User holding phone, password and id is saved and set
                                // first; the shared user from getUser_2 is then filled from the
                                // same detail and set afterwards, so setUser is called twice, last
                                // with user2.
                                User user = new User();
                                user.setPassword(regiter_password);
                                user.setPhoneNum(regiter_phone);
                                user.setId(detail.optString("user"));
                                user.setUserType(1);
                                user.saveToLocal(IndexActivity.this);
                                MyApplication.getInstance().setUser(user);
                                User user2 = MyApplication.getInstance().getUser_2();
                                // Unlike optString above, these getters throw on a missing key,
                                // sending the reply to the catch after the first User was already
                                // saved and set.
                                user2.setId(detail.getString("user"));
                                user2.setToken(detail.getString("key"));
                                user2.setNick(detail.getString("nick"));
                                user2.setUser_prov(detail.getBoolean("user_prov"));
                                user2.setVip(detail.getBoolean("vip"));
                                user2.setVip_time(detail.getString("vip_time"));
                                // As in login, the trimmed typed password is what goes into
                                // preferences.
                                PreferenceUtil.setStringValue(getString(R.string.myPassword), regiter_password, IndexActivity.this);
                                user2.saveToLocal(getApplicationContext());
                                MyApplication.getInstance().setUser(user2);
                                MyApplication.getInstance().setToken(user2.getToken());
                                cancelProgressDialog();
                                // The activity is not finished here, unlike after login.
                                startActivity(new Intent(IndexActivity.this, MainActivity.class));
                            } else {
                                Toast.makeText(IndexActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("login", "注册失败" + e.toString());
                            cancelProgressDialog();
                            Toast.makeText(IndexActivity.this, "注册失败，请重新注册", Toast.LENGTH_SHORT).show();
                            tv_logo_regiter_btn.setClickable(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", "注册失败" + volleyError.toString());
                        cancelProgressDialog();
                        Toast.makeText(IndexActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        tv_logo_regiter_btn.setClickable(true);
                    }
                }
        );
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Login first asks the user to accept the agreement; login() runs only from the
            // confirm button.
            case R.id.tv_logo_login_btn:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("协议阅读提醒")
                        .setContentText("请务必谨慎阅读《用户使用协议》，点击立即登录表示您已同意协议。")
                        .setConfirmText("立即登录")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                login();
                            }
                        })
                        .setCancelText("查看协议")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                //用户协议
                                Intent userXy = new Intent(IndexActivity.this, CommonWebviewPreviewActivity.class);
                                // Opens the agreement page in the web view, passing the path
                                // string under the web_load_url key.
                                userXy.putExtra(getString(R.string.web_load_url), getString(R.string.shiyongxieyipath));
                                startActivity(userXy);
                            }
                        })
                        .show();
                break;
            case R.id.tv_logo_regiter_btn:
                onSubmit();
                break;
            case R.id.tv_logo_login_forget_pass:
                //忘记密码
                startActivity(new Intent(this,FindPassActivity.class));
                break;
            // Tab switch: the triangles use INVISIBLE so they keep their space, while the form not
            // in use is GONE.
            case R.id.llt_logo_login:
                llt_login_layout.setVisibility(View.VISIBLE);
                icon_triangle_sel2.setVisibility(View.INVISIBLE);
                llt_register_layout.setVisibility(View.GONE);
                icon_triangle_sel1.setVisibility(View.VISIBLE);
                break;
            case R.id.llt_logo_register:
                llt_login_layout.setVisibility(View.GONE);
                icon_triangle_sel1.setVisibility(View.INVISIBLE);
                llt_register_layout.setVisibility(View.VISIBLE);
                icon_triangle_sel2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_logo_regiter_send_code:
                //发送验证码
                sendCode();
                break;
            case R.id.tv_login_yinsixieyi:
                Intent intent = new Intent(this, CommonWebviewPreviewActivity.class);
                intent.putExtra(getString(R.string.web_load_url), getString(R.string.shiyongxieyipath));
                startActivity(intent);
                break;
            // Each tap applies the opposite of the current state and then flips the flag to match.
            case R.id.llt_logo_login_pass_eyes:
                if (loginPasswordShown) {
                    //隐藏状态
                    showLoginPassword( false);
                    loginPasswordShown = false;
                } else {
                    //显示状态
                    showLoginPassword( true);
                    loginPasswordShown = true;
                }
                break;
            case R.id.llt_logo_regiter_pass_eyes:
                if (registerPasswordShown) {
                    //隐藏状态
                    showRegisterPassword( false);
                    registerPasswordShown = false;
                } else {
                    //显示状态
                    showRegisterPassword( true);
                    registerPasswordShown = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; a dialog already showing is
     * dismissed before being replaced, so only the newest one from this method stays on screen.
     */
    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                pd = new ProgressDialog(IndexActivity.this);
                pd.setMessage(getString(R.string.doing));
                pd.setCanceledOnTouchOutside(false);
                // Neither a touch outside nor Back closes it; only cancelProgressDialog does.
                pd.setCancelable(false);
                pd.show();
            }
        });
    }

    /**
     * Needs showProgressDialog to have run, because pd is used without a null check.
     */
    private void cancelProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdt stays null until the first accepted sendCode.
        if (cdt != null) {
            cdt.cancel();
        }
        // Pairs with the registerReceiver call in initReceiver.
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    /**
     * Swaps the transformation method to show or mask the text and sets the eye icon to match.
     */
    private void showLoginPassword(boolean isShow) {
        String pass = et_logo_login_pass.getText().toString().trim();
        if (isShow) {
            // 显示密码
            et_logo_login_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_logo_login_pass_eyes.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_eye_open));
            // The cursor goes to the trimmed length: with text abc followed by a space it lands at
            // 3, before the space.
            et_logo_login_pass.setSelection(pass.length());
        } else {
            //隐藏密码
            et_logo_login_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_logo_login_pass_eyes.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_eye_close));
            et_logo_login_pass.setSelection(pass.length());
        }
    }

    /**
     * Same as showLoginPassword, but for the registration password field and its icon.
     */
    private void showRegisterPassword(boolean isShow) {
        String pass = et_logo_regiter_pass.getText().toString().trim();
        if (isShow) {
            // 显示密码
            et_logo_regiter_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_logo_regiter_pass_eyes.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_eye_open));
            et_logo_regiter_pass.setSelection(pass.length());
        } else {
            //隐藏密码
            et_logo_regiter_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_logo_regiter_pass_eyes.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_eye_close));
            et_logo_regiter_pass.setSelection(pass.length());
        }
    }

    /**
     * 设置加载提示
     */
    private void setLoading() {
        // 加载提示
        loadingDialog = new SweetAlertDialog(this);
        // Switched to progress type so it shows a spinner; built once here, then shown and
        // dismissed by login.
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...")
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    // 获取广播接收验证码
    private void initReceiver() {
        // The filter asks for Integer.MAX_VALUE, the highest priority an int can hold.
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // Confirming writes the string passed by the receiver into the code field and at once
        // calls validateCode, which uses the phone captured by sendCode.
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(final String message) {
                // Only the confirm button gets a listener here; the cancel button has text but no
                // listener.
                new SweetAlertDialog(IndexActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("验证码提示框?")
                        .setContentText("已收到验证码，是否自动填入，填入后需手动输入密码？")
                        .setConfirmText("自动填入")
                        .setCancelText("手动输入")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                et_logo_regiter_code.setText(message);
                                validateCode();
                            }
                        })
                        .show();
            }
        });
    }
}
