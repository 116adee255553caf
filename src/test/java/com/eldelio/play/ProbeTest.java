package com.eldelio.play;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.example.xuemeiplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ProbeTest extends Play {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity main = home();
        Intent intent = tapCell(main, R.id.gv_home_videos, 1, NewMcPlayActivity.class);
        NewMcPlayActivity play = start(NewMcPlayActivity.class, intent);
        waitFor(() -> play.findViewById(R.id.rl_loading).getVisibility() == android.view.View.GONE);
        System.out.println("TITLE " + text(play, R.id.mc_title) + " / " + text(play, R.id.mc_teacher));
    }
}
