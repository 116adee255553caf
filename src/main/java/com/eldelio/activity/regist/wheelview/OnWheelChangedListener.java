package com.eldelio.activity.regist.wheelview;

/**
 * Wheel changed listener interface
 * <p>The onChanged() method is called whenever current wheel positions is changed
 * <p/>
 * <p/>Wheel滚动时的一个监听器，在界面上的一个抽象UI事件的监听。
 * 下面来看一下该监听器的细节。我们发现，改监听器仅仅提供了一个方法，或者说是一个接口，
 * 监听Wheel滚动过程中数据的变化并且显示滚动过程中的数值的变化。<br/>
 */

public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
