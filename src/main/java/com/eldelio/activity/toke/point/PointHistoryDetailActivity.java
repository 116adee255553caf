/*
 * Lists one user's point history in a vertical list, fetching 20 entries at a time from a JSON
 * endpoint. The user id comes from an intent extra and is built into the URL, which is rebuilt
 * whenever the offset changes. Pull-to-refresh resets the offset and flags the next page to
 * replace the list. Load-more fetches the next page only while the server's total exceeds the
 * entries shown.
 */
package com.eldelio.activity.toke.point;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.toke.PointsDetailAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.point.TokePointDetail;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistoryDetailActivity extends BaseNewActivity {

    private String pointDetailUrl;
    private List<TokePointDetail> tokePointDetailList;
    private PointsDetailAdapter pointsDetailAdapter;
    /**
     * Total entry count reported by the last response, compared against the list size to decide
     * whether more pages exist.
     */
    private int count;
    /**
     * Offset of the next page; it is advanced by 20 per successful page and reset to 0 on refresh.
     */
    private int startIndex;
    private String toke_point_history_user;
    private boolean isRefresh;
    private LoadUtils loadUtils;
    private Gson gson;
    private NewRecyclerView recycler_point_detail_list;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_point_history_detail);
        setBarTitle(getString(R.string.action_point_history_detail));
        setTokeBarColor();
    }

    @Override
    protected void initView() {

        recycler_point_detail_list = (NewRecyclerView) findViewById(R.id.recycler_point_detail_list);
    }

    @Override
    protected void init() {
        // The extra's key is a string resource, so the sender must use the same resource as the
        // key.
        toke_point_history_user = getIntent().getStringExtra(getString(R.string.toke_point_history_user));
        gson = new Gson();
        isRefresh = false;
        startIndex = 0;
        // The user id must be read before this call, since the URL embeds it.
        initUrl();
        tokePointDetailList = new ArrayList<>();
        pointsDetailAdapter = new PointsDetailAdapter(this, tokePointDetailList);
        recycler_point_detail_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_point_detail_list.setAdapter(pointsDetailAdapter);
        recycler_point_detail_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 50 and 40 entries shown, the page at offset 40 is
                // requested; with 50 shown, the list is marked as ended.
                if (count > tokePointDetailList.size()) {
                    initData();
                } else {
                    recycler_point_detail_list.setNoMore(true);
                }
            }
        });
        loadUtils = new LoadUtils(this, recycler_point_detail_list, pointsDetailAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        // With startIndex at 40, this asks for the third page of 20.
        pointDetailUrl = XmManager.getInstance().getRequestUrl(182) + "/" + toke_point_history_user + "?limit=20&offset=" + startIndex;
    }

    private void refreshData() {
        isRefresh = true;
        startIndex = 0;
        initUrl();
        // Re-enable load-more, because an earlier page may have marked the list as ended.
        recycler_point_detail_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, pointDetailUrl, null, 182, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // Advancing the offset and rebuilding the URL here prepares the next load-more
                    // request.
                    startIndex += 20;
                    initUrl();
                    count = response.optInt("count");
                    JSONArray results = response.optJSONArray("results");
                    List<TokePointDetail> list = gson.fromJson(results.toString(), new TypeToken<List<TokePointDetail>>() {
                    }.getType());
                    // Only the first page after a refresh clears the list; later pages append to
                    // it.
                    if (isRefresh) {
                        tokePointDetailList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        tokePointDetailList.add(list.get(i));
                    }
                    pointsDetailAdapter.notifyDataSetChanged();
                } else {
                    //加载错误
                    ToastUtil.showShortToast(PointHistoryDetailActivity.this, response.optString("detail"));
                }
                // Both indicators are stopped on every outcome, because this request serves
                // refresh and load-more alike.
                recycler_point_detail_list.refreshComplete();
                recycler_point_detail_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "PointHistoryDetailActivity：" + error.toString());
                ToastUtil.showShortToast(PointHistoryDetailActivity.this, "网络异常：" + error.toString());
                recycler_point_detail_list.refreshComplete();
                recycler_point_detail_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });
    }
}
