/*
 * Lists types from the server fifteen at a time and lets the user add, edit, view or delete them
 * through dialogs. A tap on a row opens a bottom sheet; its edit entry and the add button both
 * open the same middle dialog, whose Complete button posts to the server and, on success, changes
 * tokeTypeList in place and re-sorts it. A successful delete, and some adds, shift startIndex by
 * one so the next page request lines up with items the server has shifted. Refresh and load-more
 * share startIndex, isRefresh and count with the response handler, and init must run before
 * initData, since the handler uses the Gson, list and loadUtils it creates.
 */
package com.eldelio.activity.toke.type;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.eldelio.adapter.toke.TypeListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.type.TokeType;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类型列表
 */
public class AddTypeActivity extends BaseNewActivity implements View.OnClickListener {
    private NewRecyclerView recycler_add_type_list; // 定义类型集合的列表
    private String typeUrl; // 请求路径
    /**
     * Server offset for the next page: 0 on refresh, +15 per successful load, +1 after some adds
     * and -1 after each successful delete.
     */
    private int startIndex = 0; // 开始位置
    private boolean isRefresh; // 是否为下拉刷新操作
    private Button btn_add_new_type; // 定义添加类型按钮
    private List<TokeType> tokeTypeList; // 定义类型集合
    private Gson gson; // 定义Gson
    /**
     * Bound to the inputs of the most recently opened add or edit dialog; postAdd reads whatever
     * these hold, and each new dialog rebinds them.
     */
    private EditText et_dialog_add_type_name; // 定义添加类型名称输入框
    private EditText et_dialog_add_type_sort; // 定义类型排序输入框
    private TypeListAdapter typeListAdapter; // 定义类型适配器
    private int count; // 数据数量
    private RelativeLayout rl_add_type_delete; // 定义删除按钮
    private RelativeLayout rl_add_type_edit; // 定义编辑按钮
    private RelativeLayout rl_add_type_search; // 定义查看类型内容按钮
    private LoadUtils loadUtils; // 定义加载load

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_add_type);
        setBarTitle(getString(R.string.action_type_list));
        setTokeBarColor();

    }

    @Override
    protected void initView() {
        recycler_add_type_list = (NewRecyclerView) findViewById(R.id.recycler_add_type_list);
        btn_add_new_type = (Button) findViewById(R.id.btn_add_new_type);
        // The activity's own onClick handles this button by its id.
        btn_add_new_type.setOnClickListener(this);

    }

    @Override
    protected void init() {
        startIndex = 0;
        initUrl();
        gson = new Gson();
        isRefresh = false;
        tokeTypeList = new ArrayList<>();
        typeListAdapter = new TypeListAdapter(AddTypeActivity.this, tokeTypeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddTypeActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_add_type_list.setLayoutManager(linearLayoutManager);
        recycler_add_type_list.setAdapter(typeListAdapter);
        recycler_add_type_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Same rule as the other list: another page is requested only while the server's
                // count exceeds the types held.
                if (count > tokeTypeList.size()) {
                    initData();
                } else {
                    recycler_add_type_list.setNoMore(true);
                }
            }
        });

        typeListAdapter.setOnItemClickListener(new TypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position - 1 is the index into tokeTypeList used by every dialog that follows.
                typeOperate(position - 1);
            }
        });
        // The retry hook of LoadUtils reloads from the first page, like pull-to-refresh.
        loadUtils = new LoadUtils(this, recycler_add_type_list, typeListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        typeUrl = XmManager.getInstance().getRequestUrl(162) + "?limit=" + 15 + "&offset=" + startIndex;
    }

    private void refreshData() {
        isRefresh = true;
        startIndex = 0;
        initUrl();
        // Clearing the no-more flag lets load-more fire again after an earlier end of list.
        recycler_add_type_list.setNoMore(false);
        initData();
    }

    /**
     * 添加新类型
     */
    private void addNewType(final int clickPosition, final boolean isEdit) {
        // Each call creates its own DialogUtil, captured by the click handlers so that Cancel and
        // Complete close this dialog.
        final DialogUtil dialogUtil = new DialogUtil(this);
        final View view = dialogUtil.showMiddleDialog(R.layout.dialog_add_type_middle, DpPxUtil.Dp2Px(this, 30), DpPxUtil
                .Dp2Px(this, 15));
        TextView tv_dialog_add_type_close = (TextView) view.findViewById(R.id.tv_dialog_add_type_close); // 定义取消按钮
        tv_dialog_add_type_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeMiddleDialog();

            }

        });
        Button btn_add_new_type_complete = (Button) view.findViewById(R.id.btn_add_new_type_complete);
        btn_add_new_type_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickPosition is read further on only when isEdit is true.
                postAdd(clickPosition, isEdit, dialogUtil);
            }

        });

        // 初始化
        et_dialog_add_type_name = (EditText) view.findViewById(R.id.et_dialog_add_type_name);
        et_dialog_add_type_sort = (EditText) view.findViewById(R.id.et_dialog_add_type_sort);
        // Editing pre-fills the current name and priority and places the cursor after the name.
        if (isEdit) {
            TokeType tokeType = tokeTypeList.get(clickPosition);
            et_dialog_add_type_name.setText(tokeType.getName());
            et_dialog_add_type_name.setSelection(tokeType.getName().length());
            et_dialog_add_type_sort.setText(String.valueOf(tokeType.getPriority()));
        }
    }

    private void postAdd(final int clickPosition, final boolean isEdit, final DialogUtil dialogUtil) {
        String new_type_name = et_dialog_add_type_name.getText().toString().trim();
        String new_type_sort = et_dialog_add_type_sort.getText().toString().trim();
        // An empty name stops here with a toast and the dialog stays open; an empty priority is
        // sent as 0.
        if (TextUtils.isEmpty(new_type_name)) {
            Toast.makeText(AddTypeActivity.this, "类型名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(new_type_sort)) {
            new_type_sort = "0";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", new_type_name);
        map.put("priority", new_type_sort);
        String typeAddUrl = "";
        // Edit posts to the item's own path with method=update; add posts to the same base URL the
        // list is read from.
        if (isEdit) {
            typeAddUrl = XmManager.getInstance().getRequestUrl(163)
                    + "/" + tokeTypeList.get(clickPosition).getId() + "?method=update";
        } else {
            typeAddUrl = XmManager.getInstance().getRequestUrl(162);
        }
        XmJsonObjectRequest.request(Request.Method.POST, typeAddUrl, map, 162, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    // The dialog closes only on success; otherwise the server's detail message is
                    // shown and the input is kept.
                    dialogUtil.closeMiddleDialog();
                    if (isEdit) {
                        Toast.makeText(AddTypeActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                        JSONObject detail = response.optJSONObject("detail");
                        // The server's detail object is the saved type; it replaces the local copy
                        // at the same index.
                        TokeType tokeType = gson.fromJson(detail.toString(), TokeType.class);
                        tokeTypeList.remove(clickPosition);
                        tokeTypeList.add(clickPosition, tokeType);
                    } else {
                        Toast.makeText(AddTypeActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        JSONObject detail = response.optJSONObject("detail");
                        TokeType tokeType = gson.fromJson(detail.toString(), TokeType.class);
                        // Sorted in front of a loaded type, the new one moves the server's later
                        // pages down by one; sorted after them all, it moves nothing loaded.
                        if (!tokeTypeList.isEmpty() && tokeTypeList.get(tokeTypeList.size() - 1).getPriority() < tokeType.getPriority()) {
                            startIndex = startIndex + 1;
                            initUrl();
                        }
                        tokeTypeList.add(tokeType);
                    }
                    // Both branches re-sort with TokeType's natural ordering, so an added type may
                    // land anywhere in the list rather than at the end.
                    Collections.sort(tokeTypeList);
                    typeListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AddTypeActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the dialog stays open and nothing local changes.
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(AddTypeActivity.this, "网络异常：" + volleyError.toString());
            }
        });
    }

    /**
     * 对类型进行查看、编辑或者删除
     */
    private void typeOperate(final int clickPosition) {
        // Bottom sheet titled with the type's name, offering view, edit and delete for the item at
        // clickPosition.
        final DialogUtil dialogUtil = new DialogUtil(this);
        final View view = dialogUtil.showBottomDialog(R.layout.dialog_type_bottom);
        TextView tv_dialog_add_type_title = (TextView) view.findViewById(R.id.tv_dialog_add_type_title); // 定义标题
        tv_dialog_add_type_title.setText(tokeTypeList.get(clickPosition).getName());
        TextView tv_dialog_add_type_close = (TextView) view.findViewById(R.id.tv_dialog_add_type_close); // 定义取消按钮
        tv_dialog_add_type_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });
        rl_add_type_search = (RelativeLayout) view.findViewById(R.id.rl_add_type_search);
        rl_add_type_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddTypeActivity.this, TypeInnerListActivity.class);
                // The type id goes to the content screen, and the sheet closes after that screen
                // is started.
                intent.putExtra(getString(R.string.toke_type_id), tokeTypeList.get(clickPosition).getId());
                startActivity(intent);
                dialogUtil.closeBottomDialog();

            }
        });

        rl_add_type_delete = (RelativeLayout) view.findViewById(R.id.rl_add_type_delete);
        rl_add_type_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete asks for confirmation first; the sheet stays open until the delete
                // succeeds.
                typeDelete(dialogUtil, clickPosition);

            }
        });
        rl_add_type_edit = (RelativeLayout) view.findViewById(R.id.rl_add_type_edit);
        rl_add_type_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit dialog opens with the same clickPosition, and the sheet closes.
                addNewType(clickPosition, true);
                dialogUtil.closeBottomDialog();
            }

        });

    }

    /**
     * 删除类型
     */
    private void typeDelete(final DialogUtil dialogUtil, final int clickPosition) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddTypeActivity.this, SweetAlertDialog
                .WARNING_TYPE);
        // Cancel only dismisses the alert; confirm starts the delete request and dismisses at
        // once, without waiting for the reply.
        sweetAlertDialog.setTitleText("删除提示框")
                .setContentText("确定要删除这个类型吗，删除后，这个类型下面的项目将会找不到？")
                .setCancelText("下次再说")
                .setConfirmText("立即删除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deletePostItem(dialogUtil, clickPosition);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    private void deletePostItem(final DialogUtil dialogUtil, final int clickPosition) {
        // The item is captured before the request, so the success handler removes this object
        // rather than whatever sits at clickPosition when the reply arrives.
        final TokeType tokeType = tokeTypeList.get(clickPosition);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager
                .getInstance().getRequestUrl(163) + "/" + tokeTypeList.get(clickPosition)
                .getId() + "?method=delete", null, 163, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    Toast.makeText(AddTypeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    dialogUtil.closeBottomDialog();
                    tokeTypeList.remove(tokeType);
                    // Example: after one page startIndex is 15; a delete makes it 14, matching the
                    // server's later items moving back by one.
                    startIndex = startIndex - 1;
                    initUrl();
                    typeListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AddTypeActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(AddTypeActivity.this, "网络异常：" + volleyError.toString());
            }
        });
    }

    @Override
    protected void initData() {

        XmJsonObjectRequest.request(Request.Method.GET, typeUrl, null, 162, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    count = response.optInt("count");
                    // The offset advances and the URL is rebuilt before parsing, so the next
                    // load-more asks for the following 15.
                    startIndex = startIndex + 15;
                    initUrl();
                    JSONArray results = response.optJSONArray("results");
                    List<TokeType> list = gson.fromJson(results.toString(), new TypeToken<List<TokeType>>() {}
                            .getType());
                    // On refresh the old types are cleared only now, after a successful reply, so
                    // they stay visible while the request is pending.
                    if (isRefresh) {
                        tokeTypeList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        tokeTypeList.add(list.get(i));
                    }
                    typeListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AddTypeActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
                // The indicators stop here whatever the status.
                recycler_add_type_list.refreshComplete();
                recycler_add_type_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures change neither startIndex, isRefresh nor the list, so a retry asks for
                // the same offset.
                Log.e("error:", "AddTypeActivity：" + volleyError.toString());
                ToastUtil.showShortToast(AddTypeActivity.this, "网络异常：" + volleyError.toString());
                recycler_add_type_list.refreshComplete();
                recycler_add_type_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_new_type:
                // 0 is only a placeholder position: with isEdit false it is never read.
                addNewType(0, false);
                break;
        }
    }
}
