/*
 * Manages the points library: a paged list of point items, 10 per request, with a bottom sheet on
 * each row for shelving, editing, previewing and deleting. initData fetches the page at
 * startIndex, advances the offset by 10 on success and appends the results, or replaces the list
 * when refreshData has set isRefresh. Shelve and delete go through operateItem, which patches the
 * local list from the POST response instead of reloading, and delete also moves the offset back by
 * one. Edits happen in PointCreateActivity and return through onActivityResult, which swaps the
 * edited item into its row. Two header links open the points history and settings screens.
 */
package com.eldelio.activity.toke.point;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.adapter.toke.PointsLibraryAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.toke.point.TokePoint;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsLibraryActivity extends BaseNewActivity implements View.OnClickListener {

    private NewRecyclerView recycler_point_library_list;
    private LoadUtils loadUtils;
    /**
     * Total item count from the last successful list response; load-more stops once the list holds
     * that many rows.
     */
    private int count;

    private List<TokePoint> tokePointList;
    private PointsLibraryAdapter pointsLibraryAdapter;
    /**
     * Set by refreshData so the next successful page replaces the list; reset to false once used.
     */
    private boolean isRefresh;
    /**
     * This initial value is overwritten with 0 in init before any URL is built.
     */
    private int startIndex = 10;
    private String pointsLibraryUrl;
    private Gson gson;
    private TextView tv_empty_view, tv_point_library_history, tv_point_library_setting;
    /**
     * Operation codes that operateItem compares to choose between the shelve and the delete
     * request.
     */
    private int OPERATE_POINT_TYPE = 11;
    private int OPERATE_POINT_SHELVE = 12;
    private int OPERATE_POINT_DELETE = 13;
    /**
     * Reassigned each time a bottom sheet opens, so it holds the status icon of the latest sheet.
     */
    private ImageView iv_point_library_status;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private int TOKE_EDIT_POINT = 1;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_points_library);
        setBarTitle(getString(R.string.action_points_library));
        setTokeBarColor();
    }

    @Override
    protected void initUrl() {
        // The URL is not recomputed at request time, so it must be rebuilt after every change to
        // startIndex.
        pointsLibraryUrl = XmManager.getInstance().getRequestUrl(166) + "?limit=10&offset=" + startIndex;
    }

    @Override
    protected void initView() {
        recycler_point_library_list = (NewRecyclerView) findViewById(R.id.recycler_point_library_list);
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_point_library_setting = (TextView) findViewById(R.id.tv_point_library_setting);
        tv_point_library_setting.setOnClickListener(this);
        tv_point_library_history = (TextView) findViewById(R.id.tv_point_library_history);
        tv_point_library_history.setOnClickListener(this);
        recycler_point_library_list.setEmptyView(tv_empty_view);
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh = false;
        startIndex = 0;
        initUrl();
        tokePointList = new ArrayList<>();
        pointsLibraryAdapter = new PointsLibraryAdapter(this, tokePointList);
        recycler_point_library_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_point_library_list.setAdapter(pointsLibraryAdapter);
        recycler_point_library_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Another page is fetched only while the server count exceeds the rows held;
                // otherwise the footer shows no more.
                if (count > tokePointList.size()) {
                    initData();
                } else {
                    recycler_point_library_list.setNoMore(true);
                }
            }
        });
        pointsLibraryAdapter.setOnItemClickListener(new PointsLibraryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position is reduced by one to get the list index that editItem uses.
                editItem(position - 1);
            }
        });
        // LoadUtils' own refresh callback also goes through refreshData, so both refresh paths
        // reset the offset in the same way.
        loadUtils = new LoadUtils(this, recycler_point_library_list, pointsLibraryAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, pointsLibraryUrl, null, 166, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // Example: after the first page the offset goes from 0 to 10, so the next
                    // load-more asks for offset=10.
                    startIndex = startIndex + 10;
                    initUrl();
                    count = response.optInt("count");
                    JSONArray results = response.optJSONArray("results");
                    List<TokePoint> historyList = gson.fromJson(results.toString(), new TypeToken<List<TokePoint>>() {
                    }.getType());
                    // A refresh clears the rows only once the new page has arrived, so a failed
                    // refresh leaves the old rows on screen.
                    if (isRefresh) {
                        tokePointList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < historyList.size(); i++) {
                        tokePointList.add(historyList.get(i));
                    }
                    pointsLibraryAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(PointsLibraryActivity.this, response.optString("detail"));
                }
                // All loading indicators are ended on success, on a server error and on a network
                // error alike.
                loadUtils.viewFinish();
                recycler_point_library_list.refreshComplete();
                recycler_point_library_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "PointLibraryActivity：" + error.toString());
                ToastUtil.showShortToast(PointsLibraryActivity.this, "网络异常：" + error.toString());
                loadUtils.viewFinish();
                recycler_point_library_list.refreshComplete();
                recycler_point_library_list.loadMoreComplete();
            }
        });
    }

    /**
     * 刷新页面
     */
    private void refreshData() {
        // Resetting setNoMore re-enables load-more, which an earlier fetch may have turned off
        // after all rows were loaded.
        isRefresh = true;
        startIndex = 0;
        initUrl();
        recycler_point_library_list.setNoMore(false);
        initData();
    }

    /**
     * edit item information
     *
     * @param clickPosition
     */
    private void editItem(final int clickPosition) {
        // The point is captured once for the sheet's title, status label and edit extras.
        final TokePoint tokePoint = tokePointList.get(clickPosition);
        final DialogUtil dialogUtil = new DialogUtil(this);
        View rootView = dialogUtil.showBottomDialog(R.layout.dialog_toke_bottom_operate);
        TextView tv_toke_point_shelve = (TextView) rootView.findViewById(R.id.tv_toke_point_shelve);
        iv_point_library_status = (ImageView) rootView.findViewById(R.id.iv_point_library_status);
        // The label and icon depend on isShelve, which is the same flag that operateItem inverts
        // when it sends the shelve request.
        if (tokePoint.isShelve()) {
            tv_toke_point_shelve.setText(getString(R.string.product_down));
            iv_point_library_status.setImageDrawable(ContextCompat.getDrawable(PointsLibraryActivity.this, R.mipmap.add_type_down));
        } else {
            tv_toke_point_shelve.setText(getString(R.string.product_up));
            iv_point_library_status.setImageDrawable(ContextCompat.getDrawable(PointsLibraryActivity.this, R.mipmap.add_type_up));
        }
        TextView tv_dialog_point_library_title = (TextView) rootView.findViewById(R.id.tv_dialog_point_library_title);
        tv_dialog_point_library_title.setText(tokePoint.getTitle());
        TextView tv_dialog_point_library_close = (TextView) rootView.findViewById(R.id.tv_dialog_point_library_close);
        tv_dialog_point_library_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the sheet; no request is made.
                dialogUtil.closeBottomDialog();
            }
        });
        RelativeLayout rl_point_library_status = (RelativeLayout) rootView.findViewById(R.id.rl_point_library_status);
        rl_point_library_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shelving runs at once, while delete first goes through a confirmation alert.
                operateItem(dialogUtil, OPERATE_POINT_SHELVE, clickPosition);
            }
        });
        RelativeLayout rl_point_library_edit = (RelativeLayout) rootView.findViewById(R.id.rl_point_library_edit);
        rl_point_library_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointsLibraryActivity.this, PointCreateActivity.class);
                intent.putExtra(getString(R.string.toke_point_edit_id), tokePoint.getId());
                intent.putExtra(getString(R.string.toke_point_is_edit), true);
                // The position travels with the intent and comes back in the result, telling
                // onActivityResult which row to replace.
                intent.putExtra(getString(R.string.toke_point_edit_position), clickPosition);
                startActivityForResult(intent, TOKE_EDIT_POINT);
                dialogUtil.closeBottomDialog();
            }
        });
        RelativeLayout rl_point_library_preview = (RelativeLayout) rootView.findViewById(R.id.rl_point_library_preview);
        rl_point_library_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the list again at tap time, so it reflects a shelve update
                // made after the sheet opened.
                TokePoint tokePoint = tokePointList.get(clickPosition);
                ShareTemp shareTemp = new ShareTemp();
                shareTemp.setImage(tokePoint.getImage_url());
                shareTemp.setTitle(tokePoint.getTitle());
                shareTemp.setUrl(tokePoint.getPreview_url());
                shareTemp.setContent(tokePoint.getContent());
                shareTemp.setLoadUrl(false);
                shareTemp.setLoadData(tokePoint.getPreview_html());
                Intent intent = new Intent(PointsLibraryActivity.this, WebShareActivity.class);
                intent.putExtra(getString(R.string.intent_share_model), shareTemp);
                intent.putExtra(getString(R.string.intent_web_preview), 702);
                intent.putExtra(getString(R.string.type_from), getString(R.string.action_point_preview));//预览
                startActivity(intent);
                dialogUtil.closeBottomDialog();
            }
        });
        RelativeLayout rl_point_library_delete = (RelativeLayout) rootView.findViewById(R.id.rl_point_library_delete);
        rl_point_library_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareDelete(dialogUtil, OPERATE_POINT_DELETE, clickPosition);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return must carry the edited model and its position; a missing position
        // falls back to 0.
        if (requestCode == TOKE_EDIT_POINT && resultCode == RESULT_OK) {
            TokePoint tokePoint = (TokePoint) data.getSerializableExtra(getString(R.string.toke_point_edit_model));
            int position = data.getIntExtra(getString(R.string.toke_point_edit_position), 0);
            // Removing and then adding at the same index replaces the row in place and keeps the
            // order of the others.
            tokePointList.remove(position);
            tokePointList.add(position, tokePoint);
            pointsLibraryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择删除
     *
     * @param dialogUtil
     * @param operateType
     * @param clickPosition
     */
    private void prepareDelete(final DialogUtil dialogUtil, final int operateType, final int clickPosition) {
        // operateItem runs only from the confirm button; cancel closes just the alert and leaves
        // the bottom sheet open.
        new SweetAlertDialog(PointsLibraryActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("删除提示框")
                .setContentText("确定要删除这个积分商品吗？")
                .setCancelText("下次再说")
                .setConfirmText("立即删除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        operateItem(dialogUtil, operateType, clickPosition);
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 操作（上架/下架/删除等）类型
     *
     * @param dialogUtil
     * @param operateType
     * @param clickPosition
     */
    private void operateItem(final DialogUtil dialogUtil, final int operateType, final int clickPosition) {
        String url = "";
        final TokePoint tokePoint = tokePointList.get(clickPosition);
        HashMap<String, String> params = new HashMap<>();
        // Shelve sends the opposite of the current state: a shelved point posts shelve=false and
        // an unshelved one posts shelve=true. Delete sends an empty parameter map.
        if (operateType == OPERATE_POINT_SHELVE) {
            url = XmManager.getInstance().getRequestUrl(167) + "/" + tokePoint.getId() + "?method=shelve";
            if (tokePoint.isShelve()) {
                params.put("shelve", "false");
            } else {
                params.put("shelve", "true");
            }
        } else if (operateType == OPERATE_POINT_DELETE) {
            url = XmManager.getInstance().getRequestUrl(167) + "/" + tokePoint.getId() + "?method=delete";
        }
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 167, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // For shelve, the server returns the updated point in detail, and it replaces
                    // the row at the same index.
                    if (operateType == OPERATE_POINT_SHELVE) {
                        JSONObject detail = response.optJSONObject("detail");
                        TokePoint tokePoint = gson.fromJson(detail.toString(), TokePoint.class);
                        tokePointList.remove(clickPosition);
                        tokePointList.add(clickPosition, tokePoint);
                    } else if (operateType == OPERATE_POINT_DELETE) {
                        // The row is removed by the point captured before the request, not by
                        // index.
                        tokePointList.remove(tokePoint);
                        // Moves the next-page offset back by one to match the shorter server list.
                        // Example: with 20 rows loaded startIndex is 20; after one delete it
                        // becomes 19, so the next page starts at offset=19 and the row that moved
                        // into place 19 is not skipped.
                        startIndex = startIndex - 1;
                        initUrl();
                    }
                    // The sheet closes only on success; a non-zero status shows the server's
                    // detail text and leaves the sheet open.
                    dialogUtil.closeBottomDialog();
                    pointsLibraryAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PointsLibraryActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and shown. The list is left unchanged and the sheet
                // stays open.
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(PointsLibraryActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * enter point history
     */
    private void enterPointHistory() {
        Intent intent = new Intent(PointsLibraryActivity.this, PointHistoryListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Routes the two header links: history opens the points history list and setting opens the
        // settings screen.
        switch (view.getId()) {
            case R.id.tv_point_library_history:
                enterPointHistory();
                break;
            case R.id.tv_point_library_setting:
                Intent intent = new Intent(PointsLibraryActivity.this, PointsSettingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
