/*
 * Base activity that wraps every subclass screen in a shared frame with a title bar.
 * initActionView installs activity_base_new1 through the superclass. The overridden setContentView
 * methods then put subclass content into its layout_content frame instead of replacing the window.
 * onCreate gates on initBundle, then runs initActionView, initConfig, initBarView, initView, init,
 * hasNet, initUrl and initData in that order, or finishes if the gate fails. All bar setters write
 * to views looked up in initActionView. Resume and pause are reported to Umeng and JPush.
 */
package com.eldelio.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.xuemeiplayer.R;
import com.umeng.analytics.MobclickAgent;
import com.eldelio.utils.netUtils.NetWorkUtils;

public abstract class BaseNew1Activity extends FragmentActivity {

    private LinearLayout iv_bar_base_back;
    private LinearLayout iv_bar_base_right;
    private TextView tv_bar_base_title, tv_bar_base_desc;
    private TextView tv_bar_base_status;
    private LinearLayout rl_bar_base_layout;
    private ImageView iv_bar_base_image;
    private FrameLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initBundle(getIntent().getExtras())) {
            // Must come first because it creates mContentLayout and the bar views. setContentView
            // and every setter dereference these, so an earlier call would hit null fields.
            initActionView();
            initConfig();
            initBarView();
            initView();
            init();
            // Runs once at creation, after the subclass hooks, so the offline banner is not
            // refreshed on later resumes.
            hasNet();
            initUrl();
            initData();
        } else {
            finish();
        }
    }

    private void initConfig() {
        // Only obtains Glide's request manager for this activity; the result is not stored.
        Glide.with(this);
    }

    private void initActionView() {
        // Calls the superclass version directly because this class overrides setContentView to
        // target mContentLayout, which is still null at this point.
        super.setContentView(R.layout.activity_base_new1);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        iv_bar_base_back = (LinearLayout) findViewById(R.id.iv_font_left);
        // Tapping the left bar area closes the activity.
        iv_bar_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_bar_base_right = (LinearLayout) findViewById(R.id.iv_font_right);
        iv_bar_base_image = (ImageView) findViewById(R.id.iv_bar_right);

        rl_bar_base_layout = (LinearLayout) findViewById(R.id.title_bar_base);
        tv_bar_base_status = (TextView) findViewById(R.id.tv_bar_base_status);
        tv_bar_base_title = (TextView) findViewById(R.id.tv_bar_base_title);
        tv_bar_base_desc = (TextView) findViewById(R.id.tv_bar_base_desc);
    }

    /**
     * Takes a drawable resource id and makes the image visible. It returns the view so the caller
     * can attach its own click handling.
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

    /**
     * Puts the text in tv_bar_base_desc, makes it visible, and returns it for further setup.
     */
    protected TextView setRightText(String str) {
        tv_bar_base_desc.setText(str);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        return tv_bar_base_desc;
    }

    //判断网络环境
    public void hasNet() {
        // The status text shows only when getAPNType returns NETTYPE_NONE; any other network type
        // hides it.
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
     * Here the flag shows or hides the back area, while the single-argument overloads leave its
     * visibility unchanged.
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

    public void setBarTitleColor(String getColor) {
        // Only "choose" recolors the title; any other value leaves it unchanged. A null argument
        // throws NullPointerException because equals is called on it.
        if (getColor.equals("choose")) {
            tv_bar_base_title.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        }
    }

    public void setBarTitleSize(int sizeSP) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the value is read as scaled pixels.
        tv_bar_base_title.setTextSize(2, sizeSP);
    }

    public void setBarTitle(CharSequence sequence, boolean status) {
        tv_bar_base_title.setText(sequence);
        if (status == true) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    public void setTokeBarColor() {
        rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red));
    }

    public void setTokeBarColor(boolean status) {
        // true gives color_red, the same as the no-argument overload, and false gives
        // primary_blue.
        if (status == true) {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red));
        } else {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_blue));
        }
    }


    public void setTokeBarColor(String getColor) {
        // "recruit" makes the bar transparent and "shoplist" makes it primary_blue. "choose" makes
        // it white and also shows the right text in gray_3. Other strings change nothing, and null
        // throws.
        if (getColor.equals("recruit")) {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        } else if (getColor.equals("shoplist")) {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_blue));
        } else if (getColor.equals("choose")) {
            rl_bar_base_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            tv_bar_base_desc.setTextColor(getResources().getColor(R.color.gray_3));
            tv_bar_base_desc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(int layoutId) {
        // Clearing first makes each call replace the previous content rather than stack onto it.
        // onContentChanged is then called as the framework's own setContentView would do.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutId, mContentLayout);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        // Same replacement as the layout-id overload, but it adds an already built view.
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
        // Same 720000 ms (12 minute) session interval as the other base activities, set before
        // reporting the process end.
        MobclickAgent.setSessionContinueMillis(720000L);
        MobclickAgent.onKillProcess(this);
    }

    //初始布局参数
    protected boolean initBundle(Bundle bundle) {
        // Default gate accepts any extras, including null; a subclass returns false to have
        // onCreate finish the activity.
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
        // Only the bar background and title color change here; the back area and right text keep
        // their colors.
        rl_bar_base_layout.setBackgroundResource(R.color.white);
        tv_bar_base_title.setTextColor(getResources().getColor(R.color.gray_3));

    }

}
