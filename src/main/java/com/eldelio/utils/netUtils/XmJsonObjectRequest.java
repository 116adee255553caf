/*
 * Sends a JSON request whose reply is one JSON object through MyApplication's request queue, and
 * cancels queued requests by tag. The map becomes the request body, and the headers carry the app
 * version and, if there is one, the token. The request is then given its retry policy and tag and
 * enqueued.
 */
package com.eldelio.utils.netUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.eldelio.update.UpdateManager;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求 json对象
 *
 */

public class XmJsonObjectRequest {

    public static void request(int method, String url, Map<String, String> maps, Object Tag,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject jsonobj = null;
        if (maps != null)
            jsonobj = new JSONObject(maps);//参数
        // Headers are rebuilt whenever Volley asks for them, so a token set after request() still
        // reaches the server.
        JsonRequest<JSONObject> request = new JsonObjectRequest(method, url, jsonobj, listener, errorListener) {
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
        // Each retry adds the current timeout, so over the 3 retries the waits run 5, 10, 20 and
        // 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        request.setTag(Tag);
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Cancels the queued and running requests that carry this tag; Volley then calls neither of
     * their listeners.
     */
    public static void cancel(Object tag) {
        MyApplication.getInstance().getRequestQueue().cancelAll(tag);
    }
}
