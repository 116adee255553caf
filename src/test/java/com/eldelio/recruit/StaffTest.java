/*
 * Tests the staff screen opened from the recruiting home: each member's share counts, inviting by
 * WeChat, deleting, and the forward lists by period. The forward screen holds one
 * MsgStaffDetailFragment per tab in a ViewPager. shownTab() finds the visible one's list by
 * matching its "type" argument to the pager's current item. The second test checks that scrolling
 * to the end fetches the server's next page. It also checks that a list that has loaded every
 * forward fetches nothing more, and that another tab pages on its own.
 */
package com.eldelio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.recruit.RecruitMsgStaffDeatilListActivity;
import com.eldelio.activity.recruit.RecruitMsgStaffListActivity;
import com.eldelio.fragment.recruit.MsgStaffDetailFragment;
import com.example.xuemeiplayer.R;
import com.example.xuemeiplayer.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Server;

public class StaffTest extends Recruit {
    /**
     * Signs in, makes one page, opens the home as VIP and taps the staff button. The server side
     * gives this owner two staff rows, which the helper waits for.
     */
    private static RecruitMsgStaffListActivity staff() throws Exception {
        user();
        page("丽人美容院");
        NewRecruitHomeActivity home = home(true);
        home.findViewById(R.id.llt_top_yuangong).performClick();
        RecruitMsgStaffListActivity staff = next(home, RecruitMsgStaffListActivity.class);
        waitFor(() -> rows(staff, R.id.recycler_tool_list) == 2);
        return staff;
    }

    /** The list of the forward tab now shown. */
    private static RecyclerView shownTab(RecruitMsgStaffDeatilListActivity detail) {
        // Between page changes the fragment for the current item may exist without a view yet, so
        // this returns null until that view is created. Callers wait for a value that is not null.
        ViewPager pager = detail.findViewById(R.id.tab_order_pin_pager);
        List<Fragment> tabs = detail.getSupportFragmentManager().getFragments();
        for (Fragment tab : tabs)
            if (tab instanceof MsgStaffDetailFragment && tab.getView() != null && tab.getArguments().getInt("type") == pager.getCurrentItem())
                return tab.getView().findViewById(R.id.recycler_recruit_staff_list);
        return null;
    }

    @Test
    public void staffShowTheirSharesCanBeInvitedAndDeleted() throws Exception {
        RecruitMsgStaffListActivity staff = staff();
        RecyclerView list = staff.findViewById(R.id.recycler_tool_list);
        List<String> first = texts(row(list, 1));
        assertTrue(first.toString(), first.contains("小美"));
        // The first member's row shows 18 shares in all, with 3 today, 12 this week and 15 this
        // month.
        assertEquals("18", ((android.widget.TextView) row(list, 1).findViewById(R.id.item_count)).getText().toString());
        assertEquals("3", ((android.widget.TextView) row(list, 1).findViewById(R.id.item_today)).getText().toString());
        assertEquals("12", ((android.widget.TextView) row(list, 1).findViewById(R.id.item_week)).getText().toString());
        assertEquals("15", ((android.widget.TextView) row(list, 1).findViewById(R.id.item_month)).getText().toString());

        // Inviting shares the apply link to WeChat.
        forgetStarted(staff);
        // The add button opens a share sheet, and its friend entry hands the apply link to WeChat.
        // forgetStarted above makes sure the WXEntryActivity matched is this one.
        staff.findViewById(R.id.recruit_msg_staff_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_event_share_friend).performClick();
        waitStarted(staff, WXEntryActivity.class);

        // One member's forwards of today.
        row(list, 1).findViewById(R.id.item_llt_today).performClick();
        // Tapping the today cell opens the forward lists on the tab for today, which holds three
        // forwards, the first one for this page.
        RecruitMsgStaffDeatilListActivity detail = next(staff, RecruitMsgStaffDeatilListActivity.class);
        waitFor(() -> shownTab(detail) != null && inner(shownTab(detail)).getItemCount() == 3);
        assertTrue(texts(row(shownTab(detail), 1)).contains("丽人美容院"));

        // Deleting: the confirm's "删除" is its negative button.
        row(list, 2).findViewById(R.id.item_dele).performClick();
        // The delete confirm's "删除" is its negative button. Afterwards the list and the server
        // each keep one member.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sz_dialog_negative).performClick();
        waitFor(() -> rows(staff, R.id.recycler_tool_list) == 1);
        assertEquals(1, Server.store.where("recruit_staff", "owner", owner()).size());
    }

    @Test
    public void forwardListsPageByTheServersNextWithinTheirPeriod() throws Exception {
        RecruitMsgStaffListActivity staff = staff();
        row(staff.findViewById(R.id.recycler_tool_list), 1).findViewById(R.id.item_llt_week).performClick();
        RecruitMsgStaffDeatilListActivity detail = next(staff, RecruitMsgStaffDeatilListActivity.class);
        // The week tab loads the first page of forwards, ten of them.
        waitFor(() -> shownTab(detail) != null && inner(shownTab(detail)).getItemCount() == 10);
        // Scrolling to the end asks for the next page, of the same week.
        row(shownTab(detail), 10);
        // Binding row 10, the last one, makes the list ask for the next page of the same week,
        // which adds two more for twelve.
        waitFor(() -> inner(shownTab(detail)).getItemCount() == 12);
        row(shownTab(detail), 12);
        shownTab(detail).scrollToPosition(12);
        layout(shownTab(detail));
        // Scrolling to the end again adds nothing, so the count stays at twelve.
        assertEquals(12, inner(shownTab(detail)).getItemCount());

        ((ViewPager) detail.findViewById(R.id.tab_order_pin_pager)).setCurrentItem(3);
        // The pager now shows the tab whose "type" is 3. Its own list starts again with a first
        // page of ten.
        waitFor(() -> shownTab(detail) != null && inner(shownTab(detail)).getItemCount() == 10);
        row(shownTab(detail), 10);
        // That tab's next page takes it to eighteen.
        waitFor(() -> inner(shownTab(detail)).getItemCount() == 18);
    }
}
