/*
 * Lets the user pick one job position from a categorised grid before moving on to the second step
 * of adding a job. initData fetches the categories; the top grid shows them, and choosing one
 * copies that category's positions into the bottom grid. Tapping a position marks it as the only
 * pressed one, stores its id in job_id and shows its name. The confirm button starts
 * RecruitAddJobStep2Activity with that id and name, and the underlined link starts the same
 * activity for a custom position. A loading dialog stays up until the fetch succeeds or fails.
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
 * 职位选择页面
 */
public class RecruitAddJobStep1Activity extends Activity implements View.OnClickListener{
    private RecyclerView rl_recycler_top,rl_recycler_bottom;
    /**
     * Categories from the server; each one holds its own list of positions.
     */
    private List<AddJobTopModel> addJobTopModelList;
    /**
     * Holds the same Position objects as the selected category, not copies, so a pressed flag set
     * through either list shows in both.
     */
    private List<AddJobTopModel.Position> addJobBottomList;
    private AddJobTopAdapter addJobTopAdapter;
    private AddJobBottomAdapter addJobBottomAdapter;
    private TextView tv_recruit_zidingyi;
    private TextView tv_recruit_choose_ok;
    private Gson gson;
    private SweetAlertDialog dialogLoading;
    /**
     * Read from the launching intent and passed unchanged to the next step.
     */
    private boolean isEdit;
    private String temImageUrl="";
    private TextView tv_recruit_add_job_name;
    private int index;
    /**
     * Stays null until a position is tapped, and becomes "" when it is tapped again to deselect
     * it; either value blocks the confirm button.
     */
    private String job_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_add_job_step1);
        // Translucent status bars are only available from API 19, so older devices keep the
        // default bar.
        if(Build.VERSION.SDK_INT >= 19){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tv_recruit_choose_ok = (TextView)findViewById(R.id.tv_recruit_choose_ok);
        tv_recruit_choose_ok.setOnClickListener(this);
        tv_recruit_add_job_name = (TextView)findViewById(R.id.tv_recruit_add_job_name);
        addJobTopModelList = new ArrayList<>();
        gson =new Gson();
        // The request starts before the adapters and loading dialog exist, but its callbacks use
        // them, so they must not run before onCreate returns.
        initData();
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        rl_recycler_top =(RecyclerView)findViewById(R.id.rl_recycler_top);
        // Three-column vertical grid for the category buttons.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_recycler_top.setLayoutManager(linearLayoutManager);
        addJobTopAdapter = new AddJobTopAdapter(addJobTopModelList,this);
        rl_recycler_top.setAdapter(addJobTopAdapter);
        // Switching category swaps the bottom grid's contents; pressed flags stay on the Position
        // objects themselves.
        addJobTopAdapter.setOnItemClickListener(new AddJobTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addJobTopAdapter.setSelectPosition(position);
                addJobTopAdapter.notifyDataSetChanged();
                String id = addJobTopModelList.get(position).getId();
                if(addJobBottomList!=null){
                    addJobBottomList.clear();
                    addJobBottomAdapter.notifyDataSetChanged();
                }
                List<AddJobTopModel.Position> mlist = addJobTopModelList.get(position).getPosition();
                for(int i=0,size=mlist.size();i<size;i++){
                    addJobBottomList.add(mlist.get(i));
                }
                addJobBottomAdapter.notifyDataSetChanged();
            }
        });
        addJobBottomList = new ArrayList<>();
        rl_recycler_bottom =(RecyclerView)findViewById(R.id.rl_recycler_bottom);
        rl_recycler_bottom.setLayoutManager(new GridLayoutManager(this,3));
        addJobBottomAdapter = new AddJobBottomAdapter(addJobBottomList,this);
        rl_recycler_bottom.setAdapter(addJobBottomAdapter);
        addJobBottomAdapter.setOnItemClickListener(new AddJobBottomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the pressed position deselects it and clears the label and id.
                if(addJobBottomList.get(position).isIspress()){
                    addJobBottomList.get(position).setIspress(false);
                    tv_recruit_add_job_name.setText("");
                    job_id = "";
                }else{
                    // Clears every position in every category, not just the visible ones. For
                    // example, if position 2 of category 0 was pressed and the user then picks a
                    // position in category 1, position 2 is unpressed when category 0 is shown
                    // again.
                    for(int m = 0;m<addJobTopModelList.size();m++){
                        for(int n = 0;n<addJobTopModelList.get(m).getPosition().size();n++){
                            addJobTopModelList.get(m).getPosition().get(n).setIspress(false);
                        }
                    }
                    addJobBottomList.get(position).setIspress(true);
                    // The chosen id and the label text are what the confirm button forwards.
                    job_id = addJobBottomList.get(position).getId();
                    String name = addJobBottomList.get(position).getName();
                    tv_recruit_add_job_name.setText(name);
                }
                addJobBottomAdapter.notifyDataSetChanged();
                index = position;
            }
        });
        tv_recruit_zidingyi = (TextView)findViewById(R.id.tv_recruit_zidingyi);
        // The underline flag is added to the paint's existing flags.
        tv_recruit_zidingyi.getPaint().setFlags(tv_recruit_zidingyi.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_recruit_zidingyi.setOnClickListener(this);
        // The dialog must be built here before it is shown; the response handlers dismiss it.
        setLoading();
        dialogLoading.show();
    }
    /**
     * 获取职位
     */
    public void initData(){
        // Request code 1902 is used both to look up the URL and to tag the request.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1902),null, 1902,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Gson turns the JSON array into the category list through a TypeToken,
                        // because a generic List type cannot be passed as a plain class.
                        List<AddJobTopModel> topModelList = gson.fromJson(response.toString(), new TypeToken<List<AddJobTopModel>>() {
                        }.getType());
                        int size = topModelList.size();
                        for(int i=0;i<size;i++){
                            addJobTopModelList.add(topModelList.get(i));
                        }
                        // The first category is preselected, and its positions fill the bottom
                        // grid below.
                        addJobTopAdapter.setSelectPosition(0);
                        addJobTopAdapter.notifyDataSetChanged();
                        if(addJobBottomList!=null){
                            addJobBottomList.clear();
                        }
                        // An empty response leaves the bottom grid empty but still dismisses the
                        // dialog.
                        if(!addJobTopModelList.isEmpty()){
                            List<AddJobTopModel.Position> mlist = addJobTopModelList.get(0).getPosition();
                            for(int i=0,mSize=mlist.size();i<mSize;i++){
                                addJobBottomList.add(mlist.get(i));
                            }
                        }
                        addJobBottomAdapter.notifyDataSetChanged();
                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsToolActivity："+error.toString());
                        ToastUtil.showShortToast(RecruitAddJobStep1Activity.this, "网络异常："+error.toString());
                        // On failure the grids stay empty; the error text is logged and shown in a
                        // toast.
                        dialogLoading.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // A custom position sends "1" under isZiding and no job_id or jobname.
            case R.id.tv_recruit_zidingyi://自定义职位
                Intent intent = new Intent(this,RecruitAddJobStep2Activity.class);
                intent.putExtra("isZiding","1");
                intent.putExtra("isEdit",isEdit);
                startActivity(intent);
                break;
            case R.id.tv_recruit_choose_ok://职位选择确定
                // TextUtils.isEmpty covers both the initial null and the "" set by deselection.
                if(TextUtils.isEmpty(job_id)){
                    ToastUtil.showShortToast(this,"请选择职位");
                    return;
                }else{
                    Intent intentNext = new Intent(this,RecruitAddJobStep2Activity.class);
                    // The name is read back from the label, which always matches job_id because
                    // both are set together in the bottom click handler.
                    intentNext.putExtra("jobname",tv_recruit_add_job_name.getText().toString());
                    intentNext.putExtra("job_id",job_id);
                    intentNext.putExtra("isEdit",isEdit);
                    startActivity(intentNext);
                }
                break;
        }
    }
    /**
     * 设置loading动画
     */
    private void setLoading(){
        // A progress-type dialog with a cancel button, so the user can dismiss it before the fetch
        // finishes.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
