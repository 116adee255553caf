/*
 * Shows a web page full screen: initBarView sets the layout, initView finds the WebView, and init
 * hides the title bar, then loads the URL from the intent extra keyed by the web_load_url string
 * resource.
 */
package com.eldelio.activity.web;

import android.webkit.WebView;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;

/**
 * function: webview公用预览
 */
public class CommonWebviewPreviewActivity extends BaseNewActivity {

    private WebView wv_common_preview;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_common_webview_preview);
    }

    @Override
    protected void initView() {
        wv_common_preview = (WebView) findViewById(R.id.wv_common_preview);
    }

    @Override
    protected void init() {
        setTitleBarGone(true);
        wv_common_preview.loadUrl(getIntent().getStringExtra(getString(R.string.web_load_url)));
        wv_common_preview.getSettings().setJavaScriptEnabled(true);
    }
}
