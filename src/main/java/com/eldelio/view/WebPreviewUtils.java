/*
 * Opens WebViewPreviewActivity with a header label and a WebPreview. The WebPreview holds the
 * share link, title, image and description, the preview address, and whether sharing is offered.
 * Both overloads fill the same WebPreview made in the constructor, so each call overwrites the
 * last call's values. The first overload uses one url for both preview and share, and the second
 * takes them separately.
 */
package com.eldelio.view;

import android.content.Context;
import android.content.Intent;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.web.WebViewPreviewActivity;
import com.eldelio.model.WebPreview;

/**
 * 设置跳转界面
 */
public class WebPreviewUtils {
    //分享相关属性的封装
    private WebPreview webPreview;
    //上下文
    private Context context;

    /**
     * 获取web界面数据分类类
     */
    public WebPreviewUtils(Context context) {
        // Kept for resource lookups and for starting the activity. No new-task flag is added, so
        // this expects an Activity context.
        this.context = context;
        //分享实体类
        webPreview = new WebPreview();
    }

    /**
     * 打开web预览界面,预览地址与分享地址相同
     * @param isShare 是否存在分享弹框
     */
    public void setSharePreview(String bar, String url, String title, String desc, String image , boolean isShare) {
        //跳转到web界面
         Intent intent = new Intent(context, WebViewPreviewActivity.class);
        //分享url地址
        webPreview.setShare_url(url);
        //分享标题
        webPreview.setShare_name(title);
        //分享图片
        webPreview.setShare_image(image);
        //分享内容
        webPreview.setShare_desc(desc);
        //预览界面地址
        webPreview.setPreview_url(url);

        //设置是否存在分享弹框
        webPreview.setShare(isShare);

        //设置界面头部标识
        intent.putExtra(context.getString(R.string.intent_web_preview_bar),bar);
        // The WebPreview goes in as a single extra under a resource-string key. This putExtra
        // overload compiles only because WebPreview is Serializable or Parcelable.
        intent.putExtra(context.getString(R.string.intent_web_preview_model),webPreview);
        context.startActivity(intent);
    }

    /**
     * 打开web预览界面,预览地址与分享地址分开设置
     */
    public void setSharePreview(String bar, String preview_url, String share_url, String title, String desc, String image , boolean isShare) {
        //跳转到web界面
        Intent intent = new Intent(context, WebViewPreviewActivity.class);
        // Here the bar extra is added before the model is filled. The order does not matter, as
        // long as both are set before startActivity.
        intent.putExtra(context.getString(R.string.intent_web_preview_bar),bar);
        //分享url地址
        webPreview.setShare_url(share_url);
        //分享标题
        webPreview.setShare_name(title);
        //分享图片
        webPreview.setShare_image(image);
        //分享内容
        webPreview.setShare_desc(desc);
        //预览界面地址
        webPreview.setPreview_url(preview_url);
        //设置是否存在分享弹框
        webPreview.setShare(isShare);
        intent.putExtra(context.getString(R.string.intent_web_preview_model),webPreview);
        context.startActivity(intent);
    }
}
