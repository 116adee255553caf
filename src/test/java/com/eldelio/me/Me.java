package com.eldelio.me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.Server;

/** What the Me tab's tests share: the logged-in start on the Me tab, views, rows, dialogs and toasts. */
abstract class Me extends AppTest {
    static final String PHONE = "13800000006";

    /** The account of the stored user on the server. */
    static JSONObject account() {
        return Server.store.find("accounts", "phone", PHONE);
    }

    /** A logged-in user opens the app's main screen and taps the Me tab. */
    static ActivityController<MainActivity> meTab() throws Exception {
        storedUser(PHONE, "secret6");
        return meTabAsIs();
    }

    /** The main screen as the stored (or no) user finds it, switched to the Me tab. */
    static ActivityController<MainActivity> meTabAsIs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ; // the permission requests at start
        main.get().findViewById(R.id.ll_main_me).performClick();
        layout(main.get());
        return main;
    }

    /** The Me tab's own view (the hidden home tab has views of the same ids). */
    static View meView(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.str_me)).getView();
    }

    static View view(Activity activity, int id) {
        return view(activity, activity.getWindow().getDecorView(), id);
    }

    static View view(Activity activity, View root, int id) {
        layout(activity);
        View view = root.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A text of the Me tab. */
    static String meText(MainActivity main, int id) {
        return ((TextView) view(main, meView(main), id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
    }

    /** Taps an entry of the Me tab. */
    static void meClick(MainActivity main, int id) {
        view(main, meView(main), id).performClick();
    }

    /** Types the text into the field at its cursor, a character at a time, as a keyboard does (after clearing it). */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText("");
        for (char c : text.toCharArray()) field.getText().insert(field.getSelectionStart(), String.valueOf(c));
    }

    /** A picture on the device, as the picker hands it back. */
    static File picture(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Lays the screen out (as the next frame would), so list rows and headers are in it. */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
    }

    /** Taps the list's row at this adapter position (the refresh header is position 0). */
    static void tapRow(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        holder.itemView.performClick();
    }

    /** The screen the activity asked for (without starting it), or a failure. */
    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished screen's result back to the one that started it, as the system would. */
    static void returnTo(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The rows a list shows from its adapter (without the refresh header and the load-more footer). */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    static void waitStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Waits for a toast after the `before`-th and returns its text (plain or ToastUtil's own view). */
    static String toastAfter(int before) {
        waitFor(() -> ShadowToast.shownToastCount() > before);
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    /** The SweetAlert dialog on screen with this title, or null. */
    static SweetAlertDialog sweet(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof SweetAlertDialog && d.isShowing() && title.equals(((SweetAlertDialog) d).getTitleText()))
                return (SweetAlertDialog) d;
        return null;
    }

    static void confirm(String title) {
        SweetAlertDialog dialog = sweet(title);
        assertNotNull("no dialog " + title, dialog);
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }
}
