/*
 * Shows a paged list of sign records for one cut tool, fetched twenty at a time, and lets the user
 * exchange a record after confirming in a dialog. The tool id from the launching intent is part of
 * every URL. initUrl builds the page URL from startIndex, and initData requests it, appends the
 * results and advances startIndex by 20. Pull-to-refresh resets startIndex and sets isRefresh so
 * the next successful response replaces the list instead of adding to it. The activity registers
 * itself in a shared application list, so the search screen it opens can finish it.
 */
package com.eldelio.activity.toke.tool.cut;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolCutSignActivity extends BaseNewActivity {

    private NewRecyclerView recycler_tool_sign_list;
    private EditText et_tool_sign_search;
    private Button btn_tool_sign_search;
    private String toke_tool_inner_id;
    private TokeToolSignAdapter tokeToolSignAdapter;
    /**
     * Offset for the next page request; it starts at 0 and grows by 20 after each successful page.
     */
    private int startIndex;
    /**
     * Total number of records the server reported in the last successful response; it is compared
     * with cutSignList.size() to decide whether more pages exist.
     */
    private int count;
    private String tokeToolSignUrl;
    private List<CutSign> cutSignList;
    /**
     * Set by refreshData so that the next successful response clears cutSignList before adding to
     * it; it goes back to false once used.
     */
    private boolean isRefresh;
    private Gson gson;
    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_cut_sign);
        setBarTitle(getString(R.string.action_tool_sign_info));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Tool id taken from the intent; it is part of the list and exchange URLs and is passed on
        // to the search screen.
        toke_tool_inner_id = intent.getStringExtra(getString(R.string.toke_tool_cut_id));

        recycler_tool_sign_list = findViewById(R.id.recycler_tool_sign_list);
        et_tool_sign_search = findViewById(R.id.et_tool_sign_search);
        btn_tool_sign_search = findViewById(R.id.btn_tool_sign_search);

        btn_tool_sign_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = et_tool_sign_search.getText().toString().trim();
                // A query that is blank after trimming never opens the search screen; a toast is
                // shown instead.
                if (TextUtils.isEmpty(searchContent)){
                    ToastUtil.showShortToast(ToolCutSignActivity.this, "搜索内容不能为空");
                }else {
                    Intent intent = new Intent(ToolCutSignActivity.this, ToolCutSignSearchActivity.class);
                    intent.putExtra(getString(R.string.toke_tool_cut_id), toke_tool_inner_id);
                    intent.putExtra(getString(R.string.toke_tool_cut_sign_search), searchContent);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initUrl() {
        // Rebuilds the page URL from the current startIndex, so it must run again whenever
        // startIndex changes; with startIndex 40 the query ends in limit=20&offset=40.
        tokeToolSignUrl = XmManager.getInstance().getRequestUrl(189) + "/" + toke_tool_inner_id + "?limit=20" + "&offset=" + startIndex;
    }

    @Override
    protected void init() {
        // Registered here and removed in onDestroy; the search screen finishes every activity in
        // this list when the user backs out of it.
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
                // Another page is loaded only while the server total exceeds what is held. For
                // example, count 45 with 40 loaded fetches offset 40, while 45 loaded marks the
                // list as having no more.
                if (count > cutSignList.size()){
                    initData();
                }else {
                    recycler_tool_sign_list.setNoMore(true);
                }
            }
        });
        tokeToolSignAdapter.setOnItemClickListener(new TokeToolSignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions are shifted by one relative to cutSignList, so position 1
                // selects the first record.
                beforeExchange(position - 1);
            }
        });
        // The refresh hook of LoadUtils also goes through refreshData; viewFinish is called when
        // each request ends.
        loadUtils = new LoadUtils(this, recycler_tool_sign_list, tokeToolSignAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().cutSignActivityList.remove(this);
        super.onDestroy();
    }

    private void refreshData(){
        // Paging is reset before the URL is rebuilt so the request asks for offset 0;
        // setNoMore(false) turns load-more back on after an earlier end of list.
        startIndex = 0;
        isRefresh = true;
        recycler_tool_sign_list.setNoMore(false);
        initUrl();
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeToolSignUrl, null, 166,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0){
                            // Advances the offset and rebuilds the URL at once, so the next
                            // load-more asks for the following page; offset 0 becomes 20.
                            startIndex = startIndex + 20;
                            initUrl();
                            count = response.optInt("count");
                            JSONArray array = response.optJSONArray("results");
                            // A TypeToken keeps the generic element type, so Gson builds CutSign
                            // objects for the list.
                            List<CutSign> list = gson.fromJson(array.toString(), new TypeToken<List<CutSign>>(){}.getType());
                            // The list is cleared only when a refresh response succeeds, so the
                            // old rows stay visible while the refresh is in flight and if it
                            // fails.
                            if (isRefresh){
                                cutSignList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                cutSignList.add(list.get(i));
                            }
                            tokeToolSignAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showShortToast(ToolCutSignActivity.this, response.optString("detail"));
                            Log.e("error", response.toString());
                        }
                        // Both indicators and LoadUtils are stopped whatever the status, so no
                        // spinner stays up after a rejected request.
                        recycler_tool_sign_list.refreshComplete();
                        recycler_tool_sign_list.loadMoreComplete();
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "ToolCutSignActivity：" + error.toString());
                        ToastUtil.showShortToast(ToolCutSignActivity.this, "网络异常：" + error.toString());
                        // The error path ends the indicators the same way but leaves startIndex
                        // and the list untouched, so a later load-more asks for the same offset
                        // again.
                        recycler_tool_sign_list.refreshComplete();
                        recycler_tool_sign_list.loadMoreComplete();
                        loadUtils.viewFinish();
                    }
                });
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
     * Posts the record id to the tool URL without paging parameters. On a zero status the server's
     * updated record replaces the clicked one at the same index, which keeps the list order.
     * Network errors are only logged.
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
                            Toast.makeText(ToolCutSignActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                    }
                });
    }
}
