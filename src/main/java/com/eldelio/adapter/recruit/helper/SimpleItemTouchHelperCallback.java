/*
 * Lets a RecyclerView reorder rows by long-press dragging up or down and remove rows by swiping
 * sideways. Each move and swipe goes to the ItemTouchHelperAdapter passed in, as adapter
 * positions. The callback keeps no list data, so moving or removing the item is left to the
 * adapter.
 */
package com.eldelio.adapter.recruit.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 长按上下拖拽、左右侧滑，把动作交给 ItemTouchHelperAdapter
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        // Dragging is limited to vertical. START and END follow the layout direction, so in a
        // right-to-left layout the swipe directions flip with it.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move happened. onMove can fire several
        // times in one drag, each time with positions as they stand after the previous move.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // direction is ignored, so a swipe toward START and a swipe toward END both dismiss the
        // row.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
