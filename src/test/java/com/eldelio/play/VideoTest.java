/*
 * Plays home-feed videos in the player screen under Robolectric, with the server's store behind
 * every screen. freeVideo opens the second home video through the content gate, accepts the
 * mobile-data prompt and waits for playback, so two of the cases start from a playing video. The
 * locked case instead hands the buy screen's video straight to the player. Playback time moves
 * only through idle, which runs the main looper's clock forward by the given milliseconds.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.MainActivity;
import com.eldelio.activity.WeChatPayActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.view.MyListView;
import com.eldelio.widget.media.IjkVideoView;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class VideoTest extends Play {
    /**
     * Reads which drawable resource the button's image was built from, so the play/pause toggle
     * can be compared with an R.mipmap id.
     */
    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private NewMcPlayActivity freeVideo() throws Exception {
        // Position 1 of the home video grid is a free video. The intent the gate started is used
        // to build the player with the data service already bound.
        NewMcPlayActivity play = start(NewMcPlayActivity.class, tapCell(home(), R.id.gv_home_videos, 1, NewMcPlayActivity.class));
        waitFor(() -> play.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        // on mobile data the screen asks before it starts its queue, whose head it loads and plays, and records the view
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IjkVideoView video = play.findViewById(R.id.ijkplayer_view);
        waitFor(video::isPlaying);
        return play;
    }

    /** A free video from the home feed: its detail, the player's play/pause, seek and completion, the history. */
    @Test
    public void watchAVideo() throws Exception {
        NewMcPlayActivity play = freeVideo();
        IjkVideoView video = play.findViewById(R.id.ijkplayer_view);
        assertEquals("活动策划", text(play, R.id.mc_title));
        assertEquals("讲师：王老师", text(play, R.id.mc_teacher));
        assertEquals(1020000, video.getDuration());
        assertTrue(video.isPlaying());
        // Playback writes a history row for work 113 on the server, and waitFor polls until that
        // asynchronous write is stored.
        waitFor(() -> Server.store.find("history", "work_id", "113") != null);

        play.findViewById(R.id.btn_play).performClick();
        assertFalse(video.isPlaying());
        // While the video is paused, the button shows the stop image.
        assertEquals(R.mipmap.stop, icon(play.findViewById(R.id.btn_play)));
        idle(1100);
        SeekBar seek = play.findViewById(R.id.seekBar);
        // The bar is read as a percentage of the 1,020,000 ms duration: 99 gives 1,020,000 × 0.99
        // = 1,009,800 ms, the position asserted just after.
        seek.setProgress(99);
        // setProgress alone does not move the player; the seek happens when the listener's
        // onStopTrackingTouch runs, as it would when a finger lifts.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(1009800, video.getCurrentPosition());
        idle(200);
        play.findViewById(R.id.btn_play).performClick();
        assertTrue(video.isPlaying());
        // From 1,009,800 ms, 10,200 ms remain. Idling 10,300 ms runs past the end, so playback has
        // stopped with the position at the full duration.
        idle(10300);
        assertFalse(video.isPlaying());
        assertEquals(1020000, video.getCurrentPosition());
    }

    /** Comments post and list, a recommendation opens another video, and a share earns points. */
    @Test
    public void commentRecommendAndShare() throws Exception {
        NewMcPlayActivity play = freeVideo();
        play.findViewById(R.id.tv_mc_play_pinglun).performClick();
        settle(); // the tab reloads the list, whose late answer would replace the new comment's count
        play.findViewById(R.id.mc_post_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_video_play_comment)).setText("讲得很好");
        // Counting toasts first lets toastAfter return only the toast the send produced.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.tv_video_play_send_comment).performClick();
        assertEquals("评论成功", toastAfter(toasts));
        assertEquals("(1)", text(play, R.id.mc_comment_number));
        assertEquals(1, ((MyListView) play.findViewById(R.id.mc_comment_list)).getAdapter().getCount());

        play.findViewById(R.id.iv_click_video_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_pengyou).performClick();
        start(WXEntryActivity.class, waitStarted(play, WXEntryActivity.class));
        // Starting the WeChat callback screen with the share intent completes the share, and the
        // server then credits 5 points to the account.
        waitFor(() -> account(PHONE).optInt("points") == 5);

        play.findViewById(R.id.tv_mc_play_xiangqing).performClick();
        RecyclerView recommended = play.findViewById(R.id.recycler_play_recommend_video);
        // The detail tab lists three recommended videos.
        assertEquals(3, recommended.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout. Without this,
        // findViewHolderForAdapterPosition would return null.
        layout(play);
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> "化妆基础".equals(text(play, R.id.mc_title)));
        IjkVideoView video = play.findViewById(R.id.ijkplayer_view);
        waitFor(() -> video.getDuration() == 900000); // the picked video's file is the one loaded
    }

    /** A locked video opened without the gate (as a push message opens it) plays nothing and offers to buy. */
    @Test
    public void aLockedVideoDoesNotPlay() throws Exception {
        MainActivity main = home();
        // Video 105 is locked for this user, so the gate opens the buy screen. The video it passes
        // there carries an empty play URL.
        Intent buy = gateVideo(main, "105", BuyPermissonActivity.class);
        assertEquals("", ((HomeVideo) buy.getSerializableExtra("video")).getPlay_url_https());
        int toasts = ShadowToast.shownToastCount();
        // Passing that video under the mc extra skips the gate, so the player itself must refuse
        // it with a toast.
        NewMcPlayActivity play = start(NewMcPlayActivity.class,
                new Intent(main, NewMcPlayActivity.class).putExtra("mc", buy.getSerializableExtra("video")));
        assertEquals("购买后才能观看", toastAfter(toasts));
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_mc_play_buy).getVisibility());
        // The buy button that the player shows leads to the WeChat pay screen.
        play.findViewById(R.id.tv_mc_play_buy).performClick();
        waitStarted(play, WeChatPayActivity.class);
    }
}
