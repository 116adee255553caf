/*
 * Draws a vertical picker by painting adapter-supplied item views straight onto its own canvas
 * instead of hosting them as children. Drags reach doScroll through the GestureDetector, and
 * doScroll turns each pixel delta into a new currentItem plus a sub-row scrollingOffset. Flings
 * and the final snap run on a Scroller whose positions computeScroll feeds back into doScroll. A
 * session moves through startScrolling, an optional fling, justify and finishScrolling,
 * coordinated by three boolean flags; adapter changes reach onDataChanged through a registered
 * observer.
 */
package com.eldelio.activity.regist.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件。每一项的 View 由 WheelViewAdapter 提供；上下拖动或快速滑动切换当前项，
 * 松手后自动对齐到离中线最近的一项。循环模式下首尾相接。
 * <p>当前项改变时回调 OnWheelChangedListener，开始/结束滚动时回调 OnWheelScrollListener，
 * 点击某一项时回调 OnWheelClickedListener。
 */
public class WheelView extends View {

    /** 默认可见项数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 对齐动画时长(毫秒) */
    private static final int JUSTIFY_DURATION = 300;
    /** 没有适配器时一项的高度(dp) */
    private static final int DEF_ITEM_HEIGHT = 40;

    /**
     * May be null; every count query then returns 0, so item drawing and touch handling are
     * skipped.
     */
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /**
     * Cached row height in px; 0 means not yet measured, and onDataChanged resets it to 0.
     */
    private int itemHeight = 0;
    /** 当前项相对中线的偏移(px)，向下为正，始终在半项之内 */
    private int scrollingOffset = 0;
    /**
     * True from the first drag or fling until finishScrolling; while set, taps are ignored and
     * computeScroll keeps processing the scroller.
     */
    private boolean isScrollingPerformed = false;
    /**
     * Set while the snap animation runs, so computeScroll ends the session instead of snapping
     * again, and edge clamping in doScroll leaves the snap running.
     */
    private boolean isJustifying = false;
    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL; while set, a finished scroller does not
     * trigger a snap.
     */
    private boolean isTouching = false;

    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Last absolute Y read from the scroller; fling and startScroll both begin at 0, so it is
     * reset to 0 before each and differences give per-frame deltas.
     */
    private int lastScrollY;

    /** 只作为 getItem 的 parent 参数，不往里加 View */
    private FrameLayout itemParent;
    /**
     * Pools of views handed back to the adapter as convertView; real and blank rows are pooled
     * separately so getItem and getEmptyItem each get back views they produced.
     */
    private final LinkedList<View> recycledItems = new LinkedList<>();
    private final LinkedList<View> recycledEmptyItems = new LinkedList<>();
    /**
     * Views taken from the pools during one drawItems pass, moved back to the pools at the end of
     * that pass.
     */
    private final List<View> usedItems = new ArrayList<>();
    private final List<View> usedEmptyItems = new ArrayList<>();

