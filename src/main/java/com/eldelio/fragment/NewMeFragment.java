/*
 * Builds the account screen as a pull-to-refresh list whose header holds the avatar, nickname,
 * phone, membership row, certification label and shortcut rows to other screens. onCreateView
 * looks up the header widgets first, then reads the application's current user, registers click
 * handlers and draws the membership row from that cached user. onResume and every pull-down
 * refresh call getUserInfo, which copies the server profile into the shared user object, stores it
 * back in MyApplication and redraws the header. getProveStatus and setProveClick query the same
 * certification endpoint: the first fills the label, and the second decides what a tap on the
 * certification row opens.
 */
package com.eldelio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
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
import com.eldelio.activity.me.FeedBackActivity;
import com.eldelio.activity.me.HistoryActivity;
import com.eldelio.activity.me.InfoListActivity;
import com.eldelio.activity.me.MyInfoActivity;
import com.eldelio.activity.me.OrderListActivity;
import com.eldelio.activity.me.SettingActivity;
import com.eldelio.activity.me.UnProvedActivity;
import com.eldelio.activity.web.WebViewManagerActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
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

/**
 * Acts as its own click listener, so onClick dispatches on view id for every header row registered
 * in findView and setListener.
 */
public class NewMeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Its only item view that carries content is the header. Pulling it down calls getUserInfo,
     * whose callbacks end the refresh.
     */
    private NewRecyclerView recycler_me_list;

    /**
     * Set from MyApplication in init and onResume, changed in place by getUserInfo, then passed
     * back with setUser so the application holds the same updated object.
     */
    private User user;
    private ImageView iv_head_image,iv_me_no_vip,iv_me_enter_manager,iv_vip_open;
    private TextView tv_me_nick,tv_me_phone,tv_me_open_vip,me_vip_time,tv_me_prove_status;
    private RelativeLayout rl_me_open_vip;
    private LinearLayout rl_me_setting,ll_me_history,ll_me_feedback,rl_me_name;

    /**
     * Both fields are written only by the certification replies. setProveClick reads them right
     * away to pick the screen or message that follows a tap.
     */
    private String unproved_reason;
    private int prove_status;

    private List<HomeFan> fanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_new_me, container,false);

        // Must run first, because init, setListener and setDataStatus all use widgets that
        // findView looks up inside the header.
        findView(rootView);
        setBar(rootView);

        // init assigns user, which setDataStatus dereferences. Calling setDataStatus first would
        // meet a null user.
        init();
        setListener();
        // Draws the membership row from the cached user before any network reply arrives.
        // getUserInfo redraws it once the profile comes back.
        setDataStatus();
        return rootView;
    }

    /**
     * Fills the title bar in the root layout and makes its right icon open InfoListActivity.
     */
    private void setBar(View rootView){
        final TextView title= (TextView) rootView.findViewById(R.id.tv_bar_right_title);
        final ImageView right= (ImageView) rootView.findViewById(R.id.iv_bar_right_right);

        title.setText(getString(R.string.eldelio99));

        right.setImageResource(R.mipmap.icon_me_information);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toNextUseActivity(getActivity(), InfoListActivity.class);
            }
        });
    }
    /**
     * The profile widgets are looked up in the inflated header, not in the root view, because they
     * live in the list's header row.
     */
    private void findView(View view){
        recycler_me_list = (NewRecyclerView) view.findViewById(R.id.recycler_me_list);
        recycler_me_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        fanList=new ArrayList<>();
        FansCollectAdapter fansCollectAdapter = new FansCollectAdapter(getActivity(), fanList);
        recycler_me_list.setAdapter(fansCollectAdapter);

        // Inflated with no parent, so the inflater does not apply the layout_ attributes of the
        // header's root.
        View header= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_me_head,null);
        recycler_me_list.addHeaderView(header);

        iv_head_image = (ImageView)header.findViewById(R.id.iv_me_image);
        iv_me_no_vip = (ImageView)header.findViewById(R.id.iv_me_no_vip);
        tv_me_open_vip = (TextView)header.findViewById(R.id.tv_me_open_vip);
        rl_me_name = (LinearLayout)header.findViewById(R.id.rl_me_name);
        tv_me_nick = (TextView)header.findViewById(R.id.tv_me_nick);
        tv_me_phone = (TextView)header.findViewById(R.id.tv_me_phone);
        rl_me_open_vip = (RelativeLayout)header.findViewById(R.id.rl_me_open_vip);
        ll_me_history = (LinearLayout)header.findViewById(R.id.ll_me_history);
        ll_me_feedback = (LinearLayout)header.findViewById(R.id.ll_me_feedback);
        iv_me_enter_manager = (ImageView)header.findViewById(R.id.iv_me_enter_manager);
        rl_me_setting = (LinearLayout)header.findViewById(R.id.rl_me_setting);
        iv_vip_open = (ImageView)header.findViewById(R.id.iv_vip_open);
        me_vip_time = (TextView)header.findViewById(R.id.me_vip_time);
        tv_me_prove_status = (TextView)header.findViewById(R.id.tv_me_prove_status);
        // The order and certification rows get their listener here and are not stored in fields.
        // onClick still matches them by id.
        header.findViewById(R.id.ll_me_order).setOnClickListener(this);
        header.findViewById(R.id.ll_me_manager).setOnClickListener(this);


        // With load-more off, only pull-down refresh reaches this listener, and onLoadMore stays
        // empty.
        recycler_me_list.setLoadingMoreEnabled(false);
        recycler_me_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    /**
     * An id equal to User.DEFAULT_USER hides the name row and sends no profile request. Any other
     * id shows the row and fetches the profile.
     */
    private void init(){
        Glide.with(this);
        user = MyApplication.getInstance().getUser_2();
        if (User.DEFAULT_USER.equals(user.getId())){
            rl_me_name.setVisibility(View.GONE);
        }else {
            rl_me_name.setVisibility(View.VISIBLE);
            getUserInfo();
        }
    }

    /**
     * Loads logo_url as a center-cropped bitmap. setResource is overridden so the view receives a
     * circular RoundedBitmapDrawable instead of the square bitmap. Nickname and phone are then
     * copied into the header. Only getUserInfo calls this, after it has refreshed user.
     */
    private void initUser(){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        Glide.with(getActivity())
                .asBitmap()
                .load(user.getLogo_url())
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(iv_head_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory
                                        .create(iv_head_image.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_head_image.setImageDrawable(circularBitmapDrawable);
                    }
                });

        tv_me_nick.setText(user.getNick());
        tv_me_phone.setText(user.getPhone());
    }

    @Override
    public void onResume() {
        super.onResume();
        user = MyApplication.getInstance().getUser_2();
        if (User.DEFAULT_USER.equals(user.getId())){
            rl_me_name.setVisibility(View.GONE);
        }else {
            rl_me_name.setVisibility(View.VISIBLE);
        }
        getUserInfo();
    }

    /**
     * Registers this fragment as the listener for the remaining header rows. The customer-service
     * icon's image is loaded from a remote address through ImageUtil.
     */
    public void setListener(){

        rl_me_name.setOnClickListener(this);
        rl_me_open_vip.setOnClickListener(this);
        rl_me_setting.setOnClickListener(this);
        ll_me_history.setOnClickListener(this);
        ll_me_feedback.setOnClickListener(this);

        iv_me_enter_manager.setOnClickListener(this);
        ImageUtil.getInstance().showImage(getActivity(), "https://cdn.vendor.example/kefu.png",iv_me_enter_manager);

    }

    /**
     * Passes the cached user to UserCheck. The certification row asks the server only when this
     * returns true.
     */
    private boolean isUserLogin(){
        return UserCheck.isSweetUserLoginActivity(getActivity() , user);
    }
    /**
     * Both branches leave the membership row clickable. A member sees vip_time, formatted by
     * DateUtil, in me_vip_time. A non-member gets the not-opened text, a different icon and the
     * date hidden. An uncertified user's label is then fetched from the server, while a certified
     * user gets entry 0 of me_prove_status.
     */
    private void setDataStatus(){
        if (user.isVip()) {
            rl_me_open_vip.setClickable(true);
            tv_me_open_vip.setTextColor(Color.parseColor("#AAAAAA"));
            tv_me_open_vip.setText("会员到期日");
            iv_vip_open.setImageResource(R.mipmap.me_mvp_edg);
            me_vip_time.setText(DateUtil.parseUTCtoStringDay(user.getVip_time()));
            me_vip_time.setVisibility(View.VISIBLE);
        } else {
            rl_me_open_vip.setClickable(true);
            // Only the non-member branch sets iv_me_no_vip's image, so a member keeps whatever
            // image it had before.
            iv_me_no_vip.setImageResource(R.mipmap.icon_eldelio_novip);
            tv_me_open_vip.setTextColor(Color.parseColor("#AAAAAA"));
            tv_me_open_vip.setText("会员未开通");
            iv_vip_open.setImageResource(R.mipmap.me_vip_open);
            me_vip_time.setVisibility(View.GONE);
        }
        if(!user.isUser_prov()){
            getProveStatus();
        } else {
            tv_me_prove_status.setText(getResources().getStringArray(R.array.me_prove_status)[0]);
        }
    }
    /**
     * Most rows just start an activity. The certification row first checks login and then asks the
     * server for the current status before choosing where to go.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_me_name:
                UiHelper.toNextUseActivity(getActivity(), MyInfoActivity.class);
                break;
            case R.id.rl_me_open_vip:
                UiHelper.toOpenVip(getActivity());
                break;
            case R.id.rl_me_setting:
                UiHelper.toNextUseActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ll_me_order://我的订单
                UiHelper.toNextUseActivity(getActivity(), OrderListActivity.class);
                break;
            case R.id.ll_me_manager://商家认证
                if (isUserLogin()) {
                    setProveClick();
                }
                break;
            case R.id.ll_me_history:
                UiHelper.toNextUseActivity(getActivity(), HistoryActivity.class);
                break;
            case R.id.ll_me_feedback:
                UiHelper.toNextUseActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.iv_me_enter_manager:
                Log.e("error","---------1---------");
                // The extras are keyed by string resources, unlike openSystemManager, which uses the
                // literal keys "typefrom" and "url".
                Intent mIntent = new Intent(getActivity(), WebViewSearchActivity.class);
                mIntent.putExtra(getActivity().getString(R.string.type_from), "学妹官网");
                mIntent.putExtra(getActivity().getString(R.string.url), "https://www.vendor.example");
                getActivity().startActivity(mIntent);
                break;
        }
    }
    /**
     * Starts WebViewManagerActivity through the fragment's own startActivity. The title comes from
     * R.string.system_managers and the url is a fixed supervise address.
     */
    private void openSystemManager() {
        Intent vgIntent = new Intent(getActivity(), WebViewManagerActivity.class);
        String typefrom = getString(R.string.system_managers);
        vgIntent.putExtra("typefrom", typefrom);
        String urlHead = "http://supervise.vendor.example/";
        vgIntent.putExtra("url", urlHead);
        startActivity(vgIntent);
    }

    /**
     * GETs request URL 10 with the user id and a trailing slash appended. A reply whose "user"
     * field differs from the cached id changes nothing.
     */
    private void getUserInfo() {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(10) + user.getId() + "/", null, 10,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If a field is missing, getString or getInt throws JSONException,
                            // which is caught below. The setters run in order, so a missing
                            // "money" leaves phone through live_prov already updated while the
                            // header is not redrawn and nothing is written back.
                            if(user.getId().equals(response.getString("user"))){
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
                                // The tkb flag also rewrites the icon and label of a tab owned by
                                // the hosting MainActivity, so that tab follows each profile
                                // refresh.
                                if (response.getBoolean("tkb")){
                                    ((MainActivity)getActivity()).iv_main_toke.setImageResource(R.drawable.btn_main_toke_nor);
                                    ((MainActivity)getActivity()).tv_main_toke.setText("拓客");
                                }
                                else {
                                    ((MainActivity)getActivity()).iv_main_toke.setImageResource(R.mipmap.tab_btn_nor_recruit);
                                    ((MainActivity)getActivity()).tv_main_toke.setText("招聘");
                                }
                                // Written back to the application so other screens read the
                                // refreshed profile. initUser and setDataStatus then redraw the
                                // header from it.
                                MyApplication.getInstance().setUser(user);
                                initUser();
                                setDataStatus();
                            }
                        } catch (Exception e) {
                            Log.e("error",e.toString());
                        }
                        // Sits outside the try, so the spinner stops after a match, a mismatch or
                        // a caught exception.
                        recycler_me_list.refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the membership row shows the non-member look whatever
                        // the cached vip flag is, and the refresh spinner is stopped.
                        Log.e("error:", error.toString());
                        iv_me_no_vip.setImageResource(R.drawable.me_icon_novip);
                        rl_me_open_vip.setClickable(true);
                        tv_me_open_vip.setText("会员未开通");
                        tv_me_open_vip.setVisibility(View.VISIBLE);
                        me_vip_time.setVisibility(View.GONE);
                        recycler_me_list.refreshComplete();
                    }
                });
    }

    /**
     * Records the status and shows it in the certification row. optInt yields 0 when "status" is
     * missing or not numeric.
     */
    private void getProveStatus(){
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(148), null, 148,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The status is used directly as an index into me_prove_status, so
                            // status 2 selects the third entry. An index past the array's end
                            // throws, and the catch logs it and leaves the label as it was.
                            prove_status = response.optInt("status");
                            tv_me_prove_status.setText(getResources().getStringArray(R.array.me_prove_status)[prove_status]);
                        }catch (Exception e) {
                            Log.e("error",e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, so the label keeps its previous text.
                        Log.e("error:", error.toString());
                    }
                });
    }

    /**
     * Queries the same endpoint as getProveStatus and acts on the reply. Status 1 opens
     * UnProvedActivity with the reason and status, 2 shows a toast that changes are blocked during
     * review, and 3 enters the certification flow through UiHelper. Any other value, including the
     * 0 that optInt gives for a missing status, does nothing.
     */
    private void setProveClick(){
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(148), null, 148,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Overwrites the prove_status that getProveStatus stored, but does not
                            // refresh the label.
                            prove_status = response.optInt("status");
                            // optString yields an empty string if misc_desc is absent, so the
                            // status branches still run.
                            unproved_reason = response.optString("misc_desc");
                            if(prove_status == 1) {
                                Intent intent = new Intent(getActivity(), UnProvedActivity.class);
                                intent.putExtra("unproved_reason", unproved_reason);
                                intent.putExtra("prove_status", prove_status);
                                startActivity(intent);
                            }else if(prove_status == 2){
                                Toast.makeText(getActivity(), "审核中，不允许修改信息", Toast.LENGTH_SHORT).show();
                            }else if(prove_status == 3){
                                UiHelper.enterProve(getActivity(), prove_status);
                            }
                        }catch (Exception e) {
                            Log.d("prove",e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged at debug level, so the tap gives no visible
                        // feedback.
                        Log.d("error:", error.toString());
                    }
                });
    }
}
