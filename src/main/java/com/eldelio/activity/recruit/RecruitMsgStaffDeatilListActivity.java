/*
 * Shows one staff member's forwarding details as four swipeable tabs: today, this week, this month
 * and total. initView builds one MsgStaffDetailFragment per tab, each given its period index (0 to
 * 3) and the employee_id from the launching intent. It hands them to an inner
 * FragmentPagerAdapter, which also reads the shared title array, and links the TabLayout to the
 * pager. It then picks the opening page from the intent's "type" extra. initData and init are
 * empty, so the activity itself issues no request.
 */
package com.eldelio.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.fragment.recruit.MsgStaffDetailFragment;
import com.eldelio.model.recruit.JobModel;
import com.eldelio.utils.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工转发详情
 */
public class RecruitMsgStaffDeatilListActivity extends BaseNewActivity implements View.OnClickListener {
    private TabLayout tab_order_pin_tab;
    private ViewPager tab_order_pin_pager;

    private DialogUtil dialogUtil;
    private List<Fragment> fragmentList;//ViewPager数据
    private String[] TAB_TITLE;//TabLayout标题
    private SweetAlertDialog dialogLoading;
    private Gson gson;//Gson解析
    private boolean isRefresh;//是否刷新

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_recruit_msg_staffdetaillist);
        setBarTitle("转发详情");
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        fragmentList = new ArrayList<>();
        // The title order must match the fragment order, because getPageTitle indexes TAB_TITLE
        // with the same position that getItem uses for fragmentList.
        TAB_TITLE = new String[]{"今日转发", "本周转发", "本月转发", "总转发"};
        gson = new Gson();
        isRefresh = true;

        // "type" only chooses the starting tab, while "employee_id" is passed unchanged into every
        // fragment's arguments.
        String type = getIntent().getStringExtra("type");
        String employee_id = getIntent().getStringExtra("employee_id");

        // Each fragment gets its own Bundle whose "type" equals its position in the list, so page
        // 0 loads period 0, page 3 loads period 3, and so on.
        Bundle bundle01 = new Bundle();
        bundle01.putInt("type", 0);
        bundle01.putString("employee_id", employee_id);
        MsgStaffDetailFragment fragment01 = new MsgStaffDetailFragment();
        fragment01.setArguments(bundle01);
        fragmentList.add(fragment01);
        Bundle bundle02 = new Bundle();
        bundle02.putInt("type", 1);
        bundle02.putString("employee_id", employee_id);
        MsgStaffDetailFragment fragment02 = new MsgStaffDetailFragment();
        fragment02.setArguments(bundle02);
        fragmentList.add(fragment02);
        Bundle bundle03 = new Bundle();
        bundle03.putInt("type", 2);
        bundle03.putString("employee_id", employee_id);
        MsgStaffDetailFragment fragment03 = new MsgStaffDetailFragment();
        fragment03.setArguments(bundle03);
        fragmentList.add(fragment03);
        Bundle bundle04 = new Bundle();
        bundle04.putInt("type", 3);
        bundle04.putString("employee_id", employee_id);
        MsgStaffDetailFragment fragment04 = new MsgStaffDetailFragment();
        fragment04.setArguments(bundle04);
        fragmentList.add(fragment04);

        tab_order_pin_tab = (TabLayout) findViewById(R.id.tab_order_pin_tab);
        tab_order_pin_pager = (ViewPager) findViewById(R.id.tab_order_pin_pager);

        // The adapter receives the same list instance that was just filled, so the four fragments
        // must be added before this line.
        RecruitStaffDetailAdapter orderPinPagerAdapter = new RecruitStaffDetailAdapter(getSupportFragmentManager(), fragmentList);
        tab_order_pin_pager.setAdapter(orderPinPagerAdapter);//给ViewPager设置适配器
        // setupWithViewPager builds the tabs from the adapter's page count and titles, so it has
        // to run after setAdapter.
        tab_order_pin_tab.setupWithViewPager(tab_order_pin_pager);//将TabLayout和ViewPager关联起来
        // Maps the extra to a page: "week" opens 1, "month" opens 2 and "today" opens 0. Any other
        // value, for example "all", falls through to page 3, the total tab.
        if (type.equals("week")){
            tab_order_pin_pager.setCurrentItem(1);
        }else if (type.equals("month")){
            tab_order_pin_pager.setCurrentItem(2);
        }else if (type.equals("today")){
            tab_order_pin_pager.setCurrentItem(0);
        }else {
            tab_order_pin_pager.setCurrentItem(3);
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Sets the refresh flag and calls initData, which is empty in this class, so nothing is
     * reloaded here.
     */
    public void refreshData() {
        isRefresh = true;
        initData();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * tab_order_pin的适配器
     */
    private class RecruitStaffDetailAdapter extends FragmentPagerAdapter {

        /**
         * The activity's list is held by reference, so the page count and page contents follow
         * whatever that list holds.
         */
        private List<Fragment> fragmentList;//ViewPager数据

        public RecruitStaffDetailAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // Returns 4 with the list built in initView.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Relies on TAB_TITLE having an entry for every fragment position; both hold four
            // entries here.
            return TAB_TITLE[pos];
        }
    }


    /**
     * 分享的底部对话框
     */
    private void showBottomDialog() {
        // A new DialogUtil is made on each call, and both listeners close the dialog through that
        // latest instance.
        dialogUtil = new DialogUtil(RecruitMsgStaffDeatilListActivity.this);
        View dialogView = dialogUtil.showBottomDialog(R.layout.dialog_recruit_staff);
        TextView tv_event_share_close = dialogView.findViewById(R.id.tv_event_share_close);
        RelativeLayout rl_event_share_friend = dialogView.findViewById(R.id.rl_event_share_friend);

        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.closeBottomDialog();
            }
        });

        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friend row only closes the dialog in this class; it starts no share.
                dialogUtil.closeBottomDialog();
            }
        });
    }

    private void shareNow(boolean toFriend, JobModel jobModel) {
    }

    private void setLoading() {
        // Builds a progress-style alert with a cancel button but does not show it here.
        dialogLoading = new SweetAlertDialog(RecruitMsgStaffDeatilListActivity.this);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......").showCancelButton(true).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

}
