/*
 * Builds WeChat SDK share requests for text, music, video and web pages, and sends them all
 * through the one IWXAPI made in the constructor, which also shows a waiting toast. Text goes out
 * at once to a chat. The media methods fill a WXMediaMessage, then Glide loads the thumbnail
 * asynchronously. The callback scales it to 100 by 100, turns it into bytes through Util and sends
 * the request. isFriend chooses a chat when true and the timeline when false, and the video and
 * web methods also save it in preferences.
 */
package com.eldelio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.xuemeiplayer.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.Util;

//分享配置类
public class ShareWeChat {
    private IWXAPI   api;
    private Context  mContext;
    private SendMessageToWX.Req req;
    private WXMediaMessage      msg;
    private String              model;//下载成功or分享成功的模块

    //初始化微信接口
    public ShareWeChat(Context context,String model) {
        // The context is kept for Glide, resource lookups and preferences in the share methods.
        mContext = context;
        this.model = model;
        api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        Toast.makeText(mContext, "开始分享了，请稍等...", Toast.LENGTH_SHORT).show();
    }

    public void shareText(String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text also serves as the description, and the scene is fixed to a chat, with no
        // timeline option.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // buildTransaction tags the request with its kind plus the current time.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareAudio(final String url, final String title, final String description, String thumb, final boolean isFriend) {
        final WXMusicObject music = new WXMusicObject();
        music.musicUrl = url;

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = description;

        // The request is sent from onResourceReady. If the thumbnail fails to load, the app's logo
        // stands in for it, so the share still goes out.
        Glide.with(mContext).asBitmap().load(thumb).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap is scaled to exactly 100 by 100 with filtering and no regard for
                // aspect ratio, so a 200 by 100 image is squashed.
                Bitmap bmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                msg.thumbData = Util.bmpToByteArray(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("music");
                req.message = msg;
                req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                onResourceReady(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.eldelio_logo), null);
            }
        });



    }



    public void shareVideo(final String url, final String title, final String description, String thumb, final boolean isFriend) {
        // isFriend is saved under a resource-string key before any loading starts, so it is stored
        // even if the request is never sent.
        PreferenceUtil.setBooleanValue(mContext.getString(R.string.isFriend), isFriend,mContext);
        final WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = title;
        msg.description = description;

        // msg and the captured parameters are final so the anonymous Glide target can fill and
        // send them after shareVideo has returned.
        Glide.with(mContext).asBitmap().load(thumb).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                msg.thumbData = Util.bmpToByteArray(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("video");
                req.message = msg;
                if (isFriend) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Decodes the logo resource and reuses the success path with a null transition,
                // which the @Nullable parameter allows, so a video share still goes out without
                // the given thumbnail.
                onResourceReady(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.eldelio_logo), null);
            }
        });
    }

    public void shareWeb(final String url, final String title, final String description, String thumb, final boolean isFriend) {
        PreferenceUtil.setBooleanValue(mContext.getString(R.string.isFriend), isFriend,mContext);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // req is a field here, unlike in the other methods; msg is local so each call's pending
        // callback fills and sends its own message.
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Glide.with(mContext).asBitmap().load(thumb)
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                              Bitmap bmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                              msg.thumbData = Util.bmpToByteArray(bmp, true);
                              req = new SendMessageToWX.Req();
                              req.transaction = buildTransaction("webpage");
                              req.message = msg;
                              req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                              api.sendReq(req);
                          }

                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                              onResourceReady(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.eldelio_logo), null);
                          }
                      }
                );
    }


    private String buildTransaction(final String type) {
        // With type "video" and a clock reading of 12345 ms, the result is "video12345"; a null
        // type gives just the digits. Two calls of the same type within one millisecond yield the
        // same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
