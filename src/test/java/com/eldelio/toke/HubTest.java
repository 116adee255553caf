/*
 * Exercises the tool hub's grid against the server's store. It checks which screen each tool opens
 * depending on whether the user is a VIP, has a store, has set points and has linked the store.
 * Toke's hub helpers set up these cases; tools are tapped by label and the started intents are
 * checked. The longer tests follow linking through the web page, with the page's form sent
 * directly by post. They also cover making a store with a square-cropped logo and a background
 * image, then previewing it.
 */
package com.eldelio.toke;

import static com.example.xuemeiplayer.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.toke.decorate.ShopDecorateActivity;
import com.eldelio.activity.toke.decorate.ShopDecorateCreateActivity;
import com.eldelio.activity.toke.point.PointCreateActivity;
import com.eldelio.activity.toke.point.PointsLibraryActivity;
import com.eldelio.activity.toke.point.PointsSettingActivity;
import com.eldelio.activity.toke.sign.SignManagerActivity;
import com.eldelio.activity.toke.tool.ToolListActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.activity.web.WebviewTokeActivity;
import com.eldelio.model.ShareTemp;
import com.example.xuemeiplayer.R;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import me.iwf.photopicker.PhotoPickerActivity;
import server.Server;

public class HubTest extends Toke {
    /**
     * The offer each points tool shows when no points settings exist.
     */
    private static final String NO_POINTS = "当前，未设置最大积分和最大转发设置，无法创建积分，是否前往设置";

