package com.eldelio.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldelio.AppTest;
import com.eldelio.utils.Md5Utils;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.AccountRoutes;
import server.Server;

/** What the account tests share: accounts on the server, the SMS log, toasts and SweetAlert dialogs. */
abstract class Accounts extends AppTest {
    /** An account on the server only (nothing stored on the device). */
    static JSONObject account(String phone, String password) throws Exception {
        return AccountRoutes.createAccount(phone, Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
    }

    /** The code the server's SMS stand-in "sent" to the phone, as its log shows it (waits for it). */
    static String sentCode(String phone) {
        Pattern line = Pattern.compile("SMS to " + phone + ": \\D*(\\d+)");
        String[] code = new String[1];
        waitFor(() -> {
            synchronized (Server.log) {
                for (String l : Server.log) {
                    Matcher m = line.matcher(l);
                    if (m.find()) code[0] = m.group(1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Waits for a toast after the `before`-th and returns its text (plain or ToastUtil's own view). */
    static String toastAfter(int before) {
        waitFor(() -> ShadowToast.shownToastCount() > before);
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    /** The SweetAlert dialog on screen with this title. */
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

    /** The class of the next screen the activity asked for, past its permission requests (which name none). */
    static String nextScreen(Activity activity) {
        Intent intent;
        do intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until the activity has asked for a next screen. */
    static void waitStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }
}
