/*
 * Adds space pixels below every RecyclerView item and no other offset, so consecutive items are
 * separated by space and the last item also has space under it.
 */
package com.eldelio.view.SpaceDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表：每个条目下方留space
 */
public class SpaceItemDecoration1 extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration1(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }

}
