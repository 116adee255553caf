package com.eldelio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.account.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AccountRoutes;
import server.Server;

/** What the app's tests share: the in-process replacement server, reset before each test, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Robolectric puts Conscrypt first only when a test starts; the server's TLS must come from it too.
        if (java.security.Security.getProvider("Conscrypt") == null)
            java.security.Security.insertProviderAt(org.conscrypt.Conscrypt.newProvider(), 1);
        Server.start();
    }

    @Before
    public void resetServer() throws Exception {
        Server.reset();
    }

    /** Runs the main looper until the condition holds, while the server's replies arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** An account on the server, stored on the device as a login leaves it; the app then starts afresh with it. */
    public static User storedUser(String phone, String password) throws Exception {
        JSONObject account = AccountRoutes.createAccount(phone, com.eldelio.utils.Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
        User user = new User();
        user.setId(account.getString("user"));
        user.setPhoneNum(phone);
        user.setToken(account.getString("key"));
        user.setNick(account.getString("nick"));
        user.saveToLocal(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().onCreate();
        return MyApplication.getInstance().getUser_2();
    }

    /** Starts the screen that the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Implicit intents (system screens) other screens start share the one queue: pass over them.
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
