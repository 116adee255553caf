package com.eldelio.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.fan.HomeFansActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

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
        tabView(main, R.string.str_home).findViewById(R.id.rl_home_top_right).performClick();
        HomeFansActivity fans = open(HomeFansActivity.class);
        waitFor(() -> list(fans, R.id.recycler_fans_home_list).getAdapter().getItemCount() > 2);
        return fans;
    }

    static String user() {
        return account(PHONE).optString("user");
    }

    static void makeVip() throws Exception {
        account(PHONE).put("vip", true);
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
        final T screen;

        Picker(Activity from, Class<T> expected) {
            ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("no picker started", request);
            assertEquals(expected.getName(), request.intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(expected, request.intent).setup().get();
        }

        void answer(Activity from) {
            returnTo(from, screen);
        }
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
