/*
 * Exercises the recruiting-page wizard from start to finish, along with its refusals, under
 * Robolectric. Screens are built from the intents the previous screen started. The home and the
 * editor are singleTask, so they are paused and stopped while covered, then given the returning
 * intent through newIntent, restart and resume, as the system would reuse them. The editor is a
 * single screen whose next button steps through five sections; the welfare, position and address
 * screens hand their results back to it. The created page is checked both in the server store and
 * in the home list.
 */
package com.eldelio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.recruit.RecruitAddJobStep1Activity;
import com.eldelio.activity.recruit.RecruitAddJobStep2Activity;
import com.eldelio.activity.recruit.RecruitChooseModelActivity;
import com.eldelio.activity.recruit.RecruitChooseWelfareActivity;
import com.eldelio.activity.recruit.RecruitEditAddrActivity;
import com.eldelio.activity.recruit.RecruitEditJobDeatilActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import server.Server;

public class CreateTest extends Recruit {
    @Test
    public void theWizardCreatesAPageThatListsOnTheHome() throws Exception {
        // Opening the home with true lets the create tile open the template list. The home tests
        // open it with false to get the membership prompt.
        user();
        ActivityController<NewRecruitHomeActivity> homeController = homeController(true);
        NewRecruitHomeActivity home = homeController.get();
        home.findViewById(R.id.ll_recruit_create).performClick();
        // The home is paused and stopped as a covered screen would be. This lets the newIntent,
        // restart and resume at the end follow the order the system uses.
        homeController.pause().stop();
        RecruitChooseModelActivity models = next(home, RecruitChooseModelActivity.class);
        // The template list loads four templates from the server.
        waitFor(() -> rows(models, R.id.recycler_tool_list) == 4);
        // The preview of the second template, then "yes".
        row(models.findViewById(R.id.recycler_tool_list), 2).findViewById(R.id.iv_event_list_look).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_model_dialog_yes).performClick();
        // A controller is kept for the editor because it must later be paused, stopped and handed
        // the new position through newIntent.
        ActivityController<RecruitEditJobDeatilActivity> editorController =
                Robolectric.buildActivity(RecruitEditJobDeatilActivity.class, started(models, RecruitEditJobDeatilActivity.class)).setup();
        RecruitEditJobDeatilActivity editor = editorController.get();
        // The name shown is that of the previewed template, which the page later saves as template
        // 2.
        assertEquals("活力橙", text(editor, R.id.tv_edit_section1_choose_temp));

        // Step 1: music, texts, logo, two images (dragged into the other order).
        chooseMusic(editor, 1);
        // Song row 1 shows this name and is saved as music 2.
        assertEquals("阳光正好", text(editor, R.id.tv_edit_section1_choose_music));
        ((EditText) editor.findViewById(R.id.et_edit_section1_organization_name)).setText("丽人美容院");
        ((EditText) editor.findViewById(R.id.et_edit_section1_organization_detail)).setText("十年老店");
        ((EditText) editor.findViewById(R.id.et_edit_section1_guagngao)).setText("高薪诚聘");
        editor.findViewById(R.id.rl_edit_section1_update_head).performClick();
        pick(editor, true);
        waitFor(() -> editor.findViewById(R.id.iv_edit_section1_store_head).getVisibility() == View.VISIBLE);
        RecyclerView images = editor.findViewById(R.id.recruit_edit_section1_recyclerview);
        // Row 0 of the image list is the add tile, so each pick grows the adapter by one: 2 items
        // after the first image, 3 after the second. count copies i because a lambda can capture
        // only effectively final locals.
        for (int i = 1; i <= 2; i++) {
            int count = i + 1;
            row(images, 0).findViewById(R.id.item).performClick();
            pick(editor, true);
            waitFor(() -> images.getAdapter().getItemCount() == count);
        }
        // Integer.valueOf on each name's digits sorts the names numerically, so a name with 10
        // comes after one with 9, unlike a string sort. A name with no digits would throw
        // NumberFormatException.
        List<String> uploaded = new ArrayList<>(Server.store.media.keySet()); // logo, first image, second image
        uploaded.sort(Comparator.comparing(name -> Integer.valueOf(name.replaceAll("\\D", ""))));
        // The list's ItemTouchHelper callback is driven directly, since drag gestures are not
        // simulated here.
        ItemTouchHelper.Callback drag = touchCallback(images);
        // The add tile at position 0 cannot be a drop target for an image.
        assertFalse(drag.canDropOver(images, images.findViewHolderForAdapterPosition(1), images.findViewHolderForAdapterPosition(0)));
        // Moving the image at 1 onto the one at 2 swaps the two, so the saved page lists the
        // second upload before the first.
        drag.onMove(images, images.findViewHolderForAdapterPosition(1), images.findViewHolderForAdapterPosition(2));
        // Next checks section 1's fields and moves the same editor on to section 2.
        editor.findViewById(R.id.edit_text_next).performClick();

