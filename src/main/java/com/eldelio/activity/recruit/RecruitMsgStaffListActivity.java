/*
 * Lists staff records fetched from the server in a pull-to-refresh RecyclerView, and lets the user
 * invite staff by sharing a link. initView wires the list, adapter and refresh listener. initData
 * sends a GET request under code 1916, and Gson parses the response's "detail" array into
 * MsgStaffModel objects. These objects replace the contents of msgStaffModelList, which the
 * adapter reads directly. Pull-to-refresh reaches initData through refreshData. The add button
 * opens a bottom dialog whose friend row calls shareNow, which builds the link from the current
 * user's id.
 */
package com.eldelio.activity.recruit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.recruit.MsgStaffListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.recruit.MsgStaffModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ShareWeChat;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration4;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 员工信息
 */
public class RecruitMsgStaffListActivity extends BaseNewActivity implements View.OnClickListener {
    private NewRecyclerView recycler_tool_list;
    private MsgStaffListAdapter msgStaffListAdapter;
    /**
     * The activity owns this list and gives the adapter the same instance, so every change here
     * must be followed by notifyDataSetChanged to reach the screen.
     */
    private List<MsgStaffModel> msgStaffModelList;
    private Gson gson;//Gson解析
    private boolean isRefresh;//是否刷新
    private DialogUtil dialogUtil;
    private SweetAlertDialog dialogLoading;
    private LinearLayout recruit_msg_staff_add;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_recruit_msg_stafflist);
        setBarTitle("员工信息");
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        gson = new Gson();
        isRefresh = true;

        recruit_msg_staff_add = findViewById(R.id.recruit_msg_staff_add);
        recruit_msg_staff_add.setOnClickListener(this);

        msgStaffModelList = new ArrayList<>();

        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);
        // Converts 10 dp to pixels for the spacing decoration, so the gap scales with screen
        // density.
        SpaceItemDecoration4 decoration = new SpaceItemDecoration4(DpPxUtil.dp2px(10, RecruitMsgStaffListActivity.this));
        recycler_tool_list.addItemDecoration(decoration);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(RecruitMsgStaffListActivity.this));
        // The adapter keeps this list object, so later code changes its contents and never
        // reassigns the field.
        msgStaffListAdapter = new MsgStaffListAdapter(msgStaffModelList, RecruitMsgStaffListActivity.this);
        recycler_tool_list.setAdapter(msgStaffListAdapter);

//        关闭加载更多
        recycler_tool_list.setLoadingMoreEnabled(false);
//        指定可以刷新
        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refreshComplete runs right after the request is queued, before any response
                // arrives; the success path calls it again once data lands.
                refreshData();
                recycler_tool_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The loading dialog is shown during initView. It is dismissed when the request completes,
        // whether it succeeds or fails.
        setLoading();
    }

    @Override
    protected void initData() {
        // The URL is looked up by code 1916 and the same code is passed along with it. The body is
        // null because this is a GET.
        XmJsonObjectRequest.request(
                Request.Method.GET,
                XmManager.getInstance().getRequestUrl(1916),
                null,
                1916,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws if "status" is missing or not numeric, which sends
                            // control to the catch block below.
                            int status = response.getInt("status");
                            // Only status 0 touches the list; other statuses leave it as it was.
                            // Every outcome closes the loading dialog.
                            if (status == 0) {
//                    获取数据成功
                                msgStaffModelList.clear();
                                // The old rows are cleared and the adapter is notified before new
                                // items are added, so the view never points at removed positions.
                                msgStaffListAdapter.notifyDataSetChanged();
                                String activeMsg = response.getString("detail");
                                // The anonymous TypeToken keeps the generic List<MsgStaffModel>
                                // type for Gson. A "detail" value that is not a JSON array makes
                                // Gson throw, which lands in the catch block.
                                List<MsgStaffModel> msgStaffModels = gson.fromJson(activeMsg, new TypeToken<List<MsgStaffModel>>() {
                                }.getType());
                                // Items are copied into the existing list rather than replacing
                                // it, which keeps the adapter's reference valid. With 3 old rows
                                // and 5 returned, the list ends with exactly 5.
                                for (int i = 0; i < msgStaffModels.size(); i++) {
                                    msgStaffModelList.add(msgStaffModels.get(i));
                                }
                                msgStaffListAdapter.notifyDataSetChanged();
                                recycler_tool_list.refreshComplete();
                                dialogLoading.dismiss();
                            } else {
                                dialogLoading.dismiss();
                                // The toast shows the raw status code; status 2, for example,
                                // shows "数据加载失败：2".
                                ToastUtil.showShortToast(RecruitMsgStaffListActivity.this, "数据加载失败：" + status);
                            }
                        } catch (Exception e) {
                            // Catches missing keys and parse failures on a response that did
                            // arrive, so a malformed reply ends with a toast and no crash.
                            dialogLoading.dismiss();
                            Log.e("error:", "RecruitMsgStaffListActivity：" + e.toString());
                            ToastUtil.showShortToast(RecruitMsgStaffListActivity.this, "数据解析异常");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs when the request itself fails; the list keeps its previous
                        // contents.
                        dialogLoading.dismiss();
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(RecruitMsgStaffListActivity.this, "网络异常：" + error.toString());
                    }
                }
        );
    }

    /**
     * Sets the refresh flag and re-runs the same request; only pull-to-refresh calls it in this
     * class.
     */
    public void refreshData() {
        isRefresh = true;
        initData();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add layout is the only view registered with this listener.
            case R.id.recruit_msg_staff_add:
                showBottomDialog();
                break;
        }
    }

    /**
     * 分享的底部对话框
     */
    private void showBottomDialog() {
        // A new DialogUtil is made each time the add button is tapped, and the close actions act
        // on that latest instance.
        dialogUtil = new DialogUtil(RecruitMsgStaffListActivity.this);
        View dialogView = dialogUtil.showBottomDialog(R.layout.dialog_recruit_staff);
        TextView tv_event_share_close = dialogView.findViewById(R.id.tv_event_share_close);
        RelativeLayout rl_event_share_friend = dialogView.findViewById(R.id.rl_event_share_friend);

        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });

        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
                // The share row always shares with toFriend set to true.
                shareNow(true);
            }
        });
    }

    private void shareNow(boolean toFriend) {
        // A new ShareWeChat is created for every share and is bound to this activity.
        ShareWeChat share = new ShareWeChat(RecruitMsgStaffListActivity.this, "");
        // The link ends with the logged-in user's id from MyApplication, so each user shares their
        // own application page. The title, description, icon and toFriend flag go to shareWeb as
        // well.
        share.shareWeb("https://www.staffhire.example/recruit/html/apply/" + MyApplication.getInstance().getUser_2().getId(),
                "邀请您加入学妹招聘系统",
                "学妹招聘系统，美容院自己的互联网招聘系统",
                "http://img.staffhire.example/app_logo.png",
                toFriend);
    }

    private void setLoading() {
        // Creates a progress-style alert with a cancel button and shows it at once; both response
        // paths dismiss it.
        dialogLoading = new SweetAlertDialog(RecruitMsgStaffListActivity.this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......").showCancelButton(true).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialogLoading.show();
    }
}
