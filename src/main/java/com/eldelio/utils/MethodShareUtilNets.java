/*
 * Reports a finished share or payment so the server can award points, then shows the server's
 * "detail" message as a toast.
 */
package com.eldelio.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享（或支付）成功后获取积分
 */
public class MethodShareUtilNets {

    /**
     * shareType：分享类型（webpage/video）；id：分享的视频或会员id；
     * scene：1 微信好友，2 朋友圈，3 支付完成
     */
    public static void shareGetIntegral(String shareType, String id, int scene, final Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", shareType);
        params.put("id", id);
        // scene is sent as decimal text, so 1 becomes "1".
        params.put("scene", String.valueOf(scene));
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(124), params, 124,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives "" when detail is missing, so the toast can be empty;
                        // this is the only place the activity is used.
                        ToastUtil.showShortToast(activity, response.optString("detail"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged: the user sees nothing and no retry follows.
                        Log.e("error", "分享获取积分：" + error.toString());
                    }
                });
    }
}
