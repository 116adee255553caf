/*
 * Lists MsgShopModel entries in a pull-to-refresh list that also responds to item touch gestures.
 * initData sends a GET for a JSON array, parses it with Gson, and replaces the whole contents of
 * msgShopModelList, the list given to the adapter. Pull-to-refresh and returning from any activity
 * started for a result both call refreshData, which runs the same load again. Swipe and drag
 * handling is delegated to a SimpleItemTouchHelperCallback built around the adapter.
 */
package com.eldelio.activity.recruit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.eldelio.adapter.recruit.MsgShopListAdapter;
import com.eldelio.adapter.recruit.helper.SimpleItemTouchHelperCallback;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.recruit.MsgShopModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration1;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecruitMsgShopListActivity extends BaseNewActivity implements View.OnClickListener {
    private NewRecyclerView recycler_tool_list;
    private MsgShopListAdapter msgShopListAdapter;
    private SweetAlertDialog dialogLoading;
    private List<MsgShopModel> msgShopModelList;
    private Gson gson;
    private ItemTouchHelper mItemTouchHelper;
    private boolean isRefresh;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_recruit_msg_shoplist);
        setBarTitle("消息");
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        gson = new Gson();
        isRefresh = true;
        msgShopModelList = new ArrayList<>();
        // initData shows dialogLoading, so it must be created before the first load.
        setLoading();
        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);
        SpaceItemDecoration1 spaceItemDecoration1 = new SpaceItemDecoration1(DpPxUtil.dp2px(0, this));
        recycler_tool_list.addItemDecoration(spaceItemDecoration1);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(this));
        msgShopListAdapter = new MsgShopListAdapter(msgShopModelList, this);
        recycler_tool_list.setAdapter(msgShopListAdapter);
        // Only pull-to-refresh is active; onLoadMore stays empty because the whole list comes in
        // one request.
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
        // The callback receives the adapter, so gesture results are applied to the adapter's data
        // by that callback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(msgShopListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycler_tool_list);
    }

    @Override
    protected void init() {

    }

    public void refreshData() {
        isRefresh = true;
        // Resets any "no more" footer state before reloading.
        recycler_tool_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        // The dialog is dismissed in both GET callbacks below.
        dialogLoading.show();
        // Unlike the detail list, this URL has no id suffix; it is the base for key 1912 as is.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1912), null,
                1912, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responseData) {
                        List<MsgShopModel> msgShopModels = gson.fromJson(responseData.toString(),
                                new TypeToken<List<MsgShopModel>>() {
                                }.getType());
                        // Parsing runs before clearing, so old items are removed only after the
                        // new array has been parsed.
                        msgShopModelList.clear();
                        // The adapter is notified once after clearing and again after refilling.
                        msgShopListAdapter.notifyDataSetChanged();
                        for (int i = 0; i < msgShopModels.size(); i++) {
                            msgShopModelList.add(msgShopModels.get(i));
                        }
                        msgShopListAdapter.notifyDataSetChanged();
                        // Ends the pull-to-refresh animation; the error path does the same.
                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(RecruitMsgShopListActivity.this, "网络异常：" + error.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return from an activity started for a result, whatever the request or
        // result code.
        refreshData();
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
