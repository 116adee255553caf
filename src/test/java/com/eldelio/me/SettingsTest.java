/*
 * Tests the settings screen opened from the Me tab. The settings helper clicks the tab's settings
 * row and returns the started screen, so each test gets a new screen from the same main activity.
 * One test runs the update check with no newer release, then again after a version record is
 * inserted on the server, and follows the confirmed upgrade into the download manager. Another
 * clears a cached image and opens the user agreement. The last logs out and checks that both the
 * in-memory user and the stored user are reset.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.activity.me.SettingActivity;
import com.eldelio.activity.web.CommonWebviewPreviewActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.account.User;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.Server;

/** Job 5: settings: version and update dot, the update check and its download, clear cache, the agreement, logging out. */
public class SettingsTest extends Me {
    private SettingActivity settings(MainActivity main) throws Exception {
        meClick(main, R.id.rl_me_setting);
        return next(main, SettingActivity.class);
    }

    @Test
    public void checksForUpdatesAndDownloadsANewerRelease() throws Exception {
        MainActivity main = meTab().get();
        SettingActivity current = settings(main);
        assertEquals("当前版本：1.0", text(current, R.id.tv_setting_version));
        int toasts = ShadowToast.shownToastCount();
        click(current, R.id.tv_setting_update);
        assertEquals("当前为最新版本", toastAfter(toasts));
        assertEquals(View.GONE, view(current, R.id.iv_setting_update).getVisibility());
        // The first screen is finished so that the next one is created anew and runs its update
        // check against the inserted record.
        current.finish();

        Server.store.insert("versions", new JSONObject().put("version", 2).put("desc", "新增消息通知")
                .put("url", "https://apk.app-host.example/apk/xuemeiplayer_2.apk"));
        SettingActivity settings = settings(main);
        waitFor(() -> view(settings, R.id.iv_setting_update).getVisibility() == View.VISIBLE);
        click(settings, R.id.tv_setting_update);
        waitFor(() -> sweet("升级提示框") != null);
        assertEquals("新增消息通知", sweet("升级提示框").getContentText());
        confirm("升级提示框");
        // The confirmed upgrade saves its download id in the xuemeiplayer preferences under the
        // key from R.string.update_install_apk_id, and that id finds the queued request; -1 is the
        // value returned when nothing was saved.
        long id = settings.getSharedPreferences("xuemeiplayer", Context.MODE_PRIVATE).getLong(settings.getString(R.string.update_install_apk_id), -1);
        DownloadManager.Request download = shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("https://apk.app-host.example/apk/xuemeiplayer_2.apk", shadowOf(download).getUri().toString());
        assertTrue(shadowOf(download).getDestination().getPath().startsWith(Environment.getExternalStorageDirectory() + "/xuemeiplayer/update/"));
    }

    @Test
    public void clearsTheCacheAndShowsTheAgreement() throws Exception {
        MainActivity main = meTab().get();
        SettingActivity settings = settings(main);
        File cached = new File(Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/", "head.png");
        cached.getParentFile().mkdirs();
        // An empty file in the app's image cache folder stands for cached content; createNewFile
        // returns false if the file already exists, so the folder must start without it.
        assertTrue(cached.createNewFile());
        click(settings, R.id.tv_setting_clear_cache);
        confirm("提示框");
        int toasts = ShadowToast.shownToastCount();
        // The completion toast appears only after the main looper advances two seconds of virtual
        // time, so the toast count is taken before idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("缓存清理完成", toastAfter(toasts));
        assertFalse(cached.exists());
        // Clearing the cache keeps the logged-in user.
        assertEquals(account(PHONE).getString("user"), MyApplication.getInstance().getUser_2().getId());

        click(settings, R.id.tv_setting_shiyongxieyi);
        CommonWebviewPreviewActivity agreement = next(settings, CommonWebviewPreviewActivity.class);
        String url = loaded(agreement, R.id.wv_common_preview);
        assertEquals(settings.getString(R.string.shiyongxieyipath), url);
        // The page at the loaded address is fetched as well, so the test checks its content and
        // not only the address.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("用户使用协议"));
    }

    @Test
    public void logsOutToTheIndexWithTheStoredUserCleared() throws Exception {
        MainActivity main = meTab().get();
        SettingActivity settings = settings(main);
        click(settings, R.id.tv_setting_logout);
        confirm("提示框");
        // Runs one second of posted main-thread work before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent index = started(settings, IndexActivity.class);
        assertTrue((index.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // Logging out resets the application's user and the copy in local storage: a new User
        // loaded from storage gets the default id and an empty token.
        assertEquals(User.DEFAULT_USER, MyApplication.getInstance().getUser_2().getId());
        User stored = new User();
        stored.loadFromLocal(RuntimeEnvironment.getApplication());
        assertEquals(User.DEFAULT_USER, stored.getId());
        assertEquals("", stored.getToken());

        // the app started again finds no user: the Me tab shows the guest
        MainActivity again = meTabAsIs().get();
        waitFor(() -> "会员未开通".equals(meText(again, R.id.tv_me_open_vip)));
        assertEquals(View.GONE, view(again, meView(again), R.id.rl_me_name).getVisibility());
    }
}
