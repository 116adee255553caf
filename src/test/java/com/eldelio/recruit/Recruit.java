package com.eldelio.recruit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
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
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.RecruitRoutes;
import server.Server;

/** What the recruiting tests share: the logged-in start through the toke tab, pages made on the server, rows, texts. */
abstract class Recruit extends AppTest {
    static final String PHONE = "13800000010";

    static JSONObject account() {
        return Server.store.find("accounts", "phone", PHONE);
    }

    /** A logged-in user who is not tkb (VIP on the server if asked) opens the app and taps the toke tab. */
    static NewRecruitHomeActivity home(boolean vip) throws Exception {
        storedUser(PHONE, "secret10");
        account().put("vip", vip);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_toke).performClick();
        NewRecruitHomeActivity home = next(main, NewRecruitHomeActivity.class);
        waitFor(() -> !home.findViewById(R.id.recycler_tool_list).isShown() || rows(home, R.id.recycler_tool_list) >= 0);
        return home;
    }

    /** A page of the stored user made on the server as the wizard's create leaves it, with one position. */
    static JSONObject page(String title) throws Exception {
        String owner = account().getString("user");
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
