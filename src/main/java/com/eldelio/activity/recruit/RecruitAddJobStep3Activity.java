/*
 * Shows a two-level picker fetched from request 1902: a horizontal list of categories on top and a
 * three-column grid of the selected category's positions below, and returns the picked position to
 * the caller. The grid list holds the same Position objects as the category list, so a pressed
 * flag set in the grid is stored in the category data and survives switching categories. The fetch
 * starts in onCreate before the adapters and loading dialog exist, and its response handler uses
 * them, so it must only run after onCreate returns. Saving needs a selected job_id and sends back
 * result code 1.
 */
package com.eldelio.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldelio.adapter.recruit.AddJobBottomAdapter;
import com.eldelio.adapter.recruit.AddJobTopAdapter;
import com.eldelio.model.recruit.AddJobTopModel;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @描述:职业信息
 */
public class RecruitAddJobStep3Activity extends Activity implements View.OnClickListener {

    private RecyclerView rl_recycler_top; //上侧列表
    private List<AddJobTopModel> addJobTopModelList;
    private AddJobTopAdapter addJobTopAdapter;
    private Gson gson;
    private String temImageUrl="";
    private SweetAlertDialog dialogLoading;

    private RecyclerView rl_recycler_bottom; //下侧列表
    private List<AddJobTopModel.Position> addJobBottomList;
    private AddJobBottomAdapter addJobBottomAdapter;
    /**
     * Id of the currently pressed position, or null when none is pressed; the save button will not
     * finish while it is empty.
     */
    private String job_id;
    private int index;
    private TextView tv_recruit_add_job_name; //职位显示
    private TextView tv_recruit_choose_ok;
    private TextView tv_recruit_zidingyi;
    /**
     * Read from the launching intent and handed back unchanged in the result.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_add_job_step1);
        //Android 4.4 以上版本支持状态栏变成透明色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tv_recruit_choose_ok = (TextView)findViewById(R.id.tv_recruit_choose_ok);
        tv_recruit_choose_ok.setOnClickListener(this);
        tv_recruit_add_job_name=(TextView)findViewById(R.id.tv_recruit_add_job_name);
        addJobTopModelList=new ArrayList<>();
        gson=new Gson();
        initData();
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        rl_recycler_top=(RecyclerView)findViewById(R.id.rl_recycler_top); //上侧列表
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_recycler_top.setLayoutManager(linearLayoutManager);
        // The adapter is given addJobTopModelList itself, so items added later by the response
        // appear after notifyDataSetChanged.
        addJobTopAdapter=new AddJobTopAdapter(addJobTopModelList,this);
        rl_recycler_top.setAdapter(addJobTopAdapter);
        addJobTopAdapter.setOnItemClickListener(new AddJobTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Refills the grid from the tapped category: highlight it, empty the bottom list,
                // copy that category's Position references across, then redraw.
                addJobTopAdapter.setSelectPosition(position);
                addJobTopAdapter.notifyDataSetChanged();
                addJobTopModelList.get(position).getId();
                if (addJobBottomList!=null){
                    addJobBottomList.clear();
                    addJobBottomAdapter.notifyDataSetChanged();
                }
                List<AddJobTopModel.Position> position1 = addJobTopModelList.get(position).getPosition();
                int size = position1.size();
                // References are copied, not new objects, e.g. a category with 5 positions leaves
                // exactly those 5 in the grid, showing any pressed flag set earlier.
                for (int i = 0; i <size ; i++) {
                    addJobBottomList.add(position1.get(i));
                }
                addJobBottomAdapter.notifyDataSetChanged();
            }
        });

        addJobBottomList=new ArrayList<>();
        rl_recycler_bottom=(RecyclerView) findViewById(R.id.rl_recycler_bottom);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        rl_recycler_bottom.setLayoutManager(gridLayoutManager);
        addJobBottomAdapter=new AddJobBottomAdapter(addJobBottomList,this);
        rl_recycler_bottom.setAdapter(addJobBottomAdapter);
        addJobBottomAdapter.setOnItemClickListener(new AddJobBottomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a pressed item unpresses it and clears job_id. Tapping any other item
                // first clears the flag on every position in every category, so at most one
                // position is pressed across all categories, then presses this one and takes its
                // id.
                if (addJobBottomList.get(position).isIspress()) {
                    addJobBottomList.get(position).setIspress(false);
                    job_id = null;
                } else {
                    for (int i = 0; i < addJobTopModelList.size(); i++) {
                        for (int j = 0; j < addJobTopModelList.get(i).getPosition().size(); j++) {
                            addJobTopModelList.get(i).getPosition().get(j).setIspress(false);
                        }
                    }
                    addJobBottomList.get(position).setIspress(true);
                    job_id = addJobBottomList.get(position).getId();
                }
                String name = addJobBottomList.get(position).getName();
                addJobBottomAdapter.notifyDataSetChanged();
                // The label takes the tapped item's name in both branches.
                tv_recruit_add_job_name.setText(name);
                index = position;

            }
        });
        tv_recruit_zidingyi = (TextView)findViewById(R.id.tv_recruit_zidingyi);
        // ORs the underline flag into the current paint flags so the other flags are kept.
        tv_recruit_zidingyi.getPaint().setFlags(tv_recruit_zidingyi.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_recruit_zidingyi.setOnClickListener(this);

        // setLoading must run before show, and the response and error handlers dismiss this same
        // dialog.
        setLoading();
        dialogLoading.show();

    }

    /**
     * 获取数据
     */
    public void initData(){
        // Fetches the category list for request 1902 and, on success, fills the top list, selects
        // the first category and fills the grid with its positions.
        XmJsonArrayRequest.request(
                Request.Method.GET,
                XmManager.getInstance().getRequestUrl(1902),
                null,
                1902,
                new Response.Listener<JSONArray>(){

                    @Override
                    public void onResponse(JSONArray response) {
                        // Gson parses the whole array into AddJobTopModel objects, each carrying
                        // its own Position list.
                        List<AddJobTopModel> list = gson.fromJson(response.toString(),new TypeToken<List<AddJobTopModel>>(){}.getType());
                        // Items are appended to whatever the list already holds; initData is
                        // called once, from onCreate.
                        for (int i = 0; i <list.size() ; i++) {
                           addJobTopModelList.add(list.get(i));
                        }
                        addJobTopAdapter.setSelectPosition(0);
                        addJobTopAdapter.notifyDataSetChanged();
                        if (addJobBottomList!=null) {
                            addJobBottomList.clear();
                        }
                        // Reads category 0 with no size check, so the response needs at least one
                        // category.
                        List<AddJobTopModel.Position> position1 = addJobTopModelList.get(0).getPosition();
                        int size = position1.size();
                        for (int i = 0; i <size ; i++) {
                            addJobBottomList.add(position1.get(i));
                        }
                        addJobBottomAdapter.notifyDataSetChanged();
                        // The dialog is dismissed here and in the error handler.
                        dialogLoading.dismiss();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        // On failure the lists stay empty and the user sees the error text in a
                        // toast.
                        ToastUtil.showShortToast(RecruitAddJobStep3Activity.this, "网络异常：" + error.toString());
                        dialogLoading.dismiss();
                    }
                }
        );
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_recruit_choose_ok: //保存
                // With no pressed position, job_id is null and the user is only told to pick one;
                // the activity stays open.
                if (TextUtils.isEmpty(job_id)){
                    ToastUtil.showShortToast(RecruitAddJobStep3Activity.this,"请选择职位");
                    return;
                }
                Intent intent=new Intent();
                // The name comes from the label, which holds the last tapped item's name.
                intent.putExtra("jobname",tv_recruit_add_job_name.getText().toString()); //职位名称
                intent.putExtra("job_id",job_id);
                intent.putExtra("isEdit",isEdit);
                // Result code 1 carries jobname, job_id and isEdit back to the caller.
                setResult(1,intent);
                finish();

                break;
            case R.id.tv_recruit_zidingyi: //自定义
                // Finishes without setResult, so the caller gets the default canceled result and
                // no job data.
                finish();
                break;
        }
    }

    /**
     * Builds the progress-style loading dialog with a cancel button; it is only created here, not
     * shown.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
