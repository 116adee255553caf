/*
 * Checks the order list opened from the Me tab against orders created through the app's own
 * pay-request route. The test creates six orders for the logged-in phone and one for a second
 * account, then marks one of the six paid. It opens the list, waits until the rows are laid out
 * and compares titles, status labels and prices by adapter position. Taps then decide where each
 * order leads: nowhere for the membership order, the player for the paid video and the purchase
 * screen for an unpaid one.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.me.OrderListActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.model.home.HomeVideo;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AccountRoutes;

/** Job 7: my orders (the WeChat pay route's), 5 a page, latest first; a video order opens through the gate. */
public class OrdersTest extends Me {
    /** An order as the app's WeChat pay request (123) makes it; the stand-in of WeChat never pays it. */
    private static String order(JSONObject buyer, String type, String id, int amount) throws Exception {
        // Sends the same JSON body the app sends, authorised by the buyer's token key, and reads
        // the new order number from detail.order of the reply; the amount is in cents and is sent
        // as a string, so 1990 means 19.90.
        HttpURLConnection post = (HttpURLConnection) new URL("https://www.api-server.example/api/request_post_wechat_pay/").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "Token " + buyer.getString("key"));
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(new JSONObject().put("amount", String.valueOf(amount)).put("type", type).put("id", id)
                .put("number", "1").toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("detail").getString("order");
    }

    /**
     * findViewHolderForAdapterPosition knows only rows that are laid out and bound, so the caller
     * must lay the list out first or this throws on a null holder.
     */
    private static String shown(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyOrdersLatestFirstFiveAPageAndOpensAVideoOrder() throws Exception {
        storedUser(PHONE, "secret6");
        // Creation order matters because the list is newest first: this paid video order ends at
        // position 6, and the last of the four loop orders ends at position 1.
        markPaid(order(account(PHONE), "7", "105", 1990));
        order(account(PHONE), "6", "12640275", 36500);
        for (int i = 0; i < 4; i++) order(account(PHONE), "7", "110", 1990);
        // An order under another account, which is expected to stay out of this user's list.
        order(AccountRoutes.createAccount("13900000009", "x"), "7", "110", 1990);

        MainActivity main = meTabAsIs().get();
        meClick(main, R.id.ll_me_order);
        OrderListActivity orders = next(main, OrderListActivity.class);
        RecyclerView list = (RecyclerView) view(orders, R.id.recycler_order_list);
        // Lays the list out again on each poll so rows from later replies get view holders before
        // they are read.
        waitFor(() -> {
            layout(orders);
            return rows(list) == 6;
        });
        assertEquals("美睫入门", shown(list, 1, R.id.tv_adapter_item_title));
        assertEquals("订单待支付", shown(list, 1, R.id.tv_adapter_show_video_status));
        // 1990 cents is shown as 19.9.
        assertEquals("购买价格：19.9元", shown(list, 1, R.id.tv_adapter_item_price));
        // Position 5 holds the type 6 order, the only one that is not a video, and its teacher row
        // is hidden.
        assertEquals("云课会员年卡", shown(list, 5, R.id.tv_adapter_item_title));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.linearLayout_teacher).getVisibility());
        assertEquals("顾客沟通话术", shown(list, 6, R.id.tv_adapter_item_title));
        assertEquals("可退款", shown(list, 6, R.id.tv_adapter_show_video_status));

        tapRow(orders, list, 5);
        assertNull(shadowOf(orders).getNextStartedActivity());
        // The paid order opens the player with its video under the extra mc, while the unpaid
        // order in row 1 leads to the purchase screen under the extra video.
        tapRow(orders, list, 6);
        waitStarted(orders);
        assertEquals("105", ((HomeVideo) started(orders, NewMcPlayActivity.class).getSerializableExtra("mc")).getId());
        tapRow(orders, list, 1);
        waitStarted(orders);
        assertEquals("110", ((HomeVideo) started(orders, BuyPermissonActivity.class).getSerializableExtra("video")).getId());
    }
}
