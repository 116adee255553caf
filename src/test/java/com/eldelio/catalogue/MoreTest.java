/*
 * Drives the catalogue's "more" screens under Robolectric, from the sort tab and from the home
 * tab's section headers, against the test server's `Server.store` tables. Each helper that opens a
 * tab builds a fresh logged-in `MainActivity` into `main`, so later `next(main, …)` and
 * `started(main, …)` calls read the activities launched from that instance. List counts are
 * asserted as fixed leading and trailing rows plus the items, and taps use adapter positions, so
 * row 0 is always the refresh header. Some tests edit the store before or during a screen's load
 * to reach the empty, no-network and server-error states.
 */
package com.eldelio.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.more.MoreItemActivity;
import com.eldelio.activity.more.MoreLineActivity;
import com.eldelio.activity.more.MorePdfActivity;
import com.eldelio.activity.more.MorePdfTwoActivity;
import com.eldelio.activity.more.MoreToolActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.pdf.DatasType;
import com.eldelio.view.NewRecyclerView;
import com.example.xuemeiplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Extends `Screens` for the logged-in start, row tapping and the content-gate check shared with
 * the other catalogue tests.
 */
public class MoreTest extends Screens {
    /**
     * Replaced on every `tab` call; tests that assert on launched screens must read them from this
     * instance, not from an earlier one.
     */
    private MainActivity main;

    /**
     * Builds a new logged-in main screen, switches to the tab and returns that tab's view; the
     * previous `main` is dropped.
     */
    private View tab(int tabId, int title) throws Exception {
        main = loggedInMain();
        main.findViewById(tabId).performClick();
        // The tab switch posts its work to the main looper, so the looper is idled before the
        // tab's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return tabView(main, title);
    }

    /** The sort tab, its category rows loaded (refresh header + one row a category). */
    private NewRecyclerView sortTab(int rows) throws Exception {
        NewRecyclerView list = (NewRecyclerView) tab(R.id.ll_main_sort, R.string.str_sort).findViewById(R.id.recycler_sort_list);
        // The categories arrive from the server after the tab opens, so the count is awaited
        // rather than read at once; with 7 categories the adapter holds 8.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + rows);
        return list;
    }

    private void tapSubCategory(NewRecyclerView sort, int category, int sub) {
        // Category rows start at adapter position 1 because position 0 is the refresh header;
        // `sub` indexes the nested grid inside that category row.
        tapRow((RecyclerView) row(sort, 1 + category).findViewById(R.id.gv_sort_one), sub);
    }

    /** Opens a "more" section of the home tab and waits for its list (+ refresh header, title grid, footer). */
    private <T extends android.app.Activity> T fromHome(int header, Class<T> screen) throws Exception {
        View home = tab(R.id.ll_main_home, R.string.str_home);
        // The section header is tapped only once the home video grid has content, i.e. after the
        // home tab's own load has reached the screen.
        waitFor(() -> ((GridView) home.findViewById(R.id.gv_home_videos)).getCount() > 0);
        home.findViewById(header).performClick();
        return next(main, screen);
    }

