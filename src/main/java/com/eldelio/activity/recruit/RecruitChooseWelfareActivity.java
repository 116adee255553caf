/*
 * Lets the user pick up to six welfare items from a three-column grid loaded over the network,
 * then hands the picks back to the calling screen. onCreate calls initView, which prepares the
 * loading dialog, adapter and click handling, and then calls initData to send a GET request. The
 * response fills the shared welfareModelList, restores earlier picks from the "welfare" intent
 * extra into list, and marks the matching items as pressed. Item clicks flip each model's pressed
 * flag and keep list and the count label in step. The confirm button returns list under "welfare"
 * with result code 1.
 */
package com.eldelio.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldelio.adapter.recruit.WelfareListAdapter;
import com.eldelio.model.recruit.WelfareModel;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * desc：福利待遇
 */
public class RecruitChooseWelfareActivity extends Activity implements View.OnClickListener {

    private RecyclerView rl_recycler;
    /**
     * Backing list handed to the adapter; it is only filled in place, so the adapter always reads
     * the same instance.
     */
    private List<WelfareModel> welfareModelList;
    private WelfareListAdapter welfareListAdapter;
    private TextView tv_recruit_choose_num, tv_recruit_choose_ok;

    private SweetAlertDialog dialogLoading;
    /**
     * Names currently chosen, in pick order; it drives the count label and the returned result.
     */
    private List<String> list;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_choose_welfare);

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        rl_recycler = (RecyclerView) findViewById(R.id.rl_recycler);
        tv_recruit_choose_num = (TextView) findViewById(R.id.tv_recruit_choose_num);
        tv_recruit_choose_ok = (TextView) findViewById(R.id.tv_recruit_choose_ok);
        tv_recruit_choose_ok.setOnClickListener(this);

        welfareModelList = new ArrayList<>();
        list = new ArrayList<>();
        gson = new Gson();

        // Must run before initData, because initData calls dialogLoading.show().
        setLoading();


        rl_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        welfareListAdapter = new WelfareListAdapter(welfareModelList, this);
        rl_recycler.setAdapter(welfareListAdapter);


        welfareListAdapter.setOnItemClickListener(new WelfareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // ispress is the state before this click, so true means the user is deselecting
                // the item.
                boolean ispress = welfareModelList.get(pos).isIspress();
                String name = welfareModelList.get(pos).getName();
                if (ispress) {
                    if (list.indexOf(name) >= 0) {
                        list.remove(name);
                    }
                } else {
                    // With six already picked, a new pick shows a toast and returns before the
                    // flag flip, so the item stays unpressed and the count stays at 6.
                    if (list.size() >= 6) {
                        ToastUtil.showShortToast(RecruitChooseWelfareActivity.this,"福利待遇最多选择六项");
                        return;
                    }
                    list.add(name);
                }
                // The flag is flipped only after list is updated, so the pressed items and list
                // stay in agreement.
                welfareModelList.get(pos).setIspress(!ispress);
                welfareListAdapter.notifyDataSetChanged();
                tv_recruit_choose_num.setText(String.valueOf(list.size()));
            }
        });

        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recruit_choose_ok:
                Intent intent = new Intent();
                // List.toString renders the names bracketed and comma-separated, e.g. "[a, b]".
                intent.putExtra("welfare", list.toString());
                setResult(1, intent);
                finish();
                break;
        }
    }

    public void initData() {
        dialogLoading.show();
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1900), null,
                1900, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray arg0) {

                        // The anonymous TypeToken subclass carries the generic List<WelfareModel>
                        // type that Gson needs to build typed elements.
                        List<WelfareModel> welfareModels = gson.fromJson(arg0.toString(), new TypeToken<List<WelfareModel>>() {
                        }.getType());
                        for (int i = 0; i < welfareModels.size(); i++)
                            welfareModelList.add(welfareModels.get(i));
                        welfareListAdapter.notifyDataSetChanged();

                        // The previous selection passed in by the caller is restored only after
                        // the items have loaded, so it can be matched against their names.
                        String welfare = getIntent().getStringExtra("welfare");
                        if (!welfare.equals("")){
                            // Spaces are stripped before splitting, e.g. "a, b" becomes ["a","b"]
                            // and the label shows 2.
                            String[] welfares = welfare.replace(" ", "").split(",");
                            tv_recruit_choose_num.setText(String.valueOf(welfares.length));
                            for (int i = 0 ; i < welfares.length; i++){
                                // Empty pieces, such as one left by a trailing comma, are not
                                // added to the selection.
                                if (!welfares[i].equals("")){
                                    list.add(welfares[i]);
                                }
                            }
                        }
                        // Names in list that match no loaded item stay selected but mark nothing
                        // in the grid.
                        for (int j = 0; j < welfareModelList.size(); j++) {
                            String name = welfareModelList.get(j).getName();
                            if (list.indexOf(name) >= 0){
                                welfareModelList.get(j).setIspress(true);
                            }
                        }
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // The dialog is dismissed on failure too, so it does not stay on screen
                        // after an error.
                        dialogLoading.dismiss();
                        Log.e("error:", "ResultsToolActivity：" + arg0.toString());
                        ToastUtil.showShortToast(RecruitChooseWelfareActivity.this, "网络异常：" + arg0.toString());
                    }
                });
    }


    /**
     * Builds the progress dialog without showing it; initData shows it and both response paths
     * dismiss it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
