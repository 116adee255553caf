/*
 * Shows a single-column, non-paged list of tools fetched in one request and opens
 * ToolListInnerActivity for the tapped item. initData replaces tokeToolList with the response
 * results and refreshes the adapter, and pull-to-refresh calls it again. Loading more is switched
 * off, so the list is always exactly one response.
 */
package com.eldelio.activity.toke.tool;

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
import com.eldelio.activity.toke.tool.cut.ToolListInnerActivity;
import com.eldelio.adapter.toke.TokeToolAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.tool.TokeTool;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationTop;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolListActivity extends BaseNewActivity {

    private NewRecyclerView recycler_toke_tool_list;
    private List<TokeTool> tokeToolList;
    private TokeToolAdapter tokeToolAdapter;
    private String tokeToolUrl;
    private Gson gson;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_list);
        setBarTitle(getString(R.string.action_tool_list));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        tokeToolList = new ArrayList<>();
        recycler_toke_tool_list = findViewById(R.id.recycler_toke_tool_list);
        recycler_toke_tool_list.setLayoutManager(new LinearLayoutManager(this));
        // A 1dp gap is added between rows.
        SpaceDecorationTop spaceDecorationTop = new SpaceDecorationTop(DpPxUtil.Dp2Px(this, 1.0F));
        recycler_toke_tool_list.addItemDecoration(spaceDecorationTop);
        tokeToolAdapter = new TokeToolAdapter(this, tokeToolList);
        recycler_toke_tool_list.setAdapter(tokeToolAdapter);
    }

    @Override
    protected void init() {
        gson = new Gson();
        // Uses tokeToolAdapter and recycler_toke_tool_list, which initView creates, so initView
        // must have run before this method.
        tokeToolAdapter.setOnItemClickListener(new TokeToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The tapped position is turned into a list index by subtracting one. Only tools
                // whose type equals 3 pass a title and an id; any other type starts the same
                // activity with no extras.
                TokeTool tokeTool = tokeToolList.get(position - 1);
                Intent intent = new Intent(ToolListActivity.this, ToolListInnerActivity.class);
                if (3 == tokeTool.getTools_type()) {
                    intent.putExtra(getString(R.string.toke_tool_action_bar), tokeTool.getTitle());
                    intent.putExtra(getString(R.string.toke_tool_type_id), tokeTool.getId());
                }
                startActivity(intent);
            }
        });
        recycler_toke_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears any no-more state before reloading the whole list.
                recycler_toke_tool_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Paging is disabled, so the empty onLoadMore above is never relied on.
        recycler_toke_tool_list.setLoadingMoreEnabled(false);
        initUrl();
    }

    @Override
    protected void initUrl() {
        // No limit or offset is appended, unlike the paged template list; the endpoint is expected
        // to return every tool at once.
        tokeToolUrl = XmManager.getInstance().getRequestUrl(188);
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeToolUrl, null, 188, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONArray results = response.optJSONArray("results");
                    List<TokeTool> toolList = gson.fromJson(results.toString(), new TypeToken<List<TokeTool>>() {
                    }.getType());
                    // The list's contents are swapped in place, so the adapter keeps the same list
                    // instance and each refresh replaces rather than appends.
                    tokeToolList.clear();
                    for (int i = 0; i < toolList.size(); i++) {
                        tokeToolList.add(toolList.get(i));
                    }
                    tokeToolAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ToolListActivity.this, response.optString("detail"));
                }
                // The refresh indicator is stopped on both a successful and a non-zero status; the
                // error listener below also stops it, so a pull-to-refresh always ends.
                recycler_toke_tool_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ToolListActivity：" + error.toString());
                ToastUtil.showShortToast(ToolListActivity.this, "网络异常" + error.toString());
                recycler_toke_tool_list.refreshComplete();
            }
        });
    }
}
