/*
 * A GridView that measures itself to the full height of all its rows, not to a height its parent
 * limits, so it never scrolls on its own.
 */
package com.eldelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    private int expandSpec;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，展开全部内容
        expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold. With AT_MOST this large, GridView sizes its height to fit
        // every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }

}
