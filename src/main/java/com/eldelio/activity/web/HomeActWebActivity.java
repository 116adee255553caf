/*
 * Displays a web page passed in by intent, with an optional share icon in the title bar that opens
 * a bottom sheet for sharing to WeChat. init reads the weburl, title and image extras and wires
 * the bar buttons. initData then loads url, so init must run first or the WebView is asked to load
 * null. Taps on links, long presses and JavaScript alerts are all swallowed. Sharing goes from
 * shareDialog to shareNow with the chosen target.
 */
package com.eldelio.activity.web;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.view.ShareWeChat;
import com.eldelio.eldelio_jenn.MyApplication;

public class HomeActWebActivity extends BaseNewActivity implements View.OnClickListener{
    private SweetAlertDialog loadingDialog;
    private WebView webview;

    private String url;
    private String title;
    private String desc;
    private String image;

    /**
     * 初始化头部
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_webview_share);
        setBarBgWhite();
    }

    /**
     * 初始化Layout
     */
    @Override
    protected void initView() {
        webview = (WebView) findViewById(R.id.webView_share);
    }

    /**
     * 初始化数据/监听
     */
    @Override
    protected void init() {
        url = getIntent().getStringExtra("weburl");
        // The share icon appears only when the caller passes isShare=true; without that extra
        // there is no way to reach shareDialog.
        if(getIntent().getBooleanExtra("isShare",false)){
            setRightImage(R.mipmap.share_open_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog();
                }
            });
        }


        // title is used as both the share title and the share description in shareNow, and image
        // is the share thumbnail.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");


        setBarTitle("活动案例");

        ((ImageView) findViewById(R.id.iv_bar_base_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        setLoading();


        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the navigation, and nothing
                // loads it, so a tapped link leaves the current page in place.
                return true;
            }
        });
        webview.setOnLongClickListener(new View.OnLongClickListener() {        //禁止长按
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long press stops the WebView's default long-press handling, such
                // as text selection.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient(){           //禁止js弹窗
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Confirming the result lets the page's script continue, and returning true means
                // no alert dialog is drawn.
                if (jsResult != null) jsResult.confirm();
                return true;
            }
        });
        // From API 21 mixed-content rules apply, and this mode lets an https page load http
        // resources such as images.
        if (Build.VERSION.SDK_INT >= 21) {            //允许https页面中的http访问
            WebSettings webSettings = webview.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setBlockNetworkImage(false);
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    private void setLoading(){
        loadingDialog = new SweetAlertDialog(this);
        loadingDialog.setTitleText("提示框").setContentText("数据加载中...").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replacing the page with about:blank stops its scripts and media once the activity is
        // being destroyed.
        webview.loadUrl("about:blank");
        finish();
    }

    /**
     * Inflates the share sheet into a dialog and shows it, then gives one listener to both
     * targets. The pengyou view shares with isFriends=true and the weixin view with false, and the
     * dialog is dismissed after either choice.
     */
    private void shareDialog() {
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
        // The window attributes are changed after show(): padding is cleared, the width stretches
        // to the screen and the sheet docks at the bottom.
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
        // Records the chosen target on the application singleton before the share starts, and then
        // marks in preferences, under the isOpenVipShare key, that a share was launched.
        MyApplication.getInstance().setFridens(isFriends);
        ShareWeChat shareWeChat = new ShareWeChat(this, shareType);
        PreferenceUtil.setBooleanValue(getString(R.string.isOpenVipShare),true,this);
        // The current time in milliseconds and then the user's id are appended to the state value.
        // For example, time 1000 and id 42 give a value ending in shop100042, so repeated shares
        // produce different links. getUser_2() must return a user here.
        shareWeChat.shareWeb("https://www.shop-portal.example/web/store/12640275?state=shop"+System.currentTimeMillis()+MyApplication.getInstance().getUser_2().getId(), title, title, image, isFriends);
    }
}
