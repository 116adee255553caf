/*
 * Shows a paged list of shared records, ten at a time, following the "next" URL each response
 * supplies. collectUrl holds the URL to fetch next. refreshData resets it to the first page, sets
 * isRefresh so the next response replaces rather than appends, and calls initData. The "count"
 * total decides in onLoadMore whether another page is requested or the list is marked finished.
 * Tapping a row fetches that record's details by id and opens WebFansNowActivity with them.
 */
package com.eldelio.activity.fan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.fan.FansCollectAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationBottom;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansCollectActivity extends BaseNewActivity {

    private NewRecyclerView recycler_fans_collect_list;
    private Gson gson;
    private FansCollectAdapter fansCollectAdapter;
    private List<HomeFan> homeFanList;
    private LoadUtils loadUtils;
    /**
     * Total reported by the latest response. It is compared with homeFanList.size() to decide
     * whether more pages remain.
     */
    private int count;
    /**
     * Set by refreshData and cleared by the first response handled afterwards, so only that
     * response empties the list before adding its rows.
     */
    private boolean isRefresh = false;
    /**
     * URL for the next request. It starts at offset 0 and is replaced by the "next" field after
     * every successful response.
     */
    private String collectUrl;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fans_collect);
        setBarTitle("分享记录");
    }

    @Override
    protected void initView() {
        recycler_fans_collect_list = (NewRecyclerView) findViewById(R.id.recycler_fans_collect_list);
    }

    @Override
    protected void init() {
        gson = new Gson();
        homeFanList = new ArrayList<>();
        fansCollectAdapter = new FansCollectAdapter(this, homeFanList);
        recycler_fans_collect_list.setAdapter(fansCollectAdapter);
        recycler_fans_collect_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_fans_collect_list.addItemDecoration(new SpaceDecorationBottom(10));

        recycler_fans_collect_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // With count 25 and ten rows per page, another page is requested after 10 and 20
                // rows are loaded. Once all 25 are loaded, setNoMore(true) stops further loading.
                if (count > homeFanList.size()) {
                    initData();
                } else {
                    recycler_fans_collect_list.setNoMore(true);
                }
            }
        });
        fansCollectAdapter.setOnItemClickListener(new FansCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the list's refresh header takes the first position
                getFanDetail(homeFanList.get(position - 1).getId());
            }
        });
        loadUtils = new LoadUtils(this, recycler_fans_collect_list, fansCollectAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };


    }

    @Override
    protected void initUrl() {
        collectUrl = XmManager.getInstance().getRequestUrl(143) + "?limit=10&offset=0";
    }

    private void refreshData() {
        // setNoMore is cleared first so a list that reached its end can load more pages again
        // after the refresh.
        recycler_fans_collect_list.setNoMore(false);
        initUrl();
        isRefresh = true;
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, collectUrl, null, 143, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    count = response.optInt("count");
                    // The next initData call fetches whatever URL this response names, so paging
                    // follows these links instead of computing offsets here.
                    collectUrl =response.optString("next");
                JSONArray jsonArray = response.optJSONArray("results");
                List<HomeFan> fans = gson.fromJson(jsonArray.toString(), new TypeToken<List<HomeFan>>() {
                }.getType());
                // Load-more responses arrive with isRefresh false and are appended after the
                // existing rows.
                if (isRefresh) {
                    homeFanList.clear();
                    isRefresh = false;
                }
                for (int i = 0; i < fans.size(); i++) {
                    homeFanList.add(fans.get(i));
                }
                fansCollectAdapter.notifyDataSetChanged();
                // Both completion calls run on every result because this handler serves refresh
                // and load-more alike and does not track which one started it.
                recycler_fans_collect_list.refreshComplete();
                recycler_fans_collect_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(FansCollectActivity.this, "数据访问异常");
                recycler_fans_collect_list.refreshComplete();
                recycler_fans_collect_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });

    }

    private void getFanDetail(String id) {
        // The record id is appended directly to the base URL for key 140, with no separator added
        // here.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(140) + id, null, 140, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                HomeFan fan = gson.fromJson(response.toString(), HomeFan.class);
                Intent intent = new Intent(FansCollectActivity.this, WebFansNowActivity.class);
                intent.putExtra(getString(R.string.fans_url), fan.getPath());
                // The parsed HomeFan itself is passed along with its path and a true flag under
                // fans_share_now.
                intent.putExtra(getString(R.string.fans_result_url_id), fan);
                intent.putExtra(getString(R.string.fans_share_now), true);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures here are only logged: no toast is shown and no screen opens, so a tap
                // can end with no visible result.
                Log.d("error:", error.toString());
            }
        });

    }

}
