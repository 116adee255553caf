/*
 * Lists job templates from request 1907 in a pull-to-refresh list. On a tap it opens
 * RecruitEditJobDeatilActivity with that template's id, template and name and isEdit set to false.
 * This screen stays open underneath and returns no result. initBarView creates the loading dialog
 * that initData shows, initView wires the list and listeners, and a pull refresh reruns initData,
 * whose response replaces the list contents.
 */
package com.eldelio.activity.recruit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.recruit.ChooseJobListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.recruit.ChooseJobModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration1;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @描述:选择模板界面
 */
public class RecruitChooseModelActivity extends BaseNewActivity implements View.OnClickListener {
    private boolean isRefresh;
    private NewRecyclerView recycler_tool_list;
    private List<ChooseJobModel> chooseJobModelLists;
    private ChooseJobListAdapter chooseJobListAdapter;
    private Gson gson;
    private SweetAlertDialog dialogLoading;

    @Override
    protected void init() {

    }

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_recruit_choose_model);
        setBarTitle("选择模板");
        setBarBgWhite();
        // Must come before initData, which shows this dialog.
        setLoading();
    }

    @Override
    protected void initView() {
        gson = new Gson();
        chooseJobModelLists = new ArrayList<>();
        recycler_tool_list = (NewRecyclerView)findViewById(R.id.recycler_tool_list);
        SpaceItemDecoration1 itemDecoration = new SpaceItemDecoration1(DpPxUtil.dp2px(0,this));
        recycler_tool_list.addItemDecoration(itemDecoration);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(this));
        chooseJobListAdapter = new ChooseJobListAdapter(chooseJobModelLists,this);
        recycler_tool_list.setAdapter(chooseJobListAdapter);
        // Load-more is off, so only pull-to-refresh triggers a fetch.
        recycler_tool_list.setLoadingMoreEnabled(false);
        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        chooseJobListAdapter.setOnItemClickListener(new ChooseJobListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the edit screen directly instead of returning a result; the list position
                // is offset by one from chooseJobModelLists, e.g. position 1 reads element 0.
                Intent intent=new Intent(RecruitChooseModelActivity.this, RecruitEditJobDeatilActivity.class);
                intent.putExtra("id",chooseJobModelLists.get(position-1).getId());
                intent.putExtra("template",chooseJobModelLists.get(position-1).getTemplate());
                intent.putExtra("name",chooseJobModelLists.get(position-1).getName());
                // isEdit is fixed to false for every launch from this list.
                intent.putExtra("isEdit",false);
                startActivity(intent);
            }
        });

    }

    protected void refreshData() {
        isRefresh = true;
        // Resets the no-more state, then refetches the full template list.
        recycler_tool_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        dialogLoading.show();
        XmJsonArrayRequest.request(
                Request.Method.GET,
                XmManager.getInstance().getRequestUrl(1907),
                null,
                1907,
                new Response.Listener<JSONArray>(){

                    @Override
                    public void onResponse(JSONArray response) {
                        // Emptying first means each response replaces the list instead of
                        // appending to it.
                        chooseJobModelLists.clear();
                        List<ChooseJobModel> chooseJobModels = gson.fromJson(response.toString(),new TypeToken<List<ChooseJobModel>>(){}.getType());
                        chooseJobModelLists.addAll(chooseJobModels);
                        chooseJobListAdapter.notifyDataSetChanged();
                        dialogLoading.dismiss();
                        // Ends the pull-to-refresh indicator; the error path does the same before
                        // showing its toast.
                        recycler_tool_list.refreshComplete();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogLoading.dismiss();
                        recycler_tool_list.refreshComplete();
                        Log.e("error:", "RecruitChooseModelActivity：" + error.toString());
                        ToastUtil.showShortToast(RecruitChooseModelActivity.this, "网络异常：" + error.toString());
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    /**
     * Creates the progress-style dialog with a cancel button; only initData shows it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
