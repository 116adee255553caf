/*
 * Builds the fan home screen: a pull-to-refresh list of fan categories with a carousel header, a
 * search box and a bottom menu. initBarView sets the layout, initView binds the views and search
 * handling, and init builds the adapter and header and starts the network loads, so init relies on
 * the views bound in initView. homeFansList is shared by reference with FansHomeAdapter and is
 * changed only together with notifyDataSetChanged. turnUrl feeds both the carousel images and its
 * click handling by position. is_commission is set by an asynchronous check and decides whether
 * the upload entry opens the upload screen or the VIP prompt.
 */
package com.eldelio.activity.fan;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.adapter.fan.FansHomeAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.fan.FansCircle;
import com.eldelio.model.home.HomeFan;
import com.eldelio.model.home.HomeFansList;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.OpenVipDialog;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFansActivity extends BaseNewActivity {


    /**
     * Pull-to-refresh list; the carousel is added to it as a header view in init, and load-more is
     * turned off there.
     */
    private NewRecyclerView recycler_fans_home_list;
    private EditText search_et_input;
    private Gson gson;
    /**
     * The same list instance is handed to FansHomeAdapter, so it must be changed in place
     * (clear/add) rather than reassigned, or the adapter stops seeing updates.
     */
    private List<HomeFansList> homeFansList;
    /**
     * Carousel entries filled by getScrollData; the carousel's image listener and click listener
     * both index into it by page position.
     */
    private List<FansCircle> turnUrl;
    private FansHomeAdapter fansHomeAdapter;
    private CarouselView home_turn_fan;
    private ProgressBar progressBar;
    private TextView btn_fans_dialog;
    /**
     * Starts false and is set to true only in getVMCommission's success path; nothing resets it,
     * so until that response arrives, or if it fails, the upload entry shows the VIP dialog.
     */
    private boolean is_commission = false;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_home_fans);
        setTitleBarGone(true);
    }

    @Override
    protected void initView() {
        btn_fans_dialog = (TextView) findViewById(R.id.btn_fans_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        btn_fans_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fansDialog();
            }
        });

        recycler_fans_home_list = (NewRecyclerView) findViewById(R.id.recycler_fans_home_list);
        search_et_input = (EditText) findViewById(R.id.search_et_input);
        hideSoftInput(search_et_input);
        // The search box triggers on the IME send action (4 is EditorInfo.IME_ACTION_SEND) or on
        // an Enter key event (66 is KeyEvent.KEYCODE_ENTER).
        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
