/*
 * Checks the recruiting home under Robolectric for a user with stored pages: the list rows, the
 * badge, and the screen that each top tile and the create tile starts. Without membership, the
 * create tile, the miji tile and a page row each show the membership prompt and start nothing. The
 * test then sets VIP on the server account and pulls the list to refresh, which brings the flag
 * into the app's user, and create then opens the template list.
 */
package com.eldelio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldelio.activity.more.MorePdfTwoActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.recruit.RecruitChooseModelActivity;
import com.eldelio.activity.recruit.RecruitMsgShopListActivity;
import com.eldelio.activity.recruit.RecruitMsgStaffListActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.example.xuemeiplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class HomeTest extends Recruit {
    @Test
    public void homeListsMyPagesWithTheSignupBadgeAndOpensTheTiles() throws Exception {
        user();
        page("丽人美容院");
        page("丽人二店");
        NewRecruitHomeActivity home = home(true);
        RecyclerView list = home.findViewById(R.id.recycler_tool_list);
        // The page added last sits in row 1 and the first one in row 2. Row 1 also shows its
        // position text.
        assertTrue(texts(row(list, 1)).contains("丽人二店"));
        assertTrue(texts(row(list, 1)).contains("美容师"));
        assertTrue(texts(row(list, 2)).contains("丽人美容院"));
        // The badge appears only once its count has loaded from the server.
        waitFor(() -> home.findViewById(R.id.tv_new_num).getVisibility() == View.VISIBLE);
        assertEquals("6", text(home, R.id.tv_new_num));

        home.findViewById(R.id.llt_top_msg).performClick();
        started(home, RecruitMsgShopListActivity.class);
        home.findViewById(R.id.llt_top_yuangong).performClick();
        started(home, RecruitMsgStaffListActivity.class);
        home.findViewById(R.id.llt_top_miji).performClick();
        Intent miji = started(home, MorePdfTwoActivity.class);
        // The miji tile opens the PDF list, passing its title under intent_home_more_title.
        assertEquals("招聘秘籍", miji.getStringExtra(home.getString(R.string.intent_home_more_title)));
        home.findViewById(R.id.ll_recruit_create).performClick();
        started(home, RecruitChooseModelActivity.class);
    }

    @Test
    public void withoutVipCreateMijiAndPageActionsOfferTheVipUntilARefreshBringsIt() throws Exception {
        user();
        page("丽人美容院");
        NewRecruitHomeActivity home = home(false);
        RecyclerView list = home.findViewById(R.id.recycler_tool_list);
        forgetStarted(home); // the permission request at start
        // Each of the three taps must show the membership prompt and start no screen. The prompt
        // is dismissed before the next tap.
        for (View tap : new View[]{home.findViewById(R.id.ll_recruit_create), home.findViewById(R.id.llt_top_miji), row(list, 1)}) {
            tap.performClick();
            SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(prompt.getWindow().getDecorView()).contains("学妹会员才能进行此操作"));
            assertNull(shadowOf(home).getNextStartedActivity());
            prompt.dismiss();
        }
        // Membership bought meanwhile: the home's refresh brings it in, and create opens.
        account(PHONE).put("vip", true);
        ((XRecyclerView) list).refresh();
        // Waiting on the app's stored user, not on the server account, ensures the refresh has
        // landed before create is tapped.
        waitFor(() -> MyApplication.getInstance().getUser_2().isVip());
        home.findViewById(R.id.ll_recruit_create).performClick();
        started(home, RecruitChooseModelActivity.class);
    }
}
