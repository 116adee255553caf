package com.eldelio.toke;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.toke.TokeHomeActivity;
import com.example.xuemeiplayer.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/** What the shop owner's tools' tests share: a tkb user's start through the toke tab, server rows, sheets, pickers. */
abstract class Toke extends AppTest {
    static final String PHONE = "13800000012";

    static String owner() throws Exception {
        return account(PHONE).getString("user");
    }

    static TokeHomeActivity hub(boolean vip) throws Exception {
        return hub(vip, true);
    }

    /** A logged-in tkb user (VIP if asked, the store account linked if asked) opens the app and taps the toke tab. */
    static TokeHomeActivity hub(boolean vip, boolean linked) throws Exception {
        if (account(PHONE) == null) storedUser(PHONE, "secret12");
        account(PHONE).put("tkb", true).put("vip", vip).put("vip_time", "2099-01-01T00:00:00").put("toke_linked", linked);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getUser_2().isTkb());
        main.findViewById(R.id.ll_main_toke).performClick();
        return next(main, TokeHomeActivity.class);
    }

    /** A VIP's hub with a store made, and the points settings if asked. */
    static TokeHomeActivity hubWithStore(boolean pointsSet) throws Exception {
        storedUser(PHONE, "secret12");
        Server.store.insert("toke_shops", new JSONObject().put("owner", owner()).put("title", "美丽人生").put("content", "店铺介绍")
                .put("address", "北京").put("image", "lib_1_01.png").put("bg_image", "lib_1_02.png").put("preview_html", "<p>店</p>"));
        if (pointsSet) Server.store.insert("toke_point_settings", new JSONObject().put("owner", owner()).put("max_times", 3).put("max_points", 100));
        return hub(true);
    }

    /** One of my project types, as adding it leaves it on the server; its id. */
    static String type(String name, int priority) throws Exception {
        return Server.store.insert("toke_types", new JSONObject().put("id", String.valueOf(Server.store.nextId())).put("owner", owner())
                .put("name", name).put("priority", priority)).getString("id");
    }

    /** A project (id 88) of that type, as the wizard leaves it on the server. */
    static JSONObject project(String type, String title) throws Exception {
        return Server.store.insert("toke_projects", new JSONObject().put("id", "88").put("owner", owner()).put("title", title)
                .put("product_type", type).put("desc", "简介").put("address", "北京").put("start_time", "2020-01-01T09:00:00")
                .put("end_time", "2099-01-01T21:00:00").put("price", 1250).put("inventory", 30).put("unreal_num", 3).put("points", 5)
                .put("priority", 0).put("image", "lib_1_01.png").put("image_url", "https://cdn.example/toke/img/lib_1_01.png")
                .put("qr_image", "lib_1_02.png").put("qr_url", "https://cdn.example/toke/img/lib_1_02.png").put("content", "<p>详情</p>")
                .put("shelve", false).put("preview_html", "<p>" + title + "</p>"));
    }

    /** Taps the hub's tool with this name. */
    static void tapTool(TokeHomeActivity hub, String name) {
        RecyclerView list = hub.findViewById(R.id.recycler_toke_home_list);
        for (int p = 2; p < list.getAdapter().getItemCount(); p++)
            if (texts(row(list, p)).contains(name)) {
                row(list, p).performClick();
                return;
            }
        fail("no tool " + name);
    }

    static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** Asks the list for its next page, as scrolling to its end does. */
    static void loadMore(Activity activity, int id) throws Exception {
        Field f = XRecyclerView.class.getDeclaredField("loadingListener");
        f.setAccessible(true);
        ((XRecyclerView.LoadingListener) f.get(activity.findViewById(id))).onLoadMore();
        settle();
    }

    /** The view and every view inside it. */
    static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Taps the view, then this action in the sheet it opened. */
    static void sheet(View tapped, int action) {
        tapped.performClick();
        clickIn(dialog(), action);
    }

    static void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** Confirms the date picker on screen with the date it opened on. */
    static void submitPicker() {
        for (View v : views(dialog().getWindow().getDecorView()))
            if (v instanceof TextView && ("确定".contentEquals(((TextView) v).getText()) || "确认".contentEquals(((TextView) v).getText()))) {
                v.performClick();
                return;
            }
        fail("no picker");
    }

    /** Answers the photo picker the screen opened with one picture; waits until the server has the upload. */
    static void pick(Activity activity, String path) {
        int before = Server.store.table("uploads").size();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(path);
        shadowOf(activity).receiveResult(started(activity, me.iwf.photopicker.PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        waitFor(() -> Server.store.table("uploads").size() > before);
    }
}
