/*
 * Shows a paged list of activity cases from the server. The first case of each refresh is pulled
 * out into a tappable header banner that opens its web page. initView builds the recycler, the
 * header and the pull listeners. refreshData resets paging, and initData builds the URL from limit
 * and offset, shows the loading dialog and sends a GET request. The response handler advances
 * offset, replaces or appends items in the list given to the adapter, and ends the refresh and
 * load-more states. Returning from any started activity reloads the first page.
 */
package com.eldelio.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.activity.web.HomeActWebActivity;
import com.eldelio.adapter.HomeCaseListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.HomeCaseModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration1;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCaseListActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Page size and start position, sent as query parameters. offset grows only after a successful
     * response whose count reaches limit.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * While true, the next successful response replaces the list and fills the header; the handler
     * then sets it back to false.
     */
    private boolean isRefresh;
    private String dateUrl;
    private SweetAlertDialog dialogLoading;
    private NewRecyclerView recycler_tool_list;
    private HomeCaseListAdapter homeCaseListAdapter;
    /**
     * Passed to the adapter at construction. The response handler changes it and then calls
     * notifyDataSetChanged.
     */
    private List<HomeCaseModel> HomeCaseModelList;
    /**
     * Case shown in the header. It stays null until the first non-empty refresh, and the header
     * click does nothing while it is null.
     */
    private HomeCaseModel firstModel;
    /**
     * The count field of the last successful response. onLoadMore requests another page only when
     * it is at least limit.
     */
    private int count;
    private Gson gson;
    private DisplayMetrics dm;
    private ImageView first_model_img;
    private TextView tv_head_title;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_home_caselist);
        setBarTitle("活动案例");
        setBarBgWhite();
        ImageView ivBack = (ImageView) findViewById(R.id.iv_bar_base_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        dm = getResources().getDisplayMetrics();
        gson = new Gson();
        isRefresh = true;
        HomeCaseModelList = new ArrayList<>();
        // The dialog must exist before initData runs, because initData shows it right away.
        setLoading();
        View headerview = LayoutInflater.from(this).inflate(R.layout.case_head, null);
        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);
        SpaceItemDecoration1 spaceItemDecoration1;
        spaceItemDecoration1 = new SpaceItemDecoration1(DpPxUtil.dp2px(0, this));
        recycler_tool_list.addItemDecoration(spaceItemDecoration1);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(this));

        first_model_img = (ImageView) headerview.findViewById(R.id.iv_head_image);
        first_model_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstModel == null) {
                    return;
                }
                Intent intent = new Intent(HomeCaseListActivity.this, HomeActWebActivity.class);
                intent.putExtra("weburl", firstModel.getAbsolute_url());
                intent.putExtra("image", firstModel.getImage_url());
                intent.putExtra("title", firstModel.getTitle());
                startActivity(intent);
            }
        });
        tv_head_title = (TextView) headerview.findViewById(R.id.tv_head_title);

        recycler_tool_list.addHeaderView(headerview);
        homeCaseListAdapter = new HomeCaseListAdapter(HomeCaseModelList, this);
        recycler_tool_list.setAdapter(homeCaseListAdapter);
        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: with limit 10, a page whose count was 10 lets the next scroll load
                // offset 10. A count of 7 marks the end instead of sending a request.
                if (count >= limit) {
                    initData();
                } else {
                    recycler_tool_list.setNoMore(true);
                }
            }
        });
    }

    /**
     * Goes back to the first page and turns load-more on again before requesting, so a list that
     * reached its end can grow again after a pull.
     */
    public void refreshData() {
        isRefresh = true;
        limit = 10;
        offset = 0;
        recycler_tool_list.setNoMore(false);
        initData();
    }

    /**
     * For limit 10 and offset 20, this appends ?limit=10&offset=20 to the base URL that XmManager
     * returns for 1920.
     */
    public void getUrl() {
        dateUrl = XmManager.getInstance().getRequestUrl(1920) +
                "?limit=" + String.valueOf(limit)
                + "&offset=" + String.valueOf(offset);
    }

    @Override
    protected void initData() {
        getUrl();
        dialogLoading.show();
        XmJsonObjectRequest.request(Request.Method.GET, dateUrl, null,
                1920,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only status "0" changes data. Any other status skips to the lines after
                        // this block, which still end the spinners and close the dialog.
                        if (response.optString("status").equals("0")) {
                            count = response.optInt("count");
                            // The next request starts one page further only when this response's
                            // count reached limit; otherwise load-more is switched off.
                            if (count >= limit) {
                                offset = offset + limit;
                                recycler_tool_list.setNoMore(false);
                            } else {
                                recycler_tool_list.setNoMore(true);
                            }
                            JSONArray array = response.optJSONArray("results");
                            List<HomeCaseModel> list = gson.fromJson(array.toString(), new TypeToken<List<HomeCaseModel>>() {
                            }.getType());
                            // On a refresh the old items are dropped before the new page is added,
                            // so reloaded pages are not duplicated.
                            if (isRefresh) {
                                HomeCaseModelList.clear();
                                homeCaseListAdapter.notifyDataSetChanged();
                                isRefresh = false;

                                if (list.size() > 0) {
                                    firstModel = list.get(0);
                                    ViewGroup.LayoutParams lp = first_model_img.getLayoutParams();
                                    lp.width = dm.widthPixels;
                                    // The banner keeps a 375:212 shape: on a 1080 px wide screen
                                    // its height is 1080*212/375 = 610 px after integer division.
                                    lp.height = dm.widthPixels * 212 / 375;
                                    first_model_img.setLayoutParams(lp);
                                    ImageUtil.getInstance().showImage(HomeCaseListActivity.this,
                                            firstModel.getImage_url(), first_model_img);
                                    tv_head_title.setText(firstModel.getTitle().toString());
                                    // the first case is shown in the header, not in the list
                                    list.remove(0);
                                }
                            }
                            // Later pages are appended after the items already shown.
                            HomeCaseModelList.addAll(list);
                        }
                        homeCaseListAdapter.notifyDataSetChanged();
                        recycler_tool_list.refreshComplete();
                        recycler_tool_list.loadMoreComplete();
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors leave the list and paging unchanged, so a retry asks for the same
                        // offset. Both loading states are ended so the user can pull again.
                        recycler_tool_list.refreshComplete();
                        recycler_tool_list.loadMoreComplete();
                        dialogLoading.dismiss();
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(HomeCaseListActivity.this, "网络异常：" + error.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Builds the progress dialog once. initData shows it before each request, and both the success
     * and error paths dismiss it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    protected void init() {
    }
}
