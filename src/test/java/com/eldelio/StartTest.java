/*
 * Checks where the launch screen leads once two seconds pass on the main looper. A guest goes to
 * IndexActivity. A user already stored with storedUser goes to MainActivity.
 */
package com.eldelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.WelcomeActivity;
import com.eldelio.activity.account.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {
    private WelcomeActivity welcomeAfterTwoSeconds() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // If the welcome screen has not finished after this simulated two seconds, the isFinishing
        // assertion fails before any next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    @Test
    public void guestLandsOnIndex() throws Exception {
        next(welcomeAfterTwoSeconds(), IndexActivity.class);
    }

    @Test
    public void storedUserLandsOnMain() throws Exception {
        storedUser("13800000001", "secret1");
        next(welcomeAfterTwoSeconds(), MainActivity.class);
    }
}
