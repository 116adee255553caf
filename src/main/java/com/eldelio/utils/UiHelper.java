/*
 * Starts app screens from an activity. It offers plain navigation, a login-gated variant and a
 * variant that closes the current screen. Shortcuts put the extras for the VIP, certification and
 * web pages.
 */
package com.eldelio.utils;

import android.app.Activity;
import android.content.Intent;

import com.eldelio.activity.me.ProveActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;

/**
 * 页面跳转
 */
public class UiHelper {

    public static void toNextActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 需要登录才能进入的页面，游客先提示登录
     */
    public static void toNextUseActivity(Activity activity, Class<?> cls) {
        // Navigation happens only when UserCheck.isSweetUserLoginActivity returns true; otherwise
        // nothing is started here.
        if (UserCheck.isSweetUserLoginActivity(activity, MyApplication.getInstance().getUser_2())) {
            toNextActivity(activity, cls);
        }
    }

    public static void toNextFinishActivity(Activity activity, Class<?> cls) {
        // The new page is started first, then the current one finishes and leaves the back stack.
        toNextActivity(activity, cls);
        activity.finish();
    }

    /**
     * 开通会员
     */
    public static void toOpenVip(Activity activity) {
        toNextActivity(activity, OpenVipActivity.class);
    }

    /**
     * 开通会员，isToke为true时使用拓客的红色主题
     */
    public static void toOpenVip(Activity activity, boolean isToke) {
        Intent intent = new Intent(activity, OpenVipActivity.class);
        // The type_from key carries a boolean here, while enterWebViewSearch puts a String title
        // under the same key.
        intent.putExtra(activity.getString(R.string.type_from), isToke);
        activity.startActivity(intent);
    }

    /**
     * 进入认证页面
     */
    public static void enterProve(Activity activity, int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, ProveActivity.class), requestCode);
    }

    /**
     * 打开网页，title为标题
     */
    public static void enterWebViewSearch(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewSearchActivity.class);
        intent.putExtra(activity.getString(R.string.type_from), title);
        intent.putExtra(activity.getString(R.string.url), url);
        activity.startActivity(intent);
    }
}
