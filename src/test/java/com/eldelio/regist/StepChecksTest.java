/*
 * Walks each step of creating a campaign with nothing filled in, then fills one field at a time,
 * checking that the toast names the next missing field in a fixed order. step() starts a step
 * directly, marks it as creating and passes the bean the earlier step would hand over, so no
 * earlier screen is needed. A last test passes a complete bean whose end comes before its start.
 * It checks that the server's refusal reaches the screen and that nothing is stored.
 */
package com.eldelio.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldelio.activity.recruit.RecruitEditAddrActivity;
import com.eldelio.activity.regist.TemplateEditActivity;
import com.eldelio.activity.regist.ThreeTemplateEditActivity;
import com.eldelio.activity.regist.TwoTemplateEditActivity;
import com.eldelio.activity.regist.bean.CreateTemplateBean;
import com.eldelio.activity.regist.bean.SelectTemplateBean;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.wasabeef.richeditor.RichEditor;
import server.Server;

/** What each step of making a campaign asks for before going on, and the server's check of the times. */
public class StepChecksTest extends Regist {
    @Before
    public void user() throws Exception {
        storedUser(PHONE, "secret1");
    }

    /**
     * A null key starts the step with no bean; a bean that is not Serializable fails with
     * ClassCastException at the cast.
     */
    private static <T extends Activity> T step(Class<T> type, String key, Object bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", "create").putExtra("from", "create");
        return start(type, key == null ? intent : intent.putExtra(key, (java.io.Serializable) bean));
    }

    /** Taps the step's "next" and returns what it said. */
    private static String next(Activity screen, int id) {
        // This next takes a button id, so calls such as next(one, RecruitEditAddrActivity.class)
        // still reach the inherited one.
        click(screen, id);
        return toast();
    }

    /**
     * Opens the field's time picker and accepts whatever it shows with its set button.
     */
    private static void pickTime(Activity screen, int field) {
        click(screen, field);
        click(dialog().findViewById(R.id.set));
    }

    @Test
    public void eachStepSaysWhatIsMissing() throws Exception {
        // The second stored template serves as the chosen one for step one.
        JSONObject template = Server.store.table("regist_templates").get(1);
        TemplateEditActivity one = step(TemplateEditActivity.class, "template_data",
                new Gson().fromJson(template.toString(), SelectTemplateBean.ResultsBean.class));
        int next = R.id.template_edit_tv_next;
        assertEquals("请选择音乐", next(one, next));
        click(one, R.id.template_edit_ll_selete_music);
        // Choosing the first music in the dialog moves the message on to the name.
        click(row((RecyclerView) dialog().findViewById(R.id.recycler_music_dialog_list), 0));
        assertEquals("请输入活动名称", next(one, next));
        type(one, R.id.template_edit_et_template_name, "体验课");
        assertEquals("请输入活动费用", next(one, next));
        type(one, R.id.template_edit_et_template_money, "0");
        assertEquals("请输入活动限量人数", next(one, next));
        type(one, R.id.template_edit_et_xianliang_num, "10");
        assertEquals("请输入活动初始报名人数", next(one, next));
        type(one, R.id.template_edit_et_start_num, "0");
        assertEquals("请输入活动开始时间", next(one, next));
        pickTime(one, R.id.template_edit_tv_starttime);
        assertEquals("请输入活动结束时间", next(one, next));
        pickTime(one, R.id.template_edit_tv_endtime);
        assertEquals("请选择省市区", next(one, next));
        click(one, R.id.template_edit_tv_shengshiqu);
        Dialog picker = dialog();
        // The province picker is accepted as it opens.
        click(withText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("请输入详细地址", next(one, next));
        click(one, R.id.template_edit_tv_xiangxi_add);
        RecruitEditAddrActivity address = next(one, RecruitEditAddrActivity.class);
        type(address, R.id.et_edit_addr, "王府井大街1号");
        click(address, R.id.btn_ok);
        // returnTo hands the address screen's result back to step one.
        returnTo(one, address);
        assertEquals("请上传图片", next(one, next));
        // With the image still missing, tapping next started no screen.
        assertNull(org.robolectric.Shadows.shadowOf(one).getNextStartedActivity());

        // An empty bean is enough here, because step two checks only its own fields.
        TwoTemplateEditActivity two = step(TwoTemplateEditActivity.class, "template_edit_data", new CreateTemplateBean());
        next = R.id.two_template_edit_tv_next;
        assertEquals("请填写机构名称", next(two, next));
        type(two, R.id.two_template_edit_et_jigou_name, "美丽人生美容院");
        assertEquals("请填写第一个电话", next(two, next));
        type(two, R.id.two_template_edit_et_onephone, "13900000001");
        assertEquals("请填写第一个姓名", next(two, next));

        ThreeTemplateEditActivity three = step(ThreeTemplateEditActivity.class, "two_template_edit_data", new CreateTemplateBean());
        assertEquals("请输入活动详情", next(three, R.id.two_template_edit_tv_next));
    }

    @Test
    public void theServerRefusesAnEndBeforeTheStart() throws Exception {
        JSONObject form = form("倒着的时间").put("start_time", day(5)).put("end_time", day(2));
        CreateTemplateBean bean = new Gson().fromJson(form.toString(), CreateTemplateBean.class);
        // The form carries the upload names only under image and qrcode_image_url, so they are
        // copied into the bean's image_name and qrcode_image_name.
        bean.image_name = bean.image;
        bean.qrcode_image_name = bean.qrcode_image_url;
        ThreeTemplateEditActivity three = step(ThreeTemplateEditActivity.class, "two_template_edit_data", bean);
        ((RichEditor) three.findViewById(R.id.editor_edit_section5_21)).setHtml("<p>详情</p>");
        assertEquals("结束时间必须晚于开始时间", next(three, R.id.two_template_edit_tv_next));
        // Refused, so the product table stays empty.
        assertEquals(0, Server.store.table("regist_products").size());
    }
}
