/*
 * Shows tool categories as a three-column grid header above a list of tools, and tapping a tool
 * opens its link in a web view titled with the caller's title extra. Titles load from endpoint
 * 109, and then getToolDataList fetches every tool of the selected category from endpoint 110 in a
 * single request. myPosition carries the selected category between the grid click, the refresh
 * listener and the data request. There is no paging: load-more is disabled and each data response
 * replaces the whole list.
 */
package com.eldelio.activity.more;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.more.MoreToolListAdapter;
import com.eldelio.adapter.more.MoreToolsTitleAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeTool;
import com.eldelio.model.more.MoreTitle;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.MyGridView;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MoreToolActivity extends BaseNewActivity {

    private List<HomeTool> homeToolList;
    private List<MoreTitle> titleList;
    private Gson gson;

    private MoreToolListAdapter moreToolListAdapter;
    private MoreToolsTitleAdapter toolsTitleAdapter;
    /**
     * Selected index into titleList. getToolDataList reads it, so it must be a valid index once
     * the titles are loaded.
     */
    private int myPosition;
    private NewRecyclerView recycler_more_tool_list;


    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_more_tool);
        Intent intent = getIntent();
        String title = intent.getStringExtra(getString(R.string.intent_home_more_action));
        setBarTitle(title);
    }

    @Override
    protected void initView() {

        recycler_more_tool_list = ((NewRecyclerView) findViewById(R.id.recycler_more_tool_list));
        recycler_more_tool_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void init() {
        gson = new Gson();
        titleList = new ArrayList<>();
        homeToolList = new ArrayList<>();

        moreToolListAdapter = new MoreToolListAdapter(this, homeToolList);
        moreToolListAdapter.setOnItemClickListener(new MoreToolListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = getIntent();
                String title = intent.getStringExtra(getString(R.string.intent_home_more_action));
                // Adapter positions run 2 ahead of homeToolList indexes, so position 2 opens the
                // first tool.
                UiHelper.enterWebViewSearch(MoreToolActivity.this, title, homeToolList.get(position - 2).getLink());
            }
        });
        recycler_more_tool_list.setAdapter(moreToolListAdapter);

        View headerView = View.inflate(this, R.layout.item_more_load_more_gv, null);
        MyGridView gv_more_load_more = (MyGridView) headerView.findViewById(R.id.gv_more_load_more);
        toolsTitleAdapter = new MoreToolsTitleAdapter(this, titleList);
        recycler_more_tool_list.addHeaderView(headerView);
        gv_more_load_more.setNumColumns(3);
        gv_more_load_more.setAdapter(toolsTitleAdapter);
        // This GridView has no header rows, so position is the titleList index itself.
        gv_more_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setMyPosition(position);
                toolsTitleAdapter.setSeclection(position);
                toolsTitleAdapter.notifyDataSetChanged();
                // Reloads the tool list for the new category. The list is replaced when the
                // response arrives.
                getToolDataList();
            }
        });
        // The tools of a category arrive in one response, so only pull-to-refresh stays active.
        recycler_more_tool_list.setLoadingMoreEnabled(false);
        recycler_more_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // An empty title list means the title request has not succeeded yet. Refresh
                // therefore retries it with the stored position, and that retry also loads the
                // tools.
                if (titleList.isEmpty()) {
                    getToolTitle(getMyPosition());
                    return;
                }
                getToolDataList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        int comeSortPosition = getIntent().getIntExtra("come_sort_tool_position", 0);
        getToolTitle(comeSortPosition);
    }

    /**
     * 首先获取工具标题
     */
    private void getToolTitle(final int comePosition) {
        setMyPosition(comePosition);
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(109), null, 109, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<MoreTitle> moreTitles = gson.fromJson(response.toString(), new TypeToken<List<MoreTitle>>() {}.getType());
                // Clearing first makes a retry from onRefresh replace the titles instead of adding
                // duplicates.
                titleList.clear();
                for (int i = 0; i < moreTitles.size(); i++) {
                    MoreTitle moreTitle = moreTitles.get(i);
                    titleList.add(moreTitle);
                }
                // Marks the chosen title before its tools are loaded.
                toolsTitleAdapter.setSeclection(comePosition);
                toolsTitleAdapter.notifyDataSetChanged();
                // Tools are requested only after titles exist, because the data URL needs the
                // selected title's id.
                getToolDataList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                ToastUtil.showShortToast(MoreToolActivity.this,"获取网络数据异常");
                // Stops the refresh spinner so that another pull can retry the request.
                recycler_more_tool_list.refreshComplete();
            }
        });
    }

    /**
     * 然后获取工具数据
     */
    private void getToolDataList() {
        // Data URL: the base URL of endpoint 110, then the id of the title at myPosition, then a
        // trailing slash.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(110) + titleList.get(getMyPosition()).getId() + "/", null, 110, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<HomeTool> homeTools = gson.fromJson(response.toString(), new TypeToken<List<HomeTool>>() {}.getType());
                        // Clearing and refilling keeps the adapter bound to the same list instance
                        // it was given.
                        homeToolList.clear();
                        homeToolList.addAll(homeTools);
                        moreToolListAdapter.notifyDataSetChanged();
                        recycler_more_tool_list.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(MoreToolActivity.this,"获取网络数据异常");
                        recycler_more_tool_list.refreshComplete();
                    }
                });
    }

    public int getMyPosition() {
        return myPosition;
    }

    public void setMyPosition(int myPosition) {
        this.myPosition = myPosition;
    }
}
