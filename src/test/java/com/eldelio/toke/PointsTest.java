/*
 * Covers the points tools of the owner's hub: the settings form, the item wizard and library, the
 * holders' log search and the redemption manager. Tests seed the server store directly, through
 * hubWithStore, TokeRoutes and the item helper at the end. They then check both the screens and
 * the stored rows, keeping a stored JSONObject to read the fields an action changes. loadMore
 * drives the paging listener, and settle lets pending work finish before rows are counted.
 */
package com.eldelio.toke;

import static com.example.xuemeiplayer.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.toke.exchange.ExchangeManagerActivity;
import com.eldelio.activity.toke.exchange.ExchangeManagerDetailActivity;
import com.eldelio.activity.toke.point.PointCreateActivity;
import com.eldelio.activity.toke.point.PointHistoryDetailActivity;
import com.eldelio.activity.toke.point.PointHistoryListActivity;
import com.eldelio.activity.toke.point.PointsLibraryActivity;
import com.eldelio.activity.toke.point.PointsSettingActivity;
import com.eldelio.activity.web.WebShareActivity;

import org.json.JSONObject;
import org.junit.Test;

import server.Server;
import server.TokeRoutes;

public class PointsTest extends Toke {
    @Test
    public void theSettingsAreLoadedAndSaved() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "积分设置");
        PointsSettingActivity settings = next(hub, PointsSettingActivity.class);
        // 3 and 100 are the max_times and max_points that hubWithStore(true) stored, so the form
        // opens on the saved settings.
        assertEquals("3", text(settings, et_point_set_time));
        assertEquals("100", text(settings, et_point_set_number));
        // An empty field fails the blank check; 0 passes that check but fails the positive-integer
        // one, so the two toasts come from separate rules.
        type(settings, et_point_set_time, "");
        click(settings, btn_toke_point_setting);
        assertEquals("次数或积分不能为空", toast());
        type(settings, et_point_set_time, "0");
        click(settings, btn_toke_point_setting);
        assertEquals("转发次数和积分必须是正整数", toast());
        type(settings, et_point_set_time, "5");
        type(settings, et_point_set_number, "200");
        click(settings, btn_toke_point_setting);
        confirm("积分设置成功！");
        assertTrue(settings.isFinishing());
        JSONObject saved = Server.store.find("toke_point_settings", "owner", owner());
        assertEquals(5, saved.getInt("max_times"));
        assertEquals(200, saved.getInt("max_points"));
    }

    @Test
    public void anItemIsMadeShelvedEditedPreviewedAndDeleted() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "创建积分");
        PointCreateActivity create = next(hub, PointCreateActivity.class);
        // Checks run field by field: with nothing filled the title is reported, and with title,
        // points and text filled the missing picture is next.
        click(create, btn_point_create_submit);
        assertEquals("商品名称不能为空", toast());
        type(create, et_point_create_title, "护手霜");
        type(create, et_point_create_points, "50");
        type(create, et_point_create_content, "限量兑换");
        click(create, btn_point_create_submit);
        assertEquals("商品图片不能为空", toast());
        click(create, rl_point_create_image);
        // The upload must finish and its name show before the submit, or the picture check would
        // refuse again.
        pick(create, photo("cream.png"));
        waitFor(() -> !text(create, tv_point_create_image_name).isEmpty());
        click(create, btn_point_create_submit);
        JSONObject item = Server.store.find("toke_points", "owner", owner());
        // The inventory field was left empty and is saved as -1, which the editor later shows as
        // an empty field again.
        assertEquals(-1, item.getInt("inventory"));
        assertEquals(50, item.getInt("points"));

        PointsLibraryActivity library = next(create, PointsLibraryActivity.class);
        RecyclerView list = library.findViewById(recycler_point_library_list);
        assertEquals(1, rows(list));
        row(list, 1).performClick();
        // A new item is off the shelf, so its dialog offers 上架; that entry sets shelve on the same
        // stored row.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("上架"));
        clickIn(dialog(), rl_point_library_status);
        assertTrue(item.getBoolean("shelve"));

        sheet(row(list, 1), rl_point_library_edit);
        PointCreateActivity editor = next(library, PointCreateActivity.class);
        assertEquals("护手霜", text(editor, et_point_create_title));
        assertEquals("", text(editor, et_point_create_inventory));
        type(editor, et_point_create_title, "护手霜（大）");
        type(editor, et_point_create_inventory, "20");
        click(editor, btn_point_create_submit);
        assertTrue(editor.isFinishing());
        // Back in the library, the row shows the new title and the stored row has inventory 20.
        returnTo(library, editor);
        assertTrue(texts(row(list, 1)).contains("护手霜（大）"));
        assertEquals(20, item.getInt("inventory"));

        sheet(row(list, 1), rl_point_library_preview);
        started(library, WebShareActivity.class);
        sheet(row(list, 1), rl_point_library_delete);
        confirm("确定要删除这个积分商品吗？");
        assertEquals(0, rows(list));
        assertTrue(Server.store.table("toke_points").isEmpty());
    }

    @Test
    public void deletingAnItemSkipsNoneOfTheNextPage() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        // Eleven items with ids 61 to 611 fill a first page of 10 and leave one for the next page.
        for (int i = 1; i <= 11; i++)
            item("6" + i, "商品" + i, 10, -1);
        tapTool(hub, "积分库");
        PointsLibraryActivity library = next(hub, PointsLibraryActivity.class);
        assertEquals(10, rows(library, recycler_point_library_list));
        sheet(row(library, recycler_point_library_list, 1), rl_point_library_delete);
        confirm("确定要删除这个积分商品吗？");
        // After one delete the store holds 10; the 9 rows left plus the 1 item on the next page
        // make 10, so a page that skipped an item would leave 9.
        loadMore(library, recycler_point_library_list);
        assertEquals(10, rows(library, recycler_point_library_list));
    }

    @Test
    public void holdersAreFoundByPhoneWithTheirLog() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        // Holder c1 has 10 - 4 = 6 points over two log lines and c2 has 7; the prefix 1391111
        // matches only c1, so one row shows 6 and its detail lists two entries.
        TokeRoutes.addPointLog(owner(), "c1", "小美", "13911110001", "分享", "春季活动", 10);
        TokeRoutes.addPointLog(owner(), "c1", "小美", "13911110001", "兑换", "护手霜", -4);
        TokeRoutes.addPointLog(owner(), "c2", "小丽", "13922220002", "分享", "春季活动", 7);
        tapTool(hub, "积分库");
        PointsLibraryActivity library = next(hub, PointsLibraryActivity.class);
        click(library, tv_point_library_history);
        PointHistoryListActivity holders = next(library, PointHistoryListActivity.class);
        click(holders, btn_point_history_search);
        assertEquals("请输入要搜索的手机号", toast());
        type(holders, et_point_history_search, "1391111");
        click(holders, btn_point_history_search);
        RecyclerView list = holders.findViewById(recycler_point_history_list);
        assertEquals(1, rows(list));
        assertTrue(texts(row(list, 1)).contains("6"));
        row(list, 1).findViewById(tv_point_history_detail).performClick();
        PointHistoryDetailActivity log = next(holders, PointHistoryDetailActivity.class);
        assertEquals(2, rows(log, recycler_point_detail_list));
    }

    @Test
    public void aRedemptionIsFoundByPhoneAndMarkedRedeemed() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        item("77", "护手霜", 50, -1);
        TokeRoutes.addExchange("77", "小美", "13911110001");
        // The second exchange row is kept so its valid flag can be seen turning false once it is
        // redeemed.
        JSONObject second = TokeRoutes.addExchange("77", "小丽", "13922220002");
        tapTool(hub, "兑换管理");
        ExchangeManagerActivity items = next(hub, ExchangeManagerActivity.class);
        RecyclerView list = items.findViewById(recycler_exchange_manager_list);
        assertEquals(1, rows(list));
        row(list, 1).performClick();
        ExchangeManagerDetailActivity detail = next(items, ExchangeManagerDetailActivity.class);
        // Item 77 has inventory -1, shown as unlimited stock.
        assertEquals("剩余库存：不限量", text(detail, tv_exchange_manager_number));
        RecyclerView people = detail.findViewById(recycler_exchange_manager_list);
        assertEquals(2, rows(people));
        type(detail, et_exchange_manager_search, "1392222");
        settle();
        assertEquals(1, rows(people));
        row(people, 1).findViewById(tv_exchange_manager_status).performClick();
        confirm("确定要兑换13922220002的手机号码？");
        assertFalse(second.getBoolean("valid"));
        assertTrue(texts(row(people, 1)).contains("已兑换"));
    }

    @Test
    public void loadingMoreAfterASearchKeepsOnlyItsMatches() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        item("78", "面膜", 20, 5);
        // i from 10 to 29 gives twenty exchanges with phones 13900000010 to 13900000029, of which
        // the first page shows 15.
        for (int i = 10; i < 30; i++) TokeRoutes.addExchange("78", "顾客" + i, "139000000" + i);
        tapTool(hub, "兑换管理");
        ExchangeManagerActivity items = next(hub, ExchangeManagerActivity.class);
        row(items.findViewById(recycler_exchange_manager_list), 1).performClick();
        ExchangeManagerDetailActivity detail = next(items, ExchangeManagerDetailActivity.class);
        assertEquals(15, rows(detail, recycler_exchange_manager_list));
        type(detail, et_exchange_manager_search, "13900000012");
        settle();
        // Loading more while the search holds 13900000012 must keep just that one match, not
        // append the next unfiltered page.
        loadMore(detail, recycler_exchange_manager_list);
        assertEquals(1, rows(detail, recycler_exchange_manager_list));
    }

    /** A shelved points item of the store's owner (inventory -1: unlimited). */
    private static void item(String id, String title, int points, int inventory) throws Exception {
        // Every item belongs to the store's owner, so the owner's library and exchange lists
        // include all of them.
        Server.store.insert("toke_points", new JSONObject().put("id", id).put("owner", owner()).put("title", title)
                .put("points", points).put("inventory", inventory).put("image_url", "https://cdn.example/toke/img/lib_1_01.png").put("shelve", true));
    }
}
