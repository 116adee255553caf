package com.eldelio.regtmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.eldelio.activity.regist.*;
import com.eldelio.activity.regist.bean.SelectTemplateBean;
import com.eldelio.activity.regist.wheelview.*;
import com.example.xuemeiplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistSmokeTmpTest {
    static void png(View v, int w, int h, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, w, v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(w, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/regist/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    static void shot(View v, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/regist/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void layoutsAndWheel() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] ids = {R.layout.activity_regist_list, R.layout.fragment_activitys_list, R.layout.item_acticitys_list, R.layout.dialog_activitys_list,
            R.layout.fragment_activitys_case, R.layout.activitys_case_fragment_header, R.layout.item_activitys_case_fragment, R.layout.activity_case_web,
            R.layout.activity_select_template, R.layout.item_select_template, R.layout.activity_template_edit, R.layout.template_edit_dialog,
            R.layout.activity_two_template_edit, R.layout.activity_three_template_edit, R.layout.activity_three_template_edit19, R.layout.activity_regist_web,
            R.layout.activity_enroll_manager, R.layout.item_enroll_manager, R.layout.dialog_aenroll_list};
        for (int id : ids) {
            View v = LayoutInflater.from(a).inflate(id, null);
            png(v, 720, 2400, a.getResources().getResourceEntryName(id));
        }

        SelectTemplateBean.ResultsBean t = new SelectTemplateBean.ResultsBean();
        t.template = 3;
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TemplateEditActivity.class);
        in.putExtra("template_data", t);
        in.putExtra("from", "create");
        TemplateEditActivity act = Robolectric.buildActivity(TemplateEditActivity.class, in).setup().get();
        shot(act.getWindow().getDecorView(), "screen_template_edit");
        act.findViewById(R.id.template_edit_tv_starttime).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        WheelView year = d.findViewById(R.id.new_year);
        WheelView min = d.findViewById(R.id.new_mins);
        final int[] changed = {0};
        final int[] fin = {0};
        min.addChangingListener((w, o, n) -> changed[0]++);
        min.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {}
            public void onScrollingFinished(WheelView w) { fin[0]++; }
        });
        shot(d.getWindow().getDecorView(), "dialog_time");
        {
            NumericWheelAdapter ad = new NumericWheelAdapter(act, 0, 59, "%02d");
            ad.setLabel(" 分");
            View iv = ad.getItem(5, null, null);
            iv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            iv.layout(0, 0, 100, 40);
            Bitmap b = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
            iv.draw(new Canvas(b));
            int dark = 0;
            for (int xx = 0; xx < 100; xx++) for (int yy = 0; yy < 40; yy++) if (b.getPixel(xx, yy) != 0) dark++;
            System.out.println("item pixels " + dark + " text=" + ((android.widget.TextView) iv).getText());
            for (int variant = 0; variant < 4; variant++) {
                android.widget.TextView tv = new android.widget.TextView(act);
                tv.setText("Hello 05");
                tv.setTextColor(0xFF000000);
                if (variant == 1) tv.setSingleLine();
                if (variant == 2) tv.setGravity(android.view.Gravity.CENTER);
                if (variant == 3) { tv.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2)); tv.setSingleLine(); tv.setGravity(android.view.Gravity.CENTER);}
                tv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
                tv.layout(0, 0, 100, 40);
                Bitmap b2 = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
                tv.draw(new Canvas(b2));
                int n = 0;
                for (int xx = 0; xx < 100; xx++) for (int yy = 0; yy < 40; yy++) if (b2.getPixel(xx, yy) != 0) n++;
                System.out.println("variant " + variant + " pixels " + n);
            }
            Bitmap wb = Bitmap.createBitmap(min.getWidth(), min.getHeight(), Bitmap.Config.ARGB_8888);
            min.draw(new Canvas(wb));
            int wd = 0;
            for (int xx = 0; xx < min.getWidth(); xx++) for (int yy = 0; yy < min.getHeight(); yy++) if (wb.getPixel(xx, yy) != 0) wd++;
            System.out.println("wheel pixels " + wd);
        }
        int before = min.getCurrentItem();
        System.out.println("year item " + year.getCurrentItem() + " min " + before + " h=" + min.getHeight() + " w=" + min.getWidth());
        // drag the minute wheel up by ~2.3 items
        long t0 = SystemClock.uptimeMillis();
        float x = min.getWidth() / 2f, y0 = min.getHeight() / 2f;
        int itemH = min.getHeight() / 7;
        min.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 23; i++) {
            min.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 100, MotionEvent.ACTION_MOVE, x, y0 - i * itemH / 10f, 0));
        }
        min.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 2400 + 500, MotionEvent.ACTION_UP, x, y0 - 2.3f * itemH, 0));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View dv = d.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(Math.max(1, dv.getWidth()), Math.max(1, dv.getHeight()), Bitmap.Config.ARGB_8888);
            dv.draw(new Canvas(b));
        }
        System.out.println("after drag min " + min.getCurrentItem() + " changed=" + changed[0] + " finished=" + fin[0]);
        assertEquals((before + 2) % 60, min.getCurrentItem());
        shot(d.getWindow().getDecorView(), "dialog_time_after");
        d.findViewById(R.id.set).performClick();
        String text = ((android.widget.TextView) act.findViewById(R.id.template_edit_tv_starttime)).getText().toString();
        System.out.println("start time = " + text);
        assertFalse(d.isShowing());

        Activity list = Robolectric.buildActivity(RegistListActivity.class).setup().get();
        shot(list.getWindow().getDecorView(), "screen_regist_list");
    }
}
