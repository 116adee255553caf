/*
 * Shows the message details for one model_id, read from the launching Intent, in a pull-to-refresh
 * list with loading more turned off. initData sends a GET for the detail array and, in the same
 * call, a POST to a second endpoint for the same id; that POST's status is read and discarded. The
 * two requests run independently, with no ordering between their callbacks. The GET result is
 * parsed with Gson into MsgDetailModel objects and appended to msgDetailModelList, the list handed
 * to the adapter, and isRefresh decides whether existing items are cleared first.
 */
package com.eldelio.activity.recruit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.recruit.MsgDetailListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.recruit.MsgDetailModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration1;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecruitMsgDetailListActivity extends BaseNewActivity implements View.OnClickListener {
    private NewRecyclerView recycler_tool_list;
    private MsgDetailListAdapter msgDetailListAdapter;
    private SweetAlertDialog dialogLoading;
    private String model_id;
    private List<MsgDetailModel> msgDetailModelList;
    private Gson gson;
    /**
     * Starts false, so the first load appends to the empty list. refreshData sets it true and
     * nothing resets it, so every load after the first pull-to-refresh replaces the list.
     */
    private boolean isRefresh;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_recruit_msg_detaillist);
        setBarTitle("消息");
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        gson = new Gson();
        // initData shows dialogLoading, so setLoading must have created it before the first load.
        setLoading();
        model_id = getIntent().getStringExtra("model_id");
        msgDetailModelList = new ArrayList<>();
        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);
        // The decoration adds zero spacing between items.
        SpaceItemDecoration1 spaceItemDecoration1 = new SpaceItemDecoration1(DpPxUtil.dp2px(0, this));
        recycler_tool_list.addItemDecoration(spaceItemDecoration1);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(this));
        msgDetailListAdapter = new MsgDetailListAdapter(msgDetailModelList, this);
        recycler_tool_list.setAdapter(msgDetailListAdapter);
        // Only pull-to-refresh is active; onLoadMore stays empty because this list has no paging.
        recycler_tool_list.setLoadingMoreEnabled(false);
        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    protected void refreshData() {
        isRefresh = true;
        // Resets any "no more" footer state before reloading.
        recycler_tool_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        // Only the GET callbacks dismiss the dialog; the POST below never touches it.
        dialogLoading.show();
        // The URL is the base for key 1911 plus "/" plus model_id. A null model_id becomes the
        // text "null" in the path.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1911)+"/"+model_id, null,
                1912, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responseData) {
                        // Clearing happens before parsing, so during a refresh the old items are
                        // gone even if parsing then throws.
                        if (isRefresh) {
                            msgDetailModelList.clear();
                            msgDetailListAdapter.notifyDataSetChanged();
                        }
                        // Gson maps each array element to a MsgDetailModel. An empty array gives
                        // an empty list, so nothing is added.
                        List<MsgDetailModel> msgDetailModels = gson.fromJson(responseData.toString(),
                                new TypeToken<List<MsgDetailModel>>() {
                                }.getType());
                        for (int i = 0; i < msgDetailModels.size(); i++) {
                            msgDetailModelList.add(msgDetailModels.get(i));
                        }
                        msgDetailListAdapter.notifyDataSetChanged();
                        // Ends the pull-to-refresh animation; the error path does the same.
                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();
                        ToastUtil.showShortToast(RecruitMsgDetailListActivity.this, "网络异常：" + error.toString());
                    }
                });

        // POST to the key-1914 endpoint for the same id, with no body. Its result does not affect
        // the list, and a failure only logs and shows a toast.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(1914)+"/"+model_id, null,
                1914, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        responseData.optString("status");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(RecruitMsgDetailListActivity.this, "网络异常：" + error.toString());
                    }
                });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
