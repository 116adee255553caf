/*
 * Covers the cut-price marketing tool reached from the hub: making an activity section by section,
 * editing, previewing and deleting it, handling its sign-ups, and paging the owner's list. Section
 * editors are opened from the overview screen and closed with done, which hands each editor's
 * result back so the overview collects all five before its own submit. For the list tests, cut
 * puts activities straight into the store with the fields a made one has, and mine walks from the
 * hub to the owner's list.
 */
package com.eldelio.toke;

import static com.example.xuemeiplayer.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.toke.tool.ToolListActivity;
import com.eldelio.activity.toke.tool.cut.ToolCutEdit1Activity;
import com.eldelio.activity.toke.tool.cut.ToolCutEdit2Activity;
import com.eldelio.activity.toke.tool.cut.ToolCutSignActivity;
import com.eldelio.activity.toke.tool.cut.ToolCutSignSearchActivity;
import com.eldelio.activity.toke.tool.cut.ToolListInnerActivity;
import com.eldelio.activity.web.WebShareActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;
import server.Server;
import server.TokeRoutes;

public class CutToolTest extends Toke {
    /**
     * The leading 0 makes SECTIONS[n] the row of section n for n from 1 to 5.
     */
    private static final int[] SECTIONS = {0, rl_cut_edit1_section1, rl_cut_edit1_section2, rl_cut_edit1_section3,
            rl_cut_edit1_section4, rl_cut_edit1_section5};

    /** Opens one section's editor from the overview. */
    private ToolCutEdit2Activity section(ToolCutEdit1Activity overview, int n) {
        click(overview, SECTIONS[n]);
        return next(overview, ToolCutEdit2Activity.class);
    }

    /** Submits the section's editor and hands its answer back to the overview. */
    private void done(ToolCutEdit1Activity overview, ToolCutEdit2Activity editor, int submit) {
        click(editor, submit);
        // Submitting must finish the editor, and only then is its result returned to the overview.
        assertTrue(editor.isFinishing());
        returnTo(overview, editor);
    }

