/*
 * Drives a campaign's page through the app's screens while the tests read the server's store
 * directly. Setup stores a user and creates one campaign, and page() reaches that campaign from
 * the first row of the list. Each step after that is followed with the parcel-passing next. One
 * test edits all three steps, going back and forth to show that each step keeps what was typed,
 * then checks the saved campaign. The other test deletes the campaign through its confirmation
 * dialog.
 */
package com.eldelio.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldelio.activity.regist.RegistListActivity;
import com.eldelio.activity.regist.RegistWebActivity;
import com.eldelio.activity.regist.TemplateEditActivity;
import com.eldelio.activity.regist.ThreeTemplateEditActivity;
import com.eldelio.activity.regist.TwoTemplateEditActivity;
import com.eldelio.view.NewRecyclerView;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.wasabeef.richeditor.RichEditor;
import server.Server;

/** A campaign's page (RegistWebActivity, opened from my campaigns): editing it in the three steps, deleting it. */
public class EditCampaignTest extends Regist {
    /**
     * The object createCampaign returned: the edit test reads its fields after saving and expects
     * the new values there, and the delete test looks up its id.
     */
    private JSONObject campaign;

    @Before
    public void userWithACampaign() throws Exception {
        storedUser(PHONE, "secret1");
        campaign = campaign("周年庆");
    }

    /**
     * Row 1 is the only campaign made in setup; next hands the intent through a Parcel, so the
     * page opens only if its extras survive parcelling.
     */
    private RegistWebActivity page() throws Exception {
        RegistListActivity home = start(RegistListActivity.class, new Intent());
        row((NewRecyclerView) home.findViewById(R.id.activitys_list_rcy), 1).performClick();
        return next(home, RegistWebActivity.class);
    }

    private static RichEditor editor(ThreeTemplateEditActivity three) {
        return three.findViewById(R.id.editor_edit_section5_21);
    }

    @Test
    public void editingKeepsWhatEachStepHoldsWhenGoingBack() throws Exception {
        RegistWebActivity page = page();
        assertEquals("编辑", text(page, R.id.regist_web_tv_ok));
        click(page, R.id.regist_web_tv_ok);
        TemplateEditActivity one = next(page, TemplateEditActivity.class);
        settle();
        assertEquals("周年庆", text(one, R.id.template_edit_et_template_name));
        // The template field reads 模板2 because form() set template to "2".
        assertEquals("模板2", text(one, R.id.template_edit_tv_selete_template));
        assertEquals(View.VISIBLE, one.findViewById(R.id.template_iv_request_header_icon).getVisibility());
        ((EditText) one.findViewById(R.id.template_edit_et_template_name)).setText("周年庆典");

        click(one, R.id.template_edit_tv_next);
        TwoTemplateEditActivity two = next(one, TwoTemplateEditActivity.class);
        assertEquals("美丽人生美容院", text(two, R.id.two_template_edit_et_jigou_name));
        assertEquals(View.VISIBLE, two.findViewById(R.id.two_template_edit_iv_request_icon).getVisibility());
        ((EditText) two.findViewById(R.id.two_template_edit_et_jigou_name)).setText("悦己美容会所");
        // Going back from step two finishes it; the name typed there must still be shown when step
        // one opens step two again.
        click(two, R.id.two_template_edit_tv_last);
        assertTrue(two.isFinishing());

        click(one, R.id.template_edit_tv_next);
        two = next(one, TwoTemplateEditActivity.class);
        assertEquals("悦己美容会所", text(two, R.id.two_template_edit_et_jigou_name));
        click(two, R.id.two_template_edit_tv_next);
        ThreeTemplateEditActivity three = next(two, ThreeTemplateEditActivity.class);
        assertEquals("<p>欢迎报名</p>", editor(three).getHtml());
        editor(three).setHtml("<p>周年庆，全场八折</p>");
        // Step three's back leaves step two showing, so the next click reopens step three, which
        // must still hold the edited HTML.
        click(three, R.id.three_template_tv_last);
        click(two, R.id.two_template_edit_tv_next);
        three = next(two, ThreeTemplateEditActivity.class);
        assertEquals("<p>周年庆，全场八折</p>", editor(three).getHtml());
        // Cover and QR image are read before saving so the last checks can show the edit leaves
        // them as they were.
        String cover = campaign.getString("image"), qrcode = campaign.getString("qrcode_image");
        // Step three's submit button carries the id two_template_edit_tv_next.
        click(three, R.id.two_template_edit_tv_next);

        next(three, RegistWebActivity.class);
        // Still one row: saving an edit changes the campaign rather than adding another.
        assertEquals(1, Server.store.table("regist_products").size());
        assertEquals("周年庆典", campaign.getString("title"));
        assertEquals("悦己美容会所", campaign.getString("shop_title"));
        assertEquals("<p>周年庆，全场八折</p>", campaign.getString("detail"));
        assertEquals(2, campaign.getInt("template"));
        assertEquals(cover, campaign.getString("image"));
        assertEquals(qrcode, campaign.getString("qrcode_image"));
    }

    @Test
    public void deleteRemovesIt() throws Exception {
        RegistWebActivity page = page();
        click(page, R.id.regist_web_tv_delete);
        SweetAlertDialog ask = (SweetAlertDialog) dialog();
        assertEquals("是否删除", ask.getContentText());
        // Only confirming deletes; after it the page reports success and finishes itself.
        click(ask.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertEquals("成功", toast());
        assertTrue(page.isFinishing());
        assertNull(Server.store.find("regist_products", "id", campaign.getString("id")));
    }
}
