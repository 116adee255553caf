/*
 * Reports whether an active network exists and is connected.
 */
package com.eldelio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用
 */
public class NetUtil {

    public static boolean isNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which reads as false.
        return info != null && info.isConnected();
    }
}
