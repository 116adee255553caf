package com.eldelio.adapter.recruit.helper;

/**
 * 列表拖拽、侧滑删除时由 SimpleItemTouchHelperCallback 回调的适配器接口
 */
public interface ItemTouchHelperAdapter {

    /**
     * 拖拽：条目从 fromPosition 移到 toPosition
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 侧滑：position 处的条目被划走
     */
    void onItemDismiss(int position);
}
