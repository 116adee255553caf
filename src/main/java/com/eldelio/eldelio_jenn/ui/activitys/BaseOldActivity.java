/*
 * A base activity that, for each instance, registers a connectivity-change receiver in onCreate
 * and unregisters it in onDestroy. It also exposes the newest instance through a static NetIEvevt
 * hook. Subclasses override onNetChange, which does nothing here. It also saves and reads a single
 * user id in a private SharedPreferences file.
 */
package com.eldelio.eldelio_jenn.ui.activitys;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.eldelio_jenn.utils.ActivityCollection;
import com.eldelio.eldelio_jenn.utils.NetChangeUtil;

public class BaseOldActivity extends RxAppCompatActivity implements NetChangeUtil.NetIEvevt {


    /**
     * Static, so all subclasses share one reference; onDestroy clears it only if it still points
     * at the activity being destroyed.
     */
    public static NetChangeUtil.NetIEvevt event;
    protected NetChangeUtil.NetWorkBroadcastReceiver netWorkBroadcastReceiver;
    /**
     * 注册广播
     */
    protected void registerBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is made for each registration, and the field keeps it so that onDestroy
        // can unregister that same object.
        netWorkBroadcastReceiver = new NetChangeUtil.NetWorkBroadcastReceiver();
        registerReceiver(netWorkBroadcastReceiver, intentFilter);
    }

    /**
     * @param savedInstanceState 有关Activity状态信息数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static hook is overwritten by every new instance, so it holds the most recently
        // created activity until that activity is destroyed.
        event = this;
        registerBroadCast();

        ((MyApplication) getApplication()).getAppComponent();
    }
    /**
     * 销毁广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollection.removeActivity(this);
        // Unregistering depends on registerBroadCast having run in onCreate, since the receiver
        // field is set only there.
        unregisterReceiver(netWorkBroadcastReceiver);
        // The identity check keeps a newer activity's hook in place when an older activity is
        // destroyed after the newer one was created.
        if (event == this) {
            event = null;
        }
    }
    /**
     * 网络改变输出
     */
    @Override
    public void onNetChange(int netType) {

    }
    /**
     * 储存userID
     */
    public void save(String userId) {
        SharedPreferences SP = this.getSharedPreferences("TRAFFIC_APP_USER_DATA", Context.MODE_PRIVATE);
        // clear() removes every key in this preferences file, so after save the only entry left is
        // user_id; commit writes synchronously.
        SP.edit().clear().commit();
        SP.edit().putString("user_id", userId).commit();
    }
    /**
     * 读取userID
     */

        public String load() {
            SharedPreferences SP = this.getSharedPreferences("TRAFFIC_APP_USER_DATA", Context.MODE_PRIVATE);
            // Returns the empty string when no user id has been saved.
            return SP.getString("user_id", "");
    }

}
