/*
 * Decides whether the user may open a video, an audio item or a document by chaining two GET
 * requests. First the item's detail is fetched and parsed with the caller's Gson, then a
 * permission endpoint is queried with the same id. The shared requestPermission reads the reply
 * and runs one of two Runnables: one opens the player or viewer page, the other opens the purchase
 * page carrying the parsed item. A failure at either step stops the chain and shows a toast
 * through ErrorListener, so no permission check is sent if the detail request fails.
 */
package com.eldelio.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldelio.activity.BuyPermissonActivity;
import com.eldelio.activity.play.AudioPlayActivity;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.activity.play.PdfViewActivity;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.model.pdf.DataDetail;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 视频、音频、资料的权限判断：先获取详情，再查询权限，
 * 有权限打开播放（阅读）页面，没有权限进入购买权限页面
 */
public class MethodPermissionUtils {

    // 购买权限页面的type
    private static final int TYPE_AUDIO = 1;
    /**
     * TYPE_AUDIO and TYPE_PDF are also sent as the type query parameter of permission lookup 108,
     * which audio and documents share.
     */
    private static final int TYPE_PDF = 2;
    private static final int TYPE_VIDEO = 3;

    /**
     * 视频：详情71，权限121
     */
    public static void JudgeVideosPermission(final Activity activity, final String videoId, final Gson gson) {
        // The URL is the endpoint base plus the id and a slash: for videoId "15" it ends in "15/".
        String detailUrl = XmManager.getInstance().getRequestUrl(71) + videoId + "/";
        XmJsonObjectRequest.request(Request.Method.GET, detailUrl, null, 71, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsed once and captured as final, so both Runnables pass on the same object.
                final HomeVideo video = gson.fromJson(response.toString(), HomeVideo.class);
                // The video permission check uses lookup 121 with no type parameter, unlike audio
                // and documents.
                String permissionUrl = XmManager.getInstance().getRequestUrl(121) + videoId + "/";
                requestPermission(activity, permissionUrl, 121, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, NewMcPlayActivity.class);
                        intent.putExtra("mc", video);
                        activity.startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, BuyPermissonActivity.class);
                        // The purchase page gets the type constant plus the item under a matching
                        // key: "video", "audio" or "pdf".
                        intent.putExtra("type", TYPE_VIDEO);
                        intent.putExtra("video", video);
                        activity.startActivity(intent);
                    }
                });
            }
        }, new ErrorListener(activity));
    }

    /**
     * 音频：详情81，权限108
     */
    public static void JudgeAudiosPermission(final Activity activity, final String audioId, final Gson gson) {
        String detailUrl = XmManager.getInstance().getRequestUrl(81) + audioId + "/";
        XmJsonObjectRequest.request(Request.Method.GET, detailUrl, null, 81, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final HomeAudio audio = gson.fromJson(response.toString(), HomeAudio.class);
                // For audioId "7" this ends in "7/?type=1"; the document branch uses the same
                // lookup with type=2.
                String permissionUrl = XmManager.getInstance().getRequestUrl(108) + audioId + "/?type=" + TYPE_AUDIO;
                requestPermission(activity, permissionUrl, 108, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, AudioPlayActivity.class);
                        intent.putExtra("audio", audio);
                        activity.startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, BuyPermissonActivity.class);
                        intent.putExtra("type", TYPE_AUDIO);
                        intent.putExtra("audio", audio);
                        activity.startActivity(intent);
                    }
                });
            }
        }, new ErrorListener(activity));
    }

    /**
     * 资料：详情107，权限108
     */
    public static void JudgePdfsPermission(final Activity activity, final String pdfId, final Gson gson) {
        String detailUrl = XmManager.getInstance().getRequestUrl(107) + pdfId + "/";
        XmJsonObjectRequest.request(Request.Method.GET, detailUrl, null, 107, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final DataDetail pdf = gson.fromJson(response.toString(), DataDetail.class);
                String permissionUrl = XmManager.getInstance().getRequestUrl(108) + pdfId + "/?type=" + TYPE_PDF;
                requestPermission(activity, permissionUrl, 108, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, PdfViewActivity.class);
                        // Unlike the other two branches, the document viewer gets the id and title
                        // rather than the parsed object.
                        intent.putExtra("data_file_id", pdfId);
                        intent.putExtra("data_file_title", pdf.getTitle());
                        activity.startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, BuyPermissonActivity.class);
                        intent.putExtra("type", TYPE_PDF);
                        intent.putExtra("pdf", pdf);
                        activity.startActivity(intent);
                    }
                });
            }
        }, new ErrorListener(activity));
    }

    /**
     * 查询权限：status为0有权限，其他值没有权限
     */
    private static void requestPermission(Activity activity, String url, int tag, final Runnable allowed, final Runnable denied) {
        XmJsonObjectRequest.request(Request.Method.GET, url, null, tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt returns 0 when status is missing or cannot be converted to a number, so
                // such responses also take the allowed path; any other number is denied.
                if (response.optInt("status") == 0) {
                    allowed.run();
                } else {
                    denied.run();
                }
            }
        }, new ErrorListener(activity));
    }

    /**
     * A new instance is made for each request. It keeps the activity only to show the toast, whose
     * text includes the Volley error.
     */
    private static class ErrorListener implements Response.ErrorListener {
        private Activity activity;

        ErrorListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("error", "权限判断：" + error.toString());
            ToastUtil.showShortToast(activity, "网络异常：" + error.toString());
        }
    }
}
