/*
 * Shows a WebPreview's page in a WebView and, when the model allows sharing, offers a bottom share
 * dialog. initBarView reads the bar title and the WebPreview from the intent, and initView binds
 * the WebView. init loads the preview URL and configures the view, and initData builds the dialog
 * whose two buttons call shareNow. The preview model is state shared by init, shareNow and onStop,
 * so it must be in the intent before any of them run.
 */
package com.eldelio.activity.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.WebPreview;
import com.eldelio.utils.dialog.NewDialogUtil;
import com.eldelio.view.ShareWeChat;

public class WebViewPreviewActivity extends BaseNewActivity {

    private WebView wv_preview_web;
    /**
     * Read from the intent in initBarView; init, shareNow and onStop dereference it without a null
     * check.
     */
    private WebPreview preview;
    private NewDialogUtil dialogUtil;
    private WebSettings settings;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_web_view_preview);
        String title = getIntent().getStringExtra(getString(R.string.intent_web_preview_bar));
        setBarTitle(title);
        preview = (WebPreview) getIntent().getSerializableExtra(getString(R.string.intent_web_preview_model));

        setBarBgWhite();
    }

    @Override
    protected void initView() {
        wv_preview_web = (WebView) findViewById(R.id.wv_preview_web);
    }

    @Override
    protected void init() {
        Log.e("error","url = " + preview.getPreview_url());
        wv_preview_web.loadUrl(preview.getPreview_url());

        settings = wv_preview_web.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Cached copies are used whenever they exist, even if stale, and the network is hit only
        // on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);

        wv_preview_web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv_preview_web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // JavaScript is turned off as each page finishes, so pages reached afterwards in
                // this WebView load with scripts disabled.
                settings.setJavaScriptEnabled(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link itself and returns true, so the WebView does not also handle the
                // same navigation.
                view.loadUrl(url);
                return true;
            }
        });
        if (preview.isShare()) {
            setRightImage(R.mipmap.share_open_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dialogUtil is created in initData, so this click works only once that method
                    // has run.
                    dialogUtil.showBottomDialog();
                }
            });
        }
        if (Build.VERSION.SDK_INT >= 21)
            wv_preview_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        wv_preview_web.getSettings().setBlockNetworkImage(false);
    }

    @Override
    protected void initData() {
        dialogUtil = new NewDialogUtil(this);
        View layoutView = dialogUtil.initBottomDialog(R.layout.dialog_share);
        layoutView.findViewById(R.id.view_share_pengyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(true);
                dialogUtil.closeBottomDialog();
            }
        });
        layoutView.findViewById(R.id.view_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNow(false);
                dialogUtil.closeBottomDialog();
            }
        });
    }

    public void shareNow(boolean toFriend) {
        String share_desc = preview.getShare_desc();
        // An empty description falls back to the share name; a null description would throw here.
        if (share_desc.equals("")) {
            share_desc = preview.getShare_name();
        }
        ShareWeChat shareWeChat = new ShareWeChat(this, getString(R.string.share_web));
        shareWeChat.shareWeb(preview.getShare_url(), preview.getShare_name(), share_desc, preview.getShare_image(), toFriend);
    }

    @Override
    protected void onStop() {
        // Non-shareable previews are blanked and closed whenever the activity stops; shareable
        // ones keep their page and stay open across onStop.
        if (!preview.isShare()){
            wv_preview_web.loadUrl("about:blank");
            finish();
        }

        super.onStop();
    }
}
