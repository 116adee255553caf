// Stand-in for CarouselView (com.synnapps.carouselview), which the registry does not serve: a ViewPager of
// ImageViews filled by the ImageListener, turning every slide interval, with dot indicators drawn in the
// fill/page/stroke colours and a click listener per page.
package com.synnapps.carouselview;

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
import android.widget.ImageView;

/**
 * The slide runnable advances one page every slideInterval and wraps to 0 after the last page. It
 * is re-posted only while the view is attached and the interval is above 0. dispatchDraw centres
 * the dots 3 × radius apart, 4 × radius above the bottom edge, and draws none for fewer than 2
 * pages. With 3 pages, radius 6 and width 300, the dots sit at x 132, 150 and 168.
 */
public class CarouselView extends FrameLayout {
    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;
    private int pageCount;
    private int slideInterval = 3500;
    private int fillColor = Color.WHITE;
    private int pageColor = 0x80FFFFFF;
    private int strokeColor = Color.WHITE;
    private float radius;
    private float strokeWidth;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
            }
            postDelayed(this, slideInterval);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        radius = 3 * getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /** Builds the pages; each asks the ImageListener for its image. */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onClick(position);
                        }
                    }
                });
                if (imageListener != null) {
                    imageListener.setImageForPosition(position, imageView);
                }
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        invalidate();
        restartSliding();
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
        restartSliding();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private void restartSliding() {
        removeCallbacks(slide);
        if (isAttachedToWindow() && slideInterval > 0) {
            postDelayed(slide, slideInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartSliding();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pageCount < 2) {
            return;
        }
        float gap = radius * 3;
        float x = (getWidth() - gap * (pageCount - 1)) / 2;
        float y = getHeight() - radius * 4;
        for (int i = 0; i < pageCount; i++, x += gap) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == viewPager.getCurrentItem() ? fillColor : pageColor);
            canvas.drawCircle(x, y, radius, paint);
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }
}
