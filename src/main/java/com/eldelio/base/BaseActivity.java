/*
 * Base activity that builds itself through overridable hooks. onCreate hands the intent extras to
 * initBundle, and a false result finishes the activity without setting any layout. On true it sets
 * the subclass layout, then calls initView, initActionBar, init and initData in that order. Resume
 * and pause are reported to Umeng analytics and JPush. Each resume checks the network and may show
 * a warning dialog, counted through a field on MyApplication.
 */
package com.eldelio.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.analytics.MobclickAgent;
import com.eldelio.utils.NetUtil;
import com.eldelio.eldelio_jenn.MyApplication;

public abstract class BaseActivity extends FragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initBundle(getIntent().getExtras())) {
            setContentView(getContentView());
            initView();
            initActionBar();
            init();
            initData();
        } else {
            finish();
        }
    }

    /**
     * Receives getIntent().getExtras(), which is null when the intent has no extras. The default
     * accepts anything.
     */
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    //加载布局文件
    protected abstract int getContentView();

    //初始化
    protected void init() {
    }

    //初始化控件视图
    protected void initView() {

    }

    //初始化标题栏
    protected void initActionBar() {

    }

    //初始化数据
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        getNetState();

    }


    private void getNetState() {
        // The check runs only while the shared counter is at most 5. Each warning shown adds one,
        // so once it reaches 6, later resumes skip the check entirely.
        if(MyApplication.getInstance().noNetNumber <= 5) {
            boolean net = NetUtil.isNet(this);
            // The dialog is built on every check but shown only when NetUtil reports no network.
            SweetAlertDialog dialog = new SweetAlertDialog(this);
            if (net == false) {
                MyApplication.getInstance().noNetNumber++;
                dialog.setTitleText("提醒框")
                        .setContentText("当前状态无网络，请检查数据网络")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                dialog.show();
            }
        }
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
        // Sets the session continuation interval to 720000 ms, which is 12 minutes, before telling
        // Umeng the process is ending.
        MobclickAgent.setSessionContinueMillis(720000L);
        MobclickAgent.onKillProcess(this);

    }



}
