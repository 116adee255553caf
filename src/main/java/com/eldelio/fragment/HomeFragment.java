/*
 * Builds the home screen as a pull-to-refresh list whose only content is one header view holding a
 * carousel, a looping tip line and grid sections for latest items, videos, audios, data files,
 * community, "tk" and class entries. onCreateView finds the views, creates empty lists and a
 * shared Gson, and starts two GET requests: request 1 returns one JSON object that is split by key
 * into every section, and request 1919 feeds the looping tip line. Each grid adapter is bound
 * once, in setListener, to a list field; later responses clear and refill that same list and then
 * notify the adapter. Pulling down re-issues both requests, and the main request ends the refresh
 * spinner on success or error.
 */
package com.eldelio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.eldelio.activity.HomeCaseListActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.SearchActivity;
import com.eldelio.activity.fan.HomeFansActivity;
import com.eldelio.activity.more.MoreAudioActivity;
import com.eldelio.activity.more.MoreCommunityActivity;
import com.eldelio.activity.more.MoreLineActivity;
import com.eldelio.activity.more.MorePdfActivity;
import com.eldelio.activity.more.MoreTokeActivity;
import com.eldelio.activity.more.MoreVideoActivity;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.regist.RegistListActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.adapter.NullRefreshAdapter;
import com.eldelio.adapter.home.HomeAudioAdapter;
import com.eldelio.adapter.home.HomeCommunitysAdapter;
import com.eldelio.adapter.home.HomeLatestAdapter;
import com.eldelio.adapter.home.HomeLineAdapter;
import com.eldelio.adapter.home.HomePdfsAdapter;
import com.eldelio.adapter.home.HomeTokersAdapter;
import com.eldelio.adapter.home.HomeVideosAdapter;
import com.eldelio.model.HomeCaseModel;
import com.eldelio.model.TurnPic;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.model.home.HomeLatest;
import com.eldelio.model.home.HomeLine;
import com.eldelio.model.home.HomePdf;
import com.eldelio.model.home.HomeToke;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.MethodPermissionUtils;
import com.eldelio.utils.NetUtil;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LooperTextView;
import com.eldelio.view.MyGridView;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ShareTempView;
import com.eldelio.view.ToastUtil;
import com.eldelio.view.WebPreviewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页fragment
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Outer pull-to-refresh list; every visible section lives in the header view added in
     * initView, not in this list's adapter.
     */
    private NewRecyclerView recycler_home_list;
    private HomeVideosAdapter recent_videos_adapter;
    private HomeAudioAdapter home_adapter_audios;
    private HomePdfsAdapter home_adapter_datas;
    private HomeCommunitysAdapter homeCommunitysAdapter;
    private HomeLatestAdapter homeLatestAdapter;
    private HomeTokersAdapter homeTokersAdapter;
    private HomeLineAdapter homeLineAdapter;

    private CarouselView home_turn_view;

    /**
     * Backing lists shared with the grid adapters; responses refill them in place, so the adapters
     * keep pointing at the same objects and item clicks can index them by position.
     */
    private List<HomeVideo> videoList;
    private List<HomeAudio> listAudios;
    private List<HomePdf> homePdfList;
    private List<HomeLatest> homeLatestListDatas;
    private List<HomeCommunity> homeCommunityList;
    private List<HomeToke> homeTokeList;
    private List<HomeLine> homeLineList;
    private LinearLayout ll_home;
    private RelativeLayout rl_home_update, rl_home_videos, rl_home_audios, rl_home_datas, rl_home_community, rl_home_toker, rl_home_line;
    private RelativeLayout rl_home_top_left, rl_home_top_right, rl_home_top_enroll;
    private MyGridView gv_home_videos, gv_home_audios, gv_home_datas, gv_home_community, gv_home_toker, gv_home_line, gv_home_latest;
    private TextView tv_home_more_video, tv_home_more_audio, tv_home_more_datas, tv_home_more_community, tv_home_more_toker, tv_home_more_line, tv_home_line;
    /**
     * Carousel entries; each carousel response replaces this reference, and imageListener reads it
     * by position.
     */
    private List<TurnPic> turnUrl;
    private View v_home_view10;
    private Gson gson;
    /**
     * Section titles taken from the response's "title" object, or default strings when empty; the
     * community, tk and class titles are also passed to the share and preview views when an item
     * is clicked.
     */
    private String videoTitle, audioTitle, dataTitle, cmyTitle, tkinfoTitle, lineTitle;

    /**
     * The carousel asks for one image per page, and getScrollData sets the page count to
     * turnUrl.size(), so position always indexes an existing entry.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // Loads the entry's photo URL into the carousel's ImageView through the app's image
            // utility.
            ImageUtil.getInstance().showImage(getActivity(), turnUrl.get(position).getPhoto_url(), imageView);
        }
    };
    private LooperTextView looperview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment's root layout holds the refresh list; the section widgets come from a
        // second layout inflated inside initView.
        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        initView(view);
        setBar(view);
        // init must run before any response handler or item click touches gson or the lists; the
        // requests started next fill those lists, and setListener then binds the adapters the
        // handlers notify.
        init();
        getHomeActListData();
        getData();
        setListener();
        return view;
    }

    /**
     * Fills the shared action bar with the home title and a search icon that opens the search
     * screen.
     */
    private void setBar(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_bar_right_title);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_bar_right_right);
        textView.setText(getString(R.string.eldelio99));
        imageView.setImageResource(R.mipmap.actionbar_search_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toNextActivity(getActivity(), SearchActivity.class);
            }
        });
    }

    private void initView(View view) {
        recycler_home_list = (NewRecyclerView) view.findViewById(R.id.recycler_home_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_home_list.setLayoutManager(layoutManager);
        // The sections are not rows of this adapter; they sit in the header added below, so a
        // refresh reloads them through the loading listener instead.
        NullRefreshAdapter nullRefreshAdapter = new NullRefreshAdapter(getActivity());
        recycler_home_list.setAdapter(nullRefreshAdapter);
        // Inflated separately and added as a header, which is why the lookups below search this
        // view rather than the fragment's root view.
        View home = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        recycler_home_list.addHeaderView(home);
        // Only pull-to-refresh is used; load-more is off, so onLoadMore is never needed.
        recycler_home_list.setLoadingMoreEnabled(false);
        recycler_home_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Re-runs both requests; the main request's success and error handlers both call
                // refreshComplete to stop the spinner.
                getData();
                getHomeActListData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        looperview = (LooperTextView) home.findViewById(R.id.looperview);
        LinearLayout linearLayout = (LinearLayout) home.findViewById(R.id.llt_home_banner);
        // The banner, the two top tiles and the enroll tile share the fragment's onClick, which
        // dispatches by view id.
        linearLayout.setOnClickListener(this);
        ll_home = (LinearLayout) home.findViewById(R.id.ll_home);
        rl_home_top_enroll = (RelativeLayout) home.findViewById(R.id.rl_home_top_enroll);
        rl_home_videos = (RelativeLayout) home.findViewById(R.id.rl_home_videos);
        gv_home_videos = (MyGridView) home.findViewById(R.id.gv_home_videos);
        rl_home_audios = (RelativeLayout) home.findViewById(R.id.rl_home_audios);
        gv_home_audios = (MyGridView) home.findViewById(R.id.gv_home_audios);
        rl_home_datas = (RelativeLayout) home.findViewById(R.id.rl_home_datas);
        gv_home_datas = (MyGridView) home.findViewById(R.id.gv_home_datas);
        gv_home_latest = (MyGridView) home.findViewById(R.id.gv_home_latest);
        rl_home_community = (RelativeLayout) home.findViewById(R.id.rl_home_community);
        gv_home_community = (MyGridView) home.findViewById(R.id.gv_home_community);
        gv_home_toker = (MyGridView) home.findViewById(R.id.gv_home_toker);
        rl_home_toker = (RelativeLayout) home.findViewById(R.id.rl_home_toker);
        rl_home_update = (RelativeLayout) home.findViewById(R.id.rl_home_update);
        gv_home_line = (MyGridView) home.findViewById(R.id.gv_home_line);
        rl_home_line = (RelativeLayout) home.findViewById(R.id.rl_home_line);
        v_home_view10 = home.findViewById(R.id.v_home_view10);
        tv_home_more_video = (TextView) home.findViewById(R.id.tv_home_more_video);
        tv_home_more_audio = (TextView) home.findViewById(R.id.tv_home_more_audio);
        tv_home_more_datas = (TextView) home.findViewById(R.id.tv_home_more_datas);
        tv_home_more_community = (TextView) home.findViewById(R.id.tv_home_more_community);
        tv_home_more_toker = (TextView) home.findViewById(R.id.tv_home_more_toker);
        tv_home_more_line = (TextView) home.findViewById(R.id.tv_home_more_line);
        tv_home_line = (TextView) home.findViewById(R.id.tv_home_line);
        home_turn_view = (CarouselView) home.findViewById(R.id.home_turn_view);//轮播控件
        rl_home_top_left = (RelativeLayout) home.findViewById(R.id.rl_home_top_left);
        rl_home_top_left.setOnClickListener(this);
        rl_home_top_right = (RelativeLayout) home.findViewById(R.id.rl_home_top_right);
        rl_home_top_right.setOnClickListener(this);
        rl_home_top_enroll.setOnClickListener(this);
    }

    private void init() {
        // One Gson instance serves every parser here and is also handed to the permission helpers
        // on item clicks.
        gson = new Gson();
        turnUrl = new ArrayList<>();
        videoList = new ArrayList<>();
        listAudios = new ArrayList<>();
        homePdfList = new ArrayList<>();
        homeLatestListDatas = new ArrayList<>();
        homeCommunityList = new ArrayList<>();
        homeTokeList = new ArrayList<>();
        homeLineList = new ArrayList<>();
    }

    /**
     * Wires the section header rows to onClick and binds each grid to its adapter and backing
     * list; the adapters start empty and are filled by the response handlers.
     */
    private void setListener() {
        rl_home_videos.setOnClickListener(this);
        rl_home_audios.setOnClickListener(this);
        rl_home_datas.setOnClickListener(this);
        rl_home_toker.setOnClickListener(this);
        rl_home_community.setOnClickListener(this);
        rl_home_line.setOnClickListener(this);

        homeLatestAdapter = new HomeLatestAdapter(getActivity(), homeLatestListDatas);
        gv_home_latest.setAdapter(homeLatestAdapter);
        gv_home_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id1;
                // Chooses the action by the item's type string; video, audio and data items go
                // through a permission check by id, while tk, cmy and class items open a web view
                // with the item's extras as the address. A type outside these six cases does
                // nothing.
                switch (homeLatestListDatas.get(position).getType()) {
                    case "video":
                        id1 = homeLatestListDatas.get(position).getId();
                        MethodPermissionUtils.JudgeVideosPermission(getActivity(), id1, gson);
                        break;
                    case "audio":
                        id1 = homeLatestListDatas.get(position).getId();
                        MethodPermissionUtils.JudgeAudiosPermission(getActivity(), id1, gson);
                        break;
                    case "data":
                        id1 = homeLatestListDatas.get(position).getId();
                        MethodPermissionUtils.JudgePdfsPermission(getActivity(), id1, gson);

                        break;
                    case "tk":
                        // The tk and class cases use the UiHelper shortcut, while cmy below builds
                        // the same kind of intent by hand with the type_from and url extra keys.
                        UiHelper.enterWebViewSearch(getActivity(), "学妹拓客", homeLatestListDatas.get(position).getExtras());
                        break;
                    case "cmy":
                        Intent intent = new Intent(getActivity(), WebViewSearchActivity.class);
                        intent.putExtra(getActivity().getString(R.string.type_from), "学妹社区");
                        intent.putExtra(getActivity().getString(R.string.url), homeLatestListDatas.get(position).getExtras());
                        getActivity().startActivity(intent);
                        break;
                    case "class":
                        UiHelper.enterWebViewSearch(getActivity(), "线下课", homeLatestListDatas.get(position).getExtras());
                        break;
                }
            }
        });

        recent_videos_adapter = new HomeVideosAdapter(getActivity(), videoList);
        gv_home_videos.setAdapter(recent_videos_adapter);
        gv_home_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videoList directly because the adapter is backed by that
                // same list.
                String id1 = videoList.get(position).getId();
                MethodPermissionUtils.JudgeVideosPermission(getActivity(), id1, gson);
            }
        });

        home_adapter_datas = new HomePdfsAdapter(getActivity(), homePdfList);
        gv_home_datas.setAdapter(home_adapter_datas);
        gv_home_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id1 = homePdfList.get(position).getId();
                MethodPermissionUtils.JudgePdfsPermission(getActivity(), id1, gson);
            }
        });

        home_adapter_audios = new HomeAudioAdapter(getActivity(), listAudios);
        gv_home_audios.setAdapter(home_adapter_audios);
        gv_home_audios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id1 = listAudios.get(position).getId();
                MethodPermissionUtils.JudgeAudiosPermission(getActivity(), id1, gson);
            }
        });


        homeCommunitysAdapter = new HomeCommunitysAdapter(getActivity(), homeCommunityList);
        gv_home_community.setAdapter(homeCommunitysAdapter);
        gv_home_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeCommunity communitys = homeCommunityList.get(position);
                String path = communitys.getPath();
                // cmyTitle is read at click time, so the share view gets the title from the most
                // recent response, or the default string if none has arrived.
                new ShareTempView().setShareTypeFrom(cmyTitle, path, communitys.getTitle(), communitys.getMisc_desc(), communitys.getImage_url(), getActivity());
            }
        });
        homeTokersAdapter = new HomeTokersAdapter(getActivity(), homeTokeList);
        gv_home_toker.setAdapter(homeTokersAdapter);
        gv_home_toker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeToke homeTokers = homeTokeList.get(position);
                // Concatenating with an empty string turns a null path into the text "null"
                // instead of passing null on.
                String path = homeTokers.getPath() + "";
                WebPreviewUtils utils = new WebPreviewUtils(getActivity());
                utils.setSharePreview(tkinfoTitle, path, homeTokers.getTitle(), homeTokers.getMisc_desc(), homeTokers.getImage_url(), true);
            }
        });
        homeLineAdapter = new HomeLineAdapter(getActivity(), homeLineList);
        gv_home_line.setAdapter(homeLineAdapter);
        gv_home_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeLine homeLine = homeLineList.get(position);
                // Class items open the same share view as community items, labelled with
                // lineTitle.
                new ShareTempView().setShareTypeFrom(lineTitle, homeLine.getPath(), homeLine.getTitle(), homeLine.getMisc_desc(), homeLine.getImage_url(), getActivity());
            }
        });
    }

    private void getData() {
        ((MainActivity) getActivity()).initData();
        // Request 1 returns one object whose keys "scroll", "title", "latest", "video", "audio",
        // "data", "cmy", "tkinfo" and "class" each feed one section below.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1), null, 1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //			网络判断

                if (NetUtil.isNet(getActivity())) {
                    // The header's main container is shown or hidden based on connectivity checked
                    // when the response arrives, not when the request was sent.
                    ll_home.setVisibility(View.VISIBLE);
                } else {
                    ll_home.setVisibility(View.GONE);
                }
                Log.e("error", "///////////////////");
                getScrollData(response);
                // Titles are set before the grids are filled, so click handlers that use the
                // titles see the new values once the lists are populated.
                getTitleData(response);
                getLatestDatas(response);
                getVideos(response);
                getAudios(response);
                getDatas(response);
                getCommunityDatas(response);
                getToker(response);
                getLine(response);
                // Called last so the spinner stops only after every section has been refilled.
                recycler_home_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the lists are left untouched, so the sections keep the content from
                // the previous successful load.
                recycler_home_list.refreshComplete();
                Log.e("error", error.toString());
            }
        });
    }

    /**
     * Expects the response to carry a "scroll" array.
     */
    private void getScrollData(JSONObject response) {
        JSONArray scroll = response.optJSONArray("scroll");
        turnUrl.clear();
        // Replaces the list with a freshly parsed one rather than filling the cleared list, so
        // only turnUrl, read through imageListener, sees the new entries.
        turnUrl = gson.fromJson(scroll.toString(), new TypeToken<List<TurnPic>>() {
        }.getType());
        home_turn_view.setImageListener(imageListener);
        // Page count follows the new list; for example three entries give pages 0 to 2, matching
        // what imageListener may request.
        home_turn_view.setPageCount(turnUrl.size());
        //去掉默认指示点边框显示
        home_turn_view.setStrokeWidth(0f);
    }

    /**
     * 为标题赋值
     */
    private void getTitleData(JSONObject response) {
        // Expects a "title" object; optString returns an empty string for a missing key, which
        // triggers the fallback to the default resource string. For example {"video":""} leaves
        // the video label as "更多" plus the default video title.
        JSONObject title = response.optJSONObject("title");
        videoTitle = title.optString("video");
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = getString(R.string.home_video);
        }
        tv_home_more_video.setText("更多" + videoTitle);
        // Stores the chosen title in preferences, keyed by the default title's text, so the value
        // survives past this screen.
        PreferenceUtil.setStringValue(getString(R.string.home_video), videoTitle, getActivity());
        audioTitle = title.optString("audio");
        if (TextUtils.isEmpty(audioTitle)) {
            audioTitle = getString(R.string.home_audio);
        }
        tv_home_more_audio.setText("更多" + audioTitle);
        PreferenceUtil.setStringValue(getString(R.string.home_audio), audioTitle, getActivity());
        dataTitle = title.optString("data");
        if (TextUtils.isEmpty(dataTitle)) {
            dataTitle = getString(R.string.home_pdf);
        }
        tv_home_more_datas.setText("更多" + dataTitle);
        PreferenceUtil.setStringValue(getString(R.string.home_pdf), dataTitle, getActivity());
        cmyTitle = title.optString("cmy");
        if (TextUtils.isEmpty(cmyTitle)) {
            cmyTitle = getString(R.string.home_community);
        }
        tv_home_more_community.setText("更多" + cmyTitle);
        PreferenceUtil.setStringValue(getString(R.string.home_community), cmyTitle, getActivity());
        tkinfoTitle = title.optString("tkinfo");
        if (TextUtils.isEmpty(tkinfoTitle)) {
            tkinfoTitle = getString(R.string.home_toker);
        }
        tv_home_more_toker.setText("更多" + tkinfoTitle);
        PreferenceUtil.setStringValue(getString(R.string.home_toker), tkinfoTitle, getActivity());
        lineTitle = title.optString("class");
        if (TextUtils.isEmpty(lineTitle)) {
            lineTitle = getString(R.string.home_line);
        }
        tv_home_more_line.setText("更多" + lineTitle);
        // The class title is shown twice: in its "more" link and in the section's own heading.
        tv_home_line.setText(lineTitle);
        PreferenceUtil.setStringValue(getString(R.string.home_line), lineTitle, getActivity());
    }

    private void getLatestDatas(JSONObject response) {
        JSONArray latest = response.optJSONArray("latest");
        // The latest row is always shown; an empty array clears the list so the grid ends up empty
        // rather than keeping old items.
        rl_home_update.setVisibility(View.VISIBLE);
        homeLatestListDatas.clear();
        // Parsing is skipped for an empty array, and the cleared list is still pushed to the
        // adapter below.
        if (latest.length() >= 1) {
            List<HomeLatest> listDatas = gson.fromJson(latest.toString(), new TypeToken<List<HomeLatest>>() {
            }.getType());
            Log.e("HomeFragment", "" + listDatas.size());
            for (HomeLatest latests : listDatas)
                homeLatestListDatas.add(latests);
        }
        homeLatestAdapter.notifyDataSetChanged();
    }


    private void getVideos(JSONObject response) {
        JSONArray video = response.optJSONArray("video");
        List<HomeVideo> data = gson.fromJson(video.toString(), new TypeToken<List<HomeVideo>>() {
        }.getType());
        // Clear-then-add keeps the adapter's list reference; an empty array leaves the section
        // visible but with no items.
        videoList.clear();
        for (int i = 0; i < data.size(); i++) {
            videoList.add(data.get(i));
        }
        rl_home_videos.setVisibility(View.VISIBLE);
        recent_videos_adapter.notifyDataSetChanged();
    }

    private void getAudios(JSONObject response) {
        JSONArray audio = response.optJSONArray("audio");
        // Same pattern as videos: parse, refill the shared list in place, show the row and notify
        // the adapter.
        List<HomeAudio> data = gson.fromJson(audio.toString(), new TypeToken<List<HomeAudio>>() {
        }.getType());
        listAudios.clear();
        for (int i = 0; i < data.size(); i++) {
            listAudios.add(data.get(i));
        }
        rl_home_audios.setVisibility(View.VISIBLE);
        home_adapter_audios.notifyDataSetChanged();
    }

    private void getDatas(JSONObject response) {
        // The data-file section is read from the "data" key.
        JSONArray pdf = response.optJSONArray("data");
        List<HomePdf> data = gson.fromJson(pdf.toString(), new TypeToken<List<HomePdf>>() {
        }.getType());

        homePdfList.clear();
        for (int i = 0; i < data.size(); i++) {
            homePdfList.add(data.get(i));
        }
        rl_home_datas.setVisibility(View.VISIBLE);
        home_adapter_datas.notifyDataSetChanged();
    }

    private void getCommunityDatas(JSONObject response) {
        JSONArray community = response.optJSONArray("cmy");
        List<HomeCommunity> listCommunity = gson.fromJson(community.toString(), new TypeToken<List<HomeCommunity>>() {
        }.getType());
        // Only a non-empty array replaces the contents; for an empty one the old items stay in the
        // list but both the row and the grid are hidden.
        if (listCommunity.size() > 0) {
            homeCommunityList.clear();
            for (int i = 0; i < listCommunity.size(); i++) {
                homeCommunityList.add(listCommunity.get(i));
            }
            rl_home_community.setVisibility(View.VISIBLE);
            gv_home_community.setVisibility(View.VISIBLE);
            homeCommunitysAdapter.notifyDataSetChanged();
        } else {
            rl_home_community.setVisibility(View.GONE);
            gv_home_community.setVisibility(View.GONE);
        }
    }

    private void getLine(JSONObject response) {
        // The class section is read from the "class" key.
        JSONArray line = response.optJSONArray("class");
        List<HomeLine> listLines = gson.fromJson(line.toString(), new TypeToken<List<HomeLine>>() {
        }.getType());
        // Same as community, except the divider view is shown and hidden together with the row and
        // grid.
        if (listLines.size() > 0) {
            homeLineList.clear();
            for (int i = 0; i < listLines.size(); i++) {
                homeLineList.add(listLines.get(i));
            }
            rl_home_line.setVisibility(View.VISIBLE);
            v_home_view10.setVisibility(View.VISIBLE);
            gv_home_line.setVisibility(View.VISIBLE);
            homeLineAdapter.notifyDataSetChanged();
        } else {
            rl_home_line.setVisibility(View.GONE);
            v_home_view10.setVisibility(View.GONE);
            gv_home_line.setVisibility(View.GONE);
        }
    }

    private void getToker(JSONObject response) {
        JSONArray tkinfo = response.optJSONArray("tkinfo");
        List<HomeToke> listLines = gson.fromJson(tkinfo.toString(), new TypeToken<List<HomeToke>>() {
        }.getType());
        // For an empty array only the header row is hidden; the grid's visibility is not changed
        // and its previous items remain in the list.
        if (listLines.size() > 0) {
            homeTokeList.clear();
            for (int i = 0; i < listLines.size(); i++) {
                homeTokeList.add(listLines.get(i));
            }
            rl_home_toker.setVisibility(View.VISIBLE);
            homeTokersAdapter.notifyDataSetChanged();
        } else {
            rl_home_toker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the four header tiles registered in initView and the six section rows registered
        // in setListener; each opens its own screen.
        switch (v.getId()) {
            case R.id.rl_home_videos://最新视频点击事件
                UiHelper.toNextActivity(getActivity(), MoreVideoActivity.class);
                break;
            case R.id.rl_home_audios://最新音频点击事件
                // The audio list screen gets an extra naming the audio action-bar title, read from
                // string resources.
                Intent intent = new Intent(getActivity(), MoreAudioActivity.class);
                intent.putExtra(getString(R.string.intent_home_more_audio), getActivity().getString(R.string.intent_action_bar_audio));
                startActivity(intent);
                break;
            case R.id.rl_home_datas://资料点击事件
                Intent intent2 = new Intent(getActivity(), MorePdfActivity.class);
                intent2.putExtra("isComeHome", false);
                startActivity(intent2);
                break;
            case R.id.rl_home_community://学妹社区点击事件
                Intent intent1 = new Intent(getActivity(), MoreCommunityActivity.class);
                // The community and tk list screens receive a fixed label under the same extra
                // key.
                intent1.putExtra(getString(R.string.intent_home_more_action), "每日课程");
                startActivity(intent1);
                break;
            case R.id.rl_home_toker://学妹拓客点击事件
                Intent intent4 = new Intent(getActivity(), MoreTokeActivity.class);
                intent4.putExtra(getString(R.string.intent_home_more_action), "学妹拓客");
                startActivity(intent4);
                break;
            case R.id.rl_home_line://线下课点击事件
                UiHelper.toNextActivity(getActivity(), MoreLineActivity.class);
                break;
            //招生
            case R.id.rl_home_top_enroll:
                startActivity(new Intent(getActivity(), RegistListActivity.class));
                break;
            case R.id.llt_home_banner:
                startActivity(new Intent(getActivity(), HomeCaseListActivity.class));
                break;
            case R.id.rl_home_top_left:
                startActivity(new Intent(getActivity(), NewRecruitHomeActivity.class));
                break;
            case R.id.rl_home_top_right:
                UiHelper.toNextActivity(getActivity(), HomeFansActivity.class);
                break;
        }
    }

    /**
     * 获取首页活动
     */
    protected void getHomeActListData() {
        // Request 1919 fills the looping tip line; it runs independently of the main request and
        // does not touch the refresh spinner.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1919), null, 1919, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives an empty string when "status" is missing, so only an explicit
                // "0" leads to parsing "results".
                if (response.optString("status").equals("0")) {
                    JSONArray results = response.optJSONArray("results");
                    List<HomeCaseModel> resultsEntities = gson.fromJson(results.toString(), new TypeToken<List<HomeCaseModel>>() {
                    }.getType());
                    // The parsed models are handed directly to the looping text view.
                    looperview.setTipList(resultsEntities);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                // Unlike the main request, a failure here is shown to the user as a short toast
                // with the error text.
                ToastUtil.showShortToast(getContext(), "网络异常：" + error.toString());
            }
        });
    }
}
