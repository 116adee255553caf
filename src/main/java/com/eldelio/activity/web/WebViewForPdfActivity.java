/*
 * Shows an online reading page whose URL comes from the url intent extra, with a title from the
 * type_from extra. The URL is loaded in init and again in each onResume, while onStop blanks the
 * page, so coming back to the activity reloads the document. Tapping the top image shares the
 * download tip page.
 */
package com.eldelio.activity.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.view.ShareTempView;

/**
 *
 * function: 在线阅读
 *
 */
public class WebViewForPdfActivity extends BaseNewActivity {
    private WebView websearch_webView;
    private String typeFrom;
    private ImageView top_show;
    /**
     * This link is shared by the top_show button, and the pdf_download_des string fills three
     * other arguments of that share call.
     */
    private String dowloadDescUrl = "https://www.shop-portal.example/site/details/tip";
    /**
     * 初始化头部
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_web_for_pdf_activity);
        typeFrom = getIntent().getStringExtra(getString(R.string.type_from));
        setBarTitle(typeFrom);
        setBarBgWhite();
    }

    /**
     * 初始化Layout
     */
    @Override
    protected void initView() {
        websearch_webView = (WebView) findViewById(R.id.webView_all_used);
        top_show = (ImageView) findViewById(R.id.top_show);
        top_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareTempView().setShareDownloadPdf(getString(R.string.pdf_download_des),dowloadDescUrl,
                        getString(R.string.pdf_download_des),
                        getString(R.string.pdf_download_des),
                        "http://assets.media-cdn.example/logo.png",
                        WebViewForPdfActivity.this
                );
            }
        });
    }

    /**
     * 初始化数据/监听
     */
    @Override
    protected void init() {
        websearch_webView.getSettings().setJavaScriptEnabled(true);
        websearch_webView.getSettings().setAppCacheEnabled(true);
        websearch_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        websearch_webView.setWebViewClient(new WebViewClient());
        // Consuming the long press stops the WebView's default long-press handling, such as text
        // selection.
        websearch_webView.setOnLongClickListener(new View.OnLongClickListener() {        //禁止长按
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        readUrl();
    }

    private void readUrl(){
        websearch_webView.loadUrl(getIntent().getStringExtra("url"));
    }
    @Override
    protected void onResume() {
        super.onResume();
        readUrl();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Blanking the page here stops it while the activity is hidden, and onResume restores it
        // through readUrl.
        websearch_webView.loadUrl("about:blank");
    }
}
