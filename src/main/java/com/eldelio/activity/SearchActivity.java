/*
 * Lets the user search videos by text. The keyboard's search action trims the query and rejects
 * empty input with a toast. Otherwise the query is Base64-encoded as UTF-8 into the search
 * parameter of request endpoint 70. Gson parses the JSON array reply into HomeVideo items, which
 * replace the list shared with NewSearchVideoAdapter. A loading dialog covers the request and
 * closes on both success and error, and tapping a result hands its id to MethodPermissionUtils.
 */
package com.eldelio.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.home.NewSearchVideoAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.Base64Utils;
import com.eldelio.utils.MethodPermissionUtils;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchActivity extends BaseNewActivity {
    private ImageView search_back;
    private XRecyclerView recycler_search_list;
    private RelativeLayout tv_empty_view;
    private EditText et_video_search;
    // 视频
    private List<HomeVideo> videoList;
    private NewSearchVideoAdapter searchVideoAdapter;
    private Gson gson;
    private SweetAlertDialog loadingDialog;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_new_search);
        setTitleBarGone(true);
        // The translucent status flag is applied only from API 19 upward.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void init() {
        gson = new Gson();
    }

    @Override
    protected void initView() {
        recycler_search_list = (XRecyclerView) findViewById(R.id.recycler_search_list);
        tv_empty_view = (RelativeLayout) findViewById(R.id.tv_empty_view);
        search_back = (ImageView) findViewById(R.id.search_back);
        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds this same list object, so queryString changes it in place and then
        // notifies the adapter.
        videoList = new ArrayList<>();
        searchVideoAdapter = new NewSearchVideoAdapter(this, videoList);
        recycler_search_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_search_list.setAdapter(searchVideoAdapter);
        searchVideoAdapter.setOnItemClickListener(new NewSearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is shifted down by one before indexing, so a reported
                // position of 1 opens videoList.get(0).
                MethodPermissionUtils.JudgeVideosPermission(
                        SearchActivity.this, videoList.get(position - 1).getId(), gson);
            }
        });
        // Pull-to-refresh and load-more are both off, so results come only from a search.
        recycler_search_list.setPullRefreshEnabled(false);
        recycler_search_list.setLoadingMoreEnabled(false);
        et_video_search = (EditText) findViewById(R.id.et_video_search);
        et_video_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    beforeSearch();
                    // The keyboard is closed after the search starts, and returning true consumes
                    // the action.
                    hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        // Shown while the list is empty, both before the first search and after a search that
        // finds nothing.
        recycler_search_list.setEmptyView(tv_empty_view);
        // Must run before any search, because queryString shows loadingDialog. The editor listener
        // can only fire after this view setup finishes.
        setLoading();

    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void setLoading() {
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("提示框")
                .setConfirmText("数据加载中...")
                .showCancelButton(false);
    }

    private void beforeSearch() {
        String query = et_video_search.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            queryString(query);
        }
    }

    // 只是简单实现了视频的查询功能
    private void queryString(String q) {
        loadingDialog.show();
        // The trimmed text goes into the query as Base64 characters rather than raw text, so
        // non-ASCII input such as Chinese is sent in encoded form.
        String query = Base64Utils.encodeBuffer(q.trim(), "UTF-8");
        String url = XmManager.getInstance().getRequestUrl(70) + "?search=" + query;
        XmJsonArrayRequest.request(Request.Method.GET, url, null, 70, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    // If parsing throws, the previous results stay on screen. The dialog is still
                    // dismissed, because that call sits outside the try.
                    List<HomeVideo> items = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<HomeVideo>>() {
                            }.getType());
                    // Results are replaced rather than appended, so each search shows only its own
                    // results. An empty array empties the list and reveals the empty view.
                    videoList.clear();
                    for (int i = 0; i < items.size(); i++) {
                        videoList.add(items.get(i));
                    }
                    searchVideoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                loadingDialog.dismiss();
            }
        });
    }

}
