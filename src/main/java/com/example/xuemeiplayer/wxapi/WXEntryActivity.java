/*
 * Receives the WeChat SDK's callbacks after a share and turns the outcome into toasts and, for
 * some successful shares, a points request. Both onCreate and onNewIntent pass the current intent
 * to the SDK handle, which calls onReq or onResp on this activity. onResp picks a message from the
 * error code, then setResponse branches on the same code. Only success reaches givePoints, which
 * matches the transaction prefix against string resources and reads stored flags to choose the
 * arguments for shareGetIntegral. The activity finishes after each response.
 */
package com.example.xuemeiplayer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.xuemeiplayer.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldelio.utils.MethodShareUtilNets;
import com.eldelio.utils.PreferenceUtil;
import com.eldelio.eldelio_jenn.MyApplication;

/**
 * 这个返回界面是每次分享后自动跳到的
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate and reused by onNewIntent to dispatch later intents to this handler.
     */
    private IWXAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        shareApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
                false);
        shareApi.registerApp("YOUR_WECHAT_APP_ID");
        // Passes this activity as the handler, so the SDK delivers its onReq or onResp callback
        // here.
        shareApi.handleIntent(this.getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Replaces the stored intent so that later getIntent calls return this one and not the
        // launching intent.
        setIntent(intent);

        shareApi.handleIntent(intent, this);

    }


    @Override

    public void onReq(BaseReq req) {
        // A request that WeChat sends into the app only produces a short toast; nothing else is
        // done with it.
        Toast.makeText(WXEntryActivity.this, "微信调用过学妹app", Toast.LENGTH_SHORT).show();

    }


    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     *
     * @param resp BaseResp
     */

    @Override

    public void onResp(BaseResp resp) {
        String result;
        // Any code other than the three listed falls to the generic default message.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享被拒绝";
                break;

            default:
                result = "分享返回";
                break;
        }
        Log.e("error", "WXEntryActivity ||| result=" + result);
        Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
        // Branches again on the same code, so a non-success result shows a second short toast
        // after the long one above; success goes on to award points instead.
        setResponse(resp);
        // Closes the activity once the result is handled, so it does not stay open after the
        // share.
        finish();

    }


    /**
     * Each failure code toasts its string resource. Only ERR_OK skips the toast and calls
     * givePoints, which leaves result at 0.
     */
    public void setResponse(BaseResp resp) {
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                givePoints(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.cancel;
                Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_SHORT).show();
                break;
            default:
                result = R.string.errcode_unknown;
                Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 这个是判断是哪种分享并且给积分的方法
     */
    private void givePoints(BaseResp resp) {
        // The prefix of this transaction, compared in turn with the share_web, share_music and
        // share_video resources, selects the branch; a prefix that matches none of them does
        // nothing.
        String transaction = resp.transaction;
        if (transaction.startsWith(getString(R.string.share_web))) {
            Boolean isFriend = PreferenceUtil.getBooleanValue(getString(R.string.isFriend), true, WXEntryActivity.this);
            // isFriend defaults to true, so with no stored value the friend target (type 1) is
            // chosen; isOpenVipShare defaults to false.
            Boolean isOpenVipShare = PreferenceUtil.getBooleanValue(getString(R.string.isOpenVipShare), false, WXEntryActivity.this);
            if (isOpenVipShare) {//开通VIP分享
                // Cleared before the request, so a later web share without the flag set again only
                // shows a toast.
                PreferenceUtil.setBooleanValue(getString(R.string.isOpenVipShare), false, WXEntryActivity.this);

                if (isFriend) {//微信好友
                    // The third argument is 1 for a friend target and 2 for the moments target,
                    // following the isFriend flag.
                    MethodShareUtilNets.shareGetIntegral(getString(R.string.share_web), "12640275", 1, WXEntryActivity.this);
                } else {//微信朋友圈
                    MethodShareUtilNets.shareGetIntegral(getString(R.string.share_web), "12640275", 2, WXEntryActivity.this);
                }
            } else {
                Toast.makeText(WXEntryActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
            }
        } else if (transaction.startsWith(getString(R.string.share_music))) {
            Toast.makeText(WXEntryActivity.this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        } else if (transaction.startsWith(getString(R.string.share_video))) {
            // Uses whatever video id the application singleton holds when the callback arrives.
            String videoId = MyApplication.getInstance().getVideoId();
            boolean isFriend = PreferenceUtil.getBooleanValue(getString(R.string.isFriend), true, WXEntryActivity.this);
            if (isFriend) {
                MethodShareUtilNets.shareGetIntegral(getString(R.string.share_video), videoId, 1, WXEntryActivity.this);
            } else {
                MethodShareUtilNets.shareGetIntegral(getString(R.string.share_video), videoId, 2, WXEntryActivity.this);
            }
        }

    }

}
