/*
 * Classifies the current connection as none, Wi-Fi or other, returning one of the three constants.
 */
package com.eldelio.utils.netUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetWorkUtils {

    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    /**
     * 0 没有网络，1 wifi，2 数据流量
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network that exists but is not connected both count as none.
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Any connected type other than Wi-Fi, such as mobile data or Ethernet, is reported as
        // mobile.
        return NETTYPE_MOBILE;
    }
}
