/*
 * Gives every item space above it and on both sides but nothing below, so neighbouring items are
 * exactly space apart and the first item also has space over it.
 */
package com.eldelio.view.SpaceDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直卡片列表：条目上方和左右两边留space
 */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration3(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        outRect.left = space;
        outRect.right = space;
    }

}
