/*
 * Opens a login URL from the intent and signs the current user in by injecting JavaScript that
 * fills and submits the form. init builds the script from the user's phone and stored password and
 * sets myWebViewClient to inject it on the first page start. It also schedules message 39, so
 * mHandler closes the activity with RESULT_OK after five seconds.
 */
package com.eldelio.activity.web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.eldelio_jenn.MyApplication;

/**  加载脱客会话 */
public class WebviewTokeActivity extends BaseNewActivity {

	private WebView web_load_toke;
	private String myPassowrd;
	private String insertJavaScript;
	private boolean loginSubmitted;
    private SweetAlertDialog dialogLoading;
	
	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_webview_toke);
		setBarTitle(getString(R.string.action_home_toke),false);
		setTokeBarColor();
	}

	@Override
	protected void initView() {
		web_load_toke = (WebView) findViewById(R.id.web_load_toke);
	}

	@Override
	protected void init() {
        setLoading();
        WebSettings webSettings = web_load_toke.getSettings();
        // 设置是否可以执行js脚本
        webSettings.setJavaScriptEnabled(true);
        web_load_toke.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //防止自动填充
        web_load_toke.getSettings().setSaveFormData(false);
        web_load_toke.getSettings().setSavePassword(false);

        String myPassword = getString(R.string.myPassword);
		// A missing stored value falls back to the given default.
		myPassowrd = PreferenceUtil.getStringValue(myPassword, "123456", this);
		
		// Single quotes wrap each value in the script, so both values go through escapeJs first.
		insertJavaScript = "javascript:window.onload=function(){ " +
               "document.getElementsByName('username')[0]" +
               ".value=" +
               "'" + escapeJs(MyApplication.getInstance().getUser_2().getPhone()) + "'" +
               ";" + " " + "document.getElementsByName('password')[0]" +
               ".value=" +
               "'" + escapeJs(myPassowrd) + "'" + ";" + "+document.forms[0].submit();}";
		web_load_toke.setWebViewClient(new myWebViewClient());

		String url = getIntent().getStringExtra(getString(R.string.toke_login_url));
		web_load_toke.loadUrl(url);
        // Five seconds after init the dialog closes and the activity finishes with RESULT_OK,
        // whether or not the page has loaded.
        mHandler.sendEmptyMessageDelayed(39,5000);
        dialogLoading.show();
	}

	/** 转义后放入JS单引号字符串 */
	private static String escapeJs(String value) {
		// String.valueOf turns null into the text null; backslashes are doubled before quotes are
		// escaped, so it's becomes it\'s without the added backslash being doubled again.
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}

	/** 继承WebViewClient */
	class myWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 只在第一个页面注入，密码错误时再次出现的表单不再自动提交
			if (!loginSubmitted) {
				loginSubmitted = true;
				// Running at page start, the script only sets window.onload, so the fill and
				// submit happen once that page has loaded.
				view.loadUrl(insertJavaScript);
			}
		}

	}

    private void setLoading(){
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提示框").setContentText("数据加载中，请稍等......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 39){
                dialogLoading.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        }
    };
}
