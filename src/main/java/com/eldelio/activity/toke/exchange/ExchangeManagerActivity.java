/*
 * Shows a server-backed list of points items ten at a time, with pull-to-refresh and load-more,
 * and opens a detail screen for a tapped item. init wires the list and its listeners, initUrl
 * builds the request URL from startIndex, and initData fetches one page and appends it. A
 * successful page advances startIndex and rebuilds the URL for the next load-more. refreshData
 * resets the offset and marks the next successful page to replace the list. refreshGeneration
 * makes responses to requests sent before the latest refresh do nothing but stop the load-more
 * indicator.
 */
package com.eldelio.activity.toke.exchange;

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
import com.eldelio.adapter.toke.ExchangeManagerAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.point.TokePoint;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理员界面
 */
public class ExchangeManagerActivity extends BaseNewActivity {

	private NewRecyclerView recycler_exchange_manager_list;
	private LoadUtils loadUtils;

	private List<TokePoint> tokePointList;
	private ExchangeManagerAdapter exchangeManagerAdapter;
	private Gson gson;
	private String exchangeManageUrl;
	/**
	 * Offset of the next page to fetch; it moves only after a successful response, so a failed
	 * load-more asks for the same page again.
	 */
	private int startIndex;
	/**
	 * Total row count reported by the server's "count" field; load-more compares it with the rows
	 * held.
	 */
	private int count;
	/**
	 * Set by refreshData and cleared by the first successful response afterwards, which empties
	 * the list before appending.
	 */
	private boolean isRefresh;
	/**
	 * Bumped by each refresh; initData captures it so replies to older requests can be recognised
	 * and dropped.
	 */
	private int refreshGeneration;

	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_exchange_manager);
		setBarTitle(getString(R.string.action_exchange_manager));
		setTokeBarColor();
	}

	@Override
	protected void initView() {
		recycler_exchange_manager_list = (NewRecyclerView) findViewById(R.id.recycler_exchange_manager_list);
	}

	@Override
	protected void initUrl() {
		// The URL embeds startIndex, so it must be rebuilt after every change to it; startIndex 20
		// gives "?limit=10&offset=20".
		exchangeManageUrl = XmManager.getInstance().getRequestUrl(166) + "?limit=10&offset=" + startIndex;
	}

	@Override
	protected void init() {
		this.isRefresh = false;
		this.startIndex = 0;
		initUrl();
		gson = new Gson();
		tokePointList = new ArrayList<>();
		exchangeManagerAdapter = new ExchangeManagerAdapter(this, tokePointList);
		recycler_exchange_manager_list.setLayoutManager(new LinearLayoutManager(this));
		recycler_exchange_manager_list.setAdapter(exchangeManagerAdapter);
		recycler_exchange_manager_list.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {
				// Example: count 25 with 20 rows held fetches another page, while 20 of 20 marks
				// the end; count starts at 0, so a load-more before any successful page marks the
				// end.
				if (count > tokePointList.size()) {
					initData();
				} else {
					recycler_exchange_manager_list.setNoMore(true);
				}
			}
		});
		exchangeManagerAdapter.setOnItemClickListener(new ExchangeManagerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The list index is one less than the position passed in, so position 1 opens the
				// first item.
				showExchangeDetail(tokePointList.get(position - 1));
			}
		});
		// LoadUtils gets its own refresh hook routed to the same refreshData, and initData calls
		// viewFinish on it after each current response.
		loadUtils = new LoadUtils(this, recycler_exchange_manager_list, exchangeManagerAdapter) {
			@Override
			public void onRefresh() {
				refreshData();
			}
		};
	}

	private void refreshData() {
		this.isRefresh = true;
		// Bumped before the request goes out, so any load-more still in flight is ignored when its
		// reply arrives.
		this.refreshGeneration++;
		this.startIndex = 0;
		initUrl();
		recycler_exchange_manager_list.setNoMore(false);
		// initData reads exchangeManageUrl, so the offset reset and initUrl must come first.
		initData();
	}

	private void showExchangeDetail(TokePoint tokePoint) {
		Intent intent = new Intent(this, ExchangeManagerDetailActivity.class);
		intent.putExtra(getString(R.string.toke_point_model), tokePoint);
		startActivity(intent);
	}


	@Override
	protected void initData() {
		final int generation = refreshGeneration;
		XmJsonObjectRequest.request(Request.Method.GET, exchangeManageUrl,
				null, 166, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A stale reply leaves the list, startIndex and count untouched and also
						// skips loadUtils.viewFinish.
						if (generation != refreshGeneration) {
							recycler_exchange_manager_list.loadMoreComplete();
							return;
						}
						int status = response.optInt("status");
						if (status == 0) {
							// Example: after the first page startIndex goes from 0 to 10, and
							// initUrl makes the next load-more ask for offset 10.
							startIndex = startIndex + 10;
							initUrl();
							count = response.optInt("count");
							JSONArray jsonArray = response.optJSONArray("results");
							List<TokePoint> tokePoints = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokePoint>>() {
							}.getType());
							// The old rows stay on screen until the refreshed first page arrives,
							// then are cleared in one step.
							if (isRefresh) {
								tokePointList.clear();
								isRefresh = false;
							}
							for (int i = 0; i < tokePoints.size(); i++) {
								tokePointList.add(tokePoints.get(i));
							}
							exchangeManagerAdapter.notifyDataSetChanged();
							recycler_exchange_manager_list.refreshComplete();
							recycler_exchange_manager_list.loadMoreComplete();
						} else {
							Toast.makeText(ExchangeManagerActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
							recycler_exchange_manager_list.refreshComplete();
							recycler_exchange_manager_list.loadMoreComplete();
						}
						loadUtils.viewFinish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("error", "ExchangeManagerActivity：" + error.toString());
						ToastUtil.showShortToast(ExchangeManagerActivity.this, "网络异常：" + error.toString());
						// A network failure also leaves the offset unchanged, so the same page is
						// requested on the next attempt.
						loadUtils.viewFinish();
						recycler_exchange_manager_list.refreshComplete();
						recycler_exchange_manager_list.loadMoreComplete();
					}
				});
	}
}
