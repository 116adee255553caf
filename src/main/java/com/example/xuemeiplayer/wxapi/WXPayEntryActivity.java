/*
 * Receives the WeChat SDK's payment result, shows a toast for it and follows up on success. As in
 * the share callback, the SDK handle is created in onCreate and fed each incoming intent. On
 * success, a stored order id decides the path. With the default "000", the code sends a points
 * request for the current video. Otherwise it resets the id to "000" and issues ten GET requests
 * to a payment-status endpoint for that order. The activity finishes after any response.
 */
package com.example.xuemeiplayer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldelio.utils.MethodShareUtilNets;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.eldelio_jenn.MyApplication;

import org.json.JSONObject;

/**
 * 这个返回界面是支付后自动跳到的
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate and reused for intents arriving through onNewIntent.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent before dispatch so that getIntent matches the intent being
		// handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests from WeChat are ignored here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Zero is the success code. ERR_COMM and ERR_USER_CANCEL get their own toasts, and any
		// other code shows nothing but still finishes.
		if(resp.errCode == 0){
            Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

            // "000" is both the default when no order id is stored and the value written back
            // after use, so it marks that no order is pending.
            String orderId = PreferenceUtil.getStringValue(this.getString(R.string.openVipOrderId), "000", this);
            if ("000".equals(orderId)) {
                MethodShareUtilNets.shareGetIntegral(getString(R.string.share_video), MyApplication.getInstance().getVideoId(), 3, WXPayEntryActivity.this);
            } else {
                // Reset before querying, so a repeated success callback takes the points branch
                // instead of querying this order again.
                PreferenceUtil.setStringValue(this.getString(R.string.openVipOrderId), "000", this);
                // Queues ten GET requests for the same order at once. The loop does not wait for
                // replies, so each reply reporting status 1 shows its own toast.
                for (int i = 0; i < 10; i ++) {
                    XmJsonObjectRequest.request(Request.Method.GET, "https://pay.example/callback/api/payresponse/" + orderId, null, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // A missing status reads as 1000, so only an explicit 1 counts
                                    // as paid.
                                    if (response.optInt("status", 1000) == 1) {
                                        Toast.makeText(WXPayEntryActivity.this, "支付成功刷新界面!", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            },
                            new Response.ErrorListener() {


                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("error:", error.toString());
                                }
                            }
                    );
                    // Shown on the ninth pass while the requests are still pending, not after
                    // their results arrive.
                    if (i == 8) {
                        Toast.makeText(WXPayEntryActivity.this, "刷新学妹APP，我的界面,若仍显示开通，请联系我公司客服", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
            Toast.makeText(WXPayEntryActivity.this, "支付出现异常", Toast.LENGTH_SHORT).show();
        } else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
        }
		// Reached for every error code, so the activity closes after any payment result.
		finish();
	}
}
