package com.eldelio.recruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.RecruitRoutes;
import server.Server;

/** What the recruiting tests share: the logged-in start through the toke tab, pages made on the server, pickers. */
abstract class Recruit extends AppTest {
    static final String PHONE = "13800000010";

    /** The logged-in user of these tests (not tkb), an account on the server. */
    static void user() throws Exception {
        storedUser(PHONE, "secret10");
    }

    /** The user (VIP on the server if asked) opens the app and taps the toke tab: the recruiting home, its list loaded. */
    static NewRecruitHomeActivity home(boolean vip) throws Exception {
        return homeController(vip).get();
    }

    static ActivityController<NewRecruitHomeActivity> homeController(boolean vip) throws Exception {
        account(PHONE).put("vip", vip);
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
        return account(PHONE).optString("user");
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

    /** A picture on the device (a new file each time), as the image picker would return it. */
    static String picture() throws Exception {
        return photo("Pictures/picture" + System.nanoTime() + ".jpg");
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

    /** The callback of the list's ItemTouchHelper (it sits among the list's decorations), as drags and swipes reach it. */
    static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        throw new AssertionError("no ItemTouchHelper");
    }
}
