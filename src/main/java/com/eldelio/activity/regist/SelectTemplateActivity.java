/*
 * Fetches a list of templates from the server and shows them in a pull-to-refresh list, with the
 * first template offered separately. onCreate registers the activity in the shared
 * createTemplateActivityList, binds the views, then init builds the loading dialog, list and
 * adapter and starts the first fetch. Each fetch, at startup or on pull-to-refresh, refills mData
 * with every result except index 0, while the "other template" text opens a ModelDialog previewing
 * result 0. Tapping a list item, or confirming that dialog, opens TemplateEditActivity with the
 * chosen template, and requests tagged with this activity are cancelled in onDestroy.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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

public class SelectTemplateActivity extends Activity{
    /**
     * GET endpoint whose JSON reply carries a status field and a results array of templates.
     */
    private static final String TEMPLATE_LIST = "https://www.appserver.example/wbm/apply/template/list";
    private NewRecyclerView recycler_select_template;
    private TextView mSelect_template_tv_other_template;
    private SelectTemplateAdapter selectTemplateAdapter;
    /**
     * Shared with the adapter, so the fetch callback changes it in place and then calls
     * notifyDataSetChanged rather than building a new list.
     */
    private List<SelectTemplateBean.ResultsBean> mData;
    private Gson gson;
    private ModelDialog md;
    private SweetAlertDialog dialogLoading;
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the shared list so a successful delete or the web screen's ok button can finish
        // this screen too.
        MyApplication.getInstance().createTemplateActivityList.add(this);
        setContentView(R.layout.activity_select_template);
        initView();
        init();
    }

    /**
     * @方法描述：初始化控件；
     */
    private void initView() {
        findViewById(R.id.regist_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_select_template = (NewRecyclerView) findViewById(R.id.recycler_select_template);
        mSelect_template_tv_other_template = (TextView) findViewById(R.id.select_template_tv_other_template);


    }

    /**
     * @方法描述：初始化；
     */
    private void init() {
        // initData calls dialogLoading.show(), so the dialog has to exist before the first fetch.
        setLoading();
        gson = new Gson();
        mData = new ArrayList<>();
        recycler_select_template.setLayoutManager(new LinearLayoutManager(this));
        selectTemplateAdapter = new SelectTemplateAdapter(mData, this);
        // Only pull-to-refresh is used; loading more is switched off, which is why onLoadMore is
        // empty.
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
        selectTemplateAdapter.setOnItemClickListener(new SelectTemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int position, SelectTemplateBean.ResultsBean data) {
                Intent intent = new Intent(SelectTemplateActivity.this, TemplateEditActivity.class);
                // A tapped item is always a list entry, so it is never result 0; that one is
                // reachable only through the other-template dialog.
                intent.putExtra("template_data",data);
                intent.putExtra("from","create");
                startActivity(intent);
            }
        });

        initData();
    }

    /**
     * @方法描述：刷新数据；
     */
    public void refreshData() {
        isRefresh = true;
        // Clears any no-more state on the list before refetching; the fetch itself is the same one
        // used at startup.
        recycler_select_template.setNoMore(false);
        initData();
    }

    /**
     * @方法描述：获取数据；
     */
    private void initData() {
        // The loading dialog appears on every fetch, pull-to-refresh included, and is dismissed in
        // both callbacks.
        dialogLoading.show();
        OkGo.<String>get(TEMPLATE_LIST)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("sdfdfkjfd",response.body());
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status 0 rebuilds the list; otherwise the old contents stay and
                            // the server's "results" text is shown.
                            if (jsonObject.optInt("status") == 0) {
                                SelectTemplateBean selectTemplateBean = GsonUtil.parseJsonToBean(response.body(), SelectTemplateBean.class);
                                mData.clear();
                                if (selectTemplateBean != null) {
                                    if (selectTemplateBean.results.size() > 0) {
                                        for (int i = 0; i < selectTemplateBean.results.size(); i++) {
                                            // Skips index 0: with results [A, B, C] the list shows
                                            // B and C, and A is offered only through the
                                            // other-template text; with a single result the list
                                            // ends up empty.
                                            if (i != 0) {
                                                mData.add(selectTemplateBean.results.get(i));
                                            }
                                        }
                                    }
                                    selectTemplateAdapter.notifyDataSetChanged();
                                    // Set again on each successful fetch, replacing the previous
                                    // listener so it refers to the latest response; before the
                                    // first success the text does nothing.
                                    mSelect_template_tv_other_template.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Guards the results.get(0) calls below when the
                                            // server returned no templates.
                                            if (selectTemplateBean.results.isEmpty()) {
                                                return;
                                            }
                                           md = new ModelDialog(SelectTemplateActivity.this);
                                            // The preview URL of result 0 is handed to the dialog
                                            // as its message.
                                            md.setMessage(selectTemplateBean.results.get(0).preview_image_url);
                                            md.setYesOnclickListener("", new ModelDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    Intent intent = new Intent(SelectTemplateActivity.this, TemplateEditActivity.class);
                                                    intent.putExtra("template_data",selectTemplateBean.results.get(0));
                                                    startActivity(intent);
                                                    md.dismiss();
                                                }
                                            });
                                            md.setNoOnclickListener("", new ModelDialog.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    Toast.makeText(SelectTemplateActivity.this, "点击了--取消--按钮", Toast.LENGTH_LONG).show();
                                                   md.dismiss();
                                                }
                                            });
                                            md.show();
                                        }
                                    });
                                }

                                // Every path, whether success, server error, bad JSON or network
                                // error, ends the refresh and load-more indicators so the pull
                                // gesture works again.
                                recycler_select_template.refreshComplete();
                                recycler_select_template.loadMoreComplete();
                            } else {
                                ToastUtil.showShortToast(SelectTemplateActivity.this, jsonObject.optString("results"));
                                recycler_select_template.refreshComplete();
                                recycler_select_template.loadMoreComplete();
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(SelectTemplateActivity.this, "简析异常");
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
                        // Appends the HTTP status code of the failed response to the message.
                        ToastUtil.showShortToast(SelectTemplateActivity.this, "网络异常" + response.code());
                        recycler_select_template.refreshComplete();
                        recycler_select_template.loadMoreComplete();
                    }
                });
    }

    /**
     * @方法描述：设置等待页面；
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        // PROGRESS_TYPE turns the dialog into a spinner shown with the given title and text.
        dialogLoading.setTitleText("提醒框").setContentText("数据加载中......").showCancelButton(true).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so no callback touches its views after
        // it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
