/*
 * Shows a paged list of one content kind beneath a three-column grid of category titles. The kind
 * comes from the intent's type extra: "video", "audio", "community" or "toke". The type picks
 * which list and model class is used, and which endpoints supply the titles and each title's
 * pages. getMoreTitle loads the titles and calls refreshData, which builds the first-page URL and
 * calls getListData; each response stores the next-page link and total count for onLoadMore.
 * listRequestId numbers each refresh so that late responses for an earlier title are ignored, and
 * recycleFinish ends the indicators and the loading dialog.
 */
package com.eldelio.activity.more;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eldelio.adapter.more.MoreItemListAdapter;
import com.eldelio.adapter.more.MoreTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.model.home.HomeToke;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.model.more.MoreTitle;
import com.eldelio.utils.MethodPermissionUtils;
import com.eldelio.utils.XmManager;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ShareTempView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreItemActivity extends BaseNewActivity {

    private NewRecyclerView recycler_more_item_list;//音视频更多列表
    private MoreItemListAdapter moreItemListAdapter;//adapter
    private MoreTitle1Adapter moreTitleAdapter;//adapter

    private Gson gson;//解析数据
    /**
     * init creates only the list that matches type; the other three stay null. Every access in
     * this class sits inside the same type check.
     */
    private List<HomeVideo> videoList;//视频数据List
    private List<HomeAudio> audioList;//音频数据List
    private List<HomeCommunity> communityList;//社区数据list
    private List<HomeToke> tokeList;//语录数据List
    private List<MoreTitle> moreTitleList;//音视频更多列表Title数据
    private String moreTitleUrl;//音视频更多列表Title数据url
    private String moreListBeforeUrl;//音视频更多列表数据url,需要拼接id
    private String moreListUrl;//音视频更多列表数据url,具体每一页数据
    /**
     * Total count from the last list response; onLoadMore compares it with listCount.
     */
    private int count;
    /**
     * Size of whichever list matches type, recomputed in onLoadMore before each comparison.
     */
    private int listCount;//音视频数量
    private String type;//区分音频和视频，便于来回切换
    private boolean isRefresh;//是否是刷新
    /**
     * refreshData increments this for each new first page. getListData captures it so that a
     * response whose number no longer matches is discarded.
     */
    private int listRequestId;//当前列表请求序号

    private int myItemPosition;//Title点击位置;

    /**加载动画**/
    private SweetAlertDialog dialogLoading;



    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_more_item);
        setBarTitle(getIntent().getStringExtra(getString(R.string.intent_home_more_title)));
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        recycler_more_item_list = (NewRecyclerView)findViewById(R.id.recycler_more_item_list);
        recycler_more_item_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra(getString(R.string.intent_home_more_type));
        listCount = 0;
        isRefresh=false;
        gson=new Gson();
        moreTitleList = new ArrayList<>();
        // Must run before any title tap or list callback, since both show or dismiss
        // dialogLoading.
        setLoading();
        if ("video".equals(type)){
            videoList = new ArrayList<>();
            moreItemListAdapter = new MoreItemListAdapter(this,videoList,type);
        }else if("audio".equals(type)){
            audioList = new ArrayList<>();
            moreItemListAdapter = new MoreItemListAdapter(this,audioList,type);
        }else if("community".equals(type)){
            communityList = new ArrayList<>();
            moreItemListAdapter = new MoreItemListAdapter(this,communityList,type);
        }else if("toke".equals(type)){
            tokeList = new ArrayList<>();
            moreItemListAdapter = new MoreItemListAdapter(this,tokeList,type);
        }
        recycler_more_item_list.setAdapter(moreItemListAdapter);

        //item点击事件：播放视频，音频；社群和语录分享
        moreItemListAdapter.setOnItemClickListener(new MoreItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if ("video".equals(type)){
                    // As in the other branches, the position is shifted by two before indexing, so
                    // position 2 passes the first video's id to the permission check.
                    String video_id = videoList.get(position-2).getId();
                    MethodPermissionUtils.JudgeVideosPermission
                            (MoreItemActivity.this,video_id,gson);

                }else if("audio".equals(type)){
                    String audio_id = audioList.get(position-2).getId();
                    MethodPermissionUtils.JudgeAudiosPermission
                            (MoreItemActivity.this,audio_id,gson);

                }else if("community".equals(type)){
                    HomeCommunity section = communityList.get(position-2);
                    //path
                    String path = section.getPath();
                    String share_title = section.getTitle();
                    String share_misc = section.getMisc_desc();

                    String share_imgUrl = section.getImage_url();//图片地址

                    ShareTempView shareTempView = new ShareTempView();
                    // Community shares pass the intent's title extra as the share source, the same
                    // extra used for the bar title.
                    shareTempView.setShareTypeFrom(
                            getIntent().getStringExtra(getString(R.string.intent_home_more_title)),
                            path,
                            share_title,
                            share_misc,
                            share_imgUrl,
                            MoreItemActivity.this);

                }else if("toke".equals(type)){
                    HomeToke section = tokeList.get(position-2);
                    // Concatenating with "" turns a null path into the string "null" instead of
                    // passing null.
                    String path = ""+section.getPath();
                    String share_title = section.getTitle();
                    String share_misc = section.getMisc_desc();

                    String share_imgUrl = section.getImage_url();//图片地址

                    ShareTempView shareTempView = new ShareTempView();
                    // Toke shares pass the intent's action extra as the share source, not the
                    // title extra used by the community branch.
                    shareTempView.setShareTypeFrom
                            (getIntent().getStringExtra(getString(R.string.intent_home_more_action)),
                                    path,
                                    share_title,
                                    share_misc,
                                    share_imgUrl,
                                    MoreItemActivity.this);


                }
            }
        });

        //设置下拉和加载更多
        recycler_more_item_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // listCount is taken from the list that matches type. With count 30 and 20 loaded,
                // another page is fetched from moreListUrl; with 30 loaded, the list is marked as
                // ended.
                if ("video".equals(type)){
                    listCount = videoList.size();
                }else if("audio".equals(type)){
                    listCount = audioList.size();
                }else if("community".equals(type)){
                    listCount = communityList.size();
                }else if("toke".equals(type)){
                    listCount = tokeList.size();
                }
                if (count > listCount)
                    getListData();
                else
                    recycler_more_item_list.setNoMore(true);
            }
        });

        //Title列表作为HeaderView添加
        View view = View.inflate(this, R.layout.item_more_load_more_gv1, null);
        recycler_more_item_list.addHeaderView(view);
        RecyclerView recyclerViewTitle = (RecyclerView) view.findViewById(R.id.gv_more_load_more);
        moreTitleAdapter = new MoreTitle1Adapter(this, moreTitleList);
        recyclerViewTitle.setAdapter(moreTitleAdapter);
        recyclerViewTitle.setLayoutManager(new GridLayoutManager(this, 3));//三列

        moreTitleAdapter.setOnItemClickListener(new MoreTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The loading dialog is shown only on title taps. recycleFinish dismisses it,
                // including when refreshData's guard returns early.
                dialogLoading.show();

                moreTitleAdapter.setSeclection(position);
                moreTitleAdapter.notifyDataSetChanged();

                setMyItemPosition(position);

                //点击获取数据
                refreshData();
            }
        });

        // Each type pairs a title endpoint with a list base URL to which a title id is appended.
        // The video title URL adds "0/" to its base, while community and toke use one URL for
        // both.
        if ("video".equals(type)) {
            moreTitleUrl = XmManager.getInstance().getRequestUrl(72)+"0/";
            moreListBeforeUrl = XmManager.getInstance().getRequestUrl(70);
        }else if("audio".equals(type)){
            moreTitleUrl = XmManager.getInstance().getRequestUrl(104);
            moreListBeforeUrl = XmManager.getInstance().getRequestUrl(105);
        }else if("community".equals(type)){
            moreTitleUrl = XmManager.getInstance().getRequestUrl(119);
            moreListBeforeUrl = XmManager.getInstance().getRequestUrl(119);
        }else if("toke".equals(type)){
            moreTitleUrl = XmManager.getInstance().getRequestUrl(122);
            moreListBeforeUrl = XmManager.getInstance().getRequestUrl(122);
        }

        // The initial selection comes from the intent; getMoreTitle stores it before its request
        // and applies it as the grid selection in the response.
        int _gvPosition = getIntent().getIntExtra(getString(R.string.intent_home_more_position),0);

        getMoreTitle(_gvPosition);

    }



    /**
     * Resets to the first page of 10 for the current title. A base with id 12 gives
     * "...12?limit=10&offset=0". Until moreTitleList holds the selected index, it only ends the
     * indicators.
     */
    private void refreshData() {
        if (getMyItemPosition() >= moreTitleList.size()) {
            recycleFinish();
            return;
        }
        recycler_more_item_list.setNoMore(false);
        isRefresh=true;
        // The new number makes any list request still in flight stale, so its response cannot
        // clear or extend the list for the new title.
        listRequestId++;

        moreListUrl = moreListBeforeUrl+moreTitleList.get(getMyItemPosition()).getId()+"?limit=10&offset=0";
        getListData();
    }


    //获取更多列表Title集合
    private void getMoreTitle(final int position){
        setMyItemPosition(position);
        Log.e("error","moreTitleUrl = "+moreTitleUrl);

        OkGo.<String>get(moreTitleUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> info) {
                        // Cleared and refilled in place because the grid adapter was given this
                        // list. refreshData is then called directly to load the first page for the
                        // selected title.
                        moreTitleList.clear();
                        List<MoreTitle> list =
                                gson.fromJson(info.body(),
                                        new TypeToken<List<MoreTitle>>() {}.getType());

                        moreTitleList.addAll(list);
                        moreTitleAdapter.setSeclection(position);
                        moreTitleAdapter.notifyDataSetChanged();
                        refreshData();//更新数据
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShortToast(MoreItemActivity.this,"网络异常");
                    }
                });
    }


    //获取更多item列表数据集合
    private void getListData(){

        // Captured when the request is sent and compared in both callbacks with the current
        // listRequestId.
        final int requestId = listRequestId;
        Log.e("error","moreListUrl = "+moreListUrl);
        OkGo.<String>get(moreListUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> info) {
                        // A stale response returns before touching any state, leaving the
                        // indicators and dialog to the newer request.
                        if (requestId != listRequestId) return;
                        try {
                            JSONObject jsonObject = new JSONObject(info.body());
                            // getJSONArray throws JSONException when results is missing or is not
                            // an array, which goes to the catch below. The opt getters fall back
                            // to "" for next and 0 for count, and a count of 0 makes the next
                            // onLoadMore mark the end.
                            JSONArray jsonObjectResults = jsonObject.getJSONArray("results");
                            moreListUrl = jsonObject.optString("next");
                            count = jsonObject.optInt("count");
                            if ("video".equals(type)){
                                List<HomeVideo> list =
                                        gson.fromJson(jsonObjectResults.toString(),
                                                new TypeToken<List<HomeVideo>>() {}.getType());
                                // The first page after refreshData replaces the list. isRefresh is
                                // cleared only inside the branch that matches type.
                                if (isRefresh) {
                                    videoList.clear();
                                    isRefresh = false;
                                }
                                videoList.addAll(list);
                            }else if("audio".equals(type)){
                                List<HomeAudio> list =
                                        gson.fromJson(jsonObjectResults.toString(),
                                                new TypeToken<List<HomeAudio>>() {}.getType());
                                if (isRefresh) {
                                    audioList.clear();
                                    isRefresh = false;
                                }
                                audioList.addAll(list);
                            }else if("community".equals(type)){
                                List<HomeCommunity> list =
                                        gson.fromJson(jsonObjectResults.toString(),
                                                new TypeToken<List<HomeCommunity>>() {}.getType());
                                if (isRefresh) {
                                    communityList.clear();
                                    isRefresh = false;
                                }
                                communityList.addAll(list);
                            }else if("toke".equals(type)){
                                List<HomeToke> list =
                                        gson.fromJson(jsonObjectResults.toString(),
                                                new TypeToken<List<HomeToke>>() {}.getType());
                                if (isRefresh) {
                                    tokeList.clear();
                                    isRefresh = false;
                                }
                                tokeList.addAll(list);
                            }
                            moreItemListAdapter.notifyDataSetChanged();//更新数据
                            // Indicators and dialog are ended on success, on parse failure and on
                            // network error, but not for stale responses.
                            recycleFinish();
                        } catch (JSONException e) {
                            Log.e("error:", "JSON解析异常");
                            ToastUtil.showShortToast(MoreItemActivity.this,"JSON解析异常");
                            recycleFinish();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A stale failure is ignored so it cannot end the newer request's
                        // indicators or dialog early.
                        if (requestId != listRequestId) return;
                        Log.e("error:", ""+response.toString());
                        ToastUtil.showShortToast(MoreItemActivity.this,"网络异常");
                        recycleFinish();

                    }
                });


    }




    /**
     * Ends both the pull-to-refresh and load-more indicators and hides the loading dialog.
     * refreshData's guard and each non-stale list callback finish through this.
     */
    private void recycleFinish(){
        recycler_more_item_list.loadMoreComplete();
        recycler_more_item_list.refreshComplete();
        dialogLoading.dismiss();
    }



    public int getMyItemPosition() {
        return myItemPosition;
    }

    public void setMyItemPosition(int myItemPosition) {
        this.myItemPosition = myItemPosition;
    }

    /**
     * Builds the dialog once, in progress style with a cancel button. Title taps show it and
     * recycleFinish dismisses it.
     */
    private void setLoading(){
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("\u63d0\u9192\u6846")
                .setContentText("\u6570\u636e\u52a0\u8f7d\u4e2d......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

    }
}
