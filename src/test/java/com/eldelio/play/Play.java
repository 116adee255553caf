package com.eldelio.play;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Server;

/** What the gate's, players' and paying tests share: the logged-in home feed, taps, screens started and toasts. */
abstract class Play extends AppTest {
    static final String PHONE = "13800000007";

    /** The stored user's account on the server. */
    static JSONObject account() {
        return Server.store.find("accounts", "phone", PHONE);
    }

    /** A logged-in user's home tab, its feed loaded. */
    static MainActivity home() throws Exception {
        storedUser(PHONE, "secret7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> grid(main, R.id.gv_home_videos).getCount() > 0);
        return main;
    }

    static GridView grid(MainActivity main, int id) {
        View home = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.str_home)).getView();
        return (GridView) home.findViewById(id);
    }

    /** Taps a cell of a home grid and waits for the screen the content gate opens. */
    static Intent tapCell(MainActivity main, int gridId, int position, Class<?> expected) {
        GridView grid = grid(main, gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return waitStarted(main, expected);
    }

    /** Waits until the activity has asked for a screen; it must be the expected one. */
    static Intent waitStarted(Activity from, Class<?> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Waits for the next toast and returns its text (a plain toast or ToastUtil's own view). */
    static String toastAfter(int before) {
        waitFor(() -> ShadowToast.shownToastCount() > before);
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
