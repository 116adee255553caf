/*
 * Drives the fan-page (marketing template) screens under Robolectric and checks both what they
 * show and the rows they leave in `Server.store`. Tests start from the fan home or build a screen
 * directly with the extras its caller would send, then follow the launched activities and the
 * latest dialog or toast. Setup helpers from the `Fans` base class put the user, VIP state, saved
 * shop info and fan pages in the store before a screen loads, since each screen reads them when it
 * opens. Picker screens opened for a result are answered back into the form through `Picker`, and
 * uploads complete before their progress dialog closes.
 */
package com.eldelio.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldelio.FileImageDecoderShadow;
import com.eldelio.activity.fan.FanSearchActivity;
import com.eldelio.activity.fan.FanSelectAudioActivity;
import com.eldelio.activity.fan.FansCollectActivity;
import com.eldelio.activity.fan.FansInfoActivity;
import com.eldelio.activity.fan.FansListActivity;
import com.eldelio.activity.fan.FansPostersActivity;
import com.eldelio.activity.fan.FansSelectActivity;
import com.eldelio.activity.fan.FansUploadVideoActivity;
import com.eldelio.activity.fan.FansVideoPlayerActivity;
import com.eldelio.activity.fan.HomeFansActivity;
import com.eldelio.activity.fan.WebFansAlertActivity;
import com.eldelio.activity.fan.WebFansBeforeActivity;
import com.eldelio.activity.fan.WebFansNowActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.view.OpenVipDialog;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synnapps.carouselview.CarouselView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import me.iwf.photopicker.PhotoPicker;
import server.Server;

public class FanTest extends Fans {

