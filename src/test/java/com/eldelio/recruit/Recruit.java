package com.eldelio.recruit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.RecruitRoutes;
import server.Server;

/** What the recruiting tests share: the logged-in start through the toke tab, pages made on the server, rows, texts. */
abstract class Recruit extends AppTest {
    static final String PHONE = "13800000010";

    static JSONObject account() {
        return Server.store.find("accounts", "phone", PHONE);
    }

    /** The logged-in user of these tests (not tkb), an account on the server. */
    static void user() throws Exception {
        storedUser(PHONE, "secret10");
    }

    /** The user (VIP on the server if asked) opens the app and taps the toke tab: the recruiting home, its list loaded. */
    static NewRecruitHomeActivity home(boolean vip) throws Exception {
        return homeController(vip).get();
    }

    static ActivityController<NewRecruitHomeActivity> homeController(boolean vip) throws Exception {
        account().put("vip", vip);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_toke).performClick();
        ActivityController<NewRecruitHomeActivity> controller =
                Robolectric.buildActivity(NewRecruitHomeActivity.class, started(main, NewRecruitHomeActivity.class)).setup();
        NewRecruitHomeActivity home = controller.get();
        waitFor(() -> MyApplication.getInstance().getUser_2().isVip() == vip
                && rows(home, R.id.recycler_tool_list) == Server.store.where("recruit_pages", "owner", owner()).size());
        return controller;
    }

    static String owner() {
        return account().optString("user");
    }

    /** A page of the stored user made on the server as the wizard's create leaves it, with one position. */
    static JSONObject page(String title) throws Exception {
        String owner = owner();
        JSONObject position = Server.store.insert("recruit_positions", new JSONObject().put("id", "p" + Server.store.nextId())
                .put("owner", owner).put("name", "美容师").put("min_money", 300000).put("max_money", 500000).put("number", "2")
                .put("duty", "护理").put("ability", "证书"));
        return RecruitRoutes.createPage(owner, new JSONObject().put("template", "1").put("music", "1").put("ad_string", "诚聘")
                .put("title", title).put("desc", title + "简介").put("logo", "logo.jpg").put("image", "a.jpg,b.jpg")
                .put("welfare", "包吃, 包住").put("position_id", position.getString("id")).put("phone_master", "13900000000")
                .put("name_master", "王店长").put("phone_slave", "").put("name_slave", "").put("qr_image", "qr.jpg")
                .put("address_master", "北京市北京市朝阳区").put("address_slave", "建国路1号").put("content", "<p>欢迎</p>"));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent.getComponent().getClassName());
        return intent;
    }

    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The rows of the app's adapter in the list (without the list's refresh header and footer). */
    static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter() == null ? -1
                : inner((RecyclerView) activity.findViewById(listId)).getItemCount();
    }

    static RecyclerView.Adapter inner(RecyclerView list) {
        try {
            java.lang.reflect.Field f = list.getAdapter().getClass().getDeclaredField("inner");
            f.setAccessible(true);
            return (RecyclerView.Adapter) f.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            return list.getAdapter();
        }
    }

    /** The row view at the list's adapter position (the refresh header counts). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The text of the latest toast, plain or the app's own (ToastUtil's layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView own = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv_show_toast);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A picture on the device, as the image picker would return it. */
    static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Answers the image picker the activity opened with a picture; with crop, also the cropper it opens next. */
    static void pick(Activity activity, boolean crop) throws Exception {
        Intent pick = started(activity, MultiImageSelectorActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        if (!crop) return;
        Intent cropper = started(activity, UCropActivity.class);
        Files.copy(Paths.get(paths.get(0)), Paths.get(UCrop.getOutput(cropper).getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(cropper, Activity.RESULT_OK, cropper);
    }

    /** Taps the view whose text this is, inside the root. */
    static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