    @Test
    public void anActivityIsMadeSectionBySectionThenEditedPreviewedAndDeleted() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "营销工具");
        ToolListActivity tools = next(hub, ToolListActivity.class);
        row(tools, recycler_toke_tool_list, 1).findViewById(btn_toke_tool_make_activity).performClick();
        ToolCutEdit1Activity overview = next(tools, ToolCutEdit1Activity.class);
        // Submitting with no section filled names section 1 as the first one missing.
        click(overview, btn_cut_edit1_submit);
        assertEquals("请填写第1部分：活动标题与时间", toast());

        ToolCutEdit2Activity editor = section(overview, 1);
        type(editor, et_cut_edit2_section1_title, "砍价送面膜");
        click(editor, tv_cut_edit2_section1_submit);
        // A title alone is not enough: the start time is checked next.
        assertEquals("开始时间不能为空", toast());
        click(editor, tv_cut_edit2_section1_start);
        submitPicker();
        click(editor, tv_cut_edit2_section1_end);
        submitPicker();
        click(editor, tv_cut_edit2_section1_music);
        // The first music in the dialog is the one later stored with id 1 in music_detail.
        row(dialog().findViewById(recycler_select_music_list), 0).performClick();
        done(overview, editor, tv_cut_edit2_section1_submit);
        editor = section(overview, 2);
        type(editor, et_cut_edit2_section2_max_price, "5");
        type(editor, et_cut_edit2_section2_min_price, "0.5");
        type(editor, et_cut_edit2_section2_low_price, "9.9");
        type(editor, et_cut_edit2_section2_original_price, "99");
        type(editor, et_cut_edit2_section2_cut_space_time, "60");
        done(overview, editor, tv_event_edit_section2_submit);
        ToolCutEdit2Activity prize = section(overview, 3);
        type(prize, et_event_edit2_section3_number, "10");
        type(prize, et_cut_edit2_section3_desc, "补水面膜一盒");
        click(prize, iv_cut_edit2_section3_image);
        pick(prize, photo("prize.png"));
        // waitFor polls until the upload has put a name into the field.
        waitFor(() -> !text(prize, tv_cut_edit2_section3_image_name).isEmpty());
        done(overview, prize, tv_cut_edit2_section3_submit);
        editor = section(overview, 4);
        type(editor, et_cut_edit2_section4_rule, "每人每小时砍一次");
        type(editor, et_cut_edit2_section4_info, "到店领取");
        type(editor, ev_cut_edit2_section4_phone, "13900000000");
        done(overview, editor, tv_cut_edit2_section4_submit);
        editor = section(overview, 5);
        ((RichEditor) editor.findViewById(rich_cut_section5_21)).setHtml("<p>活动详情</p>");
        done(overview, editor, tv_cut_edit2_section5_submit);
        // The overview's submit stores one toke_cuts record owned by this user.
        click(overview, btn_cut_edit1_submit);

        JSONObject cut = Server.store.find("toke_cuts", "owner", owner());
        // Prices are stored times 100: low price 9.9 gives 990, original 99 gives 9900, and a
        // minimum cut of 0.5 gives 50.
        assertEquals(990, cut.getInt("price_discount"));
        assertEquals(9900, cut.getInt("price_original"));
        assertEquals(50, cut.getInt("dse_price_min"));
        assertEquals("1", cut.getJSONObject("music_detail").getString("id"));
        // Made from the first tool row, the activity has tool_id 1.
        assertEquals("1", cut.getString("tool_id"));
        // The creation time is stored as today's date followed by T, in ISO style.
        assertTrue(cut.getString("activity_created_time").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "T"));

        // After submitting, the overview goes on to the owner's list of activities.
        ToolListInnerActivity mine = next(overview, ToolListInnerActivity.class);
        RecyclerView cuts = mine.findViewById(recycler_tool_inner_list);
        assertEquals(1, rows(cuts));
        row(cuts, 1).findViewById(btn_tool_inner_edit).performClick();
        overview = next(mine, ToolCutEdit1Activity.class);
        // Reopened for editing, section 2's summary shows the stored prices divided back by 100.
        assertEquals("原价99元，底价9.9元 >", text(overview, tv_cut_edit1_section2_state));
        editor = section(overview, 2);
        assertEquals("9.9", text(editor, et_cut_edit2_section2_low_price));
        type(editor, et_cut_edit2_section2_low_price, "19.9");
        done(overview, editor, tv_event_edit_section2_submit);
        click(overview, btn_cut_edit1_submit);
        // returnTo brings the list back; cut is the stored record, so the new low price of 19.9
        // shows there as 1990.
        returnTo(mine, overview);
        assertEquals(1990, cut.getInt("price_discount"));

        row(cuts, 1).findViewById(iv_tool_inner_image).performClick();
        // Tapping the image opens the share page.
        started(mine, WebShareActivity.class);
        row(cuts, 1).findViewById(iv_tool_inner_delete).performClick();
        // Delete asks first, quoting the activity's title.
        confirm("确定要删除砍价送面膜吗？");
        assertEquals(0, rows(cuts));
        assertTrue(Server.store.table("toke_cuts").isEmpty());
    }

    @Test
    public void signUpsAreSearchedAndMarkedExchanged() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        String id = cut("砍价送面膜");
        // Amounts are given times 100: 1990 and 2500.
        JSONObject first = TokeRoutes.addCutSign(id, "小美", "13911110001", 1990);
        TokeRoutes.addCutSign(id, "小丽", "13922220002", 2500);
        ToolListInnerActivity mine = mine(hub);
        row(mine, recycler_tool_inner_list, 1).findViewById(btn_tool_inner_see).performClick();
        ToolCutSignActivity signs = next(mine, ToolCutSignActivity.class);
        RecyclerView list = signs.findViewById(recycler_tool_sign_list);
        assertEquals(2, rows(list));
        // Row 1 shows 25.0, so the 2500 sign-up is listed first and shown divided by 100; row 2 is
        // therefore the one made first.
        assertTrue(texts(row(list, 1)).contains("25.0"));
        row(list, 2).findViewById(tv_tool_sign_item_unchange).performClick();
        // The confirmation names that sign-up's phone, and confirming sets has_consume on its
        // stored record.
        confirm("确定要兑换13911110001手机用户的活动吗？");
        assertTrue(first.getBoolean("has_consume"));
        type(signs, et_tool_sign_search, "小丽");
        click(signs, btn_tool_sign_search);
        // Searching opens a separate result screen that holds the one match.
        ToolCutSignSearchActivity found = next(signs, ToolCutSignSearchActivity.class);
        assertEquals(1, rows(found, recycler_tool_sign_list));
    }

    @Test
    public void myActivitiesComeTenAPage() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        for (int i = 1; i <= 12; i++) cut("活动" + i);
        // a project of another tool is not in this tool's list
        Server.store.find("toke_cuts", "id", cut("拼团活动")).put("tool_id", "2");
        ToolListInnerActivity mine = mine(hub);
        RecyclerView list = mine.findViewById(recycler_tool_inner_list);
        // Thirteen are stored and twelve belong to tool 1: the first page shows ten, one load adds
        // the other two, and a further load adds nothing.
        assertEquals(10, rows(list));
        loadMore(mine, recycler_tool_inner_list);
        assertEquals(12, rows(list));
        loadMore(mine, recycler_tool_inner_list);
        assertEquals(12, rows(list));
    }

    /**
     * Goes through the hub to the first tool row's my-activities button.
     */
    private static ToolListInnerActivity mine(TokeHomeActivity hub) throws Exception {
        tapTool(hub, "营销工具");
        ToolListActivity tools = next(hub, ToolListActivity.class);
        row(tools, recycler_toke_tool_list, 1).findViewById(btn_toke_tool_my_activity).performClick();
        return next(tools, ToolListInnerActivity.class);
    }

    /** A cut-price activity of mine, as making one leaves it on the server; its id. */
    private static String cut(String title) throws Exception {
        // Inserts under the store's next id and returns that id as a string.
        return Server.store.insert("toke_cuts", new JSONObject().put("id", Server.store.nextId()).put("owner", owner()).put("title", title)
                .put("plate0_image_url", "https://cdn.example/toke/img/lib_1_01.png").put("preview_html", "<p>" + title + "</p>")
                .put("absolute_url", "https://www.shop-portal.example/toke/page/cut/1/").put("desc", "奖品").put("shelve", true).put("tool_id", "1"))
                .get("id").toString();
    }
}
