/*
 * Robolectric tests of what an owner does to an existing recruiting page from the home list's
 * action sheet and from the edit wizard. Each test signs in, makes a page on the in-process server
 * through the helpers of Recruit, opens the home, and clicks views inside the dialog the row
 * opens. They then check the screens that start and the JSON the server keeps. After each request
 * the tests read the page object that page() returned, so they rely on it being the very record
 * the server changes.
 */
package com.eldelio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.recruit.RecruitEditJobDeatilActivity;
import com.eldelio.activity.recruit.RecruitLongPictureActivity;
import com.eldelio.activity.web.WebViewShareActivity;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.Server;

/**
 * Gets user(), page(), home(), owner() and the start and wait helpers from Recruit, whose shared
 * PHONE account is the signed-in user.
 */
public class ManageTest extends Recruit {
    /** Opens the action sheet of the page in that row of the home. */
    private static Dialog sheet(NewRecruitHomeActivity home, int row) {
        // Clicking rl_job_list in the row opens the sheet. ShadowDialog hands back whichever
        // dialog was shown last, so nothing else may open a dialog between the click and the
        // return.
        row(home.findViewById(R.id.recycler_tool_list), row).findViewById(R.id.rl_job_list).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theActionSheetShelvesPreviewsSharesCopiesAndDeletes() throws Exception {
        user();
        JSONObject page = page("丽人美容院");
        // page() names "logo.jpg" as the logo, so putting real picture bytes under that key in the
        // server's media lets the share below load a thumb.
        Server.store.media.put("logo.jpg", Files.readAllBytes(Paths.get(picture())));
        NewRecruitHomeActivity home = home(true);
        RecyclerView list = home.findViewById(R.id.recycler_tool_list);

        // Each change closes the sheet once its reply is in.
        Dialog up = sheet(home, 1);
        // Shelving goes to the server first. The sheet closes only once the reply arrives, so the
        // wait on isShowing comes before reading "shelve".
        up.findViewById(R.id.rl_event_tool_up).performClick();
        waitFor(() -> !up.isShowing());
        assertTrue(page.getBoolean("shelve"));
        sheet(home, 1).findViewById(R.id.rl_event_tool_look).performClick();
        // started() returns the intent that home launched for WebViewShareActivity. Its
        // preview_url is the job page for this id with preview=1.
        Intent preview = started(home, WebViewShareActivity.class);
        assertEquals("https://www.recruit-app.example/recruit/html/job/" + page.getString("id") + "?preview=1",
                preview.getStringExtra("preview_url"));
        // Shared to WeChat once the logo (the thumb) has loaded: WeChat answers through WXEntryActivity.
        forgetStarted(home);
        // The forgetStarted call above drops the earlier launches, so waitStarted can match only
        // the WXEntryActivity that this share starts.
        sheet(home, 1).findViewById(R.id.rl_event_share_friend).performClick();
        waitStarted(home, WXEntryActivity.class);

        sheet(home, 1).findViewById(R.id.rl_event_long_picture).performClick();
        RecruitLongPictureActivity picture = next(home, RecruitLongPictureActivity.class);
        assertEquals("丽人美容院", text(picture, R.id.tv_recruit_long_picture_name));
        // page() stores min_money 300000 and max_money 500000, and the picture shows them as
        // "3000-5000", each divided by 100.
        assertTrue(texts(picture.findViewById(R.id.tl_recruit_long_picture_position)).contains("3000-5000"));
        // each welfare tag's white text reads on its frame
        TextView tag = (TextView) ((ViewGroup) picture.findViewById(R.id.ll_recruit_long_picture_tags)).getChildAt(0);
        // Reads the tag background's bitmap at (1,1) as the colour of the frame behind the white
        // text.
        int frame = ((BitmapDrawable) tag.getBackground()).getBitmap().getPixel(1, 1);
        // A ratio of 4.5:1 is the usual minimum contrast for body text.
        assertTrue(ColorUtils.calculateContrast(tag.getCurrentTextColor(), frame) >= 4.5);
        // Its share button draws the page into one picture, saves it in the gallery and offers that picture to share.
        layout(picture);
        // layout(picture) above gives the views their real sizes first. The size of the saved
        // image is compared with ll_recruit_template_bg, so a view that was never laid out would
        // break that check.
        picture.findViewById(R.id.btn_recruit_long_picture_share).performClick();
        Intent send = sharedIntent(picture);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // what goes out is the gallery's copy of the whole page, drawn at its laid-out size
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a row under the MediaStore external images URI, which shows the
        // picture was saved to the gallery and not to a private file.
        assertTrue(shared.toString(), shared.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        View drawn = picture.findViewById(R.id.ll_recruit_template_bg);
        try (InputStream in = picture.getContentResolver().openInputStream(shared)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // Decoding the shared content back checks that the whole template view was drawn at
            // its laid-out width and height, with nothing cut off.
            assertEquals(drawn.getWidth(), image.getWidth());
            assertEquals(drawn.getHeight(), image.getHeight());
        }

        sheet(home, 1).findViewById(R.id.rl_event_tool_copy).performClick();
        // Copying makes a second page on the server. The list reloads, and the wait holds until it
        // shows two rows.
        waitFor(() -> rows(home, R.id.recycler_tool_list) == 2);
        // The copy (unshelved) lists first.
        Dialog down = sheet(home, 2);
        down.findViewById(R.id.rl_event_tool_down).performClick();
        waitFor(() -> !down.isShowing());
        assertFalse(page.getBoolean("shelve"));

        // The confirm's "删除" is its negative button.
        sheet(home, 1).findViewById(R.id.rl_event_tool_delete).performClick();
        // The delete confirm is the latest dialog. Clicking its negative button deletes row 1, the
        // copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sz_dialog_negative).performClick();
        waitFor(() -> rows(home, R.id.recycler_tool_list) == 1);
        // The one page the owner has left is the original, which proves the copy was the one
        // removed.
        assertEquals(page.getString("id"), Server.store.where("recruit_pages", "owner", owner()).get(0).getString("id"));
    }

    @Test
    public void editingInTheWizardSavesAndAFailedSaveCanBeSentAgain() throws Exception {
        user();
        JSONObject page = page("丽人美容院");
        NewRecruitHomeActivity home = home(true);
        // Edit opens RecruitEditJobDeatilActivity for the page that is in row 1.
        sheet(home, 1).findViewById(R.id.rl_event_tool_edit).performClick();
        RecruitEditJobDeatilActivity editor = next(home, RecruitEditJobDeatilActivity.class);
        // The editor loads the page's positions from the server. page() makes exactly one, so the
        // list is ready once it counts one item.
        waitFor(() -> ((RecyclerView) editor.findViewById(R.id.recruit_edit_section2_recyclerview)).getAdapter().getItemCount() == 1);
        assertEquals("丽人美容院", text(editor, R.id.et_edit_section1_organization_name));
        // The stored template "1" shows as "清新蓝" in the first step.
        assertEquals("清新蓝", text(editor, R.id.tv_edit_section1_choose_temp));
        ((EditText) editor.findViewById(R.id.et_edit_section1_organization_name)).setText("丽人美容院总店");
        // Four clicks on next move from step 1 to the last step. There the same button reads "完成"
        // and saves.
        for (int step = 1; step < 5; step++) editor.findViewById(R.id.edit_text_next).performClick();
        assertEquals("完成", text(editor, R.id.edit_text_next));

        // The membership has lapsed meanwhile: the server refuses, and the button works again.
        account(PHONE).put("vip", false);
        // The save is refused because the account is no longer VIP. The button is disabled while
        // the request is in flight and enabled again once the refusal comes back, and the stored
        // title stays the old one.
        editor.findViewById(R.id.edit_text_next).performClick();
        assertFalse(editor.findViewById(R.id.edit_text_next).isEnabled());
        waitFor(() -> editor.findViewById(R.id.edit_text_next).isEnabled());
        assertEquals("丽人美容院", page.getString("title"));

        account(PHONE).put("vip", true);
        // With VIP back, the same button sends the save again. The editor finishes, shows "编辑成功",
        // stores the new title and starts the home again.
        editor.findViewById(R.id.edit_text_next).performClick();
        waitFor(editor::isFinishing);
        assertEquals("编辑成功", toast());
        assertEquals("丽人美容院总店", page.getString("title"));
        started(editor, NewRecruitHomeActivity.class);
    }
}
