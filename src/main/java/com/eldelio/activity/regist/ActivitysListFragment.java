/*
 * Shows a paged list of products with pull-to-refresh, load-more, and two per-row actions that
 * post a copy or shelve request and then reload from the first page. Each list request reads
 * mGetUrl and, on success, replaces it with the response's next link, so successive initData calls
 * walk through the pages. refreshData resets it to the first page and sets isRefresh so that the
 * next response clears mDatas. Each request captures a sequence number, and a response whose
 * number no longer matches mLoadSeq is dropped, so an older, slower reply cannot overwrite a newer
 * one.
 */
package com.eldelio.activity.regist;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.regist.bean.ActivitysListBean;
import com.eldelio.activity.regist.resistadapter.ActivitysListAdapter;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;

public class ActivitysListFragment extends Fragment {

    private NewRecyclerView activitys_list_rcy;
    private TextView regist_list_tv_activitys_making;
    private Gson gson;
    /**
     * Rows shared with the adapter; filled in place with addAll and cleared on refresh, never
     * reassigned after initView.
     */
    private ArrayList<ActivitysListBean.ResultsBean> mDatas;
    private boolean isRefresh;
    /**
     * URL of the next page to fetch. It is taken from the response's next field after each success
     * and reset to the first page (limit 10, offset 0) by refreshData.
     */
    private String mGetUrl;
    private LinearLayout mLl_none;
    private ActivitysListAdapter activitysListAdapter;
    /**
     * Total item count reported by the last parsed response; onLoadMore compares it with the size
     * of mDatas to decide whether another page exists.
     */
    private int count;
    private SweetAlertDialog dialogLoading;
    /**
     * Incremented for every list request and in onDestroyView. Callbacks compare it with the value
     * they captured and return early on a mismatch.
     */
    private int mLoadSeq;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activitys_list, null);
        // initView must run before init, because init hands mDatas to the adapter and configures
        // activitys_list_rcy, both of which initView creates.
        initView(view);
        init();
        return view;
    }

    private void init() {
        setLoading();
        mGetUrl = "https://api.demo-shop.example/wbm/apply/product/list?limit=10&offset=0";
        activitys_list_rcy.setLayoutManager(new LinearLayoutManager(getActivity()));
        activitysListAdapter = new ActivitysListAdapter(mDatas, getActivity());
        activitys_list_rcy.setAdapter(activitysListAdapter);

        //设置上拉加载和下拉刷新
        activitys_list_rcy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 25 and 20 rows loaded, the next page is requested; once 25
                // rows are held, the list is marked as having no more.
                if (count > mDatas.size()) {
                    //加载更多
                    initData();
                } else {
                    activitys_list_rcy.setNoMore(true);
                }
            }
        });

        //R的下架点击事件
        activitysListAdapter.setOnItemClickListener(new ActivitysListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One is subtracted before indexing mDatas, so a reported position of 1 selects
                // mDatas.get(0); the copy handler below does the same.
                clickXiaJia(position - 1);
            }
        });

        //R的复制点击事件
        activitysListAdapter.setOnCopyItemClickListener(new ActivitysListAdapter.OnCopyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickCopy(position - 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment resumes. This is also how the first
        // load happens, since onCreateView starts no request.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bumping the sequence makes any callback still in flight see a mismatch and return before
        // it touches the destroyed views.
        mLoadSeq++;
        OkGo.getInstance().cancelTag(this);
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    /**
     * 点击复制
     */
    private void clickCopy(int position) {
        // Posts the selected row's id. On success the list reloads from page one; on failure only
        // a toast with the response code is shown.
        OkGo.<String>post("https://api.demo-shop.example/wbm/apply/product/copy")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("product_id", mDatas.get(position).id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtil.showShortToast(getActivity(), "成功");
                        refreshData();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShortToast(getActivity(), "网络异常" + response.code());
                    }
                });
    }

    /**
     * 点击下架
     */
    private void clickXiaJia(int position) {
        // Same flow as clickCopy but against the shelve endpoint: post the row id, then reload
        // from page one on success.
        OkGo.<String>post("https://api.demo-shop.example/wbm/apply/product/shelve")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params("product_id", mDatas.get(position).id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtil.showShortToast(getActivity(), "成功");
                        refreshData();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShortToast(getActivity(), "网络异常" + response.code());
                    }
                });
    }

    public void refreshData() {
        isRefresh = true;
        mGetUrl = "https://api.demo-shop.example/wbm/apply/product/list?limit=10&offset=0";
        // Clearing no-more re-enables load-more, which an earlier pass may have turned off at the
        // end of the data.
        activitys_list_rcy.setNoMore(false);
        initData();
    }

    private void initData() {
        dialogLoading.show();
        // Example: a refresh takes seq 3 and a second refresh takes seq 4; if the first reply
        // arrives after that, 3 != 4 and it is ignored.
        final int seq = ++mLoadSeq;
        OkGo.<String>get(mGetUrl)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        Log.e("sdkjjdkfdf", response.body());
                        Log.e("sdkfjnsdjkfnfsd", response.body());
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // When parsing yields null, only the indicators are stopped; mDatas,
                        // count, mGetUrl and isRefresh keep their values.
                        ActivitysListBean mActivitysListBean = GsonUtil.parseJsonToBean(response.body(), ActivitysListBean.class);
                        if (mActivitysListBean == null) {
                            activitys_list_rcy.refreshComplete();
                            activitys_list_rcy.loadMoreComplete();
                            return;
                        }
                        count = mActivitysListBean.count;
                        mGetUrl = mActivitysListBean.next;
                        // Cleared only now, so the current rows stay visible until the reply
                        // arrives.
                        if (isRefresh) {
                            isRefresh = false;
                            mDatas.clear();
                        }
                        // Visibility is decided from this response's results alone: a missing or
                        // empty page shows the empty view.
                        if (mActivitysListBean.results == null) {
                            mLl_none.setVisibility(View.VISIBLE);
                            activitys_list_rcy.setVisibility(View.GONE);
                        } else {
                            if (mActivitysListBean.results.size() > 0) {
                                mLl_none.setVisibility(View.GONE);
                                activitys_list_rcy.setVisibility(View.VISIBLE);
                            } else {
                                mLl_none.setVisibility(View.VISIBLE);
                                activitys_list_rcy.setVisibility(View.GONE);
                            }
                        }
                        if (mActivitysListBean.results != null) {
                            mDatas.addAll(mActivitysListBean.results);
                        }
                        activitysListAdapter.notifyDataSetChanged();
                        activitys_list_rcy.refreshComplete();
                        activitys_list_rcy.loadMoreComplete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (seq != mLoadSeq) {
                            return;
                        }
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        ToastUtil.showShortToast(getActivity(), "网络异常" + response.code());
                        activitys_list_rcy.refreshComplete();
                        activitys_list_rcy.loadMoreComplete();
                    }
                });
    }

    private void initView(View view) {
        gson = new Gson();
        // Starts true so that the first response clears the list before filling it.
        isRefresh = true;
        mDatas = new ArrayList<>();
        activitys_list_rcy = (NewRecyclerView) view.findViewById(R.id.activitys_list_rcy);
        mLl_none = (LinearLayout) view.findViewById(R.id.ll_none);
        regist_list_tv_activitys_making = (TextView) view.findViewById(R.id.regist_list_tv_activitys_making);
        regist_list_tv_activitys_making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectTemplateActivity.class));
            }
        });
    }

    /**
     * Builds the progress dialog once per view, with a cancel button shown; initData shows it and
     * the callbacks dismiss it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(getActivity());
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
