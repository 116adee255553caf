/*
 * Shows a video's price, cover image and title, then pays for the video through WeChat in two
 * steps. A click disables the pay button and calls applyPrepare. That method posts the amount,
 * operation type, video id and count to server request 123. A successful response carries a params
 * string, which applyNow turns into a PayReq and sends through the WeChat API registered in init.
 * The button becomes clickable again on a non-zero status, on a network error and whenever the
 * activity resumes, such as on return from WeChat.
 */
package com.eldelio.activity;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信支付页面
 * 
 */
public class WeChatPayActivity extends BaseNewActivity implements View.OnClickListener {
	
	private static final String OP_YEARCARD = "6"; //购买vip操作
    private static final String VIP_ID = "12640275"; //会员id
    private static final String OP_VIDEO = "7"; //购买视频操作类型
	private TextView tv_wx_price,tv_wx_title;
	private IWXAPI payApi;
	private Button btn_wx_pay;
	private ImageView iv_wx_pay;
	private HomeVideo homeVideo;
	private DisplayMetrics dm;
	private HashMap<String, String> param_prepare;
	
	
	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_we_chat_pay);
		setBarTitle("立即支付");
	}
	@Override
	protected void init() {
		// The activity needs a HomeVideo serialized under the "mcpaynow" extra, and every later
		// step reads it, so a missing extra fails on the first use below.
		homeVideo = (HomeVideo) getIntent().getSerializableExtra("mcpaynow");
		payApi = WXAPIFactory.createWXAPI(this, null);
		payApi.registerApp("YOUR_WECHAT_APP_ID");
		//价格 
		tv_wx_price.setText(homeVideo.getPrice() / 100.0 + "元");
		//显示图片
		dm = this.getResources().getDisplayMetrics();
		// The cover takes half of the screen width minus 20dp and keeps a 348:180 ratio. With a
		// 1080 px screen and 60 px for the 20dp, the width is (1080-60)/2 = 510 and the height is
		// 510*180/348 = 263 after integer division.
		ViewGroup.LayoutParams imagePara = iv_wx_pay.getLayoutParams();
		imagePara.width = ( dm.widthPixels - DpPxUtil.dp2px(20, this ) ) / 2;
		imagePara.height = imagePara.width * 180 / 348;
		iv_wx_pay.setLayoutParams(imagePara);
		ImageUtil.getInstance().showImage(this, homeVideo.getImg_url(), iv_wx_pay);
		//显示标题
		tv_wx_title.setText(homeVideo.getTitle());
		// Created once and reused by every prepare request; each request overwrites the same four
		// keys.
		param_prepare = new HashMap<>();
	}
	@Override
	protected void initView() {
		btn_wx_pay = (Button) findViewById(R.id.btn_wx_pay);
		btn_wx_pay.setOnClickListener(this);
		iv_wx_pay = (ImageView) findViewById(R.id.iv_wx_pay);
		tv_wx_price = (TextView) findViewById(R.id.tv_wx_price);
		tv_wx_title = (TextView) findViewById(R.id.tv_wx_title);
	}
	
	/**
	 * 微信支付准备
	 */
	private void applyPrepare(){
		// The amount is sent in the same units that getPrice returns, without the division used
		// for display.
		param_prepare.put("amount", homeVideo.getPrice() + "");//多少钱
        param_prepare.put("type", OP_VIDEO);//操作类型
        param_prepare.put("id", homeVideo.getId());//课程ID
        param_prepare.put("number", "1");//数量
		MyApplication.getInstance().setVideoId(homeVideo.getId());//支付成功后按此视频给积分
		XmJsonObjectRequest.request(Method.POST, XmManager.getInstance().getRequestUrl(123), param_prepare, 123, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A missing status reads as 999, so it falls into the failure branch like any
				// other non-zero value.
				int status = response.optInt("status",999);
				if(status == 0){//请求数据成功
					try {
						JSONObject detail = response.optJSONObject("detail");
						Log.e("error", detail.toString() );
						String order = detail.optString("order");
						// The params field holds a JSON string rather than a nested object, so it
						// is parsed again before applyNow. A parse error lands in the catch below,
						// which shows a toast but leaves the button unclickable until onResume.
						String params = detail.optString("params");
						JSONObject paramsObject = new JSONObject(params);
						applyNow(paramsObject);

					} catch (Exception e) {
						Log.e("error", "wechatpay-string==>json异常：" + e.getMessage());
						Toast.makeText(WeChatPayActivity.this, "wechatpay-string==>json异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(WeChatPayActivity.this, "支付准备失败，请重试", Toast.LENGTH_SHORT).show();
					btn_wx_pay.setClickable(true);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error", "wechat_pay:" + error.toString() );
				Toast.makeText(WeChatPayActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				btn_wx_pay.setClickable(true);
			}
		});
	}
	
	/**
	 * 向微信发送请求
	 * @param object
	 */
	private void applyNow(JSONObject object) {
		// getString throws when any of the seven keys is missing, so nothing is sent to WeChat
		// unless the object has them all; the exception becomes a log line and a toast.
		try {
						
			PayReq request = new PayReq();
			request.appId =  object.getString("appid");
			request.partnerId =object.getString("partnerid");
			request.prepayId = object.getString("prepayid");
			request.packageValue = object.getString("package");
			request.nonceStr = object.getString("noncestr");
			request.timeStamp = object.getString("timestamp");
			request.sign= object.getString("sign");
			Toast.makeText(this, "启动微信支付", Toast.LENGTH_SHORT).show();
			payApi.sendReq(request);
		} catch (Exception e) {
			Log.e("error", "异常：" + e.getMessage());
			Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including coming back from the WeChat app, so
		// the pay button is usable again even on paths where no callback enabled it.
		btn_wx_pay.setClickable(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wx_pay:
			applyPrepare();
			// Disabling the button blocks a second prepare request while the first is pending; the
			// failure callbacks or onResume enable it again.
			btn_wx_pay.setClickable(false);
			break;

		default:
			break;
		}
		
	}

}
