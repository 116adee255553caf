/*
 * Tests the list of pages with applicant messages, opened from the recruiting home's top message
 * button. The first test checks the unread dot and that opening a page marks its signups read on
 * the server. It also checks that a swipe deletes the signups of the swiped page only. The second
 * test calls the list's ItemTouchHelper callback directly to reorder rows.
 */
package com.eldelio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.recruit.RecruitMsgDetailListActivity;
import com.eldelio.activity.recruit.RecruitMsgShopListActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;

import server.Server;

public class MessagesTest extends Recruit {
    @Test
    public void myPagesShowNewApplicantsWhichAreReadThenSwipedAway() throws Exception {
        user();
        JSONObject first = page("丽人美容院"), second = page("丽人二店");
        // Every signup of the first page is marked read before the list opens, so only the second
        // page should show the unread dot.
        for (JSONObject signup : Server.store.where("recruit_signups", "page", first.getString("id"))) signup.put("read", true);
        RecruitMsgShopListActivity shops = messages(2);
        RecyclerView list = shops.findViewById(R.id.recycler_tool_list);
        // The newer page, "丽人二店", lists first.
        assertTrue(texts(row(list, 1)).contains("丽人二店"));
        // item_yuan is the unread marker. It shows on the row whose page has unread signups and is
        // gone on the row whose signups were all read.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_yuan).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_yuan).getVisibility());

        row(list, 1).findViewById(R.id.item).performClick();
        RecruitMsgDetailListActivity applicants = next(shops, RecruitMsgDetailListActivity.class);
        // Opening the row lists that page's three signups, and the first one shows the applicant's
        // phone.
        waitFor(() -> rows(applicants, R.id.recycler_tool_list) == 3);
        assertTrue(texts(row(applicants.findViewById(R.id.recycler_tool_list), 1)).contains("手机号：13900000011"));
        // Once the detail list is open, the server holds no unread signups at all.
        waitFor(() -> Server.store.where("recruit_signups", "read", false).isEmpty());

        // Swiping the first row away deletes that page's messages, not its neighbour's.
        swipe(list, 1);
        // The id is read into a local once, and the wait then checks the store against it.
        String secondId = second.getString("id");
        waitFor(() -> Server.store.where("recruit_signups", "page", secondId).isEmpty());
        // The first page keeps all three of its signups, which shows the swipe deleted only the
        // swiped page's messages.
        assertEquals(3, Server.store.where("recruit_signups", "page", first.getString("id")).size());
        assertEquals(1, rows(shops, R.id.recycler_tool_list));
        assertTrue(texts(row(list, 1)).contains("丽人美容院"));
    }

    @Test
    public void draggingTheLastRowUpSwapsItWithTheOneAbove() throws Exception {
        user();
        page("丽人美容院");
        page("丽人二店");
        RecruitMsgShopListActivity shops = messages(2);
        RecyclerView list = shops.findViewById(R.id.recycler_tool_list);
        assertTrue(texts(row(list, 2)).contains("丽人美容院"));
        // onMove is called as ItemTouchHelper would call it during a drag, moving the holder at
        // position 2 onto position 1. The rows swap without any touch events.
        touchCallback(list).onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        assertTrue(texts(row(list, 1)).contains("丽人美容院"));
        assertTrue(texts(row(list, 2)).contains("丽人二店"));
    }

    /** Opens the message list from the recruiting home and waits for its rows. */
    private static RecruitMsgShopListActivity messages(int count) throws Exception {
        // Builds the home with VIP on, opens the message screen, and waits until it lists "count"
        // rows.
        NewRecruitHomeActivity home = home(true);
        home.findViewById(R.id.llt_top_msg).performClick();
        RecruitMsgShopListActivity shops = next(home, RecruitMsgShopListActivity.class);
        waitFor(() -> rows(shops, R.id.recycler_tool_list) == count);
        return shops;
    }

    /** Swipes the row away as the list's ItemTouchHelper reports it. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // row() is called first so the view at that position exists, because
        // findViewHolderForAdapterPosition returns null for a position with no attached view.
        row(list, position);
        // START is the direction passed for the swipe, and the callback removes the row and
        // deletes the messages on the server.
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.START);
    }
}
