/*
 * Shows one staff member's paged detail records for a single time range in a pull-to-refresh list.
 * initUrl builds the first-page URL from the "type" and "employee_id" arguments. refreshData
 * resets that URL and marks the next reply as a replacement, while load-more reuses the "next" URL
 * the server returned. initData sends the request, and its callback appends the parsed rows to the
 * list shared with the adapter, then ends the refresh, load-more and LoadUtils loading states.
 */
package com.eldelio.fragment.recruit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.recruit.MsgStaffDetailListAdapter;
import com.eldelio.fragment.BaseFragment;
import com.eldelio.model.recruit.MsgStaffDetailModel;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgStaffDetailFragment extends BaseFragment{

	private String employee_id;
	private NewRecyclerView recycler_order_pin_list;
	private MsgStaffDetailListAdapter msgStaffDetailListAdapter;
	/**
	 * The same instance is handed to the adapter in init and is only changed in place with clear
	 * and add, so the adapter sees every change once notifyDataSetChanged runs.
	 */
	private List<MsgStaffDetailModel> msgStaffDetailModelList;
	private int typeInt = 0;// 0--今日，1--近一周，2--近一月，3--累计
	/**
	 * Holds the first-page URL after initUrl, then each successful reply overwrites it with the
	 * server's "next" value, so each initData call fetches the following page.
	 */
	private String staffDetailUrl;
	private int fromWhich;
	private Gson gson;
	/**
	 * Stays true until a status-0 reply with a results array arrives, so after a failed refresh
	 * the next successful load still replaces the list.
	 */
	private boolean isRefresh;// 判断网络请求是不是刷新操作，true--是，false--否
	private LoadUtils loadUtils;
	/**
	 * Total row count reported by the server, compared with the list size to decide whether
	 * load-more should fetch again.
	 */
	private int count;

	/**
	 * 创建view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before init because init configures the recycler it finds. initUrl
		// comes last and only builds the URL; the first request is sent from onResume.
		View view = inflater.inflate(R.layout.fragment_recruit_msg_staffdetail, container,
				false);
		initView(view);
		init(view);
		initUrl();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreateView, reloads from the first page,
		// so returning to this fragment rebuilds the list.
		refreshData();
	}

	/**
	 * 组件初始化
	 */
	private void initView(View view) {
		recycler_order_pin_list = (NewRecyclerView) view
				.findViewById(R.id.recycler_recruit_staff_list);
	}

	/**
	 * 判断今日和近一周，近一月，总计，一共4项，并且拼接相对应的固定链接和变量
	 */
	private void initUrl() {
		Bundle bundle = getArguments();
		if(bundle != null){
			// getInt gives 0 when the key is missing, so arguments without "type" select the today
			// range.
			typeInt = bundle.getInt("type");
			employee_id = bundle.getString("employee_id");
			// All four branches share the same path plus employee_id and differ only in the type
			// query, asking for the first page of ten rows. A typeInt outside 0..3, or a null
			// bundle, leaves the previous URL unchanged.
			if (typeInt == 0) {
				staffDetailUrl = XmManager.getInstance().getRequestUrl(
						1918) +employee_id+ "?"
						+ "type=today&limit=10&offset=0";
			} else if (typeInt == 1) {
				staffDetailUrl = XmManager.getInstance().getRequestUrl(
						1918)+employee_id+ "?"
						+ "type=week&limit=10&offset=0";
			} else if (typeInt == 2) {
				staffDetailUrl = XmManager.getInstance().getRequestUrl(
						1918) +employee_id+ "?"
						+ "type=month&limit=10&offset=0";
			} else if (typeInt == 3) {
				staffDetailUrl = XmManager.getInstance().getRequestUrl(
						1918) + employee_id+ "?"
						+ "type=&limit=10&offset=0";
			}
		}
	}

	/**
	 * 适配器和数据列表设置
	 */
	private void init(View view) {
		isRefresh = false;
		msgStaffDetailModelList = new ArrayList<MsgStaffDetailModel>();
		gson = new Gson();
		recycler_order_pin_list.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		msgStaffDetailListAdapter = new MsgStaffDetailListAdapter(
				msgStaffDetailModelList, getActivity());
		recycler_order_pin_list.setAdapter(msgStaffDetailListAdapter);
		recycler_order_pin_list.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {
				// Example: with count 25 and pages of ten, sizes 10 and 20 trigger another fetch;
				// at size 25 the list is marked as having no more rows.
				if (count > msgStaffDetailModelList.size()) {
					initData();
				} else {
					recycler_order_pin_list.setNoMore(true);
				}
			}
		});

		// The retry hook in LoadUtils goes through refreshData, the same path as pull-to-refresh,
		// so it also restarts from the first page.
		loadUtils = new LoadUtils(view, recycler_order_pin_list,
				msgStaffDetailListAdapter) {
			// 当没有网络，或者获取的数据为0时的点击刷新监听
			@Override
			public void onRefresh() {
				refreshData();
			}
		};
	}

	/**
	 * 刷新数据，下拉刷新正在刷新和点击重试时的操作
	 */
	private void refreshData() {
		isRefresh = true;// 设置下为刷新操作
		// Needed because each successful reply replaced staffDetailUrl with the next page. Without
		// this call a refresh would fetch the next page instead of the first.
		initUrl();// 重新拼接链接
		recycler_order_pin_list.setNoMore(false);// 重刷数据，设置为false，可以继续上拉加载更多
		initData();
	}

	/**
	 * 获取网络的数据
	 */
	private void initData() {
		XmJsonObjectRequest.request(0, staffDetailUrl, null, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						// Only status 0 updates the list. Any other status leaves the list as it
						// is and just ends the loading views.
						if (json.optInt("status") == 0) {// 成功
							JSONObject detail = json.optJSONObject("detail");
							// count and the next URL are stored before results is checked, so they
							// change even when results is empty or missing.
							count = detail.optInt("count");
							staffDetailUrl = detail.optString("next");
							JSONArray jsonArray = detail
									.optJSONArray("results");
							// When results is absent, the list is left unchanged and none of the
							// loading states are ended.
							if (jsonArray != null) {
								if (jsonArray.length() > 0) {// 有数据
									List<MsgStaffDetailModel> list = gson.fromJson(
											jsonArray.toString(),
											new TypeToken<List<MsgStaffDetailModel>>() {
											}.getType());
									// The old rows are cleared only once new rows have arrived, so
									// they stay visible until they are replaced. Resetting the
									// flag makes later pages append.
									if (isRefresh) {
										msgStaffDetailModelList.clear();// 清空原始数据
										isRefresh = false;
									}
									for (int i = 0; i < list.size(); i++) {
										msgStaffDetailModelList.add(list
												.get(i));
									}
									msgStaffDetailListAdapter.notifyDataSetChanged();
									recycler_order_pin_list
											.refreshComplete();
									recycler_order_pin_list
											.loadMoreComplete();
									loadUtils.viewFinish();
								} else {// 没有数据时，就提示页面
									// An empty reply to a refresh empties the list so the empty
									// state can show. An empty reply to load-more keeps the rows
									// already loaded.
									if (isRefresh) {
										msgStaffDetailModelList.clear();// 清空原始数据
										isRefresh = false;
										msgStaffDetailListAdapter.notifyDataSetChanged();
									}
									recycler_order_pin_list
											.refreshComplete();
									recycler_order_pin_list
											.loadMoreComplete();
									loadUtils.viewFinish();
								}
							}
						} else {
							recycler_order_pin_list.refreshComplete();
							recycler_order_pin_list.loadMoreComplete();
							loadUtils.viewFinish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request leaves the list and isRefresh as they were and only
						// ends the loading states.
						Log.e("error:", "OrderPinFragment："
								+ error.toString());
						ToastUtil.showShortToast(getActivity(), "网络异常:"
								+ error.toString());

						recycler_order_pin_list.refreshComplete();
						recycler_order_pin_list.loadMoreComplete();
						loadUtils.viewFinish();
					}
				});
	}
}
