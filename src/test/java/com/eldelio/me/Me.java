package com.eldelio.me;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.activity.MainActivity;
import com.example.xuemeiplayer.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the Me tab's tests share: the logged-in start on the Me tab, its views, typing and rows. */
abstract class Me extends AppTest {
    static final String PHONE = "13800000006";

    /** A logged-in user opens the app's main screen and taps the Me tab. */
    static ActivityController<MainActivity> meTab() throws Exception {
        storedUser(PHONE, "secret6");
        return meTabAsIs();
    }

    /** The main screen as the stored (or no) user finds it, switched to the Me tab, every request of its start answered
     *  (so that none sent before a test changes the server's data lands after one sent later). */
    static ActivityController<MainActivity> meTabAsIs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        forgetStarted(main.get()); // the permission requests at start
        main.get().findViewById(R.id.ll_main_me).performClick();
        settle();
        layout(main.get());
        return main;
    }

    /** The Me tab's own view (the hidden home tab has views of the same ids). */
    static View meView(MainActivity main) {
        return tabView(main, R.string.str_me);
    }

    static View view(Activity activity, int id) {
        return view(activity, activity.getWindow().getDecorView(), id);
    }

    /** The view of this id inside the root, the screen laid out first. */
    static View view(Activity activity, View root, int id) {
        layout(activity);
        View view = root.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    /** A text of the Me tab. */
    static String meText(MainActivity main, int id) {
        return ((TextView) view(main, meView(main), id)).getText().toString();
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

    /** Taps the list's row at this adapter position (the refresh header is position 0), the screen laid out. */
    static void tapRow(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        holder.itemView.performClick();
    }
}
