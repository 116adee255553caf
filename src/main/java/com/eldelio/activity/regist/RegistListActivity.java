/*
 * Shows a screen with two tabs over one FrameLayout and swaps a fragment into that container as
 * each tab is tapped. onCreate binds the views in initView, then init wires the click listeners,
 * styles the first tab as selected and puts an ActivitysListFragment in place before any tap.
 * onClick styles the tapped tab, dims the other and replaces the container's content, while the
 * back button just finishes the activity.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;

/**
 * @ClassName: RegistListActivity
 * @描述: 注册列表的界面
 */

public class RegistListActivity extends Activity implements View.OnClickListener {
    private ImageView regist_tv_back;

    private TextView regist_list_tv_actiivitys_list;
    private View regist_list_view_actiivitys_list_type;
    private TextView regist_list_tv_actiivitys_case;
    private View regist_list_view_actiivitys_case_type;
    private FrameLayout regist_list_al;
    private RelativeLayout regist_list_rl_actiivitys_list;
    private RelativeLayout regist_list_rl_actiivitys_case;
    /**
     * Kept across tab switches so that going back to the list tab reattaches the same instance;
     * the case fragment below is recreated on every tap instead.
     */
    private ActivitysListFragment activitysListFragment;
    private ActivitysCaseFragment activitysCaseFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_list);
        initView();
        // Has to run after initView, because it calls methods on the fields that initView fills.
        init();
    }

    /**
     * @方法功能：初始化控件；
     */
    private void initView() {
        regist_tv_back = (ImageView) findViewById(R.id.regist_tv_back);
        regist_list_tv_actiivitys_list = (TextView) findViewById(R.id.regist_list_tv_actiivitys_list);
        regist_list_view_actiivitys_list_type = findViewById(R.id.regist_list_view_actiivitys_list_type);
        regist_list_tv_actiivitys_case = (TextView) findViewById(R.id.regist_list_tv_actiivitys_case);
        regist_list_view_actiivitys_case_type = findViewById(R.id.regist_list_view_actiivitys_case_type);
        regist_list_al = (FrameLayout) findViewById(R.id.regist_list_al);
        regist_list_rl_actiivitys_list = (RelativeLayout) findViewById(R.id.regist_list_rl_actiivitys_list);
        regist_list_rl_actiivitys_case = (RelativeLayout) findViewById(R.id.regist_list_rl_actiivitys_case);
    }

    /**
     * @方法功能：初始化；
     */
    private void init() {
        regist_tv_back.setOnClickListener(this);
        regist_list_rl_actiivitys_list.setOnClickListener(this);
        regist_list_rl_actiivitys_case.setOnClickListener(this);
        // Starts in the list-tab state: "#1C8BD9" marks the selected tab's text and its indicator
        // is visible, while "#333333" and INVISIBLE mark the other tab; INVISIBLE keeps the
        // indicator's space in the layout so the row does not shift.
        regist_list_tv_actiivitys_list.setTextColor(Color.parseColor("#1C8BD9"));
        regist_list_tv_actiivitys_case.setTextColor(Color.parseColor("#333333"));
        regist_list_view_actiivitys_list_type.setVisibility(View.VISIBLE);
        regist_list_view_actiivitys_case_type.setVisibility(View.INVISIBLE);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        activitysListFragment = new ActivitysListFragment();
        // replace removes whatever fragment sits in regist_list_al and adds this one under a tag,
        // so only one tab's fragment is in the container at a time.
        transaction.replace(R.id.regist_list_al, activitysListFragment, "activitysListFragment");
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_tv_back:
                finish();
                break;
            case R.id.regist_list_rl_actiivitys_list:
                regist_list_tv_actiivitys_list.setTextColor(Color.parseColor("#1C8BD9"));
                regist_list_tv_actiivitys_case.setTextColor(Color.parseColor("#333333"));
                regist_list_view_actiivitys_list_type.setVisibility(View.VISIBLE);
                regist_list_view_actiivitys_case_type.setVisibility(View.INVISIBLE);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Normally non-null because init already created it, so this branch usually reuses
                // the startup instance.
                if (activitysListFragment == null) {
                    activitysListFragment = new ActivitysListFragment();
                }
                transaction.replace(R.id.regist_list_al, activitysListFragment, "activitysListFragment");
                transaction.commit();
                break;
            case R.id.regist_list_rl_actiivitys_case:
                regist_list_tv_actiivitys_list.setTextColor(Color.parseColor("#333333"));
                regist_list_tv_actiivitys_case.setTextColor(Color.parseColor("#1C8BD9"));
                regist_list_view_actiivitys_list_type.setVisibility(View.INVISIBLE);
                regist_list_view_actiivitys_case_type.setVisibility(View.VISIBLE);
                FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                // A fresh instance on every tap, so the case tab's fragment state is not kept
                // between switches.
                activitysCaseFragment = new ActivitysCaseFragment();
                transaction1.replace(R.id.regist_list_al, activitysCaseFragment, "activitysCaseFragment");
                transaction1.commit();
                break;
            default:
                break;
        }
    }
}
