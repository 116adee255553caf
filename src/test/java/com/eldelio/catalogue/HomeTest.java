/*
 * Covers the home tab of a logged-in main screen. It checks the catalogue feed's grids and banner,
 * the lists that each section header opens, the pages that cells open, how the feed reacts to
 * empty sections and server failure, the VIP check on the recruit tile, the paged case list and
 * search. openHome sets the shared main and home fields and waits for the video grid to fill, so
 * every test calls it before touching them. A started screen is read with started or next, and
 * forgetStarted clears earlier intents when a test must show that a tap started nothing.
 */
package com.eldelio.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.eldelio.activity.HomeCaseListActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.SearchActivity;
import com.eldelio.activity.fan.HomeFansActivity;
import com.eldelio.activity.more.MoreItemActivity;
import com.eldelio.activity.more.MoreLineActivity;
import com.eldelio.activity.more.MorePdfActivity;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.regist.RegistListActivity;
import com.eldelio.activity.web.HomeActWebActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.home.HomeToke;
import com.eldelio.view.NewRecyclerView;
import com.example.xuemeiplayer.R;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class HomeTest extends Screens {
    private MainActivity main;
    private View home;

    private void openHome() throws Exception {
        main = loggedInMain();
        home = tabView(main, R.string.str_home);
        // A non-empty video grid is taken as the sign that the feed answer has been applied.
        waitFor(() -> grid(R.id.gv_home_videos).getCount() > 0);
    }

    private GridView grid(int id) {
        return (GridView) home.findViewById(id);
    }

    private void tapCell(int gridId, int position) {
        GridView grid = grid(gridId);
        // performItemClick needs a child view, so the adapter builds one for the position. The
        // position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void feedShowsTheCatalogueAndEverySectionOpensItsList() throws Exception {
        openHome();
        waitFor(() -> texts(home.findViewById(R.id.looperview)).contains("活动案例12：节日促销"));
        // The banner's first child is its ViewPager, which holds three pages.
        assertEquals(3, ((ViewPager) ((MZBannerView) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // The latest grid shows 6 items, and every section grid shows 4.
        assertEquals(6, grid(R.id.gv_home_latest).getCount());
        for (int id : new int[]{R.id.gv_home_videos, R.id.gv_home_audios, R.id.gv_home_datas, R.id.gv_home_community, R.id.gv_home_toker, R.id.gv_home_line})
            assertEquals(4, grid(id).getCount());
        assertTrue(cell(grid(R.id.gv_home_videos).getAdapter(), 0, grid(R.id.gv_home_videos)).contains("服务礼仪"));
        assertTrue(cell(grid(R.id.gv_home_latest).getAdapter(), 4, grid(R.id.gv_home_latest)).contains("来自学妹社区"));
        assertEquals("更多学美视频", texts(home.findViewById(R.id.tv_home_more_video)).get(0));

        int[] headers = {R.id.rl_home_videos, R.id.rl_home_audios, R.id.rl_home_community, R.id.rl_home_toker};
        // The types are paired by index with the headers above: the video header must send
        // "video", and so on.
        String[] types = {"video", "audio", "community", "toke"};
        for (int i = 0; i < headers.length; i++) {
            home.findViewById(headers[i]).performClick();
            assertEquals(types[i], started(main, MoreItemActivity.class).getStringExtra(main.getString(R.string.intent_home_more_type)));
        }
        home.findViewById(R.id.rl_home_datas).performClick();
        // The data header opens the PDF list with this title instead of a type.
        assertEquals("店务资料", started(main, MorePdfActivity.class).getStringExtra(main.getString(R.string.intent_home_more_title)));
        home.findViewById(R.id.rl_home_line).performClick();
        started(main, MoreLineActivity.class);

        tapCell(R.id.gv_home_community, 0);
        Intent share = started(main, WebShareActivity.class);
        assertEquals("学美社区", share.getStringExtra(main.getString(R.string.type_from)));
        // A community cell opens a share page whose ShareTemp carries the item's URL.
        assertEquals("https://www.sharesite.example/cmy/412/", ((ShareTemp) share.getSerializableExtra(main.getString(R.string.intent_share_model))).getUrl());
        // A video cell goes through tapThroughGate instead of a plain started check.
        tapThroughGate(main, () -> tapCell(R.id.gv_home_videos, 0));
    }

    @Test
    public void leavingBeforeTheFeedAnswersDropsTheAnswer() throws Exception {
        storedUser("13800000001", "secret1");
        // the queue holds the requests until the screen is gone
        MyApplication.getInstance().getRequestQueue().stop();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MyApplication.getInstance().getRequestQueue().start();
        // There is no assertion. The test passes if settle completes while the answers reach a
        // screen that is already destroyed.
        settle();
    }

    @Test
    public void tokerItemOpensAPageThatCanBeShared() throws Exception {
        openHome();
        tapCell(R.id.gv_home_toker, 0);
        Intent intent = started(main, WebViewSearchActivity.class);
        assertEquals("学妹拓客", intent.getStringExtra(main.getString(R.string.type_from)));
        assertEquals("拓客方案12", ((HomeToke) intent.getSerializableExtra("xuemeituoke")).getTitle());
        // The toke list reached from the same section gets its share label too.
        home.findViewById(R.id.rl_home_toker).performClick();
        assertEquals("学妹拓客", started(main, MoreItemActivity.class).getStringExtra(main.getString(R.string.intent_home_more_action)));

        WebViewSearchActivity page = Robolectric.buildActivity(WebViewSearchActivity.class, intent).setup().get();
        shadowOf(page).clickMenuItem(R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        assertEquals("开始分享了，请稍等...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptySectionsHideOnRefresh() throws Exception {
        openHome();
        // Clearing these three tables empties the community, toker and line sections at their
        // source.
        for (String table : new String[]{"communities", "tokers", "lines"}) Server.store.table(table).clear();
        ((NewRecyclerView) home.findViewById(R.id.recycler_home_list)).refresh();
        // Latest drops from 6 to 3 once the three sections are empty.
        waitFor(() -> grid(R.id.gv_home_latest).getCount() == 3);
        for (int id : new int[]{R.id.rl_home_community, R.id.gv_home_community, R.id.rl_home_toker, R.id.gv_home_toker, R.id.rl_home_line, R.id.gv_home_line})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        // A section that still has data stays visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_videos).getVisibility());
    }

    @Test
    public void recruitTileRefusesAUserWithoutVip() throws Exception {
        openHome();
        // Earlier intents are cleared so the null check below sees only this tap.
        forgetStarted(main);
        home.findViewById(R.id.rl_home_top_left).performClick();
        // Without VIP the recruit tile shows a toast and starts nothing.
        assertEquals("当前无权限", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        account("13800000001").put("vip", true);
        // initData fetches the profile again, and the wait confirms that the VIP flag reached the
        // app's user before the tile is tried again.
        main.initData();
        waitFor(() -> MyApplication.getInstance().getUser_2().isVip());
        home.findViewById(R.id.rl_home_top_left).performClick();
        started(main, NewRecruitHomeActivity.class);
    }

    @Test
    public void enrolAndFanTilesOpenTheirAreas() throws Exception {
        openHome();
        home.findViewById(R.id.rl_home_top_enroll).performClick();
        started(main, RegistListActivity.class);
        home.findViewById(R.id.rl_home_top_right).performClick();
        started(main, HomeFansActivity.class);
    }

    @Test
    public void casesPageTenAtATimeWithTheFirstAsHeader() throws Exception {
        openHome();
        home.findViewById(R.id.llt_home_banner).performClick();
        HomeCaseListActivity cases = next(main, HomeCaseListActivity.class);
        NewRecyclerView list = (NewRecyclerView) cases.findViewById(R.id.recycler_tool_list);
        // refresh header + case header + 9 cases + footer; scrolling to the end loads the last 2 and stops
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(texts(list).contains("活动案例1：开业大酬宾"));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // The second scroll asks for more but gets nothing, and the footer shows the end text.
        scrollToEnd(list);
        assertTrue(texts(list).contains("没有更多了"));

        // Row 0 is the refresh header and row 1 the case header, so row 2 is the first listed case
        // (802). The header shows the first case (801).
        tapRow(list, 2);
        assertEquals("https://www.activity-share.example/case/802/", started(cases, HomeActWebActivity.class).getStringExtra("weburl"));
        list.scrollToPosition(0);
        // The list is scrolled back and laid out so the header row and its image are attached
        // again.
        layout(list);
        cases.findViewById(R.id.iv_head_image).performClick();
        assertEquals("https://www.activity-share.example/case/801/", started(cases, HomeActWebActivity.class).getStringExtra("weburl"));
    }

    @Test
    public void caseHeaderDoesNothingWhenTheListFailedToLoad() throws Exception {
        openHome();
        settle();
        Server.store = null; // the server breaks: every request answers 500 until the next test's reset
        home.findViewById(R.id.llt_home_banner).performClick();
        HomeCaseListActivity cases = next(main, HomeCaseListActivity.class);
        // The failed load shows a network-error toast.
        assertTrue(toast().startsWith("网络异常"));
        forgetStarted(cases);
        cases.findViewById(R.id.iv_head_image).performClick();
        // With no loaded case the header tap starts nothing.
        assertNull(shadowOf(cases).getNextStartedActivity());
    }

    @Test
    public void searchSendsTheTermInBase64AndShowsTheMatches() throws Exception {
        openHome();
        home.findViewById(R.id.iv_bar_right_right).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_video_search);
        NewRecyclerView list = (NewRecyclerView) search.findViewById(R.id.recycler_search_list);
        View empty = search.findViewById(R.id.tv_empty_view);
        // The empty view shows before any search has run.
        assertEquals(View.VISIBLE, empty.getVisibility());

        // "基础" is "5Z+656GA" in Base64: the "+" must not turn into a space
        box.setText("基础");
        // The search runs on the keyboard's search action, not on a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> empty.getVisibility() == View.GONE);
        layout(list);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("面部护理基础", "美甲基础", "化妆基础")));
        // The tapped result goes through tapThroughGate, as a video cell does.
        tapThroughGate(search, () -> tapRow(list, 1));

        box.setText("没有这门课");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no match brings the empty view back.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
