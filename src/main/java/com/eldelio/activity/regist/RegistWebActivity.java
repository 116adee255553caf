/*
 * Displays a product page in a WebView and lets the user edit or delete that product through two
 * server calls. onCreate adds the activity to the application's shared createTemplateActivityList,
 * reads the "from" extra and, depending on it, takes the "data" extra as either an
 * ActivitysListBean.ResultsBean or a TemplateLookBean.DetailBean. Whichever bean was chosen
 * supplies both the page path and the product_id sent to the server. The delete button asks for
 * confirmation, then posts to TEMPLATE_DELETE and on status 0 finishes every activity in the
 * shared list. The ok button either fetches edit data and opens TemplateEditActivity, or finishes
 * the shared list directly.
 */
package com.eldelio.activity.regist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.regist.bean.ActivitysListBean;
import com.eldelio.activity.regist.bean.TemplateLookBean;
import com.eldelio.activity.regist.bean.TemplateUpdateBean;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RegistWebActivity
 * @描述: 注册网页界面
 */

public class RegistWebActivity extends Activity {
    /**
     * Both endpoints take product_id and send the stored token in an Authorization header; delete
     * goes out as POST, edit as GET.
     */
    private static final String TEMPLATE_DELETE = "https://www.appserver.example/wbm/apply/product/delete";
    private static final String TEMPLATE_UPDATE = "https://www.appserver.example/wbm/apply/product/edit";

