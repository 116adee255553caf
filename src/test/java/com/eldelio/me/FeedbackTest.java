/*
 * Opens feedback from the Me tab and checks where the submit text sits in the title bar and its
 * colour. It then submits a blank text and a real one. A text of only spaces is refused with a
 * toast and stores nothing. The real text finishes the screen and is stored under the logged-in
 * user.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.me.FeedBackActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Job 3: feedback is stored on the server (90); an empty text is refused before sending. */
public class FeedbackTest extends Me {
    @Test
    public void storesFeedbackAndRefusesAnEmptyText() throws Exception {
        MainActivity main = meTab().get();
        meClick(main, R.id.ll_me_feedback);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        EditText input = (EditText) view(feedback, R.id.et_feedback_input);
        TextView submit = (TextView) view(feedback, R.id.tv_bar_base_desc); // at the white bar's right end, in its text colour
        assertEquals(view(feedback, R.id.title_bar_base).getWidth(), submit.getRight());
        assertEquals(ContextCompat.getColor(feedback, R.color.gray_3), submit.getCurrentTextColor());
        // Three spaces count as empty: the empty-text toast appears and the feedback table stays
        // empty.
        type(input, "   ");
        // Counting the toasts shown so far lets toastAfter read the one this tap shows rather than
        // an older one.
        int toasts = ShadowToast.shownToastCount();
        click(feedback, R.id.tv_bar_base_desc);
        assertEquals("信息不能为空", toastAfter(toasts));
        assertTrue(Server.store.table("feedback").isEmpty());

        type(input, "希望多出一些护肤课程");
        shadowOf(feedback).setCurrentFocus(input); // where the typing was (Robolectric does not track it)
        // The counter shows the typed length over the limit: the ten characters typed give 10 of
        // 25.
        assertEquals("10/25", text(feedback, R.id.tv_feedback_num));
        click(feedback, R.id.tv_bar_base_desc);
        waitFor(feedback::isFinishing);
        assertEquals("意见反馈成功", toastAfter(toasts + 1));
        JSONObject stored = Server.store.table("feedback").get(0);
        assertEquals("希望多出一些护肤课程", stored.getString("content"));
        assertEquals(account(PHONE).getString("user"), stored.getString("user"));
    }
}