        // Step 2: welfare tags and a position from the catalogue.
        editor.findViewById(R.id.ll_edit_section2_choose_welfare).performClick();
        RecruitChooseWelfareActivity welfare = next(editor, RecruitChooseWelfareActivity.class);
        RecyclerView tags = welfare.findViewById(R.id.rl_recycler);
        // Eight welfare tags load from the server.
        waitFor(() -> tags.getAdapter().getItemCount() == 8);
        // Tags 0 and 2 are joined with a comma and a space, both in the editor and in the saved
        // page.
        row(tags, 0).findViewById(R.id.item).performClick();
        row(tags, 2).findViewById(R.id.item).performClick();
        welfare.findViewById(R.id.tv_recruit_choose_ok).performClick();
        returnTo(editor, welfare);
        assertEquals("五险一金, 包住", text(editor, R.id.tv_edit_section2_choose_welfare));

        editor.findViewById(R.id.ll_edit_section2_add_job).performClick();
        RecruitAddJobStep1Activity step1 = next(editor, RecruitAddJobStep1Activity.class);
        // Once step 1 covers the editor, it is paused and stopped so that the return below through
        // newIntent, restart and resume is a valid lifecycle.
        editorController.pause().stop();
        RecyclerView catalogue = step1.findViewById(R.id.rl_recycler_bottom);
        // The catalogue holds three positions. Picking row 0 fills step 2's duties, and waitFor
        // checks that text before the salary is typed.
        waitFor(() -> catalogue.getAdapter().getItemCount() == 3);
        row(catalogue, 0).findViewById(R.id.item).performClick();
        step1.findViewById(R.id.tv_recruit_choose_ok).performClick();
        RecruitAddJobStep2Activity step2 = next(step1, RecruitAddJobStep2Activity.class);
        waitFor(() -> text(step2, R.id.et_recruit_add_job_step2_zhize).equals("为顾客提供面部护理和身体护理服务"));
        ((EditText) step2.findViewById(R.id.et_recruit_add_job_step2_xinzi_left)).setText("3000");
        ((EditText) step2.findViewById(R.id.et_recruit_add_job_step2_xinzi_right)).setText("5000");
        ((EditText) step2.findViewById(R.id.et_recruit_add_job_step2_num)).setText("2");
        step2.findViewById(R.id.tv_recruit_add_job_step2_ok).performClick();
        // Step 2 finishes itself after starting the editor with the new position.
        waitFor(step2::isFinishing);
        // The position comes back to the one editor (singleTask) through onNewIntent.
        Intent back = started(step2, RecruitEditJobDeatilActivity.class);
        // Because the manifest declares singleTask, delivering this intent to the existing editor,
        // rather than building a new one, matches what the system does.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(RecruitEditJobDeatilActivity.class));
        editorController.newIntent(back).restart().resume();
        RecyclerView positions = editor.findViewById(R.id.recruit_edit_section2_recyclerview);
        // Salaries 3000 and 5000 show in the position row as 3000-5000.
        assertTrue(texts(row(positions, 0)).contains("3000-5000"));
        editor.findViewById(R.id.edit_text_next).performClick();

        // Step 3: contacts and the QR image.
        ((EditText) editor.findViewById(R.id.et_edit_section3_phone)).setText("13912345678");
        ((EditText) editor.findViewById(R.id.et_edit_section3_name)).setText("王店长");
        ((EditText) editor.findViewById(R.id.et_edit_section3_name1)).setText("李助理");
        editor.findViewById(R.id.rl_edit_section3_update_code).performClick();
        pick(editor, false);
        waitFor(() -> editor.findViewById(R.id.iv_edit_section3_update_img).getVisibility() == View.VISIBLE);
        editor.findViewById(R.id.edit_text_next).performClick();

