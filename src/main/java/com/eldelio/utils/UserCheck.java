/*
 * Gates actions that need a signed-in user: a real id passes straight through, while the guest id
 * stops the caller and shows a warning dialog whose confirm button opens the login screen.
 */
package com.eldelio.utils;

import android.app.Activity;

import com.eldelio.activity.account.IndexActivity;
import com.eldelio.model.account.User;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 登录检查
 */
public class UserCheck {

    /**
     * 已登录返回true；游客弹出提示，可去登录
     */
    public static boolean isSweetUserLoginActivity(final Activity activity, User user) {
        // Any id other than User.DEFAULT_USER returns true at once, and no dialog is built.
        if (!User.DEFAULT_USER.equals(user.getId())) {
            return true;
        }
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提醒")
                .setContentText("您还没有登录，请先登录")
                .setCancelText("取消")
                .setConfirmText("去登录")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        UiHelper.toNextActivity(activity, IndexActivity.class);
                    }
                })
                .show();
        // Returns false as soon as the dialog is shown, without waiting for the user's choice, so
        // the caller simply drops its action.
        return false;
    }
}
