package com.eldelio.recruit;

import android.support.v7.widget.RecyclerView;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import server.Server;

public class ScratchTmpTest extends Recruit {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        java.util.logging.Logger l = java.util.logging.Logger.getLogger("com.sun.net.httpserver");
        l.setLevel(java.util.logging.Level.FINE);
        java.util.logging.ConsoleHandler h = new java.util.logging.ConsoleHandler();
        h.setLevel(java.util.logging.Level.FINE);
        l.addHandler(h);
        user();
        page("丽人美容院");
        NewRecruitHomeActivity home = home(true);
        for (int i = 0; i < 30; i++) { try { waitFor(() -> false); } catch (AssertionError e) { break; } }
        RecyclerView list = home.findViewById(R.id.recycler_tool_list);
        System.out.println("ADAPTER " + list.getAdapter() + " rows " + rows(home, R.id.recycler_tool_list) + " vip " + MyApplication.getInstance().getUser_2().isVip()
          + " badge " + text(home, R.id.tv_new_num));
    }
}
