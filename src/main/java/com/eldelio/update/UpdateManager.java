/*
 * Shows a two-button prompt about a new version and, on confirmation, downloads the APK with OkGo
 * and hands it to the system installer. The map given to the constructor supplies the prompt text,
 * the file name and the download URL, and the one stored Context drives every dialog, toast and
 * install Intent. Control runs from checkUpdate, through downloadApk from the confirm button, to
 * installApk from the download success callback. The static helpers read this app's own version
 * apart from that flow.
 */
package com.eldelio.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.HashMap;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 版本更新：提示新版本，下载安装包到/xuemeiplayer/update/后打开安装
 */
public class UpdateManager {

    private Context mContext;
    // version：新版本号，desc：更新说明，url：安装包地址
    private HashMap<String, String> mHashMap;
    /**
     * Kept in a field so the download callbacks, which run after downloadApk has returned, can
     * dismiss it.
     */
    private SweetAlertDialog downloadDialog;

    public UpdateManager(Context context, HashMap<String, String> hashMap) {
        this.mContext = context;
        this.mHashMap = hashMap;
    }

    /**
     * 显示更新提示框
     */
    public void checkUpdate() {
        // Shows the prompt without comparing any versions; it only reads the "desc" entry of the
        // map.
        new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("发现新版本")
                .setContentText(mHashMap.get("desc"))
                .setCancelText("以后再说")
                .setConfirmText("立即升级")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The prompt is dismissed before the download starts, so only the progress
                        // dialog stays on screen.
                        sweetAlertDialog.dismiss();
                        downloadApk();
                    }
                })
                .show();
    }

    /**
     * 下载安装包
     */
    private void downloadApk() {
        downloadDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("正在下载")
                .setContentText("新版本下载中，请稍候...");
        // Not cancelable, so the progress dialog stays until onSuccess or onError dismisses it,
        // and both of them do.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        String dir = Environment.getExternalStorageDirectory() + "/xuemeiplayer/update/";
        // For version "1.2.0" this gives xuemeiplayer_1.2.0.apk, so each version gets its own file
        // in the update directory.
        String fileName = "xuemeiplayer_" + mHashMap.get("version") + ".apk";
        // Tagging with this instance lets OkGo cancel the request by tag; FileCallback writes the
        // response body to dir plus fileName.
        OkGo.<File>get(mHashMap.get("url")).tag(this).execute(new FileCallback(dir, fileName) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                downloadDialog.dismiss();
                File apk = response.body();
                // A success callback without an existing file is handled like a download error.
                if (apk != null && apk.exists()) {
                    installApk(apk);
                } else {
                    Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                downloadDialog.dismiss();
                Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打开系统安装界面
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when mContext is not an Activity, because starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Looks up this app's own package; on NameNotFoundException it logs and returns null, which
     * both version getters map to a default of 0 or "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error", "UpdateManager:" + e.toString());
            return null;
        }
    }

    /**
     * 当前版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
