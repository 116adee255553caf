package com.eldelio.activity.regist.wheelview;

/**
 * Wheel scrolled listener interface. 是否滚动结束的标志，
 * 在Wheel开始滚动和结束滚动时回调。<br/>
 */

public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
