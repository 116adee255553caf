/*
 * Spaces a two-column grid: every item gets space below it, even positions get half of it on the
 * left, and odd positions get half on the right.
 */
package com.eldelio.utils.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationDouble extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecorationDouble(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // With space 9, integer division gives 4 px on the chosen side and 0 on the other.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = space / 2;
        }
        if (parent.getChildLayoutPosition(view) % 2 == 1) {
            outRect.right = space / 2;
        }
    }

}
