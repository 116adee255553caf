package com.eldelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.eldelio.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (tools/start.sh), not a test: launches WelcomeActivity under Robolectric with the replacement
 * server running, follows each screen the app opens, prints it, and saves a picture of the last one to
 * target/screen.png. With -Dstart.phone=... the app starts with that account stored (created on the server); with
 * -Dstart.screen=... (an activity's class name) it opens that screen in place of WelcomeActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {
    @Test
    public void run() throws Exception {
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) storedUser(phone, System.getProperty("start.password", "123456"));
        String first = System.getProperty("start.screen", "");
        Class<? extends Activity> start = first.isEmpty() ? WelcomeActivity.class : Class.forName(first).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(start).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        for (int quiet = 0; quiet < 10; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent == null || intent.getComponent() == null) continue;
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("screen: " + next.getName());
            quiet = 0;
        }
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the last screen: target/screen.png");
    }
}
