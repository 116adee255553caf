/*
 * Shows a three-column grid of feature tiles under a banner image, filled from the response to
 * request 161, and gates tile clicks on VIP status and on store state fetched by request 176.
 * hasStore() runs from init() and on every onResume(); it updates hasStore and hasPointSetting, or
 * opens a linking web page whose result can trigger a reload of the grid. A click passes the VIP
 * check, then goes to enter() when a store exists, or to a narrower set of choices when it does
 * not. tokeHomeList is the same list the adapter holds, so every refresh mutates it in place.
 */
package com.eldelio.activity.toke;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.activity.toke.decorate.ShopDecorateActivity;
import com.eldelio.activity.toke.decorate.ShopDecorateCreateActivity;
import com.eldelio.activity.toke.exchange.ExchangeManagerActivity;
import com.eldelio.activity.toke.picture.TokePictureLibraryActivity;
import com.eldelio.activity.toke.point.PointCreateActivity;
import com.eldelio.activity.toke.point.PointsLibraryActivity;
import com.eldelio.activity.toke.point.PointsSettingActivity;
import com.eldelio.activity.toke.project.ProjectCreateActivity;
import com.eldelio.activity.toke.project.ProjectListActivity;
import com.eldelio.activity.toke.sign.SignManagerActivity;
import com.eldelio.activity.toke.template.TemplateProjectActivity;
import com.eldelio.activity.toke.tool.ToolListActivity;
import com.eldelio.activity.toke.type.AddTypeActivity;
import com.eldelio.activity.web.WebviewTokeActivity;
import com.eldelio.adapter.toke.TokeHomeAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.TokeHome;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceItemDecorationThree;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点客首页
 */
public class TokeHomeActivity extends BaseNewActivity {

    /**
     * 是否有店铺
     */
    private boolean hasStore = true;

    /**
     * 是否设置过积分
     */
    private boolean hasPointSetting = true;

    /**
     * 创建帐号
     */
    private int CREATE_ACCOUNT = 6;

    /**
     * 关联页面是否已打开
     */
    private boolean linkingOpen = false;

    /**
     * Built once in init() and reused to parse each grid response.
     */
    private Gson gson;

    /**
     * Passed to TokeHomeAdapter in init(), so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<TokeHome> tokeHomeList;

    /**
     * Set by initUrl(); initData() reads it, so initUrl() has to run before any initData() call,
     * as init() and onRefresh() do.
     */
    private String tokeHomeUrl;

    private NewRecyclerView recycler_toke_home_list;

    private TokeHomeAdapter tokeHomeAdapter;

    private ImageView iv_home_toke_top;

    private DisplayMetrics dm;