    /** All the list's items, its refresh header, header views and footer included. */
    private static int items(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static RecyclerView titles(NewRecyclerView list) {
        // Row 1 of a "more" list is the category title grid; taps on its cells switch the list's
        // category.
        return (RecyclerView) row(list, 1).findViewById(R.id.gv_more_load_more);
    }

    @Test
    public void sortTabListsCategoriesAndOpensASubCategory() throws Exception {
        // Seven category rows, one for each of the seven `*_types` tables the empty-state test
        // clears.
        NewRecyclerView sort = sortTab(7);
        assertEquals("视频", ((TextView) row(sort, 1).findViewById(R.id.tv_sort_title)).getText().toString());
        RecyclerView videoTypes = (RecyclerView) row(sort, 1).findViewById(R.id.gv_sort_one);
        assertEquals(2, videoTypes.getAdapter().getItemCount());
        assertTrue(texts(row(videoTypes, 1)).contains("店务管理"));
        // Taps the second sub-category of the first (video) category; the started intent carries
        // the kind "video".
        tapSubCategory(sort, 0, 1);
        Intent intent = started(main, MoreItemActivity.class);
        assertEquals("video", intent.getStringExtra(main.getString(R.string.intent_home_more_type)));
        // The captured intent is replayed into a freshly built activity, so the screen sees
        // exactly the extras the sort tab sent.
        NewRecyclerView list = (NewRecyclerView) Robolectric.buildActivity(MoreItemActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_more_item_list);
        // Three fixed rows (refresh header, title grid, footer) plus the 4 videos of that
        // sub-category; row 2 is the first video.
        waitFor(() -> items(list) == 3 + 4);
        assertTrue(texts(row(list, 2)).contains("化妆基础"));
    }

    @Test
    public void sortTabOpensToolTokerAndLineLists() throws Exception {
        NewRecyclerView sort = sortTab(7);
        // Category index 3 with sub-category 0 opens the tool list rather than `MoreItemActivity`.
        tapSubCategory(sort, 3, 0);
        MoreToolActivity tools = next(main, MoreToolActivity.class);
        NewRecyclerView toolList = (NewRecyclerView) tools.findViewById(R.id.recycler_more_tool_list);
        // The tool list has two non-item rows, so 2 + 4 means four tools and row 2 is the first
        // tool.
        waitFor(() -> items(toolList) == 2 + 4);
        tapRow(toolList, 2);
        Intent page = started(tools, WebViewSearchActivity.class);
        assertEquals("学妹工具", page.getStringExtra(main.getString(R.string.type_from)));
        // The tool opens as a web search page, titled by `type_from`, at the tool's own address.
        assertEquals("https://www.service.example/tool/701/", page.getStringExtra(main.getString(R.string.url)));

        // Category 5 is the toker kind; it reuses `MoreItemActivity` but its items open the share
        // page instead of the content gate.
        tapSubCategory(sort, 5, 1);
        MoreItemActivity tokers = next(main, MoreItemActivity.class);
        NewRecyclerView tokerList = (NewRecyclerView) tokers.findViewById(R.id.recycler_more_item_list);
        waitFor(() -> items(tokerList) == 3 + 2);
        tapRow(tokerList, 2);
        assertEquals("学妹拓客", started(tokers, WebShareActivity.class).getStringExtra(main.getString(R.string.type_from)));

        // Category 6 opens the offline-class list, which keeps the three fixed rows of the item
        // lists.
        tapSubCategory(sort, 6, 1);
        MoreLineActivity lines = next(main, MoreLineActivity.class);
        NewRecyclerView lineList = (NewRecyclerView) lines.findViewById(R.id.recycler_more_line_list);
        waitFor(() -> items(lineList) == 3 + 2);
        assertTrue(texts(row(lineList, 2)).contains("线下课11"));
    }

    @Test
    public void sortTabShowsTheEmptyAndNoNetworkStatesAndRetries() throws Exception {
        // All seven category tables are emptied so the sort tab receives no categories at all.
        String[] tables = {"video_types", "document_types", "audio_types", "tool_types", "community_types", "toker_types", "line_types"};
        java.util.Map<String, java.util.List<org.json.JSONObject>> kept = new java.util.HashMap<>();
        for (String table : tables) {
            // A copy of each table's rows is kept before clearing so the same rows can be put back
            // for the retry.
            kept.put(table, new java.util.ArrayList<>(Server.store.table(table)));
            Server.store.table(table).clear();
        }
        View sort = tab(R.id.ll_main_sort, R.string.str_sort);
        // The empty view only appears after the failed or empty load, so its presence is awaited
        // before it is read.
        waitFor(() -> sort.findViewById(R.id.tv_load_empty) != null);
        TextView state = (TextView) sort.findViewById(R.id.tv_load_empty);
        assertEquals("暂无数据，点击刷新", state.getText().toString());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so connectivity can be restored after simulating its
        // loss.
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network info the app reports the network as unavailable on the next
        // retry.
        shadowOf(network).setActiveNetworkInfo(null);
        ((View) state.getParent()).performClick();
        waitFor(() -> "网络不可用，点击刷新".equals(state.getText().toString()));

        shadowOf(network).setActiveNetworkInfo(connected);
        // Restoring the rows before the second tap makes the retry load succeed.
        for (String table : tables) Server.store.table(table).addAll(kept.get(table));
        ((View) state.getParent()).performClick();
        NewRecyclerView list = (NewRecyclerView) sort.findViewById(R.id.recycler_sort_list);
        // 8 = the refresh header plus the seven restored categories.
        waitFor(() -> items(list) == 8);
        // The state text's parent is the clickable empty/no-network panel; it is hidden and the
        // list shown once data arrives.
        assertEquals(View.GONE, ((View) state.getParent()).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void videoListPagesTenAtATimeAndSwitchesCategory() throws Exception {
        MoreItemActivity videos = fromHome(R.id.rl_home_videos, MoreItemActivity.class);
        NewRecyclerView list = (NewRecyclerView) videos.findViewById(R.id.recycler_more_item_list);
        // The first page holds ten videos plus the three fixed rows.
        waitFor(() -> items(list) == 3 + 10);
        assertEquals(2, titles(list).getAdapter().getItemCount());
        // a paid video shows its price
        View paid = row(list, 2 + 6);
        // Position 2 + 6 is the seventh video of the first page.
        assertTrue(texts(paid).contains("顾客沟通话术"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_more_audio_price).getVisibility());
        assertEquals("￥19.9元", ((TextView) paid.findViewById(R.id.tv_more_audio_price)).getText().toString());

        // Scrolling to the end requests the next page; 12 in total means the second page brings
        // only 2.
        scrollToEnd(list);
        waitFor(() -> items(list) == 3 + 12);
        // A second scroll at the end loads nothing more and shows the "no more" footer text,
        // leaving the count at 12 items.
        scrollToEnd(list);
        assertTrue(texts(list).contains("没有更多了"));
        assertEquals(3 + 12, items(list));
        // Refresh reloads only the first page, so the count drops back from 12 to 10 items.
        list.refresh();
        waitFor(() -> items(list) == 3 + 10);

        // Tapping the second title switches category; that category has 4 videos.
        tapRow(titles(list), 1);
        waitFor(() -> items(list) == 3 + 4);
        // Opening a video is checked only as far as the content gate reacts: a player, reader or
        // purchase screen, or the network-error toast.
        tapThroughGate(videos, () -> tapRow(list, 2));
    }

    @Test
    public void listsShowTheServersRefusalAndEmptyCategories() throws Exception {
        MoreItemActivity audios = fromHome(R.id.rl_home_audios, MoreItemActivity.class);
        NewRecyclerView list = (NewRecyclerView) audios.findViewById(R.id.recycler_more_item_list);
        waitFor(() -> items(list) == 3 + 10);
        // a category with nothing in it
        Server.store.delete("audios", "type", "22");
        tapRow(titles(list), 1);
        // An empty category leaves only the three fixed rows.
        waitFor(() -> items(list) == 3);
        // a category withdrawn meanwhile
        Server.store.delete("audio_types", "id", "21");
        tapRow(titles(list), 0);
        waitFor(() -> "网络异常".equals(toast()));
        assertEquals(3, items(list));
    }

    @Test
    public void aKindWithNoCategoriesStaysOpenOnRefresh() throws Exception {
        // With no audio categories the screen has nothing to list or select.
        Server.store.table("audio_types").clear();
        MoreItemActivity audios = fromHome(R.id.rl_home_audios, MoreItemActivity.class);
        NewRecyclerView list = (NewRecyclerView) audios.findViewById(R.id.recycler_more_item_list);
        list.refresh();
        settle();
        // A refresh with no categories must neither close the screen nor add rows beyond the three
        // fixed ones.
        assertFalse(audios.isFinishing());
        assertEquals(3, items(list));
    }

    @Test
    public void communityAndTokerItemsOpenTheirSharePages() throws Exception {
        MoreItemActivity community = fromHome(R.id.rl_home_community, MoreItemActivity.class);
        NewRecyclerView list = (NewRecyclerView) community.findViewById(R.id.recycler_more_item_list);
        waitFor(() -> items(list) == 3 + 10);
        tapRow(list, 2);
        Intent share = started(community, WebShareActivity.class);
        assertEquals("学妹社区", share.getStringExtra(main.getString(R.string.type_from)));
        // The share model carries the community item's share address, not the catalogue's own
        // address.
        assertEquals("https://www.sharesite.example/cmy/413/", ((ShareTemp) share.getSerializableExtra(main.getString(R.string.intent_share_model))).getUrl());
        // Closing the community screen returns to `main`, whose home tab is reused below without
        // switching tabs again.
        community.finish();

        View home = tabView(main, R.string.str_home);
        home.findViewById(R.id.rl_home_toker).performClick();
        MoreItemActivity tokers = next(main, MoreItemActivity.class);
        NewRecyclerView tokerList = (NewRecyclerView) tokers.findViewById(R.id.recycler_more_item_list);
        waitFor(() -> items(tokerList) == 3 + 10);
        tapRow(tokerList, 2);
        assertEquals("学妹拓客", started(tokers, WebShareActivity.class).getStringExtra(main.getString(R.string.type_from)));
    }

    @Test
    public void documentsGoFromCategoryToSubTypeToDocument() throws Exception {
        MorePdfActivity categories = fromHome(R.id.rl_home_datas, MorePdfActivity.class);
        NewRecyclerView subTypes = (NewRecyclerView) categories.findViewById(R.id.recycler_more_pdf_list);
        // The document list has two leading rows (refresh header, then the title grid read by
        // `titles`), so 2 + 2 is two sub-types and row 3 is the second.
        waitFor(() -> items(subTypes) == 2 + 2);
        assertTrue(texts(row(subTypes, 3)).contains("服务规范"));
        tapRow(subTypes, 3);
        MorePdfTwoActivity documents = next(categories, MorePdfTwoActivity.class);
        NewRecyclerView list = (NewRecyclerView) documents.findViewById(R.id.recycler_pdf_two_list);
        // The document list has one leading row; row 1 is its first document.
        waitFor(() -> items(list) == 1 + 2);
        assertTrue(texts(row(list, 1)).contains("接待流程"));
        tapThroughGate(documents, () -> tapRow(list, 1));

        // Switching to the second category replaces the sub-types with that category's single one.
        tapRow(titles(subTypes), 1);
        waitFor(() -> items(subTypes) == 2 + 1);
        assertTrue(texts(row(subTypes, 2)).contains("面试技巧"));

        // as the recruit screens open it (NewRecruitHomeActivity, 招聘秘籍), and for a sub-type that is gone
        for (String id : new String[]{"89860320", "399"}) {
            DatasType data = new DatasType();
            data.setId(id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            Intent intent = new Intent(main, MorePdfTwoActivity.class).putExtra(main.getString(R.string.intent_home_more_title), "招聘秘籍").putExtras(bundle);
            MorePdfTwoActivity screen = Robolectric.buildActivity(MorePdfTwoActivity.class, intent).setup().get();
            NewRecyclerView docs = (NewRecyclerView) screen.findViewById(R.id.recycler_pdf_two_list);
            // Sub-type 399 does not exist on the server, so the screen toasts a data error and
            // falls back to the empty view.
            if (id.equals("399")) {
                waitFor(() -> "网络数据异常".equals(toast()));
                assertEquals("暂无数据，点击刷新", ((TextView) screen.findViewById(R.id.tv_load_empty)).getText().toString());
            } else {
                // The existing sub-type yields three documents after the one leading row.
                waitFor(() -> items(docs) == 1 + 3);
            }
        }
    }

    @Test
    public void offlineClassesPageAndOpenTheirSharePage() throws Exception {
        MoreLineActivity lines = fromHome(R.id.rl_home_line, MoreLineActivity.class);
        NewRecyclerView list = (NewRecyclerView) lines.findViewById(R.id.recycler_more_line_list);
        // Offline classes page like the videos: ten on the first page, then 2 more on scrolling.
        waitFor(() -> items(list) == 3 + 10);
        assertEquals(2, titles(list).getAdapter().getItemCount());
        scrollToEnd(list);
        waitFor(() -> items(list) == 3 + 12);
        tapRow(list, 2);
        Intent share = started(lines, WebShareActivity.class);
        // Tapping the first class opens its share page with the class's share address in the share
        // model.
        assertEquals("https://www.sharesite.example/class/613/", ((ShareTemp) share.getSerializableExtra(main.getString(R.string.intent_share_model))).getUrl());
    }
}
