/*
 * Lets the user search point history by phone number and shows the matching records in a
 * pull-to-refresh list that loads 20 records per request. A search from the button or a pull-down
 * rebuilds the request URL with the encoded query at offset 0, sets isRefresh and calls
 * searchData. Each successful response advances the offset, stores the server's total count and
 * appends the page, clearing the list first when isRefresh is set. Load-more reuses the URL
 * prepared by the previous response, so paging stays on the last query. An empty search box clears
 * the list and sends no request, and tapping a row opens the detail screen for that record's user.
 */
package com.eldelio.activity.toke.point;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.toke.PointsHistoryAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.point.TokePointHistory;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistoryListActivity extends BaseNewActivity {

    private NewRecyclerView recycler_point_history_list;
    private LoadUtils loadUtils;
    /**
     * Total record count from the last successful response; load-more compares it with the list
     * size to decide whether another page exists.
     */
    private int count;

    private List<TokePointHistory> tokePointHistoryList;
    private PointsHistoryAdapter pointsHistoryAdapter;
    /**
     * Set by a new search so that the next successful response replaces the list instead of
     * appending to it; cleared once that response has used it.
     */
    private boolean isRefresh;
    /**
     * Offset of the next page to request; grows by 20 after each successful response and returns
     * to 0 on a new or cleared search.
     */
    private int startIndex;
    private String pointHistoryUrl;
    /**
     * Encoded query kept so that every next-page URL built in searchData repeats the same q
     * parameter.
     */
    private String decodeStr;
    private Gson gson;
    private EditText et_point_history_search;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_point_history_list);
        setBarTitle(getString(R.string.action_point_history));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        recycler_point_history_list = (NewRecyclerView) findViewById(R.id.recycler_point_history_list);
        et_point_history_search = (EditText) findViewById(R.id.et_point_history_search);
        Button btn_point_history_search = (Button) findViewById(R.id.btn_point_history_search);
        btn_point_history_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareSearch();
            }
        });
    }

    @Override
    protected void initUrl() {
        // Builds the first-page URL with no q parameter; init and the empty-search branch use it
        // to reset paging.
        pointHistoryUrl = XmManager.getInstance().getRequestUrl(181) + "?limit=20&offset=" + startIndex;
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh = false;
        startIndex = 0;
        initUrl();
        tokePointHistoryList = new ArrayList<>();
        pointsHistoryAdapter = new PointsHistoryAdapter(this, tokePointHistoryList);
        recycler_point_history_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_point_history_list.setAdapter(pointsHistoryAdapter);
        recycler_point_history_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                prepareSearch();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 45 and 40 rows loaded, another page is fetched; at 45 rows
                // the list is marked as having no more.
                if (count > tokePointHistoryList.size()) {
                    searchData();
                } else {
                    recycler_point_history_list.setNoMore(true);
                }
            }
        });
        pointsHistoryAdapter.setOnItemClickListener(new PointsHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PointHistoryListActivity.this, PointHistoryDetailActivity.class);
                // The listener's position is reduced by one to index the list, and the record's
                // user id is passed on as a string.
                intent.putExtra(getString(R.string.toke_point_history_user), String.valueOf(tokePointHistoryList.get(position - 1).getUser()));
                startActivity(intent);
            }
        });
        loadUtils = new LoadUtils(this, recycler_point_history_list, pointsHistoryAdapter) {
            @Override
            public void onRefresh() {
                prepareSearch();
            }
        };
        // init sends no request, so the list stays empty until a search runs.
        loadUtils.viewFinish();
    }

    /**
     * 准备搜索数据
     */
    private void prepareSearch() {
        String searchPhone = et_point_history_search.getText().toString().trim();
        // With no phone number the search is cancelled: count, offset and the list are reset, and
        // the refresh spinner is stopped here because no response will arrive to stop it.
        if (TextUtils.isEmpty(searchPhone)) {
            ToastUtil.showShortToast(this, "请输入要搜索的手机号");
            count = 0;
            startIndex = 0;
            initUrl();
            tokePointHistoryList.clear();
            pointsHistoryAdapter.notifyDataSetChanged();
            recycler_point_history_list.refreshComplete();
            loadUtils.viewFinish();
        } else {
            String decodeString = initSearchString(searchPhone);
            startIndex = 0;
            // A new search always starts at offset 0, and isRefresh makes its first response
            // replace the current rows rather than extend them.
            pointHistoryUrl = XmManager.getInstance().getRequestUrl(181) + "?q=" + decodeString + "&limit=20&offset=" + startIndex;
            isRefresh = true;
            searchData();
        }
    }

    /**
     * 初始化搜索字段
     */
    private String initSearchString(String searchPhone) {
        // URLEncoder turns a space into "+" and "+" into "%2B". If encoding fails, decodeStr stays
        // empty and null is returned after a toast.
        decodeStr = "";
        try {
            decodeStr = URLEncoder.encode(searchPhone, "utf-8");
            return decodeStr;
        } catch (UnsupportedEncodingException e) {
            Toast.makeText(PointHistoryListActivity.this, "URL文本解析异常", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * 搜索数据
     */
    private void searchData() {
        XmJsonObjectRequest.request(Request.Method.GET, pointHistoryUrl, null, 181, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // Example: a first page at offset 0 succeeds, so the next load-more URL asks
                    // for offset=20 with the same q value.
                    startIndex = startIndex + 20;
                    pointHistoryUrl = XmManager.getInstance().getRequestUrl(181) + "?q=" + decodeStr + "&limit=20&offset=" + startIndex;
                    count = response.optInt("count");
                    JSONArray results = response.optJSONArray("results");
                    // On status 0 the results array is expected; Gson maps each element to a
                    // TokePointHistory.
                    List<TokePointHistory> historyList = gson.fromJson(results.toString(), new TypeToken<List<TokePointHistory>>() {
                    }.getType());
                    if (isRefresh) {
                        tokePointHistoryList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < historyList.size(); i++) {
                        tokePointHistoryList.add(historyList.get(i));
                    }
                    pointsHistoryAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(PointHistoryListActivity.this, response.optString("detail"));
                }
                // The refresh and load-more indicators are both ended on every outcome, because
                // the same request serves pull-down and load-more.
                recycler_point_history_list.refreshComplete();
                recycler_point_history_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "PointHistoryListActivity：" + error.toString());
                ToastUtil.showShortToast(PointHistoryListActivity.this, "网络异常：" + error.toString());
                recycler_point_history_list.refreshComplete();
                recycler_point_history_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });
    }

}
