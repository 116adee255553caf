/*
 * A ScrollView whose fling starts at one eighth of the gesture's velocity.
 */
package com.eldelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

//降低ScrollView惯性滑动的速度
public class SZScrollView extends ScrollView{

    public SZScrollView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public SZScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SZScrollView(Context context) {
        super(context);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division truncates: 8000 px/s becomes 1000, and any speed below 8 in magnitude
        // becomes 0.
        super.fling(velocityY / 8);
    }
}
