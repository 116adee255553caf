/*
 * Shows the projects of one category in a paged, pull-to-refresh list and lets the user preview,
 * edit, shelve or unshelve, and delete each one from a bottom sheet. Paging state lives in
 * startIndex and count. initUrl rebuilds typeInnerUrl from them, initData fetches a page of ten
 * and appends it to tokeProjectList, and refreshData resets the offset so the next successful page
 * replaces the list. Shelve and delete go through projectOperate, which posts to the server and
 * patches tokeProjectList in place on success. Edits come back through onActivityResult and
 * replace the row they came from.
 */
package com.eldelio.activity.toke.type;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.eldelio.activity.toke.project.ProjectCreateActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.adapter.toke.TypeListInnerAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.toke.type.TokeProject;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationTop;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类别内部列表
 */
public class TypeInnerListActivity extends BaseNewActivity {

    private NewRecyclerView recycler_type_inner_list;
    private String typeInnerUrl;
    /**
     * Category id taken from the launching Intent and embedded in every list URL.
     */
    private String toke_type_id;
    /**
     * Offset of the next page to fetch. It is advanced by 10 after each successful load, reset to
     * 0 by refreshData and lowered by one after each successful delete.
     */
    private int startIndex;
    private Gson gson;
    /**
     * Set by refreshData so that the next successful page clears tokeProjectList before appending.
     * It stays set if that load fails, so a later successful load still clears the list.
     */
    private boolean isRefresh;
    /**
     * Total number of projects reported by the last successful response; onLoadMore compares it
     * with the loaded size to decide whether another page exists.
     */
    private int count;
    /**
     * The adapter holds this same list, so changes made here appear after notifyDataSetChanged.
     */
    private List<TokeProject> tokeProjectList;
    private TypeListInnerAdapter typeListInnerAdapter;
    private DisplayMetrics dm;
    private RelativeLayout rl_add_type_search;
    private RelativeLayout rl_add_type_delete;
    private RelativeLayout rl_add_type_edit;
    /**
     * Operation codes passed to projectOperate; they pick both the request URL and how a
     * successful response is applied.
     */
    private int OPERATE_PROJECT_SHELVE = 10;
    private int OPERATE_PROJECT_DELETE = 11;
    private TextView tv_toke_type_project_shelve;
    private ImageView iv_toke_type_project_shelve;
    /**
     * Request code for ProjectCreateActivity; onActivityResult acts only on results carrying this
     * code with RESULT_OK.
     */
    private int PROJECT_EDIT = 3;
    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_type_inner_list);
        setBarTitle(getString(R.string.action_project_list));
        setTokeBarColor();
    }

    @Override
    protected void initUrl() {
        // The limit of 10 must match the step of 10 in initData. For example, with startIndex 20
        // the URL ends in "?limit=10&offset=20".
        typeInnerUrl = XmManager.getInstance().getRequestUrl(164) + "/" + toke_type_id + "?limit=10&offset=" + startIndex;
    }

    @Override
    protected void initView() {
        recycler_type_inner_list = (NewRecyclerView) findViewById(R.id.recycler_type_inner_list);
    }

    @Override
    protected void init() {
        // Read before the first initUrl call because the URL embeds this id.
        toke_type_id = getIntent().getStringExtra(getString(R.string.toke_type_id));
        startIndex = 0;
        initUrl();
        isRefresh = false;
        gson = new Gson();
        tokeProjectList = new ArrayList<>();
        typeListInnerAdapter = new TypeListInnerAdapter(this, tokeProjectList);
        LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(this);
        mlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_type_inner_list.setLayoutManager(mlinearLayoutManager);
        recycler_type_inner_list.setAdapter(typeListInnerAdapter);
        SpaceDecorationTop spaceDecorationTop = new SpaceDecorationTop(DpPxUtil.dp2px(1, this));
        recycler_type_inner_list.addItemDecoration(spaceDecorationTop);
        recycler_type_inner_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // With count 25 and 20 rows loaded, another page is fetched; with count 20 and 20
                // rows loaded, the list is marked as having no more data.
                if (count > tokeProjectList.size()) {
                    initData();
                } else {
                    recycler_type_inner_list.setNoMore(true);
                }
            }
        });
        typeListInnerAdapter.setOnItemClickListener(new TypeListInnerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is shifted down by one before it indexes tokeProjectList, so
                // position 1 opens the first project.
                typeInnerOperate(position - 1);
            }
        });
        // The refresh offered by LoadUtils also goes through refreshData, so both refresh paths
        // reset the paging state the same way.
        loadUtils = new LoadUtils(this, recycler_type_inner_list, typeListInnerAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Order matters: startIndex must be 0 before initUrl rebuilds the URL, and
        // setNoMore(false) re-enables loading more after a list that had reached its end.
        isRefresh = true;
        startIndex = 0;
        initUrl();
        recycler_type_inner_list.setNoMore(false);
        initData();
    }

    /**
     * 操作类别 内部 弹出框
     */
    private void typeInnerOperate(final int bottomPosition) {
        // This captured project only supplies the title and the shelve label; the preview and edit
        // listeners read tokeProjectList again when clicked.
        final TokeProject tokeProject = tokeProjectList.get(bottomPosition);
        dm = getResources().getDisplayMetrics();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_inner_bottom, null);
        //定义一个底部弹出的dialog
        final Dialog bottomDialog = new Dialog(this, R.style.dialog_style);
        bottomDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        //点击弹出的时候设置弹出框的样式，动画样式等
        Window window = bottomDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        //动画效果
        //距离页面底部边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Offsets the sheet by the full screen height in pixels, together with the full-width
        // layout, so it opens along the bottom of the screen.
        lp.y = dm.heightPixels;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomDialog.onWindowAttributesChanged(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();

        TextView tv_dialog_add_type_title = (TextView) view.findViewById(R.id.tv_dialog_add_type_title);
        tv_dialog_add_type_title.setText(tokeProject.getTitle());
        view.findViewById(R.id.tv_dialog_add_type_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        rl_add_type_search = (RelativeLayout) view.findViewById(R.id.rl_add_type_search);
        rl_add_type_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TokeProject tokeProject = tokeProjectList.get(bottomPosition);
                // The preview is handed over as HTML data with loadUrl set to false, and the
                // preview URL, image, title and description are passed alongside it.
                ShareTemp shareTemp = new ShareTemp();
                shareTemp.setImage(tokeProject.getImage_url());
                shareTemp.setTitle(tokeProject.getTitle());
                shareTemp.setUrl(tokeProject.getPreview_url());
                shareTemp.setContent(tokeProject.getDesc());
                shareTemp.setLoadUrl(false);
                shareTemp.setLoadData(tokeProject.getPreview_html());
                Intent intent = new Intent(TypeInnerListActivity.this, WebShareActivity.class);
                intent.putExtra(getString(R.string.intent_share_model), shareTemp);
                intent.putExtra(getString(R.string.type_from), getString(R.string.action_project_preview));
                intent.putExtra(getString(R.string.intent_web_preview), 702);
                startActivity(intent);
                bottomDialog.dismiss();
            }
        });
        rl_add_type_delete = (RelativeLayout) view.findViewById(R.id.rl_add_type_delete);
        rl_add_type_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete first asks for confirmation through typeDelete, whereas the shelve action
                // below calls projectOperate directly.
                typeDelete(bottomDialog, bottomPosition, OPERATE_PROJECT_DELETE);
            }
        });
        rl_add_type_edit = (RelativeLayout) view.findViewById(R.id.rl_add_type_edit);
        rl_add_type_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TokeProject tokeProject = tokeProjectList.get(bottomPosition);
                Intent intent = new Intent(TypeInnerListActivity.this, ProjectCreateActivity.class);
                intent.putExtra(getString(R.string.toke_project_is_edit), true);
                intent.putExtra(getString(R.string.toke_project_edit_id), tokeProject.getId());
                // The position travels to the editor and back in the result, so onActivityResult
                // knows which row to replace.
                intent.putExtra(getString(R.string.toke_project_edit_position), bottomPosition);
                startActivityForResult(intent, PROJECT_EDIT);
                bottomDialog.dismiss();
            }
        });
        RelativeLayout rl_add_type_status = (RelativeLayout) view.findViewById(R.id.rl_add_type_status);
        rl_add_type_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectOperate(bottomDialog, bottomPosition, OPERATE_PROJECT_SHELVE);
            }
        });
        tv_toke_type_project_shelve = (TextView) view.findViewById(R.id.tv_toke_type_project_shelve);
        iv_toke_type_project_shelve = (ImageView) view.findViewById(R.id.iv_toke_type_project_shelve);
        // The label and icon offer the opposite of the current state: a shelved project shows the
        // "down" option and an unshelved one shows the "up" option.
        if (tokeProject.isShelve()) {
            tv_toke_type_project_shelve.setText(getString(R.string.product_down));
            iv_toke_type_project_shelve.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.add_type_down));
        } else {
            tv_toke_type_project_shelve.setText(getString(R.string.product_up));
            iv_toke_type_project_shelve.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.add_type_up));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROJECT_EDIT && resultCode == RESULT_OK) {
            // The result carries the edited model and its row position; the position defaults to 0
            // if the extra is absent.
            TokeProject tokeProject = (TokeProject) data.getSerializableExtra(getString(R.string.toke_project_edit_model));
            int position = data.getIntExtra(getString(R.string.toke_project_edit_position), 0);
            // Removing and then inserting at the same index replaces the row while keeping the
            // order of the others.
            tokeProjectList.remove(position);
            tokeProjectList.add(position, tokeProject);
            typeListInnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 项目的 上下架 与删除操作
     */
    private void projectOperate(final Dialog bottomDialog, final int bottomPosition, final int operateType) {
        String url = "";
        HashMap<String, String> hashMap = new HashMap<>();
        final TokeProject tokeProject = tokeProjectList.get(bottomPosition);
        // The request body asks for the opposite of the current state, so a shelved project sends
        // "false" and an unshelved one sends "true".
        if (OPERATE_PROJECT_SHELVE == operateType) {
            url = XmManager.getInstance().getRequestUrl(165) + "/" + tokeProject.getId() + "?method=shelve";
            if (tokeProject.isShelve()) {
                hashMap.put("shelve", "false");
            } else {
                hashMap.put("shelve", "true");
            }
        } else if (OPERATE_PROJECT_DELETE == operateType) {
            // Delete sends an empty body; the URL alone names the project and the operation.
            url = XmManager.getInstance().getRequestUrl(165) + "/" + tokeProject.getId() + "?method=delete";
        }
        XmJsonObjectRequest.request(Request.Method.POST, url, hashMap, 165, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    bottomDialog.dismiss();
                    if (OPERATE_PROJECT_SHELVE == operateType) {
                        JSONObject jsonObject = response.optJSONObject("detail");
                        // The row is replaced with the project returned in "detail", so the list
                        // shows the server's new shelve state.
                        TokeProject tokeProjectNew = gson.fromJson(jsonObject.toString(), TokeProject.class);
                        tokeProjectList.remove(bottomPosition);
                        tokeProjectList.add(bottomPosition, tokeProjectNew);
                    } else if (OPERATE_PROJECT_DELETE == operateType) {
                        // The project is removed by object, not by index, so the project captured
                        // when the action started is the one removed.
                        tokeProjectList.remove(tokeProject);
                        // One row fewer means the next page must start one earlier. After two
                        // pages startIndex is 20; deleting one row makes it 19, so the project
                        // that moves up into position 19 is not skipped.
                        startIndex = startIndex - 1;
                        initUrl();
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(TypeInnerListActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText("删除提示框")
                                .setContentText("删除成功")
                                .show();
                    }
                    typeListInnerAdapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status the server's "detail" text is shown and the bottom
                    // sheet stays open.
                    Toast.makeText(TypeInnerListActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                // On a network error the bottom sheet stays open and the list is left unchanged.
                ToastUtil.showShortToast(TypeInnerListActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * 删除类别 提示框
     */
    private void typeDelete(final Dialog bottomDialog, final int bottomPosition, final int operateType) {
        //弹出删除提示框
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("删除提示框")
                .setContentText("确定要删除这个项目吗？")
                .setCancelText("下次再说")
                .setConfirmText("立即删除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Cancelling only closes the warning; the bottom sheet and the list stay
                        // as they were.
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // projectOperate runs only after the user confirms, and it receives the
                        // same sheet and position as the original click.
                        projectOperate(bottomDialog, bottomPosition, operateType);
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, typeInnerUrl, null, 164, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // The server's total is stored on every successful page and checked by
                    // onLoadMore before it fetches more.
                    count = response.optInt("count");
                    // The offset grows by 10 even when fewer rows arrive; count then stops further
                    // loading once all rows are present.
                    startIndex = startIndex + 10;
                    initUrl();
                    JSONArray jsonArray = response.optJSONArray("results");
                    List<TokeProject> tokeProjects = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokeProject>>() {
                    }.getType());
                    // The list is cleared only after a successful response, so during a refresh
                    // the old rows stay visible until the new page arrives.
                    if (isRefresh) {
                        tokeProjectList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < tokeProjects.size(); i++) {
                        tokeProjectList.add(tokeProjects.get(i));
                    }
                    typeListInnerAdapter.notifyDataSetChanged();
                    // Both completion calls are made so the refresh or load-more indicator stops,
                    // whichever one started this request.
                    recycler_type_inner_list.refreshComplete();
                    recycler_type_inner_list.loadMoreComplete();
                } else {
                    // A non-zero status leaves the list and offset unchanged and shows the
                    // server's "detail" text.
                    ToastUtil.showShortToast(TypeInnerListActivity.this, response.optString("detail"));
                    recycler_type_inner_list.refreshComplete();
                    recycler_type_inner_list.loadMoreComplete();
                }
                // viewFinish runs on both the success and the failure branch, and also in the
                // error listener below.
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "TypeInnerListActivity：" + error.toString());
                ToastUtil.showShortToast(TypeInnerListActivity.this, "网络异常：" + error.toString());
                // The indicators are stopped here too; otherwise a failed request would leave the
                // spinner running.
                recycler_type_inner_list.refreshComplete();
                recycler_type_inner_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });
    }

}
