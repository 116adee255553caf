/*
 * Sends a JSON request whose reply is a JSON array through the request queue held by
 * MyApplication, and cancels queued requests by tag. request() builds the body, fixes the headers,
 * retry policy and tag, then enqueues the request, and Volley later calls listener or
 * errorListener.
 */
package com.eldelio.utils.netUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.eldelio.update.UpdateManager;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求 json数组
 */

public class XmJsonArrayRequest {

    public static void request(int method, String url, Map<String, String> maps, Object Tag,
                               Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null map gives a null body, so no body is sent; each map value becomes a JSON string.
        JSONObject jsonobj = null;
        if (maps != null)
            jsonobj = new JSONObject(maps);
        JsonArrayRequest request = new JsonArrayRequest(method, url, jsonobj, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json;app=" + "android;version=" + UpdateManager.getVersionName(MyApplication.getInstance().getApplicationContext()));
                headers.put("Content-Type", "application/json; charset=UTF-8");
                if (!MyApplication.getInstance().getToken().isEmpty())
                    headers.put("Authorization", "Token " + MyApplication.getInstance().getToken());
                return headers;
            }
        };
        // 5000 ms timeout and 3 retries; with multiplier 1.0 Volley adds the current timeout on
        // each retry, so the waits are 5, 10, 20 and 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        request.setTag(Tag);
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    public static void cancel(Object tag) {
        MyApplication.getInstance().getRequestQueue().cancelAll(tag);
    }
}
