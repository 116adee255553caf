/*
 * Loads images into ImageView widgets through Glide, and can close a SweetAlertDialog once a load
 * ends. Most public methods build a fresh RequestOptions (placeholder, error image, disk caching
 * of the decoded result, crop or fit) and start one request bound to the given Context or
 * Activity. The loads that close a dialog share the private dismissWhenLoaded target, which shows
 * the bitmap and closes the dialog when a bitmap arrives or the load fails. The round variants use
 * targets that wrap the decoded bitmap in a circular RoundedBitmapDrawable. Apart from the lazily
 * created instance, calls share no state.
 */
package com.eldelio.utils.ImageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.xuemeiplayer.R;

/**
 * 图片加载工具类，基于Glide实现
 */

public class ImageUtil {

    /**
     * Created on the first getInstance call and reused after that; the class keeps no other
     * fields, so any instance behaves the same.
     */
    private static ImageUtil mInstance;

    public ImageUtil() {
    }

    /**
     * Plain null check: the first call creates the instance and later calls return the same
     * object.
     */
    public static ImageUtil getInstance(){
        if(mInstance == null){
            mInstance = new ImageUtil();
        }
        return mInstance;
    }

    /**
     * 加载图片，居中裁剪并带淡入效果；
     * @param context 上下文；
     * @param imageAddress：图片的地址或者路径；
     * @param view：图片显示控件；
     */

    @SuppressLint("ResourceType")
    public void showImage(final Context context, String imageAddress, ImageView view){
        // The white colour shows while loading and the error drawable replaces it if the address
        // can't be loaded; RESOURCE keeps only the decoded, transformed image on disk, not the
        // source data.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.color.white);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.centerCrop();
        // The request follows the context's lifecycle; the 100 ms cross-fade blends from the
        // placeholder into the loaded image.
        Glide.with(context)
                .load(imageAddress)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(view);
    }

    /**
     * 动态的配置该UI界面的圆角设置；
     */

