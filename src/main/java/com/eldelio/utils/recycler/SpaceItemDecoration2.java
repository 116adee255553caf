/*
 * Spaces a three-column grid: every item gets space on top, and its column, taken as layout
 * position mod 3, decides the half gaps at its sides.
 */
package com.eldelio.utils.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        // With space 10, column 0 gets right 5, column 1 left and right 5, and column 2 left 5;
        // NO_POSITION (-1) gives -1 here and matches no branch.
        if (parent.getChildLayoutPosition(view) % 3 == 0) {
            outRect.right = space/2;
        }
        if (parent.getChildLayoutPosition(view) % 3 == 1) {
            outRect.right = space/2;
            outRect.left = space/2;
        }
        if (parent.getChildLayoutPosition(view) % 3 == 2) {
            outRect.left = space/2;
        }
    }

}
