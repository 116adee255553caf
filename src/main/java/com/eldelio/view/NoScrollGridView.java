/*
 * A GridView that reports the height of all its rows and swallows drag gestures, so it never
 * scrolls by itself.
 */
package com.eldelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    /**
     *为避免ScrollView嵌套ScrollView造成滚动灵敏度降低
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true for ACTION_MOVE claims the event without handing it to GridView, so the
        // grid never sees the drag. DOWN and UP still reach it, so item taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;//禁止Grid的滑动事件
        }
        return super.dispatchTouchEvent(ev);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same spec as in MyGridView: the largest size a MeasureSpec can hold, with AT_MOST, so
        // the height covers every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
