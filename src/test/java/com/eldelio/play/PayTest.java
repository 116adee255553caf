/*
 * Follows a video purchase through the pay screen and WeChat's pay answer. Pressing pay creates a
 * server order for the logged-in user with status 2, the unpaid status, and starts the answer
 * screen. Replaying that answer shows a failure toast, and the video stays locked. After the order
 * is marked paid, an answer with error code 0 credits points and unlocks the video.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.WeChatPayActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class PayTest extends Play {
    /** Paying for a video creates an unpaid order; WeChat's stand-in answers unpaid and the video stays locked. */
    @Test
    public void payingLeavesTheOrderUnpaid() throws Exception {
        MainActivity main = home();
        BuyPermissonActivity buy = start(BuyPermissonActivity.class, gateVideo(main, "105", BuyPermissonActivity.class));
        buy.findViewById(R.id.tv_buy_detail_openVip).performClick();
        WeChatPayActivity pay = start(WeChatPayActivity.class, waitStarted(buy, WeChatPayActivity.class));
        assertEquals("19.9元", text(pay, R.id.tv_wx_price));
        pay.findViewById(R.id.btn_wx_pay).performClick();
        Intent answer = waitStarted(pay, WXPayEntryActivity.class);

        JSONObject order = Server.store.find("orders", "user", account(PHONE).getString("user"));
        assertEquals(2, order.getInt("status"));
        // The amount is in cents: 1990 is the 19.9 shown on the pay screen.
        assertEquals(1990, order.getInt("amount"));
        JSONObject product = order.getJSONArray("order_product").getJSONObject(0);
        assertEquals(7, product.getInt("op_type"));
        assertEquals("105", product.getString("work_id"));
        assertEquals("顾客沟通话术", product.getJSONObject("info").getString("title"));

        int toasts = ShadowToast.shownToastCount();
        start(WXPayEntryActivity.class, answer);
        assertEquals("支付出现异常", toastAfter(toasts));
        gateVideo(main, "105", BuyPermissonActivity.class);

        // Once paid (WeChat's notice, here the server's code), a paid answer earns the order's points and opens the video.
        markPaid(order.getString("order"));
        toasts = ShadowToast.shownToastCount();
        start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.KEY_ERRCODE, 0));
        // The points follow the amount: 1990 cents is 19.9 yuan, which gives 19 points with the
        // fraction dropped.
        waitFor(() -> account(PHONE).optInt("points") == 19);
        // The points toast is expected as the second new toast after the count.
        assertEquals("获得19积分", toastAfter(toasts + 1));
        gateVideo(main, "105", NewMcPlayActivity.class);
    }
}
