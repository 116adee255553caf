/*
 * Runs a text search over one tool's sign records, using the same paged list and exchange flow as
 * the plain list screen. The query arrives in the intent, fills the search field, and init starts
 * the first search at once. initUrl URL-encodes the query into the request URL with the current
 * offset, and searchData fetches a page and either adds it to the list or, after refreshData,
 * replaces the list. The search button is disabled while a search runs and enabled again when the
 * response or error arrives. Going back finishes every activity in the shared application list,
 * closing this screen together with the list screen that opened it.
 */
package com.eldelio.activity.toke.tool.cut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eldelio.adapter.toke.TokeToolSignAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.tool.cut.CutSign;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationTop;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolCutSignSearchActivity extends BaseNewActivity {

    private NewRecyclerView recycler_tool_sign_list;
    private EditText et_tool_sign_search;
    private Button btn_tool_sign_search;
    private String toke_tool_inner_id;
    private TokeToolSignAdapter tokeToolSignAdapter;
    private int startIndex;
    private int count;
    private String tokeToolSignUrl;
    private List<CutSign> cutSignList;
    private boolean isRefresh;
    private Gson gson;
    /**
     * Trimmed query used for every page URL. It is read from the field only in init and on a
     * search button press, so load-more keeps paging the last submitted query even if the field
     * was edited since.
     */
    private String searchText;
    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_cut_sign_search);
        // The default title bar is hidden; the layout supplies its own back icon and title.
        setTitleBarGone(true);
    }

    @Override
    protected void initView() {
        ImageView iv_bar_back_left = findViewById(R.id.iv_bar_back_left);
        iv_bar_back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every registered activity, not only this one, so the user also leaves
                // the plain list screen.
                for (Activity a : MyApplication.getInstance().cutSignActivityList){
                    a.finish();
                }
            }
        });
        TextView tv_bar_back_title = findViewById(R.id.tv_bar_back_title);
        tv_bar_back_title.setText(getString(R.string.action_tool_sign_info));

        Intent intent = getIntent();
        toke_tool_inner_id = intent.getStringExtra(getString(R.string.toke_tool_cut_id));

        recycler_tool_sign_list = findViewById(R.id.recycler_tool_sign_list);
        et_tool_sign_search = findViewById(R.id.et_tool_sign_search);
        et_tool_sign_search.setText(getIntent().getStringExtra(getString(R.string.toke_tool_cut_sign_search)));
        // Places the cursor after the prefilled text; the search extra must be present, since its
        // length is read directly.
        et_tool_sign_search.setSelection(getIntent().getStringExtra(getString(R.string.toke_tool_cut_sign_search)).length());
        btn_tool_sign_search = findViewById(R.id.btn_tool_sign_search);

        btn_tool_sign_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText = et_tool_sign_search.getText().toString().trim();
                // An empty query sends no request. It only empties the list and resets count and
                // startIndex, so load-more then finds nothing to fetch.
                if (TextUtils.isEmpty(searchText)){
                    cutSignList.clear();
                    count = 0;
                    startIndex = 0;
                    tokeToolSignAdapter.notifyDataSetChanged();
                }else {
                    // The button stays disabled until searchData's response or error handler runs,
                    // so a second press cannot start an overlapping search.
                    btn_tool_sign_search.setClickable(false);
                    refreshData();
                }
            }
        });
    }

    @Override
    protected void init() {
        MyApplication.getInstance().cutSignActivityList.add(this);
        startIndex = 0;
        isRefresh = false;
        gson = new Gson();
        cutSignList = new ArrayList<>();
        recycler_tool_sign_list.setLayoutManager(new LinearLayoutManager(this));
        SpaceDecorationTop spaceDecorationTop = new SpaceDecorationTop(DpPxUtil.Dp2Px(this, 1));
        recycler_tool_sign_list.addItemDecoration(spaceDecorationTop);
        tokeToolSignAdapter = new TokeToolSignAdapter(this, cutSignList);
        recycler_tool_sign_list.setAdapter(tokeToolSignAdapter);
        recycler_tool_sign_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Uses the same paging rule as the list screen: count 45 with 40 held fetches
                // offset 40. The URL is rebuilt here because searchData does not rebuild it after
                // advancing startIndex.
                if (count > cutSignList.size()){
                    initUrl(searchText);
                    searchData();
                }else {
                    recycler_tool_sign_list.setNoMore(true);
                }
            }
        });
        tokeToolSignAdapter.setOnItemClickListener(new TokeToolSignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Shifted by one, so adapter position 1 selects cutSignList index 0.
                beforeExchange(position - 1);
            }
        });
        loadUtils = new LoadUtils(this, recycler_tool_sign_list, tokeToolSignAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        // Reads the query filled in from the intent and searches at once, so the screen opens with
        // results without a button press.
        searchText = et_tool_sign_search.getText().toString().trim();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().cutSignActivityList.remove(this);
        super.onDestroy();
    }

    private void refreshData(){
        // Resets to offset 0 and flags the next success to replace the list; setNoMore(false)
        // allows load-more again after an earlier end of results.
        startIndex = 0;
        isRefresh = true;
        recycler_tool_sign_list.setNoMore(false);
        initUrl(searchText);
        searchData();
    }

    private void initUrl(String searchText) {
        // The query "a b" encodes to "a+b", so a refresh builds a URL ending in
        // ?q=a+b&limit=20&offset=0.
        String searchString = initSearchString(searchText);
        tokeToolSignUrl = XmManager.getInstance().getRequestUrl(189) + "/" + toke_tool_inner_id + "?q=" + searchString + "&limit=20" + "&offset=" + startIndex;
    }

    /**
     * Encodes with UTF-8, which every Java platform supports; if the encoder threw anyway, a toast
     * is shown and null is returned.
     */
    private String initSearchString(String searchText) {
        String searchString = null;
        try {
            searchString = URLEncoder.encode(searchText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Toast.makeText(ToolCutSignSearchActivity.this, "URL文本解析异常", Toast.LENGTH_SHORT).show();
        }
        return searchString;
    }

    /**
     * 兑换前的弹窗
     */
    private void beforeExchange(final int clickPosition) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示框")
                .setContentText("确定要兑换" + cutSignList.get(clickPosition).getPhone() + "手机用户的活动吗？")
                .setCancelText("下次再说")
                .setConfirmText("立即兑换")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        exchange(clickPosition);
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Posts the record id to the tool URL. On a zero status the server's updated record replaces
     * the clicked one at the same index, keeping the list order. Network errors are only logged,
     * with no toast.
     */
    protected void exchange(final int clickPosition) {
        HashMap params = new HashMap<>();
        params.put("id", cutSignList.get(clickPosition).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(189) + "/" + toke_tool_inner_id, params, 166,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0){
                            JSONObject object = response.optJSONObject("detail");
                            CutSign cutSign = gson.fromJson(object.toString(), CutSign.class);
                            cutSignList.remove(clickPosition);
                            cutSignList.add(clickPosition, cutSign);
                            tokeToolSignAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(ToolCutSignSearchActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                    }
                });
    }

    private void searchData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeToolSignUrl, null, 166,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0){
                            count = response.optInt("count");
                            JSONArray array = response.optJSONArray("results");
                            List<CutSign> list = gson.fromJson(array.toString(), new TypeToken<List<CutSign>>(){}.getType());
                            if (isRefresh){
                                cutSignList.clear();
                                isRefresh = false;
                            }
                            // The offset advances only on success, after any clearing; the URL
                            // itself is rebuilt later by onLoadMore or refreshData.
                            startIndex = startIndex + 20;
                            for (int i = 0; i < list.size(); i++) {
                                cutSignList.add(list.get(i));
                            }
                            Log.e("error", "size：" + cutSignList.size());
                            tokeToolSignAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(ToolCutSignSearchActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                        }
                        // Indicators, the search button and LoadUtils are released both on success
                        // and on a non-zero status, so the screen never stays locked after a
                        // rejected search.
                        recycler_tool_sign_list.refreshComplete();
                        recycler_tool_sign_list.loadMoreComplete();
                        btn_tool_sign_search.setClickable(true);
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "ToolCutSignSearchActivity：" + error.toString());
                        ToastUtil.showShortToast(ToolCutSignSearchActivity.this, "网络异常：" + error.toString());
                        // The error path releases the same state but leaves startIndex unchanged,
                        // so a retry asks for the same page again.
                        recycler_tool_sign_list.refreshComplete();
                        recycler_tool_sign_list.loadMoreComplete();
                        btn_tool_sign_search.setClickable(true);
                        loadUtils.viewFinish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, every registered activity is finished as well, matching
        // what the title bar back icon does.
        for (Activity a : MyApplication.getInstance().cutSignActivityList){
            a.finish();
        }
    }
}
