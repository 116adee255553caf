/*
 * Delivers two push messages as broadcasts, which the app's receiver stores, then opens the
 * message list from the Me tab. The later message is listed first. A message whose extra has type
 * 0 opens its url in the web screen, and type 1 with a video id opens the player. Deleting all and
 * confirming the dialog leaves no rows.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.me.InfoListActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.activity.web.WebViewSearchActivity;
import com.eldelio.model.home.HomeVideo;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

/** Job 6: the pushed messages the receiver stored, newest first; a tap opens its video or page; delete all empties the list. */
public class MessagesTest extends Me {
    /** A message as the push service delivers it: the broadcast the manifest's receiver stores. */
    private static void pushed(String title, String message, JSONObject extra) throws Exception {
        // The broadcast names the app's package as both its category and its target package, so
        // the receiver declared in the app's manifest matches it.
        String app = RuntimeEnvironment.getApplication().getPackageName();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app).setPackage(app).putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Idling the main looper runs the receiver now, so the message is stored before this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
        // Two messages stored in the same second would have equal times and no order between them.
        // Waiting for the next second makes each later push strictly newer.
        long second = System.currentTimeMillis() / 1000; // the time stored is to the second: the next one comes later
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(10);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_info_title)).getText().toString();
    }

    @Test
    public void listsStoredMessagesNewestFirstOpensThemAndDeletesAll() throws Exception {
        storedUser(PHONE, "secret6");
        pushed("新课上线", "面部护理基础已上线", new JSONObject().put("type", "1").put("videoid", "101"));
        pushed("系统通知", "服务协议已更新", new JSONObject().put("type", "0").put("url", "https://www.vendor.example/notice/1/"));

        MainActivity main = meTabAsIs().get();
        meClick(main, R.id.iv_bar_right_right);
        InfoListActivity info = next(main, InfoListActivity.class);
        RecyclerView list = (RecyclerView) view(info, R.id.recycler_list_info);
        layout(info);
        assertEquals(2, rows(list));
        // Position 0 is the refresh header, and the second push, being newer, comes first.
        assertEquals("系统通知", title(list, 1));
        assertEquals("新课上线", title(list, 2));

        tapRow(info, list, 1);
        // The web screen receives the url under the key held in the app's url string resource.
        assertEquals("https://www.vendor.example/notice/1/", started(info, WebViewSearchActivity.class).getStringExtra(info.getString(R.string.url)));
        tapRow(info, list, 2);
        waitStarted(info);
        assertEquals("101", ((HomeVideo) started(info, NewMcPlayActivity.class).getSerializableExtra("mc")).getId());

        // The title bar's image asks to delete all, and the dialog's positive button confirms it.
        click(info, R.id.iv_bar_base_image);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(info);
        assertEquals(0, rows(list));
    }
}
