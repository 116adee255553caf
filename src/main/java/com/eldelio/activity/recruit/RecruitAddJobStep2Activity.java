/*
 * Second step of creating or editing a job posting: it collects the job name, a salary range,
 * headcount, duties and qualifications, then submits them and opens RecruitEditJobDeatilActivity
 * with the server's reply. onCreate reads the launching intent to choose a mode: custom entry (an
 * "isZiding" extra, no prefill), a template (prefilled from getJobTemplate using "job_id") or
 * editing (prefilled from getJobInfo using "id"). The isEdit flag and product_id are the shared
 * state that decide whether createJobInfo posts a new job or puts an update to the existing one. A
 * layout-change listener watches the root view's height to guess when the soft keyboard closes and
 * hides the bottom bar.
 */
package com.eldelio.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;

import org.json.JSONObject;

//编辑职位第二步,职位详情
public class RecruitAddJobStep2Activity extends Activity implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Inputs for the posting; the two xinzi fields hold the salary bounds in whole units, which
     * are scaled by 100 on submit and divided by 100 on load.
     */
    private EditText et_recruit_add_job_step2_jobname, et_recruit_add_job_step2_xinzi_left, et_recruit_add_job_step2_xinzi_right, et_recruit_add_job_step2_num,
            et_recruit_add_job_step2_zhize, et_recruit_add_job_step2_zige;
    private TextView tv_recruit_add_job_step2_ok, tv_recruit_add_job_step2_jobname;
    private SweetAlertDialog dialogLoading;
    /**
     * Snapshots of the inputs taken by createJobInfo; product_id is the template id when creating
     * and the existing job id when editing.
     */
    private String jobname, xinzi_left, xinzi_right, num, zhize, zige, product_id;
    private Gson gson;
    /**
     * Rebuilt on every createJobInfo call, so no values carry over from an earlier attempt.
     */
    private HashMap<String, String> hashMap;
    /**
     * Chooses PUT to the existing job instead of POST in createJobInfo, and makes onActivityResult
     * restore the job id after loading a template.
     */
    private boolean isEdit;
    /**
     * Bar shown while the duty or qualification field has focus; hidden by a focus change, a tap
     * on the root layout or a detected keyboard close.
     */
    private LinearLayout ll_recruit_add_job_bottom;



    private boolean isFoucu = false;//是否是进来的聚焦 的状态
        //整个界面的布局
    private View activityRootView;
    private int screenHeight = 0;//屏幕高度
    /**
     * One third of the screen height; a change in the root view's bottom edge larger than this is
     * read as the keyboard opening or closing.
     */
    private int keyHeight = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_add_job_step2);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets
        // onLayoutChange detect it through the root view's bottom edge.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Must run before the mode branch below, because edit mode calls dialogLoading.show()
        // right away.
        setLoading();

        et_recruit_add_job_step2_jobname = (EditText) findViewById(R.id.et_recruit_add_job_step2_jobname);
        tv_recruit_add_job_step2_jobname = (TextView) findViewById(R.id.tv_recruit_add_job_step2_jobname);
        tv_recruit_add_job_step2_jobname.setOnClickListener(this);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Custom entry takes an optional id and fetches nothing, so the form stays empty apart
        // from a job name passed in the intent.
        if (getIntent().hasExtra("isZiding")) {//自定义----》
            if (getIntent().hasExtra("id")) {
                product_id = getIntent().getStringExtra("id");
            }

        } else {//通过 职位模板---》
            // Editing locks the job-name picker so the step-three template choice cannot replace
            // the job, then loads the saved values while the progress dialog is shown.
            if (isEdit) {
                tv_recruit_add_job_step2_jobname.setEnabled(false);
                product_id = getIntent().getStringExtra("id");
                getJobInfo();
                dialogLoading.show();
            } else {//初次进来
                // First visit through a template: the template id comes from "job_id" and its duty
                // and qualification text prefill the form.
                product_id = getIntent().getStringExtra("job_id");
                getJobTemplate();
            }
        }

        gson = new Gson();

        initView();
        activityRootView= (LinearLayout)findViewById(R.id.activityRootView);
        activityRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Tapping empty space on the root layout hides the bottom bar.
              ll_recruit_add_job_bottom.setVisibility(View.GONE);
            }
        });
        screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920-pixel screen gives keyHeight 640.
        keyHeight= screenHeight/3;
    }

    public void initView() {

        tv_recruit_add_job_step2_ok = (TextView) findViewById(R.id.tv_recruit_add_job_step2_ok);
        tv_recruit_add_job_step2_ok.setOnClickListener(this);


        tv_recruit_add_job_step2_jobname = (TextView) findViewById(R.id.tv_recruit_add_job_step2_jobname);
        tv_recruit_add_job_step2_jobname.setOnClickListener(this);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("jobname"))) {
            et_recruit_add_job_step2_jobname.setText(getIntent().getStringExtra("jobname"));
        }


        et_recruit_add_job_step2_xinzi_left = (EditText) findViewById(R.id.et_recruit_add_job_step2_xinzi_left);
        et_recruit_add_job_step2_xinzi_right = (EditText) findViewById(R.id.et_recruit_add_job_step2_xinzi_right);
        et_recruit_add_job_step2_num = (EditText) findViewById(R.id.et_recruit_add_job_step2_num);
        et_recruit_add_job_step2_zhize = (EditText) findViewById(R.id.et_recruit_add_job_step2_zhize);
        // Focus on the duty field shows the bottom bar and sets isFoucu so onLayoutChange can hide
        // the bar when the keyboard later closes.
        et_recruit_add_job_step2_zhize.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isFoucu = true;
                    ll_recruit_add_job_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_recruit_add_job_bottom.setVisibility(View.GONE);
                }
            }
        });

        et_recruit_add_job_step2_zige = (EditText) findViewById(R.id.et_recruit_add_job_step2_zige);
        // Same show and hide handling for the qualification field.
        et_recruit_add_job_step2_zige.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isFoucu = true;
                    ll_recruit_add_job_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_recruit_add_job_bottom.setVisibility(View.GONE);
                }
            }
        });
        // Assigned last, but the listeners above only read it when focus changes after setup.
        ll_recruit_add_job_bottom = (LinearLayout) findViewById(R.id.ll_recruit_add_job_bottom);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_recruit_add_job_step2_jobname:
                break;
            case R.id.tv_recruit_add_job_step2_ok:
                createJobInfo();
                break;

            // Opens step three to pick another template; its job_id comes back through
            // onActivityResult with request code 2.
            case R.id.tv_recruit_add_job_step2_jobname://跳转到第三步
                Intent intent2 = new Intent(this, RecruitAddJobStep3Activity.class);
                intent2.putExtra("isEdit", isEdit);
                startActivityForResult(intent2, 2);

                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //必须调用该方法，将新的intent赋值给Activity的intent变量，这样之后再次调用getInent()方法时，拿到的是最新的数据
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only a result of 1 from request 2 carries a new template id.
        if (requestCode == 2 && 1 == resultCode) {
            //第三步跳转回来，并返回了job_id
            String savedId = product_id;
            // getJobTemplate builds its URL from product_id as it is called, so the field is
            // swapped in just for that call and, in edit mode, restored afterwards so a later PUT
            // still targets the job being edited.
            product_id = intent.getStringExtra("job_id");
            getJobTemplate();
            if (isEdit) {
                product_id = savedId;
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /***
     * 职位创建 第二部
     */
    public void createJobInfo() {
        // Fields are checked in form order; the first empty or invalid one shows a toast and
        // returns before the dialog is shown or any request is sent.
        hashMap = new HashMap<>();

        jobname = et_recruit_add_job_step2_jobname.getText().toString();
        if (TextUtils.isEmpty(jobname)) {
            ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "职位名称不能为空");
            return;
        }
        hashMap.put("name", jobname);//职位名称

        xinzi_left = et_recruit_add_job_step2_xinzi_left.getText().toString();
        xinzi_right = et_recruit_add_job_step2_xinzi_right.getText().toString();
        if (TextUtils.isEmpty(xinzi_left) || TextUtils.isEmpty(xinzi_right)) {
            ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "请填写薪资");
            return;
        } else if (Integer.parseInt(xinzi_left) > Integer.parseInt(xinzi_right)) {
            ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "薪资范围不规范");
            return;
        }
        // The server amounts are 100 times what the user typed, so entering 3 and 8 sends "300"
        // and "800".
        hashMap.put("min_money", String.valueOf(Integer.parseInt(xinzi_left) * 100));
        hashMap.put("max_money", String.valueOf(Integer.parseInt(xinzi_right) * 100));

        num = et_recruit_add_job_step2_num.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "招聘人数不能为空");
            return;
        }
        hashMap.put("number", num);

        zhize = et_recruit_add_job_step2_zhize.getText().toString();
        if (TextUtils.isEmpty(zhize)) {
            ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "岗位职责不能为空");
            return;
        }
        hashMap.put("duty", zhize);

        zige = et_recruit_add_job_step2_zige.getText().toString();
        if (TextUtils.isEmpty(zige)) {
            ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "任职资格不能为空");
            return;
        }
        hashMap.put("ability", zige);

        dialogLoading.show();
        // URL for key 1905 is resolved by XmManager and used only by the create branch below.
        String postUrl = XmManager.getInstance().getRequestUrl(1905);
        if (!isEdit) {
            XmJsonObjectRequest.request(Request.Method.POST, postUrl, hashMap, 1905, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Status 0 means created; the reply's "detail" string is handed on as "step2"
                    // with type "create", and this step finishes so back navigation skips it.
                    if (jsonObject.optInt("status") == 0) {
                        String step2 = jsonObject.optString("detail");
                        Intent intent = new Intent(RecruitAddJobStep2Activity.this, RecruitEditJobDeatilActivity.class);
                        intent.putExtra("type", "create");
                        intent.putExtra("step2", step2);
                        startActivity(intent);
                        dialogLoading.dismiss();
                        finish();
                    } else {
                        dialogLoading.dismiss();
                        // On failure the ok button is set clickable again and the server's detail
                        // text is shown.
                        tv_recruit_add_job_step2_ok.setClickable(true);
                        ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, jsonObject.optString("detail"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialogLoading.dismiss();
                    tv_recruit_add_job_step2_ok.setClickable(true);
                    Log.e("error:", "砍价创建失败：" + volleyError.toString());
                    ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, volleyError.toString());
                }
            });
        } else {
            // The edit branch repeats the same six values as form parameters for OkGo instead of
            // the map.
            HttpParams params = new HttpParams();
            params.put("name", jobname);
            params.put("min_money", String.valueOf(Integer.parseInt(xinzi_left) * 100));
            params.put("max_money", String.valueOf(Integer.parseInt(xinzi_right) * 100));
            params.put("number", num);
            params.put("duty", zhize);
            params.put("ability", zige);
            // PUT to the key 1904 URL plus the job id, authorised with the token from
            // MyApplication.
            OkGo.<String>put(XmManager.getInstance().getRequestUrl(1904) + product_id)
                    .tag(this)
                    .params(params)
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            try {

                                // Only HTTP 200 counts as success; the raw body becomes "step2"
                                // with type "edit", and any other code just shows a failure toast
                                // while the form stays open.
                                if (200 == response.code()) {
                                    Intent intent = new Intent(RecruitAddJobStep2Activity.this, RecruitEditJobDeatilActivity.class);
                                    intent.putExtra("type", "edit");
                                    intent.putExtra("step2", response.body().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "编辑失败");

                                }
                                dialogLoading.dismiss();
                            } catch (Exception e) {
                                dialogLoading.dismiss();
                                Log.e("error", "RecruitAddJobStep2Activity:" + e.toString());
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            dialogLoading.dismiss();
                            Log.e("error", "RecruitAddJobStep2Activity:" + response.code());
                        }
                    });
        }

    }

    public void getJobInfo() {
        // Loads the existing job into the form; the dialog shown by onCreate is dismissed on both
        // success and error.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1904) + product_id, null, 1904, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                et_recruit_add_job_step2_jobname.setText(jsonObject.optString("name"));

                // A JSON null comes back from optString as the text "null", so that and a missing
                // value both leave the field empty instead of reaching parseInt.
                if (TextUtils.isEmpty(jsonObject.optString("min_money")) || jsonObject.optString("min_money").equals("null")) {
                    et_recruit_add_job_step2_xinzi_left.setText("");
                } else {
                    // Reverses the scaling on submit with integer division, so "350" shows as 3.
                    et_recruit_add_job_step2_xinzi_left.setText(String.valueOf(Integer.parseInt(jsonObject.optString("min_money")) / 100));
                }

                if (TextUtils.isEmpty(jsonObject.optString("max_money")) || jsonObject.optString("max_money").equals("null")) {
                    et_recruit_add_job_step2_xinzi_right.setText("");
                } else {
                    et_recruit_add_job_step2_xinzi_right.setText(String.valueOf(Integer.parseInt(jsonObject.optString("max_money")) / 100));
                }
                et_recruit_add_job_step2_num.setText(jsonObject.optString("number"));
                et_recruit_add_job_step2_zhize.setText(jsonObject.optString("duty"));
                et_recruit_add_job_step2_zige.setText(jsonObject.optString("ability"));
                dialogLoading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoading.dismiss();
                Log.e("error:", "ResultsToolActivity：" + volleyError.toString());
                ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "网络异常：" + volleyError.toString());
            }
        });
    }

    public void getJobTemplate() {
        // Fills only the name, duty and qualification from the template's "detail" object; salary
        // and headcount stay as typed.
        XmJsonObjectRequest.request(Request.Method.GET, "https://www.recruit-app.example/recruit/api/position/template/" + product_id, null, 1904, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {

                    et_recruit_add_job_step2_jobname.setText(jsonObject.optJSONObject("detail").optString("name"));
                    // An empty duty still fills the fields but tells the user to write the details
                    // themselves.
                    if (TextUtils.isEmpty(jsonObject.optJSONObject("detail").optString("duty"))) {
                        ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "暂无该职位信息，请自行填写");
                    }
                    et_recruit_add_job_step2_zhize.setText(jsonObject.optJSONObject("detail").optString("duty"));
                    et_recruit_add_job_step2_zige.setText(jsonObject.optJSONObject("detail").optString("ability"));

                } else {
                    ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "暂无该职位信息，请自行填写");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", "ResultsToolActivity：" + volleyError.toString());
                ToastUtil.showShortToast(RecruitAddJobStep2Activity.this, "网络异常：" + volleyError.toString());
            }
        });
    }

    /**
     * One progress dialog without a cancel button, created once and reused by every show and
     * dismiss in this class.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提示框")
                .setContentText("数据提交中，请等待......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //添加layout大小发生改变监听器
        activityRootView.addOnLayoutChangeListener(this);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            Log.e("1212", "监听到软件盘弹起]" + oldBottom + "]" + bottom + "]" + keyHeight);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                // Only acts after the duty or qualification field set isFoucu, and clears it so
                // the bar is not hidden again until one of them gains focus.
                if(isFoucu){
                    ll_recruit_add_job_bottom.setVisibility(View.GONE);
                    Log.e("1212", "监听到软件盘关闭]" + oldBottom + "]" + bottom + "]" + keyHeight);
                    isFoucu = false;
                }
        }
    }
}
