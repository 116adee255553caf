/*
 * Lets the user pick a template from a server list and returns the pick to the calling activity as
 * result code 2, with the template under the "template_data" extra. onCreate binds the views and
 * then runs init, which builds the loading dialog and the adapter before starting the first
 * authenticated GET. Pull-to-refresh sends the same request again. From each successful response,
 * the first result goes behind the other-template text view as a preview dialog, and the remaining
 * results refill the shared mData list that the adapter renders. Requests are tagged with the
 * activity so onDestroy can cancel any that are still pending.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.regist.bean.SelectTemplateBean;
import com.eldelio.activity.regist.resistadapter.SelectTemplateAdapter;
import com.eldelio.view.ModelDialog;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的描述:选择模板
 */

public class SelectTemplateActivity1 extends Activity {
    private Gson        gson;
    private NewRecyclerView recycler_select_template;
    private boolean             isRefresh;
    /**
     * The adapter keeps this same list object, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<SelectTemplateBean.ResultsBean> mData;
    private SelectTemplateAdapter               selectTemplateAdapter;
    /**
     * Built once in setLoading and shown again on every initData call, including refreshes.
     */
    private SweetAlertDialog                    dialogLoading;
    private TextView                            mSelect_template_tv_other_template;
    /**
     * Kept in a field so the yes and no listeners created for it can dismiss it.
     */
    private ModelDialog md;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_template);
        initView();
        init();
    }
    private void initView() {
        ImageView regist_tv_back = (ImageView) findViewById(R.id.regist_tv_back);
        regist_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_select_template = (NewRecyclerView) findViewById(R.id.recycler_select_template);
        mSelect_template_tv_other_template = (TextView) findViewById(R.id.select_template_tv_other_template);
    }
    private void init() {
        // Must run before initData, because initData calls show() on the dialog built here.
        setLoading();
        gson = new Gson();
        mData = new ArrayList<>();
        recycler_select_template.setLayoutManager(new LinearLayoutManager(this));
        selectTemplateAdapter = new SelectTemplateAdapter(mData, this);
        // Only pull-to-refresh is active, which is why onLoadMore is left empty.
        recycler_select_template.setLoadingMoreEnabled(false);
        recycler_select_template.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
            @Override
            public void onLoadMore() {
            }
        });
        recycler_select_template.setAdapter(selectTemplateAdapter);
        // A tapped row ends the activity with result code 2 and that row's template as the extra.
        selectTemplateAdapter.setOnItemClickListener(new SelectTemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SelectTemplateBean.ResultsBean data) {
                Intent intent = new Intent();
                intent.putExtra("template_data", data);
                setResult(2, intent);
                finish();
            }
        });
        initData();
    }
    public void refreshData() {
        isRefresh = true;
        // Clears any end-of-list footer state before the data is fetched again.
        recycler_select_template.setNoMore(false);
        initData();
    }
    private void initData() {
        dialogLoading.show();
        // The token from the application object is sent as "Token <value>"; tag(this) is the key
        // that onDestroy cancels by.
        OkGo.<String>get("https://api.example/wbm/apply/template/list")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("sdfdfkjfd", response.body());
                        // The dialog is dismissed before parsing, so it closes whatever the body
                        // contains.
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Status 0 means success; for any other status the "results" field is
                            // shown to the user as a message.
                            if (jsonObject.optInt("status") == 0) {
                                final SelectTemplateBean selectTemplateBean = GsonUtil.parseJsonToBean(response.body(), SelectTemplateBean.class);
                                // Clearing first makes a refresh replace the rows instead of
                                // appending to them; if parsing yields null, the list stays empty.
                                mData.clear();
                                if (selectTemplateBean != null) {
                                    // the first template is offered separately, the list shows the rest
                                    if (selectTemplateBean.results.size() > 0) {
                                        // Index 0 is skipped: with 4 results, indices 1, 2 and 3
                                        // are added, giving 3 rows; with a single result, no rows
                                        // appear.
                                        for (int i = 0; i < selectTemplateBean.results.size(); i++) {
                                            if (i != 0) {
                                                mData.add(selectTemplateBean.results.get(i));
                                            }
                                        }
                                    }
                                    selectTemplateAdapter.notifyDataSetChanged();
                                   // The listener is registered again on every successful load and
                                   // captures that load's bean, so the preview always reflects the
                                   // latest response. The view has no listener set here until the
                                   // first success.
                                   mSelect_template_tv_other_template.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // With no results, a tap does nothing rather than
                                           // indexing an empty list.
                                           if (selectTemplateBean.results.isEmpty()) {
                                               return;
                                           }
                                           md = new ModelDialog(SelectTemplateActivity1.this);
                                           // The dialog receives the first template's preview
                                           // image URL as its message.
                                           md.setMessage(selectTemplateBean.results.get(0).preview_image_url);
                                           md.setYesOnclickListener("",new ModelDialog.onYesOnclickListener() {
                                               @Override
                                               public void onYesClick() {
                                                   Intent intent = new Intent();
                                                   // Confirming returns the first template the same way
                                                   // a tapped row is returned: code 2 under
                                                   // "template_data".
                                                   intent.putExtra("template_data", selectTemplateBean.results.get(0));
                                                   setResult(2, intent);
                                                   finish();
                                                   md.dismiss();
                                               }
                                           });
                                           md.setNoOnclickListener("", new ModelDialog.onNoOnclickListener() {
                                               @Override
                                               public void onNoClick() {
                                                  Toast.makeText(SelectTemplateActivity1.this,"点击了--取消--按钮",Toast.LENGTH_LONG).show();
                                                   md.dismiss();
                                               }
                                           });
                                           md.show();
                                       }
                                   });
                                }
                                // Every branch ends the refresh indicator so the pull-to-refresh
                                // header does not stay spinning.
                                recycler_select_template.refreshComplete();
                                recycler_select_template.loadMoreComplete();
                            } else {
                                ToastUtil.showShortToast(SelectTemplateActivity1.this, jsonObject.optString("results"));
                                recycler_select_template.refreshComplete();
                                recycler_select_template.loadMoreComplete();
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(SelectTemplateActivity1.this, "简析异常");
                            recycler_select_template.refreshComplete();
                            recycler_select_template.loadMoreComplete();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // The HTTP response code is appended to the network error message.
                        ToastUtil.showShortToast(SelectTemplateActivity1.this, "网络异常" + response.code());
                        recycler_select_template.refreshComplete();
                        recycler_select_template.loadMoreComplete();
                    }
                });
    }
    /**
     * A progress-type dialog with a cancel button, so the user can close it while a load is
     * running.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
    @Override
    protected void onDestroy() {
        // Dropping the tagged requests here stops callbacks from touching views after the activity
        // is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