    @Test
    public void gridFromTheServerOpensEachToolByItsCode() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        // The grid holds twelve tools, as the server lists them.
        assertEquals(12, rows(hub, recycler_toke_home_list));
        tapTool(hub, "报名管理");
        started(hub, SignManagerActivity.class);
        // the store's reply says the points are set (point_setting): the points tools open
        tapTool(hub, "积分库");
        started(hub, PointsLibraryActivity.class);
        tapTool(hub, "创建积分");
        started(hub, PointCreateActivity.class);
    }

    @Test
    public void aUserWhoIsNotVipIsOfferedTheMembership() throws Exception {
        TokeHomeActivity hub = hub(false);
        tapTool(hub, "营销工具");
        // A non-VIP user gets a confirmation first, and confirming opens the membership page.
        confirm("学妹会员才能进行此操作");
        Intent intent = started(hub, OpenVipActivity.class);
        // The membership page learns through the type_from extra that it was opened from here.
        assertTrue(intent.getBooleanExtra(hub.getString(R.string.type_from), false));
    }

    @Test
    public void withoutAStoreOnlyTheStoreAndTheToolsOpen() throws Exception {
        TokeHomeActivity hub = hub(true);
        tapTool(hub, "项目类型");
        // Project types need a store, so the hub offers to make one first.
        confirm("当前无店铺，还是先装修店铺吧");
        started(hub, ShopDecorateCreateActivity.class);
        tapTool(hub, "营销工具");
        started(hub, ToolListActivity.class);
        tapTool(hub, "装修店铺");
        // The default of true makes the check fail if the extra is missing, so the screen must be
        // told explicitly that there is no store.
        assertFalse(started(hub, ShopDecorateActivity.class).getBooleanExtra(hub.getString(R.string.toke_has_shop), true));
    }

    @Test
    public void withoutPointsSettingsThePointsToolsOfferTheSettings() throws Exception {
        TokeHomeActivity hub = hubWithStore(false);
        tapTool(hub, "积分库");
        confirm(NO_POINTS);
        started(hub, PointsSettingActivity.class);
        tapTool(hub, "创建积分");
        // Each points tool asks on its own.
        confirm(NO_POINTS);
        started(hub, PointsSettingActivity.class);
    }

    @Test
    public void anUnlinkedStoreIsLinkedThroughItsPageAndTheHubReloads() throws Exception {
        TokeHomeActivity hub = hub(true, false);
        // No tool was tapped: the hub opened the link page by itself.
        Intent intent = started(hub, WebviewTokeActivity.class);
        // only the one page: nothing else is started but permission requests
        for (Intent more; (more = shadowOf(hub).getNextStartedActivity()) != null; ) assertNull(more.getComponent());
        String link = intent.getStringExtra(hub.getString(R.string.toke_login_url));
        assertEquals("https://www.shop-portal.example/toke/link/", link);
        // what the page's form sends once the web view has filled in the stored phone and password
        assertTrue(post("http://www.shop-portal.example/toke/link/", "username=" + PHONE + "&password=wrong").contains("帐号或密码错误"));
        // The second password is accepted, and the account is then marked as linked.
        assertTrue(post("http://www.shop-portal.example/toke/link/", "username=" + PHONE + "&password=secret12").contains("关联成功"));
        assertTrue(account(PHONE).getBoolean("toke_linked"));

        // A second instance of the page, built from the same intent, so its web view client can be
        // driven by hand.
        WebviewTokeActivity web = Robolectric.buildActivity(WebviewTokeActivity.class, intent).setup().get();
        // the form is filled and sent once; the form shown again after a wrong password is not sent again
        WebView page = web.findViewById(R.id.web_load_toke);
        shadowOf(page).getWebViewClient().onPageStarted(page, link, null);
        // The first start of the link page loads a javascript: URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        page.loadUrl(link);
        shadowOf(page).getWebViewClient().onPageStarted(page, link, null);
        // After a reload, the second start loads nothing new, so the last URL is still the link.
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // Six seconds on the main looper let the page finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(web.isFinishing());
        // Dropping a tool from the server's list shows that the hub fetches the grid again when
        // the page returns: 12 rows become 11.
        Server.store.table("toke_home_tools").remove(11);
        returnTo(hub, web);
        assertEquals(11, rows(hub, recycler_toke_home_list));
    }

    @Test
    public void myStoreIsMadeWithItsPicturesAndPreviewed() throws Exception {
        TokeHomeActivity hub = hub(true);
        tapTool(hub, "装修店铺");
        // Built with a controller so it can be paused and resumed later, which reloads what it
        // shows.
        ActivityController<ShopDecorateActivity> decorate = Robolectric.buildActivity(ShopDecorateActivity.class,
                started(hub, ShopDecorateActivity.class)).setup();
        settle();
        assertEquals("店铺未装修", text(decorate.get(), tv_toke_decorate_one));
        click(decorate.get(), btn_toke_decorate_one);
        ShopDecorateCreateActivity form = next(decorate.get(), ShopDecorateCreateActivity.class);

        click(form, btn_shop_decorate_submit);
        assertEquals("店铺名不能为空", toast());
        type(form, et_shop_decorate_name, "美丽人生");
        type(form, et_shop_decorate_desc, "专业护肤");
        type(form, et_shop_decorate_address, "北京朝阳");
        // Both fields hold four characters, and both counters show 296 left.
        assertTrue(text(form, tv_shop_decorate_desc_).contains("剩余字数296"));
        assertTrue(text(form, tv_shop_decorate_address_).contains("剩余字数296"));
        click(form, btn_shop_decorate_submit);
        // A name alone is not enough: the cover picture is checked next.
        assertEquals("封面图片不能空", toast());

        // the logo: picked, cropped to a square (the crop screen writes where it is told), uploaded
        click(form, rl_shop_decorate_image);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("logo.png"));
        // Answers the picker with one photo path under SELECTED_PHOTOS, after which the form asks
        // for a crop.
        shadowOf(form).receiveResult(started(form, PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Intent crop = started(form, CropImageActivity.class);
        // The crop is requested as a square, with aspect 1 by 1.
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        // The crop screen never runs, so the test writes a picture at the path it was given.
        photo(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // waitFor polls until the upload puts its name in the field; that name later finds the
        // upload's URL.
        waitFor(() -> !text(form, tv_shop_decorate_image_name).isEmpty());
        String logo = text(form, tv_shop_decorate_image_name);
        click(form, rl_shop_decorate_bg_image);
        pick(form, photo("bg.png"));
        waitFor(() -> !text(form, tv_shop_decorate_bg_image_name).isEmpty());

        click(form, btn_shop_decorate_submit);
        assertTrue(form.isFinishing());
        JSONObject shop = Server.store.find("toke_shops", "owner", owner());
        assertEquals("美丽人生", shop.getString("title"));
        // The shop refers to the uploaded logo by its stored URL.
        assertEquals(Server.store.find("uploads", "name", logo).getString("url"), shop.getString("image_url"));

        // Pausing and resuming makes the screen read the store state again.
        decorate.pause().resume();
        settle();
        assertEquals("店铺装修成功", text(decorate.get(), tv_toke_decorate_one));
        click(decorate.get(), btn_toke_decorate_two);
        Intent preview = started(decorate.get(), WebShareActivity.class);
        // The preview receives the shop as a ShareTemp carrying its title and page content.
        ShareTemp page = (ShareTemp) preview.getSerializableExtra(hub.getString(R.string.intent_share_model));
        assertEquals("美丽人生", page.getTitle());
        assertTrue(page.getLoadData().contains("专业护肤"));
    }

    /**
     * POSTs a URL-encoded form and returns the whole response body as text.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // \A matches only at the start of input, so next() returns everything; an empty body
            // makes next throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
