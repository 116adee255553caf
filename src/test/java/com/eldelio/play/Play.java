package com.eldelio.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.eldelio.service.DataService;
import com.eldelio.utils.MethodPermissionUtils;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the gate's, players' and paying tests share: the logged-in home feed, taps, screens started and toasts. */
abstract class Play extends AppTest {
    static final String PHONE = "13800000007";

    /** A logged-in user's home tab, its feed loaded. */
    static MainActivity home() throws Exception {
        storedUser(PHONE, "secret7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> grid(main, R.id.gv_home_videos).getCount() > 0);
        return main;
    }

    static GridView grid(MainActivity main, int id) {
        return (GridView) tabView(main, R.string.str_home).findViewById(id);
    }

    /** Taps a cell of a home grid and waits for the screen the content gate opens. */
    static Intent tapCell(MainActivity main, int gridId, int position, Class<?> expected) {
        GridView grid = grid(main, gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return waitStarted(main, expected);
    }

    /** Starts the screen (as AppTest.start); the network service the video player binds answers as the system would bind it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        DataService service = Robolectric.buildService(DataService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataService.class), service.onBind(null));
        return AppTest.start(type, intent);
    }

    /** The content gate for a video, as the lists call it, and the screen it opens. */
    static Intent gateVideo(Activity from, String id, Class<?> expected) {
        MethodPermissionUtils.JudgeVideosPermission(from, id, new Gson());
        return waitStarted(from, expected);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
