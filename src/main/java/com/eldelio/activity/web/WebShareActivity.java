/*
 * Shows a page described by a ShareTemp intent extra, either by URL or as inline HTML, with a
 * share icon that shares the same ShareTemp to WeChat. isShare is cleared in onResume and set in
 * shareNow, which lets onStop tell a share apart from leaving. If the activity stops with no share
 * pending, the page is blanked and the activity finishes. If a share opened another app, the
 * activity survives, so the user returns to it.
 */
package com.eldelio.activity.web;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.view.ShareWeChat;

/**
 * function:web有分享按钮的
 */
public class WebShareActivity extends BaseNewActivity {
    private WebView webView_share;
    private String typeFrom;
    private ShareTemp shareTemp;
    /**
     * isShare is true only between a share being launched and the next onResume.
     */
    private boolean isShare;

    /**
     * 初始化头部
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_webview_share);
        // The extra defaults to true, so callers that omit it get the toke bar colour.
        boolean isTokeFrom = getIntent().getBooleanExtra(getString(R.string.web_from_toke),true);
        if(isTokeFrom){
            setTokeBarColor();
        }else{
            setBarBgWhite();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShare = false;
    }

    /**
     * 初始化Layout
     */
    @Override
    protected void initView() {
        webView_share = (WebView) findViewById(R.id.webView_share);
        setRightImage(R.mipmap.share_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog();
            }
        });
        typeFrom = (String) getIntent().getSerializableExtra(getString(R.string.type_from));
        setBarTitle(typeFrom);
    }

    /**
     * 初始化数据/监听
     */
    @Override
    protected void init() {
        // The intent must carry the share model; if the extra is missing, shareTemp is null and
        // the next lines throw.
        shareTemp = (ShareTemp) getIntent().getSerializableExtra(getString(R.string.intent_share_model));
        // 启用JS
        webView_share.getSettings().setJavaScriptEnabled(true);
        webView_share.getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network each time instead of using the cache.
        webView_share.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // isLoadUrl picks the source: either the model's URL, or its loadData HTML rendered with
        // about:blank as the base URL.
        if(shareTemp.isLoadUrl()){
            webView_share.loadUrl(shareTemp.getUrl());
        }else {
            webView_share.loadDataWithBaseURL("about:blank", shareTemp.getLoadData(),
                    "text/html", "utf-8", null);

        }
        webView_share.setWebViewClient(new WebViewClient());
        webView_share.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 11) {
            // From API 11 the WebView is drawn with a software layer instead of hardware
            // acceleration.
            webView_share.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= 21) {            //允许https的http访问引入的图片
            WebSettings webSettings = webView_share.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView_share.getSettings().setBlockNetworkImage(false);
    }
    private void shareDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.PromptDialogStyle);
        dialog.setContentView(view);
        dialog.show();
        // 设置分享监听事件
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isFriends = false;
                switch (v.getId()) {
                    case R.id.view_share_pengyou:
                        isFriends = true;
                        shareNow(isFriends);
                        break;
                    case R.id.view_share_weixin:
                        shareNow(isFriends);
                        break;
                }
                dialog.dismiss();

            }
        };
        ViewGroup momentsView = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup friendsView = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
        momentsView.setOnClickListener(clickListener);
        friendsView.setOnClickListener(clickListener);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.width =  WindowManager.LayoutParams.MATCH_PARENT;
        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public void shareNow(boolean isFriends){

        isShare = true;
        // The model is read again from the intent, not taken from the field. An empty content
        // falls back to the title: content "" with title "Course" shares "Course" as both title
        // and description. A null content throws at equals.
        shareTemp = (ShareTemp) getIntent().getSerializableExtra(getString(R.string.intent_share_model));
        String content = shareTemp.getContent();
        if(content.equals("")){
            content = shareTemp.getTitle();
        }
        ShareWeChat shareWeChat = new ShareWeChat(this, getString(R.string.share_web));
        shareWeChat.shareWeb(shareTemp.getUrl(), shareTemp.getTitle(), content, shareTemp.getImage(), isFriends);

    }

    @Override
    protected void onStop() {
        // Because this runs before super.onStop, the activity stays alive only while a share
        // launched by shareNow is pending. Otherwise the page is replaced by about:blank and the
        // activity closes.
        if(!isShare){
            webView_share.loadUrl("about:blank");
            finish();
        }
        super.onStop();
    }
}
