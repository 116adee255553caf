/*
 * Exercises an MVP test screen whose five buttons call the server through the screen's presenter
 * and show each reply in a toast. Replies are read back from Robolectric's list of shown toasts,
 * so the click helper counts toasts before a click and waits for the expected number of new ones.
 * The first test logs in with the password the screen uses and checks get, the two posts, download
 * and the photo upload. The second checks that the screen's login is rejected or accepted
 * depending on the password stored for the account.
 */
package com.eldelio.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldelio.AppTest;
import com.eldelio.eldelio_jenn.ui.activitys.EldeLioTest_1_Activity;
import com.eldelio.utils.Md5Utils;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import server.Server;

/** eldelio_jenn's MVP test screen (nothing in the app starts it): each of its five buttons sends its call through
 *  the injected presenter and Retrofit, and the reply is shown in a toast. */
public class MvpTestScreenTest extends AppTest {
    // the account the screen's "post map" button logs in with
    private static final String PHONE = "13800000000", PASSWORD = "123456";

    /**
     * Reads each shown toast's text from the private text field of its shadow, in the order the
     * toasts were shown.
     */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        return texts;
    }

    /** Clicks the button and waits for the number of toasts it brings; returns them. */
    private static List<String> click(Activity screen, int button, int replies) {
        int before = toasts().size();
        screen.findViewById(button).performClick();
        // The wait uses at least, so extra toasts that arrive in the meantime are returned too;
        // the sublist is cut from a new list, so later toasts do not change it.
        waitFor(() -> toasts().size() >= before + replies);
        return toasts().subList(before, toasts().size());
    }

    private static boolean any(List<String> texts, String part) {
        for (String text : texts) if (text.contains(part)) return true;
        return false;
    }

    @Test
    public void eachButtonSendsItsCallAndShowsTheReply() throws Exception {
        storedUser(PHONE, PASSWORD);
        EldeLioTest_1_Activity screen = Robolectric.buildActivity(EldeLioTest_1_Activity.class).setup().get();

        // get: the home feed (home-site host) and the splash list (app host); the expired splash is left out
        List<String> shown = click(screen, R.id.test_get, 2);
        assertTrue(shown.toString(), any(shown, "\"latest\":[{\"type\":\"video\""));
        assertTrue(shown.toString(), any(shown, "splash1.png") && any(shown, "splash2.png") && !any(shown, "splash3.png"));

        shown = click(screen, R.id.test_post_map, 1);
        assertTrue(shown.get(0), shown.get(0).contains("\"status\":0"));

        shown = click(screen, R.id.test_post_json, 1);
        assertTrue(shown.get(0), shown.get(0).startsWith("{\"code\":0") && shown.get(0).contains("splash2.png"));

        shown = click(screen, R.id.test_download, 1);
        assertTrue(shown.get(0), shown.get(0).startsWith("{\"code\":0") && shown.get(0).contains("splash1.png"));

        // upload: the picked photo goes up as the file "file" and is served back at the address shown
        screen.findViewById(R.id.test_upload).performClick();
        // The upload button only starts the photo picker for a result; the upload begins once a
        // picked path is returned with RESULT_OK.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        int before = toasts().size();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo("photo.png")))));
        waitFor(() -> toasts().size() > before);
        JSONObject reply = new JSONObject(ShadowToast.getTextOfLatestToast());
        assertEquals(reply.toString(), 0, reply.getInt("status"));
        // The stored name is the part after the last slash of the returned url, and the server's
        // media store must hold bytes under it; with no slash, lastIndexOf gives -1 and the whole
        // string is used.
        String name = reply.getString("url").substring(reply.getString("url").lastIndexOf('/') + 1);
        assertTrue(name, name.endsWith(".jpg") && Server.store.media.get(name).length > 0);
    }

    @Test
    public void loginThroughThePresenterChecksThePasswordAgainstTheAccounts() throws Exception {
        // The account's password differs from the one the screen sends, so this login must fail
        // with status 1.
        JSONObject account = serverAccount(PHONE, "654321");
        EldeLioTest_1_Activity screen = Robolectric.buildActivity(EldeLioTest_1_Activity.class).setup().get();
        JSONObject reply = new JSONObject(click(screen, R.id.test_post_map, 1).get(0));
        assertEquals(1, reply.getInt("status"));
        assertEquals("用户名或密码错误", reply.getString("detail"));

        // The account keeps the lowercase hex MD5 of its password; once that matches the screen's
        // password, a newly built screen logs in and gets this account's user and key back.
        account.put("password", Md5Utils.getMd5Code(PASSWORD, "UTF-8").toLowerCase());
        screen = Robolectric.buildActivity(EldeLioTest_1_Activity.class).setup().get();
        reply = new JSONObject(click(screen, R.id.test_post_map, 1).get(0));
        assertEquals(0, reply.getInt("status"));
        assertEquals(account.getString("user"), reply.getJSONObject("detail").getString("user"));
        assertEquals(account.getString("key"), reply.getJSONObject("detail").getString("key"));
    }
}
