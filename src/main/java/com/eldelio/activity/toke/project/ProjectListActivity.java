/*
 * Shows a paged list of projects and offers shelve, edit, preview and delete actions for each one.
 * initUrl rebuilds projectListUrl from startIndex with a page size of 10. initData fetches that
 * page, appends or replaces the items in tokeProjectList, advances the offset and stores the
 * server's total count, which onLoadMore uses to decide whether to fetch again. Tapping a row
 * opens a bottom dialog: edit returns the changed project through onActivityResult, and shelve and
 * delete go through operateItem, which POSTs to request 171 and patches the list in place.
 * tokeProjectList is the adapter's backing list, and every change to startIndex must be followed
 * by initUrl.
 */
package com.eldelio.activity.toke.project;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.eldelio.activity.toke.template.TemplateProjectActivity;
import com.eldelio.activity.toke.type.AddTypeActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.adapter.toke.ProjectListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.toke.type.TokeProject;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationTop;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目列表页
 */
public class ProjectListActivity extends BaseNewActivity implements View.OnClickListener {

    private ImageView iv_point_library_status;
    private NewRecyclerView recycler_toke_project_list;
    /**
     * The same list object is handed to the adapter, so every change to it must be followed by
     * notifyDataSetChanged to show on screen.
     */
    private List<TokeProject> tokeProjectList;
    private ProjectListAdapter projectListAdapter;

    /**
     * Passed to operateItem to choose the method query parameter and how the response is applied
     * to the list.
     */
    private int OPERATE_PROJECT_DELETE = 11;//删除标识
    private int OPERATE_PROJECT_SHELVE = 12;//上下架标识

    private String projectListUrl;

    private Gson gson;
    /**
     * When true, the next successful response replaces the list instead of appending to it; the
     * flag is cleared once the replacement is made.
     */
    private boolean isRefresh;

