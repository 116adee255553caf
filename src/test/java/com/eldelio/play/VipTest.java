/*
 * Walks through a VIP purchase that starts from a locked video: gate, buy screen, the VIP web
 * page, the order, the payment result screen, and back to the gate. The result screen is started
 * twice: first with the pay screen's own intent, then with error code 0 after the order has been
 * marked paid on the server. The gate for video 104 is called each time, opening the buy screen
 * while the order is unpaid and the player once it is paid.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.utils.PreferenceUtil;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;
import com.example.xuemeiplayer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class VipTest extends Play {
    /** The VIP page's buy button orders the card, unpaid; once paid, the order check confirms it and VIP videos open. */
    @Test
    public void openingVipOrdersTheCard() throws Exception {
        MainActivity main = home();
        // Video 104 needs VIP, so the gate sends this non-VIP user to the buy screen.
        BuyPermissonActivity buy = start(BuyPermissonActivity.class, gateVideo(main, "104", BuyPermissonActivity.class));
        buy.findViewById(R.id.tv_buy_detail_openVip).performClick();
        OpenVipActivity vip = start(OpenVipActivity.class, waitStarted(buy, OpenVipActivity.class));
        WebView page = vip.findViewById(R.id.wv_open_vip);
        assertEquals("https://www.api-server.example/web/open_vip/", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the page-finished callback is called by hand. The
        // buy button is checked as visible only after that.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.btn_open_vip).getVisibility());
        vip.findViewById(R.id.btn_open_vip).performClick();
        Intent answer = waitStarted(vip, WXPayEntryActivity.class);

        // The order is found by the account's user field. Status, amount and product type are
        // checked as the server stored them for the unpaid card.
        JSONObject order = Server.store.find("orders", "user", account(PHONE).getString("user"));
        assertEquals(2, order.getInt("status"));
        assertEquals(36500, order.getInt("amount"));
        assertEquals(6, order.getJSONArray("order_product").getJSONObject(0).getInt("op_type"));
        assertEquals(order.getString("order"), PreferenceUtil.getStringValue(vip.getString(R.string.openVipOrderId), "", vip));
        int toasts = ShadowToast.shownToastCount();
        start(WXPayEntryActivity.class, answer);
        // While the order is unpaid, the result screen shows the payment-error toast, and the gate
        // below still leads to the buy screen.
        assertEquals("支付出现异常", toastAfter(toasts));
        gateVideo(main, "104", BuyPermissonActivity.class);

        markPaid(order.getString("order"));
        assertTrue(account(PHONE).getBoolean("vip"));
        // Error code 0 is the WeChat SDK's success code. Now that the order is paid, the screen
        // shows the success toast and the gate opens the player.
        start(WXPayEntryActivity.class, new Intent(vip, WXPayEntryActivity.class).putExtra(WXAPIFactory.KEY_ERRCODE, 0));
        waitFor(() -> "支付成功刷新界面!".equals(ShadowToast.getTextOfLatestToast()));
        gateVideo(main, "104", NewMcPlayActivity.class);

        // sharing the VIP page earns points
        vip.findViewById(R.id.iv_bar_base_image).performClick();
        // The share dialog's WeChat option starts the callback screen, and starting that screen
        // completes the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        start(WXEntryActivity.class, waitStarted(vip, WXEntryActivity.class));
        waitFor(() -> account(PHONE).optInt("points") == 5);
    }
}
