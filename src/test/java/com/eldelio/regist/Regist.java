package com.eldelio.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.eldelio.AppTest;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import server.RegistRoutes;
import server.Server;

/** What the enrolment campaign tests share: a campaign on the server, waiting for replies, rows, dialogs. */
abstract class Regist extends AppTest {
    static final String PHONE = "13800000111";

    static JSONObject account() {
        return Server.store.find("accounts", "phone", PHONE);
    }

    /** An upload kept on the server; returns the name the upload answers with. */
    static String upload(String fileName) {
        String url = Server.store.saveMedia(new byte[]{1, 2, 3}, fileName);
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** "yyyy-MM-dd HH:mm", as the wheels give it, that many days from now. */
    static String day(int fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + fromNow * 86400000L));
    }

    /** The form the app sends for a campaign (template 2, music 1, from tomorrow for three days). */
    static JSONObject form(String title) throws Exception {
        return new JSONObject().put("template", "2").put("music", "1").put("title", title).put("price", "99")
                .put("number", "30").put("unreal_num", "5").put("start_time", day(1)).put("end_time", day(4))
                .put("shop_store_city", "北京市北京市东城区").put("shop_store_address", "王府井大街1号")
                .put("image", upload("cover.png")).put("shop_title", "美丽人生美容院").put("one_phone", "13900000001")
                .put("one_name", "李老师").put("qrcode_image_url", upload("qr.png")).put("detail", "<p>欢迎报名</p>");
    }

    static JSONObject campaign(String title) throws Exception {
        return RegistRoutes.createCampaign(account(), form(title));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** As AppTest.next, with the extras passed through a Parcel, as a device hands them to another screen. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent asked = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), asked);
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        asked.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(expected, delivered).setup().get();
    }

    /** Runs the main looper until every request the app sent (OkGo and Volley) has been answered and delivered. */
    @SuppressWarnings("unchecked")
    static void settle() {
        int[] quiet = {0};
        waitFor(() -> {
            try {
                Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
                f.setAccessible(true);
                Collection<Object> volley = (Collection<Object>) f.get(MyApplication.getInstance().getRequestQueue());
                boolean idle;
                synchronized (volley) {
                    idle = volley.isEmpty() && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
                }
                return idle && ++quiet[0] > 2;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays the window out at a phone's size. */
    static void layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The row at the list's adapter position (0 is the refresh header), scrolled to as the user would. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The rows of the app's own adapter (without the list's headers and footer). */
    static int rows(RecyclerView list) throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        Field f = adapter.getClass().getDeclaredField("inner");
        f.setAccessible(true);
        return ((RecyclerView.Adapter) f.get(adapter)).getItemCount();
    }

    /** The toast shown last (plain, or ToastUtil's own view). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_show_toast);
    }

    /** The dialog shown last, laid out. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        layout(d.getWindow().getDecorView());
        return d;
    }

    /** The view showing this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Hands the screen's result back to the screen that started it for a result. */
    static void answer(Activity caller, Activity called) {
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        settle();
    }

    /** The screen the activity asked for, started for a result: answered with this result. */
    static Intent answer(Activity caller, int resultCode, Intent result) {
        Intent asked = shadowOf(caller).getNextStartedActivity();
        assertNotNull("nothing started", asked);
        shadowOf(caller).receiveResult(asked, resultCode, result);
        settle();
        return asked;
    }

    /** A picture in the device's storage, as a picker hands back. */
    static String photo(String path) throws Exception {
        File file = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3366);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
