/*
 * Signs a user in with a phone number and password, then opens the main screen. The view lookups
 * in initView feed init, which wires the click handlers and builds one reusable progress dialog. A
 * tap on the login image runs login(), which checks the two fields and posts the user name and the
 * lowercase MD5 of the password. A success response fills the application's shared User, stores it
 * locally, records it and its token in MyApplication, and finishes this screen. Every failure path
 * re-enables the button and closes the dialog so the user can try again.
 */
package com.eldelio.activity.account;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eldelio.utils.Md5Utils;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends BaseNewActivity implements View.OnClickListener {

    private EditText etUserName;
    private EditText etPassword;
    private TextView tvFindPass;
    private ImageView btnLogin;
    /**
     * Trimmed field values captured by login(); the password kept here is the plain text, not the
     * hash.
     */
    private String username, password;
    /**
     * Reused for every login attempt and cleared before each one, so no key from an earlier
     * attempt is left over.
     */
    private HashMap<String, String> login_params;
    /**
     * Built once in setLoading() and shown or dismissed around each request.
     */
    private SweetAlertDialog loadingDialog;// 缓冲对话框
    private ImageView iv_icon_password;
    /**
     * Tracks whether the password is shown in plain text; it starts false, matching a masked
     * field.
     */
    private boolean isShow = false;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_login);
        setBarTitle(getString(R.string.login));
        setRightText(getString(R.string.register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        etUserName = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvFindPass = (TextView) findViewById(R.id.tv_find_pass);
        btnLogin = (ImageView) findViewById(R.id.btn_index_login);
        iv_icon_password = (ImageView) findViewById(R.id.iv_icon_password);
    }

    @Override
    protected void init() {
        btnLogin.setOnClickListener(this);
        tvFindPass.setOnClickListener(this);
        iv_icon_password.setOnClickListener(this);
        login_params = new HashMap<>();
        //loading
        setLoading();
    }

    private void login() {
        username = etUserName.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // The two empty checks run one after the other, so when both fields are empty both show an
        // error and the password field ends up with focus.
        if (TextUtils.isEmpty(username)) {
            etUserName.setError("手机号不能为空！！！");
            etUserName.requestFocus();
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.setError("密码不能为空！！！");
            etPassword.requestFocus();
        }
        // The request is sent only when both trimmed values are non-empty, so input of only spaces
        // counts as empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(LoginActivity.this, getString(R.string.no_ap));
        } else {
            // Turned off so a second tap cannot start a second request; each callback path turns
            // it back on, except success, where the screen finishes.
            btnLogin.setClickable(false);
            /**
             * 参数
             */
            login_params.clear();
            login_params.put("username", username);
            // Only the lowercase hex MD5 of the password is sent, never the text itself.
            login_params.put("password", Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
            //start loading
            loadingDialog.show();
            /**
             * 调用接口
             */
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(20), login_params, 20, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A status of 0 means success; any other value is treated as a refusal and its
                    // detail text is shown.
                    if (response.optInt("status") == 0) {
                        JSONObject jsonObject = response.optJSONObject("detail");
                        // getString and getBoolean throw when a key is missing, and a missing
                        // detail object leaves jsonObject null, so any incomplete success body
                        // lands in the catch below.
                        try {
                            //将User的信息保存到本地，并赋值给MyApplication中的user
                            User user = MyApplication.getInstance().getUser_2();
                            // Fills the User held by MyApplication in place rather than a new
                            // object.
                            user.setId(jsonObject.getString("user"));
                            user.setToken(jsonObject.getString("key"));
                            user.setNick(jsonObject.getString("nick"));
                            user.setUser_prov(jsonObject.getBoolean("user_prov"));
                            user.setVip(jsonObject.getBoolean("vip"));
                            user.setVip_time(jsonObject.getString("vip_time"));
                            //保存密码
                            PreferenceUtil.setStringValue(getString(R.string.myPassword), password, LoginActivity.this);
                            //保存数据
                            user.saveToLocal(getApplicationContext());
                            // The user and token are put into MyApplication only after the local
                            // save, so they are never set from a half-parsed response.
                            MyApplication.getInstance().setUser(user);
                            MyApplication.getInstance().setToken(user.getToken());
                            //进入首页
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            //结束页面
                            finish();
                        } catch (Exception e) {
                            // The server accepted the login but the reply could not be read, so
                            // the button is re-enabled and the user is asked to log in again.
                            btnLogin.setClickable(true);
                            Toast.makeText(LoginActivity.this, "登录成功，数据解析失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                        btnLogin.setClickable(true);
                    }
                    //remove loading
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures reach this listener rather than onResponse, and the
                    // error text is shown to the user as it is.
                    Log.e("error:", error.toString());
                    ToastUtil.showShortToast(LoginActivity.this, "异常：" + error.toString());
                    btnLogin.setClickable(true);
                    //remove loading
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_index_login:
                login();
                break;
            case R.id.tv_find_pass:
                startActivity(new Intent(LoginActivity.this, FindPassActivity.class));
                break;
            case R.id.iv_icon_password:
                // Each tap flips between shown and hidden; for example, from the starting false
                // state the first tap shows the password and sets isShow to true.
                if (isShow) {
                    //隐藏
                    isShowPassword(false);
                    isShow = false;
                } else {
                    //显示
                    isShowPassword(true);
                    isShow = true;
                }
                break;
        }
    }

    /**
     * 显示或者隐藏密码
     *
     * @param show
     */
    private void isShowPassword(boolean show) {
        // Only the trimmed length is used, to place the cursor after the text.
        String password = etPassword.getText().toString().trim();
        if (show) {
            //显示
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_icon_password.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_password_open));
            // Keeps the cursor at the end of the text after the display mode changes.
            etPassword.setSelection(password.length());
        } else {
            //隐藏
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_icon_password.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_password_close));
            etPassword.setSelection(password.length());
        }
    }


    /**
     * 设置加载对话框
     */
    private void setLoading() {
        // A progress-type dialog whose title and text stay the same for every login.
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...")
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
