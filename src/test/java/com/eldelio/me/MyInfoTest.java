/*
 * Edits the logged-in user's info from the Me tab's profile screen and checks each change both on
 * the server's account and on screen. Text fields go through the shared editor screen, whose
 * result is handed back to the info screen with returnTo. Sex toggles on a tap. The avatar passes
 * through the image selector and the crop screen before it is uploaded. One test breaks the server
 * to check that a failed save leaves the shown value unchanged, and others reopen the Me tab to
 * see the new values there.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.me.AlterMyInfoActivity;
import com.eldelio.activity.me.MyInfoActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.view.MyEditText;
import com.example.xuemeiplayer.R;
import com.soundcloud.android.crop.Crop;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.Server;

/** Job 2: my info, each field a PUT of the user (with the editor's limits and checks), the avatar uploaded then set (147). */
public class MyInfoTest extends Me {
    /**
     * Waits for the Me tab to show the account's nick, a sign its data has loaded, before tapping
     * the header.
     */
    private MyInfoActivity myInfo(MainActivity main) throws Exception {
        waitFor(() -> meText(main, R.id.tv_me_nick).equals("用户0006"));
        meClick(main, R.id.rl_me_name);
        return next(main, MyInfoActivity.class);
    }

    private AlterMyInfoActivity edit(MyInfoActivity info, int row) throws Exception {
        click(info, row);
        return next(info, AlterMyInfoActivity.class);
    }

    private static MyEditText input(Activity alter) {
        return (MyEditText) view(alter, R.id.et_input);
    }

    /**
     * Waits for the editor to finish after the save, then returnTo hands its result to the info
     * screen so that the row updates.
     */
    private void save(MyInfoActivity info, AlterMyInfoActivity alter) {
        click(alter, R.id.tv_bar_base_desc);
        waitFor(alter::isFinishing);
        returnTo(info, alter);
    }

    @Test
    public void changesNickBirthdaySignatureAndSex() throws Exception {
        ActivityController<MainActivity> main = meTab();
        MyInfoActivity info = myInfo(main.get());

        AlterMyInfoActivity nick = edit(info, R.id.rl_me_nick);
        type(input(nick).getEditText(), "美丽人生美容院老板娘");
        save(info, nick);
        assertEquals("美丽人生美容院老板娘", account(PHONE).getString("nick"));
        assertEquals("美丽人生美容院老板娘", text(info, R.id.tv_me_nick));

        AlterMyInfoActivity birthday = edit(info, R.id.rl_me_birthday);
        DatePicker picker = (DatePicker) view(birthday, R.id.birthday);
        assertEquals(1990, picker.getYear());
        // DatePicker months start at 0, so month 4 is May and the date is stored and shown as
        // 1991-05-17.
        picker.updateDate(1991, 4, 17);
        save(info, birthday);
        assertEquals("1991-05-17", account(PHONE).getString("birthday"));
        assertEquals("1991-05-17", text(info, R.id.tv_me_birthday));

        AlterMyInfoActivity sign = edit(info, R.id.rl_me_sign);
        type(input(sign).getEditText(), "用心做好每一位顾客的美丽");
        save(info, sign);
        assertEquals("用心做好每一位顾客的美丽", account(PHONE).getString("signature"));

        click(info, R.id.rl_me_sex);
        // The label flips from female to male, and the account's sex becomes 1 once the save
        // reaches the server.
        assertEquals("男", text(info, R.id.tv_me_sex));
        waitFor(() -> account(PHONE).optInt("sex") == 1);

        // Finishing the profile screen and resuming the main screen makes the Me tab reload and
        // show the new nick.
        info.finish();
        main.pause().resume();
        waitFor(() -> meText(main.get(), R.id.tv_me_nick).equals("美丽人生美容院老板娘"));
    }

