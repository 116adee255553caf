/*
 * Shows a paged list of sign-up projects loaded from the server ten at a time, with
 * pull-to-refresh and load-more on the list. The offset is kept in startIndex and baked into
 * signManagerUrl by initUrl, so every change to the offset is followed by initUrl before the next
 * request. refreshData resets the offset and raises isRefresh, and the next successful response
 * clears the list before appending. Load-more asks for another page only while the server-reported
 * total is larger than the number already held. Tapping a row opens SignManagerDetailActivity with
 * the chosen project.
 */
package com.eldelio.activity.toke.sign;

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
import com.eldelio.adapter.toke.SignManagerAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.sign.TokeSignProject;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignManagerActivity extends BaseNewActivity {

    private NewRecyclerView recycler_sign_manager_list;
    private String signManagerUrl;
    /**
     * Offset of the next page to request; grows by 10 after each successful response.
     */
    private int startIndex;
    /**
     * Set by refreshData and cleared by the next successful response, which empties the list
     * before adding the new page.
     */
    private boolean isRefresh;
    private Gson gson;
    private List<TokeSignProject> tokeSignProjectList;
    private SignManagerAdapter signManagerAdapter;
    private LoadUtils loadUtils;
    /**
     * Total item count reported by the server in the last successful response; compared with the
     * list size to decide whether more pages exist.
     */
    private int count;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_sign_manager);
        setBarTitle(getString(R.string.action_sign_manager));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        recycler_sign_manager_list = (NewRecyclerView) findViewById(R.id.recycler_sign_manager_list);
    }

    @Override
    protected void init() {
        startIndex = 0;
        isRefresh = false;

        gson = new Gson();
        initUrl();
        tokeSignProjectList = new ArrayList<>();
        // The adapter holds this same list instance, so initData changes it in place and then
        // notifies the adapter instead of replacing it.
        signManagerAdapter = new SignManagerAdapter(this, tokeSignProjectList);
        recycler_sign_manager_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_sign_manager_list.setAdapter(signManagerAdapter);
        recycler_sign_manager_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 23 and 20 items loaded another page is requested; with 23
                // loaded the list is marked as having no more.
                if (count > tokeSignProjectList.size()) {
                    initData();
                } else {
                    recycler_sign_manager_list.setNoMore(true);
                }
            }
        });

        signManagerAdapter.setOnItemClickListener(new SignManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(SignManagerActivity.this, SignManagerDetailActivity.class);
                // The click position is offset by one from the list index, so position 1 maps to
                // the first project.
                intent.putExtra(getString(R.string.toke_sign_project_model), tokeSignProjectList.get(pos-1));
                startActivity(intent);
            }
        });

        loadUtils = new LoadUtils(this, recycler_sign_manager_list, signManagerAdapter) {
            @Override
            public void onRefresh() {
               refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        // Example: after two successful pages startIndex is 20 and the query ends in
        // "?limit=10&offset=20".
        signManagerUrl = XmManager.getInstance().getRequestUrl(168) + "?limit=10&offset=" + startIndex;
    }

    /**
     * Order matters: the offset is reset and the URL rebuilt before initData, or the request would
     * go to the old offset.
     */
    private void refreshData() {
        isRefresh = true;
        startIndex = 0;
        initUrl();
        recycler_sign_manager_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, signManagerUrl, null, 168, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0){
                    // The offset advances and the URL is rebuilt only on success, so a failed or
                    // rejected page is requested again at the same offset.
                    startIndex += 10;
                    initUrl();
                    count = response.optInt("count");
                    JSONArray jsonArray = response.optJSONArray("results");
                    List<TokeSignProject> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokeSignProject>>() {
                    }.getType());
                    if (isRefresh) {
                        tokeSignProjectList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        tokeSignProjectList.add(tempList.get(i));
                    }
                    signManagerAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showShortToast(SignManagerActivity.this, response.optString("detail"));
                }
                // These run for both status branches so the loading indicators stop even when the
                // server reports an error.
                recycler_sign_manager_list.refreshComplete();
                recycler_sign_manager_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(SignManagerActivity.this, "网络异常：" + error.toString());
                Log.e("error","SignManagerActivity：" +error.toString());
                loadUtils.viewFinish();
                recycler_sign_manager_list.refreshComplete();
                recycler_sign_manager_list.loadMoreComplete();
            }
        });
    }
}
