/*
 * Adds left and right margins only to items whose layout position is a multiple of 3; top and
 * bottom offsets stay 0.
 */
package com.eldelio.utils.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationThree extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecorationThree(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // 每行三列，仅第一列设置左右间距
        if (parent.getChildLayoutPosition(view) % 3 == 0) {
            // With space 8, positions 0, 3 and 6 get 8 px on each side.
            outRect.right = space;
            outRect.left = space;
        }
    }

}