    @Test
    public void editorKeepsItsLimitsAndRefusesEmptyOrUnchangedText() throws Exception {
        MyInfoActivity info = myInfo(meTab().get());
        AlterMyInfoActivity nick = edit(info, R.id.rl_me_nick);
        // The editor caps the nick: of these twelve Chinese characters it keeps ten, and of the 26
        // letters below it keeps twenty.
        type(input(nick).getEditText(), "一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", input(nick).getContent());
        type(input(nick).getEditText(), "abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", input(nick).getContent());
        // An empty nick is refused with one toast, and a nick equal to the stored one with
        // another, while the editor stays open.
        type(input(nick).getEditText(), "");
        int toasts = ShadowToast.shownToastCount();
        click(nick, R.id.tv_bar_base_desc);
        assertEquals("昵称不能为空", toastAfter(toasts));
        type(input(nick).getEditText(), "用户0006");
        click(nick, R.id.tv_bar_base_desc);
        assertEquals("未修改数据，请返回", toastAfter(toasts + 1));
        assertFalse(nick.isFinishing());

        AlterMyInfoActivity sign = edit(info, R.id.rl_me_sign);
        // The signature keeps 30 of the 31 characters typed. Nothing was saved, so the account's
        // nick is unchanged.
        type(input(sign).getEditText(), String.join("", Collections.nCopies(31, "美")));
        assertEquals(30, input(sign).getContent().length());
        assertEquals("用户0006", account(PHONE).getString("nick"));
    }

    @Test
    public void nickEditorCutsAStoredNickLongerThanItsLimit() throws Exception {
        storedUser(PHONE, "secret6");
        // The stored nick is longer than the editor allows, and the editor shows it cut to its
        // first ten characters.
        account(PHONE).put("nick", "一二三四五六七八九十十一");
        MainActivity main = meTabAsIs().get();
        waitFor(() -> meText(main, R.id.tv_me_nick).equals("一二三四五六七八九十十一"));
        meClick(main, R.id.rl_me_name);
        AlterMyInfoActivity nick = edit(next(main, MyInfoActivity.class), R.id.rl_me_nick);
        assertEquals("一二三四五六七八九十", input(nick).getContent());
    }

    @Test
    public void sexShowsItsOldValueWhenTheSaveFails() throws Exception {
        MyInfoActivity info = myInfo(meTab().get());
        // With the store gone every request fails, so the tap leaves the label at female and the
        // app's user keeps sex 0.
        Server.store = null; // the server breaks: every request answers 500 until the next test's reset
        click(info, R.id.rl_me_sex);
        assertEquals("女", text(info, R.id.tv_me_sex));
        assertEquals(0, MyApplication.getInstance().getUser_2().getSex());
    }

    @Test
    public void uploadsTheCroppedAvatarAndSetsIt() throws Exception {
        ActivityController<MainActivity> main = meTab();
        MyInfoActivity info = myInfo(main.get());
        click(info, R.id.rl_me_image);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The selector's result names the chosen file under the select_result key, and the screen
        // then asks for a crop of it.
        File photo = new File(photo("photo.png"));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // the crop screen writes the square picture where it was asked to
        File square = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop output's folders are created so that the copy can write the file there.
        square.getParentFile().mkdirs();
        Files.copy(photo.toPath(), square.toPath());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "图片更新成功".equals(ShadowToast.getTextOfLatestToast()));

        // The upload goes to the avatar bucket, and the account's logo fields take its name and
        // url. The media store holds its bytes, and the cropped file is deleted afterwards.
        JSONObject upload = Server.store.table("uploads").get(0);
        assertEquals("avatar", upload.getString("bucket"));
        assertEquals(upload.getString("name"), account(PHONE).getString("logo"));
        assertEquals(upload.getString("url"), account(PHONE).getString("logo_url"));
        assertTrue(Server.store.media.get(upload.getString("name")).length > 0);
        assertFalse(square.exists());

        info.finish();
        main.pause().resume();
        // After the reload, the app's current user carries the new avatar url.
        waitFor(() -> upload.optString("url").equals(MyApplication.getInstance().getUser_2().getLogo_url()));
    }
}
