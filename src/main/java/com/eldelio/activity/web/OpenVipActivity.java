/*
 * Shows the membership purchase page in a WebView, with a buy button and a share icon. initView
 * finds the WebView and button, and init configures the WebView and loads the page named by the
 * open_vip string resource. initData then styles the bar and button according to the type_from
 * extra. The button starts WeChat payment preparation, and the share icon opens a bottom sheet
 * whose choice goes to shareNow with a fixed title, description and image.
 */
package com.eldelio.activity.web;

import android.app.Dialog;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.WechatPay;
import com.eldelio.view.ShareWeChat;
import com.eldelio.eldelio_jenn.MyApplication;

/**
 * function:webview显示"开通会员"
 * 不同的入口样式不同
 */
public class OpenVipActivity extends BaseNewActivity {

    private WebView webView_manager;
    private Button btn_open_vip;
    /**
     * These fixed share texts and image are used by shareNow whatever page is loaded.
     */
    private String shareTitle = "云课会员年卡";
    private String sharedDes ="开通会员的用户享有云课拓客宝，云课管理宝，云课顾问宝，云课培训宝的使用及云课APP上可使用的内容。";
    private String shareImg = "https://appdata.media-cdn.example/year_card2.jpg";
    /**
     * 初始化头部
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_webview_open);
        setBarTitle(getString(R.string.open_vip_title));
        setRightImage(R.mipmap.share_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog();
            }
        });
    }

    /**
     * 初始化Layout
     */
    @Override
    protected void initView() {
        webView_manager = (WebView) findViewById(R.id.wv_open_vip);
        btn_open_vip = (Button) findViewById(R.id.btn_open_vip);
    }

    /**
     * 初始化数据/监听
     */
    @Override
    protected void init() {
        // 启用JS
        webView_manager.getSettings().setJavaScriptEnabled(true);
        //设置JS是否可以自动打开窗口
        webView_manager.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //WEBVIEW Get Focus
        webView_manager.requestFocusFromTouch();
        // 是否支持DOM Storage
        webView_manager.getSettings().setDomStorageEnabled(true);
        //设置应用缓存
        webView_manager.getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT uses a cached copy while it is valid and fetches from the network
        // otherwise.
        webView_manager.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Together with overview mode, a page whose viewport is wider than the screen is scaled
        // out to fit the screen width.
        webView_manager.getSettings().setUseWideViewPort(true);
        webView_manager.getSettings().setLoadWithOverviewMode(true);
        // 是否支持地理位置信息
        webView_manager.getSettings().setGeolocationEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合加载模式 这里是允许所有的加载
            webView_manager.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView_manager.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each navigated URL in this same WebView keeps links inside the app
                // instead of handing them to a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The buy button becomes visible as soon as any page finishes loading, so later
                // navigations leave it shown.
                btn_open_vip.setVisibility(View.VISIBLE);
            }
        });
        webView_manager.loadUrl(getString(R.string.open_vip));

        // 开通会员之前。准备购买
        btn_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WechatPay is created on each tap and is given this activity to start the
                // membership prepay step.
                WechatPay wechatPay = new WechatPay();
                wechatPay.openVipPrepare(OpenVipActivity.this);
            }
        });

        if (Build.VERSION.SDK_INT > 21) {            //允许https的http访问引入的图片
            WebSettings webSettings = webView_manager.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView_manager.getSettings().setBlockNetworkImage(false);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The type_from extra picks the entry style. When it is true, the toke bar colour is
        // applied and the buy button turns red. When it is false or absent, the bar is set white
        // and the button keeps its layout colour.
        boolean isTokeFrom = getIntent().getBooleanExtra(getString(R.string.type_from),false);
        setTokeBarColor(isTokeFrom);
        if(isTokeFrom){
            btn_open_vip.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red));
        }else{
            setBarBgWhite();
        }
    }

    /**
     * 分享的dialog
     */
    private void shareDialog() {
        // shareType is the share_web string, which is passed through to ShareWeChat. The pengyou
        // view shares with isFriends=true and the weixin view with false, and the dialog closes
        // after either choice.
        final String shareType = getString(R.string.share_web);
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
                        shareNow(isFriends, shareType);
                        break;
                    case R.id.view_share_weixin:
                        shareNow(isFriends, shareType);
                        break;
                }
                dialog.dismiss();

            }
        };
        ViewGroup momentsView = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup friendsView = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
        momentsView.setOnClickListener(clickListener);
        friendsView.setOnClickListener(clickListener);
        // The window is adjusted after show(): padding is removed, the width matches the screen
        // and the sheet sits at the bottom.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 保证按钮可以水平满屏
        wl.width =  WindowManager.LayoutParams.MATCH_PARENT;
        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
    private void shareNow(boolean isFriends,String shareType){
        MyApplication.getInstance().setFridens(isFriends);
        ShareWeChat shareWeChat = new ShareWeChat(this, shareType);
        PreferenceUtil.setBooleanValue(getString(R.string.isOpenVipShare),true,this);
        // The time in milliseconds and the user's id are appended to the state value. For example,
        // 1000 and 42 give a value ending in shop100042, so each share gets a distinct link.
        shareWeChat.shareWeb("https://www.shop-portal.example/web/store/12640275?state=shop"+System.currentTimeMillis()+MyApplication.getInstance().getUser_2().getId(), shareTitle, sharedDes, shareImg, isFriends);
    }
}