    /**
     * The sheet must be the latest dialog when the entry is looked up, so this is only used right
     * after tapping the sheet button.
     */
    private static void sheetEntry(HomeFansActivity home, int entry) {
        home.findViewById(R.id.btn_fans_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    private static HomeFan fan(JSONObject row) {
        // Store rows are turned into the app's model through Gson, so the row keys must match the
        // model's field names.
        return new Gson().fromJson(row.toString(), HomeFan.class);
    }

    /** The share page as FansCollectActivity opens it. */
    private static WebFansNowActivity sharePage(JSONObject page) {
        // `fans_url` is the page's stored path, `fans_result_url_id` carries the page as a model,
        // and `fans_share_now` marks it as an already-made page.
        return Robolectric.buildActivity(WebFansNowActivity.class, intent(WebFansNowActivity.class).putExtra("fans_url", page.optString("path"))
                .putExtra("fans_result_url_id", fan(page)).putExtra("fans_share_now", true)).setup().get();
    }

    /** A template's preview as FansSearchAdapter opens it. */
    private static WebFansBeforeActivity preview(String id) {
        // Looks up the template row so the preview gets its path, id and model just like a tap in
        // the search list would send.
        JSONObject template = Server.store.find("fan_templates", "id", id);
        return Robolectric.buildActivity(WebFansBeforeActivity.class, intent(WebFansBeforeActivity.class).putExtra("fans_url", template.optString("path"))
                .putExtra("fans_id", id).putExtra("fans_model", fan(template))).setup().get();
    }

    private static void assertVipOffered() {
        // Only the newest dialog is checked; it is dismissed so the next check cannot pass on this
        // same offer.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof OpenVipDialog && offer.isShowing());
        offer.dismiss();
    }

    private static String dialogText(Dialog dialog) {
        // A missing dialog yields an empty string, so a `contains` check fails instead of
        // throwing.
        return dialog == null ? "" : String.join("|", texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void fanHomeShowsCarouselCategoriesSearchAndSheet() throws Exception {
        HomeFansActivity home = fanHome(false);
        RecyclerView list = list(home, R.id.recycler_fans_home_list);
        assertEquals(4, list.getAdapter().getItemCount()); // refresh header, carousel, the two categories with templates
        assertTrue(texts(row(list, 2)).containsAll(Arrays.asList("开业活动", "新店开业大酬宾", "开业护肤体验", "开业美甲特惠")));
        assertTrue(texts(row(list, 3)).containsAll(Arrays.asList("节日促销", "春节焕新颜")));

        ViewPager slides = (ViewPager) ((CarouselView) home.findViewById(R.id.home_turn_fan)).getChildAt(0);
        // The carousel fills after its data loads, so the slide count is awaited before the slides
        // are clicked.
        waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2);
        row(list, 1);
        assertEquals(2, slides.getChildCount());
        // Both slides are clicked; the first opens a web address, the second makes a share page
        // from its template.
        for (int i = 0; i < 2; i++) slides.getChildAt(i).performClick();
        // a slide with no template opens its address under the tool's title
        WebViewSearchActivity site = open(WebViewSearchActivity.class);
        assertEquals("粉丝工具", text(site, R.id.tv_bar_base_title));
        assertEquals("https://www.service.example/tool/701/", loaded(site, R.id.webView_all_used));
        // a slide with a template makes my share page from it
        WebFansNowActivity made = open(WebFansNowActivity.class);
        // Clicking a template slide creates a fan page for template 901 owned by the logged-in
        // user, and the new screen loads its path.
        JSONObject page = Server.store.find("fan_pages", "template", "901");
        assertEquals(user(), page.getString("user"));
        assertEquals(page.getString("path"), loaded(made, R.id.wv_fans_show_webview));

        EditText search = home.findViewById(R.id.search_et_input);
        search.setText("  "); // a blank word opens no search
        search.onEditorAction(search.getImeOptions()); // the keyboard's action key
        search.setText("开业");
        search.onEditorAction(search.getImeOptions());
        // Only the non-blank word starts a search, and it is passed on under the "search" extra.
        assertEquals("开业", started(FanSearchActivity.class).getStringExtra("search"));

        sheetEntry(home, R.id.rl_fans_revise);
        started(FansInfoActivity.class);
        sheetEntry(home, R.id.rl_fans_collect);
        started(FansCollectActivity.class);
    }

    @Test
    public void templatesBySearchAndByCategoryPagedAndPreviewed() throws Exception {
        HomeFansActivity home = fanHome(false);
        EditText search = home.findViewById(R.id.search_et_input);
        search.setText("中秋");
        search.onEditorAction(search.getImeOptions());
        FanSearchActivity found = open(FanSearchActivity.class);
        RecyclerView results = list(found, R.id.recycler_fans_search_list);
        // One leading row plus the single template matching the word.
        waitFor(() -> results.getAdapter().getItemCount() == 1 + 1);
        assertTrue(texts(row(results, 1)).containsAll(Arrays.asList("中秋节护肤礼", "2019-05-01 10:00")));
        row(results, 1).performClick();
        WebFansBeforeActivity preview = open(WebFansBeforeActivity.class);
        // The preview loads the template's own path from the store.
        assertEquals("https://www.fanpage.example/tkb/template/913/", loaded(preview, R.id.wv_fans_webview));

        RecyclerView categories = list(home, R.id.recycler_fans_home_list);
        // Row 2 is the first category; its header area opens the full list of that category.
        row(categories, 2).findViewById(R.id.rl_fans_home_type).performClick();
        FansListActivity category = open(FansListActivity.class);
        RecyclerView templates = list(category, R.id.recycler_fans_more_list);
        waitFor(() -> templates.getAdapter().getItemCount() == 10 + 3); // refresh header, type header, footer
        // The type header row shows the category name and its total of 12 templates, though only
        // 10 are loaded.
        assertEquals(Arrays.asList("开业活动", "共12种模版"), texts(row(templates, 1)));
        scrollToEnd(templates);
        // Scrolling to the end loads the remaining 2, giving 12 items plus the three fixed rows.
        waitFor(() -> templates.getAdapter().getItemCount() == 12 + 3);
        // Items sit at positions 2 to 13, so position 13 is the twelfth template, 912, and tapping
        // it makes a page from it.
        row(templates, 13).performClick();
        WebFansNowActivity made = open(WebFansNowActivity.class);
        assertEquals(Server.store.find("fan_pages", "template", "912").getString("path"), loaded(made, R.id.wv_fans_show_webview));
    }

    @Test
    public void categoryListHidesItsLoadingDialogOnceLoaded() throws Exception {
        HomeFansActivity home = fanHome(false);
        row(list(home, R.id.recycler_fans_home_list), 2).findViewById(R.id.rl_fans_home_type).performClick();
        FansListActivity category = open(FansListActivity.class);
        RecyclerView templates = list(category, R.id.recycler_fans_more_list);
        waitFor(() -> templates.getAdapter().getItemCount() == 10 + 3);
        // After the list loads, no loading dialog with that text may remain shown.
        assertNull(sweet("数据加载中"));
    }

    /** Taps an image of the shop info, picks the photo and waits for its upload. */
    private static void upload(FansInfoActivity info, int image, String photo) {
        info.findViewById(image).performClick();
        // The image tap starts the photo picker for a result; its intent is needed to answer it.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The picker's answer is simulated with the chosen path under its selected-photos key,
        // which starts the upload.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo))));
        // The newest dialog after the result is the upload's progress; waiting until it closes
        // means the upload finished.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());
    }

    @Test
    public void shopInfoUploadsItsImagesSavesAndLoads() throws Exception {
        HomeFansActivity home = fanHome(false);
        sheetEntry(home, R.id.rl_fans_revise);
        FansInfoActivity info = open(FansInfoActivity.class);
        upload(info, R.id.iv_fans_store_icon, photo("qr.png"));
        upload(info, R.id.iv_fans_person_code, photo("qr.png"));
        ((EditText) info.findViewById(R.id.et_fans_store)).setText("美丽人生");
        ((EditText) info.findViewById(R.id.edi_introduce)).setText("扫码 加我");
        info.findViewById(R.id.btn_fans_info_submit).performClick();
        // The screen finishes only after a successful save, so the checks below see the stored
        // row.
        waitFor(info::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JSONObject shop = Server.store.find("fan_shops", "user", user());
        assertEquals("美丽人生", shop.getString("title"));
        // The space typed in the description is removed before saving.
        assertEquals("扫码加我", shop.getString("df_qr_desc"));
        // Only the store icon and personal code were uploaded, so the shop code is saved empty.
        assertEquals("", shop.getString("shop_qrcode"));
        String icon = shop.getString("shop_image"), qr = shop.getString("person_qrcode");
        // Both uploads are kept as separate media entries under different keys.
        assertTrue(Server.store.media.containsKey(icon) && Server.store.media.containsKey(qr) && !icon.equals(qr));

        // opened again it shows what was saved; saving again without new images keeps them
        FansInfoActivity again = Robolectric.buildActivity(FansInfoActivity.class, intent(FansInfoActivity.class)).setup().get();
        waitFor(() -> text(again, R.id.et_fans_store).equals("美丽人生"));
        assertEquals("扫码加我", text(again, R.id.edi_introduce));
        ((EditText) again.findViewById(R.id.et_fans_store)).setText("美丽人生二店");
        again.findViewById(R.id.btn_fans_info_submit).performClick();
        waitFor(again::isFinishing);
        // `shop` is the row read before this save; these checks pass because the store updates
        // that same row object.
        assertEquals("美丽人生二店", shop.getString("title"));
        // Unchanged images are sent back as addresses ending in `/media/<key>`, not uploaded
        // again.
        assertTrue(shop.getString("shop_image").endsWith("/media/" + icon));
        assertTrue(shop.getString("person_qrcode").endsWith("/media/" + qr));
    }

    @Test
    public void sharePageIsBuiltSharedAndEditedAgain() throws Exception {
        // The shop is saved with its QR code, so the code choice below offers two entries.
        storedUser(PHONE, "secret9");
        makeVip();
        savedShop(true);
        // A video of this user is stored so the video picker has one row to offer.
        Server.store.insert("fan_videos", new JSONObject().put("id", "5001").put("user", user()).put("name", "门店环境")
                .put("image_url", "").put("play_url", "https://www.api-server.example/media/5001.mp4").put("key", "5001.mp4"));
        WebFansBeforeActivity before = preview("905");
        before.findViewById(R.id.btn_fans_share).performClick();
        WebFansAlertActivity form = open(WebFansAlertActivity.class);
        // The preview closes itself once the edit form opens.
        assertTrue(before.isFinishing());
        unlocked(form);

        form.findViewById(R.id.btn_select_model).performClick();
        Picker<FansSelectActivity> models = new Picker<>(form, FansSelectActivity.class);
        RecyclerView modelList = list(models.screen, R.id.recycler_fans_select_list);
        // Ten models on the first page after two leading rows; row 2 is the second model, a VIP
        // one, which this VIP user may pick.
        waitFor(() -> modelList.getAdapter().getItemCount() == 10 + 2);
        assertTrue(texts(row(modelList, 2)).containsAll(Arrays.asList("二维码模版2", "会员")));
        row(modelList, 2).performClick();
        waitFor(models.screen::isFinishing);
        models.answer(form);
        assertEquals("二维码模版2", text(form, R.id.btn_select_model));

        form.findViewById(R.id.btn_select_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog codes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two code choices because the shop has a code; index 1 picks the shop's code.
        assertEquals(2, codes.getListView().getAdapter().getCount());
        codes.getListView().performItemClick(null, 1, 1);
        assertEquals("店铺二维码", text(form, R.id.btn_select_code));

        form.findViewById(R.id.btn_select_video).performClick();
        Picker<FansUploadVideoActivity> videos = new Picker<>(form, FansUploadVideoActivity.class);
        RecyclerView videoList = list(videos.screen, R.id.recycler_upload_video_list);
        // One leading row and the single stored video.
        waitFor(() -> videoList.getAdapter().getItemCount() == 1 + 1);
        row(videoList, 1).performClick();
        videos.answer(form);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // at the start of the page
        assertEquals("门店环境", text(form, R.id.btn_select_video));

        form.findViewById(R.id.btn_select_audio).performClick();
        Picker<FanSelectAudioActivity> music = new Picker<>(form, FanSelectAudioActivity.class);
        RecyclerView musicList = list(music.screen, R.id.recycler_select_audio_list);
        // One leading row and three tracks; row 2 is the second track.
        waitFor(() -> musicList.getAdapter().getItemCount() == 3 + 1);
        row(musicList, 2).performClick();
        music.answer(form);
        assertEquals("欢乐开业曲", text(form, R.id.btn_select_audio));

        ((EditText) form.findViewById(R.id.et_feedback_input)).setText("欢迎到店体验");
        form.findViewById(R.id.btn_fans_info_submit).performClick();
        WebFansNowActivity made = open(WebFansNowActivity.class);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // The page is stored under template 905 with every choice the form made.
        JSONObject page = Server.store.find("fan_pages", "template", "905");
        assertEquals(page.getString("path"), loaded(made, R.id.wv_fans_show_webview));
        // The video placement chosen at list index 0 is stored as position 1.
        assertEquals(Arrays.asList("952", "shop", "5001", 1, "972", "欢迎到店体验"), Arrays.asList(page.get("qr_id"),
                page.get("qr_type"), page.get("video"), page.get("position"), page.get("music"), page.get("desc")));

        made.findViewById(R.id.btn_fans_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        // The WeChat entry of the share sheet hands over to the WeChat entry activity.
        started(WXEntryActivity.class);

        made.findViewById(R.id.tv_bar_base_desc).performClick(); // 编辑模板
        // Editing the page reopens the form with the page's id, so the form loads that page
        // instead of a new one.
        assertEquals(page.getString("id"), started(WebFansAlertActivity.class).getStringExtra("fans_id"));
    }

    @Test
    public void shareRecordsPageAndReopenAPage() throws Exception {
        HomeFansActivity home = fanHome(false);
        // Twelve pages, one per template from 901 to 912, made in that order.
        for (int template = 901; template <= 912; template++) page(String.valueOf(template));
        sheetEntry(home, R.id.rl_fans_collect);
        FansCollectActivity records = open(FansCollectActivity.class);
        RecyclerView list = list(records, R.id.recycler_fans_collect_list);
        // The first page of records holds ten rows, with two fixed rows beside them.
        waitFor(() -> list.getAdapter().getItemCount() == 10 + 2);
        // The newest record comes first, so row 1 is the page from template 912.
        assertTrue(texts(row(list, 1)).contains("开业拼团")); // the newest first
        scrollToEnd(list);
        // Scrolling to the end loads the remaining 2 of the 12 pages.
        waitFor(() -> list.getAdapter().getItemCount() == 12 + 2);
        row(list, 1).performClick();
        WebFansNowActivity page = open(WebFansNowActivity.class);
        assertEquals(Server.store.find("fan_pages", "template", "912").getString("path"), loaded(page, R.id.wv_fans_show_webview));
    }

    @Test
    public void myVideosUploadThroughQiniuRenamePlayAndDelete() throws Exception {
        HomeFansActivity home = fanHome(true);
        unlocked(home);
        sheetEntry(home, R.id.rl_fans_videos);
        FansUploadVideoActivity mine = open(FansUploadVideoActivity.class);
        RecyclerView list = list(mine, R.id.recycler_upload_video_list);

        // 600 KB: above the code's 512 KB threshold, so the SDK uploads it in 256 KB chunks
        byte[] content = new byte[600 * 1024];
        // A fixed seed makes the uploaded bytes the same on every run.
        new Random(9).nextBytes(content);
        // The file name without its extension becomes the video's shown name.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "门店视频.mp4");
        Files.write(video.toPath(), content);
        mine.findViewById(R.id.btn_upload_video).performClick();
        Intent choose = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        // The picked file is returned as the chooser's result, which starts the upload.
        shadowOf(mine).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        JSONObject stored = Server.store.find("fan_videos", "user", user());
        // The bytes stored under the video's key must equal the file's content, proving the chunks
        // were joined in order.
        assertTrue(Arrays.equals(content, Server.store.media.get(stored.getString("key"))));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("视频上传成功!"));
        boolean progressShown = false;
        // Any dialog shown during the upload counts; at least one must have shown the progress
        // text.
        for (Dialog shown : ShadowDialog.getShownDialogs()) progressShown |= dialogText(shown).contains("已上传：");
        assertTrue(progressShown);
        assertTrue(texts(row(list, 1)).contains("门店视频"));

        row(list, 1).findViewById(R.id.tv_item_upload_rename).performClick();
        android.app.AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("门店环境");
        rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(row(list, 1)).contains("门店环境"));
        // `stored` is the row read before the rename; the store updates it in place.
        assertEquals("门店环境", stored.getString("name"));

        row(list, 1).findViewById(R.id.iv_item_upload_player).performClick();
        assertEquals("我的视频", text(open(FansVideoPlayerActivity.class), R.id.tv_bar_base_title));

        row(list, 1).findViewById(R.id.tv_item_upload_delete).performClick();
        // Deletion asks for confirmation in a SweetAlert dialog first.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Only the leading row remains once the video is deleted.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Server.store.where("fan_videos", "user", user()).isEmpty());
    }

    @Test
    @Config(shadows = FileImageDecoderShadow.class)
    public void postersShowMyPageQrCodeSaveToGalleryAndShare() throws Exception {
        storedUser(PHONE, "secret9");
        makeVip();
        // Saved without a shop code, which the poster screen does not need.
        savedShop(false);
        JSONObject page = page("903");
        WebFansNowActivity now = sharePage(page);
        unlocked(now);
        now.findViewById(R.id.btn_fans_poster).performClick();
        FansPostersActivity posters = open(FansPostersActivity.class);
        // Three poster designs fill the horizontal list.
        waitFor(() -> ((android.widget.AdapterView<?>) posters.findViewById(R.id.horizon_fans_listview)).getAdapter().getCount() == 3);
        assertEquals("开业美甲特惠", text(posters, R.id.tv_poster_title));
        Bitmap qr = ((BitmapDrawable) ((ImageView) posters.findViewById(R.id.iv_poster_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The QR bitmap's pixels are read out so ZXing can decode them.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The code must point at the poster host's address for this page's id.
        assertEquals("https://www.poster-host.example/tkb/fans/" + page.getString("id"), new QRCodeReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        posters.findViewById(R.id.btn_save_poster).performClick();
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("保存成功，请在相册查看。"));
        // Saving a poster inserts one image row into the external images table.
        ShadowContentResolver.InsertStatement saved = shadowOf(posters.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertTrue(saved.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));

        posters.findViewById(R.id.btn_share_poster).performClick();
        Intent send = sharedIntent(posters);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The image is shared through the app's content provider rather than as a file path.
        assertEquals("com.example.xuemeiplayer.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void vipGateGuardsUploadsPostersAndPicking() throws Exception {
        // This user is not a VIP, so each gated action offers the open-VIP dialog.
        HomeFansActivity home = fanHome(false);
        savedShop(true);
        sheetEntry(home, R.id.rl_fans_videos);
        assertVipOffered();
        sheetEntry(home, R.id.rl_fans_videos);
        // The second time, the offer's button leads to the open-VIP screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_fans_open_vip).performClick();
        started(OpenVipActivity.class);

        JSONObject page = page("903");
        WebFansNowActivity now = sharePage(page);
        now.findViewById(R.id.btn_fans_poster).performClick();
        assertVipOffered();

        WebFansAlertActivity form = Robolectric.buildActivity(WebFansAlertActivity.class,
                intent(WebFansAlertActivity.class).putExtra("fans_id", page.getString("id"))).setup().get();
        // The form's input hint changes once it has learnt the user lacks permission, so this
        // waits for that check to finish.
        waitFor(() -> "当前没有使用权限".contentEquals(((EditText) form.findViewById(R.id.et_feedback_input)).getHint()));
        form.findViewById(R.id.btn_select_video).performClick();
        assertVipOffered();
        form.findViewById(R.id.btn_select_audio).performClick();
        assertVipOffered();
        form.findViewById(R.id.btn_select_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount()); // no shop QR code

        form.findViewById(R.id.btn_select_model).performClick();
        Picker<FansSelectActivity> models = new Picker<>(form, FansSelectActivity.class);
        RecyclerView modelList = list(models.screen, R.id.recycler_fans_select_list);
        waitFor(() -> modelList.getAdapter().getItemCount() == 10 + 2);
        row(modelList, 2).performClick(); // a VIP model
        // A non-VIP picking a VIP model gets a toast and the picker stays open.
        waitFor(() -> "该模版仅限会员使用，请先开通会员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(models.screen.isFinishing());
        row(modelList, 1).performClick(); // a free one
        waitFor(models.screen::isFinishing);
    }

    @Test
    public void sharePageNeedsSavedShopInfo() throws Exception {
        storedUser(PHONE, "secret9");
        // No shop info is saved, so tapping share offers to fill it in first.
        WebFansBeforeActivity before = preview("901");
        before.findViewById(R.id.btn_fans_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_fans_first) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_fans_first).performClick();
        started(FansInfoActivity.class);

        WebFansNowActivity now = sharePage(page("902"));
        now.findViewById(R.id.tv_bar_base_desc).performClick();
        Dialog earlier = ShadowDialog.getLatestDialog();
        // The edit tap opens a new dialog; comparing with the earlier one avoids matching a dialog
        // left from before.
        waitFor(() -> ShadowDialog.getLatestDialog() != earlier);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_fans_first).performClick();
        started(FansInfoActivity.class);

        FansInfoActivity info = Robolectric.buildActivity(FansInfoActivity.class, intent(FansInfoActivity.class)).setup().get();
        ((EditText) info.findViewById(R.id.et_fans_store)).setText("美丽人生");
        info.findViewById(R.id.btn_fans_info_submit).performClick();
        // Only the store name was entered, so the save is refused and no shop row is created.
        assertEquals("必选项不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(Server.store.find("fan_shops", "user", user()));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() throws Exception {
        storedUser(PHONE, "secret9");
        // Built directly with a word that matches no template.
        FanSearchActivity found = Robolectric.buildActivity(FanSearchActivity.class, intent(FanSearchActivity.class).putExtra("search", "没有这种模版")).setup().get();
        waitFor(() -> found.findViewById(R.id.tv_load_empty) != null);
        assertEquals("暂无数据，点击刷新", text(found, R.id.tv_load_empty));
        // With no results the empty view replaces the list.
        assertEquals(View.GONE, found.findViewById(R.id.recycler_fans_search_list).getVisibility());
    }
}
