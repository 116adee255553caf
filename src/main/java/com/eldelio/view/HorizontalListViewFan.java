/*
 * Shows every adapter item in a single horizontal row and scrolls it by moving the view's own
 * scroll position. A data change from setAdapter or the adapter's observer only sets a dirty flag
 * and requests layout. onMeasure and onLayout both call fillChildren, which rebuilds all children
 * once per change. onLayout places the children end to end and derives the largest allowed scroll,
 * which clamp then applies to drags, flings and setSelection. Touches reach a GestureDetector from
 * dispatchTouchEvent, and computeScroll advances flings on an OverScroller each frame.
 */
package com.eldelio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：按适配器依次横排所有条目，左右滑动，点击条目回调 OnItemClickListener
 */
public class HorizontalListViewFan extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged = true;
    /**
     * Set in onLayout; until the first layout it is 0, which pins every scroll at the start.
     */
    private int mMaxScrollX = 0;
    /**
     * Children from the last rebuild, indexed by adapter position, with their view types in the
     * parallel list mOldTypes; they are offered back to the adapter as convertView.
     */
    private final List<View> mOldViews = new ArrayList<>();
    private final List<Integer> mOldTypes = new ArrayList<>();
    private final OverScroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only marks the data dirty; the children are rebuilt in the next measure or layout
            // pass.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListViewFan(Context context) {
        this(context, null);
    }

    public HorizontalListViewFan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the content holds still under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous finger x minus the current one, so dragging left gives
                // a positive value and moves the content left.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Finger velocity is negated because scrolling runs opposite to the finger's
                // motion; the scroller keeps x between 0 and mMaxScrollX.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Adds the scroll offset so the tap is in content coordinates, where child bounds
                // live. With scrollX 300, a tap at x 50 becomes 350 and hits a child spanning 320
                // to 420.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because fillChildren adds
                        // one child per item in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Keeps a scroll x between 0 and mMaxScrollX; for example, -20 becomes 0, and 150 becomes 100
     * when the maximum is 100.
     */
    private int clamp(int x) {
        return Math.max(0, Math.min(x, mMaxScrollX));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Clearing the old views keeps views built by the previous adapter from reaching the new
        // one as convertView. mOldTypes stays stale, but it is only read for indices below
        // mOldViews.size().
        mOldViews.clear();
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only positions that already have a laid-out child are honoured; others are ignored.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    /**
     * 数据变化后重新取出全部条目（旧条目作为 convertView 复用）
     */
    private void fillChildren() {
        // onMeasure and onLayout both call this, so the flag limits the rebuild to once per
        // change.
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            int type = mAdapter.getItemViewType(i);
            // A view is reused only for the same position with a matching type; negative types
            // such as Adapter.IGNORE_ITEM_VIEW_TYPE are never reused.
            View convertView = i < mOldViews.size() && type >= 0 && mOldTypes.get(i) == type
                    ? mOldViews.get(i) : null;
            View child = mAdapter.getView(i, convertView, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        mOldViews.clear();
        mOldTypes.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mOldViews.add(getChildAt(i));
            mOldTypes.add(mAdapter.getItemViewType(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive fixed width is measured exactly; WRAP_CONTENT and MATCH_PARENT both get
            // the child's natural width.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Without an exact height, the row is as tall as its tallest child plus padding, capped by
        // an AT_MOST limit. A 120 px child with 10 px padding on each side gives 140, which an
        // AT_MOST 100 reduces to 100.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fillChildren();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children run end to end from the left padding at their measured widths, not limited
            // to the visible area.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Maximum scroll is content width plus right padding minus view width; three 200 px
        // children in a 500 px view give 100, and shorter content gives 0.
        mMaxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
        // Re-clamps the current scroll so shrinking data or a wider view cannot leave it past the
        // end.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, so drags and taps are caught even
        // over children that consume touches.
        boolean handled = mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) | handled;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while a fling is active, it moves to the next position and
        // schedules another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }
}
