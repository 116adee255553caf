// Stand-in for MZBannerView (com.zhouwei.mzbanner), which the registry does not serve: a ViewPager whose
// pages come from a new holder of the creator each (createView, then onBind with the page's data), turned
// every delayed time between start() and pause(), with dot indicators when visible.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> pages = new ArrayList<>();
    private int delayedTime = 3000;
    private boolean indicatorVisible = true;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            }
            postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    public void setPages(List<T> data, final MZHolderCreator creator) {
        pages.clear();
        pages.addAll(data);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(getContext());
                holder.onBind(getContext(), position, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        invalidate();
    }

    public void start() {
        playing = true;
        removeCallbacks(turn);
        postDelayed(turn, delayedTime);
    }

    public void pause() {
        playing = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!indicatorVisible || pages.size() < 2) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 3;
        float x = (getWidth() - gap * (pages.size() - 1)) / 2;
        float y = getHeight() - radius * 4;
        for (int i = 0; i < pages.size(); i++, x += gap) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
