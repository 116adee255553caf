/*
 * Gives every RecyclerView item a top gap of space pixels, so the first row gets one too; the
 * other three sides stay 0.
 */
package com.eldelio.utils.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceDecorationTop extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceDecorationTop(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
    }

}