    public void showRoundedCornersImage(Context context , String imageAddress, ImageView view, int rounds){
        // RoundedCorners takes rounds as the corner radius in pixels; because a transformation is
        // set, Glide adds no crop of its own from the view's scale type. No placeholder or error
        // image is set.
        Glide.with(context)
                .load(imageAddress)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(rounds)))
                .into(view);
    }

    /**
     * 加载图片，带淡入效果；
     * @param activity 当前的activity；
     * @param imageAddress：图片的地址或者路径；
     * @param view：图片显示控件；
     */

    public void showImage(final Activity activity, String imageAddress, ImageView view){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.color.white);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Same options as the Context version but without centerCrop, so the view's scale type
        // decides the fit; the request follows the activity's lifecycle.
        Glide.with(activity)
                .load(imageAddress)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(view);
    }

    /**
     * 以位图方式加载图片；
     * @param context 上下文；
     * @param imageAddress：图片的地址或者路径；
     * @param view：图片显示控件；
     */
    public void showImageDismiss(Context context, String imageAddress, final ImageView view){
        // With no placeholder or error image, Glide calls setResource with null when the load
        // starts, which clears the view until the bitmap arrives.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .asBitmap()
                .load(imageAddress)
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(view){
                    @Override
                    protected void setResource(Bitmap resource) {
                        view.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 这个功能用来设置图片加载成功之后关闭progress动画
     */

    public void showImageDismiss(Context context, String imageAddress, final ImageView imageView, final SweetAlertDialog sweetAlertDialog){
        // No error image is set, so on failure the view stays cleared and dismissWhenLoaded only
        // closes the dialog.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .asBitmap()
                .load(imageAddress)
                .apply(requestOptions)
                .into(dismissWhenLoaded(imageView, sweetAlertDialog));
    }


    /**
     * 加载资源图片，居中裁剪并带淡入效果；
     * @param context 上下文；
     * @param imageId：图片的资源id；
     * @param view：图片显示控件；
     */

    @SuppressLint("ResourceType")
    public void showImage(final Context context, int imageId, ImageView view){
        // ContextCompat resolves imageId to a Drawable before Glide runs, so an unknown id throws
        // Resources.NotFoundException here rather than showing the error image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.color.white);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.centerCrop();
        Glide.with(context)
                .load(ContextCompat.getDrawable(context, imageId))
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(view);
    }

    /**
     * 加载gif图片；
     * @param context 上下文；
     * @param imageAddress：图片的地址或者路径；
     * @param view：图片显示控件；
     */
    public void showGif(Context context, String imageAddress, ImageView view){
        // asGif makes Glide decode an animated GIF; data that is not a GIF fails the request, and
        // with no error image the view is left empty.
        final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .asGif()
                .load(imageAddress)
                .apply(options)
                .into(view);
    }

    /**
     * 直接展示图片：
     * @param context 上下文；
     * @param imageAddress：图片的地址或者路径；
     * @param view：图片显示控件；
     */
    public void showBgImage(final Context context, String imageAddress, final ImageView view){
        // Only caching is set: no placeholder, error image or crop, so the view's own scale type
        // applies.
        final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(imageAddress)
                .apply(options)
                .into(view);
    }

    /**
     * Resource-id form of showBgImage; the id is resolved to a Drawable through ContextCompat
     * before loading.
     */
    public void showBgImage(final Context context, int imageId, final ImageView view){
        final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(ContextCompat.getDrawable(context, imageId))
                .apply(options)
                .into(view);
    }

    /**
     * 展示一个圆形的加载图片
     */

    public void showRoundImage(final Context context, String imageAddress, final ImageView view){
        // fitCenter scales the bitmap to fit inside the view before it is drawn as a circle.
        // setCircular uses the shorter side as the diameter: a 200x120 bitmap becomes a circle 120
        // across, with the extra width cropped.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.refresh_loading_image);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.fitCenter();
        Glide.with(context)
                .asBitmap()
                .load(imageAddress)
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The round shape comes from wrapping the bitmap in a
                        // RoundedBitmapDrawable instead of setting it directly; the resources give
                        // the drawable the screen density.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    //这个部分是用来展示一个不带外环的圆形图片

    public void showRoundImageNo(final Context context, String imageAddress, final ImageView view){
        // Builds the same request and the same circular target as showRoundImage.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.refresh_loading_image);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.fitCenter();
        Glide.with(context)
                .asBitmap()
                .load(imageAddress)
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }



    /**
     * 加载定位显示的图片信息；
     */

    public void loadLocationImage(final Context context, String imageAddress, final ImageView imageView){
        // Uses Glide's defaults only: no placeholder, error image or explicit cache strategy.
        Glide.with(context)
                .load(imageAddress)
                .into(imageView);
    }

    /**
     * 图片加载完成后关闭加载弹窗；
     */

    public void loadFinishShow(final Activity activity, String imageAddress,
                               final ImageView imageView, final SweetAlertDialog loadingDialog) {
        // The loading drawable serves as both placeholder and error image, so it shows while
        // loading and after a failure; fitCenter keeps the whole image visible.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.refresh_loading_image);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.fitCenter();
        Glide.with(activity)
                .asBitmap()
                .load(imageAddress)
                .apply(requestOptions)
                .into(dismissWhenLoaded(imageView, loadingDialog));
    }

    /**
     * Context form of the same request; Glide binds it to whatever lifecycle that context
     * provides.
     */
    public void loadFinishShow(final Context context, String imageAddress,
                               final ImageView imageView, final SweetAlertDialog loadingDialog) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.refresh_loading_image);
        requestOptions.error(R.drawable.refresh_loading_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.fitCenter();
        Glide.with(context)
                .asBitmap()
                .load(imageAddress)
                .apply(requestOptions)
                .into(dismissWhenLoaded(imageView, loadingDialog));
    }

    /**
     * 显示加载到的图片，加载成功或失败后关闭弹窗。Glide 在开始加载和失败时也以 null 调用 setResource，
     * 所以只有拿到图片时才在那里关闭。
     */
    private static BitmapImageViewTarget dismissWhenLoaded(final ImageView imageView, final SweetAlertDialog dialog) {
        // Both overrides are needed to close the dialog on either outcome: setResource handles
        // success and onLoadFailed handles failure.
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                imageView.setImageBitmap(resource);
                if (resource != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The parent call shows the request's error drawable, or clears the view if none
                // is set, before the dialog is closed.
                super.onLoadFailed(errorDrawable);
                dialog.dismiss();
            }
        };
    }

}
