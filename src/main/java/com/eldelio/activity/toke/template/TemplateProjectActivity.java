/*
 * Shows a paged two-column list of project templates and lets the user add the tapped template
 * under a chosen project type. initData fetches one page of ten from templateProjectUrl and
 * appends it to tokeProjectList, and initUrl rebuilds that URL from startIndex after each
 * successful page. refreshData resets the offset and sets isRefresh, so the next successful
 * response replaces the list instead of extending it. Tapping a template runs hasType, which
 * reloads tokeTypeList. If there are types, addType opens a bottom-sheet picker, and
 * postAddTemplate posts the chosen template and type ids. If there are none, the user is offered
 * AddTypeActivity instead.
 */
package com.eldelio.activity.toke.template;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.activity.toke.type.AddTypeActivity;
import com.eldelio.adapter.toke.SelectTemplateTypeAdapter;
import com.eldelio.adapter.toke.TemplateProjectAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.type.TokeProject;
import com.eldelio.model.toke.type.TokeType;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationTop;
import com.eldelio.utils.recycler.SpaceItemDecorationDouble;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目模板list界面
 */

public class TemplateProjectActivity extends BaseNewActivity {

    private NewRecyclerView recycler_template_project_list;
    private TemplateProjectAdapter templateProjectAdapter;
    private List<TokeProject> tokeProjectList;
    private Gson gson;
    private String templateProjectUrl;
    /**
     * Offset of the next page to request; it rises by 10 after each successful page, and initUrl
     * must be called again after any change so the URL follows it.
     */
    private int startIndex;
    /**
     * Set by refreshData and cleared only when a successful response has emptied the list, so a
     * failed refresh leaves it set and the next successful page still replaces the list.
     */
    private boolean isRefresh;
    /**
     * Total number of templates reported by the last successful page response; onLoadMore compares
     * it with the loaded list size to decide whether more pages exist.
     */
    private int count;
    /**
     * The type picker adapter is built on this same list instance, and hasType refills it in
     * place, so the open picker always shows the contents of the latest fetch.
     */
    private List<TokeType> tokeTypeList;
    private int countType;
    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_template_project);
        setBarTitle(getString(R.string.action_project_template_list));
        setTokeBarColor();
    }

    @Override
    protected void initUrl() {
        // The offset is baked into the string at call time, so changing startIndex alone does not
        // change the next request.
        templateProjectUrl = XmManager.getInstance().getRequestUrl(169) + "?limit=10&offset=" + startIndex;
    }

    @Override
    protected void init() {
        // initData reads gson and the URL set here and the lists created in initView, so both
        // setup methods must run before the first request.
        startIndex = 0;
        initUrl();
        gson = new Gson();
        isRefresh = false;
    }

    @Override
    protected void initView() {
        recycler_template_project_list = findViewById(R.id.recycler_template_project_list);

        tokeProjectList = new ArrayList<>();
        tokeTypeList = new ArrayList<>();
        templateProjectAdapter = new TemplateProjectAdapter(this, tokeProjectList);
        // Two columns, with SpaceItemDecorationDouble adding a 1dp gap between items.
        recycler_template_project_list.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_template_project_list.setAdapter(templateProjectAdapter);
        SpaceItemDecorationDouble itemDecorationDouble = new SpaceItemDecorationDouble(DpPxUtil.dp2px(1, this));
        recycler_template_project_list.addItemDecoration(itemDecorationDouble);
        recycler_template_project_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, if count is 25, pages at offsets 0, 10 and 20 load 10, 20 and then
                // 25 items; once 25 are loaded the condition fails and the footer shows no more.
                if (count > tokeProjectList.size()) {
                    initData();
                } else {
                    recycler_template_project_list.setNoMore(true);
                }
            }
        });
        templateProjectAdapter.setOnItemClickListener(new TemplateProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The reported position is turned into a tokeProjectList index by subtracting one
                // before the type lookup.
                hasType(position - 1);
            }
        });

        // Also routes LoadUtils' own refresh action through refreshData, so it resets paging the
        // same way pull-to-refresh does.
        loadUtils = new LoadUtils(this, recycler_template_project_list, templateProjectAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * Order matters: the offset is reset before initUrl rebuilds the URL, and the no-more state is
     * cleared so paging can resume after a list that had reached its end.
     */
    private void refreshData() {
        isRefresh = true;
        startIndex = 0;
        initUrl();
        recycler_template_project_list.setNoMore(false);
        initData();
    }

    /**
     * 选择添加模板的类型
     *
     * @param templatePosition tokeProjectList项目模板list下标
     */
    private void addType(final int templatePosition) {
        // The picker lists whatever tokeTypeList holds, which hasType has just refilled, and each
        // tap posts immediately without closing the sheet first.
        final DialogUtil dialogUtil = new DialogUtil(this);
        View inflate = dialogUtil.showBottomDialog(R.layout.dialog_project_template_add, 0, 0);
        TextView tv_dialog_project_template_title = inflate.findViewById(R.id.tv_dialog_project_template_title);
        tv_dialog_project_template_title.setText("请选择添加模版类型");
        TextView tv_dialog_project_template_close = inflate.findViewById(R.id.tv_dialog_project_template_close);
        tv_dialog_project_template_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });

        RecyclerView recycler_project_template_add = inflate.findViewById(R.id.recycler_project_template_add);
        SelectTemplateTypeAdapter selectTemplateTypeAdapter = new SelectTemplateTypeAdapter(this, tokeTypeList);
        recycler_project_template_add.setLayoutManager(new LinearLayoutManager(this));
        recycler_project_template_add.setAdapter(selectTemplateTypeAdapter);
        recycler_project_template_add.addItemDecoration(new SpaceDecorationTop(DpPxUtil.dp2px(1, this)));

        selectTemplateTypeAdapter.setOnItemClickListener(new SelectTemplateTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int typePosition) {
                // templatePosition is the project index captured when the template was tapped;
                // typePosition indexes tokeTypeList.
                postAddTemplate(dialogUtil, templatePosition, typePosition);
            }
        });
    }

    /**
     * On success the bottom sheet closes only after the user confirms the success alert. On a
     * non-zero status or a network error it stays open, so another type can be chosen.
     */
    private void postAddTemplate(final DialogUtil dialogUtil, int projectPosition, int typePosition) {
        HashMap<String, String> param = new HashMap<>();
        // Both ids are read from the two lists at post time, so the positions must still be valid
        // indexes into their current contents.
        param.put("p_id", tokeProjectList.get(projectPosition).getId());
        param.put("pt_id", tokeTypeList.get(typePosition).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(178), param, 169, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    new SweetAlertDialog(TemplateProjectActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("提示框")
                            .setContentText("添加成功！")
                            .setConfirmText("好的")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    dialogUtil.closeBottomDialog();
                                }
                            }).show();
                } else {
                    ToastUtil.showShortToast(TemplateProjectActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "TemplateProjectActivity：" + error.toString());
                ToastUtil.showShortToast(TemplateProjectActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * 判断项目模板是否有对应的类型
     *
     * @param clickPosition 点击模板item的下标
     */
    private void hasType(final int clickPosition) {
        // The type list is fetched again on every template tap rather than cached, so the picker
        // reflects types added since the last tap, for example in AddTypeActivity.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(162), null, 162, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    countType = response.optInt("count");
                    // The decision uses the reported count, not the size of the results array.
                    if (countType > 0) {
                        JSONArray results = response.optJSONArray("results");
                        List<TokeType> typeList = gson.fromJson(results.toString(), new TypeToken<List<TokeType>>() {
                        }.getType());
                        // The list's contents are replaced rather than the field being reassigned,
                        // which keeps the picker adapter bound to the same list.
                        tokeTypeList.clear();
                        for (int i = 0; i < typeList.size(); i++) {
                            tokeTypeList.add(typeList.get(i));
                        }
                        addType(clickPosition);
                    } else {
                        // With no types the picker is never shown; the confirm button opens
                        // AddTypeActivity and the cancel button only dismisses the alert.
                        new SweetAlertDialog(TemplateProjectActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("提示框")
                                .setContentText("当前无项目类型，添加项目类型后才能添加项目模版，是否立即添加？")
                                .setCancelText("下次再说")
                                .setConfirmText("立即添加")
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
                                        sweetAlertDialog.dismiss();
                                        Intent intent = new Intent(TemplateProjectActivity.this, AddTypeActivity.class);
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                } else {
                    ToastUtil.showShortToast(TemplateProjectActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(TemplateProjectActivity.this, "网络异常：" + error.toString());
                Log.e("error:", "TemplateProjectActivity：" + error.toString());
            }
        });
    }

    @Override
    protected void initData() {
        // Requests the page at the offset currently baked into templateProjectUrl. Both the first
        // load and load-more append, and only a response following refreshData clears the list
        // first.
        XmJsonObjectRequest.request(Request.Method.GET, templateProjectUrl, null, 169, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // The offset advances only on a successful status, so an error or a non-zero
                    // status leaves it unchanged and the same page is requested again.
                    startIndex = startIndex + 10;
                    initUrl();
                    count = response.optInt("count");
                    JSONArray results = response.optJSONArray("results");
                    List<TokeProject> projectList = gson.fromJson(results.toString(), new TypeToken<List<TokeProject>>() {
                    }.getType());
                    // The old items stay visible until the refreshed page arrives, and are cleared
                    // only then.
                    if (isRefresh) {
                        tokeProjectList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < projectList.size(); i++) {
                        tokeProjectList.add(projectList.get(i));
                    }
                    templateProjectAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TemplateProjectActivity.this, response.optString("detail"));
                }
                // Both the refresh and load-more indicators are stopped whichever one started the
                // request, along with the LoadUtils loading view.
                recycler_template_project_list.refreshComplete();
                recycler_template_project_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path likewise ends the LoadUtils view and both indicators, and leaves
                // startIndex and isRefresh unchanged for a retry.
                loadUtils.viewFinish();
                Log.e("error", "TemplateProjectActivity：" + error.toString());
                ToastUtil.showShortToast(TemplateProjectActivity.this, "网络异常：" + error.toString());
                recycler_template_project_list.refreshComplete();
                recycler_template_project_list.loadMoreComplete();
            }
        });
    }
}