    private WebView mRegist_web_web;
    private TextView mRegist_web_tv_delete;
    private TextView mRegist_web_tv_ok;
    /**
     * Exactly one of this and mTemplateLookBean is set in onCreate, chosen by mFrom; the other
     * stays null, so every use tests mFrom first.
     */
    private ActivitysListBean.ResultsBean mActivitysListBean;
    private String mFrom;
    private TemplateLookBean.DetailBean mTemplateLookBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the list that delete and the ok button walk to close every screen of this flow at
        // once.
        MyApplication.getInstance().createTemplateActivityList.add(this);
        setContentView(R.layout.activity_regist_web);
        mFrom = getIntent().getStringExtra("from");
        // Any other value of "from", including a missing extra, falls to the else branch and casts
        // "data" to TemplateLookBean.DetailBean.
        if ("ActivitysListFragment".equals(mFrom)) {
            mActivitysListBean = (ActivitysListBean.ResultsBean) getIntent().getSerializableExtra
                    ("data");
        } else {
            mTemplateLookBean = (TemplateLookBean.DetailBean) getIntent().getSerializableExtra
                    ("data");
        }
        // initView must run first so that init can call methods on the views it looks up.
        initView();
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        if ("ActivitysListFragment".equals(mFrom)) {
            mRegist_web_web.loadUrl("https://www.appserver.example" + mActivitysListBean
                    .product_detail_ad_url);
            // Only the list-fragment entry relabels the ok button; from the other entry the button
            // keeps its layout text and closes the flow instead of editing.
            mRegist_web_tv_ok.setText("编辑");
            Log.e("dsflkmdfkldmf", "https://www.appserver.example" +
                    mActivitysListBean.product_detail_ad_url);

        } else {
            mRegist_web_web.loadUrl("https://www.appserver.example" + mTemplateLookBean
                    .product_detail_ad_url);
        }
        // Scripts in the loaded page can run only with this setting on.
        mRegist_web_web.getSettings().setJavaScriptEnabled(true);
        mRegist_web_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // 禁止长按
        mRegist_web_web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long click stops the WebView's default long-press handling, such
                // as text selection.
                return true;
            }
        });

        mRegist_web_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms each JavaScript alert at once without showing a dialog, so the page's
                // script carries on as if the user pressed OK.
                result.confirm();
                return true;
            }
        });
        mRegist_web_tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDelete();
            }
        });
        mRegist_web_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sdkjfsdkjfdfk", "asjdhdjkhdjfjkdf");
                // Same branching as onCreate: the list-fragment entry goes to the edit request,
                // and any other entry finishes every activity in the shared list, this one
                // included.
                if ("ActivitysListFragment".equals(mFrom)) {
                    clickUpdate();
                } else {
                    List<Activity> acts = MyApplication.getInstance().createTemplateActivityList;
                    for (int i = 0; i < acts.size(); i++) {
                        acts.get(i).finish();
                    }
                }

            }
        });
    }

    /**
     * @方法描述：编辑修改模版；
     */
    private void clickUpdate() {
        // Takes product_id from whichever bean onCreate filled, picked by the same mFrom test.
        HttpParams params = new HttpParams();
        if ("ActivitysListFragment".equals(mFrom)) {
            params.put("product_id", mActivitysListBean.id);
        } else {
            params.put("product_id", mTemplateLookBean.id);
        }
        // Sent as GET, so OkGo puts the params in the query string; the tag ties the request to
        // this activity.
        OkGo.<String>get(TEMPLATE_UPDATE)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status 0 counts as success; any other status shows the body's
                            // "results" text as a toast, and a body that is not a JSON object
                            // lands in the catch.
                            if (jsonObject.optInt("status") == 0) {
                                // The same body is parsed a second time into a typed bean whose
                                // detail is passed on; this screen then finishes, so going back
                                // from the editor skips it.
                                TemplateUpdateBean bean = GsonUtil.parseJsonToBean(response.body(),
                                        TemplateUpdateBean.class);
                                Intent intent = new Intent(RegistWebActivity.this, TemplateEditActivity
                                        .class);
                                intent.putExtra("data", bean.detail);
                                intent.putExtra("from", "update");
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.showShortToast(RegistWebActivity.this, jsonObject.optString("results"));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(RegistWebActivity.this, "简析异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Appends the HTTP status code of the failed response to the message.
                        ToastUtil.showShortToast(RegistWebActivity.this, "网络异常" + response.code());
                    }
                });

    }

    /**
     * @方法描述：删除模版；
     */
    private void clickDelete() {
        // Nothing is sent until the user confirms; the cancel button only closes the dialog.
        new SweetAlertDialog(RegistWebActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示框")
                .setContentText("是否删除")
                .setCancelText("取消")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        delete();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    private void delete() {
        HttpParams params = new HttpParams();
        if ("ActivitysListFragment".equals(mFrom)) {
            params.put("product_id", mActivitysListBean.id);
        } else {
            params.put("product_id", mTemplateLookBean.id);
        }
        // POST with the same product_id and token; the callback decides by the status in the body,
        // not only by the HTTP result.
        OkGo.<String>post(TEMPLATE_DELETE)
                .tag(this)
                .params(params)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // This runs on any successful HTTP response; only status 0 in the body
                        // closes the whole template flow.
                        Log.e("sdkfjhsdfkjdfkj", "success");
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                ToastUtil.showShortToast(RegistWebActivity.this, "成功");
                                List<Activity> acts = MyApplication.getInstance().createTemplateActivityList;
                                // Finishes each activity registered in the shared list, which
                                // holds this one and any other screen of the flow that added
                                // itself in onCreate.
                                for (int i = 0; i < acts.size(); i++) {
                                    acts.get(i).finish();
                                }
                            } else {
                                // A non-zero status shows the server's "results" text and leaves
                                // the screen open.
                                ToastUtil.showShortToast(RegistWebActivity.this, jsonObject.optString("results"));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(RegistWebActivity.this, "简析异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("sdkfjhsdfkjdfkj", "error");
                        ToastUtil.showShortToast(RegistWebActivity.this, "网络异常" + response.code());
                    }
                });
    }

    /**
     * @方法描述：初始化控件；
     */
    private void initView() {
        mRegist_web_web = (WebView) findViewById(R.id.regist_web_web);
        mRegist_web_tv_delete = (TextView) findViewById(R.id.regist_web_tv_delete);
        mRegist_web_tv_ok = (TextView) findViewById(R.id.regist_web_tv_ok);


        // The back control finishes only this screen and leaves the shared list alone.
        findViewById(R.id.regist_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
