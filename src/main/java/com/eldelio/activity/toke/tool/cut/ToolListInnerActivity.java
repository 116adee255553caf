/*
 * Shows the cut projects of one tool as a list fetched from the server ten at a time, and opens
 * ToolCutEdit1Activity to create a new project or edit a tapped one. Pull-to-refresh, the
 * LoadUtils retry hook and a new intent all go through refreshData, which resets the offset and
 * reloads; load-more calls initData directly while the server's count exceeds the items held.
 * startIndex, isRefresh, count and toolCutList are shared between these paths and the response
 * handler. init must run before any initData call, since it builds the Gson, the list and
 * loadUtils that the handler uses.
 */
package com.eldelio.activity.toke.tool.cut;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.toke.TokeToolInnerAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.tool.cut.ToolCut;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationTop;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolListInnerActivity extends BaseNewActivity {

    private String tokeToolInnerUrl; // 请求接口
    /**
     * Offset sent in the URL: reset to 0 on refresh and raised by 10 after each successful page,
     * however many items that page held.
     */
    private int startIndex; // 请求接口起始位置
    private NewRecyclerView recycler_tool_inner_list; // 定义列表
    private Button btn_create_cut_project; // 定义创建剪辑项目按钮
    private List<ToolCut> toolCutList; // 定义剪辑项目的集合
    private Gson gson; // 定义Gson
    /**
     * Set by refreshData and cleared only by the next successful reply, which then empties the
     * list before appending; a failed refresh leaves it set, so the next success still replaces
     * the list.
     */
    private boolean isRefresh; // 是否为下拉刷新操作
    /**
     * Total reported by the server; onLoadMore compares it with the loaded size to decide whether
     * another page exists.
     */
    private int count; // 数据数量
    private String actionBar; // 定义上一个页面title传来的值
    private LoadUtils loadUtils; // 定义加载load
    /**
     * Request codes that tell the two editor launches apart; onActivityResult acts only on
     * TOOL_INNER_LIST_EDIT.
     */
    private int TOOL_INNER_LIST_CREATE = 8;
    private int TOOL_INNER_LIST_EDIT = 9;
    private TokeToolInnerAdapter tokeToolInnerAdapter; // 定义适配器

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_list_inner);
        // 获取标题
        actionBar = getIntent().getStringExtra(getString(R.string.toke_tool_action_bar));
        // A missing or empty title extra falls back to the default string, and the chosen title is
        // also handed on to the create screen.
        if (TextUtils.isEmpty(actionBar)) {
            actionBar = getString(R.string.action_home_toke);
        }
        setBarTitle(actionBar);
        setTokeBarColor();

    }

    @Override
    protected void initView() {
        recycler_tool_inner_list = (NewRecyclerView) findViewById(R.id.recycler_tool_inner_list);
        btn_create_cut_project = (Button) findViewById(R.id.btn_create_cut_project);
    }

    @Override
    protected void init() {
        isRefresh = false;
        startIndex = 0;
        initUrl();
        gson = new Gson();
        toolCutList = new ArrayList<>();

        recycler_tool_inner_list.setLayoutManager(new LinearLayoutManager(this));

        tokeToolInnerAdapter = new TokeToolInnerAdapter(ToolListInnerActivity.this, toolCutList);

        // 设置分割线
        SpaceDecorationTop decorationTop = new SpaceDecorationTop(DpPxUtil.Dp2Px(ToolListInnerActivity.this, 1));
        recycler_tool_inner_list.addItemDecoration(decorationTop);
        recycler_tool_inner_list.setAdapter(tokeToolInnerAdapter);
        recycler_tool_inner_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 25, a load runs while 20 are held; afterwards 25 are held,
                // so the next scroll marks the list as having no more.
                if (count > toolCutList.size()) {
                    initData();//加载更多数据
                } else {
                    recycler_tool_inner_list.setNoMore(true);
                }
            }
        });

        btn_create_cut_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到编辑页面
                Intent intent = new Intent(ToolListInnerActivity.this, ToolCutEdit1Activity.class);
                // The editor is told this is a new project and receives the title and the tool
                // type id this screen was opened with.
                intent.putExtra(getString(R.string.toke_tool_is_edit), false);
                intent.putExtra(getString(R.string.toke_tool_action_bar), actionBar);
                intent.putExtra(getString(R.string.toke_tool_type_id), getIntent().getStringExtra(getString(R.string.toke_tool_type_id)));
                startActivityForResult(intent, TOOL_INNER_LIST_CREATE);
            }
        });

        tokeToolInnerAdapter.setOnItemClickListener(new TokeToolInnerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ToolListInnerActivity.this, ToolCutEdit1Activity.class);
                intent.putExtra(getString(R.string.toke_tool_is_edit), true);
                // The listener's position is treated as one past the index in toolCutList, so both
                // the index sent to the editor and the id lookup use position - 1.
                intent.putExtra(getString(R.string.tool_cut_position), position - 1);
                intent.putExtra(getString(R.string.toke_tool_cut_id),
                        String.valueOf(toolCutList.get(position - 1).getId()));
                startActivityForResult(intent, TOOL_INNER_LIST_EDIT);
            }
        });

        // The retry hook of LoadUtils is routed to the same refreshData path as pull-to-refresh;
        // viewFinish is called after every reply.
        loadUtils = new LoadUtils(this, recycler_tool_inner_list, tokeToolInnerAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list from the first page.
        refreshData();
    }

    private void refreshData() {
        isRefresh = true;
        startIndex = 0;
        initUrl();
        // Clearing the no-more flag lets load-more fire again after an earlier end of list.
        recycler_tool_inner_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initUrl() {
        // The URL is built once from startIndex and is not recomputed per request, so it must be
        // rebuilt whenever startIndex changes. After two successful pages, startIndex is 20 and
        // the next request asks for offset=20. A screen opened for one tool lists only its projects.
        String typeId = getIntent().getStringExtra(getString(R.string.toke_tool_type_id));
        tokeToolInnerUrl = XmManager.getInstance().getRequestUrl(185) +
                "?limit=" + 10 + "&offset=" + startIndex + (TextUtils.isEmpty(typeId) ? "" : "&tool_id=" + typeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TOOL_INNER_LIST_EDIT && resultCode == RESULT_OK) {
            // The editor returns the updated model and the index it was given; the item at that
            // index is swapped in place, and a missing index defaults to 0.
            ToolCut toolCut = (ToolCut) data.getSerializableExtra(getString(R.string.tool_cut_model));
            int position = data.getIntExtra(getString(R.string.tool_cut_position), 0);
            toolCutList.remove(position);
            toolCutList.add(position, toolCut);
            tokeToolInnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeToolInnerUrl, null, 166, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    // The offset advances and the URL is rebuilt before parsing, so the next
                    // load-more asks for the following page.
                    startIndex = startIndex + 10;
                    initUrl();
                    count = response.optInt("count");
                    JSONArray results = response.optJSONArray("results");
                    List<ToolCut> list = gson.fromJson(results.toString(), new TypeToken<List<ToolCut>>() {
                    }.getType());
                    // On refresh the old items are cleared only here, after a successful reply, so
                    // they stay visible while the request is pending.
                    if (isRefresh) {
                        toolCutList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        toolCutList.add(list.get(i));
                    }
                    tokeToolInnerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ToolListInnerActivity.this, response.optString("detail"));
                }
                // Both the refresh and the load-more indicators are stopped whichever one started
                // the request.
                recycler_tool_inner_list.refreshComplete();
                recycler_tool_inner_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures change neither startIndex, isRefresh nor the list, so a retry asks for
                // the same offset.
                Log.e("error:", "ToolListInnerActivity：" + volleyError.toString());
                ToastUtil.showShortToast(ToolListInnerActivity.this, "网络异常：" + volleyError.toString());
                recycler_tool_inner_list.refreshComplete();
                recycler_tool_inner_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });
    }
}
