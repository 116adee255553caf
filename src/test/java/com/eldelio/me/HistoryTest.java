/*
 * Records plays through MethodHistoryUtils as the player does, then opens the history list from
 * the Me tab. It checks the list's order and that a row opens the player with its video. The
 * server's history table is the shared state. Each helper call waits until the server has stored
 * the play, so the order of the calls is the order of the records.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.me.HistoryActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.MethodHistoryUtils;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import server.Server;

/** Job 4: the videos played (recorded by the player's call) listed latest first, 10 a page; a row opens through the gate. */
public class HistoryTest extends Me {
    /**
     * Waits until the table holds this many rows with this video last. On a replay the count stays
     * the same, so the check shows that the replayed video moved to the end.
     */
    private static void played(String videoId, int views) {
        MethodHistoryUtils.addReadHistory("video", videoId, 1);
        waitFor(() -> Server.store.table("history").size() == views
                && Server.store.table("history").get(views - 1).optString("work_id").equals(videoId));
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_more_item_title)).getText().toString();
    }

    @Test
    public void listsPlayedVideosLatestFirstAndOpensOneThroughTheGate() throws Exception {
        storedUser(PHONE, "secret6");
        List<JSONObject> videos = Server.store.table("videos");
        // Videos 0 to 10 are played, then video 0 again: the count stays 11 and video 0 becomes
        // the latest. The music entry makes 12 rows but is not listed.
        for (int i = 0; i < 11; i++) played(videos.get(i).getString("id"), i + 1);
        played(videos.get(0).getString("id"), 11);
        MethodHistoryUtils.addReadHistory("music", "201", 1);
        waitFor(() -> Server.store.table("history").size() == 12);

        MainActivity main = meTabAsIs().get();
        meClick(main, R.id.ll_me_history);
        HistoryActivity history = next(main, HistoryActivity.class);
        RecyclerView list = (RecyclerView) view(history, R.id.recycler_video_history_list);
        waitFor(() -> {
            // The list is laid out again on each check until all eleven video rows are shown.
            layout(history);
            return rows(list) == 11;
        });
        // Position 0 is the refresh header, so row 1 is the replayed video 0, row 2 is video 10
        // and row 11 is video 1.
        assertEquals(videos.get(0).getString("title"), title(list, 1));
        assertEquals(videos.get(10).getString("title"), title(list, 2));
        assertEquals(videos.get(1).getString("title"), title(list, 11));

        tapRow(history, list, 1);
        waitStarted(history);
        HomeVideo video = (HomeVideo) started(history, NewMcPlayActivity.class).getSerializableExtra("mc");
        assertEquals(videos.get(0).getString("id"), video.getId());
    }
}
