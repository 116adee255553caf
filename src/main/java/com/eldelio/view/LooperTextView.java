/*
 * Cycles through case titles in a single line using two stacked TextViews that swap roles on each
 * step. The current title slides up out of view while the next slides up from below. A
 * self-reposting runnable drives the steps while the view is attached and holds more than one
 * title. setTipList and attaching both remove any pending run before posting, so only one run is
 * queued at a time.
 */
package com.eldelio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldelio.model.HomeCaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动案例的垂直滚动文字：每隔几秒把当前标题向上移出，下一条从下方移入，循环显示。
 * 点击交给外层布局处理（首页外层进入案例列表）。
 */
public class LooperTextView extends FrameLayout {
    private static final int FLIP_INTERVAL = 3000; //每条停留时间
    private static final int ANIM_DURATION = 500;  //切换动画时间

    private List<HomeCaseModel> tipList = new ArrayList<>();
    private int curTipIndex = 0;
    /**
     * tv_tip_out is the title on screen and tv_tip_in the one waiting below; flip swaps the
     * references after each step.
     */
    private TextView tv_tip_out, tv_tip_in;

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself after each flip, so steps repeat every FLIP_INTERVAL until the
            // callbacks are removed.
            flip();
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tv_tip_out = newTextView(context);
        tv_tip_in = newTextView(context);
        addView(tv_tip_in);
        // Added last, tv_tip_out is drawn above tv_tip_in.
        addView(tv_tip_out);
    }

    private TextView newTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    /**
     * 设置要轮播的案例，从第一条开始显示
     */
    public void setTipList(List<HomeCaseModel> tipList) {
        this.tipList = tipList;
        curTipIndex = 0;
        removeCallbacks(flipRunnable);
        tv_tip_out.animate().cancel();
        tv_tip_in.animate().cancel();
        tv_tip_out.setTranslationY(0);
        // Pending animations are cancelled and both views reset so an interrupted flip can't leave
        // a stale position. Before layout, the height is 0 and the waiting view sits in place, but
        // its text is cleared so nothing shows under the title.
        tv_tip_in.setTranslationY(getHeight());
        tv_tip_out.setText(getTip(0));
        tv_tip_in.setText("");
        // 多于一条才需要滚动
        if (this.tipList.size() > 1) {
            postDelayed(flipRunnable, FLIP_INTERVAL);
        }
    }

    private String getTip(int index) {
        if (tipList.isEmpty()) {
            return "";
        }
        // The modulo keeps any index inside the list; an empty list yields an empty title.
        return tipList.get(index % tipList.size()).getTitle();
    }

    private void flip() {
        if (tipList.size() < 2) {
            return;
        }
        // Advances and wraps; with three titles, index 2 goes to 0.
        curTipIndex = (curTipIndex + 1) % tipList.size();
        int height = getHeight();
        final TextView out = tv_tip_out;
        final TextView in = tv_tip_in;
        in.setText(getTip(curTipIndex));
        // Both start positions are set again on each step, since the height may have changed since
        // setTipList.
        in.setTranslationY(height);
        out.setTranslationY(0);
        out.animate().translationY(-height).setDuration(ANIM_DURATION).start();
        in.animate().translationY(0).setDuration(ANIM_DURATION).start();
        // 交换：移入的成为当前显示的
        tv_tip_out = in;
        tv_tip_in = out;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle after reattaching; removing first keeps an earlier post from doubling
        // the rate.
        removeCallbacks(flipRunnable);
        if (tipList.size() > 1) {
            postDelayed(flipRunnable, FLIP_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipRunnable);
        super.onDetachedFromWindow();
    }
}
