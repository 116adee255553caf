/*
 * Walks a whole campaign through creation and checks what the server stores. The user picks a
 * template, fills in three edit screens in order, and then lands on the new page. Each screen
 * hands on to the next by starting it. Pickers, the cropper and the time wheels are answered by
 * the helpers below, not by real user input. In the end the whole chain finishes, and the list
 * shows the new campaign first.
 */
package com.eldelio.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldelio.activity.recruit.RecruitEditAddrActivity;
import com.eldelio.activity.regist.RegistListActivity;
import com.eldelio.activity.regist.RegistWebActivity;
import com.eldelio.activity.regist.SelectTemplateActivity;
import com.eldelio.activity.regist.SelectTemplateActivity1;
import com.eldelio.activity.regist.TemplateEditActivity;
import com.eldelio.activity.regist.ThreeTemplateEditActivity;
import com.eldelio.activity.regist.TwoTemplateEditActivity;
import com.eldelio.activity.regist.wheelview.WheelView;
import com.eldelio.view.NewRecyclerView;
import com.example.xuemeiplayer.R;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import jp.wasabeef.richeditor.RichEditor;
import me.iwf.photopicker.PhotoPicker;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.Server;

/** Making a campaign: a template, then the three steps, then its page; and the checks of each step. */
public class CreateCampaignTest extends Regist {
    @Before
    public void user() throws Exception {
        // Every test runs as the stored user PHONE.
        storedUser(PHONE, "secret1");
    }

