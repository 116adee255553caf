package com.eldelio.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldelio.AppTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

/** What the account tests share: the SMS log and the screens asked for. */
abstract class Accounts extends AppTest {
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

    /** The class of the next screen the activity asked for, past its permission requests (which name none). */
    static String nextScreen(Activity activity) {
        Intent intent;
        do intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
