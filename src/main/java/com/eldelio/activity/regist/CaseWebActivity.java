/*
 * Shows a page in a WebView at the API host with the path from the "url" intent extra appended,
 * plus a back control that finishes the activity. JavaScript is enabled, link taps inside the page
 * do not navigate, long presses are consumed, and JavaScript alerts are confirmed without a
 * dialog.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.regist.bean.ActivitysListBean;
import com.eldelio.activity.regist.bean.TemplateLookBean;

public class CaseWebActivity extends Activity {

    private WebView mRegist_web_web;
    private TextView mRegist_web_tv_delete;
    private TextView mRegist_web_tv_ok;
    private String mUrl;
    private ActivitysListBean.ResultsBean mActivitysListBean;
    private TemplateLookBean.DetailBean mTemplateLookBean;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_web);
        // Expected to be a path that follows the host; a null extra gives the host followed by the
        // text null.
        mUrl = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        findViewById(R.id.regist_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView mRegist_web_web = (WebView) findViewById(R.id.case_web);
        mRegist_web_web.loadUrl("https://api.demo-shop.example"+mUrl);
        //js交互
        mRegist_web_web.getSettings().setJavaScriptEnabled(true);
        mRegist_web_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // 拦截页面内的跳转,不打开新链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the link; since nothing else is
                // done, the current page stays shown.
                return true;
            }

        });
        mRegist_web_web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's default long-press handling, such
                // as text selection.
                return true;
            }
        });
        mRegist_web_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming the JsResult releases the script waiting on alert(); returning true
                // means no dialog is shown.
                result.confirm();
                return true;
            }
        });
    }
}
