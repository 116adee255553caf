/*
 * Computes which moves ItemTouchHelper may perform from two switches, both off until setDragEnable
 * or setSwipeEnable turns them on, and from the list's layout manager, then forwards moves and
 * swipes as adapter positions to OnItemTouchCallbackListener. Drag directions are masked by the
 * drag switch, so setDragEnable(true) is needed even though drags are started by calling
 * startDrag.
 */
package com.eldelio.adapter.recruit.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽排序、侧滑的回调。拖拽由持有 DefaultItemTouchHelper 的适配器调用 startDrag 开始，
 * 因此适配器可以决定哪些条目能拖（如“添加图片”占位不能拖）；条目只能放到同类型的条目上。
 * 网格列表四个方向都能拖、不能侧滑；线性列表沿滚动方向拖、垂直于滚动方向侧滑。
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private OnItemTouchCallbackListener onItemTouchCallbackListener;
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public DefaultItemTouchHelpCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False, so a long press never starts a drag on its own; the adapter's long-press handler
        // calls startDrag instead.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        int swipeFlags;
        // Grid is tested first because GridLayoutManager is itself a LinearLayoutManager and would
        // otherwise fall into a linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            // Vertical linear lists and any other layout manager, or none, end up here.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // The switches are applied last; for example, a vertical list with swipe off gives drag
        // UP|DOWN and swipe 0.
        if (!isCanDrag) {
            dragFlags = 0;
        }
        if (!isCanSwipe) {
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Items of different view types never swap, such as an image and the add placeholder.
        return current.getItemViewType() == target.getItemViewType();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (onItemTouchCallbackListener != null) {
            // The listener reorders its own data, and its return value tells ItemTouchHelper
            // whether the move happened; with no listener, nothing moves.
            return onItemTouchCallbackListener.onMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (onItemTouchCallbackListener != null) {
            // Only the position is passed on; removing the item is up to the listener.
            onItemTouchCallbackListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface OnItemTouchCallbackListener {
        /**
         * 条目被侧滑划走
         */
        void onSwiped(int adapterPosition);

        /**
         * 条目从 srcPosition 拖到 targetPosition，返回 true 表示已移动
         */
        boolean onMove(int srcPosition, int targetPosition);
    }
}