        // Step 4: the province/city/district picker and the address.
        editor.findViewById(R.id.tv_edit_section4_location).performClick();
        // withText searches the picker dialog's view tree for its confirm label.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市北京市东城区", text(editor, R.id.tv_edit_section4_location));
        editor.findViewById(R.id.tv_edit_section4_addr).performClick();
        RecruitEditAddrActivity addr = next(editor, RecruitEditAddrActivity.class);
        ((EditText) addr.findViewById(R.id.et_edit_addr)).setText("建国路1号");
        addr.findViewById(R.id.btn_ok).performClick();
        returnTo(editor, addr);
        editor.findViewById(R.id.edit_text_next).performClick();

        // Step 5: the description, then the bar's "完成" creates the page.
        ((RichEditor) editor.findViewById(R.id.editor_edit_section5_21)).setHtml("<p>欢迎加入</p>");
        // The bar's desc view acts as the finish button: it submits the page and closes the
        // editor.
        editor.findViewById(R.id.tv_bar_base_desc).performClick();
        waitFor(editor::isFinishing);
        assertEquals("添加成功", toast());
        // Pages are looked up by owner(), so a size of exactly 1 shows the wizard created one
        // page, not two.
        List<JSONObject> pages = Server.store.where("recruit_pages", "owner", owner());
        assertEquals(1, pages.size());
        JSONObject page = pages.get(0);
        // Template 2 is the second template, the one previewed at the start.
        assertEquals("2", page.getString("template"));
        assertEquals("2", page.getString("music"));
        assertEquals("五险一金, 包住", page.getString("welfare"));
        assertEquals("北京市北京市东城区", page.getString("address_master"));
        // name_slave holds the second contact name, typed into the name1 field.
        assertEquals("李助理", page.getString("name_slave"));
        assertEquals("<p>欢迎加入</p>", page.getString("content"));
        // The image order follows the drag: second image, comma, first image. The logo, uploaded
        // first, is not in this field.
        assertEquals(uploaded.get(2) + "," + uploaded.get(1), page.getString("image"));