    private Paint linePaint;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        itemParent = new FrameLayout(context);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        // Shadows fade from mostly opaque white at the edges to transparent toward the centre
        // band.
        int[] shadowColors = new int[]{0xEEFFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    /**
     * 设置适配器；当前项超出新数据范围时移到最后一项
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer reset this view.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        onDataChanged();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接跳到第 index 项（从 0 开始）。循环模式下超出范围的值会绕回，否则忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Cyclic wrap: with 12 items index 25 becomes 1, and index -1 stays -1 after the
            // modulo, then becomes 11 after adding count.
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        // The offset is cleared so the chosen item sits exactly on the centre band.
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void onDataChanged() {
        // Cached height and pooled views are dropped because the adapter's rows may now differ in
        // size or content.
        itemHeight = 0;
        recycledItems.clear();
        recycledEmptyItems.clear();
        int count = getItemsCount();
        // Clamps to the last item: shrinking from 31 to 28 items with currentItem 30 moves it to
        // 27; with no items it becomes 0.
        if (currentItem >= count) {
            changeCurrentItem(Math.max(0, count - 1));
        }
        requestLayout();
        invalidate();
    }

    /**
     * 一项的高度：量第一项的 View，没有数据时用默认值
     */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            // Item 0 is measured without constraints and then pooled, so the next onMeasure or
            // draw can reuse it.
            View view = viewAdapter.getItem(0, null, itemParent);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
            recycledItems.add(view);
        }
        // A missing adapter or a zero measured height falls back to 40 dp, e.g. 120 px at density
        // 3.
        if (itemHeight <= 0) {
            itemHeight = (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 40 px rows and 5 visible items the content height is 200 px plus vertical padding.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = 0;
        int count = getItemsCount();
        if (count > 0) {
            // 最宽的一般是首项或末项
            int[] indexes = new int[]{0, count - 1};
            for (int index : indexes) {
                View view = viewAdapter.getItem(index, recycledItems.poll(), itemParent);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, view.getMeasuredWidth());
                recycledItems.add(view);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        width = Math.max(width, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (getItemsCount() > 0) {
            drawItems(canvas, itemHeight);
        }
        // The centre band is one row tall: height 200 and row 40 put the lines at 80 and 120 px.
        // Shadows and lines are painted after the items so they sit on top.
        int centerTop = (getHeight() - itemHeight) / 2;
        int centerBottom = centerTop + itemHeight;
        topShadow.setBounds(0, 0, getWidth(), centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerBottom, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerBottom, getWidth(), centerBottom, linePaint);
    }

    /**
     * 从中线向上下各画够铺满控件的项，超出数据范围的位置画空白项
     */
    private void drawItems(Canvas canvas, int itemHeight) {
        int count = getItemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int currentTop = (getHeight() - itemHeight) / 2 + scrollingOffset;
        // Rows needed on each side of the centre, plus one to cover the scroll offset: height 200
        // and row 40 give 3, so slots -3 to 3 are tried and any slot wholly outside the view is
        // skipped.
        int half = getHeight() / 2 / itemHeight + 1;
        for (int i = -half; i <= half; i++) {
            int top = currentTop + i * itemHeight;
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            int index = currentItem + i;
            if (isCyclic) {
                index %= count;
                if (index < 0) {
                    index += count;
                }
            }
            View view;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, recycledItems.poll(), itemParent);
                usedItems.add(view);
            } else {
                view = viewAdapter.getEmptyItem(recycledEmptyItems.poll(), itemParent);
                usedEmptyItems.add(view);
            }
            // Each row is forced to the content width and exactly one row height, then drawn at
            // its slot by translating the canvas; in non-cyclic mode positions past either end get
            // blank rows.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        recycledItems.addAll(usedItems);
        recycledEmptyItems.addAll(usedEmptyItems);
        usedItems.clear();
        usedEmptyItems.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true to keep receiving the gesture; disabled or empty wheels swallow
        // touches without moving.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // 滚动时不让外层（如 ScrollView）抢走事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
            default:
                break;
        }
        // The detector runs after isTouching is updated, so a fling it detects on ACTION_UP has
        // already started the scroller before the check below.
        gestureDetector.onTouchEvent(event);
        // 松手时没有惯性滑动，直接对齐
        if (!isTouching && isScrollingPerformed && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Touching a moving wheel stops the fling or snap; isScrollingPerformed stays set, so
            // lifting the finger without dragging snaps from the stopped position.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous Y minus the current Y, so negating it makes downward
            // finger movement a positive delta.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            isJustifying = false;
            lastScrollY = 0;
            // Non-cyclic bounds allow a full list of travel, and doScroll clamps at the ends and
            // stops the fling there; cyclic mode uses half of Integer.MAX_VALUE as a practically
            // unbounded range.
            int max = isCyclic ? Integer.MAX_VALUE / 2 : getItemsCount() * getItemHeight();
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps are ignored while a scroll session is still running.
            if (isScrollingPerformed) {
                return false;
            }
            int itemHeight = getItemHeight();
            int distance = (int) e.getY() - getHeight() / 2;
            // Rounds the tap distance to whole rows away from the centre: with 40 px rows and
            // centre 100, y 165 gives (65+20)/40 = 2, y 110 gives 0, and y 30 gives (-70-20)/40 =
            // -2 because division truncates toward zero.
            int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
            int index = currentItem + items;
            int count = getItemsCount();
            if (isCyclic) {
                index %= count;
                if (index < 0) {
                    index += count;
                }
            }
            // Taps on blank rows beyond either end in non-cyclic mode report nothing.
            if (index >= 0 && index < count) {
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(WheelView.this, index);
                }
            }
            return true;
        }
    };

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 内容移动 delta 像素（向下为正）：换算成当前项和剩下不到半项的偏移；
     * 不循环时停在首项和末项
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0) {
            return;
        }
        // Scroll position in px, where item n is centred at n times the row height. Example: row
        // 40, currentItem 3, offset 0 and a drag up of 50 (delta -50) give 120 + 50 = 170.
        int position = currentItem * itemHeight - scrollingOffset - delta;
        if (!isCyclic) {
            // Non-cyclic travel is clamped to the first and last item; reaching an end stops a
            // fling but lets a running snap finish.
            int max = (count - 1) * itemHeight;
            if (position < 0 || position > max) {
                position = position < 0 ? 0 : max;
                if (!isJustifying) {
                    scroller.forceFinished(true);
                }
            }
        }
        // Rounding picks the nearest item and leaves the remainder as offset: 170 / 40 rounds to 4
        // and the offset is 160 - 170 = -10, so item 4 is drawn 10 px above centre and the offset
        // stays within half a row.
        int index = Math.round((float) position / itemHeight);
        scrollingOffset = index * itemHeight - position;
        // Wrapping comes after the offset is computed, so the cyclic position can grow without
        // bound while currentItem stays in range.
        if (isCyclic) {
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        changeCurrentItem(index);
        invalidate();
    }

    /**
     * 把剩下的偏移用动画滚掉，使当前项正好在中线
     */
    private void justify() {
        // The snap scrolls by minus the offset: an offset of -10 runs the scroller from 0 to 10,
        // and doScroll turns those deltas back into offset 0 on the same item.
        isJustifying = true;
        lastScrollY = 0;
        if (scrollingOffset != 0) {
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            postInvalidateOnAnimation();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!isScrollingPerformed) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            // Zero-pixel frames skip doScroll, but the redraw is still posted so the animation
            // keeps advancing.
            if (delta != 0) {
                doScroll(delta);
            }
            postInvalidateOnAnimation();
        } else if (!isTouching) {
            // 惯性滑动结束后对齐；对齐结束后收尾
            if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }
}
