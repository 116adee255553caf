/*
 * Shows one type's items in a paged list, with a header view that holds the type's image, name and
 * total count taken from the Intent and the server. initUrl builds the first-page URL. initData
 * fetches a page, appends its results and keeps the response's "next" URL for the following page.
 * Pull-to-refresh resets the paging and replaces the list, and load-more keeps fetching until the
 * list holds count items. Tapping an item posts its id, builds a HomeFan from the reply and opens
 * WebFansNowActivity with it.
 */
package com.eldelio.activity.fan;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eldelio.adapter.fan.FansMoreAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板列表页面
 */
public class FansListActivity extends BaseNewActivity {
    private NewRecyclerView recycler_fans_more_list;
    private FansMoreAdapter fansMoreAdapter;
    private String fanMoreUrl, image_url;
    private List<HomeFan> homeFanList;
    private ImageView iv_fans_list_img;
    private TextView tv_fans_list_type, tv_fans_list_num;
    /**
     * count is the server's total, compared with homeFanList.size() to decide whether another page
     * exists.
     */
    private int count;
    private SweetAlertDialog sweetAlertDialog;
    private Gson gson;
    /**
     * isRefresh is set by refreshData and cleared by the next accepted successful response, which
     * empties the list first. An error leaves it set, so the next success still replaces the list.
     */
    private boolean isRefresh = false;
    /**
     * requestSeq goes up by one on each refresh. initData captures it so that replies to requests
     * sent before the refresh can be told apart.
     */
    private int requestSeq;
    private LoadUtils loadUtils;


    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fans_list);
        setBarTitle(getString(R.string.fan_tool));
    }

    @Override
    protected void initView() {
        recycler_fans_more_list = (NewRecyclerView) findViewById(R.id.recycler_fans_more_list);
    }

    @Override
    protected void init() {
        // The Intent extras are keyed by string resources, so the caller must use the same
        // resource strings.
        image_url = getIntent().getStringExtra(getString(R.string.home_fans_type_image_url));
        gson = new Gson();
        homeFanList = new ArrayList<>();
        sweetAlertDialog = new SweetAlertDialog(this);
        sweetAlertDialog.setContentText("\u6570\u636e\u52a0\u8f7d\u4e2d");
        //屏蔽掉手机系统的返回按钮以及物理按钮
        sweetAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed while the dialog shows, so back cannot close
                // it. Other keys and repeated back events are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }

        });
        // This dialog is dismissed once the list data finishes loading or fails to load.
        sweetAlertDialog.show();
        fansMoreAdapter = new FansMoreAdapter(this, homeFanList);
        recycler_fans_more_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_fans_more_list.setAdapter(fansMoreAdapter);
        fansMoreAdapter.setOnItemClickListener(new FansMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 and 1 are ignored, and the rest map to homeFanList shifted by two.
                // For example, position 3 opens element 1.
                if (position > 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fans_id", homeFanList.get(position - 2).getId());

                    final HomeFan homeFan = new HomeFan();
                    OkGo.<String>post("https://www.service.example/tkb/new/fans/fx")//
                            .tag(this)//
                            .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                            .params(map)//
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject object = new JSONObject(response.body());
                                        int status = object.optInt("status");
                                        // Only status 0 opens the page. Any other status or a JSON
                                        // error shows a message.
                                        if (status == 0) {
                                            // Each getString throws if its key is absent. The
                                            // catch below then shows the toast, and no page opens.
                                            JSONObject detail = object.getJSONObject("detail");
                                            homeFan.setId(detail.getString("id"));
                                            homeFan.setType(detail.getString("type"));
                                            homeFan.setTitle(detail.getString("title"));
                                            homeFan.setImage_url(detail.getString("image_url"));
                                            homeFan.setPath(detail.getString("path"));
                                            homeFan.setMisc_desc(detail.getString("misc_desc"));
                                            homeFan.setPermission(detail.getString("permission"));
                                            homeFan.setCreate_time(detail.getString("create_time"));

                                            sweetAlertDialog.dismiss();

                                            Intent intent = new Intent(FansListActivity.this, WebFansNowActivity.class);
                                            // Putting HomeFan in as an extra requires it to be
                                            // Serializable or Parcelable.
                                            intent.putExtra("fans_result_url_id", homeFan);
                                            intent.putExtra(getString(R.string.fans_url), homeFan.getPath());
                                            startActivity(intent);

                                        } else {
                                            ToastUtil.showShortToast(FansListActivity.this, "\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u5f02\u5e38");
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showShortToast(FansListActivity.this, "\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u5f02\u5e38");
                                    }
                                }
                            });
                }
            }
        });
        recycler_fans_more_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 25 and 20 items loaded, the next page is fetched; with
                // 30 items, setNoMore stops further loading.
                if (count > homeFanList.size()) {
                    initData();
                } else {
                    recycler_fans_more_list.setNoMore(true);
                }
            }
        });
        View view = View.inflate(this, R.layout.fans_list_top, null);
        iv_fans_list_img = (ImageView) view.findViewById(R.id.iv_fans_list_img);
        tv_fans_list_type = (TextView) view.findViewById(R.id.tv_fans_list_type);
        tv_fans_list_num = (TextView) view.findViewById(R.id.tv_fans_list_num);
        tv_fans_list_type.setText(getIntent().getStringExtra(getString(R.string.home_fans_type)));
        if (!TextUtils.isEmpty(image_url))
            ImageUtil.getInstance().showImage(this, image_url, iv_fans_list_img);
        recycler_fans_more_list.addHeaderView(view);

        //空白页面处理,点击时进行刷新操作
        loadUtils = new LoadUtils(this,recycler_fans_more_list,fansMoreAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        // Builds the first-page URL: the base for request 133, plus the list path from the Intent,
        // plus limit 10 and offset 0. refreshData calls it to reset paging to the first page.
        fanMoreUrl = XmManager.getInstance().getRequestUrl(133) + getIntent().getStringExtra(getString(R.string.home_fans_type_list)) + "?limit=10&offset=0";
    }
    /**
     * 刷新当前页面
     */
    private void refreshData() {
        // Order matters here. noMore is cleared so loading can resume, and the sequence is bumped
        // so replies still in flight are ignored. The flag makes the next reply replace the list,
        // and the URL is reset before fetching.
        recycler_fans_more_list.setNoMore(false);
        requestSeq++;
        isRefresh = true;
        initUrl();
        initData();
    }

    @Override
    protected void initData() {
        final int seq = requestSeq;
        XmJsonObjectRequest.request(Request.Method.GET, fanMoreUrl, null, 133, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed before the staleness check, so even a stale reply closes
                // it.
                sweetAlertDialog.dismiss();
                // For example, a load-more sent with seq 0 is still pending when a refresh raises
                // requestSeq to 1. Its reply is dropped, so an old page cannot be appended after
                // the list was replaced. Only the load-more indicator is stopped.
                if (seq != requestSeq) {
                    recycler_fans_more_list.loadMoreComplete();
                    return;
                }
                // The "next" URL replaces fanMoreUrl, so the next load-more continues from it.
                // optString yields "" if the key is missing.
                fanMoreUrl = response.optString("next");
                count = response.optInt("count");
                JSONArray results = response.optJSONArray("results");
                tv_fans_list_num.setText("\u5171" + count + "\u79cd\u6a21\u7248");
                // Gson maps each element of "results" onto HomeFan fields by name.
                List<HomeFan> lists = gson.fromJson(results.toString(), new TypeToken<List<HomeFan>>() {
                }.getType());
                //如果调用的是下拉刷新,清空已有数据
                if (isRefresh) {
                    homeFanList.clear();
                    isRefresh = false;
                }
                // New items are appended, so load-more pages pile up after earlier ones unless a
                // refresh cleared the list just above.
                for (int i = 0; i < lists.size(); i++) {
                    homeFanList.add(lists.get(i));
                }
                fansMoreAdapter.notifyDataSetChanged();
                recycler_fans_more_list.loadMoreComplete();
                recycler_fans_more_list.refreshComplete();
                loadUtils.viewFinish();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path has no sequence check. It stops both indicators and the empty
                // view, and leaves fanMoreUrl and the list unchanged so a retry fetches the same
                // page.
                Log.e("error:", error.toString());
                sweetAlertDialog.dismiss();
                ToastUtil.showShortToast(FansListActivity.this, "\u83b7\u53d6\u7f51\u7edc\u6570\u636e\u5f02\u5e38");
                recycler_fans_more_list.loadMoreComplete();
                recycler_fans_more_list.refreshComplete();
                loadUtils.viewFinish();
            }
        });
    }
}
