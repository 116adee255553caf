/*
 * Base activity that wraps subclass screens in activity_base_new, a frame with a title bar. The
 * bar's back button is an icon plus an optional text label, and tapping either one finishes the
 * activity. onCreate gates on initBundle, then runs initActionView, initConfig, initBarView,
 * initView, init, hasNet, initUrl and initData in that order, finishing if the gate fails. The
 * overridden setContentView methods fill the layout_content frame, and every bar setter relies on
 * the views found in initActionView. Lifecycle events are reported to Umeng and JPush.
 */
package com.eldelio.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.xuemeiplayer.R;
import com.umeng.analytics.MobclickAgent;
import com.eldelio.utils.netUtils.NetWorkUtils;

public abstract class BaseNewActivity extends FragmentActivity {

    private ImageView iv_bar_base_back, iv_bar_base_image;
    private TextView tv_bar_base_title, tv_bar_base_desc;
    private TextView tv_bar_base_status;
    private RelativeLayout rl_bar_base_layout;
    private FrameLayout mContentLayout;
    private TextView tv_base_back_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initBundle(getIntent().getExtras())) {
            // Must run before every other step because it looks up the frame and bar views that
            // setContentView and the setters use.
            initActionView();
            initConfig();
            initBarView();
            initView();
            init();
            hasNet();
            initUrl();
            initData();
        } else {
            finish();
        }
    }

    private void initConfig() {
        Glide.with(this);
    }

    private void initActionView() {
        // Uses the superclass version because the overrides below need mContentLayout, which this
        // inflation is what provides.
        super.setContentView(R.layout.activity_base_new);
        tv_bar_base_title = (TextView) findViewById(R.id.tv_bar_base_title);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        iv_bar_base_back = (ImageView) findViewById(R.id.iv_bar_base_back);
        iv_bar_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_base_back_title = (TextView) findViewById(R.id.tv_base_back_title);
        // The back label gets the same finish handler as the icon, so either one closes the
        // screen.
        tv_base_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_bar_base_image = (ImageView) findViewById(R.id.iv_bar_base_image);
        tv_bar_base_desc = (TextView) findViewById(R.id.tv_bar_base_desc);
        rl_bar_base_layout = (RelativeLayout) findViewById(R.id.title_bar_base);
        tv_bar_base_status = (TextView) findViewById(R.id.tv_bar_base_status);
    }

    /**
     * Shows the given drawable resource on the right and returns the view for the caller to wire
     * up.
     */
    protected ImageView setRightImage(int drawable) {
        iv_bar_base_image.setImageDrawable(ContextCompat.getDrawable(this, drawable));
        iv_bar_base_image.setVisibility(View.VISIBLE);
        return iv_bar_base_image;
    }

    public void setTitleBarGone(boolean gone) {
        if(gone == true) {
            rl_bar_base_layout.setVisibility(View.GONE);
        }else{
            rl_bar_base_layout.setVisibility(View.VISIBLE);
        }
    }
    public void setBackTitle(String getBackTitle) {
        tv_base_back_title.setText(getBackTitle);

    }

    /**
     * Hides both parts of the back control; nothing here makes them visible again except the
     * two-argument setBarTitle overloads.
     */
    public void setBackGone() {
        tv_base_back_title.setVisibility(View.GONE);
        iv_bar_base_back.setVisibility(View.GONE);
    }

    protected TextView setRightText(String str) {
        tv_bar_base_desc.setText(str);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        return tv_bar_base_desc;
    }

    //判断网络环境
    public void hasNet() {
        // The status text is visible only for NETTYPE_NONE. It is checked once in onCreate.
        if (NetWorkUtils.getAPNType(this) == NetWorkUtils.NETTYPE_NONE) {
            tv_bar_base_status.setVisibility(View.VISIBLE);
        } else {
            tv_bar_base_status.setVisibility(View.GONE);
        }
    }

    public void setBarTitle(int resId) {
        tv_bar_base_title.setText(resId);
    }

    /**
     * Unlike the CharSequence overload, this toggles only the back icon and leaves the back
     * label's visibility as it was.
     */
    public void setBarTitle(int resId, boolean status) {
        tv_bar_base_title.setText(resId);
        if (status == true) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    public void setBarTitle(CharSequence sequence) {
        tv_bar_base_title.setText(sequence);
    }

    /**
     * Toggles the back label and back icon together: true shows both, false hides both.
     */
    public void setBarTitle(CharSequence sequence, boolean status) {
        tv_bar_base_title.setText(sequence);
        if (status == true) {
            tv_base_back_title.setVisibility(View.VISIBLE);
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            tv_base_back_title.setVisibility(View.GONE);
            iv_bar_base_back.setVisibility(View.GONE);
        }

    }

    public void setTokeBarColor() {
        rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red));
    }

    /**
     * true gives color_red, as in the no-argument overload, and false gives primary_blue.
     */
    public void setTokeBarColor(boolean status) {
        if (status == true) {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red));
        } else {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_blue));
        }
    }

    @Override
    public void setContentView(int layoutId) {
        // Clearing the frame first makes each call replace earlier content; onContentChanged then
        // fires as it would for the framework method.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutId, mContentLayout);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        // Same replacement as above, using a view the caller has already built.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets a 720000 ms (12 minute) session continuation interval, then reports the process end
        // to Umeng.
        MobclickAgent.setSessionContinueMillis(720000L);
        MobclickAgent.onKillProcess(this);
    }

    //初始布局参数
    protected boolean initBundle(Bundle bundle) {
        // Default gate accepts any extras, including null, so onCreate continues.
        return true;
    }

    //初始控件视图
    protected abstract void initBarView();

    //初始控件视图
    protected void initView() {

    }

    //初始化
    protected void init() {
    }

    //初始数据
    protected void initData() {
    }

    //加载数据
    protected void initUrl() {
    }

    public void setBarBgWhite() {
        // Besides the title, this also recolors the back text and the right-hand text and switches
        // the back icon to btn_back_black.
        rl_bar_base_layout.setBackgroundResource(R.color.white);
        tv_bar_base_title.setTextColor(getResources().getColor(R.color.gray_3));
        tv_base_back_title.setTextColor(getResources().getColor(R.color.gray_3));
        tv_bar_base_desc.setTextColor(getResources().getColor(R.color.gray_3));
        iv_bar_base_back.setImageResource(R.mipmap.btn_back_black);

    }
}
