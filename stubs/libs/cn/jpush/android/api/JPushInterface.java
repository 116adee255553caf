// Stand-in for the old JPush API (cn.jpush.android.api.JPushInterface), which the registry does not serve.
// There is no push service here: init and the lifecycle hooks do nothing, nothing is ever pushed (a message
// would arrive as the ACTION_MESSAGE_RECEIVED broadcast), and alias/tag calls succeed, answering code 0 on
// the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** The broadcast of a custom message, with its title, text and extras (a JSON object as text). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }
}
