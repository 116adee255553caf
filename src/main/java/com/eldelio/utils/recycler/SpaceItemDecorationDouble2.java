/*
 * Spaces a two-column grid with space below each item. Even positions get half a space on the left
 * and a full space on the right, and odd positions get the mirror of that.
 */
package com.eldelio.utils.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationDouble2 extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecorationDouble2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // With space 10, positions 0 and 1 sit 20 px apart, and each sits 5 px from its outer
        // edge.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = space/2;
            outRect.right = space;
        }
        if (parent.getChildLayoutPosition(view) % 2 == 1) {
            outRect.right = space/2;
            outRect.left = space;
        }
    }

}
