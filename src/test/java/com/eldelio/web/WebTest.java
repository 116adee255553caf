/*
 * Checks the app's web screens: the search page, the share page, the case page, the agreement
 * page, the job preview, the older preview page and the manager page. Each test starts a screen
 * with the extras its caller passes, or through the caller itself. It then reads what address or
 * HTML the WebView loaded, whether a share menu or button is there, and what the WebViewClient and
 * WebChromeClient do with links, alerts and long presses. shareTo checks each share by the toast
 * and the WXEntryActivity start.
 */
package com.eldelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.HomeCaseListActivity;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.activity.me.SettingActivity;
import com.eldelio.activity.web.CommonWebviewPreviewActivity;
import com.eldelio.activity.web.HomeActWebActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.activity.web.WebViewManagerActivity;
import com.eldelio.activity.web.WebViewPreviewActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.activity.web.WebViewShareActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.XmdWeb;
import com.eldelio.model.home.HomeToke;
import com.eldelio.view.ShareTempView;
import com.eldelio.view.WebPreviewUtils;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

public class WebTest extends AppTest {
    /**
     * The picture address that the share tests pass as an item's image.
     */
    private static final String IMAGE = "https://cdn.example/img/web1.png";

    /**
     * The base bar title, which these screens set from their starting extras.
     */
    private static String title(Activity screen) {
        return text(screen, R.id.tv_bar_base_title);
    }

