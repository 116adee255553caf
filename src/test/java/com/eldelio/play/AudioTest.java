/*
 * Plays a free audio from the home feed from start to end. The media player is given a one-minute
 * track for the audio's address, and the player screen is opened from the home grid. The test then
 * plays, seeks and shares. Playing is expected to record a history entry on the server, and
 * sharing ends in the WeChat entry screen's success toast.
 */
package com.eldelio.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.AudioPlayActivity;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;

import server.Server;

public class AudioTest extends Play {
    /** A free audio from the home feed: its address played by the platform's player (a minute long here), seek, share. */
    @Test
    public void listenSeekAndShare() throws Exception {
        // MediaInfo takes the duration in milliseconds and a preparation delay, here 60000 and
        // none, which the screen shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/audio/211.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = home();
        AudioPlayActivity audio = start(AudioPlayActivity.class, tapCell(main, R.id.gv_home_audios, 1, AudioPlayActivity.class));
        assertEquals("员工激励", text(audio, R.id.audio_title));
        // the address a phone's player fetches answers with the file
        assertEquals("audio/mpeg", new URL("https://cdn.example/audio/211.mp3").openConnection().getContentType());
        // A click before the play button has its listener would do nothing, so the test waits for
        // the listener first.
        waitFor(() -> shadowOf((View) audio.findViewById(R.id.iv_play_pause)).getOnClickListener() != null);
        audio.findViewById(R.id.iv_play_pause).performClick();
        waitFor(() -> "01:00".equals(text(audio, R.id.total_time)));
        waitFor(() -> Server.store.find("history", "work_id", "211") != null);

        SeekBar seek = audio.findViewById(R.id.sb_audio);
        seek.setProgress(500);
        // setProgress does not call the touch callbacks, so the stop-tracking callback is called
        // directly; progress 500 is expected to show 30 of 60 seconds, so the bar runs from 0 to
        // 1000.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle(250);
        assertEquals("00:30", text(audio, R.id.current_time));

        audio.findViewById(R.id.iv_bar_right_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        int toasts = ShadowToast.shownToastCount();
        start(WXEntryActivity.class, waitStarted(audio, WXEntryActivity.class));
        // The success toast is expected as the second new toast after the count.
        assertEquals("分享成功!", toastAfter(toasts + 1));
    }
}
