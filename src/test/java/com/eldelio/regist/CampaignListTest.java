/*
 * Tests the two tabs of RegistListActivity against the in-process server: the owner's campaigns
 * and the cases. Campaigns come ten at a time, newest first. Reaching the last row loads the next
 * page, and refresh starts over from page one. Row buttons change or copy the stored campaign, and
 * the tests check both the label on screen and the server's record. The cases tab shows a carousel
 * and a list whose rows open a case page.
 */
package com.eldelio.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldelio.activity.regist.CaseWebActivity;
import com.eldelio.activity.regist.EnrollManagerActivity;
import com.eldelio.activity.regist.RegistListActivity;
import com.eldelio.activity.regist.RegistWebActivity;
import com.eldelio.view.NewRecyclerView;
import com.example.xuemeiplayer.R;
import com.synnapps.carouselview.CarouselView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.Server;

/** My campaigns and the cases: the two tabs of RegistListActivity, which the home tab's enrol tile opens. */
public class CampaignListTest extends Regist {
    /**
     * Every test runs as the stored user PHONE, the owner that campaign() creates campaigns for.
     */
    @Before
    public void user() throws Exception {
        storedUser(PHONE, "secret1");
    }

    private RegistListActivity open() {
        return start(RegistListActivity.class, new Intent());
    }

    @Test
    public void myCampaignsPageByTheServersNextAndRefresh() throws Exception {
        // Twelve campaigns are made in order, so "活动12" is the newest.
        for (int i = 1; i <= 12; i++) campaign("活动" + i);
        RegistListActivity screen = open();
        NewRecyclerView list = screen.findViewById(R.id.activitys_list_rcy);
        // The first page holds ten rows, newest first.
        assertEquals(10, rows(list));
        assertEquals("活动12", text(row(list, 1), R.id.activitys_list_fragment_tv_content));
        // Binding row 10 loads the next page, and after settle the list holds all twelve, ending
        // with "活动1".
        row(list, 10);
        settle();
        assertEquals(12, rows(list));
        assertEquals("活动1", text(row(list, 12), R.id.activitys_list_fragment_tv_content));
        // Refresh throws away the pages already loaded and fetches only the first page again, so
        // the count drops back to ten.
        list.refresh();
        settle();
        assertEquals(10, rows(list));
    }

    @Test
    public void aRowShelvesSharesOpensManagesAndCopies() throws Exception {
        JSONObject campaign = campaign("开业大酬宾");
        RegistListActivity screen = open();
        NewRecyclerView list = screen.findViewById(R.id.activitys_list_rcy);
        // A new campaign is shelved, so its button offers "下架" to take it down.
        assertEquals("下架", text(row(list, 1), R.id.activitys_list_fragment_tv_type));

        // Clicking takes the campaign down on the server, and the label flips to "上架".
        click(row(list, 1).findViewById(R.id.activitys_list_fragment_rl_xiajia));
        assertFalse(campaign.getBoolean("shelve"));
        assertEquals("上架", text(row(list, 1), R.id.activitys_list_fragment_tv_type));
        // Sharing a campaign that is not shelved does not reach WeChat. It shows a
        // SweetAlertDialog with this warning instead.
        click(row(list, 1).findViewById(R.id.activitys_list_fragment_rl_share));
        click(dialog().findViewById(R.id.rl_event_share_friend));
        SweetAlertDialog warning = (SweetAlertDialog) dialog();
        assertEquals("当前活动属于下架状态，上架后才能分享", warning.getContentText());
        warning.dismiss();

        // Clicking the row opens the campaign's preview page with an edit button.
        row(list, 1).performClick();
        RegistWebActivity page = next(screen, RegistWebActivity.class);
        assertEquals("编辑", text(page, R.id.regist_web_tv_ok));
        assertEquals("https://www.appserver.example/wbm/apply/product/page/" + campaign.getString("id") + "?preview=1",
                loaded(page, R.id.regist_web_web));
        row(list, 1).findViewById(R.id.activitys_list_fragment_rl_baoming_manager).performClick();
        EnrollManagerActivity manager = next(screen, EnrollManagerActivity.class);
        // The manager screen gets the campaign id under "template_id".
        assertEquals(campaign.getString("id"), manager.getIntent().getStringExtra("template_id"));

        // Copying makes a second campaign for the same owner, and the list reloads to show two
        // rows.
        click(row(list, 1).findViewById(R.id.activitys_list_fragment_rl_copy));
        assertEquals("成功", toast());
        assertEquals(2, Server.store.where("regist_products", "owner", account(PHONE).getString("user")).size());
        assertEquals(2, rows(list));
    }

    @Test
    public void casesShowTheCarouselAndTheListAndOpenAPage() throws Exception {
        RegistListActivity screen = open();
        // Switches to the cases tab.
        click(screen, R.id.regist_list_rl_actiivitys_case);
        CarouselView carousel = screen.findViewById(R.id.home_turn_view);
        // The carousel's first child is a ViewPager, and its adapter counts three slides.
        assertEquals(3, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        NewRecyclerView list = screen.findViewById(R.id.fragment_activitys_case_rcy);
        assertEquals(10, rows(list));
        // Row 2 holds the first case.
        View first = row(list, 2);
        assertEquals("案例1：开业大酬宾", text(first, R.id.item_activitys_case_tv_content));
        assertEquals("店家: 美丽人生美容院", text(first, R.id.item_activitys_case_tv_shopname));
        first.performClick();
        // Clicking the row loads the case's page, built from the case id 901.
        CaseWebActivity page = next(screen, CaseWebActivity.class);
        assertEquals("https://api.demo-shop.example/wbm/case/product/page/901",
                loaded(page, R.id.case_web));
    }
}
