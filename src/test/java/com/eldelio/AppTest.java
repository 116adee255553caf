package com.eldelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.eldelio.activity.MainActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.account.User;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.AccountRoutes;
import server.Server;

/** What the app's tests share: the in-process replacement server, reset before each test, waiting for replies, and
 *  following, reading and working the app's screens as a user does. */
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

    /** Runs the main looper until every request the app sent (OkGo and Volley) has been answered and delivered. */
    @SuppressWarnings("unchecked")
    public static void settle() {
        int[] quiet = {0};
        waitFor(() -> {
            try {
                Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
                f.setAccessible(true);
                Collection<Object> volley = (Collection<Object>) f.get(MyApplication.getInstance().getRequestQueue());
                boolean idle;
                synchronized (volley) {
                    idle = volley.isEmpty() && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
                }
                return idle && ++quiet[0] > 2;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** An account on the server only (nothing stored on the device). */
    public static JSONObject serverAccount(String phone, String password) throws Exception {
        return AccountRoutes.createAccount(phone, com.eldelio.utils.Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
    }

    /** The server's account of this phone, or null. */
    public static JSONObject account(String phone) {
        return Server.store.find("accounts", "phone", phone);
    }

    /** What WeChat's payment notice would do, which only tests may: the order is paid; a VIP card (op_type 6) makes its buyer VIP for the card's days. */
    public static JSONObject markPaid(String orderNo) throws Exception {
        JSONObject order = Server.store.find("orders", "order", orderNo);
        order.put("status", 0).put("fact", order.getInt("amount"));
        if (order.getJSONArray("order_product").getJSONObject(0).getInt("op_type") == 6) {
            long days = Server.store.table("vip_cards").get(0).getInt("days");
            Server.store.find("accounts", "user", order.getString("user")).put("vip", true)
                    .put("vip_time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L)));
        }
        return order;
    }

    /** An account on the server, stored on the device as a login leaves it; the app then starts afresh with it. */
    public static User storedUser(String phone, String password) throws Exception {
        JSONObject account = serverAccount(phone, password);
        User user = new User();
        user.setId(account.getString("user"));
        user.setPhoneNum(phone);
        user.setToken(account.getString("key"));
        user.setNick(account.getString("nick"));
        user.saveToLocal(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().onCreate();
        return MyApplication.getInstance().getUser_2();
    }

    /** Starts the screen with this intent, as the system would, and lets its requests be answered. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen the activity asked for next (implicit intents, such as permission requests, pass by), not started. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started from " + from.getClass().getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + ", started " + intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that the activity asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(expected, started(from, expected));
    }

    /** Waits until the activity has asked for a screen (implicit intents, such as permission requests, pass by). */
    public static void waitStarted(Activity from) {
        waitFor(() -> {
            while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null)
                shadowOf(from).getNextStartedActivity();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
    }

    /** Waits until the activity has asked for a screen, which must be this one; returns its intent. */
    public static Intent waitStarted(Activity from, Class<?> expected) {
        waitStarted(from);
        return started(from, expected);
    }

    /** Forgets the screens the activity has asked for so far (MainActivity asks for permissions at its start). */
    public static void forgetStarted(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
    }

    /** Waits for the next screen of that class the app asks for, passing over any other (the queue is the whole app's). */
    public static Intent started(Class<?> expected) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** Starts the next screen of that class the app asks for (see started(Class)). */
    public static <T extends Activity> T open(Class<T> expected) {
        return start(expected, started(expected));
    }

    /** Waits for the share chooser the activity opens (other intents pass by) and returns the intent it offers to share. */
    public static Intent sharedIntent(Activity from) {
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) if (Intent.ACTION_CHOOSER.equals(i.getAction())) chooser[0] = i;
            return chooser[0] != null;
        });
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Hands the finished screen's result back to the screen that started it for a result, as the system would. */
    public static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** The view of MainActivity's tab with this title (R.string.str_home, str_sort, str_me). */
    public static View tabView(MainActivity main, int title) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(title)).getView();
    }

    /** Lays the view out at a phone's size (as the next frame would), so list rows are bound. */
    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Lays the whole screen out (as the next frame would), tall enough for all its list rows. */
    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** The view of the row at the list's adapter position (the refresh header and header views count), scrolled to and bound. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** Scrolls to the list's end, as the user does to load the next page. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
    }

    /** The app's own adapter of the list (inside an XRecyclerView's, which adds the refresh header, header views and footer). */
    public static RecyclerView.Adapter inner(RecyclerView list) {
        try {
            Field f = list.getAdapter().getClass().getDeclaredField("inner");
            f.setAccessible(true);
            return (RecyclerView.Adapter) f.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            return list.getAdapter();
        }
    }

    /** The rows of the app's own adapter in the list (-1 while it has none). */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : inner(list).getItemCount();
    }

    /** The rows of the app's own adapter in the activity's list of this id. */
    public static int rows(Activity activity, int listId) {
        return rows((RecyclerView) activity.findViewById(listId));
    }

    /** Every text shown in the view and its children. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The text of the view of this id inside the root. */
    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The text of the activity's view of this id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view showing this text inside the root, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The address the activity's web view of this id loaded last. */
    public static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    /** Taps the view and lets the requests it sent be answered. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Taps the activity's view of this id and lets the requests it sent be answered. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Fills the activity's field of this id with the text. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest toast, plain or the app's own (ToastUtil's layout), or null before any. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView own = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv_show_toast);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast after the `before`-th and returns its text. */
    public static String toastAfter(int before) {
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return toast();
    }

    /** The dialog shown last, laid out. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        layout(d.getWindow().getDecorView());
        return d;
    }

    /** The SweetAlert dialog on screen with this title or this content text, or null. */
    public static SweetAlertDialog sweet(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof SweetAlertDialog && d.isShowing()
                    && (text.equals(((SweetAlertDialog) d).getTitleText()) || text.equals(((SweetAlertDialog) d).getContentText())))
                return (SweetAlertDialog) d;
        return null;
    }

    /** Taps the confirm button of the SweetAlert dialog on screen with this title or content, and lets its requests be answered. */
    public static void confirm(String text) {
        SweetAlertDialog dialog = sweet(text);
        assertNotNull("no dialog " + text, dialog);
        click(dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM));
    }

    /** A picture in the device's storage (at this path, or under this name), as a picker hands it back; its path. */
    public static String photo(String path) throws Exception {
        File file = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3366);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