    /**
     * 设置Bar
     */
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_toke_home);
        setTokeBarColor();
        setBarTitle(getString(R.string.action_home_toke), false);
    }

    /**
     * 查找控件ID
     */
    @Override
    protected void initView() {
        recycler_toke_home_list = (NewRecyclerView) findViewById(R.id.recycler_toke_home_list);
        // The header is inflated with a null parent, so its root layout params come from the view
        // itself; iv_home_toke_top is looked up inside this header, not in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.head_toke_home, null);
        recycler_toke_home_list.addHeaderView(view);
        iv_home_toke_top = (ImageView) view.findViewById(R.id.iv_home_toke_top);
    }

    /**
     * 初始化相关的资源
     */
    @Override
    protected void init() {
        // Starts optimistic, so clicks made before the first store response arrives are handled as
        // if a store exists.
        hasStore = true;
        gson = new Gson();
        tokeHomeList = new ArrayList<>();
        // Needs iv_home_toke_top, so init() must run after initView() has inflated the header.
        dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = iv_home_toke_top.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        // Integer math keeps a 750:400 banner ratio; a 1080 px wide screen gives 1080 * 400 / 750
        // = 576 px high.
        layoutParams.height = layoutParams.width * 400 / 750;
        iv_home_toke_top.setLayoutParams(layoutParams);
        tokeHomeAdapter = new TokeHomeAdapter(this, tokeHomeList);

        recycler_toke_home_list.setLayoutManager(new GridLayoutManager(this,3));
        // The spacing passed is half of 2 dp in pixels, truncated by integer division; if 2 dp
        // converts to 5 px, the decoration gets 2.
        SpaceItemDecorationThree spaceItemDecorationThree = new SpaceItemDecorationThree(DpPxUtil.dp2px(2,this)/2);
        recycler_toke_home_list.addItemDecoration(spaceItemDecorationThree);
        recycler_toke_home_list.setAdapter(tokeHomeAdapter);
        // Only pull-to-refresh is used; onLoadMore below is left empty because the grid is never
        // paged.
        recycler_toke_home_list.setLoadingMoreEnabled(false);
        recycler_toke_home_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first removes stale tiles while the new request is in
                // flight, and the URL is rebuilt before the fetch.
                tokeHomeList.clear();
                tokeHomeAdapter.notifyDataSetChanged();
                initUrl();
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        tokeHomeAdapter.setOnItemClickListener(new TokeHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 减去列表头部所占的位置
                int p = position - 2;
                // VIP status is read fresh on every click, so a purchase made elsewhere takes
                // effect without reloading this screen.
                if (isVip()) {
                    if (hasStore){
                        enter(p);
                    }else {
                        //装修店铺 工具
                        String code = tokeHomeList.get(p).getCode();
                        if ("shop".equals(code)) {
                            Intent intent = new Intent(TokeHomeActivity.this, ShopDecorateActivity.class);
                            intent.putExtra(getString(R.string.toke_has_shop), hasStore);
                            startActivity(intent);
                        } else if ("tools".equals(code)) {
                            Intent intent = new Intent(TokeHomeActivity.this, ToolListActivity.class);
                            startActivity(intent);
                        } else {
                            new SweetAlertDialog(TokeHomeActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("提示框")
                                    .setContentText("当前无店铺，还是先装修店铺吧")
                                    .setConfirmText("好的")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            Intent intent = new Intent(TokeHomeActivity.this, ShopDecorateCreateActivity.class);
                                            startActivity(intent);
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                } else {
                    // Non-VIP users get a two-button dialog: confirm hands off to
                    // UiHelper.toOpenVip, cancel only dismisses.
                    new SweetAlertDialog(TokeHomeActivity.this).setTitleText("提示框").setContentText("学妹会员才能进行此操作")
                            .setConfirmText("立即购买")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    UiHelper.toOpenVip(TokeHomeActivity.this, true);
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
            }
        });
        initUrl();
        hasStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from store creation or point settings refreshes
        // hasStore and hasPointSetting before the next click. It also means the first launch sends
        // this request twice, once from init() and once here.
        hasStore();
    }

    private boolean isVip() {
        return MyApplication.getInstance().getUser_2().isVip();
    }

    /**
     * 是否创建过店铺
     */
    private void hasStore() {
        // Request 176 reports the store state. Status 0 means a store exists and carries
        // point_setting, 4 means no store, 10 means the account is not linked and detail holds the
        // page URL, and any other status shows detail as a toast. Network errors are only logged,
        // leaving both flags at their previous values.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(176),
                null, 176,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        switch (status) {
                            case 0:
                                //已创建过
                                hasStore = true;
                                JSONObject detail = jsonObject.optJSONObject("detail");
                                // optInt returns 0 when the key is absent, so a missing
                                // point_setting counts as not set.
                                int shop_pointsetting = detail.optInt("point_setting");
                                // Any non-zero value, such as 1, sets hasPointSetting to true;
                                // enter() checks this flag before opening the point pages.
                                if (shop_pointsetting == 0) {
                                    hasPointSetting = false;
                                } else {
                                    hasPointSetting = true;
                                }
                                break;
                            case 4:
                                //未创建
                                hasStore = false;
                                break;
                            case 10:
                                //未关联
                                if (linkingOpen) {
                                    break;
                                }
                                linkingOpen = true;
                                Intent intent = new Intent(TokeHomeActivity.this, WebviewTokeActivity.class);
                                intent.putExtra(getString(R.string.toke_login_url), jsonObject.optString("detail"));
                                // CREATE_ACCOUNT is the request code that onActivityResult matches
                                // to reset linkingOpen and decide whether to reload.
                                startActivityForResult(intent, CREATE_ACCOUNT);
                                break;
                            default:
                                Toast.makeText(TokeHomeActivity.this, jsonObject.optString("detail"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                    }
                });
    }

    /**
     * 设置请求数据的URL
     */
    @Override
    protected void initUrl() {
        // Request id 161 selects the grid endpoint; the same id is passed again to the request
        // call in initData().
        tokeHomeUrl = XmManager.getInstance().getRequestUrl(161);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_ACCOUNT) {
            // Reset for any result, including cancel, so a later status-10 response can open the
            // linking page again.
            linkingOpen = false;
        }
        // Only a successful result from the linking page reloads the grid; a cancelled result
        // leaves the current tiles as they are.
        if (requestCode == CREATE_ACCOUNT && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Dispatches on the tile's code string to the matching page; a code not listed here does
     * nothing. p must be a valid index into tokeHomeList.
     */
    private void enter(int p) {
        String code = tokeHomeList.get(p).getCode();
        if ("shop".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, ShopDecorateActivity.class);
            // Always true on this path, since enter() is only reached when hasStore is set.
            intent.putExtra(getString(R.string.toke_has_shop), hasStore);
            startActivity(intent);
        } else if ("type".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, AddTypeActivity.class);
            startActivity(intent);
        } else if ("oproject".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, ProjectCreateActivity.class);
            startActivity(intent);
        } else if ("pointseting".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, PointsSettingActivity.class);
            startActivity(intent);
        } else if ("openpoints".equals(code)) {
            // hasPointSetting reflects the last store response and stays true until that response
            // reports point_setting 0, so the gate can lag behind a settings change made
            // elsewhere.
            if (hasPointSetting) {
                Intent intent = new Intent(TokeHomeActivity.this, PointCreateActivity.class);
                startActivity(intent);
            } else {
                // Confirm dismisses the dialog and opens the points settings page; cancel only
                // dismisses.
                new SweetAlertDialog(TokeHomeActivity.this).setTitleText("提示框").setContentText("当前，未设置最大积分和最大转发设置，无法创建积分，是否前往设置")
                        .setConfirmText("立即设置")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(TokeHomeActivity.this, PointsSettingActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setCancelText("不去设置")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
            }
        } else if ("projectlist".equals(code)) {
            Intent mintent = new Intent(TokeHomeActivity.this, ProjectListActivity.class);
            startActivity(mintent);
        } else if ("pointtmp".equals(code)) {
            // Same gate and dialog as the openpoints branch above.
            if (hasPointSetting) {
                Intent intent = new Intent(TokeHomeActivity.this, PointsLibraryActivity.class);
                startActivity(intent);
            } else {
                new SweetAlertDialog(TokeHomeActivity.this).setTitleText("提示框").setContentText("当前，未设置最大积分和最大转发设置，无法创建积分，是否前往设置")
                        .setConfirmText("立即设置")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(TokeHomeActivity.this, PointsSettingActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setCancelText("不去设置")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
            }
        } else if ("signup".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, SignManagerActivity.class);
            startActivity(intent);
        } else if ("exchange".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, ExchangeManagerActivity.class);
            startActivity(intent);
        } else if ("tmpproject".equals(code)) {
            //模板项目
            Intent intent = new Intent(TokeHomeActivity.this, TemplateProjectActivity.class);
            startActivity(intent);
        } else if ("tmpimage".equals(code)) {
            //图片模板
            Intent intent = new Intent(TokeHomeActivity.this, TokePictureLibraryActivity.class);
            startActivity(intent);
        } else if ("tools".equals(code)) {
            Intent intent = new Intent(TokeHomeActivity.this, ToolListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 通过网络请求数据
     */
    @Override
    protected void initData() {
        // Status 0 carries detail.header, an image URL for the banner, and detail.body, an array
        // of tiles; any other status shows detail as a toast and leaves the list unchanged.
        XmJsonObjectRequest.request(Request.Method.GET, tokeHomeUrl, null, 161, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int status = jsonObject.optInt("status");
                switch (status) {
                    case 0:
                        JSONObject detail = jsonObject.optJSONObject("detail");
                        String header = detail.optString("header");
                        // The application context is passed, so the image load is not tied to this
                        // activity's context.
                        ImageUtil.getInstance().showImage(getApplicationContext(), header, iv_home_toke_top);
                        JSONArray array = detail.optJSONArray("body");
                        // Cleared right before parsing, so a second response arriving after a
                        // refresh replaces the tiles instead of appending to them.
                        tokeHomeList.clear();
                        // The TypeToken keeps the generic List<TokeHome> type at runtime so Gson
                        // builds TokeHome objects; the copy loop then fills the shared list in
                        // place.
                        List<TokeHome> myList = gson.fromJson(array.toString(), new TypeToken<List<TokeHome>>() {
                        }.getType());
                        for (int i = 0; i < myList.size(); i++) {
                            tokeHomeList.add(myList.get(i));
                        }
                        tokeHomeAdapter.notifyDataSetChanged();
                        break;
                    default:
                        Toast.makeText(TokeHomeActivity.this, jsonObject.optString("detail"), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Reached on success and on any other status alike, so the pull-to-refresh state
                // always ends once a response arrives.
                recycler_toke_home_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(TokeHomeActivity.this, "网络异常");
                // The error path must also end the refresh state, or the refresh indicator would
                // stay active after a failed request.
                recycler_toke_home_list.refreshComplete();
            }
        });
    }
}
