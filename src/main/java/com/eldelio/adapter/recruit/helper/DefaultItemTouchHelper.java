/*
 * Wraps ItemTouchHelper with its own DefaultItemTouchHelpCallback so callers can switch drag and
 * swipe on or off after construction. Both setters pass straight through to the callback the
 * helper was built with.
 */
package com.eldelio.adapter.recruit.helper;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 带 DefaultItemTouchHelpCallback 的 ItemTouchHelper，可开关拖拽和侧滑
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {

    /**
     * This is the same instance handed to super, so changing it changes what the running
     * ItemTouchHelper allows.
     */
    private DefaultItemTouchHelpCallback itemTouchHelpCallback;

    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        // The callback is built here and passed through the private constructor because super()
        // must run first, yet the same object also has to be kept in the field.
        this(new DefaultItemTouchHelpCallback(onItemTouchCallbackListener));
    }

    private DefaultItemTouchHelper(DefaultItemTouchHelpCallback callback) {
        super(callback);
        this.itemTouchHelpCallback = callback;
    }

    /**
     * 是否可以拖拽
     */
    public void setDragEnable(boolean canDrag) {
        itemTouchHelpCallback.setDragEnable(canDrag);
    }

    /**
     * 是否可以侧滑
     */
    public void setSwipeEnable(boolean canSwipe) {
        itemTouchHelpCallback.setSwipeEnable(canSwipe);
    }
}
