/*
 * Lists the user's video history in a pull-to-refresh list that pages by following the server's
 * "next" address. initUrl resets to the first page of 10, and initData fetches whatever
 * videoHistoryUrl holds. Each response appends to videoHistoryList, unless isRefresh asks for the
 * list to be cleared first. A refresh from the list or from LoadUtils restarts at offset 0.
 * Load-more fetches only while the server's total count exceeds the rows held.
 */
package com.eldelio.activity.me;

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
import com.eldelio.adapter.more.MoreItemListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.MethodPermissionUtils;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceItemDecorationDouble;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryActivity extends BaseNewActivity {

    private NewRecyclerView recycler_video_history_list;
    private MoreItemListAdapter moreItemListAdapter;
    private List<HomeVideo> videoHistoryList;

    /**
     * Set before a first-page request so the next successful response clears old rows before
     * adding. That response resets it to false, so later pages append.
     */
    private boolean isRefresh;
    private Gson gson;
    private LoadUtils loadUtils;//刷新加载数据帮助类
    /**
     * Starts as the first-page query and is replaced by each response's "next" value, so the next
     * initData call fetches the following page.
     */
    private String videoHistoryUrl;//视频历史列表next
    /**
     * Total number of history entries reported in the last response. It is compared with the list
     * size to decide whether more pages exist.
     */
    private int count;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_history_list);
        setBarTitle(getString(R.string.video_history));
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        recycler_video_history_list = (NewRecyclerView) findViewById(R.id.recycler_video_history_list);
    }

    @Override
    protected void init() {
        isRefresh = true;
        //1.初始化Url
        initUrl();
        recycler_video_history_list.setNoMore(false);

        //2.设置适配器
        gson = new Gson();
        videoHistoryList = new ArrayList<>();
        moreItemListAdapter = new MoreItemListAdapter(this,videoHistoryList,"video");
        recycler_video_history_list.setAdapter(moreItemListAdapter);
        recycler_video_history_list.setLayoutManager(new LinearLayoutManager(this)); //列表放式和方向
        SpaceItemDecorationDouble decoration = new SpaceItemDecorationDouble(DpPxUtil.dp2px(3, this));
        recycler_video_history_list.addItemDecoration(decoration);
        moreItemListAdapter.setOnItemClickListener(new MoreItemListAdapter.OnItemClickListener() {
            // The adapter's click position is one past the matching index in videoHistoryList, so
            // position-1 picks the tapped video, whose id is handed to the permission check.
            @Override
            public void onItemClick(View view, int position) {
                //3.跳转其他页面
                MethodPermissionUtils.JudgeVideosPermission(HistoryActivity.this,videoHistoryList.get(position-1).getId(),gson);
            }
        });
        //加载更多
        recycler_video_history_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Loads another page only while the server's count exceeds the rows held. With
                // count 25, pages load at 10 and at 20 rows, and at 25 rows the list is marked as
                // having no more.
                if(count > videoHistoryList.size()){
                    initData();
                }
                else{
                    recycler_video_history_list.setNoMore(true);
                }
            }
        });
        loadUtils = new LoadUtils(this,recycler_video_history_list,moreItemListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * 刷新  重新加载数据
     */
    private void refreshData(){
        isRefresh = true;
        initUrl();
        recycler_video_history_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initUrl() {
        // The query asks for type 1, 10 items, from offset 0; refreshData calls this to restart
        // paging.
        videoHistoryUrl = XmManager.getInstance().getRequestUrl(74) + "?type=1&limit=10&offset=0";
    }

    @Override
    protected void initData() {
        Log.e("error","videoHistoryUrl = "+videoHistoryUrl);
        XmJsonObjectRequest.request(Request.Method.GET,
                videoHistoryUrl, null, 74,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray results = response.optJSONArray("results");
                        count = response.optInt("count");
                        videoHistoryUrl = response.optString("next");
                        List<HomeVideo> results1 = gson.fromJson(results.toString(), new TypeToken<List<HomeVideo>>() {}.getType());
                        if(isRefresh){
                            videoHistoryList.clear();
                            isRefresh = false;
                        }
                        videoHistoryList.addAll(results1);
                        moreItemListAdapter.notifyDataSetChanged();
                        // Both completion calls are made because this handler serves refreshes and
                        // page loads alike. loadUtils.viewFinish ends the helper's own loading
                        // view.
                        recycler_video_history_list.refreshComplete();
                        recycler_video_history_list.loadMoreComplete();
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list, the url and isRefresh are left unchanged, so a
                        // retry repeats the same page request.
                        Log.e("error:","HistoryActivity："+error.toString());
                        ToastUtil.showShortToast(HistoryActivity.this,"网络异常："+error.toString());
                        loadUtils.viewFinish();
                        recycler_video_history_list.refreshComplete();
                        recycler_video_history_list.loadMoreComplete();
                    }
                });
    }
}
