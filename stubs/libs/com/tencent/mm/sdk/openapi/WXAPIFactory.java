// Stand-in for the legacy WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which the registry does not serve. There is no
// WeChat here: the stand-in answers each request as WeChat would, through the app's <package>.wxapi entry activity and
// the intent extras that handleIntent reads back. A share request is shared (ERR_OK, to WXEntryActivity); a payment
// request is never paid (ERR_COMM, to WXPayEntryActivity).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** The extras of WeChat's answer. */
    public static final String KEY_COMMAND = "_wxapi_command_type", KEY_ERRCODE = "_wxapi_baseresp_errcode",
            KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2, COMMAND_PAY_BY_WX = 5;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req instanceof PayReq;
                Log.i("WeChat", (pay ? "pay " + ((PayReq) req).prepayId : "share " + req.transaction) + ": answered " + (pay ? "unpaid" : "shared"));
                Intent answer = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
                answer.putExtra(KEY_COMMAND, pay ? COMMAND_PAY_BY_WX : COMMAND_SENDMESSAGE_TO_WX);
                answer.putExtra(KEY_ERRCODE, pay ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK);
                answer.putExtra(KEY_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERRCODE)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
