package com.eldelio.toke;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.Server;

/** What the shop owner's tools' tests share: a tkb user's start through the toke tab, server rows, lists, dialogs. */
abstract class Toke extends AppTest {
    static final String PHONE = "13800000012";

    static JSONObject account() {
        return Server.store.find("accounts", "phone", PHONE);
    }

    static String owner() throws Exception {
        return account().getString("user");
    }

    static TokeHomeActivity hub(boolean vip) throws Exception {
        return hub(vip, true);
    }

    /** A logged-in tkb user (VIP if asked, the store account linked if asked) opens the app and taps the toke tab. */
    static TokeHomeActivity hub(boolean vip, boolean linked) throws Exception {
        if (account() == null) storedUser(PHONE, "secret12");
        account().put("tkb", true).put("vip", vip).put("vip_time", "2099-01-01T00:00:00").put("toke_linked", linked);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getUser_2().isTkb());
        main.findViewById(R.id.ll_main_toke).performClick();
        return open(main, TokeHomeActivity.class);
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

    /** The screen the activity asked for, started, its requests answered. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent);
        return intent;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until every request the app sent has been answered and delivered. */
    @SuppressWarnings("unchecked")
    static void settle() {
        waitFor(() -> {
            try {
                Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
                f.setAccessible(true);
                Collection<Object> current = (Collection<Object>) f.get(MyApplication.getInstance().getRequestQueue());
                synchronized (current) {
                    return current.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the list's adapter position (the refresh header is position 0), laid out as on screen. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** The rows of the app's own adapter (without the list's headers and footer). */
    static int rows(RecyclerView list) throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (!(list instanceof XRecyclerView)) return adapter.getItemCount();
        Field f = adapter.getClass().getDeclaredField("inner");
        f.setAccessible(true);
        return ((RecyclerView.Adapter) f.get(adapter)).getItemCount();
    }

    static int rows(Activity activity, int id) throws Exception {
        return rows((RecyclerView) activity.findViewById(id));
    }

    /** Asks the list for its next page, as scrolling to its end does. */
    static void loadMore(Activity activity, int id) throws Exception {
        Field f = XRecyclerView.class.getDeclaredField("loadingListener");
        f.setAccessible(true);
        ((XRecyclerView.LoadingListener) f.get(activity.findViewById(id))).onLoadMore();
        settle();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View v : views(view)) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The toast shown last (plain, or ToastUtil's own view). */
    static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    /** The SweetAlert dialog showing this text, or null. */
    static SweetAlertDialog sweet(String content) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof SweetAlertDialog && d.isShowing() && content.equals(((SweetAlertDialog) d).getContentText()))
                return (SweetAlertDialog) d;
        return null;
    }

    static void confirm(String content) {
        SweetAlertDialog dialog = sweet(content);
        assertNotNull("no dialog " + content, dialog);
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        settle();
    }

    /** The dialog shown last (a sheet, a picker...). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view, then this action in the sheet it opened. */
    static void sheet(View tapped, int action) {
        tapped.performClick();
        clickIn(dialog(), action);
    }

    static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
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

    /** A picture in the device's storage (at this path, or under this name), as the photo picker hands back. */
    static String photo(String name) throws Exception {
        File file = name.startsWith("/") ? new File(name) : new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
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