        // Back on the one home (singleTask), which reloads its list.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(NewRecruitHomeActivity.class));
        // The intent the editor started when it finished is delivered to the stopped home, which
        // reloads its list on return.
        homeController.newIntent(started(editor, NewRecruitHomeActivity.class)).restart().resume();
        waitFor(() -> rows(home, R.id.recycler_tool_list) == 1);
        // The only page sits at row index 1, the same index the home tests use for the first page.
        assertTrue(texts(row(home.findViewById(R.id.recycler_tool_list), 1)).contains("丽人美容院"));
    }

    @Test
    public void theWizardRefusesMissingFields() throws Exception {
        // The editor opens on section 1 with nothing filled in.
        RecruitEditJobDeatilActivity editor = newPageEditor();
        View next = editor.findViewById(R.id.edit_text_next);
        // Each tap on next reports the first missing item, in this order: music, the three texts,
        // the logo, then the images.
        next.performClick();
        assertEquals("请选择背景音乐", toast());
        chooseMusic(editor, 0);
        int[] fields = {R.id.et_edit_section1_organization_name, R.id.et_edit_section1_organization_detail, R.id.et_edit_section1_guagngao};
        String[] refusals = {"机构名称不能为空", "机构介绍不能为空", "宣传广告不能为空"};
        // Each pass taps next while field i is still empty, checks that field's refusal, then
        // fills it so the next pass reaches field i + 1.
        for (int i = 0; i < fields.length; i++) {
            next.performClick();
            assertEquals(refusals[i], toast());
            ((EditText) editor.findViewById(fields[i])).setText("丽人");
        }
        next.performClick();
        assertEquals("请上传店铺头像", toast());
        editor.findViewById(R.id.rl_edit_section1_update_head).performClick();
        pick(editor, true);
        waitFor(() -> editor.findViewById(R.id.iv_edit_section1_store_head).getVisibility() == View.VISIBLE);
        next.performClick();
        assertEquals("请上传图片", toast());
        RecyclerView images = editor.findViewById(R.id.recruit_edit_section1_recyclerview);
        row(images, 0).findViewById(R.id.item).performClick();
        pick(editor, true);
        // Two items means one image plus the add tile, which is one image short of the minimum.
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        next.performClick();
        assertEquals("最少上传两张图片", toast());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sl).getVisibility());

        // A position: nothing picked, then the salary range.
        RecruitAddJobStep1Activity step1 = start(RecruitAddJobStep1Activity.class,
                new Intent(editor, RecruitAddJobStep1Activity.class).putExtra("isEdit", false));
        // Confirming with no catalogue row picked is refused.
        step1.findViewById(R.id.tv_recruit_choose_ok).performClick();
        assertEquals("请选择职位", toast());
        // This button goes straight to step 2 with a blank job name, which is typed below.
        step1.findViewById(R.id.tv_recruit_zidingyi).performClick();
        RecruitAddJobStep2Activity step2 = next(step1, RecruitAddJobStep2Activity.class);
        ((EditText) step2.findViewById(R.id.et_recruit_add_job_step2_jobname)).setText("店长");
        step2.findViewById(R.id.tv_recruit_add_job_step2_ok).performClick();
        assertEquals("请填写薪资", toast());
        ((EditText) step2.findViewById(R.id.et_recruit_add_job_step2_xinzi_left)).setText("6000");
        ((EditText) step2.findViewById(R.id.et_recruit_add_job_step2_xinzi_right)).setText("5000");
        step2.findViewById(R.id.tv_recruit_add_job_step2_ok).performClick();
        // A lower bound above the upper one, 6000 against 5000, is refused.
        assertEquals("薪资范围不规范", toast());

        // Welfare: at most six tags.
        RecruitChooseWelfareActivity welfare = start(RecruitChooseWelfareActivity.class,
                new Intent(editor, RecruitChooseWelfareActivity.class).putExtra("welfare", ""));
        RecyclerView tags = welfare.findViewById(R.id.rl_recycler);
        waitFor(() -> tags.getAdapter().getItemCount() == 8);
        // Of seven taps, the first six select a tag; the seventh is refused and the count stays at
        // 6.
        for (int i = 0; i < 7; i++) row(tags, i).findViewById(R.id.item).performClick();
        assertEquals("福利待遇最多选择六项", toast());
        assertEquals("6", text(welfare, R.id.tv_recruit_choose_num));
    }

    @Test
    public void theKeyboardsDoneInTheAdFieldKeepsTheEditorOpen() throws Exception {
        RecruitEditJobDeatilActivity editor = newPageEditor();
        EditText ad = editor.findViewById(R.id.et_edit_section1_guagngao);
        ad.setText("高薪诚聘");
        // Pressing done on the keyboard in the ad field must neither finish the editor nor clear
        // what was typed.
        ad.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(editor.isFinishing());
        assertEquals("高薪诚聘", text(editor, R.id.et_edit_section1_guagngao));
    }

    /** A VIP user's editor for a new page on template 1, opened with the extras the template list passes. */
    private RecruitEditJobDeatilActivity newPageEditor() throws Exception {
        user();
        account(PHONE).put("vip", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitEditJobDeatilActivity.class)
                .putExtra("id", "1").putExtra("template", "1").putExtra("name", "清新蓝").putExtra("isEdit", false);
        return start(RecruitEditJobDeatilActivity.class, intent);
    }

    /**
     * Reads the launch mode the manifest declares for the activity, through the package manager.
     */
    private static int launchMode(Class<? extends Activity> type) throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), type), 0).launchMode;
    }

    /** Opens the editor's music dialog until its songs have loaded, and picks the song in this row. */
    private static void chooseMusic(RecruitEditJobDeatilActivity editor, int song) {
        // The song list loads asynchronously, so each poll reopens the dialog and keeps it open
        // only once three songs are listed. A dialog with a short list is dismissed, so the dialog
        // left open is the one whose list is full.
        waitFor(() -> {
            editor.findViewById(R.id.ll_edit_section1_choose_music).performClick();
            RecyclerView songs = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_music_dialog_list);
            if (songs.getAdapter().getItemCount() == 3) return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        // The chosen row is tapped in that last open dialog.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_music_dialog_list), song).performClick();
    }
}
