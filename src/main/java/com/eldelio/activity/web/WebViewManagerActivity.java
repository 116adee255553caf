package com.eldelio.activity.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.update.UpdateManager;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.eldelio_jenn.MyApplication;

/**
 *
 * function: 管理后台网页，自动填写并提交登录表单
 *
 */
public class WebViewManagerActivity extends BaseNewActivity {
    private WebView webView_manager;
    private String typeFrom;
    private TextView tv_base_back_title;
    private User user;
    private String managerUrl = "https://cas.shop-portal.example/web/cas/login?service=https%3A%2F%2Fsupervise.shop-portal.example%2Fwechat%2Flogin%3Fnext%3D%252F";
    private String username;
    private String myPassowrd;
    private String insertJavaScript;// 注入的js脚本
    private boolean loginSubmitted;// 登录脚本是否已注入

    /**
     * 初始化头部
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_web_manager_activity);
        typeFrom = getIntent().getStringExtra("typefrom");
        setBarTitle(typeFrom);
    }

    /**
     * 初始化Layout
     */
    @Override
    protected void initView() {
        webView_manager = (WebView) findViewById(R.id.webView_manager);
        tv_base_back_title = (TextView) findViewById(R.id.tv_base_back_title);
        tv_base_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webView_manager.canGoBack()){
                    webView_manager.goBack();
                }else{
                    finish();
                }
            }
        });

        // Cache, saved form data and saved passwords are all off, because the credentials are
        // filled by script on each visit.
        webView_manager.getSettings().setJavaScriptEnabled(true);
        // 设置不使用缓存，
        webView_manager.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不保存表单数据
        webView_manager.getSettings().setSaveFormData(false);
        // 不保存密码
        webView_manager.getSettings().setSavePassword(false);

    }

    /**
     * 处理表单和js注入
     */
    @Override
    protected void initData() {

        // Version code 35 and later read the password through PreferenceUtil, and older versions
        // read the "SP" file directly. Each branch has its own fallback when nothing is stored.
        if (UpdateManager.getVersionCode(this) >= 35) {
            myPassowrd = PreferenceUtil.getStringValue("myPassword", "123456", this);
        } else {
            myPassowrd = getSharedPreferences("SP",0).getString("myPassword","密码上传的Bug");
        }

        user = MyApplication.getInstance().getUser_2();
        username = user.getPhone();
        // The script waits for window.onload, fills the first username and password fields, and
        // submits the first form. Both values pass through escapeJs so they cannot end the
        // single-quoted JS strings early.
        insertJavaScript = "javascript:window.onload=function(){ document.getElementsByName('username')[0].value='"+escapeJs(username)+"'; document.getElementsByName('password')[0].value='"+escapeJs(myPassowrd)+"';+document.forms[0].submit();}";

    }

    /**
     * 转义后放入js单引号字符串中
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again. For example, a'b becomes a\'b. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 初始化数据/监听
     */
    @Override
    protected void init() {
        webView_manager.setWebViewClient(new myWebViewClient());
        webView_manager.loadUrl(managerUrl);
    }

    /**
     * 判断是否为登录页所在的站点
     */
    private boolean isLoginOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri login = Uri.parse(managerUrl);
        // Only scheme and host are compared, with port and path ignored, so any page on the login
        // host counts. managerUrl always has both parts, so login's getters are non-null.
        return login.getScheme().equalsIgnoreCase(target.getScheme())
                && login.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * 登录页开始加载时注入登录脚本
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!loginSubmitted && isLoginOrigin(url)) {
                // The script is queued when the first login-host page starts loading. Its fill runs
                // only at window.onload, when the form fields exist. A login page shown again, as
                // after a wrong stored password, is left for the user to fill.
                loginSubmitted = true;
                view.loadUrl(insertJavaScript);
            }
        }
    }
    /**
     *
     * 返回保护
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and finishes the activity when it can't go back.
        // Other keys get their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView_manager.canGoBack()) {
            webView_manager.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
