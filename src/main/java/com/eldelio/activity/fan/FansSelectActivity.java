/*
 * Lists templates in pages of 10 from endpoint 136, with pull-to-refresh and load-more. Tapping
 * one asks endpoint 154 whether it may be chosen. If so, its id and title go back to the caller
 * with result code 13 and the screen closes; otherwise the server's message is shown. Paging state
 * is shared through fanSelectUrl, which each response replaces with its "next" link, and count,
 * which the load-more handler checks. refreshData resets that state before it requests again.
 */
package com.eldelio.activity.fan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.fan.FansSelectModelAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.fan.FanModal;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceItemDecorationDouble;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 选择功能模块
*/

public class FansSelectActivity extends BaseNewActivity {
    private NewRecyclerView recycler_fans_select_list;
    private FansSelectModelAdapter selectModelAdapter;
    private List<FanModal> fanModalList;
    private String fanSelectUrl;
    private Gson gson;
    /**
     * Set by refreshData so that the next successful response replaces the list instead of
     * appending to it.
     */
    private boolean isRefresh;
    /**
     * Total item count reported by the server; it decides whether load-more fetches another page.
     */
    private int count;
    /**
     * Result code the caller must check to read the selected id and title.
     */
    private int RETURN_MODEL = 13;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fans_select);
        setBarTitle("选择模版");
    }

    @Override
    protected void initView() {
        recycler_fans_select_list = (NewRecyclerView) findViewById(R.id.recycler_fans_select_list);
    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        fanModalList = new ArrayList<>();
        selectModelAdapter = new FansSelectModelAdapter(this, fanModalList);
        //布局管理器
        recycler_fans_select_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_fans_select_list.setAdapter(selectModelAdapter);
        recycler_fans_select_list.addItemDecoration(new SpaceItemDecorationDouble(8));
        selectModelAdapter.setOnItemClickListener(new FansSelectModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener's position is treated as one past the list index, so position 1
                // selects fanModalList item 0.
                canSelectModel(fanModalList.get(position - 1).getId(), fanModalList.get(position - 1).getTitle());
            }
        });

        /*--------------RecyclerView加入刷新组件------------*/
        recycler_fans_select_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                //加载更多时调用
                if (count > fanModalList.size()) {
                    initData();
                } else {
                    //显示数据全部加载完毕
                    recycler_fans_select_list.setNoMore(true);
                }
            }
        });
    }

    @Override
    protected void initUrl() {
        // Resets paging to the first page of 10 items.
        fanSelectUrl = XmManager.getInstance().getRequestUrl(136) + "?limit=10&offset=0";

    }

    private void canSelectModel(final String id, final String title) {
        // The template id is appended directly to the endpoint 154 URL.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(154) + id, null, 154, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (0 == response.optInt("status")) {
                    //可选模板返回数据
                    Intent intent = new Intent();
                    intent.putExtra(getString(R.string.fan_select_model_id), id);
                    intent.putExtra(getString(R.string.fan_select_model_name), title);
                    FansSelectActivity.this.setResult(RETURN_MODEL, intent);
                    FansSelectActivity.this.finish();
                } else {
                    Toast.makeText(FansSelectActivity.this, "" + response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                ToastUtil.showShortToast(FansSelectActivity.this, "网络异常");
            }
        });
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // Turns load-more back on, since an earlier setNoMore(true) would otherwise block paging
        // after a refresh.
        recycler_fans_select_list.setNoMore(false);
        initUrl();
        isRefresh = true;
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, fanSelectUrl, null, 136, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray results = response.optJSONArray("results");
                // The next request uses this link, so initData always fetches the page that
                // follows the last response.
                fanSelectUrl = response.optString("next");//下一页
                count = response.optInt("count");//总数
                List<FanModal> selectModals = gson.fromJson(results.toString(), new TypeToken<List<FanModal>>() {
                }.getType());
                // The old items are cleared only once the new first page has arrived, so they stay
                // visible while the refresh is running.
                if (isRefresh) {//清空数据，再添加
                    fanModalList.clear();
                    isRefresh = false;
                }
                fanModalList.addAll(selectModals);
                selectModelAdapter.notifyDataSetChanged();
                //-----------下拉刷新组件---------------
                recycler_fans_select_list.loadMoreComplete();
                recycler_fans_select_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(FansSelectActivity.this, "网络异常");
                //-----------下拉刷新组件---------------
                recycler_fans_select_list.loadMoreComplete();
                recycler_fans_select_list.refreshComplete();
            }
        });

    }
}
