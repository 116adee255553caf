/*
 * Shows a paged list of communities beneath a three-column grid of category titles, and opens a
 * share view when a community is tapped. init fetches the titles and selects the index passed in
 * the intent. The title response then posts to mHandler, which calls refreshData to build the
 * first-page URL for the selected title and call getCommunityDataList. Each list response stores
 * the server's next-page link and total count in moreCommunityUrl and count, and onLoadMore uses
 * these to fetch another page or stop. isRefresh tells the next response whether to replace the
 * list or append to it.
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
import com.eldelio.adapter.more.MoreCommunityListAdapter;
import com.eldelio.adapter.more.MoreCommunityTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.model.more.MoreTitle;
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

public class MoreCommunityActivity extends BaseNewActivity {

    private NewRecyclerView recycler_more_community_list;//社群更多列表
    private MoreCommunityListAdapter moreCommunityListAdapter;//adapter
    private MoreCommunityTitle1Adapter moreCommunityTitleAdapter;//adapter

    /**
     * Any message runs refreshData on the thread that created the handler. The title response
     * sends one so the first page is requested only after the titles exist, because refreshData
     * needs the selected title's id.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshData();
        }
    };

    private Gson gson;//解析数据
    private List<HomeCommunity> homeCommunityList;//社群数据List
    private List<MoreTitle> moreCommunityTitlesList;//社群更多列表Title数据
    private String moreCommunityUrl;//社群更多列表数据url
    /**
     * Total item count from the last list response; onLoadMore compares it with the size of
     * homeCommunityList.
     */
    private int count;
    /**
     * refreshData sets this, and the first list response after it clears it, so that one response
     * replaces the list instead of appending to it.
     */
    private boolean isRefresh;//是否是刷新

    /**
     * Index into moreCommunityTitlesList. It is stored before the titles arrive, so refreshData
     * checks it against the list size before using it.
     */
    private int myCommunityPosition;//Title点击位置;



    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_more_community);
        // The bar title is the string extra keyed by intent_home_more_action; the same extra is
        // passed as the share source on item clicks.
        setBarTitle(getIntent().getStringExtra(getString(R.string.intent_home_more_action)));
    }

    @Override
    protected void initView() {
        recycler_more_community_list = (NewRecyclerView)findViewById(R.id.recycler_more_community_list);
        recycler_more_community_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void init() {

        isRefresh=false;
        gson=new Gson();
        moreCommunityTitlesList = new ArrayList<>();
        homeCommunityList = new ArrayList<>();
        // The adapter is given this list instance. The code only clears and refills
        // homeCommunityList in place and never reassigns it, then calls notifyDataSetChanged.
        moreCommunityListAdapter = new MoreCommunityListAdapter(this,homeCommunityList);
        recycler_more_community_list.setAdapter(moreCommunityListAdapter);

        //item点击事件，分享功能……
        moreCommunityListAdapter.setOnItemClickListener(new MoreCommunityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is shifted by two before indexing, so position 2 shares the
                // first community and position 5 the fourth.
                HomeCommunity section = homeCommunityList.get(position-2);
                String path = homeCommunityList.get(position-2).getPath();
                String share_title = section.getTitle();
                String share_misc = section.getMisc_desc();

                String share_imgUrl = section.getImage_url();//图片地址

                ShareTempView shareTempView = new ShareTempView();
                shareTempView.setShareTypeFrom
                        (getIntent().getStringExtra(getString(R.string.intent_home_more_action)),
                                path,
                                share_title,
                                share_misc,
                                share_imgUrl,
                                MoreCommunityActivity.this);


            }
        });

        //设置下拉和加载更多
        recycler_more_community_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Another page is fetched only while the server count exceeds what is loaded. With
                // count 25 and 20 rows it requests moreCommunityUrl, the stored next-page link;
                // with 25 rows it marks the end instead.
                if (count > homeCommunityList.size())
                    getCommunityDataList();
                else
                    recycler_more_community_list.setNoMore(true);
            }
        });

        //Title列表作为HeaderView添加
        View view = View.inflate(this, R.layout.item_more_load_more_gv1, null);
        RecyclerView recyclerViewTitle = (RecyclerView) view.findViewById(R.id.gv_more_load_more);
        moreCommunityTitleAdapter = new MoreCommunityTitle1Adapter(this, moreCommunityTitlesList);
        recyclerViewTitle.setAdapter(moreCommunityTitleAdapter);
        recyclerViewTitle.setLayoutManager(new GridLayoutManager(this, 3));//三列

        moreCommunityTitleAdapter.setOnItemClickListener(new MoreCommunityTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Selection is marked and redrawn first. The position is then stored because
                // refreshData reads it to pick the title id.
                moreCommunityTitleAdapter.setSeclection(position);
                moreCommunityTitleAdapter.notifyDataSetChanged();

                setMyCommunityPosition(position);

                //点击获取数据
                refreshData();
            }
        });
        recycler_more_community_list.addHeaderView(view);
        int _gvPosition = getIntent().getIntExtra("come_sort_community_position",0);

        // getTitleCommunity stores this index immediately and applies it again as the grid
        // selection once the titles arrive.
        getTitleCommunity(_gvPosition);

    }


    private void refreshData() {
        // Covers titles not loaded yet or an index past their end. In that case it only stops the
        // pull-to-refresh indicator and sends no request.
        if (getMyCommunityPosition() >= moreCommunityTitlesList.size()) {
            recycler_more_community_list.refreshComplete();
            return;
        }
        recycler_more_community_list.setNoMore(false);
        isRefresh=true;
        // First page of 10 for the selected title. A base URL with title id 7 gives base +
        // "7?limit=10&offset=0"; later pages use the server's next link instead of this pattern.
        moreCommunityUrl = XmManager.getInstance().getRequestUrl(119)+
                moreCommunityTitlesList.get(getMyCommunityPosition()).getId()+"?limit=10&offset=0";
        getCommunityDataList();
    }



    //获取社群Title集合
    private void getTitleCommunity(final int position){
        // Stored before the request so that refreshData, which runs after the response, uses this
        // position.
        setMyCommunityPosition(position);
        String url_title = XmManager.getInstance().getRequestUrl(119);
        XmJsonArrayRequest.request
                (Request.Method.GET, url_title, null, 119,
                        new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        // Cleared and refilled in place because the grid adapter was given this
                        // same list.
                        moreCommunityTitlesList.clear();
                        List<MoreTitle> list =
                                gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<MoreTitle>>() {}.getType());
                        for (int i = 0; i < list.size(); i++) {
                            moreCommunityTitlesList.add(list.get(i));
                        }
                        moreCommunityTitleAdapter.setSeclection(position);
                        moreCommunityTitleAdapter.notifyDataSetChanged();

                        // Goes through mHandler instead of calling refreshData directly; the
                        // handler's only action is that call.
                        mHandler.sendEmptyMessage(0);//更新数据mHandler
                    }
                }, new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the titles stay empty and no list request is made. A later
                        // pull-to-refresh then only ends its indicator through the guard in
                        // refreshData.
                        Log.e("error:",""+volleyError.toString());
                        ToastUtil.showShortToast(MoreCommunityActivity.this,"网络异常");

                    }
                });

    }


    //获取社群Item集合
    private void getCommunityDataList(){
        // Captured so the response can tell whether moreCommunityUrl has changed since this
        // request was sent.
        final String requestUrl = moreCommunityUrl;
        XmJsonObjectRequest.request
                (Request.Method.GET, moreCommunityUrl, null, 119,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // The response is dropped when the URL no longer matches, for
                                // example when a title tap started a new first page while an older
                                // page was loading. This keeps the old page's items out of the new
                                // list. Indicators are left for the newer request to end.
                                if (!requestUrl.equals(moreCommunityUrl)) {
                                    return;
                                }
                                JSONArray _jsonArray = jsonObject.optJSONArray("results");
                                count = jsonObject.optInt("count");
                                // The next-page link replaces moreCommunityUrl, and onLoadMore
                                // requests it next.
                                moreCommunityUrl = jsonObject.optString("next");
                                List<HomeCommunity> list =
                                        gson.fromJson(_jsonArray.toString(),
                                                new TypeToken<List<HomeCommunity>>() {}.getType());
                                // Only the first response after refreshData clears the list; later
                                // pages are appended.
                                if (isRefresh) {
                                    homeCommunityList.clear();
                                    isRefresh = false;
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    homeCommunityList.add(list.get(i));
                                }
                                moreCommunityListAdapter.notifyDataSetChanged();//更新数据
                                // Both indicators are ended because this callback serves both
                                // pull-to-refresh and load-more.
                                recycler_more_community_list.loadMoreComplete();
                                recycler_more_community_list.refreshComplete();
                            }
                        }, new Response.ErrorListener(){
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.e("error:",""+volleyError.toString());
                                ToastUtil.showShortToast(MoreCommunityActivity.this,"网络异常");
                                // On failure the list, count and stored URL stay unchanged, so a
                                // later load-more requests the same page again.
                                recycler_more_community_list.loadMoreComplete();
                                recycler_more_community_list.refreshComplete();

                            }
                        });



    }





    public int getMyCommunityPosition() {
        return myCommunityPosition;
    }

    public void setMyCommunityPosition(int myCommunityPosition) {
        this.myCommunityPosition = myCommunityPosition;
    }
}
