package com.eldelio.regist;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.eldelio.AppTest;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.RegistRoutes;
import server.Server;

/** What the enrolment campaign tests share: a campaign on the server, screens reached with parcelled extras, answers. */
abstract class Regist extends AppTest {
    static final String PHONE = "13800000111";

    /** An upload kept on the server; returns the name the upload answers with. */
    static String upload(String fileName) {
        String url = Server.store.saveMedia(new byte[]{1, 2, 3}, fileName);
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** "yyyy-MM-dd HH:mm", as the wheels give it, that many days from now. */
    static String day(int fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + fromNow * 86400000L));
    }

    /** The form the app sends for a campaign (template 2, music 1, from tomorrow for three days). */
    static JSONObject form(String title) throws Exception {
        return new JSONObject().put("template", "2").put("music", "1").put("title", title).put("price", "99")
                .put("number", "30").put("unreal_num", "5").put("start_time", day(1)).put("end_time", day(4))
                .put("shop_store_city", "北京市北京市东城区").put("shop_store_address", "王府井大街1号")
                .put("image", upload("cover.png")).put("shop_title", "美丽人生美容院").put("one_phone", "13900000001")
                .put("one_name", "李老师").put("qrcode_image_url", upload("qr.png")).put("detail", "<p>欢迎报名</p>");
    }

    static JSONObject campaign(String title) throws Exception {
        return RegistRoutes.createCampaign(account(PHONE), form(title));
    }

    /** As AppTest.next, with the extras passed through a Parcel, as a device hands them to another screen. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Parcel parcel = Parcel.obtain();
        started(from, expected).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return start(expected, delivered);
    }

    /** The screen the activity asked for, started for a result: answered with this result. */
    static Intent answer(Activity caller, int resultCode, Intent result) {
        Intent asked = shadowOf(caller).getNextStartedActivity();
        assertNotNull("nothing started", asked);
        shadowOf(caller).receiveResult(asked, resultCode, result);
        settle();
        return asked;
    }
}
