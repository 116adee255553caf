package com.eldelio.play;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.service.DataService;
import com.eldelio.utils.MethodPermissionUtils;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** Waits until the activity has asked for a screen (other intents, such as permission requests, pass by). */
    static Intent waitStarted(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null) next[0] = i;
            return next[0] != null;
        });
        if (!expected.getName().equals(next[0].getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the screen; the network service the video player binds answers as the system would bind it. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        DataService service = Robolectric.buildService(DataService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataService.class), service.onBind(null));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The content gate for a video, as the lists call it, and the screen it opens. */
    static Intent gateVideo(Activity from, String id, Class<?> expected) {
        MethodPermissionUtils.JudgeVideosPermission(from, id, new Gson());
        return waitStarted(from, expected);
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

    /** Lays the screen out (as the next frame would), so its list rows are there. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
