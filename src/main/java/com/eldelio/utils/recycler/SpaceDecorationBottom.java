/*
 * Gives every RecyclerView item a bottom gap of space pixels; the other sides stay 0, since
 * RecyclerView clears the rect before each decoration.
 */
package com.eldelio.utils.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceDecorationBottom extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceDecorationBottom(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }

}
