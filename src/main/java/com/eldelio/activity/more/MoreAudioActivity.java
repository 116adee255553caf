/*
 * Lists the audio items of one category, with a grid of category titles placed as a header above
 * the list. The titles are fetched first; mHandler then calls refreshData, which builds the
 * first-page URL for the selected title, and getAudioListData follows each response's "next" URL
 * on load-more until count items are loaded. The callbacks share moreAudioUrl (the next page),
 * isRefresh (clear the list before adding), count and myAudioPosition (the selected title). A
 * response whose request URL no longer matches moreAudioUrl is dropped, so a late page from a
 * previous category is ignored.
 */
package com.eldelio.activity.more;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.eldelio.adapter.more.MoreCommunityTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeAudio;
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

public class MoreAudioActivity extends BaseNewActivity {
    private NewRecyclerView recycler_more_audio_list;
    private MoreCommunityTitle1Adapter audiosTitleAdapter;
    private Gson gson;
    /**
     * Set by refreshData and cleared by the next accepted list response, which empties audioList
     * before adding the new page.
     */
    private boolean isRefresh;
    private List<MoreTitle> moreAudioTitleList;
    /**
     * Index into moreAudioTitleList of the category whose audio is listed.
     */
    private int myAudioPosition;
    private MoreAudioListAdapter moreAudioListAdapter;
    /**
     * URL of the next page to request. Each accepted response replaces it with that response's
     * "next" value, which is "" when the key is absent.
     */
    private String moreAudioUrl;
    private List<HomeAudio> audioList;
    /**
     * Total item count reported by the server; it is 0 until the first list response arrives.
     */
    private int count;

    /**
     * Every message triggers refreshData. getAudioTitle posts one after storing the titles, so the
     * refresh runs on a later loop pass.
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
        setContentView(R.layout.activity_more_audio);
        setBarTitle(getIntent().getStringExtra(getString(R.string.intent_home_more_audio)));
    }

    @Override
    protected void initView() {
        recycler_more_audio_list = findViewById(R.id.recycler_more_audio_list);
        recycler_more_audio_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        moreAudioTitleList = new ArrayList<>();
        audioList = new ArrayList<>();
        // The adapter shares this list instance, so items are changed in place and the field must
        // not be reassigned.
        moreAudioListAdapter = new MoreAudioListAdapter(this, audioList);
        recycler_more_audio_list.setAdapter(moreAudioListAdapter);
        moreAudioListAdapter.setOnItemClickListener(new MoreAudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the list has two header rows before the first audio item
                String audio_id = audioList.get(position - 2).getId();
                MethodPermissionUtils.JudgeAudiosPermission(MoreAudioActivity.this, audio_id, gson);
            }
        });
        recycler_more_audio_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // If the first title fetch failed, pull-to-refresh retries it. refreshData then
                // returns early because the titles are still empty, and the title response
                // triggers its own refresh.
                if (moreAudioTitleList.isEmpty()) {
                    getAudioTitle(getMyAudioPosition());
                }
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // With count 25 and 20 items loaded, the next page is fetched; at 25 loaded,
                // no-more is set. Before any response, count is 0, so load-more only sets no-more.
                if (count > audioList.size()) {
                    getAudioListData();
                } else {
                    recycler_more_audio_list.setNoMore(true);
                }
            }
        });
        View view = android.view.View.inflate(this, R.layout.item_more_load_more_gv1, null);
        recycler_more_audio_list.addHeaderView(view);
        // The category grid sits inside a list header, laid out in three columns.
        RecyclerView gv_more_load_more = view.findViewById(R.id.gv_more_load_more);
        audiosTitleAdapter = new MoreCommunityTitle1Adapter(this, moreAudioTitleList);
        gv_more_load_more.setAdapter(audiosTitleAdapter);
        gv_more_load_more.setLayoutManager(new GridLayoutManager(this, 3));
        audiosTitleAdapter.setOnItemClickListener(new MoreCommunityTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //更换数据，并且改变被点击item的状态
                audiosTitleAdapter.setSeclection(position);
                audiosTitleAdapter.notifyDataSetChanged();
                // The position is stored before refreshData, because refreshData reads it to pick
                // the category id.
                setMyAudioPosition(position);
                refreshData();
            }
        });
        // The starting category comes from the intent and defaults to the first title.
        getAudioTitle(getIntent().getIntExtra("come_sort_audio_position", 0));
    }

    private void refreshData() {
        // Without titles there is no category id to request, so only the refresh spinner is
        // stopped.
        if (moreAudioTitleList.isEmpty()) {
            recycler_more_audio_list.refreshComplete();
            return;
        }
        // Resets no-more so that load-more works again after an earlier category ran out.
        recycler_more_audio_list.setNoMore(false);
        isRefresh = true;

        // With category id 7, for example, the URL is the base URL looked up under 105, followed
        // by "7?limit=10&offset=0".
        moreAudioUrl = XmManager.getInstance().getRequestUrl(105) + moreAudioTitleList.get(getMyAudioPosition()).getId() + "?limit=10&offset=0";
        getAudioListData();
    }

    private void getAudioTitle(final int p) {
        // The position is stored right away, so a refresh that runs before the titles arrive still
        // uses it.
        setMyAudioPosition(p);
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(104), null, 104, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Titles are replaced in place, because audiosTitleAdapter holds this same list.
                moreAudioTitleList.clear();
                List<MoreTitle> newList = gson.fromJson(response.toString(), new TypeToken<List<MoreTitle>>() {
                }.getType());
                for (int i = 0; i < newList.size(); i++) {
                    moreAudioTitleList.add(newList.get(i));
                }
                audiosTitleAdapter.setSeclection(p);
                audiosTitleAdapter.notifyDataSetChanged();
                mHandler.sendEmptyMessage(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                ToastUtil.showShortToast(MoreAudioActivity.this, "网络异常");
            }
        });
    }

    private void getAudioListData() {
        // Capturing the URL lets the callback detect a response to an older request, for example
        // after a category switch, and skip it without advancing moreAudioUrl.
        final String requestUrl = moreAudioUrl;
        XmJsonObjectRequest.request(Request.Method.GET, moreAudioUrl, null, 105, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!TextUtils.equals(requestUrl, moreAudioUrl)) {
                    return;
                }
                moreAudioUrl = response.optString("next");
                count = response.optInt("count");
                JSONArray jsonArray = response.optJSONArray("results");
                List<HomeAudio> newList = gson.fromJson(jsonArray.toString(), new TypeToken<List<HomeAudio>>() {
                }.getType());
                // The old items stay on screen until the first accepted page after a refresh, and
                // only then are they cleared.
                if (isRefresh) {
                    audioList.clear();
                    isRefresh = false;
                }
                for (int i = 0; i < newList.size(); i++) {
                    audioList.add(newList.get(i));
                }
                moreAudioListAdapter.notifyDataSetChanged();
                // This callback serves both refresh and load-more, so both spinners are stopped.
                recycler_more_audio_list.loadMoreComplete();
                recycler_more_audio_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // moreAudioUrl and isRefresh are left as they were, so the next load-more retries
                // the same page and a pending refresh still clears the list.
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(MoreAudioActivity.this, "网络异常");
                recycler_more_audio_list.loadMoreComplete();
                recycler_more_audio_list.refreshComplete();
            }
        });
    }

    public int getMyAudioPosition() {
        return myAudioPosition;
    }

    public void setMyAudioPosition(int myAudioPosition) {
        this.myAudioPosition = myAudioPosition;
    }
}