    /** Picks a photo in the picker the screen opened, as PhotoPicker answers. */
    private static void pickPhoto(Activity screen, String name) throws Exception {
        // photo() writes a picture at the given path. Its path is returned as the picker's one
        // selection, under PhotoPicker's key.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo(name)));
        answer(screen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }

    /** Confirms the crop screen the activity opened. */
    private static void crop(Activity screen) throws Exception {
        // The screen started a UCropActivity. It is built, confirmed with its "确定" button, and its
        // result is handed back to the screen.
        UCropActivity crop = next(screen, UCropActivity.class);
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        returnTo(screen, crop);
    }

    /** Sets the time wheels the screen shows, from the given field, "years" years on from now. */
    private static void pickTime(Activity screen, int field, int years) {
        // Clicking the field opens the wheel dialog. The year wheel moves "years" items on from
        // its current one, and "set" confirms the choice.
        click(screen, field);
        Dialog wheels = dialog();
        WheelView year = wheels.findViewById(R.id.new_year);
        year.setCurrentItem(year.getCurrentItem() + years);
        click(wheels.findViewById(R.id.set));
    }

    @Test
    public void aCampaignMadeInThreeStepsShowsItsPageAndLists() throws Exception {
        RegistListActivity home = start(RegistListActivity.class, new Intent());
        click(home, R.id.regist_list_tv_activitys_making);
        SelectTemplateActivity templates = next(home, SelectTemplateActivity.class);
        // settle lets the template list arrive from the server before it is read.
        settle();
        NewRecyclerView list = templates.findViewById(R.id.recycler_select_template);
        assertEquals("开业活动", text(row(list, 1), R.id.item_select_template_tv_name));
        row(list, 1).performClick();

        TemplateEditActivity one = next(templates, TemplateEditActivity.class);
        settle();
        // The chosen template starts on "模板2".
        assertEquals("模板2", text(one, R.id.template_edit_tv_selete_template));
        click(one, R.id.template_edit_ll_selete_template);
        SelectTemplateActivity1 other = next(one, SelectTemplateActivity1.class);
        settle();
        // Choosing the other template asks for confirmation. Returning to step one then shows
        // "通用模板", which is stored as template 1.
        click(other, R.id.select_template_tv_other_template);
        click(dialog().findViewById(R.id.tv_model_dialog_yes));
        returnTo(one, other);
        assertEquals("通用模板", text(one, R.id.template_edit_tv_selete_template));

        click(one, R.id.template_edit_ll_selete_music);
        RecyclerView songs = dialog().findViewById(R.id.recycler_music_dialog_list);
        // The song list is 0-based here. The first row is the first row of the server's
        // recruit_music table, and its title then shows on step one.
        click(row(songs, 0));
        JSONObject song = Server.store.table("recruit_music").get(0);
        assertEquals(song.getString("title"), text(one, R.id.template_edit_tv_selete_music));
        type(one, R.id.template_edit_et_template_name, "夏季补水体验课");
        type(one, R.id.template_edit_et_template_money, "99");
        type(one, R.id.template_edit_et_xianliang_num, "30");
        type(one, R.id.template_edit_et_start_num, "5");
        pickTime(one, R.id.template_edit_tv_starttime, 0);
        // The start time stays at now and the end time moves one year on. That gives a
        // product_time of 365 days, give or take one.
        pickTime(one, R.id.template_edit_tv_endtime, 1);
        click(one, R.id.template_edit_tv_shengshiqu);
        // Confirming the region wheels without moving them keeps their first entry, "北京市北京市东城区".
        click(withText(dialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市北京市东城区", text(one, R.id.template_edit_tv_shengshiqu));
        click(one, R.id.template_edit_tv_xiangxi_add);
        RecruitEditAddrActivity address = next(one, RecruitEditAddrActivity.class);
        type(address, R.id.et_edit_addr, "王府井大街1号");
        click(address, R.id.btn_ok);
        // The detail address typed on its own screen comes back and is appended to the region,
        // which gives all_address.
        returnTo(one, address);
        click(one, R.id.template_rl_request_header_icon);
        pickPhoto(one, "Pictures/cover.png");
        // The cover goes through the picker and then the cropper, and only then is the header
        // image shown.
        crop(one);
        assertEquals(View.VISIBLE, one.findViewById(R.id.template_iv_request_header_icon).getVisibility());

        click(one, R.id.template_edit_tv_next);
        TwoTemplateEditActivity two = next(one, TwoTemplateEditActivity.class);
        type(two, R.id.two_template_edit_et_jigou_name, "美丽人生美容院");
        type(two, R.id.two_template_edit_et_onephone, "13900000001");
        type(two, R.id.two_template_edit_et_onename, "李老师");
        click(two, R.id.two_template_edit_rl_request_icon);
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(photo("Pictures/qr.png")));
        // The QR image comes from MultiImageSelectorActivity, under its EXTRA_RESULT key.
        answer(two, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        // peek reads the crop intent the screen started next without taking it off the queue. Its
        // EXTRA_OUTPUT is where the crop result is expected.
        Intent cropAsked = shadowOf(two).peekNextStartedActivity();
        Uri cropped = cropAsked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A picture is written at that output path before the crop result is answered.
        photo(cropped.getPath());
        answer(two, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        assertEquals(View.VISIBLE, two.findViewById(R.id.two_template_edit_iv_request_icon).getVisibility());

        click(two, R.id.two_template_edit_tv_next);
        ThreeTemplateEditActivity three = next(two, ThreeTemplateEditActivity.class);
        ((RichEditor) three.findViewById(R.id.editor_edit_section5_21)).setHtml("<p>夏天来做补水</p>");
        // On the last screen, next saves the campaign with the rich text detail.
        click(three, R.id.two_template_edit_tv_next);

        JSONObject made = Server.store.find("regist_products", "title", "夏季补水体验课");
        assertNotNull(made);
        assertEquals(1, made.getInt("template"));
        assertEquals(song.getString("id"), made.getString("music"));
        assertEquals(99, made.getInt("price"));
        assertEquals("北京市北京市东城区王府井大街1号", made.getString("all_address"));
        // Both images were uploaded, so the stored URLs point into the server's media.
        assertTrue(made.getString("image_url").startsWith("https://www.api-server.example/media/"));
        assertTrue(made.getString("qrcode_image_url").startsWith("https://www.api-server.example/media/"));
        assertEquals("<p>夏天来做补水</p>", made.getString("detail"));
        assertEquals(365, made.getInt("product_time"), 1);

        RegistWebActivity page = next(three, RegistWebActivity.class);
        // The page that opens loads the stored product_detail_ad_url on the app server.
        assertEquals("https://www.appserver.example" + made.getString("product_detail_ad_url"),
                loaded(page, R.id.regist_web_web));
        click(page, R.id.regist_web_tv_ok);
        // "编辑" on the page finishes it together with every screen of the chain, from the template
        // picker onwards.
        for (Activity step : new Activity[]{templates, one, two, three, page}) assertTrue(step.isFinishing());
        RegistListActivity again = start(RegistListActivity.class, new Intent());
        // A fresh list shows the new campaign in its first row.
        assertEquals("夏季补水体验课", text(row((NewRecyclerView) again.findViewById(R.id.activitys_list_rcy), 1),
                R.id.activitys_list_fragment_tv_content));
    }
}
