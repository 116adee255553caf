/*
 * Fills one ShareTemp with the share text, link, title and image, then puts it and a caller-given
 * source tag into an Intent and starts WebShareActivity. All three methods write the same
 * ShareTemp field, so each call overwrites the previous values. They differ only in their extras:
 * setShareData adds no web_from_toke flag, while the other two add it as false. The extra keys are
 * read from string resources, so the receiving screen has to look them up by the same resources.
 */
package com.eldelio.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.model.ShareTemp;

/**
     * 分享界面
 */
public class ShareTempView {
    //分享数据
    private ShareTemp shareTemp = new ShareTemp();

    /**
     * 设置分享界面
     */
    public void setShareData(String type_from ,String url, String title, String content, String image, Activity context) {
        //分享内容描述、分享图片、分享标题、分享界面链接
        shareTemp.setContent(content);
        shareTemp.setImage(image);
        shareTemp.setTitle(title);
        shareTemp.setUrl(url);
        //分享界面
        Intent intent = new Intent(context, WebShareActivity.class);
        // putExtras merges this bundle into the intent, so the share object's key sits alongside
        // the direct extras.
        Bundle bundle = new Bundle();
        //传递分享数据对象
        bundle.putSerializable(context.getString(R.string.intent_share_model), shareTemp);
        // type_from is sent as its own string extra, separate from the bundle that holds the share
        // object.
        intent.putExtra(context.getString(R.string.type_from), type_from);
        intent.putExtras(bundle);
        // Because the context is an Activity, starting another activity needs no new-task flag.
        context.startActivity(intent);
    }

    /**
     * 设置分享界面,web_from_toke为false
     */
    public void setShareTypeFrom(String type_from ,String url, String title, String content, String image, Activity context) {
        //分享内容描述、分享图片、分享标题、分享界面链接
        shareTemp.setContent(content);
        shareTemp.setImage(image);
        shareTemp.setTitle(title);
        shareTemp.setUrl(url);
        //分享界面
        Intent intent = new Intent(context, WebShareActivity.class);
        Bundle bundle = new Bundle();
        //传递分享数据对象
        bundle.putSerializable(context.getString(R.string.intent_share_model), shareTemp);
        intent.putExtra(context.getString(R.string.type_from), type_from);
        // Set to false here, while setShareData leaves the flag out entirely, so the receiver
        // falls back to whatever default it reads.
        intent.putExtra(context.getString(R.string.web_from_toke),false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 设置分享界面,web_from_toke为false
     */
    public void setShareDownloadPdf(String type_from ,String url, String title, String content, String image, Activity context) {
        //分享内容描述、分享图片、分享标题、分享界面链接
        shareTemp.setContent(content);
        shareTemp.setImage(image);
        shareTemp.setTitle(title);
        shareTemp.setUrl(url);
        //分享界面
        Intent intent = new Intent(context, WebShareActivity.class);
        Bundle bundle = new Bundle();
        //传递分享数据对象
        bundle.putSerializable(context.getString(R.string.intent_share_model), shareTemp);
        // These are the same extras as in setShareTypeFrom in a different order, and the order has
        // no effect on the intent.
        intent.putExtra(context.getString(R.string.web_from_toke),false);
        //具体的事件类型
        intent.putExtra(context.getString(R.string.type_from), type_from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