    private LoadUtils loadUtils;
    /**
     * Offset of the next page to request. It grows by 10 after each successful page, drops by one
     * after a delete and returns to 0 on refresh.
     */
    private int startIndex;
    /**
     * Total number of projects as reported by the server; onLoadMore compares it with the number
     * already loaded.
     */
    private int count;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private int PROJECT_EDIT = 0x000003;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_project_list);
        setBarTitle(getString(R.string.action_project_library));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        TextView tv_project_setting_type = (TextView) findViewById(R.id.tv_project_setting_type);
        tv_project_setting_type.setOnClickListener(this);
        recycler_toke_project_list = (NewRecyclerView) findViewById(R.id.recycler_toke_project_list);
        TextView tv_template_project_list = (TextView) findViewById(R.id.tv_template_project_list);
        tv_template_project_list.setOnClickListener(this);
    }

    @Override
    protected void initUrl() {
        String baseUrl = XmManager.getInstance().getRequestUrl(170);
        // The URL is a snapshot of startIndex, so a startIndex of 20 gives "?limit=10&offset=20";
        // after startIndex changes, the URL is stale until this runs again.
        projectListUrl = baseUrl + "?limit=" + 10 + "&offset=" + startIndex;
    }

    @Override
    protected void init() {
        // The offset is reset before the URL is built, so the first request asks for offset 0.
        startIndex = 0;
        initUrl();
        isRefresh = false;
        //实例化gson
        gson = new Gson();
        tokeProjectList = new ArrayList<>();
        projectListAdapter = new ProjectListAdapter(ProjectListActivity.this, tokeProjectList);
        recycler_toke_project_list.setLayoutManager(new LinearLayoutManager(ProjectListActivity.this));
        recycler_toke_project_list.setAdapter(projectListAdapter);
        SpaceDecorationTop decoration1 = new SpaceDecorationTop(DpPxUtil.Dp2Px(ProjectListActivity.this, 1f));
        recycler_toke_project_list.addItemDecoration(decoration1);
        recycler_toke_project_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 25 and 20 loaded, the next page is requested; with 25
                // loaded, setNoMore stops the load-more footer.
                if (count > tokeProjectList.size()) {
                    initData();
                } else {
                    recycler_toke_project_list.setNoMore(true);
                }
            }
        });
        //项目编辑
        projectListAdapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracts one from the reported position to get the tokeProjectList index, so
                // position 1 is the first project.
                editItem(position - 1);
            }
        });
        // The LoadUtils refresh callback uses the same refreshData path as pull-to-refresh;
        // initData calls viewFinish in each response and error path.
        loadUtils = new LoadUtils(this, recycler_toke_project_list, projectListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // The flag and offset are reset before initUrl, so the refresh asks for offset 0;
        // setNoMore(false) turns load-more back on after an earlier end of list.
        isRefresh = true;
        startIndex = 0;
        initUrl();
        recycler_toke_project_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, projectListUrl, null, 170, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (0 == response.optInt("status")) {
                    // The offset moves forward only on success and by a fixed 10, whatever number
                    // of results came back; after a failure, the same page is asked for again.
                    startIndex += 10;
                    initUrl();
                    count = response.optInt("count");
                    //结果集
                    JSONArray resultArray = response.optJSONArray("results");
                    // The TypeToken keeps the generic type, so Gson builds a List<TokeProject>
                    // rather than untyped maps.
                    List<TokeProject> tokeProjects = gson.fromJson(resultArray.toString(), new TypeToken<List<TokeProject>>() {
                    }.getType());

                    // The old items are cleared only when the new page arrives, so they stay
                    // visible while the refresh request is running.
                    if (isRefresh) {
                        tokeProjectList.clear();
                        isRefresh = false;
                    }

                    for (int i = 0; i < tokeProjects.size(); i++) {
                        tokeProjectList.add(tokeProjects.get(i));
                    }
                    projectListAdapter.notifyDataSetChanged();

                    // Both completion calls are made because this one handler serves both
                    // pull-to-refresh and load-more.
                    recycler_toke_project_list.refreshComplete();
                    recycler_toke_project_list.loadMoreComplete();
                } else {
                    ToastUtil.showShortToast(ProjectListActivity.this, response.optString("detail"));
                    recycler_toke_project_list.refreshComplete();
                    recycler_toke_project_list.loadMoreComplete();
                }
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "ProjectListActivity：" + error.toString());
                ToastUtil.showShortToast(ProjectListActivity.this, "网络异常：" + error.toString());
                loadUtils.viewFinish();
                recycler_toke_project_list.refreshComplete();
                recycler_toke_project_list.loadMoreComplete();
            }
        });
    }

    /**
     * 项目列表选择项
     */
    private void editItem(final int clickPosition) {
        final TokeProject tokeProject = tokeProjectList.get(clickPosition);
        final DialogUtil dialogUtil = new DialogUtil(ProjectListActivity.this);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_toke_bottom_operate);
        TextView tv_toke_point_shelve = (TextView) view.findViewById(R.id.tv_toke_point_shelve);
        iv_point_library_status = (ImageView) view.findViewById(R.id.iv_point_library_status);

        // A shelved project is offered the take-down action and icon; any other project is offered
        // the put-up action.
        if (tokeProject.isShelve()) {
            tv_toke_point_shelve.setText(getString(R.string.product_down));
            iv_point_library_status.setImageDrawable(ContextCompat.getDrawable(ProjectListActivity.this, R.mipmap.add_type_down));
        } else {
            tv_toke_point_shelve.setText(getString(R.string.product_up));
            iv_point_library_status.setImageDrawable(ContextCompat.getDrawable(ProjectListActivity.this, R.mipmap.add_type_up));
        }

        TextView tv_dialog_point_library_title = (TextView) view.findViewById(R.id.tv_dialog_point_library_title);
        tv_dialog_point_library_title.setText(tokeProject.getTitle());
        TextView tv_dialog_point_library_close = (TextView) view.findViewById(R.id.tv_dialog_point_library_close);
        tv_dialog_point_library_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });

        //上下架
        RelativeLayout rl_point_library_status = (RelativeLayout) view.findViewById(R.id.rl_point_library_status);
        rl_point_library_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateItem(dialogUtil, OPERATE_PROJECT_SHELVE, clickPosition);
            }
        });
        //编辑
        RelativeLayout rl_point_library_edit = (RelativeLayout) view.findViewById(R.id.rl_point_library_edit);
        rl_point_library_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑
                Intent intent = new Intent(ProjectListActivity.this, ProjectCreateActivity.class);
                // The list position travels with the intent so the edited project can be written
                // back to the same index in onActivityResult.
                intent.putExtra(getString(R.string.toke_project_is_edit), true);
                intent.putExtra(getString(R.string.toke_project_edit_id), tokeProject.getId());
                intent.putExtra(getString(R.string.toke_project_edit_position), clickPosition);
                startActivityForResult(intent, PROJECT_EDIT);
                dialogUtil.closeBottomDialog();
            }
        });
        //预览
        RelativeLayout rl_point_library_preview = (RelativeLayout) view.findViewById(R.id.rl_point_library_preview);
        rl_point_library_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拿到model，转换为分享模型
                TokeProject project = tokeProjectList.get(clickPosition);
                ShareTemp shareTemp = new ShareTemp();
                shareTemp.setImage(project.getImage_url());
                shareTemp.setTitle(project.getTitle());
                shareTemp.setUrl(project.getPreview_url());
                shareTemp.setContent(project.getDesc());
                shareTemp.setLoadUrl(false);
                shareTemp.setLoadData(project.getPreview_html());
                Intent intent = new Intent(ProjectListActivity.this, WebShareActivity.class);
                intent.putExtra(getString(R.string.intent_share_model), shareTemp);
                intent.putExtra(getString(R.string.type_from), getString(R.string.action_project_preview));
                intent.putExtra(getString(R.string.intent_web_preview), 702);
                startActivity(intent);
                dialogUtil.closeBottomDialog();
            }
        });
        //删除
        RelativeLayout rl_point_library_delete = (RelativeLayout) view.findViewById(R.id.rl_point_library_delete);
        rl_point_library_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete goes through a confirmation dialog first; shelve calls operateItem
                // straight away.
                prepareDelete(dialogUtil, OPERATE_PROJECT_DELETE, clickPosition);
            }
        });
    }

    /**
     * 删除确认弹窗
     */
    private void prepareDelete(final DialogUtil dialogUtil, final int operateType, final int clickPosition) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("删除提示框")
                .setContentText("确定要删除这个项目吗？")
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
                        // The bottom dialog is passed along so operateItem can close it, but only
                        // once the server reports success.
                        operateItem(dialogUtil, operateType, clickPosition);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROJECT_EDIT && resultCode == RESULT_OK) {
            //拿到编辑后的集合，填充视图
            TokeProject tokeProject = (TokeProject) data.getSerializableExtra(getString(R.string.toke_project_edit_model));
            // If the position extra is missing, it defaults to 0; removing and then adding at that
            // index replaces the entry in place.
            int clickPosition = data.getIntExtra(getString(R.string.toke_project_edit_position), 0);
            tokeProjectList.remove(clickPosition);
            tokeProjectList.add(clickPosition, tokeProject);
            projectListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹窗中上下架、删除操作
     */
    private void operateItem(final DialogUtil dialogUtil, final int operateType, final int clickPosition) {
        // An operateType that matches neither code leaves the URL empty.
        String projectOperateUrl = "";
        final TokeProject tokeProject = tokeProjectList.get(clickPosition);
        Map<String, String> params = new HashMap<>();
        if (operateType == OPERATE_PROJECT_SHELVE) {
            // For a project with id 5 this gives the base URL plus "/5?method=shelve", and the
            // shelve parameter is the opposite of the current state.
            projectOperateUrl = XmManager.getInstance().getRequestUrl(171) + "/" + tokeProject.getId() + "?method=shelve";
            if (tokeProject.isShelve()) {
                params.put("shelve", "false");
            } else {
                params.put("shelve", "true");
            }
        } else if (operateType == OPERATE_PROJECT_DELETE) {
            // Delete sends an empty parameter map; the id and method in the URL select the action.
            projectOperateUrl = XmManager.getInstance().getRequestUrl(171) + "/" + tokeProject.getId() + "?method=delete";
        }
        XmJsonObjectRequest.request(Request.Method.POST, projectOperateUrl, params, 171, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (0 == response.optInt("status")) {
                    //拿到当前集合中的数据，替换
                    if (operateType == OPERATE_PROJECT_SHELVE) {
                        JSONObject jsonObject = response.optJSONObject("detail");
                        // The entry is replaced with the server's copy from detail, so the list
                        // shows the new shelve state without a reload.
                        TokeProject tokeProject = gson.fromJson(jsonObject.toString(), TokeProject.class);
                        tokeProjectList.remove(clickPosition);
                        tokeProjectList.add(clickPosition, tokeProject);
                    } else if (operateType == OPERATE_PROJECT_DELETE) {
                        // The project is removed by object, not by index. startIndex is then
                        // lowered by one because the server list is one shorter: with 20 loaded
                        // and one deleted, the next page starts at 19, so no project is skipped.
                        tokeProjectList.remove(tokeProject);
                        startIndex--;
                        initUrl();
                    }
                    // On failure the bottom dialog stays open and only a toast is shown.
                    dialogUtil.closeBottomDialog();
                    projectListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ProjectListActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(ProjectListActivity.this, "网络异常：" + error.toString());
                Log.e("error:", error.toString());
            }
        });
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View view) {
        // Sends each of the two header text views to its own screen.
        switch (view.getId()) {
            case R.id.tv_project_setting_type://项目类型
                Intent intent = new Intent(ProjectListActivity.this, AddTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_template_project_list://模板
                Intent intent2 = new Intent(ProjectListActivity.this, TemplateProjectActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
