/*
 * Builds the settings screen: it shows the installed version name, flags an available update, and
 * handles the clear-cache, logout, terms and update rows. Row clicks all arrive at onClick.
 * Clear-cache and logout first ask for confirmation in a dialog, then do their work and post a
 * delayed message to the shared handler: 0 shows a toast, and 1 opens IndexActivity and closes
 * this screen. Both the startup check and the update row fetch the same version JSON and compare
 * its integer "version" with the installed version code. A confirmed update is queued with the
 * system DownloadManager, and its id and target path are stored in preferences. init uses the
 * views looked up in initView, so it has to run after initView.
 */
package com.eldelio.activity.me;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.activity.web.CommonWebviewPreviewActivity;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.update.UpdateManager;
import com.eldelio.utils.DataClearManager;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseNewActivity implements View.OnClickListener {
    private TextView tv_setting_logout;
    private TextView tv_setting_clear_cache;
    private TextView tv_setting_shiyongxieyi;
    private TextView tv_setting_update;
    private TextView tv_setting_version;
    private ImageView iv_setting_update;
    /**
     * Holds the id that DownloadManager.enqueue returned for the most recent update download; the
     * same id is also written to preferences.
     */
    private long downloadId;
    /**
     * Created along with the activity, so it is bound to the main thread's looper and its work
     * runs on the UI thread. clearMyCache posts what 0 after 2000 ms and logout posts what 1 after
     * 1000 ms; any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(SettingActivity.this, "缓存清理完成");
                    break;
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, IndexActivity.class);
                    // CLEAR_TOP removes any activities above an IndexActivity that is already in
                    // the task, and finish() then closes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initBarView() {
        // The layout must be set here, because initView looks up its views next.
        setContentView(R.layout.activity_setting);
        setBarTitle(getString(R.string.setting));
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        tv_setting_logout = findViewById(R.id.tv_setting_logout);
        tv_setting_clear_cache = findViewById(R.id.tv_setting_clear_cache);
        tv_setting_update = findViewById(R.id.tv_setting_update);
        tv_setting_version = findViewById(R.id.tv_setting_version);
        tv_setting_shiyongxieyi = findViewById(R.id.tv_setting_shiyongxieyi);
        iv_setting_update = findViewById(R.id.iv_setting_update);
    }

    @Override
    protected void init() {
        // The version name is only displayed; update checks compare the numeric version code
        // instead.
        String versionName = UpdateManager.getVersionName(this);
        tv_setting_version.setText(getString(R.string.tv_setting_version) + versionName);
        setListener();
        GetRequest<String> request = OkGo.get("https://apk.updates.example/version.json");
        // Tagging the request with this activity lets OkGo cancel it by tag.
        request.tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Only an HTTP 200 body is parsed; otherwise the badge keeps its layout
                    // visibility. With a remote version of 12 and an installed code of 11 the
                    // badge is shown; with 11 and 11 it is hidden. A missing "version" key reads
                    // as 0, which hides the badge.
                    if (200 == response.code()) {
                        JSONObject json = new JSONObject(response.body());
                        int version = json.optInt("version");
                        if (version > UpdateManager.getVersionCode(SettingActivity.this)) {
                            iv_setting_update.setVisibility(View.VISIBLE);
                        } else {
                            iv_setting_update.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the badge is left unchanged.
                    Log.e("error", "SettingActivity:" + e.toString());
                }
            }
        });
    }

    private void setListener() {
        tv_setting_logout.setOnClickListener(this);
        tv_setting_clear_cache.setOnClickListener(this);
        tv_setting_update.setOnClickListener(this);
        tv_setting_shiyongxieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The four rows registered in setListener are the only views routed here.
        switch (view.getId()) {
            case R.id.tv_setting_clear_cache:
                // Clearing the cache runs only after the user confirms; cancelling just dismisses
                // the dialog.
                new SweetAlertDialog(this)
                        .setTitleText("提示框")
                        .setContentText("确定要删除应用的缓存吗？")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                clearMyCache();
                            }
                        })
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .show();
                break;
            case R.id.tv_setting_logout:
                // Logging out runs only after confirmation, through logout().
                new SweetAlertDialog(this)
                        .setTitleText("提示框")
                        .setContentText("确定要退出当前账号？")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                logout();
                            }
                        })
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .show();
                break;
            case R.id.tv_setting_shiyongxieyi:
                intent = new Intent(this, CommonWebviewPreviewActivity.class);
                // The extra key and the page address both come from string resources, so the web
                // screen reads the same key.
                intent.putExtra(getString(R.string.web_load_url), getString(R.string.shiyongxieyipath));
                startActivity(intent);
                break;
            case R.id.tv_setting_update:
                // update() makes a fresh version request instead of reusing the result from init.
                update();
                break;
        }
    }

    /**
     * Ends the session in this order: analytics sign-off, clearing the app's held user data,
     * DataClearManager.outLogin, finishing every activity in outList, stopping push and setting an
     * empty alias, and clearing the Volley disk cache. Navigation comes last, through the delayed
     * handler message.
     */
    private void logout() {
        MobclickAgent.onProfileSignOff();
        MyApplication.getInstance().getUser_2().clear();
        DataClearManager.outLogin(this);
        // size() is re-read on every pass, so the loop covers whatever outList holds at that
        // moment.
        for (int i = 0; i < MyApplication.getInstance().outList.size(); i++) {
            MyApplication.getInstance().outList.get(i).finish();
        }
        JPushInterface.stopPush(SettingActivity.this);
        // The alias callback only logs the result code, and logout does not wait for it.
        JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("error", "这个i=" + i);
            }
        });
        //有缓存的 Volley，新建一个 RequestQueue 就行
        RequestQueue mQueue = Volley.newRequestQueue(this);
        //清除缓存文件
        Cache cache = mQueue.getCache();
        cache.clear();
        // The queue is only needed for its cache, so stop() shuts down the dispatcher threads that
        // newRequestQueue started.
        mQueue.stop();
        Message.obtain().what = 1;
        // The one-second delay lets the cleanup calls above return before IndexActivity starts and
        // this screen finishes.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Runs the same DataClearManager.outLogin call as logout, deletes the image folder on external
     * storage and clears the Volley cache. A toast follows after two seconds, and the user stays
     * on this screen.
     */
    private void clearMyCache() {
        DataClearManager.outLogin(this);
        DataClearManager.cleanApplicationData(this, Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/");
        Message.obtain().what = 0;
        //有缓存的 Volley，新建一个 RequestQueue 就行
        RequestQueue mQueue = Volley.newRequestQueue(this);
        //清除缓存文件
        Cache cache = mQueue.getCache();
        cache.clear();
        mQueue.stop();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void update() {

        // Same endpoint as in init, but here the result leads to either a dialog or an "up to
        // date" toast.
        GetRequest<String> request = OkGo.get("https://apk.updates.example/version.json");
        request.tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (200 == response.code()) {
                        JSONObject json = new JSONObject(response.body());
                        int version = json.optInt("version");
                        // The "desc" text is shown as the dialog body and is also passed on as the
                        // download notification's description.
                        String desc = json.optString("desc");
                        // Only a strictly greater remote version offers an upgrade; an equal
                        // version, or a missing key read as 0, shows the toast instead.
                        if (version > UpdateManager.getVersionCode(SettingActivity.this)) {
                            new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("升级提示框")
                                    .setContentText(desc)
                                    .setCancelText("下次再说")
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
                                            sweetAlertDialog.dismiss();
                                            // json is the effectively final local from the
                                            // enclosing callback, so the same parsed response
                                            // supplies the description and the "url" of the APK.
                                            downloadApk(json.optString("desc"), json.optString("url"));
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtil.showShortToast(SettingActivity.this, "当前为最新版本");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "SettingActivity:" + e.toString());
                }
            }
        });
    }

    private void downloadApk(String desc, String url) {
        // The file is named after the current time in milliseconds, giving paths like
        // /xuemeiplayer/update/<millis>.apk, so repeated downloads do not share a name.
        String path = Environment.getExternalStorageDirectory() + "/xuemeiplayer/update/" + System.currentTimeMillis() + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The title is read from the SweetAlert library's R class instead of the app's own
        // resources.
        request.setTitle(getString(cn.pedant.SweetAlert.R.string.app_name));
        request.setDescription(desc);
        request.setDestinationUri(Uri.fromFile(new File(path)));
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download itself runs in the system download service.
        downloadId = downloadManager.enqueue(request);
        // The id and path are saved under resource-named keys, so they can be read after this
        // screen is gone.
        PreferenceUtil.setLongValue(getString(R.string.update_install_apk_id), downloadId, this);
        PreferenceUtil.setStringValue(getString(R.string.update_install_apk_path), path, this);
    }

}
