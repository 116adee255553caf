/*
 * Shows a case list under a header carousel. A first request fetches the pushed carousel items,
 * and only when its status field is 0 does it set up the carousel and then request the paged case
 * list. Both requests send the app token in an Authorization header and are tagged with the
 * fragment so onDestroyView can cancel them together. Pull-to-refresh sets isRefresh and reruns
 * the same chain; the list response then clears mData before adding the new page, so old rows stay
 * on screen until new data arrives.
 */
package com.eldelio.activity.regist;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.eldelio.activity.regist.resistadapter.ActivitysCaseContentBean;
import com.eldelio.activity.regist.resistadapter.ActivitysCaseFragmentAdapter;
import com.eldelio.activity.regist.resistadapter.ActivitysCaseLopperBean;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitysCaseFragment extends Fragment {

    private NewRecyclerView mFragment_activitys_case_rcy;
    /**
     * Carousel items. imageListener reads image_url from this list by page index, so it must hold
     * at least as many items as the page count given to the carousel.
     */
    private List<ActivitysCaseLopperBean.DetailBean> mLooperDatas;
    private LinearLayout mLl_none;
    private CarouselView home_turn_view;
    private ActivitysCaseFragmentAdapter mActivitysCaseFragmentAdapter;
    /**
     * Case rows shared with the adapter by reference. The list is filled in place and then
     * notifyDataSetChanged is called; it is only assigned in initView, so the adapter always sees
     * the same list.
     */
    private List<ActivitysCaseContentBean.ResultsBean> mData;
    private SweetAlertDialog dialogLoading;
    /**
     * Case-list request URL; both places that set it use the fixed first page (limit 10, offset
     * 0).
     */
    private String mUrl;
    /**
     * Set by refreshData and read by the list callback, which clears mData once before appending.
     * The carousel error paths reset it so that a later list response does not wipe the rows.
     */
    private boolean isRefresh;
    private TextView mTv_home_turn_view;
    private Gson mGson;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activitys_case, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // setLoading must run first because initLooperData, called at the end of this method,
        // shows dialogLoading at once.
        setLoading();
        mUrl = "https://api.demo-shop.example/wbm/case/product/list?limit=10&offset=0";
        mGson = new Gson();
        mLooperDatas = new ArrayList<>();
        mData = new ArrayList<>();
        mLl_none = (LinearLayout) view.findViewById(R.id.ll_none);
        mFragment_activitys_case_rcy = (NewRecyclerView) view.findViewById(R.id.fragment_activitys_case_rcy);
        mFragment_activitys_case_rcy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over mData before any request, so later addAll calls appear after
        // notifyDataSetChanged.
        mActivitysCaseFragmentAdapter = new ActivitysCaseFragmentAdapter(getActivity(), mData);
        mFragment_activitys_case_rcy.setAdapter(mActivitysCaseFragmentAdapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activitys_case_fragment_header, null);
        // The carousel and its caption live in a header view added to the list, so they scroll
        // with the rows.
        mFragment_activitys_case_rcy.addHeaderView(headerView);
        home_turn_view = (CarouselView) headerView.findViewById(R.id.home_turn_view);
        mTv_home_turn_view = (TextView) headerView.findViewById(R.id.tv_home_turn_view);

        //设置上拉加载和下拉刷新
        mFragment_activitys_case_rcy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Starts the first load as the view is built; the list request is issued later from the
        // carousel callback, not here.
        initLooperData();
    }

    /**
     * Clears the no-more flag so pull-up can fire again, and points mUrl back at the first page
     * before reloading.
     */
    public void refreshData() {
        isRefresh = true;
        mFragment_activitys_case_rcy.setNoMore(false);
        mUrl = "https://api.demo-shop.example/wbm/case/product/list?limit=10&offset=0";
        initLooperData();
    }

    //获取轮播数据
    private void initLooperData() {
        dialogLoading.show();
        // Carousel request. The list is requested only after this one succeeds with status 0, so
        // any failure here leaves the list rows unchanged.
        OkGo.<String>get("https://api.demo-shop.example/wbm/case/product/list/push")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    // Kept as a callback field so onPageSelected, which runs later, reads titles
                    // from the same parsed response.
                    private ActivitysCaseLopperBean mActivitysCaseLopperBean;

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed twice: as a JSONObject to read status (a
                            // malformed body throws JSONException and lands in the catch), and
                            // through GsonUtil into the bean.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            Log.e("sdkfhsdfkjfdk", status + "");
                            mActivitysCaseLopperBean = GsonUtil.parseJsonToBean(response.body(), ActivitysCaseLopperBean.class);
                            // A null bean shows the empty view and hides the list, whatever the
                            // status.
                            if (mActivitysCaseLopperBean == null) {
                                mLl_none.setVisibility(View.VISIBLE);
                                mFragment_activitys_case_rcy.setVisibility(View.GONE);
                            }
                            // Only 0 counts as success. optInt returns 0 when the field is absent,
                            // so a body without status also takes this branch.
                            if (status == 0) {
                                if (dialogLoading != null) {
                                    dialogLoading.dismiss();
                                }
                                mActivitysCaseLopperBean = GsonUtil.parseJsonToBean(response.body(), ActivitysCaseLopperBean.class);
                                // Cleared before refilling so a refresh replaces the carousel
                                // items instead of appending to them.
                                mLooperDatas.clear();
                                if (mActivitysCaseLopperBean != null) {
                                    mLooperDatas.addAll(mActivitysCaseLopperBean.detail);
                                    // Visibility follows the carousel count: with 0 pushed items
                                    // the empty view is shown and the list, header included, is
                                    // hidden.
                                    if (mActivitysCaseLopperBean.detail.size() > 0) {
                                        mLl_none.setVisibility(View.GONE);
                                        mFragment_activitys_case_rcy.setVisibility(View.VISIBLE);
                                    } else {
                                        mLl_none.setVisibility(View.VISIBLE);
                                        mFragment_activitys_case_rcy.setVisibility(View.GONE);
                                    }
                                }
                                home_turn_view.setImageListener(imageListener);
                                // The page count equals the size of mLooperDatas, which keeps the
                                // index passed to imageListener in range.
                                home_turn_view.setPageCount(mLooperDatas.size());
                                home_turn_view.setStrokeWidth(0);
                                home_turn_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // position indexes detail directly, matching the order in
                                        // which mLooperDatas was filled from it.
                                        mTv_home_turn_view.setText(mActivitysCaseLopperBean.detail.get(position).title);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });
                                // Chains the list request; the dialog was already dismissed above,
                                // and initData dismisses it again when it finishes.
                                initData();
                            } else {
                                if (dialogLoading != null) {
                                    dialogLoading.dismiss();
                                }
                                Log.e("sdfkdlkfmdklfm", jsonObject.optString("detail"));
                                // A non-zero status ends the chain here, so the flag is reset and
                                // the refresh spinner stopped, because initData will not run to do
                                // it.
                                isRefresh = false;
                                mFragment_activitys_case_rcy.refreshComplete();
                            }
                        } catch (JSONException e) {
                            if (dialogLoading != null) {
                                dialogLoading.dismiss();
                            }
                            ToastUtil.showShortToast(getActivity(), "解析异常");
                            isRefresh = false;
                            mFragment_activitys_case_rcy.refreshComplete();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // The toast adds the HTTP response code to the network-error text.
                        ToastUtil.showShortToast(getActivity(), "网络异常" + response.code());
                        isRefresh = false;
                        mFragment_activitys_case_rcy.refreshComplete();
                    }
                });
    }

    //设置轮播的图片
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // Loads the image for a carousel page from the URL at the same index in mLooperDatas.
            ImageUtil.getInstance()
                    .showImage(getActivity(),
                            mLooperDatas.get(position).image_url,
                            imageView);
        }
    };

    /**
     * Fetches the case list from mUrl. On success it clears mData only when isRefresh is set,
     * appends results when parsing gave a bean, notifies the adapter, and stops both the refresh
     * and load-more indicators.
     */
    private void initData() {
        OkGo.<String>get(mUrl)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("sdkjjdkfdf", response.body());
                        ActivitysCaseContentBean mActivitysCaseContentBean = GsonUtil.parseJsonToBean(response.body(), ActivitysCaseContentBean.class);
                        int size = 0;
                        if (mActivitysCaseContentBean != null) {
                            size = mActivitysCaseContentBean.results.size();
                        }
                        // Clearing here rather than in refreshData keeps old rows visible during
                        // the reload. A null parse after a refresh still clears, leaving the list
                        // empty.
                        if (isRefresh) {
                            isRefresh = false;
                            mData.clear();
                        }
                        if (mActivitysCaseContentBean != null) {
                            mData.addAll(mActivitysCaseContentBean.results);
                        }
                        mActivitysCaseFragmentAdapter.notifyDataSetChanged();
                        // Both completion calls are made because this one callback ends either
                        // kind of load.
                        mFragment_activitys_case_rcy.refreshComplete();
                        mFragment_activitys_case_rcy.loadMoreComplete();
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        ToastUtil.showShortToast(getActivity(), "网络异常" + response.code());
                        mFragment_activitys_case_rcy.refreshComplete();
                        mFragment_activitys_case_rcy.loadMoreComplete();
                    }
                });
    }

    /**
     * Builds the progress dialog once per view, with a cancel button shown; every later show and
     * dismiss reuses this instance.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(getActivity());
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests tagged with this fragment when its views go away.
        OkGo.getInstance().cancelTag(this);
    }
}
