/*
 * A recruitment home screen that lists the user's job postings in a pull-to-refresh list, shows a
 * badge with a sign-up count, and offers tiles that open related screens, some only for VIP users.
 * initView binds the tiles and builds the loading dialog, and init wires the list to an adapter
 * that shares the jobModelList instance. Each resume and each pull-down go through refreshData,
 * then loadJobList. That method starts three independent requests: a profile refresh, the job list
 * and the sign-up count. The public updateShelve and updateDelete methods let other code redraw
 * the list or remove an entry from it.
 */
package com.eldelio.activity.recruit;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.eldelio.activity.more.MorePdfTwoActivity;
import com.eldelio.adapter.recruit.JobListAdapter;
import com.eldelio.base.BaseActivity;
import com.eldelio.model.account.User;
import com.eldelio.model.pdf.DatasType;
import com.eldelio.model.recruit.JobModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration3;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRecruitHomeActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;

    private RelativeLayout llt_top_msg;//基本信息维护
    private RelativeLayout llt_top_yuangong;//员工在职管理
    private RelativeLayout llt_top_miji;//招聘秘籍
    private ImageView recruit_back;
    /**
     * Pull-down refresh is enabled and load-more is turned off in init, so the whole list is
     * refetched on every refresh.
     */
    private NewRecyclerView recycler_tool_list;
    private JobListAdapter jobListAdapter;
    /**
     * This same list instance is handed to JobListAdapter in init. loadJobList and updateDelete
     * change it in place and then notify the adapter, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<JobModel> jobModelList;
    private LinearLayout ll_recruit_create;//新建按钮
    /**
     * Shown in place of the recycler when the job list comes back empty.
     */
    private LinearLayout ll_recruit_wait;//候机页面

    //是否是刷新操作
    private boolean isRefresh;
    /**
     * Working copy of the cached user that loadUserInfo fills from the profile response before
     * storing it back.
     */
    private User user;
    private Gson gson;

    private TextView tv_new_num; //报名后台数据
    /**
     * Built once in setLoading and shown at the start of each loadJobList. Both request callbacks
     * dismiss it, so it closes when the first of the two requests finishes.
     */
    private SweetAlertDialog dialogLoading;//加载等待框

    @Override
    protected int getContentView() {
        return R.layout.activity_new_recruit_home;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.action_home_recruit));

        llt_top_msg = (RelativeLayout) findViewById(R.id.llt_top_msg);
        llt_top_msg.setOnClickListener(this);

        llt_top_yuangong = (RelativeLayout) findViewById(R.id.llt_top_yuangong);
        llt_top_yuangong.setOnClickListener(this);

        llt_top_miji = (RelativeLayout) findViewById(R.id.llt_top_miji);
        llt_top_miji.setOnClickListener(this);

        recruit_back = (ImageView) findViewById(R.id.recruit_back);
        recruit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_recruit_create = (LinearLayout) findViewById(R.id.ll_recruit_create);
        ll_recruit_create.setOnClickListener(this);

        ll_recruit_wait = (LinearLayout) findViewById(R.id.ll_recruit_wait);

        // loadJobList calls show() on this dialog without a null check, so it has to exist before
        // the first refresh triggered from onResume.
        setLoading();
    }

    @Override
    protected void initData() {}

    @Override
    protected void init() {
        //第一步声明页面为透明的主题
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        gson = new Gson();
        isRefresh = false;
        // Starts empty; the first content arrives from the refresh in onResume.
        jobModelList = new ArrayList<>();

        tv_new_num = (TextView) findViewById(R.id.tv_new_num);

        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);

        //设置item之间间隔样式
        SpaceItemDecoration3 decoration = new SpaceItemDecoration3(DpPxUtil.dp2px(10,this));
        recycler_tool_list.addItemDecoration(decoration);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(this));

        jobListAdapter = new JobListAdapter(jobModelList,this);
        // The adapter also receives this activity, which lets it reach updateShelve and
        // updateDelete.
        recycler_tool_list.setAdapter(jobListAdapter);

        recycler_tool_list.setLoadingMoreEnabled(false);//false 开启下拉刷新，不开启上拉加载
        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down takes the same path as onResume, so both clear and reload the full
                // list.
                refreshData();
            }
            @Override
            public void onLoadMore() {}
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow has its own listener, so this switch only handles the three tiles and the
        // create button.
        switch (view.getId()){
            case R.id.llt_top_msg:
                //基本信息维护界面
                Intent intent_msg = new Intent(this, RecruitMsgShopListActivity.class);
                startActivity(intent_msg);
                break;

            case R.id.llt_top_yuangong:
                //员工在职管理界面
                Intent intent_yuangong = new Intent(this, RecruitMsgStaffListActivity.class);
                startActivity(intent_yuangong);
                break;

            case R.id.llt_top_miji:

                // The VIP check reads the cached user, which loadUserInfo may update
                // asynchronously after each list load.
                if (isVip()) {
                    // The descriptor is passed as a Serializable under the key "data", together
                    // with a title extra, for MorePdfTwoActivity to read.
                    DatasType data = new DatasType();
                    data.setId("89860320");
                    data.setName("招聘系统");
                    Intent intent = new Intent(this
                            , MorePdfTwoActivity.class);
                    intent.putExtra(getString(R.string.intent_home_more_title)
                            , "招聘秘籍");
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("data", data);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    // For non-VIP users, the confirm button closes the prompt and opens the VIP
                    // purchase flow through UiHelper, and the cancel button only closes it.
                    new SweetAlertDialog(this)
                            .setTitleText("提示框")
                            .setContentText("学妹会员才能进行此操作")
                            .setConfirmText("立即购买")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    UiHelper.toOpenVip(NewRecruitHomeActivity.this, true);
                                }
                            })
                            .setCancelText("下次再说")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                }

                break;

            case R.id.ll_recruit_create:
                //新建招聘职位
                if (isVip()) {
                    Intent intent_create = new Intent(this, RecruitChooseModelActivity.class);
                    startActivity(intent_create);
                } else {
                    new SweetAlertDialog(this)
                            .setTitleText("提示框")
                            .setContentText("学妹会员才能进行此操作")
                            .setConfirmText("立即购买")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    UiHelper.toOpenVip(NewRecruitHomeActivity.this, true);
                                }
                            })
                            .setCancelText("下次再说")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                }

                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the intent that first
        // launched the activity, and the "last" extra from a newer intent would never be seen.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume means that returning from a create or edit screen shows the
        // updated list without any result handling.
        refreshData();
        // hasExtra is checked first because getStringExtra returns null for an absent key. A
        // "create" marker is overwritten with an empty string so it is consumed only once.
        if (getIntent().hasExtra("last") && getIntent().getStringExtra("last").equals("create")) {
            getIntent().putExtra("last", "");
        }
    }

    //下拉刷新数据
    public void refreshData(){
        // isRefresh is set before loading so the success callback treats the response as a full
        // replacement, and setNoMore(false) resets the list footer state.
        isRefresh = true;
        recycler_tool_list.setNoMore(false);
        loadJobList();
    }

    public void loadUserInfo(){
        // The request URL is built from the cached user's id followed by "/". The response is only
        // copied in when its "user" field equals that id.
        user = MyApplication.getInstance().getUser_2();
        XmJsonObjectRequest.request(
                Request.Method.GET,
                XmManager.getInstance().getRequestUrl(10) + MyApplication.getInstance().getUser_2().getId() + "/",
                null,
                10,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any missing key makes getString, getInt or getBoolean throw. Fields
                            // set before that point stay changed on the user object, but setUser
                            // is then skipped.
                            if (user.getId().equals(response.getString("user"))) {
                                user.setPhoneNum(response.getString("phone"));
                                user.setLogo(response.getString("logo"));
                                user.setLogo_url(response.getString("logo_url"));
                                user.setBirthday(response.getString("birthday"));
                                user.setSex(response.getInt("sex"));
                                user.setNick(response.getString("nick"));
                                user.setSign(response.getString("signature"));
                                user.setVip(response.getBoolean("vip"));
                                user.setUser_prov(response.getBoolean("user_prov"));
                                user.setLive_prov(response.getBoolean("live_prov"));
                                user.setMoney((float) response.getDouble("money"));
                                user.setVip_time(response.getString("vip_time"));
                                user.setCoins(response.getInt("coins"));

                                user.setPoints(response.getInt("points"));
                                user.setTkb(response.getBoolean("tkb"));
                                // The updated object is stored back on the application, where
                                // isVip and other screens read it.
                                MyApplication.getInstance().setUser(user);
                            }
                        }catch (Exception e){
                            Log.e("error",e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the call to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //职位列表
    public void loadJobList(){

        // The profile refresh is not awaited, so isVip may still see the old VIP flag until that
        // response arrives.
        loadUserInfo();//自动更新用户信息
        dialogLoading.show();//数据加载dialog-true

        XmJsonArrayRequest.request(
                Request.Method.GET
                , XmManager.getInstance().getRequestUrl(1908)
                , null
                , 1908
                , new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Gson maps the JSON array into JobModel objects; an empty array gives an
                        // empty list.
                        List<JobModel> jobModels = gson.fromJson(response.toString()
                                , new TypeToken<List<JobModel>>(){}.getType()
                        );

                        // The list is cleared on every successful response, so each load replaces
                        // the contents rather than appending. The isRefresh branch then only
                        // resets the flag.
                        if (jobModelList != null) {
                            jobModelList.clear();
                        }

                        if(isRefresh){
                            jobModelList.clear();
                            isRefresh = false;
                        }

                        jobModelList.addAll(jobModels);
                        // The adapter holds the same list, so a notify is enough to redraw it.
                        jobListAdapter.notifyDataSetChanged();

                        // For example, zero jobs hides the recycler and shows the waiting view,
                        // while three jobs do the opposite.
                        if(jobModels.size() > 0){
                            ll_recruit_wait.setVisibility(View.GONE);
                            recycler_tool_list.setVisibility(View.VISIBLE);
                        }else{
                            recycler_tool_list.setVisibility(View.GONE);
                            ll_recruit_wait.setVisibility(View.VISIBLE);
                        }
                        // Stops the pull-down header animation. The error path does the same, so
                        // the header never stays spinning.
                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the previous list contents and visibility are left as they
                        // were, and only a toast reports the error.
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(NewRecruitHomeActivity.this, "网络异常：" + error.toString());
                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();
                    }
                }

        );

        //招聘系统报名人数接口
        XmJsonObjectRequest.request(
                Request.Method.GET
                , "https://www.app-service.example/recruit/api/signup/count"
                , null
                , 1908
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Only a status of "0" touches the badge. A positive detail shows the
                        // number, and zero hides the badge. A negative value, or any other status,
                        // leaves the badge as it was. optInt yields 0 for a non-numeric detail,
                        // which hides the badge.
                        if (response.optString("status").equals("0")) {
                            if(response.optInt("detail") > 0){
                                tv_new_num.setText(response.optString("detail"));
                                tv_new_num.setVisibility(View.VISIBLE);
                            } else if (response.optInt("detail") == 0) {
                                tv_new_num.setVisibility(View.GONE);
                            }
                        }
                        // Dismissed whatever the status, so this response can close the dialog
                        // before the job list has arrived.
                        dialogLoading.dismiss();
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(NewRecruitHomeActivity.this, "网络异常：" + error.toString());
                        dialogLoading.dismiss();
                    }
                }

        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean isVip() {
        // Reads the VIP flag from the application's cached user at the moment of the click.
        return MyApplication.getInstance().getUser_2().isVip();
    }

    //上下架子段更新
    public void updateShelve(){
        // Only redraws the list; the JobModel objects must already have been changed in place.
        jobListAdapter.notifyDataSetChanged();
    }

    //删除
    public void updateDelete(int position){
        // position must lie between 0 and size minus 1, or remove throws
        // IndexOutOfBoundsException. Once the list is empty the waiting view is shown, while the
        // recycler keeps its visibility until the next load.
        jobModelList.remove(position);
        jobListAdapter.notifyDataSetChanged();
        if(jobModelList.size() <= 0){
            ll_recruit_wait.setVisibility(View.VISIBLE);
        }
    }

    //等待框
    private void setLoading() {
        // A progress-style dialog with a cancel button. It is created once here and reused for
        // every load.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

    }

    //抖动动画
    public ObjectAnimator tada(View view, float shakeDegrees) {
        // Builds, but does not start, a 1000 ms animator; the caller must call start(). Over the
        // first 20% the view shrinks to 0.9 scale, from 30% to 90% it holds at 1.1, and at the end
        // it returns to 1.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),

                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),

                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));

        // Rotation swings between -3 and +3 times shakeDegrees at each tenth of the run and
        // settles at 0. For example, a shakeDegrees of 2 swings the view between -6 and +6
        // degrees.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeDegrees),
                Keyframe.ofFloat(.2f, -3f * shakeDegrees),
                Keyframe.ofFloat(.3f, 3f * shakeDegrees),

                Keyframe.ofFloat(.4f, -3f * shakeDegrees),
                Keyframe.ofFloat(.5f, 3f * shakeDegrees),
                Keyframe.ofFloat(.6f, -3f * shakeDegrees),
                Keyframe.ofFloat(.7f, 3f * shakeDegrees),
                Keyframe.ofFloat(.8f, -3f * shakeDegrees),
                Keyframe.ofFloat(.9f, 3f * shakeDegrees),
                Keyframe.ofFloat(1f, 0f));

        // All three holders share one animator, so scale and rotation stay in step over the same
        // 1000 ms.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY,
                pvhRotate).setDuration(1000);
    }


}
