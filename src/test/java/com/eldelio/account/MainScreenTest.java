/*
 * Exercises MainActivity with a stored user or a guest: the profile refresh that updates the user,
 * tab switching, where the toke tab leads depending on the account's tkb flag, the login prompt
 * shown to guests, the VIP expiry reminder and the update offer. The tests change the server
 * account after storing the user, so each new main screen picks up the edited values.
 * refreshedMain makes a test wait until the refresh has landed before it asserts anything.
 */
package com.eldelio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.account.User;
import com.eldelio.view.AlertDialogUtil;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Dispatcher;
import server.Server;

public class MainScreenTest extends Accounts {
    private static final String PHONE = "13800000003";
    /**
     * The 1000L makes the whole product long. Without it, 25 * DAY = 2,160,000,000 would overflow
     * an int, whose maximum is 2,147,483,647.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A main screen whose profile refresh (request 10) has been applied: its vip_time is the server's; every request
     *  of its start answered. */
    private static MainActivity refreshedMain() throws Exception {
        // vip_time is read before the screen is built, so the wait compares against the value the
        // server will send.
        String vipTime = account(PHONE).getString("vip_time");
        MainActivity main = main();
        waitFor(() -> vipTime.equals(MyApplication.getInstance().getUser_2().getVip_time()));
        settle();
        return main;
    }

    private static Fragment tab(MainActivity main, int title) {
        // Each tab fragment is tagged with its title string, so a tab that was never opened
        // returns null.
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(title));
    }

    private static String label(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_main_toke)).getText().toString();
    }

    @Test
    public void tabsSwitchAndProfileRefreshes() throws Exception {
        // The account is edited after the user is stored. The assertions on the same User object
        // then show that the refresh updates it in place.
        User user = storedUser(PHONE, "secret5");
        account(PHONE).put("nick", "学美小店").put("points", 12).put("coins", 3);
        MainActivity main = refreshedMain();
        assertEquals("学美小店", user.getNick());
        assertEquals(12, user.getPoints());
        assertEquals(3, user.getCoins());
        // Without tkb the toke tab is labelled for recruiting.
        assertEquals("招聘", label(main));

        Fragment home = tab(main, R.string.str_home);
        assertFalse(home.isHidden());
        click(main, R.id.ll_main_sort);
        assertTrue(home.isHidden());
        assertFalse(tab(main, R.string.str_sort).isHidden());
        // The selected tab's text turns main_blue.
        assertEquals(ContextCompat.getColor(main, R.color.main_blue), ((TextView) main.findViewById(R.id.tv_main_sort)).getCurrentTextColor());
        click(main, R.id.ll_main_me);
        assertTrue(tab(main, R.string.str_sort).isHidden());
        assertFalse(tab(main, R.string.str_me).isHidden());
        click(main, R.id.ll_main_home);
        assertFalse(home.isHidden());
        assertTrue(tab(main, R.string.str_me).isHidden());
    }

    @Test
    public void tokeTabFollowsTkb() throws Exception {
        storedUser(PHONE, "secret6");
        MainActivity main = refreshedMain();
        click(main, R.id.ll_main_toke);
        // Without tkb, the toke tab opens the recruit home.
        assertEquals(NewRecruitHomeActivity.class.getName(), nextScreen(main));

        account(PHONE).put("tkb", true);
        main = main();
        // This is an effectively final copy for the lambda, since main is reassigned.
        MainActivity shown = main;
        waitFor(() -> "拓客".equals(label(shown)));
        assertTrue(MyApplication.getInstance().getUser_2().isTkb());
        click(main, R.id.ll_main_toke);
        assertEquals(TokeHomeActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void guestIsOfferedTheLogin() throws Exception {
        MainActivity main = main();
        // For a guest, each of these tabs raises the "提醒" prompt and starts nothing. Each dialog
        // is dismissed so the next tap raises a new one.
        for (int id : new int[]{R.id.ll_main_sort, R.id.ll_main_toke, R.id.ll_main_home}) {
            click(main, id);
            assertTrue(sweet("提醒") != null);
            assertNull(nextScreen(main));
            sweet("提醒").dismiss();
        }
        // The sort tab was never created because the guest was stopped first.
        assertNull(tab(main, R.string.str_sort));
        // The me tab is open to guests.
        click(main, R.id.ll_main_me);
        assertFalse(tab(main, R.string.str_me).isHidden());
        click(main, R.id.ll_main_sort);
        // Confirming the prompt sends the guest to IndexActivity.
        confirm("提醒");
        assertEquals(IndexActivity.class.getName(), nextScreen(main));
    }

    private static int vipReminders() {
        int n = 0;
        // This counts every AlertDialogUtil shown so far in the test, across all the main screens
        // it built.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialogUtil) n++;
        return n;
    }

    @Test
    public void vipReminderAsUpdateVipComputesIt() throws Exception {
        storedUser(PHONE, "secret7");
        // The server's date format has no zone, so the end date is written and read back in local
        // time.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // a VIP whose membership ends in 5 days is reminded
        Date end = new Date(System.currentTimeMillis() + 5 * DAY);
        account(PHONE).put("vip", true).put("vip_time", server.format(end));
        MainActivity main = refreshedMain();
        // Exactly one reminder for the first screen, with an end 5 days away.
        assertEquals(1, vipReminders());
        AlertDialogUtil dialog = (AlertDialogUtil) ShadowDialog.getLatestDialog();
        assertEquals("你的会员将在" + new SimpleDateFormat("yyyy年MM月dd日").format(end) + "到期，为了不影响您的正常使用，您可以现在续费!",
                ((TextView) dialog.findViewById(R.id.tv_alert_open_vip_desc)).getText().toString());
        // The renew button opens OpenVipActivity and closes the reminder.
        dialog.findViewById(R.id.tv_alert_open_vip).performClick();
        assertEquals(OpenVipActivity.class.getName(), nextScreen(main));
        assertFalse(dialog.isShowing());

        // not when the end is 25 days off (beyond the ~19.7 days updateVip's threshold allows), nor for a non-VIP
        account(PHONE).put("vip_time", server.format(new Date(System.currentTimeMillis() + 25 * DAY)));
        refreshedMain();
        account(PHONE).put("vip", false).put("vip_time", server.format(new Date(System.currentTimeMillis() + 2 * DAY)));
        refreshedMain();
        // Still one reminder: neither the later screens' 25-day end nor the non-VIP account added
        // another.
        assertEquals(1, vipReminders());
    }

    @Test
    public void updateOfferedWhenNewerThanTheApp() throws Exception {
        storedUser(PHONE, "secret8");
        Dispatcher okgo = OkGo.getInstance().getOkHttpClient().dispatcher();
        // the seed's version is the app's own versionCode: no offer
        main();
        // Waiting for OkGo to have no running or queued call, and then idling the main looper,
        // makes sure the version answer has been handled. Without this the null check could pass
        // before the answer arrived.
        waitFor(() -> okgo.runningCallsCount() == 0 && okgo.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sweet("发现新版本"));

        // With a version 2 row the server reports a release newer than the app, so the next main
        // screen offers it.
        Server.store.insert("versions", new JSONObject().put("version", 2).put("desc", "修复已知问题")
                .put("url", "https://apk.app-host.example/apk/xuemeiplayer_2.apk"));
        MainActivity main = main();
        waitFor(() -> sweet("发现新版本") != null);
        assertEquals("修复已知问题", sweet("发现新版本").getContentText());
        // The screen marks itself with isDialog while the offer is showing.
        assertTrue(main.isDialog);
    }
}
