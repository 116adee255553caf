/*
 * Builds the home screen as a pull-to-refresh list whose only content is one header view holding a
 * page banner, a scrolling text ticker and several grids (latest, video, audio, data, community,
 * toker, offline class). onCreateView runs these steps in order: find the views, set up the title
 * bar, create the data lists, send the home-data and ticker requests, bind each grid to an adapter
 * over its list, then request the user's profile. Each response parser empties and refills the
 * same list objects the adapters hold, then notifies the adapter. The response listeners use those
 * adapters, so setListener must have run before a response is handled. Clicks open detail,
 * permission-checked, share or "more" screens.
 */
package com.eldelio.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.synnapps.carouselview.ImageListener;
import com.eldelio.activity.HomeCaseListActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.SearchActivity;
import com.eldelio.activity.fan.HomeFansActivity;
import com.eldelio.activity.more.MoreItemActivity;
import com.eldelio.activity.more.MoreLineActivity;
import com.eldelio.activity.more.MorePdfActivity;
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
import com.eldelio.banner.BannerViewHolder;
import com.eldelio.model.HomeCaseModel;
import com.eldelio.model.TurnPic;
import com.eldelio.model.account.User;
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
import com.eldelio.eldelio_jenn.MyApplication;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHomeFragment extends BaseFragment implements View.OnClickListener {

    private View v_home_view10;
    /**
     * Section header rows. The click listeners on these rows open each section's "more" screen.
     * getCommunityDatas, getToker and getLine also hide or show some of these rows depending on
     * whether the server sent items.
     */
    private RelativeLayout rl_home_update, rl_home_videos, rl_home_audios, rl_home_datas, rl_home_community, rl_home_toker, rl_home_line;
    private TextView tv_home_more_video, tv_home_more_audio, tv_home_more_datas, tv_home_more_community, tv_home_more_toker, tv_home_more_line, tv_home_line;
    /**
     * Section titles from the server's "title" object, or resource defaults when absent. Set by
     * getTitleData. cmyTitle and lineTitle are passed to ShareTempView on item clicks, so they are
     * null until the first home response arrives.
     */
    private String videoTitle, audioTitle, dataTitle, cmyTitle, tkinfoTitle, lineTitle;
    private MyGridView gv_home_latest, gv_home_videos, gv_home_audios, gv_home_datas, gv_home_community, gv_home_toker, gv_home_line;
    /**
     * Each list below is created once in init and handed to its adapter in setListener. Parsers
     * clear and refill it in place, so the field must not be reassigned or the adapter would keep
     * showing the old list.
     */
    private List<HomeLatest> homeLatestListDatas;
    private List<HomeVideo> videoList;
    private List<HomeAudio> listAudios;
    private List<HomePdf> homePdfList;
    private List<HomeCommunity> homeCommunityList;
    private List<HomeToke> homeTokeList;
    private List<HomeLine> homeLineList;
    private HomeLatestAdapter homeLatestAdapter;
    private HomeVideosAdapter recent_videos_adapter;
    private HomeAudioAdapter home_adapter_audios;
    private HomePdfsAdapter home_adapter_datas;
    private HomeCommunitysAdapter homeCommunitysAdapter;
    private HomeTokersAdapter homeTokersAdapter;
    private HomeLineAdapter homeLineAdapter;
    private Gson gson;
    private LinearLayout ll_home;
    private NewRecyclerView recycler_home_list;
    private RelativeLayout rl_home_top_left;
    private RelativeLayout rl_home_top_enroll;
    private RelativeLayout rl_home_top_right;
    private MZBannerView mBannerView;
    private LooperTextView looperview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters: init must create the lists before any response can
        // arrive, and setListener binds the adapters those responses notify.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        initView(view);
        setBar(view);
        init();
        getHomeActListData();
        getData();
        setListener();
        // Uses the user held by MyApplication; getUserInfo writes the fetched profile back into
        // this same object.
        getUserInfo(MyApplication.getInstance().getUser_2());
        return view;
    }

    private void setBar(View view) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_bar_right_title);
        ImageView ivRight = (ImageView) view.findViewById(R.id.iv_bar_right_right);
        tvTitle.setText("首页");
        ivRight.setImageResource(R.mipmap.main_search);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toNextActivity(getActivity(), SearchActivity.class);
            }
        });
    }

    /**
     * The recycler's own adapter has no real items. Every visible section sits in one inflated
     * header, so pull-to-refresh covers the whole page.
     */
    private void initView(View view) {
        recycler_home_list = (NewRecyclerView) view.findViewById(R.id.recycler_home_list);
        recycler_home_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        NullRefreshAdapter adapter = new NullRefreshAdapter(getActivity());
        recycler_home_list.setAdapter(adapter);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_home, null);
        // All later findViewById calls in this method search the header, not the fragment's root
        // view.
        recycler_home_list.addHeaderView(header);
        // 关闭加载更多
        recycler_home_list.setLoadingMoreEnabled(false);
        // 设置监听
        recycler_home_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats both requests, and the pull indicator is stopped by getData's
                // callbacks. Because getData does not wait for the ticker request, the ticker text
                // may update after the indicator has already stopped.
                getData();
                getHomeActListData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        looperview = (LooperTextView) header.findViewById(R.id.looperview);
        LinearLayout llt_home_banner = (LinearLayout) header.findViewById(R.id.llt_home_banner);
        llt_home_banner.setOnClickListener(this);
        mBannerView = (MZBannerView) header.findViewById(R.id.banner);
        ll_home = (LinearLayout) header.findViewById(R.id.ll_home);

        rl_home_top_enroll = (RelativeLayout) header.findViewById(R.id.rl_home_top_enroll);
        rl_home_videos = (RelativeLayout) header.findViewById(R.id.rl_home_videos);
        gv_home_videos = (MyGridView) header.findViewById(R.id.gv_home_videos);
        rl_home_audios = (RelativeLayout) header.findViewById(R.id.rl_home_audios);
        gv_home_audios = (MyGridView) header.findViewById(R.id.gv_home_audios);
        rl_home_datas = (RelativeLayout) header.findViewById(R.id.rl_home_datas);
        gv_home_datas = (MyGridView) header.findViewById(R.id.gv_home_datas);
        gv_home_latest = (MyGridView) header.findViewById(R.id.gv_home_latest);
        // 学妹社区
        rl_home_community = (RelativeLayout) header.findViewById(R.id.rl_home_community);
        gv_home_community = (MyGridView) header.findViewById(R.id.gv_home_community);
        gv_home_toker = (MyGridView) header.findViewById(R.id.gv_home_toker);
        // 学妹拓客
        rl_home_toker = (RelativeLayout) header.findViewById(R.id.rl_home_toker);
        rl_home_update = (RelativeLayout) header.findViewById(R.id.rl_home_update);
        // 线下课
        gv_home_line = (MyGridView) header.findViewById(R.id.gv_home_line);
        rl_home_line = (RelativeLayout) header.findViewById(R.id.rl_home_line);

        v_home_view10 = header.findViewById(R.id.v_home_view10);

        tv_home_more_video = (TextView) header.findViewById(R.id.tv_home_more_video);
        tv_home_more_audio = (TextView) header.findViewById(R.id.tv_home_more_audio);
        tv_home_more_datas = (TextView) header.findViewById(R.id.tv_home_more_datas);
        tv_home_more_community = (TextView) header.findViewById(R.id.tv_home_more_community);
        tv_home_more_toker = (TextView) header.findViewById(R.id.tv_home_more_toker);
        tv_home_more_line = (TextView) header.findViewById(R.id.tv_home_more_line);
        tv_home_line = (TextView) header.findViewById(R.id.tv_home_line);

        //左 右 首页图
        rl_home_top_left = (RelativeLayout) header.findViewById(R.id.rl_home_top_left);
        // The top tiles and the banner area share this fragment's onClick, which tells them apart
        // by view id. The section rows are wired later, in setListener.
        rl_home_top_left.setOnClickListener(this);
        rl_home_top_right = (RelativeLayout) header.findViewById(R.id.rl_home_top_right);
        rl_home_top_right.setOnClickListener(this);
        rl_home_top_enroll.setOnClickListener(this);
    }

    /**
     * Must run before any response is parsed, because every parser calls clear or addAll on these
     * lists.
     */
    private void init() {
        gson = new Gson();
        // turnUrl is only a starting value; getScrollData replaces it with the list Gson builds.
        turnUrl = new ArrayList<>();
        videoList = new ArrayList<>();
        listAudios = new ArrayList<>();
        homePdfList = new ArrayList<>();
        homeLatestListDatas = new ArrayList<>();
        homeCommunityList = new ArrayList<>();
        homeTokeList = new ArrayList<>();
        homeLineList = new ArrayList<>();
    }

    private void setListener() {
        rl_home_videos.setOnClickListener(this);
        rl_home_audios.setOnClickListener(this);
        rl_home_datas.setOnClickListener(this);
        rl_home_toker.setOnClickListener(this);
        rl_home_community.setOnClickListener(this);
        rl_home_line.setOnClickListener(this);
        // Each adapter gets the same list instance the matching parser later refills, which is why
        // notifyDataSetChanged alone is enough to redraw a grid.
        homeLatestAdapter = new HomeLatestAdapter(getActivity(), homeLatestListDatas);
        gv_home_latest.setAdapter(homeLatestAdapter);
        gv_home_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's type string picks the target. "video", "audio" and "data" go through
                // permission checks with the item id, and "tk", "cmy" and "class" open a web view
                // with the item's extras as the URL. A type not listed here does nothing.
                switch (homeLatestListDatas.get(position).getType()) {
                    case "video":
                        MethodPermissionUtils.JudgeVideosPermission(getActivity(), homeLatestListDatas.get(position).getId(), gson);
                        break;
                    case "audio":
                        String audio_lessonid = homeLatestListDatas.get(position).getId();
                        MethodPermissionUtils.JudgeAudiosPermission(getActivity(), audio_lessonid, gson);
                        break;
                    case "data":
                        String data_lessonid = homeLatestListDatas.get(position).getId();
                        MethodPermissionUtils.JudgePdfsPermission(getActivity(), data_lessonid, gson);
                        break;
                    case "tk":
                        // 跳转到WebViewSearchActivity
                        UiHelper.enterWebViewSearch(getActivity(), "学妹拓客", homeLatestListDatas.get(position).getExtras());
                        break;
                    case "cmy":
                        // Builds the web-view intent by hand, using the same string-resource extra
                        // keys for the title and URL.
                        Intent intent_cmy = new Intent(getActivity(), WebViewSearchActivity.class);
                        intent_cmy.putExtra(getActivity().getString(R.string.type_from), "学妹社区");
                        intent_cmy.putExtra(getActivity().getString(R.string.url), homeLatestListDatas.get(position).getExtras());
                        getActivity().startActivity(intent_cmy);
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
                // Click position indexes straight into videoList, which is valid because the
                // adapter draws from the same list.
                MethodPermissionUtils.JudgeVideosPermission(getActivity(), videoList.get(position).getId(), gson);
            }
        });
        home_adapter_datas = new HomePdfsAdapter(getActivity(), homePdfList);
        gv_home_datas.setAdapter(home_adapter_datas);
        gv_home_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodPermissionUtils.JudgePdfsPermission(getActivity(), homePdfList.get(position).getId(), gson);
            }
        });
        home_adapter_audios = new HomeAudioAdapter(getActivity(), listAudios);
        gv_home_audios.setAdapter(home_adapter_audios);
        gv_home_audios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String audio_lessonid = listAudios.get(position).getId();
                MethodPermissionUtils.JudgeAudiosPermission(getActivity(), audio_lessonid, gson);
            }
        });
        homeCommunitysAdapter = new HomeCommunitysAdapter(getActivity(), homeCommunityList);
        gv_home_community.setAdapter(homeCommunitysAdapter);
        gv_home_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HomeCommunity homeCommunity = homeCommunityList.get(position);
                String url = homeCommunity.getPath();
                // The current community section title (cmyTitle) is passed along with the item's
                // path, title, description and image.
                new ShareTempView().setShareTypeFrom(cmyTitle, url, homeCommunity.getTitle(), homeCommunity.getMisc_desc(), homeCommunity.getImage_url(), getActivity());
            }
        });
        homeTokersAdapter = new HomeTokersAdapter(getActivity(), homeTokeList);
        gv_home_toker.setAdapter(homeTokersAdapter);
        gv_home_toker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = homeTokeList.get(position).getPath();
                Intent intent = new Intent(getActivity(), WebViewSearchActivity.class);
                intent.putExtra(getString(R.string.type_from), getString(R.string.home_toker));
                intent.putExtra(getString(R.string.url), url);
                // Along with the URL, the whole HomeToke object is put on the intent under the
                // "xuemeituoke" key.
                intent.putExtra("xuemeituoke", homeTokeList.get(position));

                startActivity(intent);
            }
        });
        homeLineAdapter = new HomeLineAdapter(getActivity(), homeLineList);
        gv_home_line.setAdapter(homeLineAdapter);
        gv_home_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeLine homeLine = homeLineList.get(position);
                // Same share flow as the community grid, using lineTitle and the HomeLine's
                // fields.
                new ShareTempView().setShareTypeFrom(lineTitle, homeLine.getPath(), homeLine.getTitle(), homeLine.getMisc_desc(), homeLine.getImage_url(), getActivity());

            }
        });
    }

    /**
     * Casts the host to MainActivity, so this fragment may only be shown inside MainActivity.
     */
    private void getData() {
        ((MainActivity) getActivity()).initData();
        // The id both picks the URL through XmManager and is passed to the request itself.
        int requestId = 1; //1 首页轮播，最新更新、视频等
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(requestId), null, requestId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An answer that comes after the fragment left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The whole content block is hidden when no network is detected at the moment the
                // response is handled, even though a response did arrive.
                if (NetUtil.isNet(getActivity())) {
                    ll_home.setVisibility(View.VISIBLE);
                } else {
                    ll_home.setVisibility(View.GONE);
                }
                // Each parser reads its own key of the same response ("scroll", "title", "latest",
                // "video", "audio", "data", "cmy", "tkinfo", "class"). getTitleData runs first so
                // the titles used by later item clicks reflect this response.
                getScrollData(response);
                getTitleData(response);
                getLatestDatas(response);
                getVideos(response);
                getAudios(response);
                getDatas(response);
                getCommunityDatas(response);
                getToker(response);
                getLine(response);
                // Ends the pull-to-refresh animation; the error path below ends it too, so a
                // failed refresh does not spin forever.
                recycler_home_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                recycler_home_list.refreshComplete();
                Log.e("error", error.toString());
            }
        });
    }

    /**
     * 首界面轮播
     */
    private List<TurnPic> turnUrl;
    /**
     * Reads turnUrl at the time each image is requested, so it sees whatever list getScrollData
     * last stored.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            ImageUtil.getInstance().showImage(getActivity(), turnUrl.get(position).getPhoto_url(), imageView);
        }
    };

    /**
     * Expects a "scroll" array in the response.
     */
    private void getScrollData(JSONObject response) {
        JSONArray scroll = response.optJSONArray("scroll");
        // Empties the list the banner was last given, before the field is pointed at a freshly
        // parsed list.
        turnUrl.clear();
        turnUrl = gson.fromJson(scroll.toString(), new TypeToken<List<TurnPic>>() {
        }.getType());
        // Five seconds between pages, with the page indicator shown. start() is called after
        // setPages so auto-scroll runs over the new pages.
        mBannerView.setDelayedTime(5000);
        mBannerView.setIndicatorVisible(true);
        mBannerView.setPages(turnUrl, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder(getContext());
            }
        });
        mBannerView.start();
    }

    /**
     * optString returns an empty string for a missing key, so for each section an absent or empty
     * title falls back to its string resource. For example, {"video":"Lessons"} makes the video
     * "more" label "更多Lessons", while a missing "audio" key gives audioTitle the home_audio
     * resource text.
     */
    private void getTitleData(JSONObject response) {
        JSONObject title = response.optJSONObject("title");

        videoTitle = title.optString("video");
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = getString(R.string.home_video);
        }
        tv_home_more_video.setText("更多" + videoTitle);
        // The chosen title is saved in preferences, keyed by the text of the matching string
        // resource, for other screens to read.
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
        // Unlike video, audio and data, the community and toker "more" labels use fixed resources
        // rather than the server title. The community title is stored under the
        // home_more_community key, not home_community.
        tv_home_more_community.setText(getString(R.string.home_more_community));
        PreferenceUtil.setStringValue(getString(R.string.home_more_community), cmyTitle, getActivity());

        tkinfoTitle = title.optString("tkinfo");
        if (TextUtils.isEmpty(tkinfoTitle)) {
            tkinfoTitle = getString(R.string.home_toker);
        }
        tv_home_more_toker.setText(getString(R.string.home_more_toker));
        PreferenceUtil.setStringValue(getString(R.string.home_toker), tkinfoTitle, getActivity());

        lineTitle = title.optString("class");
        if (TextUtils.isEmpty(lineTitle)) {
            lineTitle = getString(R.string.home_line);
        }
        tv_home_more_line.setText("更多" + lineTitle);
        tv_home_line.setText(lineTitle);
        PreferenceUtil.setStringValue(getString(R.string.home_line), lineTitle, getActivity());
    }

    //"更新"（视频、音频、课件）
    private void getLatestDatas(JSONObject response) {
        JSONArray latest = response.optJSONArray("latest");

        // This section is always shown. Clearing first and always notifying means an empty
        // "latest" array empties the grid rather than keeping old items.
        rl_home_update.setVisibility(View.VISIBLE);
        homeLatestListDatas.clear();
        if (latest.length() > 0) {
            List<HomeLatest> homeLatestList = gson.fromJson(latest.toString(), new TypeToken<List<HomeLatest>>() {
            }.getType());
            homeLatestListDatas.addAll(homeLatestList);
        }
        homeLatestAdapter.notifyDataSetChanged();

    }

    /**
     * 学妹牛课视频
     */
    private void getVideos(JSONObject response) {
        // Video, audio and data replace their lists on every response and always show their
        // section, even when the array is empty.
        videoList.clear();
        JSONArray videos = response.optJSONArray("video");
        List<HomeVideo> attrVideos = gson.fromJson(videos.toString(), new TypeToken<List<HomeVideo>>() {
        }.getType());
        videoList.addAll(attrVideos);
        rl_home_videos.setVisibility(View.VISIBLE);
        recent_videos_adapter.notifyDataSetChanged();
    }

    /**
     * 学妹牛课音频
     */
    private void getAudios(JSONObject response) {
        listAudios.clear();
        JSONArray audios = response.optJSONArray("audio");
        List<HomeAudio> attrAudios = gson.fromJson(audios.toString(), new TypeToken<List<HomeAudio>>() {
        }.getType());
        listAudios.addAll(attrAudios);
        rl_home_audios.setVisibility(View.VISIBLE);
        home_adapter_audios.notifyDataSetChanged();
    }

    /**
     * 学妹牛课课件
     */
    private void getDatas(JSONObject response) {
        JSONArray attrdatas = response.optJSONArray("data");
        homePdfList.clear();
        List<HomePdf> attrDatas = gson.fromJson(attrdatas.toString(), new TypeToken<List<HomePdf>>() {
        }.getType());
        homePdfList.addAll(attrDatas);
        rl_home_datas.setVisibility(View.VISIBLE);
        home_adapter_datas.notifyDataSetChanged();
    }

    /**
     * 学妹社区
     */
    private void getCommunityDatas(JSONObject response) {
        // Only a non-empty array replaces the list. An empty one hides both the header row and the
        // grid, leaving the previous items in the list behind the hidden views.
        JSONArray cmys = response.optJSONArray("cmy");
        List<HomeCommunity> homeCommunities = gson.fromJson(cmys.toString(), new TypeToken<List<HomeCommunity>>() {
        }.getType());
        if (homeCommunities.size() > 0) {
            homeCommunityList.clear();
            homeCommunityList.addAll(homeCommunities);
            rl_home_community.setVisibility(View.VISIBLE);
            gv_home_community.setVisibility(View.VISIBLE);
            homeCommunitysAdapter.notifyDataSetChanged();
        } else {
            rl_home_community.setVisibility(View.GONE);
            gv_home_community.setVisibility(View.GONE);
        }
    }

    /**
     * 学妹拓客
     */
    private void getToker(JSONObject response) {
        JSONArray tkinfos = response.optJSONArray("tkinfo");
        List<HomeToke> homeTokes = gson.fromJson(tkinfos.toString(), new TypeToken<List<HomeToke>>() {
        }.getType());
        // As with community, an empty array hides the section and leaves the old list in place.
        if (homeTokes.size() > 0) {
            homeTokeList.clear();
            homeTokeList.addAll(homeTokes);
            rl_home_toker.setVisibility(View.VISIBLE);
            gv_home_toker.setVisibility(View.VISIBLE);
            homeTokersAdapter.notifyDataSetChanged();
        } else {
            rl_home_toker.setVisibility(View.GONE);
            gv_home_toker.setVisibility(View.GONE);
        }
    }

    /**
     * 学妹线下课
     */
    private void getLine(JSONObject response) {
        JSONArray classs = response.optJSONArray("class");
        List<HomeLine> homeLines = gson.fromJson(classs.toString(), new TypeToken<List<HomeLine>>() {
        }.getType());
        if (homeLines.size() > 0) {
            homeLineList.clear();
            homeLineList.addAll(homeLines);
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

    @Override
    public void onClick(View v) {
        // Each section row opens a list screen. For MoreItemActivity, the type extra ("community",
        // "toke", "video", "audio") selects the content, and only the toker entry also sends an
        // action extra.
        switch (v.getId()) {
            case R.id.llt_home_banner:
                startActivity(new Intent(getActivity(), HomeCaseListActivity.class));
                break;
            case R.id.rl_home_community:
                Intent intent = new Intent(getActivity(), MoreItemActivity.class);
                intent.putExtra(getString(R.string.intent_home_more_title), getString(R.string.home_community));
                intent.putExtra(getString(R.string.intent_home_more_type), "community");
                startActivity(intent);
                break;
            case R.id.rl_home_toker:
                Intent intent_toker = new Intent(getActivity(), MoreItemActivity.class);
                intent_toker.putExtra(getString(R.string.intent_home_more_title), "学妹拓客");
                intent_toker.putExtra(getString(R.string.intent_home_more_type), "toke");
                intent_toker.putExtra(getString(R.string.intent_home_more_action), "学妹拓客");
                startActivity(intent_toker);
                break;
            case R.id.rl_home_videos:
                Intent intent_video = new Intent(getActivity(), MoreItemActivity.class);
                intent_video.putExtra(getString(R.string.intent_home_more_title), "课程视频");
                intent_video.putExtra(getString(R.string.intent_home_more_type), "video");
                startActivity(intent_video);
                break;
            case R.id.rl_home_audios:
                Intent intent_audio = new Intent(getActivity(), MoreItemActivity.class);
                intent_audio.putExtra(getString(R.string.intent_home_more_title), "课程音频");
                intent_audio.putExtra(getString(R.string.intent_home_more_type), "audio");
                startActivity(intent_audio);
                break;
            case R.id.rl_home_datas:
                // 店务资料
                Intent intent_data = new Intent(getActivity(), MorePdfActivity.class);
                // The data section goes to MorePdfActivity instead, with isComeHome set to false
                // and a fixed title.
                intent_data.putExtra("isComeHome", false);
                intent_data.putExtra(getString(R.string.intent_home_more_title), "店务资料");
                startActivity(intent_data);
                break;
            case R.id.rl_home_line://线下课
                UiHelper.toNextActivity(getActivity(), MoreLineActivity.class);
                break;
            case R.id.rl_home_top_left://首页左边图链接   招聘
                // The VIP flag is read at click time, so it reflects whatever getUserInfo last
                // stored on the application's user.
                if (MyApplication.getInstance().getUser_2().isVip()) {
                    startActivity(new Intent(getActivity(), NewRecruitHomeActivity.class));
                } else {
                    ToastUtil.showShortToast(getActivity(), "当前无权限");
                }
                break;
            //招生
            case R.id.rl_home_top_enroll:
                startActivity(new Intent(getActivity(), RegistListActivity.class));
                break;
            case R.id.rl_home_top_right:
                UiHelper.toNextActivity(getActivity(), HomeFansActivity.class);
                break;
        }
    }

    /**
     * 首页活动轮播
     **/
    protected void getHomeActListData() {
        // Separate request for the ticker text. Only a "status" of "0" updates the ticker; any
        // other status is ignored without a message.
        int requestId = 1919;
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(requestId), null, requestId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns an empty string for a missing key, so a missing status fails
                // this check rather than throwing.
                if (response.optString("status").equals("0")) {
                    JSONArray resultsObject = response.optJSONArray("results");
                    List<HomeCaseModel> orderHomeCaseModelList = gson.fromJson(resultsObject.toString(), new TypeToken<List<HomeCaseModel>>() {
                    }.getType());
                    looperview.setTipList(orderHomeCaseModelList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                // Unlike the home-data request, a failure here also shows a toast with the error
                // text.
                ToastUtil.showShortToast(getContext(), "网络异常：" + error.toString());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner auto-scrolls only while the fragment is resumed. onResume restarts it, and
        // onDestroy pauses it again in case the fragment is destroyed without a later pause.
        mBannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBannerView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBannerView.pause();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(final User user) {
        int requestId = 10; //根据用户Id查询单个用户信息
        String requestUrl = XmManager.getInstance().getRequestUrl(requestId) + user.getId() + "/";
        XmJsonObjectRequest.request(Request.Method.GET, requestUrl, null, requestId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The profile is applied only when the response's "user" field matches the
                    // requested id. getString, getInt and getBoolean throw on a missing key, and
                    // the catch then stops the remaining setters, leaving the user partly updated
                    // and not passed to setUser.
                    if (user.getId().equals(response.getString("user"))) {
                        user.setPhoneNum(response.getString("phone"));     //手机号
                        user.setLogo(response.getString("logo"));         //头像Path
                        user.setLogo_url(response.getString("logo_url"));  //头像Url
                        user.setBirthday(response.getString("birthday"));  //生日
                        user.setSex(response.getInt("sex"));               //性别
                        user.setNick(response.getString("nick"));         //昵称
                        user.setSign(response.getString("signature"));     //个人签名
                        user.setVip(response.getBoolean("vip"));                //是否为VIP
                        user.setUser_prov(response.getBoolean("user_prov"));      //是否完成个人信息认证
                        user.setLive_prov(response.getBoolean("live_prov"));     //是否完成信息认证
                        user.setMoney((float) response.getDouble("money"));          //余额
                        user.setVip_time(response.getString("vip_time"));   //VIP到期时间
                        user.setCoins(response.getInt("coins"));               //学豆
                        user.setPoints(response.getInt("points"));            //学分
                        user.setTkb(response.getBoolean("tkb"));      //判断是否为拓客VIP
                        // The "tkb" flag picks the main tab's icon and label: "拓客" when true, "招聘"
                        // otherwise.
                        if (response.getBoolean("tkb")) {
                            ((MainActivity) getActivity()).iv_main_toke.setImageResource(R.drawable.btn_main_toke_nor);
                            ((MainActivity) getActivity()).tv_main_toke.setText("拓客");
                        } else {
                            ((MainActivity) getActivity()).iv_main_toke.setImageResource(R.mipmap.tab_btn_nor_recruit);
                            ((MainActivity) getActivity()).tv_main_toke.setText("招聘");
                        }
                        // Runs only after every field above has been read successfully.
                        MyApplication.getInstance().setUser(user);
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }
}
