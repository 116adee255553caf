/*
 * Shows a fan page in a WebView with a load progress bar, and lets the user share the page or open
 * posters for it. init picks the page address from the starting Intent and keeps it in resultUrl.
 * onResume reloads resultUrl, onStop blanks the page out, and shareNow sends resultUrl as the
 * shared link. getVMCommission runs once at creation and sets is_commission, which decides whether
 * the poster button opens FansPostersActivity or the membership dialog. The right bar button asks
 * the server first, then either opens the template editor or shows a bottom sheet that leads to
 * FansInfoActivity.
 */
package com.eldelio.activity.fan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.OpenVipDialog;
import com.eldelio.view.ShareWeChat;

import org.json.JSONObject;

/**
 * 功能：粉丝H5页面展示
 */
public class WebFansNowActivity extends BaseNewActivity implements View.OnClickListener {

    private WebView wv_fans_show_webview;
    private Button btn_fans_share, btn_fans_poster;
    private ProgressBar progressBar; // 加载网页显示进度条

    /**
     * resultUrl is the address actually loaded and shared. fan_url_collect is the address passed
     * under the fans_url resource key, and it only counts when the fans_share_now extra is also
     * true.
     */
    private String  resultUrl,  fan_url_collect;// 获取网址
    private HomeFan homeFan;
    /**
     * Stays false until the membership query answers with status 0 and detail "buy" or "vip". A
     * poster tap before that reply, or after a failed request, therefore shows the membership
     * dialog.
     */
    private boolean is_commission = false;
    /**
     * Empty until init copies the "user_id" extra. It is forwarded to the template editor and used
     * as the poster id when non-empty.
     */
    private String user_id="";
    private OpenVipDialog openVipDialog;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_web_fans_now);
        setBarTitle("分享页面");
        setRightText("编辑模板").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On status 0 the editor replaces this screen (finish), carrying the fan id and
                // user_id. Any other status shows fansDialog instead, and a network error is only
                // logged, so the tap then has no visible effect.
                XmJsonObjectRequest.request(Request.Method.GET,
                        XmManager.getInstance().getRequestUrl(138),
                        null, 138,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response.optInt("status") == 0){
                                    Intent intent = new Intent(WebFansNowActivity.this, WebFansAlertActivity.class);
                                    intent.putExtra(getString(R.string.fans_id), homeFan.getId());
                                    intent.putExtra("user_id", user_id);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    fansDialog();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener dereferences btn_fans_share and btn_fans_poster, so it must run only after
        // initView has assigned them.
        setListener();
        getVMCommission();
    }

    @Override
    protected void initView() {
        wv_fans_show_webview = (WebView) findViewById(R.id.wv_fans_show_webview);
        btn_fans_share = (Button) findViewById(R.id.btn_fans_share);
        btn_fans_poster = (Button) findViewById(R.id.btn_fans_poster);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void init() {

        //获取传入的粉丝页网址
        fan_url_collect = getIntent().getStringExtra(getString(R.string.fans_url));
        //获取传入的粉丝对象
        homeFan = (HomeFan) getIntent().getSerializableExtra(getString(R.string.fans_result_url_id));

        //支持JavaScript
        wv_fans_show_webview.getSettings().setJavaScriptEnabled(true);
        wv_fans_show_webview.getSettings().setAppCacheEnabled(true);
        wv_fans_show_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wv_fans_show_webview.setWebViewClient(new WebViewClient());
        wv_fans_show_webview.getSettings().setBuiltInZoomControls(true);
        //显示进度条
        wv_fans_show_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values from 0 to 100 drive the bar, while the view client below shows
                // the bar when a page starts and hides it when one finishes.
                progressBar.setProgress(newProgress);
            }
        });
        wv_fans_show_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps followed links inside this
                // WebView instead of handing them to another app.
                view.loadUrl(url);//在当前的webview中跳转到新的url
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        //判断用户是否生成新网站或者新分享页
        // 页面初始化 获取上一页面传来的url,并获取数据
        if(!TextUtils.isEmpty(fan_url_collect) && getIntent().getBooleanExtra(getString(R.string.fans_share_now),false)){
            // This branch needs both conditions. A non-empty fan_url_collect with fans_share_now
            // false still falls to the else branch, which loads the address read from the
            // "fans_url" extra.
            resultUrl = fan_url_collect;
            wv_fans_show_webview.loadUrl(fan_url_collect);
            Log.e("tag", "init: 我是旧的" );
        }else {
            //服务端给的网址
            String url_id = "https://www.fanpage.example/tkb/fans/"+homeFan.getId();
            String result_url = getIntent().getStringExtra("fans_url");
            if (TextUtils.isEmpty(user_id)){
                // user_id is taken from the Intent only while it is empty, which holds on the
                // first init because the field starts as "".
                user_id = getIntent().getStringExtra("user_id");
            }
            resultUrl = result_url;
            Log.e("tag", "init: 我是新的"+user_id );
            wv_fans_show_webview.loadUrl(resultUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads resultUrl each time the screen returns, restoring the page that onStop replaced
        // with about:blank.
        wv_fans_show_webview.loadUrl(resultUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Loading about:blank replaces the current page, so its scripts stop running while the
        // screen is not visible.
        wv_fans_show_webview.loadUrl("about:blank");
    }

    /**
     * 查询当前用户是否已购买或为会员
     */
    private void getVMCommission() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(157), null,
                157, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            String detail = response.optString("detail");
                            if ("buy".equals(detail) || "vip".equals(detail)) {
                                is_commission = true;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });
    }

    private void setListener() {
        btn_fans_share.setOnClickListener(this);
        btn_fans_poster.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 分享
            case R.id.btn_fans_share:
                // Uses the same rule as init to choose the branch. The first branch reads the
                // HomeFan again from the same extra init stored in homeFan, so both branches share
                // the same fan data and the same resultUrl link.
                if(!TextUtils.isEmpty(fan_url_collect)   //如果有URL
                        && getIntent().getBooleanExtra(getString(R.string.fans_share_now),false)){  //判断是老项目还是新项目
                    HomeFan huodong = (HomeFan) getIntent().getSerializableExtra(getString(R.string.fans_result_url_id));
                    shareDialog(huodong);
                }else {
                    setShare();
                }
                break;
            //浏览海报
            case R.id.btn_fans_poster:
                if (is_commission){
                    selectPoster();
                }else {
                    alertOpenVip();
                }

                break;

        }
    }
    /* 分享 */
    private void setShare() {
        shareDialog(homeFan);
    }

    /**
     * 开通会员
     */
    private void alertOpenVip() {
        // A new dialog is built on each tap. Both buttons dismiss it, and the open button first
        // hands off to the membership screen through UiHelper.
        openVipDialog = new OpenVipDialog(this);
        openVipDialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipDialog.dismiss();
            }
        });
        openVipDialog.setOpenvipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toOpenVip(WebFansNowActivity.this);
                openVipDialog.dismiss();
            }
        });
        openVipDialog.show();
    }

    /* 选择海报 */
    private void selectPoster() {
        Intent intent = new Intent(this, FansPostersActivity.class);
        // The poster page receives the page's id under the poster-url key: the user_id extra, or the page's own id
        // when the starter passed none.
        intent.putExtra(getString(R.string.fan_share_poster_url), TextUtils.isEmpty(user_id) ? homeFan.getId() : user_id);
        intent.putExtra(getString(R.string.fan_share_poster_title), homeFan.getTitle());
        startActivity(intent);
    }

    /* 分享dialog */
    private void shareDialog(final HomeFan fans) {
        /* share_where : 分享类型（网页） */
        final String share_where = getString(R.string.share_web);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.PromptDialogStyle);

        dialog.setContentView(view);
        dialog.show();

        // Any tap routed here dismisses the dialog. The first target shares with toFriend false
        // and the second with toFriend true.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_share_weixin://分享到微信
                        shareNow(false, share_where, fans);
                        break;

                    case R.id.view_share_pengyou://分享到微信朋友圈
                        shareNow(true, share_where, fans);
                        break;

                }
                dialog.dismiss();
            }
        };

        ViewGroup view_share_weixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup view_share_pengyou = (ViewGroup) view.findViewById(R.id.view_share_pengyou);

        view_share_weixin.setOnClickListener(listener);
        view_share_pengyou.setOnClickListener(listener);

        // Zero decor padding, full width and bottom gravity make the dialog sit as a full-width
        // sheet along the bottom edge. These settings are applied after show().
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /* 分享 */
    public void shareNow(boolean toFriend, String share_where, HomeFan fans) {
        String content;
        // The description falls back to the title when getMisc_desc is empty. For example, an
        // empty description and the title "Spring" share "Spring" as both title and text. The link
        // is resultUrl, not a field of fans.
        if (fans.getMisc_desc().equals("")) {
            content = fans.getTitle();
        } else {
            content = fans.getMisc_desc();
        }
        ShareWeChat shareWeChat = new ShareWeChat(this, share_where);
        shareWeChat.shareWeb(resultUrl,
                fans.getTitle(),
                content,
                fans.getImage_url(), toFriend);
    }

    private void fansDialog() {
        // Tapping the rl_fans_first row closes the bottom sheet before navigating to
        // FansInfoActivity. No other view in the sheet gets a listener here.
        final DialogUtil dialogUtil = new DialogUtil(this);
        View bottomDialog = dialogUtil.showBottomDialog(R.layout.fans_popuwindow2);
        RelativeLayout rl_fans_first = (RelativeLayout)bottomDialog.findViewById(R.id.rl_fans_first);
        rl_fans_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
                UiHelper.toNextActivity(WebFansNowActivity.this, FansInfoActivity.class);
            }
        });

    }
}
