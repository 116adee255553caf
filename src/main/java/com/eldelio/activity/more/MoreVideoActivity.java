/*
 * Shows video categories in a three-column grid header above a paged list of videos. Tapping a
 * video passes its id to MethodPermissionUtils.JudgeVideosPermission. Category titles load from
 * endpoint 72, and when they arrive mHandler calls refreshData, which builds the first-page URL on
 * endpoint 70 for the selected category. Each page response stores the total count and the
 * next-page URL, which onLoadMore and the next getVideoListData call use. isRefresh decides
 * whether a page replaces homeVideoList or extends it, and videoRequestId lets only the newest
 * list request change this state.
 */
package com.eldelio.activity.more;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.more.MoreVideoListAdapter;
import com.eldelio.adapter.more.MoreVideosTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.model.more.MoreTitle;
import com.eldelio.utils.MethodPermissionUtils;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreVideoActivity extends BaseNewActivity {


    private List<HomeVideo> homeVideoList;

    private List<MoreTitle> moreVideoTitleList;
    private Gson gson;

    private MoreVideoListAdapter moreVideoListAdapter;
    private MoreVideosTitle1Adapter moreVideosTitleAdapter;
    /**
     * Next page to fetch. refreshData sets it to the first page, and each applied response sets it
     * to its "next" value.
     */
    private String moreVideoUrl;
    /**
     * Selected index into moreVideoTitleList. refreshData reads it, so it must be valid once the
     * titles are loaded.
     */
    private int selectTitlePosition;
    /**
     * Set by refreshData so that the next applied page clears the old videos before being added,
     * then reset so load-more pages are appended.
     */
    private boolean isRefresh;
    /**
     * Incremented for each video list request; only the response of the latest one is applied.
     */
    private int videoRequestId;
    private NewRecyclerView recycler_video_list;
    /**
     * Total reported by the last applied response, compared with the loaded size in onLoadMore.
     */
    private int count;

    /**
     * Any message runs refreshData on the thread that created the handler. getVideoTitle posts one
     * after the titles load.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshData();
        }
    };

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_more_video);
        // The title bar is hidden and its background set to white, so this screen sets no bar
        // title.
        setTitleBarGone(true);
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        recycler_video_list = ((NewRecyclerView) findViewById(R.id.recycler_video_list));
        recycler_video_list.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        moreVideoTitleList = new ArrayList<>();
        homeVideoList = new ArrayList<>();
        moreVideoListAdapter = new MoreVideoListAdapter(this, homeVideoList);
        recycler_video_list.setAdapter(moreVideoListAdapter);
        moreVideoListAdapter.setOnItemClickListener(new MoreVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions run 2 ahead of homeVideoList indexes, so position 2 is the
                // first video.
                MethodPermissionUtils.JudgeVideosPermission(MoreVideoActivity.this, homeVideoList.get(position - 2).getId(), gson);

            }
        });

        recycler_video_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 30 and 20 videos loaded another page is fetched, and
                // with 30 loaded the footer shows that there are no more.
                if (count > homeVideoList.size()) {
                    getVideoListData();
                } else {
                    recycler_video_list.setNoMore(true);
                }
            }
        });


        View headerView = View.inflate(this, R.layout.item_more_load_more_gv1, null);
        RecyclerView gv_more_load_more = (RecyclerView) headerView.findViewById(R.id.gv_more_load_more);
        moreVideosTitleAdapter = new MoreVideosTitle1Adapter(this, moreVideoTitleList);
        gv_more_load_more.setAdapter(moreVideosTitleAdapter);
        gv_more_load_more.setLayoutManager(new GridLayoutManager(this, 3));
        moreVideosTitleAdapter.setOnItemClickListener(new MoreVideosTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index is stored first and then read back through the getter for the
                // highlight. refreshData then loads page one of that category.
                setSelectTitlePosition(position);
                moreVideosTitleAdapter.setSeclection(getSelectTitlePosition());
                moreVideosTitleAdapter.notifyDataSetChanged();
                refreshData();
            }
        });
        recycler_video_list.addHeaderView(headerView);
        //拿到选中的哪个标题的位置
        int comeSortVideoPosition = getIntent().getIntExtra("come_sort_video_position", 0);
        getVideoTitle(comeSortVideoPosition);
    }

    private void refreshData() {
        // With no titles there is no category id for the URL, so only the refresh spinner is
        // stopped.
        if (moreVideoTitleList.isEmpty()) {
            recycler_video_list.refreshComplete();
            return;
        }
        recycler_video_list.setNoMore(false);
        isRefresh = true;
        // First page: the base URL of endpoint 70, then the category id, then limit 10 from offset
        // 0.
        moreVideoUrl = XmManager.getInstance().getRequestUrl(70) + moreVideoTitleList.get(getSelectTitlePosition()).getId() + "?limit=10&offset=0";
        getVideoListData();
    }


    /**
     * 获取视频标题
     */
    private void getVideoTitle(final int myVideoPosition) {
        setSelectTitlePosition(myVideoPosition);
        // Titles come from the base URL of endpoint 72 with "0/" appended.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(72) + "0/", null, 72, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<MoreTitle> moreTitles = gson.fromJson(response.toString(), new TypeToken<List<MoreTitle>>() {
                        }.getType());
                        // Clearing before adding makes a repeated call replace the titles instead
                        // of adding to them.
                        moreVideoTitleList.clear();
                        for (int i = 0; i < moreTitles.size(); i++) {
                            MoreTitle moreTitle = moreTitles.get(i);
                            moreVideoTitleList.add(moreTitle);
                        }
                        moreVideosTitleAdapter.setSeclection(myVideoPosition);
                        moreVideosTitleAdapter.notifyDataSetChanged();
                        // The first page is loaded through mHandler once the titles and the
                        // highlight are in place.
                        mHandler.sendEmptyMessage(0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(MoreVideoActivity.this, "网络异常");
                    }
                });
    }

    /**
     * 获取视频数据
     */
    private void getVideoListData() {
        // For example, a load-more request gets id 4, and a refresh made before its reply gets id
        // 5. The reply for id 4 then finds 5 in the field and is dropped.
        final int requestId = ++videoRequestId;
        XmJsonObjectRequest.request(Request.Method.GET, moreVideoUrl, null, 70, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A dropped reply leaves the indicators to the newer request, whose reply
                        // stops them.
                        if (requestId != videoRequestId) {
                            return;
                        }
                        JSONArray results = response.optJSONArray("results");
                        count = response.optInt("count");
                        // onLoadMore decides whether to use this URL by comparing count, not by
                        // checking the URL.
                        moreVideoUrl = response.optString("next");
                        List<HomeVideo> homeVideoList2 = gson.fromJson(results.toString(), new TypeToken<List<HomeVideo>>() {
                        }.getType());
                        // Clearing only when the replacement page is in hand keeps the old videos
                        // visible until then.
                        if (isRefresh) {
                            homeVideoList.clear();
                            isRefresh = false;
                        }
                        homeVideoList.addAll(homeVideoList2);
                        moreVideoListAdapter.notifyDataSetChanged();
                        // Both indicators are stopped because the reply may answer either a
                        // refresh or a load-more.
                        recycler_video_list.refreshComplete();
                        recycler_video_list.loadMoreComplete();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the title request, a failed page shows no toast. The indicators
                        // are still stopped so the user can pull or scroll again.
                        Log.e("error:", error.toString());
                        recycler_video_list.refreshComplete();
                        recycler_video_list.loadMoreComplete();

                    }
                });
    }

    public int getSelectTitlePosition() {
        return selectTitlePosition;
    }

    public void setSelectTitlePosition(int selectTitlePosition) {
        this.selectTitlePosition = selectTitlePosition;
    }
}
