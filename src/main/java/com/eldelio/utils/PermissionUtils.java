/*
 * Requests Android runtime permissions for the activity given at construction. Results arrive in
 * that activity's onRequestPermissionsResult under the given request code.
 */
package com.eldelio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请
 */
public class PermissionUtils {

    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    // 相机
    public void getCamera(int requestCode) {
        request(requestCode, Manifest.permission.CAMERA);
    }

    // 存储卡读写
    public void getSd(int requestCode) {
        request(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // 安装应用（更新）
    public void getRequestInstall(int requestCode) {
        request(requestCode, Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }

    /**
     * 只申请还没有授予的权限
     */
    private void request(int requestCode, String... permissions) {
        for (String permission : permissions) {
            // At the first missing permission the whole list is requested and the loop stops, so
            // getSd with only read granted still asks for both. If all are already granted,
            // nothing is requested and no result callback fires.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }
}
