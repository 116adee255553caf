/*
 * Shows the paged list of people enrolled for the template passed in the "template_id" extra,
 * loaded from the enroll portal with the app's token, and lets the user sign a person in, call
 * them, search by name and share management access. init builds the adapter and listeners, then
 * initData loads a page into mData. Each page's "next" URL replaces mGetUrl so load-more carries
 * on from there, while refreshData resets mGetUrl to offset 0 and sets isRefresh so the next
 * success clears mData first. A search puts in a new adapter over its own result list, and an
 * empty query puts back one over mData. The single loading dialog is dismissed in every network
 * callback.
 */
package com.eldelio.activity.regist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.regist.bean.EnrollManagerBean;
import com.eldelio.activity.regist.resistadapter.EnrollManagerAdapter;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ShareWeChat;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollManagerActivity extends Activity {
    /**
     * Pull-to-refresh and load-more both come in through the XRecyclerView.LoadingListener set in
     * init.
     */
    private NewRecyclerView mEnroll_manager_rcy;
    /**
     * Every row loaded so far, across pages; the unfiltered adapter wraps this same list, so
     * notifyDataSetChanged after adding or clearing is enough to redraw it.
     */
    private ArrayList<EnrollManagerBean.ResultsBean> mData;
    private EnrollManagerAdapter mEnrollManagerAdapter;
    private NameSearchEdit mNameSearchEdit;
    /**
     * Rows from the latest search; for an empty query it is the same list object as mData.
     */
    private ArrayList<EnrollManagerBean.ResultsBean> filterDateList;
    private SweetAlertDialog dialogLoading;
    /**
     * URL of the next list request: the first page (limit=10, offset=0) until a response supplies
     * a non-empty "next".
     */
    private String mGetUrl;
    /**
     * Set by refreshData and consumed by the next successful list load, which clears mData before
     * adding that page.
     */
    private boolean isRefresh;
    private DialogUtil dialogUtil;
    private TextView mEnroll_manager_tv_share;
    /**
     * Sent as product_id on both the list and search requests; null when the intent has no such
     * extra.
     */
    private String mTemplate_id;
    private TextView mEnroll_manager_tv_num;
    private TextView mEnroll_manager_tv_num_command;
    private LinearLayout mLl_none;
    /**
     * Total rows reported by the server; onLoadMore fetches only while this exceeds mData.size().
     */
    private int count;
    // 签到和拨打电话的监听，搜索后换了适配器也要设置
    private EnrollManagerAdapter.OnItemClickListener mOnSignClickListener;
    private EnrollManagerAdapter.OnCallItemClickListener mOnCallClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //输入法弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_enroll_manager);
        mTemplate_id = getIntent().getStringExtra("template_id");
        Log.e("fdkjnsdkjdskf",""+mTemplate_id);
        // initView must run first, because init wires listeners and adapters onto the views it
        // finds.
        initView();
        init();
    }

    /**
     * Sets up the list, its listeners and the first load; setLoading comes first because initData
     * calls dialogLoading.show() with no null check.
     */
    private void init() {
        setLoading();
        mData = new ArrayList<>();
        mGetUrl="https://www.enroll-portal.example/wbm/apply/people/list?limit=10&offset=0";
        mEnroll_manager_rcy.setLayoutManager(new LinearLayoutManager(this));
        mEnrollManagerAdapter = new EnrollManagerAdapter(this,mData);
        // The adapter is attached before initData so the load callback's notifyDataSetChanged has
        // something to update.
        mEnroll_manager_rcy.setAdapter(mEnrollManagerAdapter);
        initData();
        //点击绑定，签到
        mEnrollManagerAdapter.setOnItemClickListener(mOnSignClickListener = new EnrollManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, EnrollManagerBean.ResultsBean resultsBean) {
                // Posts the row's id; a response with status 0 counts as success, any other status
                // carries a message in "results" that is shown as a toast.
                OkGo.<String>post("https://www.enroll-portal.example/wbm/apply/people/sign")
                        .tag(this)
                        .headers("Authorization","Token "+ MyApplication.getInstance().getToken())
                        .params("people_id",resultsBean.id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if(dialogLoading!=null){
                                    dialogLoading.dismiss();
                                }
                                try {
                                    JSONObject jsonObject=new JSONObject(response.body());
                                    if(jsonObject.optInt("status")==0){
                                        ToastUtil.showShortToast(EnrollManagerActivity.this,"成功");
                                        // On success the whole list is reloaded from offset 0, and
                                        // the search shown again, so the signed-in state shows.
                                        refreshData();
                                        filterData(mNameSearchEdit.getText().toString());
                                    }else{
                                        ToastUtil.showShortToast(EnrollManagerActivity.this,jsonObject.optString("results"));
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.showShortToast(EnrollManagerActivity.this,"简析异常");
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                if(dialogLoading!=null){
                                    dialogLoading.dismiss();
                                }
                                ToastUtil.showShortToast(EnrollManagerActivity.this,"网络异常"+response.code());
                            }
                        });

            }

        });
        //点击拨打电话
        mEnrollManagerAdapter.setOnCallItemClickListener(mOnCallClickListener = new EnrollManagerAdapter.OnCallItemClickListener() {
            @Override
            public void onItemClick(View view, int position, EnrollManagerBean.ResultsBean resultsBean) {
                Log.e("dfkjndjkfnf","123456");
                Log.e("dfkjndjkfnf",resultsBean.phone);
                // The tel: URI is built straight from the row's phone; ACTION_CALL dials without a
                // confirmation screen, which is why CALL_PHONE must already be granted.
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+resultsBean.phone));
                //没有拨打电话权限时不拨打
                if (ActivityCompat.checkSelfPermission(EnrollManagerActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
                startActivity(intent);
            }
        });
        //点击搜索框，实现搜索
        mNameSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each character sends a search request. Only a
                // response for the text currently in the box changes what the list shows.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Enables the load-more trigger handled by onLoadMore below.
        mEnroll_manager_rcy.setLoadingMoreEnabled(true);
        mEnroll_manager_rcy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {

                // Example: count 25 with 20 rows loaded fetches the third page; once 25 are
                // loaded, 25 > 25 fails and the footer is set to no more.
                if(count>mData.size()){
                    initData();
                }else{
                    mEnroll_manager_rcy.setNoMore(true);
                }

            }
        });
    }
    /**
     * Reloads from the first page; setNoMore(false) re-enables load-more after an earlier
     * end-of-list.
     */
    public void refreshData(){
        isRefresh=true;
        mEnroll_manager_rcy.setNoMore(false);
        mGetUrl = "https://www.enroll-portal.example/wbm/apply/people/list"
                +"?limit=10"
                +"&offset=0";
        // mData is not cleared here but only when this load succeeds, so a failed refresh keeps
        // the old rows on screen.
        initData();

}
    //搜索
    private void filterData(final String filterStr) {
        filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mData;
            // A fresh adapter over mData replaces the search one, and both stored listeners are
            // set on it again.
            mEnrollManagerAdapter = new EnrollManagerAdapter(this,mData);
            mEnrollManagerAdapter.setOnItemClickListener(mOnSignClickListener);
            mEnrollManagerAdapter.setOnCallItemClickListener(mOnCallClickListener);
            mEnroll_manager_rcy.setAdapter(mEnrollManagerAdapter);
        } else {
            filterDateList.clear();
            OkGo.<String>get("https://www.enroll-portal.example/wbm/apply/people/list?select="+Uri.encode(filterStr))
                    .tag(this)
                    .headers("Authorization","Token "+ MyApplication.getInstance().getToken())
                    .params("product_id",mTemplate_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("sdfdfkjfd",response.body());
                            if(dialogLoading!=null){
                                dialogLoading.dismiss();
                            }
                            // Example: typing "a" then "b" sends two requests; if the "a" reply
                            // arrives when the box holds "ab", "a" does not equal "ab" and it is
                            // dropped.
                            if(!filterStr.equals(mNameSearchEdit.getText().toString())){
                                return;
                            }
                            try {
                                JSONObject jsonObject=new JSONObject(response.body());
                                if(jsonObject.optInt("status")==0){
                                    EnrollManagerBean enrollManagerBean = GsonUtil.parseJsonToBean(response.body(), EnrollManagerBean.class);
                                    // A new list each time, so an adapter that still holds the
                                    // earlier results is not changed under it.
                                    filterDateList = new ArrayList<>();
                                    if(enrollManagerBean.results!=null){
                                        filterDateList.addAll(enrollManagerBean.results);
                                    }
                                    mEnrollManagerAdapter  = new EnrollManagerAdapter(EnrollManagerActivity.this,filterDateList);
                                    mEnrollManagerAdapter.setOnItemClickListener(mOnSignClickListener);
                                    mEnrollManagerAdapter.setOnCallItemClickListener(mOnCallClickListener);
                                    mEnroll_manager_rcy.setAdapter(mEnrollManagerAdapter);
                                    // Ends any refresh or load-more spinner, which each branch of
                                    // this callback does.
                                    mEnroll_manager_rcy.refreshComplete();
                                    mEnroll_manager_rcy.loadMoreComplete();

                                }else{
                                    ToastUtil.showShortToast(EnrollManagerActivity.this,jsonObject.optString("results"));
                                    mEnroll_manager_rcy.refreshComplete();
                                    mEnroll_manager_rcy.loadMoreComplete();
                                }
                            } catch (JSONException e) {
                                ToastUtil.showShortToast(EnrollManagerActivity.this,"简析异常");
                                mEnroll_manager_rcy.refreshComplete();
                                mEnroll_manager_rcy.loadMoreComplete();
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if(dialogLoading!=null){
                                dialogLoading.dismiss();
                            }
                            ToastUtil.showShortToast(EnrollManagerActivity.this,"网络异常"+response.code());
                            mEnroll_manager_rcy.refreshComplete();
                            mEnroll_manager_rcy.loadMoreComplete();
                        }
                    });
        }

    }

    //获取数据
    private void initData() {
        // Shown on every load, including pull-to-refresh and load-more.
        dialogLoading.show();
        OkGo.<String>get(mGetUrl)
                .tag(this)
                .headers("Authorization","Token "+ MyApplication.getInstance().getToken())
                .params("product_id",mTemplate_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("sdfdfkjfd123",response.body());
                        if(dialogLoading!=null){
                            dialogLoading.dismiss();
                        }
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            if(jsonObject.optInt("status")==0){
                                final EnrollManagerBean enrollManagerBean = GsonUtil.parseJsonToBean(response.body(), EnrollManagerBean.class);
                                // Saved for the onLoadMore comparison.
                                count=enrollManagerBean.count;

                                mEnroll_manager_tv_num.setText(""+enrollManagerBean.apply_number);
                                mEnroll_manager_tv_num_command.setText(""+enrollManagerBean.command);
                                // With no "next", mGetUrl keeps its current value; the count check
                                // in onLoadMore is what stops further loads.
                                if(!TextUtils.isEmpty(enrollManagerBean.next)){
                                    mGetUrl = enrollManagerBean.next;
                                }
                                // The clear happens here, after a successful response, and only
                                // for the load started by refreshData.
                                if (isRefresh) {
                                    isRefresh = false;
                                    mData.clear();
                                }
                                Log.e("sdkdfkdkfjsdkf",""+(enrollManagerBean.results==null?0:enrollManagerBean.results.size()));
                                // A null or empty page shows the placeholder and hides both the
                                // list and the share button; a non-empty page shows them again.
                                if (enrollManagerBean.results==null){
                                    mLl_none.setVisibility(View.VISIBLE);
                                    mEnroll_manager_rcy.setVisibility(View.GONE);
                                    mEnroll_manager_tv_share.setVisibility(View.GONE);
                                }else if(enrollManagerBean.results.size()>0){
                                    mLl_none.setVisibility(View.GONE);
                                    mEnroll_manager_rcy.setVisibility(View.VISIBLE);
                                    mEnroll_manager_tv_share.setVisibility(View.VISIBLE);
                                }else {
                                    mLl_none.setVisibility(View.VISIBLE);
                                    mEnroll_manager_rcy.setVisibility(View.GONE);
                                    mEnroll_manager_tv_share.setVisibility(View.GONE);
                                }

                                // Each successful non-empty page replaces the share listener, so
                                // sharing uses the first row of the latest page loaded.
                                if(enrollManagerBean.results!=null&&enrollManagerBean.results.size()>0){
                                    //获取权限分享链接
                                    EnrollManagerBean.ResultsBean resultsBean = enrollManagerBean.results.get(0);

                                    mEnroll_manager_tv_share.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showBottomDialog(enrollManagerBean);
                                        }
                                    });
                                }


                                if(enrollManagerBean.results!=null){
                                    mData.addAll(enrollManagerBean.results);
                                }
                                // The adapter wraps mData, so rows added or cleared above show
                                // after this call.
                                mEnrollManagerAdapter.notifyDataSetChanged();
                                mEnroll_manager_rcy.refreshComplete();
                                mEnroll_manager_rcy.loadMoreComplete();
                            }else{
                                ToastUtil.showShortToast(EnrollManagerActivity.this,jsonObject.optString("results"));
                                mEnroll_manager_rcy.refreshComplete();
                                mEnroll_manager_rcy.loadMoreComplete();
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(EnrollManagerActivity.this,"简析异常");
                            mEnroll_manager_rcy.refreshComplete();
                            mEnroll_manager_rcy.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(dialogLoading!=null){
                            dialogLoading.dismiss();
                        }
                        ToastUtil.showShortToast(EnrollManagerActivity.this,"网络异常"+response.code());
                        mEnroll_manager_rcy.refreshComplete();
                        mEnroll_manager_rcy.loadMoreComplete();
                    }
                });
    }

    /**
     * Finds the views used by the rest of the activity; the back icon just closes the screen.
     */
    private void initView() {
        mEnroll_manager_rcy = (NewRecyclerView) findViewById(R.id.enroll_manager_rcy);
        mNameSearchEdit = (NameSearchEdit) findViewById(R.id.enroll_manager_nse);
        mLl_none = (LinearLayout) findViewById(R.id.ll_none);
        mEnroll_manager_tv_share = (TextView) findViewById(R.id.enroll_manager_tv_share);
        mEnroll_manager_tv_num = (TextView) findViewById(R.id.enroll_manager_tv_num);
        mEnroll_manager_tv_num_command = (TextView) findViewById(R.id.enroll_manager_tv_num_command);
        ImageView mRegistTvBack = (ImageView) findViewById(R.id.regist_tv_back);
        mRegistTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //点击分享底部dialog
    private void showBottomDialog(final EnrollManagerBean enrollManagerBean){
        dialogUtil = new DialogUtil(this);
        View dialogView=dialogUtil.showBottomDialog(R.layout.dialog_aenroll_list);
        TextView mTvEventShareClose=(TextView)dialogView.findViewById(R.id.tv_event_share_close);
        TextView mTvEventShareTitle=(TextView)dialogView.findViewById(R.id.tv_event_share_title);
        RelativeLayout mRlEventShareFriend=(RelativeLayout) dialogView.findViewById(R.id.rl_event_share_friend);


        mTvEventShareClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        mTvEventShareTitle.setText("分享报名管理权限到");
        mRlEventShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
                // true is passed as isWeixin for this option.
                shareNow(true,enrollManagerBean);

            }
        });
    }

    /**
     * Builds the invite link from the portal host plus the first row's people_url, with
     * product_title as the description; results is non-empty here because the share listener is
     * only set for pages with rows.
     */
    private void shareNow(boolean isWeixin, EnrollManagerBean enrollManagerBean){
        EnrollManagerBean.ResultsBean firstResult = enrollManagerBean.results.get(0);
        ShareWeChat shareWeChat = new ShareWeChat(this,"");
        shareWeChat.shareWeb("https://www.enroll-portal.example"+firstResult.people_url,"邀请您进入学妹报名管理系统",enrollManagerBean.product_title,"https://cdn.enroll-portal.example/app_logo.png",isWeixin);
    }
    //加载框
    private void setLoading() {
        dialogLoading =new SweetAlertDialog(this);
        dialogLoading
                .setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
