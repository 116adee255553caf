/*
 * Drives the Me tab for a logged-in user and for a guest. The first test sets the nickname, the
 * VIP flag and the VIP end time on the server account and waits for the tab to show them. It then
 * changes the nickname, expects a pause and resume to fetch the profile again, and follows the VIP
 * row and the manager icon. The second test has no stored user: it expects the guest labels, and
 * each member-only entry must raise a reminder dialog instead of starting a screen.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.example.xuemeiplayer.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the Me tab shows the profile (request 10, again on resume), VIP, certification; a guest is asked to log in. */
public class ProfileTest extends Me {
    @Test
    public void showsProfileVipAndCertificationRefreshedOnResume() throws Exception {
        storedUser(PHONE, "secret6");
        account(PHONE).put("vip", true).put("vip_time", "2030-06-30T08:00:00").put("nick", "小美");
        ActivityController<MainActivity> main = meTabAsIs();
        MainActivity me = main.get();
        waitFor(() -> meText(me, R.id.tv_me_nick).equals("小美") && !meText(me, R.id.tv_me_prove_status).isEmpty());
        assertEquals(PHONE, meText(me, R.id.tv_me_phone));
        assertEquals("会员到期日", meText(me, R.id.tv_me_open_vip));
        // The server's ISO vip_time is shown as year, month and day in the Chinese date pattern,
        // so its time of day is dropped.
        assertEquals("2030年06月30日", meText(me, R.id.me_vip_time));
        assertEquals("未认证", meText(me, R.id.tv_me_prove_status));

        account(PHONE).put("nick", "小美美");
        // Only the server copy of the account changed, so the new nickname can appear only if
        // resuming requests the profile again.
        main.pause().resume();
        waitFor(() -> meText(me, R.id.tv_me_nick).equals("小美美"));

        meClick(me, R.id.rl_me_open_vip);
        started(me, OpenVipActivity.class);
        meClick(me, R.id.iv_me_enter_manager);
        assertEquals("https://www.vendor.example", started(me, WebViewSearchActivity.class).getStringExtra(me.getString(R.string.url)));
    }

    @Test
    public void guestSeesGuestStateAndIsAskedToLogIn() throws Exception {
        MainActivity me = meTabAsIs().get();
        waitFor(() -> "会员未开通".equals(meText(me, R.id.tv_me_open_vip)));
        assertEquals(View.GONE, view(me, meView(me), R.id.rl_me_name).getVisibility());
        for (int entry : new int[]{R.id.ll_me_history, R.id.ll_me_order, R.id.ll_me_manager, R.id.iv_bar_right_right}) {
            meClick(me, entry);
            // peek leaves any started intent in place, and the dialog is dismissed each round so
            // the next lookup finds the dialog of the next entry.
            assertNull(shadowOf(me).peekNextStartedActivity());
            assertNotNull(sweet("提醒"));
            sweet("提醒").dismiss();
        }
        meClick(me, R.id.ll_me_feedback);
        confirm("提醒");
        started(me, IndexActivity.class);
    }
}
