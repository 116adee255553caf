/*
 * Shows one points item passed in through the intent, with its image, title, cost and stock, above
 * a list of users tied to it that is fetched fifteen rows at a time. The search box filters that
 * list by phone number: any non-empty edit or a button tap runs searchExchange, and clearing the
 * box reloads the first unfiltered page. Tapping a valid user opens a confirm dialog, and
 * confirming posts an exchange whose reply replaces that row. Paging, refresh and search share
 * exchangeUserList, startIndex, count and isRefresh, so a search result also decides whether
 * load-more fetches anything.
 */
package com.eldelio.activity.toke.exchange;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldelio.adapter.toke.ExchangeManagerDetailAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.exchange.ExchangeUser;
import com.eldelio.model.toke.point.TokePoint;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分兑换-管理员详情界面
 */
public class ExchangeManagerDetailActivity extends BaseNewActivity {

	private ImageView iv_exchange_manager_image;
	private TextView tv_exchange_manager_title;
	private TextView tv_exchange_manager_points;
	private TextView tv_exchange_manager_number;
	private NewRecyclerView recycler_exchange_manager_list;
	private EditText et_exchange_manager_search;
	private Button btn_exchange_manager_search;
	private TextView tv_empty_view;

	private Gson gson;
	private DisplayMetrics dm;
	private List<ExchangeUser> exchangeUserList;
	private ExchangeManagerDetailAdapter exchangeManagerDetailAdapter;
	private String exchangeManagerUrl;
	private TokePoint tokePoint;
	/**
	 * Offset of the next unfiltered page; it moves by 15 only on a successful initData reply, and
	 * search does not change it.
	 */
	private int startIndex;
	/**
	 * Either the server's total for the unfiltered list or, after a search, the number of matches
	 * held.
	 */
	private int count;
	/**
	 * Makes the next successful initData reply clear the list before appending; set by
	 * pull-to-refresh and by emptying the search box.
	 */
	private boolean isRefresh;

	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_exchange_manager_detail);
		setBarTitle(getString(R.string.action_exchange_manager));
		setTokeBarColor();
	}

	@Override
	protected void initView() {
		iv_exchange_manager_image = (ImageView) findViewById(R.id.iv_exchange_manager_image);
		tv_exchange_manager_title = (TextView) findViewById(R.id.tv_exchange_manager_title);
		tv_exchange_manager_points = (TextView) findViewById(R.id.tv_exchange_manager_points);
		tv_exchange_manager_number = (TextView) findViewById(R.id.tv_exchange_manager_number);
		recycler_exchange_manager_list = (NewRecyclerView) findViewById(R.id.recycler_exchange_manager_list);
		et_exchange_manager_search = (EditText) findViewById(R.id.et_exchange_manager_search);
		btn_exchange_manager_search = (Button) findViewById(R.id.btn_exchange_manager_search);
		btn_exchange_manager_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button stays disabled until searchExchange re-enables it, either on empty
				// input or in either callback, so repeated taps do not stack searches.
				btn_exchange_manager_search.setClickable(false);
				searchExchange();
			}
		});
		tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
	}

	@Override
	protected void initUrl() {
		// tokePoint must be set before this runs; with id 7 and startIndex 30 the suffix is
		// "/7?limit=15&offset=30".
		exchangeManagerUrl = XmManager.getInstance().getRequestUrl(172) + "/" + tokePoint.getId() + "?limit=15&offset=" + startIndex;
	}

	@Override
	protected void init() {
		// Read first because initUrl and the header views below depend on it.
		tokePoint = (TokePoint) getIntent().getSerializableExtra(getString(R.string.toke_point_model));
		ViewGroup.LayoutParams params = iv_exchange_manager_image.getLayoutParams();
		dm = getResources().getDisplayMetrics();
		// The image takes 150/375 of the screen width at a 5:3 ratio; a 1080 px wide screen gives
		// 432 by 259 px after integer division.
		params.width = dm.widthPixels * 150 / 375;
		params.height = params.width * 3 / 5;
		iv_exchange_manager_image.setLayoutParams(params);
		gson = new Gson();

		exchangeUserList = new ArrayList<>();
		exchangeManagerDetailAdapter = new ExchangeManagerDetailAdapter(this, exchangeUserList);
		recycler_exchange_manager_list.setLayoutManager(new LinearLayoutManager(this));
		recycler_exchange_manager_list.setAdapter(exchangeManagerDetailAdapter);
		tv_empty_view.setText("当前搜索内容为空,请输入手机号进行搜索");
		// The hint text shows whenever the adapter has no rows.
		recycler_exchange_manager_list.setEmptyView(tv_empty_view);
		recycler_exchange_manager_list.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Same reset steps as emptying the search box: the next successful page replaces
				// the list from offset 0.
				isRefresh = true;
				startIndex = 0;
				initUrl();
				recycler_exchange_manager_list.setNoMore(false);
				initData();
			}

			@Override
			public void onLoadMore() {
				// After a search count equals the rows held, so load-more then only marks the end.
				if (count > exchangeUserList.size()) {
					initData();
				} else {
					recycler_exchange_manager_list.setNoMore(true);
				}
			}
		});
		this.startIndex = 0;
		initUrl();
		int inventory = tokePoint.getInventory();
		// Any negative stock value is shown as unlimited; zero is shown as a number.
		if (inventory >= 0) {
			tv_exchange_manager_number.setText(String.valueOf("剩余库存：" + inventory));
		} else {
			tv_exchange_manager_number.setText(String.valueOf("剩余库存：不限量"));
		}
		tv_exchange_manager_title.setText(tokePoint.getTitle());
		tv_exchange_manager_points.setText("所需积分：" + tokePoint.getPoints());
		ImageUtil.getInstance().showImage(this, tokePoint.getImage_url(), iv_exchange_manager_image);
		isRefresh = false;
		exchangeManagerDetailAdapter.setOnItemClickListener(new ExchangeManagerDetailAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {
				// The list index is one less than the position passed in, so position 1 is the
				// first user.
				final int clickPosition = position - 1;
				final ExchangeUser exchangeUser = exchangeUserList.get(clickPosition);
				//只有有效的用户才进行兑换处理
				if (!exchangeUser.isValid()) {
					return;
				}
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ExchangeManagerDetailActivity.this, SweetAlertDialog.NORMAL_TYPE);
				sweetAlertDialog.setTitleText("兑换提示框")
						.setContentText("确定要兑换" + exchangeUser.getPerson_phone() + "的手机号码？")
						.setConfirmText("确定")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// The captured index goes along so the reply can replace the row
								// at that index.
								postExchanged(String.valueOf(exchangeUser.getId()), clickPosition);
								sweetAlertDialog.dismiss();
							}
						}).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		//增加监听
		et_exchange_manager_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit triggers a request: clearing the box reloads the unfiltered first
				// page, and any other text searches, including whitespace-only text, which
				// searchExchange rejects with a prompt.
				if (TextUtils.isEmpty(s.toString())) {
					isRefresh = true;
					startIndex = 0;
					initUrl();
					recycler_exchange_manager_list.setNoMore(false);
					initData();
				} else {
					searchExchange();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	@Override
	protected void initData() {
		XmJsonObjectRequest.request(Request.Method.GET, exchangeManagerUrl,
				null, 172, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int status = response.optInt("status");
						if (status == 0) {
							count = response.optInt("count");
							// Example: the first page moves startIndex from 0 to 15, and initUrl
							// points load-more at offset 15.
							startIndex = startIndex + 15;
							initUrl();
							JSONArray jsonArray = response.optJSONArray("results");
							List<ExchangeUser> exchangeUsers = gson.fromJson(jsonArray.toString(), new TypeToken<List<ExchangeUser>>() {
							}.getType());
							// The old rows stay until the first fresh page arrives, then are
							// replaced in one step.
							if (isRefresh) {
								exchangeUserList.clear();
								isRefresh = false;
							}
							for (int i = 0; i < exchangeUsers.size(); i++) {
								exchangeUserList.add(exchangeUsers.get(i));
							}
							exchangeManagerDetailAdapter.notifyDataSetChanged();
							recycler_exchange_manager_list.refreshComplete();
							recycler_exchange_manager_list.loadMoreComplete();
						} else {
							Toast.makeText(ExchangeManagerDetailActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
							recycler_exchange_manager_list.refreshComplete();
							recycler_exchange_manager_list.loadMoreComplete();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed page load is only logged; the offset and list are unchanged, so
						// the next load-more retries the same page.
						Log.e("error", error.toString());
						recycler_exchange_manager_list.refreshComplete();
						recycler_exchange_manager_list.loadMoreComplete();
					}
				});
	}

	/**
	 * 提交兑换请求，并用返回的数据更新对应的列表项
	 */
	private void postExchanged(String user_id, final int position) {
		// Posts with no body to the same base path, but with the user's id in place of the item's
		// id.
		XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(172) + "/" + user_id,
				null, 172, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response.optInt("status") == 0) {
							JSONObject jsonObject = response.optJSONObject("detail");
							ExchangeUser exchangeUser = gson.fromJson(jsonObject.toString(), ExchangeUser.class);
							// Removing and then inserting at the same index keeps the list size
							// and the order of the other rows.
							exchangeUserList.remove(position);
							exchangeUserList.add(position, exchangeUser);
							exchangeManagerDetailAdapter.notifyDataSetChanged();
							new SweetAlertDialog(ExchangeManagerDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
									.setTitleText("提示框")
									.setContentText("兑换成功！")
									.show();
						} else {
							Toast.makeText(ExchangeManagerDetailActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed exchange is only logged; the row and dialog state stay as they
						// were.
						Log.e("error", error.toString());
					}
				});
	}

	/**
	 * 对搜索字符串进行URL编码
	 *
	 * @param searchString 搜索的数据
	 * @return 编码后的字符串，编码失败时返回null
	 */
	private String initSearchString(String searchString) {
		String encodedString = "";
		try {
			// Form encoding turns spaces into "+" and "+" into "%2B", so "+86 138" becomes
			// "%2B86+138".
			encodedString = URLEncoder.encode(searchString, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(this, "URL文本解析异常", Toast.LENGTH_SHORT).show();
			return null;
		}
		return encodedString;
	}

	/**
	 * 按输入的手机号搜索兑换用户
	 */
	private void searchExchange() {
		// Trimmed first, so input that is only spaces counts as empty.
		String searchString = et_exchange_manager_search.getText().toString().trim();
		if (TextUtils.isEmpty(searchString)) {
			Toast.makeText(this, "请输入要搜索的手机号", Toast.LENGTH_SHORT).show();
			btn_exchange_manager_search.setClickable(true);
		} else {
			String url = initSearchString(searchString);
			XmJsonObjectRequest.request(Request.Method.GET,
					XmManager.getInstance().getRequestUrl(172) + "/" + tokePoint.getId() + "?q=" + url,
					null, 172, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							int status = response.optInt("status");
							if (status == 0) {
								// A search replaces the whole list from one response. No offset is
								// sent, and startIndex is left unchanged. count becomes the rows
								// held, so load-more appends no unfiltered page to the matches.
								exchangeUserList.clear();
								JSONArray jsonArray = response.optJSONArray("results");
								List<ExchangeUser> exchangeUsers = gson.fromJson(jsonArray.toString(), new TypeToken<List<ExchangeUser>>() {
								}.getType());
								for (int i = 0; i < exchangeUsers.size(); i++) {
									exchangeUserList.add(exchangeUsers.get(i));
								}
								count = exchangeUserList.size();
								exchangeManagerDetailAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(ExchangeManagerDetailActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
							}
							// Re-enabled for both success and server-reported failure, so the
							// button works again after any reply.
							btn_exchange_manager_search.setClickable(true);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("error", "ExchangeManagerDetailActivity：" + error.toString());
							ToastUtil.showShortToast(ExchangeManagerDetailActivity.this, "网络异常：" + error.toString());
							btn_exchange_manager_search.setClickable(true);
						}
					});
		}
	}
}
