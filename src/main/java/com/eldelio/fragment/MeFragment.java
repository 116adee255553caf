/*
 * Builds the profile screen: a pull-to-refresh list whose header holds the login or name block,
 * the membership row, the consultant certification row and links to other screens. The user comes
 * from MyApplication; getUserInfo fetches the profile, copies each field onto that object, stores
 * it back and redraws the avatar, nickname and membership state. Certification status comes from
 * request 148, fetched by getProveStatus to set the icon and again by setProveClick on a tap,
 * which picks a screen or a toast. findView must run first in onCreateView because init,
 * setListener and setDataStatus use the views it finds.
 */
package com.eldelio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.xuemeiplayer.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.account.LoginActivity;
import com.eldelio.activity.me.FeedBackActivity;
import com.eldelio.activity.me.HistoryActivity;
import com.eldelio.activity.me.InfoListActivity;
import com.eldelio.activity.me.MyInfoActivity;
import com.eldelio.activity.me.OrderListActivity;
import com.eldelio.activity.me.SettingActivity;
import com.eldelio.activity.me.UnProvedActivity;
import com.eldelio.adapter.fan.FansCollectAdapter;
import com.eldelio.model.account.User;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.UserCheck;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_head_image, login_register;
    private TextView tv_me_nick;
    private ImageView iv_me_no_vip, iv_open_manager, iv_me_enter_manager;
    private TextView tv_me_vip_open, tv_me_open_vip;
    private RelativeLayout ll_me_order, rl_me_open_vip, ll_me_feedback, rl_me_setting, ll_me_history, ll_me_manager;
    private LinearLayout ll_me_name;
    private RelativeLayout rl_me_name;
    /**
     * Shared with MyApplication; getUserInfo writes fields onto it, and init and onResume replace
     * it with the application's current user.
     */
    private User user;
    /**
     * Last status read from request 148; the switches handle 0 to 3.
     */
    private int prove_status;//申请认证的状态
    /**
     * misc_desc from the last tap on the certification row, passed on to UnProvedActivity.
     */
    private String unproved_reason;

    /**
     * Pull-to-refresh list whose single header carries every profile control.
     */
    private NewRecyclerView recycler_me_list;
    /**
     * Backs the list adapter; it starts empty here.
     */
    private List<HomeFan> fanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //初始化
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Order matters: init, setListener and setDataStatus read views found here, and
        // setDataStatus reads the user that init loads.
        findView(view);
        setBar(view);
        init();
        setListener();
        setDataStatus();
        return view;
    }

    /**
     * The bar's right icon opens the info list screen.
     */
    private void setBar(View view) {
        TextView tv_bar_right_title = (TextView) view.findViewById(R.id.tv_bar_right_title);
        ImageView iv_bar_right_right = (ImageView) view.findViewById(R.id.iv_bar_right_right);
        tv_bar_right_title.setText(getString(R.string.eldelio99));
        iv_bar_right_right.setImageResource(R.mipmap.icon_me_information);
        iv_bar_right_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.toNextUseActivity(getActivity(), InfoListActivity.class);
            }
        });
    }

    /**
     * Sets up the list, its header and the refresh listener, and keeps references to the header
     * views that the other methods change.
     */
    private void findView(View view) {
        //初始化RecyclerView
        recycler_me_list = (NewRecyclerView) view.findViewById(R.id.recycler_me_list);
        //设置LayoutManager
        recycler_me_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        fanList = new ArrayList<>();
        FansCollectAdapter adapter = new FansCollectAdapter(getActivity(), fanList);
        recycler_me_list.setAdapter(adapter);
        //添加头部布局
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_head, null);
        // Header views live in this inflated layout, not in the fragment view, so every lookup
        // below goes through headView.
        recycler_me_list.addHeaderView(headView);
        //未登录
        login_register = (ImageView) headView.findViewById(R.id.login_register);

        //“我”头像
        iv_head_image = (ImageView) headView.findViewById(R.id.iv_me_image);
        //会员图标
        iv_me_no_vip = (ImageView) headView.findViewById(R.id.iv_me_no_vip);
        //会员到期时间提示
        tv_me_vip_open = (TextView) headView.findViewById(R.id.tv_me_vip_open);
        //会员开通“续费”、“开通”
        tv_me_open_vip = (TextView) headView.findViewById(R.id.tv_me_open_vip);

        ll_me_name = (LinearLayout) headView.findViewById(R.id.ll_me_name);
        rl_me_name = (RelativeLayout)headView.findViewById(R.id.rl_me_name);
        tv_me_nick = (TextView) headView.findViewById(R.id.tv_me_nick);
        ll_me_order = (RelativeLayout) headView.findViewById(R.id.ll_me_order);
        rl_me_open_vip = (RelativeLayout) headView.findViewById(R.id.rl_me_open_vip);

        ll_me_history = (RelativeLayout) headView.findViewById(R.id.ll_me_history);
        //开通专属顾问
        ll_me_manager = (RelativeLayout) headView.findViewById(R.id.ll_me_manager);
        //开通专属顾问状态
        iv_open_manager = (ImageView) headView.findViewById(R.id.iv_open_manager);
        //意见反馈
        ll_me_feedback = (RelativeLayout) headView.findViewById(R.id.ll_me_feedback);
        //专属顾问通道入口
        iv_me_enter_manager = (ImageView) headView.findViewById(R.id.iv_me_enter_manager);
        //设置
        rl_me_setting = (RelativeLayout) headView.findViewById(R.id.rl_me_setting);

        //设置禁止加载更多
        recycler_me_list.setLoadingMoreEnabled(false);
        //下拉刷新监听
        recycler_me_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh refetches the profile; both getUserInfo callbacks call
                // refreshComplete, which stops the refresh indicator.
                getUserInfo();
            }

            // Loading more is turned off above, so this stays empty.
            @Override
            public void onLoadMore() {

            }
        });

    }

    private void init() {
        Glide.with(this);
        user = MyApplication.getInstance().getUser_2();
        //去登录
        if(User.DEFAULT_USER.equals(user.getId())){
            // The default id marks a guest: show the login block and skip the fetch.
            ll_me_name.setVisibility(View.VISIBLE);
            rl_me_name.setVisibility(View.GONE);
        }else{
            // Logged in: show the name block and load the latest profile.
            ll_me_name.setVisibility(View.GONE);
            rl_me_name.setVisibility(View.VISIBLE);
            getUserInfo();

        }

    }

    /**
     * Draws the avatar as a centre-cropped circle by overriding setResource, and shows the
     * nickname and phone as two HTML div blocks; getUserInfo calls it after copying the server
     * profile onto user.
     */
    private void initUser(){
        //使用RequestOptions创建Glide请求
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        Glide.with(getActivity()).asBitmap().load(user.getLogo_url()).apply(options).into(
                new BitmapImageViewTarget(iv_head_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //获取BitmapDrawable对象
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(iv_head_image.getResources(), resource);
                        //设置为圆角
                        roundedBitmapDrawable.setCircular(true);
                        //加载
                        iv_head_image.setImageDrawable(roundedBitmapDrawable);
                    }
                }
        );
        tv_me_nick.setText(Html.fromHtml("<div>"+user.getNick()+"</div><div>"+user.getPhone()+"</div>"));
    }

    /**
     * Rereads the shared user so a login or logout made on another screen shows here, then always
     * fetches the profile, for a guest too; on first display for a logged-in user, init has
     * already sent the same request.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = MyApplication.getInstance().getUser_2();
        if(User.DEFAULT_USER.equals(user.getId())){
            ll_me_name.setVisibility(View.VISIBLE);
            rl_me_name.setVisibility(View.GONE);
        }else{
            ll_me_name.setVisibility(View.GONE);
            rl_me_name.setVisibility(View.VISIBLE);

        }
        getUserInfo();
    }

    /**
     * Sends every header row to onClick and loads the consultant banner from a fixed URL.
     */
    public void setListener() {

        rl_me_name.setOnClickListener(this);
        login_register.setOnClickListener(this);
        ll_me_order.setOnClickListener(this);
        rl_me_open_vip.setOnClickListener(this);
        rl_me_setting.setOnClickListener(this);
        ll_me_history.setOnClickListener(this);
        ll_me_manager.setOnClickListener(this);
        ll_me_feedback.setOnClickListener(this);
        //专属顾问入口
        ImageUtil.getInstance().showImage(getActivity(), "https://static.example/service_banner.jpg", iv_me_enter_manager);
    }

    //判断用户是否登录
    private boolean isUserLogin() {
        // UserCheck decides from the activity and the user; the manager row acts only when this
        // returns true.
        return UserCheck.isSweetUserLoginActivity(getActivity(), user);
    }

    //设置用户数据
    private void setDataStatus() {
        // Members see the expiry date and a renew label; others see the not-open text and an open
        // label. Both branches keep the row clickable.
        if (user.isVip()) {
            rl_me_open_vip.setClickable(true);
            iv_me_no_vip.setImageResource(R.drawable.me_icon_vip);
            // vip_time is read from the reply with getString and formatted here as a day for the
            // expiry label.
            tv_me_vip_open.setText("会员到期日："+DateUtil.parseUTCtoStringDay(user.getVip_time()));
            tv_me_vip_open.setTextColor(getResources().getColor(R.color.primary_blue));
            tv_me_open_vip.setText("续费");
        } else {
            iv_me_no_vip.setImageResource(R.drawable.me_icon_novip);
            rl_me_open_vip.setClickable(true);
            tv_me_vip_open.setText("会员未开通");
            tv_me_open_vip.setText("开通");
            tv_me_vip_open.setTextColor(getResources().getColor(R.color.gray_3));
            tv_me_open_vip.setVisibility(View.VISIBLE);
        }

        // A certified user gets the opened icon and a non-clickable row without any request;
        // otherwise the icon is set by the reply to getProveStatus.
        if (user.isUser_prov()) {
            iv_open_manager.setVisibility(View.VISIBLE);
            iv_open_manager.setImageResource(R.mipmap.icon_me_manager_opened);
            ll_me_manager.setClickable(false);
        } else {
            getProveStatus();
        }

    }

    /**
     * 在这里处理item的点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped header row; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.rl_me_name:
                //进入个人信息界面
                UiHelper.toNextUseActivity(getActivity(), MyInfoActivity.class);
                break;
            case R.id.login_register://去登录注册
                UiHelper.toNextFinishActivity(getActivity(), LoginActivity.class);
                break;

            case R.id.ll_me_order://我的订单
                UiHelper.toNextUseActivity(getActivity(), OrderListActivity.class);
                break;
            case R.id.rl_me_open_vip://开通会员
                UiHelper.toOpenVip(getActivity());
                break;
            case R.id.ll_me_manager://开通专属顾问
                // The certification row fetches the status afresh instead of reusing prove_status.
                if (isUserLogin()) {
                    setProveClick();
                }
                break;
            case R.id.ll_me_feedback://意见反馈
                UiHelper.toNextUseActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.rl_me_setting://设置
                UiHelper.toNextUseActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ll_me_history://浏览历史
                UiHelper.toNextUseActivity(getActivity(), HistoryActivity.class);
                break;
        }

    }

    //获取用户信息
    private void getUserInfo() {
        // The URL is the path for key 10 with the user id and a trailing slash appended, so id 42
        // ends the URL in 42/.
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(10) + user.getId() + "/", null, 10,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //设置用户数据
                        try {
                            // The id is compared with the user held when the reply arrives, so a
                            // reply for any other id is ignored and leaves the screen unchanged.
                            if (user.getId().equals(response.getString("user"))) {
                                // getString, getInt and getBoolean throw when a key is missing, so
                                // one absent field stops the copy there: earlier fields stay set,
                                // and setUser, initUser and setDataStatus are skipped.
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
                                // money is read as a double and narrowed to float, so very precise
                                // amounts lose digits.
                                user.setMoney((float) response.getDouble("money"));
                                user.setVip_time(response.getString("vip_time"));
                                user.setCoins(response.getInt("coins"));
                                user.setPoints(response.getInt("points"));
                                user.setTkb(response.getBoolean("tkb"));
                                // tkb switches the host's tab between two icons and labels; the
                                // casts need a MainActivity host, and a failed cast lands in the
                                // catch after the user fields are already copied.
                                if(response.getBoolean("tkb")){
                                    ((MainActivity)getActivity()).iv_main_toke.setImageResource(R.drawable.btn_main_toke_nor);
                                    ((MainActivity)getActivity()).tv_main_toke.setText("拓客");
                                }else{
                                    ((MainActivity)getActivity()).iv_main_toke.setImageResource(R.mipmap.tab_btn_nor_recruit);
                                    ((MainActivity)getActivity()).tv_main_toke.setText("招聘");
                                }
                                // Stores the updated user back in the application before
                                // redrawing.
                                MyApplication.getInstance().setUser(user);
                                initUser();
                                setDataStatus();
                            }

                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                        // Runs whether or not the reply matched or parsed, ending any
                        // pull-to-refresh.
                        recycler_me_list.refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        // Any request failure shows the non-member state and hides the
                        // certification icon, whatever the cached user says.
                        iv_open_manager.setVisibility(View.GONE);
                        iv_me_no_vip.setImageResource(R.drawable.me_icon_novip);
                        rl_me_open_vip.setClickable(true);
                        tv_me_vip_open.setText("开通会员");
                        tv_me_open_vip.setText("未开通，立即开通学妹会员");
                        tv_me_vip_open.setTextColor(ContextCompat.getColor(tv_me_vip_open.getContext(),R.color.gray_3));
                        tv_me_open_vip.setVisibility(View.VISIBLE);
                        recycler_me_list.refreshComplete();
                    }
                });

    }

    /**
     * Maps status 0 to 3 to one of four icons and sets whether the icon itself is clickable; taps
     * on the row are handled through ll_me_manager in onClick.
     */
    private void getProveStatus() {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(148), null, 148,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //显示认证状态
                        iv_open_manager.setVisibility(View.VISIBLE);
                        try {
                            // optInt returns 0 for a missing or non-numeric status, so such a
                            // reply shows the opened icon; a value above 3 makes the icon visible
                            // but keeps its previous image.
                            prove_status = response.optInt("status");
                            switch (prove_status) {
                                case 0:
                                    iv_open_manager.setImageResource(R.mipmap.icon_me_manager_opened);
                                    iv_open_manager.setClickable(false);
                                    break;
                                case 1:
                                    iv_open_manager.setImageResource(R.mipmap.icon_me_manager_refuse);
                                    iv_open_manager.setClickable(true);
                                    break;
                                case 2:
                                    iv_open_manager.setImageResource(R.mipmap.icon_me_manager_confirm);
                                    iv_open_manager.setClickable(false);
                                    break;
                                case 3:
                                    iv_open_manager.setImageResource(R.mipmap.icon_me_manager_close);
                                    iv_open_manager.setClickable(true);
                                    break;
                            }
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure only logs, leaving the icon as it was.
                        Log.e("error:", error.toString());
                    }
                });
    }

    //专属顾问认证背景提示
    private void setProveClick() {
        // Asks request 148 again on each tap: status 1 opens UnProvedActivity with the reason, 2
        // shows an under-review toast, 3 opens the consultant screen through enterProve, and 0 or
        // any other value does nothing.
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(148), null,
                148, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // optInt gives 0 when status is missing, which matches no branch.
                            prove_status = response.optInt("status");
                            // optString yields an empty string if misc_desc is missing, so the
                            // status branches still run.
                            unproved_reason = response.optString("misc_desc");
                            // Status 1 hands UnProvedActivity both the reason and the status under
                            // these extra keys.
                            if (1 == prove_status) {
                                Intent intent = new Intent(getActivity(), UnProvedActivity.class);
                                intent.putExtra("unproved_reason", unproved_reason);
                                intent.putExtra("prove_status", prove_status);
                                startActivity(intent);
                            } else if (2 == prove_status)
                                Toast.makeText(getActivity(), "审核中，不允许修改信息", Toast.LENGTH_SHORT).show();

                            else if (3 == prove_status)
                                //跳转专属顾问界面（取消/开通）
                                UiHelper.enterProve(getActivity(), prove_status);

                        } catch (Exception e) {
                            // Exceptions from the branches, including starting an activity, are
                            // logged at debug level only.
                            Log.d("prove", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failure only logs; the tap shows nothing.
                        Log.d("error:", volleyError.toString());
                    }
                }
        );

    }


}
