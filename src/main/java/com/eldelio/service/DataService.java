/*
 * Registers a connectivity receiver for as long as the service lives and reports each change to
 * the one listener a bound client sets. A client binds, gets the service through
 * MyBinder.getService, then calls setListener; until then changes are dropped. A connected network
 * always triggers netConnected first, then wifiConnected or mobelConnected by its type.
 */
package com.eldelio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

/**
 * 网络监听服务：绑定后通过 setListener 设置回调，网络变化时通知（断开、连上、WiFi、数据流量）
 */
public class DataService extends Service {

    private NetChangeListener listener;
    /**
     * One binder instance is returned to every client, and it hands back this service object
     * directly, so it works only for callers in the same process.
     */
    private final MyBinder binder = new MyBinder();

    public interface NetChangeListener {
        void netDisconnected();

        void netConnected();

        void wifiConnected();

        void mobelConnected();
    }

    public class MyBinder extends Binder {
        public DataService getService() {
            return DataService.this;
        }
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 注册时收到的粘性广播只是当前状态，不算网络变化
            if (isInitialStickyBroadcast() || listener == null) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                listener.netDisconnected();
                return;
            }
            listener.netConnected();
            // Networks of other types, such as Ethernet, get only netConnected.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.wifiConnected();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                listener.mobelConnected();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; leaving it out would keep
        // the receiver registered past the service's life.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }
}
