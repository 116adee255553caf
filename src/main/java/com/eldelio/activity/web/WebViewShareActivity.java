/*
 * Previews a page in a WebView with a progress dialog while it loads, and shares a separate
 * display URL from the action bar. initView reads the preview and share fields from the intent,
 * and initActionBar wires the back, title and share controls. init builds the loading dialog
 * before configuring the WebView, so page callbacks can show and dismiss it. share opens a bottom
 * dialog whose two buttons call shareNow, and onDestroy tears the WebView down.
 */
package com.eldelio.activity.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.view.ShareWeChat;

public class WebViewShareActivity extends BaseActivity{

    private WebView wv_web_share;
    /**
     * Only preview_url is loaded; display_url, title, desc and logo_url are what gets shared.
     */
    private String preview_url;
    private String display_url;
    private String title;
    private String desc;
    private String logo_url;
    private String typeFrom;
    private boolean isShare;
    private ShareTemp shareTemp;
    private SweetAlertDialog loadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view_share;
    }

    @Override
    protected void initView() {
        wv_web_share = (WebView) findViewById(R.id.wv_web_share);
        preview_url = getIntent().getStringExtra("preview_url");
        display_url = getIntent().getStringExtra("display_url");
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        logo_url = getIntent().getStringExtra("logo_url");
    }

    @Override
    protected void initActionBar() {
        ((LinearLayout) findViewById(R.id.iv_font_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_font_title)).setText("预览");

        ((LinearLayout) findViewById(R.id.iv_font_right)).setVisibility(View.VISIBLE);
        ImageView iv_font_right = (ImageView) findViewById(R.id.iv_bar_right);
        iv_font_right.setImageResource(R.drawable.share);
        iv_font_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // On API 19 and above the status bar is made translucent.
        if (Build.VERSION.SDK_INT >= 19) { // 当前版本为4.4以上，设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void init() {
        // Must run before the WebView client is set, since onPageStarted and onPageFinished use
        // loadingDialog.
        setLoading();

        wv_web_share.loadUrl(preview_url);
        wv_web_share.requestFocus();
        wv_web_share.getSettings().setJavaScriptEnabled(true); // 设置与Js交互的权限
        wv_web_share.getSettings().setAppCacheEnabled(false); // 关闭应用缓存
        wv_web_share.getSettings().setDomStorageEnabled(true);
        wv_web_share.getSettings().setDatabaseEnabled(true);
        // Network images start blocked and are unblocked at the end of init and again whenever a
        // page finishes.
        wv_web_share.getSettings().setBlockNetworkImage(true);
        // Only the last client given to setWebViewClient is kept, so this one is replaced by the
        // client set below.
        wv_web_share.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        wv_web_share.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wv_web_share.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Each alert is confirmed at once and true is returned, so no alert dialog appears
                // and the page script continues.
                result.confirm();
                return true;
            }
        });
        wv_web_share.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The same dialog is shown on every page start, including links followed inside
                // this view.
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wv_web_share.getSettings().setBlockNetworkImage(false);
                loadingDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stop the current load and open in this WebView; returning false for
                // any other scheme lets the WebView load it itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    wv_web_share.stopLoading();
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 21)
            wv_web_share.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        wv_web_share.getSettings().setBlockNetworkImage(false);
    }

    private void setLoading(){
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText("提示框").setContentText("数据加载中...").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    private void share() {
        // A new DialogUtil is made on each tap of the share button, and each button closes that
        // same dialog after sharing.
        final DialogUtil dialogUtil = new DialogUtil(this);
        View layoutView = dialogUtil.showBottomDialog(R.layout.dialog_share);
        RelativeLayout friendButton = (RelativeLayout) layoutView.findViewById(R.id.view_share_pengyou);
        RelativeLayout momentsButton = (RelativeLayout) layoutView.findViewById(R.id.view_share_weixin);
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(true);
                dialogUtil.closeBottomDialog();
            }
        });
        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(false);
                dialogUtil.closeBottomDialog();
            }
        });
    }

    private void shareNow(boolean toFriend){
        ShareWeChat shareWeChat = new ShareWeChat(this, "");
        // Shares display_url with the intent's title, desc and logo_url; toFriend comes from which
        // button was pressed.
        shareWeChat.shareWeb(display_url, title, desc, logo_url, toFriend);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        // A plain client is set before loading about:blank, so that load cannot show the loading
        // dialog again during teardown.
        wv_web_share.setWebViewClient(new WebViewClient());
        wv_web_share.loadUrl("about:blank");
        wv_web_share.destroy();
        this.finish();
    }
}
