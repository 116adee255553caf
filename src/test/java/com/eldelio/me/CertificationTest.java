/*
 * Drives the certification flow from the Me tab and checks both the review stored on the server
 * and the status text the tab shows. The first test fills the form and is refused while the photos
 * are missing. It then picks two photos, each uploaded before the next step, and submits. The
 * second test seeds a review and moves it to refused, then approved, through MeRoutes.review. Each
 * status change only shows after the main screen is paused and resumed, which makes the Me tab
 * load again.
 */
package com.eldelio.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.me.ProveActivity;
import com.eldelio.activity.me.UnProvedActivity;
import com.eldelio.view.MyEditText;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import me.iwf.photopicker.PhotoPicker;
import server.MeRoutes;
import server.Server;

/** Job 8: the certification form (photos uploaded as picked) goes under review (148); a refusal shows its reason and reopens the form. */
public class CertificationTest extends Me {
    /**
     * The form's fields are MyEditText wrappers, so typing goes to the inner EditText, where the
     * field's length limit applies.
     */
    private static EditText field(Activity prove, int id) {
        return ((MyEditText) view(prove, id)).getEditText();
    }

    /** Picks a photo for the image view: it is uploaded at once. */
    private static void pick(ProveActivity prove, int image, String photo) {
        click(prove, image);
        // The tap must have started the photo picker for a result, which its request code tells
        // apart from other started screens.
        ShadowActivity.IntentForResult picker = shadowOf(prove).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        // This count is the baseline for the wait, so the wait ends only once this photo's upload
        // is stored and the progress dialog has closed.
        int uploads = Server.store.table("uploads").size();
        shadowOf(prove).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo))));
        waitFor(() -> Server.store.table("uploads").size() > uploads && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitsTheFormWhichStaysUnderReview() throws Exception {
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        waitFor(() -> "未认证".equals(meText(main, R.id.tv_me_prove_status)));
        meClick(main, R.id.ll_me_manager);
        waitStarted(main);
        ProveActivity prove = next(main, ProveActivity.class);
        type(field(prove, R.id.tv_prove_nam), "王美丽");
        // The card field keeps 18 characters, so of the 19 digits typed the last one is dropped,
        // as the next assertion checks.
        type(field(prove, R.id.tv_prove_card_id), "1101011990030745129");
        assertEquals("110101199003074512", field(prove, R.id.tv_prove_card_id).getText().toString());
        type(field(prove, R.id.tv_prove_company), "美丽人生美容院");
        // Submitting with the texts filled but no photo yet only shows the toast asking to
        // complete the information.
        click(prove, R.id.tv_bar_base_desc);
        assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());

        // The photos are uploaded in this order. The first upload row is therefore the ID photo
        // and the second the licence, which the review's fields are checked against.
        pick(prove, R.id.iv_person_image, photo("id.png"));
        pick(prove, R.id.iv_company_image, photo("licence.png"));
        click(prove, R.id.tv_bar_base_desc);
        waitFor(prove::isFinishing);
        JSONObject review = Server.store.find("reviews", "user", account(PHONE).getString("user"));
        // A submitted review is stored with status 2, which the Me tab then shows as under review.
        assertEquals(2, review.getInt("status"));
        assertEquals("王美丽", review.getString("username"));
        assertEquals("110101199003074512", review.getString("id_card"));
        assertEquals("美丽人生美容院", review.getString("company_name"));
        assertEquals(Server.store.table("uploads").get(0).getString("name"), review.getString("id_photo"));
        assertEquals(Server.store.table("uploads").get(1).getString("name"), review.getString("business_license"));

        // Pausing and resuming the main screen makes the Me tab reload, so its status text follows
        // the server.
        controller.pause().resume();
        waitFor(() -> "审核中".equals(meText(main, R.id.tv_me_prove_status)));
        meClick(main, R.id.ll_me_manager);
        // While the review is pending, the entry no longer opens the form and only shows a toast
        // saying changes are not allowed.
        waitFor(() -> "审核中，不允许修改信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusalShowsItsReasonAndReopensTheFormAnApprovalCertifies() throws Exception {
        storedUser(PHONE, "secret6");
        String user = account(PHONE).getString("user");
        // The review is seeded as submitted and then refused with a reason before the tab opens,
        // so the tab's first load already sees the refusal.
        Server.store.insert("reviews", new JSONObject().put("user", user).put("status", 2).put("misc_desc", ""));
        MeRoutes.review(user, 1, "营业执照照片不清晰");
        ActivityController<MainActivity> controller = meTabAsIs();
        MainActivity main = controller.get();
        waitFor(() -> "未通过".equals(meText(main, R.id.tv_me_prove_status)));
        meClick(main, R.id.ll_me_manager);
        waitStarted(main);
        UnProvedActivity refused = next(main, UnProvedActivity.class);
        assertEquals("营业执照照片不清晰", text(refused, R.id.tv_unproved_content));
        // The refusal screen's button starts the form again and finishes itself.
        click(refused, R.id.btn_unproved);
        started(refused, ProveActivity.class);
        assertTrue(refused.isFinishing());

        // A review result of 0 approves, so after the reload the tab shows certified.
        MeRoutes.review(user, 0, "");
        controller.pause().resume();
        waitFor(() -> "已认证".equals(meText(main, R.id.tv_me_prove_status)));
    }
}
