package com.eldelio.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.eldelio.AppTest;
import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.AudioPlayActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.activity.play.PdfViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** What the catalogue's tests share: the logged-in start, reading what a list shows, and the content gate. */
abstract class Screens extends AppTest {
    /** The app as a logged-in user finds it: MainActivity, the home tab shown first. */
    static MainActivity loggedInMain() throws Exception {
        storedUser("13800000001", "secret1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The texts of a grid or list cell, as its adapter draws it. */
    static List<String> cell(Adapter adapter, int position, ViewGroup parent) {
        return texts(adapter.getView(position, null, parent));
    }

    /** Taps the row at the list's adapter position (the refresh header and header views count). */
    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /**
     * Tapping a video, audio or document goes through the content gate (MethodPermissionUtils): it asks the server,
     * then opens the player, the reader or the purchase screen; where the server has no answer for it, it toasts.
     */
    static void tapThroughGate(Activity from, Runnable tap) {
        ShadowToast.reset();
        forgetStarted(from);
        tap.run();
        List<String> targets = Arrays.asList(NewMcPlayActivity.class.getName(), AudioPlayActivity.class.getName(),
                PdfViewActivity.class.getName(), BuyPermissonActivity.class.getName());
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && targets.contains(next.getComponent().getClassName())) return true;
            String shown = toast();
            return shown != null && shown.startsWith("网络异常");
        });
    }
}
