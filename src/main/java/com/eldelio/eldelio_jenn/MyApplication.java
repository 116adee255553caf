/*
 * Process-wide holder that Android creates before any activity. onCreate loads the saved user and
 * token, builds the Volley queue and the Dagger AppComponent, and starts the OkGo, JPush and Umeng
 * SDKs. Other classes reach it through the static getInstance, which returns null until onCreate
 * has run. The public Activity lists are only held here, while other code fills and empties them.
 * It also reports the current network type and starts or stops DataService.
 */
package com.eldelio.eldelio_jenn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.eldelio.eldelio_jenn.di.component.AppComponent;
import com.eldelio.eldelio_jenn.di.component.DaggerAppComponent;
import com.eldelio.eldelio_jenn.di.module.ApiModule;
import com.eldelio.eldelio_jenn.di.module.AppModule;
import com.eldelio.model.account.User;
import com.eldelio.service.DataService;
import com.eldelio.utils.PreferenceUtil;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局Application：当前用户、token、Volley请求队列和几组需要统一关闭的Activity
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate. It is static so code without a Context, such as OkHttpHelper and the
     * interceptors, can read the token and the cache directory.
     */
    private static MyApplication instance;

    private User user;
    /**
     * Keep this non-null, because OkHttpHelper calls isEmpty on it to decide whether to send an
     * Authorization header.
     */
    private String token = "";
    private RequestQueue requestQueue;
    private AppComponent appComponent;

    // 欢迎页、登录注册页，进入MainActivity后全部关闭
    public List<Activity> loginList = new ArrayList<>();
    // 退出登录时全部关闭
    public List<Activity> outList = new ArrayList<>();
    // 创建模板的各个页面
    public List<Activity> createTemplateActivityList = new ArrayList<>();
    // 剪辑标签页面
    public List<Activity> cutSignActivityList = new ArrayList<>();
    // 无网络提示已弹出的次数
    public int noNetNumber = 0;

    private String videoId = "";
    private boolean isFriends;
    private String fanCodeDesc;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 本地保存的用户和token
        user = new User();
        user.loadFromLocal(this);
        // Reads back the value saved under "token", with "" passed in as the default.
        token = PreferenceUtil.getStringValue("token", "", this);
        requestQueue = Volley.newRequestQueue(this);
        // Built once here. BaseActivity.getActivityComponent depends on this component, so MVP
        // pages need onCreate to have run first.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .apiModule(new ApiModule())
                .build();

        OkGo.getInstance().init(this);
        JPushInterface.init(this);
        // 友盟统计，appkey从manifest的UMENG_APPKEY读取
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns the User loaded in onCreate until setUser replaces it.
     */
    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only changes the in-memory value, since no preference is written here. The next onCreate
     * loads the stored token again.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Dagger全局组件（eldelio_jenn的MVP页面用）
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * 启动网络监听服务
     */
    public void startService() {
        // Each call sends a start intent. Android creates DataService once, and later calls only
        // deliver another start command to it.
        startService(new Intent(this, DataService.class));
    }

    public void stopService() {
        stopService(new Intent(this, DataService.class));
    }

    /**
     * 当前网络：2 无网络，0 数据流量，1 wifi等其他网络
     */
    public int getNetState() {
        // Example: a connected Wi-Fi or Ethernet network is not TYPE_MOBILE, so the result is 1.
        // These codes differ from NetChangeUtil, where no network is -1.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        return 1;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setFridens(boolean isFriends) {
        this.isFriends = isFriends;
    }

    public void setFanCodeDesc(String fanCodeDesc) {
        this.fanCodeDesc = fanCodeDesc;
    }
}
