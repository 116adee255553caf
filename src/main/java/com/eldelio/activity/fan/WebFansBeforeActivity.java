/*
 * Shows a fan web page loaded from the fans_url extra and keeps the HomeFan passed as fans_model.
 * The share button sends the same request as WebFansAlertActivity.getCodeInfo(). A status of 0
 * opens that form with the fan's id and closes this screen; any other status opens a bottom dialog
 * whose first row leads to FansInfoActivity. The title bar's right text opens FansCollectActivity.
 */
package com.eldelio.activity.fan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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

import org.json.JSONObject;

public class WebFansBeforeActivity extends BaseNewActivity {
    private WebView fans_webview;
    private Button btn_fans_share;
    private DialogUtil dialogUtil;

    private HomeFan homeFan;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_web_before_fans);
        setBarTitle(getString(R.string.fans_collect_web));
        setRightText("分享记录").setOnClickListener(new View.OnClickListener() {// 跳转到分享记录
            @Override
            public void onClick(View v) {
                UiHelper.toNextActivity(WebFansBeforeActivity.this, FansCollectActivity.class);
            }
        });
    }

    @Override
    protected void initView() {
        fans_webview = (WebView) findViewById(R.id.wv_fans_webview);
        btn_fans_share = (Button) findViewById(R.id.btn_fans_share);
        btn_fans_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canShare();
            }
        });
    }

    @Override
    protected void init() {
        homeFan = (HomeFan) getIntent().getSerializableExtra(getString(R.string.fans_model));
        // JavaScript is enabled for the loaded page, and form data is not saved by the WebView.
        fans_webview.getSettings().setJavaScriptEnabled(true);
        fans_webview.getSettings().setSaveFormData(false);
        fans_webview.loadUrl(getIntent().getStringExtra(getString(R.string.fans_url)));
    }

    private void canShare() {
        Response.Listener<JSONObject> reqSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                // Only status 0 lets the user continue to the share form. Network errors are only
                // logged, so the tap shows nothing.
                if (s.optInt("status") == 0) {

                    Intent intent = new Intent(WebFansBeforeActivity.this, WebFansAlertActivity.class);
                    // This id becomes the "id" parameter that WebFansAlertActivity.submit() reads
                    // from the fans_id extra.
                    intent.putExtra(getString(R.string.fans_id), homeFan.getId());
                    startActivity(intent);
                    finish();
                } else {
                    fansDialog();
                }

            }
        };


        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());

            }
        };

        // 添加到请求队列中
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(138), null, 138, reqSuccessListener, reqErrorListener);
    }

    /**
     * A new DialogUtil is created on each failed check. Tapping the first row closes the bottom
     * dialog and then opens FansInfoActivity.
     */
    private void fansDialog() {
        dialogUtil = new DialogUtil(this);
        View view = dialogUtil.showBottomDialog(R.layout.fans_popuwindow2);
        RelativeLayout fans_first = (RelativeLayout) view.findViewById(R.id.rl_fans_first);
        fans_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
                UiHelper.toNextActivity(WebFansBeforeActivity.this, FansInfoActivity.class);
            }
        });
    }

}
