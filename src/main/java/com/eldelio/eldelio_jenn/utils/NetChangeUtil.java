/*
 * Turns connectivity broadcasts into a network code and hands it to whatever listener
 * BaseOldActivity.event holds at that moment. The codes are -1 for no network, 1 for Wi-Fi and 0
 * for any other connected type.
 */
package com.eldelio.eldelio_jenn.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldelio.eldelio_jenn.ui.activitys.BaseOldActivity;

/**
 * @描述 网络变化监听
 */
public class NetChangeUtil {

    // 没有网络
    private static final int NETWORK_NONE = -1;
    // 移动数据
    private static final int NETWORK_MOBILE = 0;
    // wifi
    private static final int NETWORK_WIFI = 1;

    /**
     * onNetChange receives -1, 0 or 1 as computed in the receiver below.
     */
    public interface NetIEvevt {
        void onNetChange(int netType);
    }

    /**
     * 收到网络变化的广播后，把当前网络类型交给最近创建的页面
     */
    public static class NetWorkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action delivered to this receiver is ignored.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            int netType = NETWORK_NONE;
            if (info != null && info.isConnected()) {
                // Example: a connected Ethernet network counts as 0, since only TYPE_WIFI gives 1.
                // This is the reverse of MyApplication.getNetState, which singles out TYPE_MOBILE.
                netType = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
            }
            // onReceive runs on the main thread. When no page has set the listener, the change is
            // dropped.
            if (BaseOldActivity.event != null) {
                BaseOldActivity.event.onNetChange(netType);
            }
        }
    }
}
