/*
 * Displays a paged list of orders fetched as JSON from a request URL, and lets a video order open
 * its video detail. initUrl sets the first-page URL, init builds the list, adapter and listeners,
 * and initData fetches one page. Each response stores the server's total count and the next-page
 * URL, so repeated initData calls walk through the pages. Pull-to-refresh and the LoadUtils
 * refresh both go through refreshData, which resets the URL and flags the next response to replace
 * the list instead of appending to it.
 */
package com.eldelio.activity.me;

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
import com.eldelio.adapter.OrderListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.ShowOrderInnerInfo;
import com.eldelio.model.ShowOrderObject;
import com.eldelio.model.ShowOrders;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.MethodPermissionUtils;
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

public class OrderListActivity extends BaseNewActivity {
    /**
     * URL of the next page to request; it starts at the first page of five and is replaced by each
     * response's next link.
     */
    private String orderListUrl;
    private LoadUtils loadUtils;
    private NewRecyclerView recycler_order_list;
    private OrderListAdapter orderListAdapter;
    private List<ShowOrders> showOrdersList;
    /**
     * Set by refreshData and cleared by the first response that arrives after it, which empties
     * the list before adding its rows.
     */
    private boolean isRefresh;
    /**
     * Total number of orders reported by the server, compared with the loaded rows to decide
     * whether more pages remain.
     */
    private int count;
    private Gson gson;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_order_list);
        setBarTitle(getString(R.string.order_show));
    }

    @Override
    protected void initUrl() {
        orderListUrl = XmManager.getInstance().getRequestUrl(51)
                +"?limit=5&offset=0";
    }

    @Override
    protected void initView() {
        recycler_order_list = (NewRecyclerView) findViewById(R.id.recycler_order_list);
    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        showOrdersList = new ArrayList<>();
        recycler_order_list.setLayoutManager(new LinearLayoutManager(this));
        orderListAdapter = new OrderListAdapter(OrderListActivity.this,showOrdersList);
        recycler_order_list.setAdapter(orderListAdapter);
        recycler_order_list.addItemDecoration(new SpaceDecorationTop(2));
        recycler_order_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // More pages exist only while the loaded rows are fewer than the total: with a
                // count of 12 and 10 rows loaded another page is fetched, and at 12 rows the
                // footer is told there is no more.
                if (count > showOrdersList.size()) {
                    initData();
                } else {
                    recycler_order_list.setNoMore(true);
                }
            }
        });
        orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //item点击事件
                HomeVideo data = new HomeVideo();
                // The clicked position is one greater than the list index, so position 1 opens the
                // first order; only the first product of that order is looked at.
                ShowOrderObject orderObject = showOrdersList.get(postion - 1).getOrder_product().get(0);
                //类型7：视频
                if (orderObject.getOp_type() == 7) {
                    ShowOrderInnerInfo showOrderInnerInfo = orderObject.getInfo();
                    data.setImg_url(showOrderInnerInfo.getImage_url());
                    data.setTitle(showOrderInnerInfo.getTitle());
                    data.setTeachers(showOrderInnerInfo.getTeacher());
                    data.setPlay_url(showOrderInnerInfo.getPlay_time());
                    data.setId(orderObject.getWork_id());
                    data.setDesc("");
                    //跳转视频详情
                    MethodPermissionUtils.JudgeVideosPermission(OrderListActivity.this, data.getId(), gson);
                }
            }
        });
        // LoadUtils wraps the list with loading state; its onRefresh goes to the same refresh path
        // as pull-to-refresh, and viewFinish is called after every request.
        loadUtils = new LoadUtils(this, recycler_order_list, orderListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * Order matters: the flag and the first-page URL must be set before initData reads them, and
     * setNoMore(false) re-enables the load-more that an earlier last page turned off.
     */
    private void refreshData() {
        isRefresh = true;
        initUrl();
        recycler_order_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        // Requests whatever page orderListUrl points to, so it relies on initUrl and init having
        // run; the same call serves first load, refresh and load-more.
        XmJsonObjectRequest.request(Request.Method.GET, orderListUrl, null, 51, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    count = jsonObject.optInt("count");
                    // Stored for the next load-more call, which therefore continues from where
                    // this page ended.
                    orderListUrl = jsonObject.optString("next");
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    // If results is missing, jsonArray is null and this line throws; the catch
                    // below logs it and the list stays as it was.
                    List<ShowOrders> showOrders = gson.fromJson(jsonArray.toString(), new TypeToken<List<ShowOrders>>() {
                    }.getType());
                    // Clearing here rather than in refreshData keeps the old rows on screen until
                    // the new first page has arrived.
                    if (isRefresh) {
                        showOrdersList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < showOrders.size(); i++) {
                        showOrdersList.add(showOrders.get(i));
                    }
                    orderListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("error", "json解析异常" + e.toString());
                }
                // Runs after both success and parse failure, so the refresh header, the load-more
                // footer and the LoadUtils state are released either way.
                recycler_order_list.refreshComplete();
                recycler_order_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request leaves the list and the next URL untouched, so a later
                // load-more asks for the same page again.
                Log.e("error", "OrderListActivity：" + volleyError.toString());
                ToastUtil.showShortToast(OrderListActivity.this, "网络异常：" + volleyError.toString());
                recycler_order_list.refreshComplete();
                recycler_order_list.loadMoreComplete();
                loadUtils.viewFinish();

            }
        });

    }
}