    /** The share entry WebViewSearchActivity's action bar shows (its options menu), or null. */
    private static View shareMenu(View view) {
        // Matches the action bar item by its simple class name and content description; the search
        // is depth first and returns the first hit, or null when the screen has no share menu.
        if (view.getClass().getSimpleName().equals("ActionMenuItemView") && "分享".contentEquals(view.getContentDescription())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shareMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Picks a target in the share sheet just shown; the WeChat stand-in answers the request through WXEntryActivity. */
    private static void shareTo(int target) {
        // The latest dialog is the share sheet that the tap before opened, so shareTo must follow
        // that tap directly.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        assertEquals("开始分享了，请稍等...", ShadowToast.getTextOfLatestToast());
        // The transaction starts with webpage, so the item went out as a web page share.
        assertTrue(started(WXEntryActivity.class).getStringExtra("_wxapi_baseresp_transaction").startsWith("webpage"));
    }

    private static Intent search(String label, String extra, Serializable item) {
        // Every search intent uses the same address; with a null extra the item is not attached at
        // all.
        Intent intent = new Intent().putExtra("type_from", label).putExtra("url", "https://www.campus-share.example/tk/1/");
        return extra == null ? intent : intent.putExtra(extra, item);
    }

    @Test
    public void searchPageLoadsItsAddressAndSharesThePassedItem() throws Exception {
        // the me tab's official-site banner: its label shares nothing
        WebViewSearchActivity site = start(WebViewSearchActivity.class,
                new Intent().putExtra("type_from", "学妹官网").putExtra("url", "https://www.vendor.example"));
        // The title comes from type_from, and the WebView loads the url extra as given.
        assertEquals("学妹官网", title(site));
        assertEquals("https://www.vendor.example", loaded(site, R.id.webView_all_used));
        assertNotNull(shadowOf((WebView) site.findViewById(R.id.webView_all_used)).getWebViewClient());
        // The site label gets no share menu, and the back arrow finishes the screen.
        assertNull(shareMenu(site.getWindow().getDecorView()));
        site.findViewById(R.id.iv_bar_base_back).performClick();
        assertTrue(site.isFinishing());

        // the toker grid passes its item: the menu shares it through WeChat
        HomeToke toke = new Gson().fromJson("{title: '拓客方案', misc_desc: '', path: '/tk/1/', image_url: '" + IMAGE + "'}", HomeToke.class);
        // The toker label, with its HomeToke under xuemeituoke, gets a share menu whose
        // view_share_pengyou target completes a share.
        WebViewSearchActivity toker = start(WebViewSearchActivity.class, search("学妹拓客", "xuemeituoke", toke));
        shareMenu(toker.getWindow().getDecorView()).performClick();
        shareTo(R.id.view_share_pengyou);
    }

    @Test
    public void anItemWhosePictureFailsToLoadIsSharedAnyway() throws Exception {
        // The image address points to a missing picture, yet the share must still reach
        // WXEntryActivity.
        HomeToke toke = new Gson().fromJson("{title: '拓客方案', misc_desc: '', path: '/tk/1/', image_url: 'https://cdn.example/gone/web1.png'}", HomeToke.class);
        WebViewSearchActivity toker = start(WebViewSearchActivity.class, search("学妹拓客", "xuemeituoke", toke));
        shareMenu(toker.getWindow().getDecorView()).performClick();
        shareTo(R.id.view_share_pengyou);
    }

    @Test
    public void shareMenuShowsForTheSharedLabelsWithTheirItem() {
        XmdWeb brand = new XmdWeb();
        // Each label is paired with the extra key its item travels under; 学妹管理宝 and 学妹顾问宝 both use
        // xuemeixmb.
        String[][] shown = {{"学妹社区", "xuemeishequ"}, {"学妹拓客", "xuemeituoke"}, {"线下课", "xuemeiline"}, {"学妹管理宝", "xuemeixmb"}, {"学妹顾问宝", "xuemeixmb"}};
        // The menu shows only when a shared label and its item come together; the second loop
        // below passes the item as null.
        for (String[] label : shown)
            assertNotNull(label[0], shareMenu(start(WebViewSearchActivity.class, search(label[0], label[1], brand)).getWindow().getDecorView()));
        // labels that share nothing, and a shared label whose starter passed no item (the feed's "latest" items)
        for (String label : new String[]{"管理后台", "学美播放器", "学妹拓客", "学妹社区"})
            assertNull(label, shareMenu(start(WebViewSearchActivity.class, search(label, null, null)).getWindow().getDecorView()));
    }

    @Test
    public void sharedPageShowsItsAddressOrHtmlAndStaysWhileSharing() throws Exception {
        // a community item of the home feed, through ShareTempView
        ActivityController<IndexActivity> host = Robolectric.buildActivity(IndexActivity.class).setup();
        // ShareTempView starts WebShareActivity from the host, and the test builds that started
        // intent into a running screen to inspect it.
        new ShareTempView().setShareTypeFrom("每日课程", "https://www.sharesite.example/cmy/401/", "社区话题1", "", IMAGE, host.get());
        ActivityController<WebShareActivity> page = Robolectric.buildActivity(WebShareActivity.class, started(WebShareActivity.class)).setup();
        assertEquals("每日课程", title(page.get()));
        assertEquals("https://www.sharesite.example/cmy/401/", loaded(page.get(), R.id.webView_share));
        page.get().findViewById(R.id.iv_bar_base_image).performClick();
        shareTo(R.id.view_share_weixin);
        // After a share, stopping the page keeps it open.
        page.pause().stop();
        assertFalse(page.get().isFinishing());

        // a toke preview: the item's HTML, the toke bar; leaving without sharing closes it
        ShareTemp preview = new ShareTemp();
        preview.setTitle("积分活动");
        preview.setUrl("https://www.shop.example/point/1/");
        // With loadUrl false the page loads the loadData HTML against about:blank and never the
        // url.
        preview.setLoadUrl(false);
        preview.setLoadData("<p>积分兑换</p>");
        ActivityController<WebShareActivity> toke = Robolectric.buildActivity(WebShareActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebShareActivity.class).putExtra("intent_share_model", preview).putExtra("type_from", "预览")).setup();
        assertEquals("<p>积分兑换</p>", shadowOf((WebView) toke.get().findViewById(R.id.webView_share)).getLastLoadDataWithBaseURL().data);
        assertEquals("about:blank", shadowOf((WebView) toke.get().findViewById(R.id.webView_share)).getLastLoadDataWithBaseURL().baseUrl);
        // Stopped without a share, the preview finishes.
        toke.pause().stop();
        assertTrue(toke.get().isFinishing());
    }

    @Test
    public void casePageBlocksNavigationAndSharesFromTheList() throws Exception {
        storedUser("13800000016", "secret16");
        HomeCaseListActivity cases = Robolectric.buildActivity(HomeCaseListActivity.class).setup().get();
        RecyclerView list = cases.findViewById(R.id.recycler_tool_list);
        // Waits for more than three cases, so row 2 and the header exist.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        // a case of the list: with its share
        row(list, 2).performClick();
        HomeActWebActivity page = open(HomeActWebActivity.class);
        WebView web = page.findViewById(R.id.webView_share);
        assertEquals("活动案例", title(page));
        String address = loaded(page, R.id.webView_share);
        assertTrue(address, address.startsWith("https://www.activity-share.example/case/"));
        // The client claims the other link and the loaded address stays the case URL, so the page
        // never leaves it; the alert and the long press are consumed as well.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.activity-share.example/other"));
        assertEquals(address, loaded(page, R.id.webView_share));
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, null, "hi", null));
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        page.findViewById(R.id.iv_bar_base_image).performClick();
        shareTo(R.id.view_share_pengyou);
        // the list's first case, its header: no share
        cases.findViewById(R.id.iv_head_image).performClick();
        HomeActWebActivity header = open(HomeActWebActivity.class);
        // A case opened from the header has no share button.
        assertEquals(View.GONE, header.findViewById(R.id.iv_bar_base_image).getVisibility());
        header.findViewById(R.id.iv_bar_base_back).performClick();
        assertTrue(header.isFinishing());
    }

    @Test
    public void agreementOpensFromIndexAndSettings() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tv_login_yinsixieyi).performClick();
        CommonWebviewPreviewActivity agreement = open(CommonWebviewPreviewActivity.class);
        assertEquals("https://www.api-server.example/share/agreement/", loaded(agreement, R.id.wv_common_preview));
        // The agreement screen hides its title bar, and settings opens the same agreement address.
        assertEquals(View.GONE, agreement.findViewById(R.id.title_bar_base).getVisibility());

        storedUser("13800000016", "secret16");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_shiyongxieyi).performClick();
        assertEquals("https://www.api-server.example/share/agreement/", loaded(open(CommonWebviewPreviewActivity.class), R.id.wv_common_preview));
    }

    @Test
    public void recruitJobPreviewFollowsWebLinksAndShares() {
        WebViewShareActivity preview = start(WebViewShareActivity.class, new Intent().putExtra("preview_url", "https://www.recruit-app.example/recruit/html/job/1/")
                .putExtra("display_url", "https://www.recruit-app.example/job/1/").putExtra("title", "招聘美容师").putExtra("desc", "底薪加提成")
                .putExtra("logo_url", IMAGE).putExtra("web_load_bar", "预览"));
        WebView web = preview.findViewById(R.id.wv_web_share);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals("预览", ((TextView) preview.findViewById(R.id.tv_font_title)).getText().toString());
        assertEquals("https://www.recruit-app.example/recruit/html/job/1/", loaded(preview, R.id.wv_web_share));
        client.onPageStarted(web, "https://www.recruit-app.example/recruit/html/job/1/", null);
        // A loading dialog shows when a page starts and hides when it finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, "https://www.recruit-app.example/recruit/html/job/1/");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Web links are claimed and loaded in the same view, while tel: returns false and is left
        // to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.recruit-app.example/job/2/"));
        assertEquals("https://www.recruit-app.example/job/2/", loaded(preview, R.id.wv_web_share));
        assertFalse(client.shouldOverrideUrlLoading(web, "tel:10086"));
        preview.findViewById(R.id.iv_bar_right).performClick();
        shareTo(R.id.view_share_pengyou);
        preview.findViewById(R.id.iv_font_left).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void olderTargetsWorkAsTheirOldStartersStartThem() throws Exception {
        Activity host = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // WebPreviewUtils starts WebViewPreviewActivity with the label, address, title and image
        // it is given.
        new WebPreviewUtils(host).setSharePreview("学妹拓客", "https://www.campus-share.example/tk/2/", "拓客方案", "", IMAGE, true);
        WebViewPreviewActivity preview = open(WebViewPreviewActivity.class);
        assertEquals("学妹拓客", title(preview));
        assertEquals("https://www.campus-share.example/tk/2/", loaded(preview, R.id.wv_preview_web));
        preview.findViewById(R.id.iv_bar_base_image).performClick();
        shareTo(R.id.view_share_weixin);

        // the page fills the CAS login form with the user's phone
        WebViewManagerActivity manager = manager();
        WebView web = manager.findViewById(R.id.webView_manager);
        assertEquals("管理系统", title(manager));
        // The manager page opens the CAS login address rather than its url extra.
        assertTrue(loaded(manager, R.id.webView_manager).startsWith("https://cas.shop-portal.example/web/cas/login"));
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(manager, R.id.webView_manager), null);
        // When the login page starts, the client loads a javascript: URL that fills in the stored
        // user's phone, 13800000016.
        assertTrue(loaded(manager, R.id.webView_manager).startsWith("javascript:window.onload"));
        assertTrue(loaded(manager, R.id.webView_manager).contains("'13800000016'"));
    }

    @Test
    public void managerFillsItsLoginOnceAndLeavesOtherKeysAlone() throws Exception {
        WebViewManagerActivity manager = manager();
        WebView web = manager.findViewById(R.id.webView_manager);
        String login = loaded(manager, R.id.webView_manager);
        // The first start of the login page runs the fill; loading it again and starting it a
        // second time leaves the login address in place, so the fill runs once.
        shadowOf(web).getWebViewClient().onPageStarted(web, login, null);
        // the login page again, as a wrong stored password brings it back: the user fills it
        web.loadUrl(login);
        shadowOf(web).getWebViewClient().onPageStarted(web, login, null);
        assertEquals(login, loaded(manager, R.id.webView_manager));
        // A volume key is not handled: onKeyDown returns false and the screen stays.
        assertFalse(manager.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(manager.isFinishing());
    }

    /** The manager page with NewMeFragment.openSystemManager's extras, for a stored user. */
    private static WebViewManagerActivity manager() throws Exception {
        // Stores the user whose phone the login fill puts in.
        storedUser("13800000016", "secret16");
        return start(WebViewManagerActivity.class,
                new Intent().putExtra("typefrom", "管理系统").putExtra("url", "http://supervise.vendor.example/"));
    }
}
