/*
 * Shows the recruitment home screen: a pull-to-refresh list of job postings from the server, a
 * badge with a count from a second request, and buttons that open other recruitment screens. init
 * builds the list, adapter and refresh listener, and initView wires the click handlers and creates
 * the loading dialog. Each onResume and each pull-to-refresh goes through refreshData to
 * loadJobList, which sends a profile request, a job-list request and a count request without
 * waiting on one another. Membership gates in onClick read the application-wide User that the
 * profile request updates. updateShelve and updateDelete let other code redraw or shrink the
 * shared job list.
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

/*
* 招聘首页
* */
public class RecruitHomeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * tv_new_num is the badge that the count request in loadJobList fills or hides.
     */
    private TextView tvTitle, tv_new_num;
    private RelativeLayout rl_back_left;

    /**
     * Pull-to-refresh only: init turns load-more off.
     */
    private NewRecyclerView recycler_tool_list;
    private Gson gson;//gson解析
    /**
     * The same list instance is handed to JobListAdapter in init, so the adapter sees every change
     * in place, and each change must be followed by notifyDataSetChanged.
     */
    private List<JobModel> jobModelList;
    private JobListAdapter jobListAdapter;

    private SweetAlertDialog dialogLoading;//加载动画弹窗
    private User user;
    /**
     * Set by refreshData and cleared by the job-list success callback after it empties the list.
     */
    private boolean isRefresh;
    /**
     * ll_recruit_wait is the empty-state view shown instead of the list when the server returns no
     * jobs. It gets no click listener.
     */
    private LinearLayout llt_top_msg, ll_recruit_wait, llt_top_yuangong, llt_top_miji;
    private LinearLayout ll_recruit_create;

    @Override
    protected int getContentView() {
        return R.layout.activity_recruit_home;
    }

    @Override
    protected void initView() {
        // Each button registered here with this activity as listener must have a matching case in
        // onClick, or taps on it do nothing.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.action_home_recruit));

        llt_top_msg = (LinearLayout) findViewById(R.id.llt_top_msg);
        llt_top_msg.setOnClickListener(this);

        llt_top_yuangong = (LinearLayout) findViewById(R.id.llt_top_yuangong);
        llt_top_yuangong.setOnClickListener(this);

        llt_top_miji = (LinearLayout) findViewById(R.id.llt_top_miji);
        llt_top_miji.setOnClickListener(this);

        rl_back_left = (RelativeLayout) findViewById(R.id.rl_back_left);
        rl_back_left.setOnClickListener(this);

        ll_recruit_create = (LinearLayout) findViewById(R.id.ll_recruit_create);
        ll_recruit_create.setOnClickListener(this);

        ll_recruit_wait = (LinearLayout) findViewById(R.id.ll_recruit_wait);

        // The dialog has to exist before loadJobList runs, since that method calls show() on it.
        setLoading();//设置加载框

    }


    @Override
    protected void initData() {
    }

    @Override
    protected void init() {

        // The translucent status bar flag exists only from KitKat (API 19), so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        gson = new Gson();
        isRefresh = false;
        // Created before the adapter below so that both refer to one list.
        jobModelList = new ArrayList<JobModel>();// 全部
        tv_new_num = (TextView) findViewById(R.id.tv_new_num);

        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);
        // Item spacing of 10 dp, converted to pixels by DpPxUtil for this screen.
        SpaceItemDecoration3 decoration = new SpaceItemDecoration3(DpPxUtil.dp2px(10, RecruitHomeActivity.this));

        recycler_tool_list.addItemDecoration(decoration);
        recycler_tool_list.setLayoutManager(new LinearLayoutManager(RecruitHomeActivity.this));// 竖直方向Recyclerview
        jobListAdapter = new JobListAdapter(jobModelList, RecruitHomeActivity.this);
        recycler_tool_list.setAdapter(jobListAdapter);
        // The job request has no paging parameters and returns the whole list, so there is nothing
        // for load-more to fetch and onLoadMore stays empty.
        recycler_tool_list.setLoadingMoreEnabled(false);

        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes through the same path as onResume.
                refreshData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_left://顶部返回按钮
                finish();
                break;
            case R.id.llt_top_msg://简历留言
                startActivity(new Intent(this, RecruitMsgShopListActivity.class));
                break;
            case R.id.llt_top_yuangong://员工管理
                startActivity(new Intent(this, RecruitMsgStaffListActivity.class));

                break;
            case R.id.ll_recruit_create://发布招聘信息按钮
                // A member goes straight to the template chooser. Anyone else gets a dialog whose
                // confirm button closes it and opens the membership purchase flow through
                // UiHelper.toOpenVip, and whose cancel button only closes it.
                if (isVip()) {
                    Intent intent = new Intent(this, RecruitChooseModelActivity.class);
                    startActivity(intent);
                } else {
                    new SweetAlertDialog(RecruitHomeActivity.this)
                            .setTitleText("提示框")
                            .setContentText("学妹会员才能进行此操作")
                            .setConfirmText("立即购买")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    UiHelper.toOpenVip(RecruitHomeActivity.this, true);
                                }
                            }).setCancelText("下次再说")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                }
                break;
            case R.id.llt_top_miji:
                // Uses the same membership gate as the create button. A member opens
                // MorePdfTwoActivity with a DatasType passed as a Serializable extra under the key
                // "data".
                if (isVip()) {
                    DatasType datasType = new DatasType();
                    datasType.setId("89860320");
                    datasType.setName("招聘系统");
                    Intent intent = new Intent(this, MorePdfTwoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("data", datasType);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    new SweetAlertDialog(RecruitHomeActivity.this)
                            .setTitleText("提示框")
                            .setContentText("学妹会员才能进行此操作")
                            .setConfirmText("立即购买")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    UiHelper.toOpenVip(RecruitHomeActivity.this, true);
                                }
                            }).setCancelText("下次再说")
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
        // Replacing the stored intent makes getIntent in onResume see the extras of the latest
        // launch, not those of the launch that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, so postings made on other screens
        // appear when the user comes back.
        refreshData();
        // hasExtra is checked first so getStringExtra is only called when the key exists.
        // Resetting the value to an empty string stops the same intent from matching on later
        // resumes.
        if (getIntent().hasExtra("last") && getIntent().getStringExtra("last").equals("create")) {
            getIntent().putExtra("last", "");
        }
    }

    public void refreshData() {
        // The flag must be set before loadJobList so the success callback treats the reply as a
        // full replacement.
        isRefresh = true;
        // Clears any no-more footer state left on the list before the new load.
        recycler_tool_list.setNoMore(false);
        loadJobList();
    }

    //获取个人信息
    public void loadUserInfo() {
        // The URL is the base for request code 10 followed by the current user id and a slash. For
        // example, id "42" gives base + "42/".
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(10) + MyApplication.getInstance().getUser_2().getId() + "/", null, 10,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            user = MyApplication.getInstance().getUser_2();
                            // The reply is applied only when its "user" field equals the cached
                            // id, so a reply for another account never overwrites the current one.
                            // A missing key throws JSONException, which is caught below. The
                            // fields already written before that key keep their new values, but
                            // setUser is not reached.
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
                                // Money comes back as a double and is narrowed to float for the
                                // model.
                                user.setMoney((float) response.getDouble("money"));
                                user.setVip_time(response.getString("vip_time"));
                                user.setCoins(response.getInt("coins"));
                                user.setPoints(response.getInt("points"));
                                user.setTkb(response.getBoolean("tkb"));
                                MyApplication.getInstance().setUser(user);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    //获取数据
    public void loadJobList() {

        // The profile refresh runs alongside the list request, and nothing here waits for it.
        // isVip sees its result only on taps made after it completes.
        loadUserInfo();
        // One show() is matched by dismiss() calls in both request callbacks, so whichever reply
        // arrives first hides the dialog.
        dialogLoading.show();//显示加载动画
        Log.i("dddddddddd", "XmManager.getInstance().getRequestUrl(ConfigUtil.GET_RECRUIT_ADD_JOB_DATA) = " + XmManager.getInstance().getRequestUrl(1908));
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1908), null, 1908,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("dddddddddd", "XmManager.getInstance().getRequestUrl(ConfigUtil.GET_RECRUIT_ADD_JOB_DATA) = " + XmManager.getInstance().getRequestUrl(1908));

                        // The TypeToken supplies the generic List<JobModel> type, which Gson
                        // cannot get from a plain class literal because of type erasure.
                        List<JobModel> list = gson.fromJson(response.toString(), new TypeToken<List<JobModel>>() {
                        }.getType());
                        // The list is emptied before every append, so the reply replaces the old
                        // entries whether or not isRefresh was set. The isRefresh branch below
                        // only resets the flag.
                        if (jobModelList != null) {
                            jobModelList.clear();
                        }
                        if (isRefresh) {
                            jobModelList.clear();
                            isRefresh = false;
                        }
                        jobModelList.addAll(list);
                        jobListAdapter.notifyDataSetChanged();
                        // The size of this reply alone decides whether the list or the empty-state
                        // view is visible.
                        if (list.size() > 0) {
                            ll_recruit_wait.setVisibility(View.GONE);
                            recycler_tool_list.setVisibility(View.VISIBLE);
                        } else {
                            recycler_tool_list.setVisibility(View.GONE);
                            ll_recruit_wait.setVisibility(View.VISIBLE);
                        }
                        // Stops the pull-to-refresh indicator. The error path does the same, so a
                        // failed load never leaves it spinning.
                        recycler_tool_list.refreshComplete();

                        dialogLoading.dismiss();//隐藏加载动画

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the old entries stay on screen, and a toast shows the error
                        // text.
                        Log.e("error:", "ResultsToolActivity：" + volleyError.toString());
                        ToastUtil.showShortToast(RecruitHomeActivity.this, "网络异常：" + volleyError.toString());

                        recycler_tool_list.refreshComplete();
                        dialogLoading.dismiss();//隐藏加载动画
                    }
                });

        // This request reuses request code 1908 and updates only the badge, not the list.
        XmJsonObjectRequest.request(Request.Method.GET, "https://www.recruitapp.example/recruit/api/signup/count", null, 1908,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only status "0" changes the badge. A positive detail shows its text, for
                        // example {"status":"0","detail":3} shows "3". Zero, or a missing detail
                        // (optInt gives 0), hides the badge. A negative value leaves the badge as
                        // it was.
                        if (response.optString("status").equals("0")) {
                            if (response.optInt("detail") > 0) {
                                tv_new_num.setText(response.optString("detail"));
                                tv_new_num.setVisibility(View.VISIBLE);
                            }
                            else if (response.optInt("detail") == 0) {
                                tv_new_num.setVisibility(View.GONE);
                            }
                        }


                        // Runs whatever the status is, so the dialog closes even when the count
                        // reply is rejected.
                        dialogLoading.dismiss();//隐藏加载动画
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", "ResultsToolActivity：" + volleyError.toString());
                        ToastUtil.showShortToast(RecruitHomeActivity.this, "网络异常：" + volleyError.toString());

                        dialogLoading.dismiss();//隐藏加载动画
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the application-wide user, which loadUserInfo refreshes on each load, so the answer
     * can change between taps.
     */
    private boolean isVip() {
        return MyApplication.getInstance().getUser_2().isVip();
    }

    /**
     * Only redraws the list. It is for callers that changed a JobModel already in jobModelList.
     */
    public void updateShelve() {
        jobListAdapter.notifyDataSetChanged();
    }

    /**
     * theChosedPosition indexes jobModelList directly, so a value outside 0..size-1 throws
     * IndexOutOfBoundsException. Removing the last entry shows the empty-state view, but the
     * list's own visibility is not changed here.
     */
    public void updateDelete(int theChosedPosition) {

        jobModelList.remove(theChosedPosition);
        jobListAdapter.notifyDataSetChanged();

        if (jobModelList.size() <= 0)
            ll_recruit_wait.setVisibility(View.VISIBLE);
    }

    /**
     * loadJobList calls show() and every callback calls dismiss(), so this dialog must exist before
     * the first refreshData.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(RecruitHomeActivity.this);
        // PROGRESS_TYPE turns the dialog into a spinner, and the cancel button lets the user close
        // it before the replies arrive.
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
    /**
     * Builds a one-second animation and returns it without starting it. Scale dips to 0.9 over the
     * first 20%, holds at 1.1 until 90%, then returns to 1. Rotation swings by 3 × shakeFactor
     * degrees, alternating sign from 30% on, and ends at 0. For example, a shakeFactor of 2 swings
     * between -6 and 6 degrees.
     */
    public ObjectAnimator tada(View view, float shakeFactor) {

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
                Keyframe.ofFloat(1f, 1f)
        );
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
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view,
                pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
    }
}
