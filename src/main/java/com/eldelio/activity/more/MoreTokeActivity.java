/*
 * Shows a grid of categories as a list header above a paged list of items, and tapping an item
 * opens a share view with its path, title, description and image. Titles load once from endpoint
 * 122. When they arrive, the handler calls refreshData, which builds the first-page URL for the
 * selected category and calls getTokeList. Each page response stores the total count and the
 * next-page URL in fields that onLoadMore and the next getTokeList call read. isRefresh tells the
 * response whether to replace the list or add to it.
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
import com.eldelio.adapter.more.MoreAudioListAdapter;
import com.eldelio.adapter.more.MoreTokeListAdapter;
import com.eldelio.adapter.more.MoreTokeTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeToke;
import com.eldelio.model.video.VideoType;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ShareTempView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreTokeActivity extends BaseNewActivity{

    private List<HomeToke> homeTokeList;
    private List<VideoType> titleTokeList;

    private Gson gson;
    /**
     * count is the server's total for the current category. myPosition is the selected index into
     * titleTokeList and must be a valid index by the time refreshData reads it.
     */
    private int count,myPosition;
    /**
     * URL of the next page to fetch. refreshData sets it to the first page, and each applied
     * response replaces it with the server's "next" value.
     */
    private String moreTokeUrl;
    private MoreTokeListAdapter moreTokeListAdapter;
    private MoreTokeTitle1Adapter tokeTitleAdapter;
    /**
     * Set by refreshData so that the next applied response clears the old items before adding its
     * page. It is reset there, so load-more pages are added to the list instead of replacing it.
     */
    private boolean isRefresh;
    private NewRecyclerView recycler_more_toke_list;
    /**
     * Any message runs refreshData on the thread that created this handler, whatever the message
     * holds. getTokeTitle posts one after the titles load.
     */
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshData();
        }
    };
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_new_toker);
        setBarTitle(getIntent().getStringExtra(getString(R.string.intent_home_more_action)));
    }

    @Override
    protected void initView() {
        recycler_more_toke_list = ((NewRecyclerView) findViewById(R.id.recycler_more_toke_list));
        recycler_more_toke_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void init() {
        isRefresh=false;
        gson = new Gson();
        titleTokeList = new ArrayList<>();
        homeTokeList = new ArrayList<>();
        tokeTitleAdapter=new MoreTokeTitle1Adapter(this,titleTokeList);
        moreTokeListAdapter = new MoreTokeListAdapter(this, homeTokeList);
        recycler_more_toke_list.setAdapter(moreTokeListAdapter);
        moreTokeListAdapter.setOnItemClickListener(new MoreAudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions run 2 ahead of list indexes here, so position 2 is
                // homeTokeList item 0.
                HomeToke homeToke = homeTokeList.get(position - 2);
                String url = homeToke.getPath() + "";
                new ShareTempView().setShareTypeFrom(getIntent().getStringExtra(getString(R.string.intent_home_more_action)),url,homeToke.getTitle(), homeToke.getMisc_desc(), homeToke.getImage_url(), MoreTokeActivity.this);
            }
        });
        recycler_more_toke_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // count comes from the last applied response. For example, with count 25 and 20
                // items loaded another page is fetched, and once 25 are loaded the footer shows
                // that there are no more.
                if (count>homeTokeList.size()) {
                    getTokeList();
                }else{
                    recycler_more_toke_list.setNoMore(true);
                }
            }
        });

        View headerView = View.inflate(this, R.layout.item_more_load_more_gv1, null);
        RecyclerView gv_more_load_more = (RecyclerView) headerView.findViewById(R.id.gv_more_load_more);
        // This adapter replaces the one built in the earlier assignment, and it is the one the
        // grid and the click handler below use.
        tokeTitleAdapter = new MoreTokeTitle1Adapter(this, titleTokeList);
        gv_more_load_more.setAdapter(tokeTitleAdapter);
        gv_more_load_more.setLayoutManager(new GridLayoutManager(this, 3));
        tokeTitleAdapter.setOnItemClickListener(new MoreTokeTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marking the tapped title, storing its index and refreshing loads page one of
                // that category, which replaces the current list.
                tokeTitleAdapter.setSeclection(position);
                tokeTitleAdapter.notifyDataSetChanged();
                setMyTokePosition(position);
                refreshData();
            }
        });
        recycler_more_toke_list.addHeaderView(headerView);
        // Starting category index from the caller, or 0 if the extra is absent. It is selected
        // once the titles arrive.
        int comeSortTokerPosition = getIntent().getIntExtra("come_sort_toker_position", 0);
        getTokeTitle(comeSortTokerPosition);
    }

    private void refreshData() {
        // With no titles there is no category id to build a URL from, so only the pull-to-refresh
        // spinner is stopped.
        if (titleTokeList.isEmpty()) {
            recycler_more_toke_list.refreshComplete();
            return;
        }
        recycler_more_toke_list.setNoMore(false);
        isRefresh=true;
        // First page of the selected category: the base URL of 122, then the category id, then
        // limit 10 from offset 0.
        moreTokeUrl = XmManager.getInstance().getRequestUrl(122) + titleTokeList.get(getMyPosition()).getId() + "?limit=10&offset=0";
        getTokeList();
    }

    /**
     * 获取侃术标题
     */
    private void getTokeTitle(final int myPosition) {
        setMyTokePosition(myPosition);
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(122), null, 122, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<VideoType> videoTypeList = gson.fromJson(response.toString(), new TypeToken<List<VideoType>>() {}.getType());
                // Titles are appended to whatever the list already holds.
                titleTokeList.addAll(videoTypeList);
                tokeTitleAdapter.setSeclection(myPosition);
                tokeTitleAdapter.notifyDataSetChanged();
                // The first page is loaded through mHandler instead of a direct call.
                mHandler.sendEmptyMessage(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(MoreTokeActivity.this,"网络异常");
            }
        });

    }

    /**
     * 获取侃术数据
     */
    private void getTokeList() {
        // Captures the URL this request uses, so the response can compare it with the field.
        final String requestUrl = moreTokeUrl;
        XmJsonObjectRequest.request(Request.Method.GET, moreTokeUrl, null, 122, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // If refreshData or another response changed moreTokeUrl after this request
                // started, this reply is ignored. For example, tapping category B while a page of
                // A is pending sets B's URL, so A's page is discarded and B's reply stops the
                // indicators instead.
                if (!requestUrl.equals(moreTokeUrl)) {
                    return;
                }
                count = response.optInt("count");
                // Next-page URL for onLoadMore. onLoadMore relies on count, not on this value, to
                // know when to stop.
                moreTokeUrl = response.optString("next");
                JSONArray results = response.optJSONArray("results");
                List<HomeToke> homeTokeList1 = gson.fromJson(results.toString(), new TypeToken<List<HomeToke>>() {}.getType());
                // Clearing only when new data is in hand keeps the old list on screen until its
                // replacement arrives.
                if(isRefresh){
                    homeTokeList.clear();
                    isRefresh=false;
                }
                homeTokeList.addAll(homeTokeList1);
                moreTokeListAdapter.notifyDataSetChanged();
                // Both indicators are stopped because this reply may answer either a refresh or a
                // load-more.
                recycler_more_toke_list.refreshComplete();
                recycler_more_toke_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(MoreTokeActivity.this,"网络异常");
                Log.e("error:", error.toString());
                recycler_more_toke_list.refreshComplete();
                recycler_more_toke_list.loadMoreComplete();
            }
        });
    }

    public int getMyPosition() {
        return myPosition;
    }

    public void setMyTokePosition(int myPosition) {
        this.myPosition = myPosition;
    }
}
