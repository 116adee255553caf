package com.eldelio.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.fan.HomeFansActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.FanRoutes;
import server.Server;

/** What the fan tool's tests share: the way in from the home tab, the user's state on the server, lists and pickers. */
abstract class Fans extends AppTest {
    static final String PHONE = "13900000009";

    /** The app's start as a logged-in user (a VIP or not): MainActivity's home tab, its fan tile, the fan home with its categories. */
    static HomeFansActivity fanHome(boolean vip) throws Exception {
        storedUser(PHONE, "secret9");
        if (vip) makeVip();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.str_home)).getView()
                .findViewById(R.id.rl_home_top_right).performClick();
        HomeFansActivity fans = open(HomeFansActivity.class);
        waitFor(() -> list(fans, R.id.recycler_fans_home_list).getAdapter().getItemCount() > 2);
        return fans;
    }

    static String user() {
        return Server.store.find("accounts", "phone", PHONE).optString("user");
    }

    static void makeVip() throws Exception {
        Server.store.find("accounts", "phone", PHONE).put("vip", true);
    }

    /** The shop info as FansInfoActivity saves it (upload keys), with or without the shop's QR code. */
    static void savedShop(boolean shopQr) throws Exception {
        Server.store.insert("fan_shops", new JSONObject().put("user", user()).put("title", "美丽人生").put("shop_image", "1.png")
                .put("person_qrcode", "2.png").put("shop_qrcode", shopQr ? "3.png" : "").put("df_qr_desc", "扫码加我"));
    }

    static JSONObject page(String template) throws Exception {
        return FanRoutes.makePage(user(), Server.store.find("fan_templates", "id", template));
    }

    static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Lays the list out again (as the next frame would), so its rows are bound. */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The row at the list's adapter position (the refresh header and header views count), shown. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** Scrolls to the list's end, as the user does to load the next page. */
    static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's answer of request 157 (the VIP check) has unlocked it. */
    static void unlocked(Activity screen) throws Exception {
        Field flag = screen.getClass().getDeclaredField("is_commission");
        flag.setAccessible(true);
        waitFor(() -> {
            try {
                return flag.getBoolean(screen);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** A picker the screen started for a result: the picker's screen, and what the screen receives back from it. */
    static final class Picker<T extends Activity> {
        final ShadowActivity.IntentForResult request;
        final T screen;

        Picker(Activity from, Class<T> expected) {
            request = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("no picker started", request);
            assertEquals(expected.getName(), request.intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(expected, request.intent).setup().get();
        }

        void answer(Activity from) {
            shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /**
     * Waits for the next screen of that class the app asks for, passing over any other (the started screens are queued
     * for the whole app, not per activity).
     */
    static Intent started(Class<?> expected) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    static <T extends Activity> T open(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
