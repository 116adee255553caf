package com.eldelio.catalogue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eldelio.AppTest;
import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.AudioPlayActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.activity.play.PdfViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the catalogue's tests share: the logged-in start, reading what a list shows, and the content gate. */
abstract class Screens extends AppTest {
    /** The app as a logged-in user finds it: MainActivity, the home tab shown first. */
    static MainActivity loggedInMain() throws Exception {
        storedUser("13800000001", "secret1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the activity asked for last (without starting it), or a failure. */
    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent.getComponent().getClassName());
        return intent;
    }

    /** Forgets the screens the activity has asked for so far (MainActivity asks for permissions at its start). */
    static void forgetStarted(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
    }

    /** Every text shown in the view and its children. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The texts of a grid or list cell, as its adapter draws it. */
    static List<String> cell(Adapter adapter, int position, ViewGroup parent) {
        return texts(adapter.getView(position, null, parent));
    }

    /** Lays the list out again (as the next frame would), so its rows are bound. */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Taps the row at the list's adapter position (the refresh header and header views count). */
    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The view of the row at the list's adapter position, scrolled to and bound. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** Scrolls to the end of the list, as the user does to load more. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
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
            return toast().startsWith("网络异常");
        });
    }

    /** The text of the latest toast, also of the app's own toasts (ToastUtil: a layout of its own). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        return toast.getView() != null ? String.join("", texts(toast.getView())) : ShadowToast.getTextOfLatestToast();
    }
}
