/*
 * Checks where a tap on the home feed leads and how the gate follows the account. The first test
 * taps cells in the video, audio and document grids and reads the extras of the started intent.
 * Free items reach the player or the reader, and locked ones reach the purchase screen with a type
 * code and the item. The second test changes the account on the server between taps and expects
 * each permission to open only once the account has earned it.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.AudioPlayActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.activity.play.PdfViewActivity;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.model.pdf.DataDetail;
import com.example.xuemeiplayer.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import server.Server;

public class GateTest extends Play {
    /** Home feed taps: a free item opens its player or reader, a locked one the purchase screen with the item. */
    @Test
    public void aTapOpensThePlayerTheReaderOrThePurchaseScreen() throws Exception {
        MainActivity main = home();
        assertEquals("113", ((HomeVideo) tapCell(main, R.id.gv_home_videos, 1, NewMcPlayActivity.class).getSerializableExtra("mc")).getId());
        assertEquals("211", ((HomeAudio) tapCell(main, R.id.gv_home_audios, 1, AudioPlayActivity.class).getSerializableExtra("audio")).getId());
        Intent reader = tapCell(main, R.id.gv_home_datas, 0, PdfViewActivity.class);
        assertEquals("308", reader.getStringExtra("data_file_id"));
        assertEquals("岗位说明", reader.getStringExtra("data_file_title"));

        // The purchase screen's type extra gives the kind of item: 3 for a video, 1 for an audio
        // and 2 for a document, each carried under its own extra.
        Intent buy = tapCell(main, R.id.gv_home_videos, 0, BuyPermissonActivity.class);
        assertEquals(3, buy.getIntExtra("type", 0));
        assertEquals("服务礼仪", ((HomeVideo) buy.getSerializableExtra("video")).getTitle());
        buy = tapCell(main, R.id.gv_home_audios, 0, BuyPermissonActivity.class);
        assertEquals(1, buy.getIntExtra("type", 0));
        assertEquals(990, ((HomeAudio) buy.getSerializableExtra("audio")).getPrice());
        buy = tapCell(main, R.id.gv_home_datas, 2, BuyPermissonActivity.class);
        assertEquals(2, buy.getIntExtra("type", 0));
        assertEquals("", ((DataDetail) buy.getSerializableExtra("pdf")).getFile_url());
    }

    /** Each permission against the account: free, certified, VIP, bought (paid orders only), password (never). */
    @Test
    public void theGateFollowsTheAccount() throws Exception {
        MainActivity main = home();
        gateVideo(main, "101", NewMcPlayActivity.class);
        gateVideo(main, "103", BuyPermissonActivity.class);
        gateVideo(main, "104", BuyPermissonActivity.class);
        gateVideo(main, "105", BuyPermissonActivity.class);
        // Certification unlocks video 103 but not the VIP video 104; setting vip then unlocks 104
        // as well.
        account(PHONE).put("user_prov", true);
        gateVideo(main, "103", NewMcPlayActivity.class);
        gateVideo(main, "104", BuyPermissonActivity.class);
        account(PHONE).put("vip", true);
        gateVideo(main, "104", NewMcPlayActivity.class);

        // An order for video 105 (op_type 7) with status 2, the unpaid status, leaves the video
        // locked; it opens only after the status becomes 0, the paid status.
        JSONObject order = new JSONObject().put("user", account(PHONE).getString("user")).put("order", "1").put("status", 2)
                .put("order_product", new JSONArray().put(new JSONObject().put("op_type", 7).put("work_id", "105")));
        Server.store.insert("orders", order);
        gateVideo(main, "105", BuyPermissonActivity.class);
        order.put("status", 0);
        gateVideo(main, "105", NewMcPlayActivity.class);
        // The password video stays locked even for a certified VIP account.
        gateVideo(main, "112", BuyPermissonActivity.class);
    }
}
