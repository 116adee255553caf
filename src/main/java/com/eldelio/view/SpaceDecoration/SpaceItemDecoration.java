/*
 * Spaces a two-column grid: every item gets space below it, even layout positions get half of
 * space on the right, and odd ones get half on the left. With space 20, the two 10s add up to a
 * 20-pixel gap between columns.
 */
package com.eldelio.view.SpaceDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列网格：每个条目下方留space，两列之间留space（各占一半）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
        }
    }

}
