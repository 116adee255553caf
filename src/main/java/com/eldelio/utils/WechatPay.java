/*
 * Buys a membership through WeChat Pay in three chained network steps. openVipPrepare fetches the
 * price, and its success callback passes it to applyPrepare, which posts an order. On success,
 * applyPrepare hands the returned payment parameters to applyNow, which launches the WeChat
 * client. Each step starts only from the previous step's success callback, so openVipPrepare is
 * the entry point. The order number is stored in preferences before payment is launched so the
 * result screen can look it up. Network failures are only logged, while order and parsing failures
 * show a toast.
 */
package com.eldelio.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.example.xuemeiplayer.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 开通会员的微信支付
 */
public class WechatPay {

    private static final String OP_YEARCARD = "6"; //购买vip操作
    private static final String VIP_ID = "12640275"; //会员id

    /**
     * 先获取会员价格，再下单，保存订单号（支付结果页面查询用）后调起微信支付
     */
    public void openVipPrepare(final Activity activity) {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(160), null, 160,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing price field becomes 0 through optInt and is still sent as the
                        // order amount.
                        applyPrepare(activity, response.optInt("price"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "vip_price:" + error.toString());
                    }
                });
    }

    private void applyPrepare(final Activity activity, int price) {
        HashMap<String, String> params = new HashMap<>();
        // All values are sent as strings; the price becomes text by concatenation, so 199 becomes
        // "199".
        params.put("amount", price + "");//多少钱
        params.put("type", OP_YEARCARD);//操作类型
        params.put("id", VIP_ID);//会员ID
        params.put("number", "1");//数量
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(123), params, 123,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing status defaults to 999, so only an explicit 0 counts as
                        // success; on failure the detail field is shown as the message.
                        if (response.optInt("status", 999) != 0) {
                            Toast.makeText(activity, response.optString("detail"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Any exception here ends up in the catch and is reported by toast. This
                        // covers a null detail object, params text that is not valid JSON, and a
                        // key that applyNow reads but cannot find.
                        try {
                            JSONObject detail = response.optJSONObject("detail");
                            PreferenceUtil.setStringValue(activity.getString(R.string.openVipOrderId), detail.optString("order"), activity);
                            // The params value arrives as a JSON string rather than a nested
                            // object, so it is parsed again before use.
                            applyNow(activity, new JSONObject(detail.optString("params")));
                        } catch (Exception e) {
                            Log.e("error", "wechatpay-string==>json异常：" + e.getMessage());
                            Toast.makeText(activity, "wechatpay-string==>json异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "wechat_pay:" + error.toString());
                    }
                });
    }

    /**
     * 向微信发送支付请求
     */
    private void applyNow(Activity activity, JSONObject object) throws Exception {
        // Registers the app id on this API instance before the pay request is sent through it.
        IWXAPI payApi = WXAPIFactory.createWXAPI(activity, null);
        payApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        // getString throws if any of the seven keys is missing, so nothing is sent and the
        // caller's catch reports the error.
        request.appId = object.getString("appid");
        request.partnerId = object.getString("partnerid");
        request.prepayId = object.getString("prepayid");
        request.packageValue = object.getString("package");
        request.nonceStr = object.getString("noncestr");
        request.timeStamp = object.getString("timestamp");
        request.sign = object.getString("sign");
        Toast.makeText(activity, "启动微信支付", Toast.LENGTH_SHORT).show();
        payApi.sendReq(request);
    }
}
