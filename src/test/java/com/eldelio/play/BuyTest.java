/*
 * Opens the purchase screen for four locked home videos, one for each kind of permission. It
 * checks the title, the price and the reason text, and where the single action button leads. A VIP
 * video leads to the VIP screen and a certification video to the certification screen. A paid
 * video leads to the pay screen carrying that video, and a password video leads nowhere.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.WeChatPayActivity;
import com.eldelio.activity.me.ProveActivity;
import com.eldelio.activity.web.OpenVipActivity;
import com.eldelio.model.home.HomeVideo;
import com.example.xuemeiplayer.R;

import org.junit.Test;

public class BuyTest extends Play {
    /**
     * gateVideo gives the intent the gate started for the video, and start brings that screen up
     * so its views can be read.
     */
    private BuyPermissonActivity locked(MainActivity main, String videoId) {
        return start(BuyPermissonActivity.class, gateVideo(main, videoId, BuyPermissonActivity.class));
    }

    /** The locked video shows itself, its price and why; its button leads to VIP, certification or paying. */
    @Test
    public void aLockedItemSaysWhyAndLeadsOn() throws Exception {
        MainActivity main = home();
        BuyPermissonActivity buy = locked(main, "104");
        assertEquals("眼部护理技巧", text(buy, R.id.tv_buy_detail_title));
        assertEquals("VIP有观看权限", text(buy, R.id.tv_buy_detail_permisson));
        buy.findViewById(R.id.tv_buy_detail_openVip).performClick();
        waitStarted(buy, OpenVipActivity.class);

        buy = locked(main, "103");
        assertEquals("认证可获得观看权限", text(buy, R.id.tv_buy_detail_permisson));
        buy.findViewById(R.id.tv_buy_detail_openVip).performClick();
        waitStarted(buy, ProveActivity.class);

        buy = locked(main, "105");
        // The price of 1990 cents is shown as ￥19.9.
        assertEquals("￥19.9", text(buy, R.id.tv_buy_detail_price));
        assertEquals("视频付费有观看权限", text(buy, R.id.tv_buy_detail_permisson));
        buy.findViewById(R.id.tv_buy_detail_openVip).performClick();
        assertEquals("105", ((HomeVideo) waitStarted(buy, WeChatPayActivity.class).getSerializableExtra("mcpaynow")).getId());

        buy = locked(main, "112");
        assertEquals("观看视频需要密码", text(buy, R.id.tv_buy_detail_permisson));
        buy.findViewById(R.id.tv_buy_detail_openVip).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());
    }
}
