/*
 * Checks a campaign's sign-up screen, which is started directly with the campaign id as
 * template_id. Setup creates one campaign and twelve sign-ups. The tests sign people in, call
 * them, search by name and share. Sign-up i, counting from 0, gets the phone 1390000 followed by
 * 1000 + i, so the second one has 13900001001 and the eleventh has 13900001010.
 */
package com.eldelio.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.eldelio.activity.regist.EnrollManagerActivity;
import com.eldelio.activity.regist.NameSearchEdit;
import com.eldelio.view.NewRecyclerView;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.RegistRoutes;
import server.Server;

/** A campaign's sign-ups (EnrollManagerActivity, from its row's "报名管理"): they arrive through its web page. */
public class SignUpsTest extends Regist {
    private static final String[] NAMES = {"王丽", "李娜", "张敏", "刘洋", "陈静", "杨帆", "赵雪", "黄蕾", "周婷", "吴倩", "王芳", "孙悦"};
    private JSONObject campaign;

    @Before
    public void userWithSignUps() throws Exception {
        storedUser(PHONE, "secret1");
        campaign = campaign("体验课");
        for (int i = 0; i < NAMES.length; i++)
            RegistRoutes.signUp(campaign.getString("id"), NAMES[i], "1390000" + (1000 + i), "第" + (i + 1) + "位");
    }

    private EnrollManagerActivity open() throws Exception {
        return start(EnrollManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), EnrollManagerActivity.class)
                .putExtra("template_id", campaign.getString("id")));
    }

    @Test
    public void signInCallSearchAndShare() throws Exception {
        // The call tap is checked by its started tel: intent, so the permission is granted before
        // the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        EnrollManagerActivity screen = open();
        NewRecyclerView list = screen.findViewById(R.id.enroll_manager_rcy);
        // Ten rows are shown while the counter shows all twelve: the list holds its first page
        // only.
        assertEquals(10, rows(list));
        assertEquals("12", text(screen, R.id.enroll_manager_tv_num));
        assertEquals(campaign.getString("command"), text(screen, R.id.enroll_manager_tv_num_command));
        View first = row(list, 1);
        assertEquals("姓名: 王丽", text(first, R.id.item_enroll_tv_name));
        click(first.findViewById(R.id.item_enroll_tv_enroll));
        assertEquals("成功", toast());
        assertEquals("已签到", text(row(list, 1), R.id.item_enroll_tv_enroll));
        // Row 2 is the second sign-up (i = 1), hence the number ending in 1001.
        row(list, 2).findViewById(R.id.item_enroll_iv_call_phone).performClick();
        assertEquals("tel:13900001001", shadowOf(screen).getNextStartedActivity().getData().toString());

        ((NameSearchEdit) screen.findViewById(R.id.enroll_manager_nse)).setText("王");
        // The search takes effect once the main looper runs; two names start with 王, the first and
        // the eleventh sign-up.
        settle();
        assertEquals(2, rows(list));
        View wang = row(list, 2);
        assertEquals("姓名: 王芳", text(wang, R.id.item_enroll_tv_name));
        click(wang.findViewById(R.id.item_enroll_tv_enroll));
        // Signing in is checked on the stored record as well as on the row's label.
        assertTrue(Server.store.find("regist_people", "name", "王芳").getBoolean("sign"));
        assertEquals("已签到", text(row(list, 2), R.id.item_enroll_tv_enroll));
        row(list, 2).findViewById(R.id.item_enroll_iv_call_phone).performClick();
        // The eleventh sign-up (i = 10) gives the number ending in 1010.
        assertEquals("tel:13900001010", shadowOf(screen).getNextStartedActivity().getData().toString());

        click(screen, R.id.enroll_manager_tv_share);
        assertEquals("分享报名管理权限到", text(dialog().getWindow().getDecorView(), R.id.tv_event_share_title));
    }

    @Test
    public void aSignUpIsSignedInOnce() throws Exception {
        EnrollManagerActivity screen = open();
        // The record is marked signed in after the list has loaded, so the tap lands on a row
        // loaded as unsigned; the toast must then say 已签到.
        Server.store.find("regist_people", "name", "王丽").put("sign", true);
        click(row((NewRecyclerView) screen.findViewById(R.id.enroll_manager_rcy), 1).findViewById(R.id.item_enroll_tv_enroll));
        assertEquals("已签到", toast());
    }
}
