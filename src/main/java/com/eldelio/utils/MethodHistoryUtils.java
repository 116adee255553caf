/*
 * Sends one play record to the server as a fire-and-forget POST. The response and any error are
 * only logged, so callers get no result back.
 */
package com.eldelio.utils;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 播放记录上传
 */
public class MethodHistoryUtils {

    /**
     * type："video"视频，"music"音频；id：视频或音频的id；number：播放次数
     */
    public static void addReadHistory(String type, String id, int number) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        // The params map holds only strings, so the count is sent as decimal text, with 3 becoming
        // "3".
        params.put("number", String.valueOf(number));
        // The number 74 is used both for getRequestUrl and as the request's tag argument.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(74), params, 74,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("history", "播放记录：" + response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "播放记录：" + error.toString());
                    }
                });
    }
}