//                搜索框中输入数据
                if (actionId == 4 || ((event != null) && (66 == event.getKeyCode()))) {
                    // Blank or whitespace-only input returns false, so the event is not consumed
                    // and no search screen opens.
                    if (TextUtils.isEmpty(v.getText().toString().trim())) {
                        return false;
                    }
                    Intent intent = new Intent(HomeFansActivity.this, FanSearchActivity.class);
                    // The trimmed query goes under a key read from the string resource
                    // R.string.search, which FanSearchActivity must use to read it back.
                    intent.putExtra(getString(R.string.search), v.getText().toString().trim());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void init() {

        gson = new Gson();
        homeFansList = new ArrayList<HomeFansList>();
        turnUrl = new ArrayList<>();
        // The adapter must exist and be attached before getFansCollectData runs, because its
        // success callback calls notifyDataSetChanged on it.
        fansHomeAdapter = new FansHomeAdapter(HomeFansActivity.this, homeFansList);
        recycler_fans_home_list.setAdapter(fansHomeAdapter);
        recycler_fans_home_list.setLayoutManager(new LinearLayoutManager(HomeFansActivity.this));

        recycler_fans_home_list.setLoadingMoreEnabled(false);
        recycler_fans_home_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first removes stale rows while the reload runs;
                // getFansCollectData clears again on success, so a failed refresh leaves the list
                // empty.
                homeFansList.clear();
                fansHomeAdapter.notifyDataSetChanged();
                getFansCollectData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The carousel header is inflated detached (null parent) and only added to the list after
        // getScrollData has been started; the pages appear later, when initViewGroup runs on the
        // response.
        View view = View.inflate(HomeFansActivity.this, R.layout.fans_top_turns, null);
        home_turn_fan = (CarouselView) view.findViewById(R.id.home_turn_fan);
        home_turn_fan.setFillColor(ContextCompat.getColor(HomeFansActivity.this, R.color.primary_blue));
        home_turn_fan.setPageColor(ContextCompat.getColor(HomeFansActivity.this, R.color.white));//圆圈未选中的颜色
        home_turn_fan.setStrokeColor(ContextCompat.getColor(HomeFansActivity.this, R.color.white));//圆圈边框的颜色
        // Pages advance every 4000 ms (4 seconds); the indicator dot radius is 4 dp converted to
        // pixels for the device density.
        home_turn_fan.setSlideInterval(4000);
        home_turn_fan.setRadius(DpPxUtil.Dp2Px(HomeFansActivity.this, 4));
        home_turn_fan.setStrokeWidth(0);
        getScrollData();
        recycler_fans_home_list.addHeaderView(view);

        getFansCollectData();
        getVMCommission();
    }

    /**
     * 获取后台粉丝分类列表，只保留数量不为0的分类
     */
    private void getFansCollectData() {
        // Fetches the category list and keeps only categories whose sum is non-zero: for example,
        // sums of 5, 0 and 2 leave two rows. refreshComplete is called on both success and error
        // so the pull-to-refresh indicator always stops.
        XmJsonArrayRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(132),
                null, 132,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<HomeFansList> fromJson = gson.fromJson(response.toString(), new TypeToken<List<HomeFansList>>() {
                        }.getType());
                        // The list is cleared before refilling so that repeated loads (initial
                        // plus refresh) never duplicate rows.
                        homeFansList.clear();
                        for (int i = 0; i < fromJson.size(); i++) {
                            if (fromJson.get(i).getSum() != 0) {
                                homeFansList.add(fromJson.get(i));
                            }
                        }
                        fansHomeAdapter.notifyDataSetChanged();
                        recycler_fans_home_list.refreshComplete();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the current rows are left as they are and only a short toast
                        // is shown.
                        Log.d("error:", error.toString());
                        recycler_fans_home_list.refreshComplete();
                        ToastUtil.showShortToast(HomeFansActivity.this, "网络数据获取异常");
                    }
                });
    }

    /*
    获取后台数据
     */
    private String path = "";

    /**
     * Posts fans_id with the user's token as an Authorization header. On status 0 it copies the
     * listed fields of "detail" into a HomeFan and opens WebFansNowActivity with that object under
     * "fans_result_url_id" and the path under the R.string.fans_url key. A non-zero status or bad
     * JSON only shows a toast.
     */
    private String getFansItemClickPath(String fans_id) {
        Map<String, String> params = new HashMap<>();
        params.put("fans_id", fans_id);
        OkGo.<String>post("https://fans.example/tkb/new/fans/fx")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                // getString throws if any listed key is missing. That lands in the
                                // catch, which shows a message, and nothing opens.
                                JSONObject detailObject = jsonObject.getJSONObject("detail");
                                HomeFan homeFan = new HomeFan();
                                homeFan.setId(detailObject.getString("id"));
                                homeFan.setType(detailObject.getString("type"));
                                homeFan.setTitle(detailObject.getString("title"));
                                homeFan.setImage_url(detailObject.getString("image_url"));
                                homeFan.setPath(detailObject.getString("path"));
                                homeFan.setMisc_desc(detailObject.getString("misc_desc"));
                                homeFan.setPermission(detailObject.getString("permission"));
                                homeFan.setCreate_time(detailObject.getString("create_time"));
                                path = detailObject.getString("path");
                                Intent intent = new Intent(HomeFansActivity.this, WebFansNowActivity.class);
                                intent.putExtra("fans_result_url_id", homeFan);
                                intent.putExtra(getString(R.string.fans_url), path);
                                startActivity(intent);
                            } else {
                                ToastUtil.showShortToast(HomeFansActivity.this, "网络数据获取异常");
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast(HomeFansActivity.this, "网络数据获取异常");
                        }
                    }
                });

        // Returns the current value of the field; the callback above assigns it only when the
        // response arrives.
        return path;
    }

    private OpenVipDialog openVipDialog;

    /**
     * Each call creates a new DialogUtil showing the fans_popuwindow bottom sheet and rebinds its
     * three rows into the fields. Each row closes the sheet and opens its screen, except upload,
     * which depends on is_commission.
     */
    private void fansDialog() {
        dialogUtil = new DialogUtil(HomeFansActivity.this);
        View showBottomDialog = dialogUtil.showBottomDialog(R.layout.fans_popuwindow);
        rl_fans_revise = (RelativeLayout) showBottomDialog.findViewById(R.id.rl_fans_revise);
        rl_fans_collect = (RelativeLayout) showBottomDialog.findViewById(R.id.rl_fans_collect);
        rl_fans_videos = (RelativeLayout) showBottomDialog.findViewById(R.id.rl_fans_videos);
        rl_fans_revise.setOnClickListener(
                new View.OnClickListener() {//修改粉丝资料
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HomeFansActivity.this, FansInfoActivity.class));
                        dialogUtil.closeBottomDialog();
                    }
                });
        rl_fans_collect.setOnClickListener(
                new View.OnClickListener() {//收藏
                    @Override
                    public void onClick(View view) {
                        dialogUtil.closeBottomDialog();
                        startActivity(new Intent(HomeFansActivity.this, FansCollectActivity.class));
                    }
                });
        rl_fans_videos.setOnClickListener(
                new View.OnClickListener() {//上传视频
                    @Override
                    public void onClick(View view) {
                        dialogUtil.closeBottomDialog();
                        // Upload opens FansUploadVideoActivity with is_from_home_fan=true only
                        // when the commission check succeeded; otherwise the user is offered VIP.
                        if (is_commission){
                            Intent intent = new Intent(HomeFansActivity.this, FansUploadVideoActivity.class);
                            intent.putExtra("is_from_home_fan",true);
                            startActivity(intent);
                        }else {
                            alertOpenVip();
                        }
                    }
                });
    }
    /**
     * Builds a fresh OpenVipDialog on each call. Close only dismisses it; the open button routes
     * through UiHelper.toOpenVip and then dismisses.
     */
    private void alertOpenVip(){
        openVipDialog = new OpenVipDialog(HomeFansActivity.this);
        openVipDialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipDialog.dismiss();
            }
        });
        openVipDialog.setOpenvipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toOpenVip(HomeFansActivity.this);
                openVipDialog.dismiss();
            }
        });
        openVipDialog.show();
    }
    /**
     * Sets is_commission to true only when status is 0 and detail is "buy" or "vip". Any other
     * detail value, a non-zero status or a network error leaves it unchanged.
     */
    private void getVMCommission() {
        XmJsonObjectRequest.request(Request.Method.GET,XmManager.getInstance().getRequestUrl(157),null, 157,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (object.optInt("status") == 0) {
                            String vipType = object.optString("detail");
                            if ("buy".equals(vipType) || "vip".equals(vipType)) {
                                is_commission = true;
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:" , error.toString());
                    }
                });
    }


    private DialogUtil dialogUtil;
    private RelativeLayout rl_fans_revise, rl_fans_collect, rl_fans_videos;

    /**
     * 获取粉丝轮播图地址
     */
    private void getScrollData() {
        // Replaces the carousel entries with the server list and then configures the carousel; on
        // error turnUrl stays empty and the header shows no pages.
        XmJsonArrayRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(141),
                null, 141,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first keeps the page count equal to the latest response even if
                        // this runs more than once.
                        turnUrl.clear();
                        List<FansCircle> fromJson = gson.fromJson(response.toString(), new TypeToken<List<FansCircle>>() {
                        }.getType());
                        for (int i = 0; i < fromJson.size(); i++) {
                            turnUrl.add(fromJson.get(i));
                        }

                        initViewGroup();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });
    }

    /**
     * 使用imagelistener批量加载图片
     */
    ImageListener imageListener = new ImageListener() {
        // Called by the carousel for each page it displays; position indexes turnUrl, so the page
        // count set in initViewGroup must match turnUrl.size().
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            ImageUtil.getInstance().showImage(HomeFansActivity.this, turnUrl.get(position).getImage_url(), imageView);
        }
    };

    /**
     * The image listener is set before setPageCount, so the listener is already in place when the
     * pages are created from turnUrl.
     */
    private void initViewGroup() {
        //设置轮播数量
        home_turn_fan.setImageListener(imageListener);
        home_turn_fan.setPageCount(turnUrl.size());
        home_turn_fan.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int i) {
                FansCircle fansCircle = turnUrl.get(i);
                String fans = String.valueOf(fansCircle.getFans());
                String turn_url = fansCircle.getTurn_url();
                // An entry whose fans value becomes an empty string opens its turn_url in
                // WebViewSearchActivity, tagged as coming from the fan tool; any other entry
                // fetches the fan's detail through getFansItemClickPath.
                if (TextUtils.isEmpty(fans)) {
                    Intent intent = new Intent(HomeFansActivity.this, WebViewSearchActivity.class);
                    intent.putExtra(getString(R.string.type_from), getString(R.string.fan_tool));
                    intent.putExtra(getString(R.string.url), turn_url);
                    startActivity(intent);
                } else {
                    getFansItemClickPath(fans);
                }

            }
        });
    }

    /**
     * Appends the id to the request URL, parses the whole response into a HomeFan and opens
     * WebFansNowActivity with it. Unlike getFansItemClickPath, it passes no separate path extra.
     */
    private void getFanDetail(String id) {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(140)
                        + id,
                null, 140,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        HomeFan homeFan = gson.fromJson(response.toString(), HomeFan.class);
                        Intent intent = new Intent(HomeFansActivity.this, WebFansNowActivity.class);
                        intent.putExtra("fans_result_url_id", homeFan);
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:" , error.toString());
                    }
                });
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // Asks the input method to show for the view, then hides it using the view's window token
        // with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
