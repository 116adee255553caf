/*
 * Loads the two point limits, max_times and max_points, from the address XmManager gives for
 * request 175, and lets the user edit and save them. initData sends a GET and fills the two
 * EditTexts from the response's detail object. The button runs submitPoints, which rejects empty
 * input, POSTs both values to the same address and rewrites the fields from the saved values the
 * server echoes. A success dialog then closes the screen once the user confirms it. Both requests
 * share the two EditText fields and use request id 175.
 */
package com.eldelio.activity.toke.point;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分规则设置
 */
public class PointsSettingActivity extends BaseNewActivity {


    /**
     * et_point_set_time carries max_times and et_point_set_number carries max_points, in both the
     * load and the submit paths.
     */
    private EditText et_point_set_time, et_point_set_number;

    @Override
    protected void initBarView() {
        // The layout must be set here, before initView looks up its views by id, or those lookups
        // cannot find the views.
        setContentView(R.layout.activity_points_setting);
        setBarTitle(getString(R.string.action_point_setting));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        Button btn_toke_point_setting = (Button) findViewById(R.id.btn_toke_point_setting);
        btn_toke_point_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置积分提交
                submitPoints();
            }
        });
        et_point_set_number = (EditText) findViewById(R.id.et_point_set_number);
        et_point_set_time = (EditText) findViewById(R.id.et_point_set_time);
    }

    @Override
    protected void initData() {
        String pointUrl = XmManager.getInstance().getRequestUrl(175);
        XmJsonObjectRequest.request(Request.Method.GET, pointUrl, null, 175, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only status 0 updates the fields; any other status or a network error leaves
                // them as they were.
                if (0 == response.optInt("status")) {
                    //拿到积分和分享次数
                    JSONObject jsonObject = response.optJSONObject("detail");
                    int max_times = jsonObject.optInt("max_times");
                    int max_points = jsonObject.optInt("max_points");
                    et_point_set_number.setText(String.valueOf(max_points));
                    // Putting the cursor at the text length places it after the last digit, so a
                    // loaded value of 20 leaves the cursor at index 2.
                    et_point_set_number.setSelection(String.valueOf(max_points).length());
                    et_point_set_time.setText(String.valueOf(max_times));
                    et_point_set_time.setSelection(String.valueOf(max_times).length());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(PointsSettingActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * 提交积分
     */
    private void submitPoints() {
        String points_time = et_point_set_time.getText().toString().trim();
        String points_number = et_point_set_number.getText().toString().trim();
        // Trimming comes first, so input made only of spaces counts as empty and stops the request
        // with a toast.
        if (TextUtils.isEmpty(points_time) || TextUtils.isEmpty(points_number)) {
            ToastUtil.showShortToast(PointsSettingActivity.this, "次数或积分不能为空");
            return;
        }
        //请求积分设置
        Map<String, String> params = new HashMap<>();
        // Both values go to the server as the trimmed strings from the fields.
        params.put("max_times", points_time);
        params.put("max_points", points_number);
        String pointUrl = XmManager.getInstance().getRequestUrl(175);
        XmJsonObjectRequest.request(Request.Method.POST, pointUrl, params, 175, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The server returns the stored values in detail, and the fields are overwritten
                // with them so they show what was actually saved.
                if (0 == response.optInt("status")) {
                    //拿到积分和分享次数
                    JSONObject jsonObject = response.optJSONObject("detail");
                    int max_times = jsonObject.optInt("max_times");
                    int max_points = jsonObject.optInt("max_points");
                    et_point_set_number.setText(String.valueOf(max_points));
                    et_point_set_number.setSelection(String.valueOf(max_points).length());
                    et_point_set_time.setText(String.valueOf(max_times));
                    et_point_set_time.setSelection(String.valueOf(max_times).length());
                    //弹窗提示
                    new SweetAlertDialog(PointsSettingActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("提示框")
                            .setContentText("积分设置成功！")
                            .setConfirmText("好的")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The screen closes only when the user confirms the success
                                    // dialog, not as soon as the save succeeds.
                                    finish();
                                }
                            })
                            .show();
                } else {
                    // On a non-zero status, detail is read as a message string rather than the
                    // object used on success.
                    ToastUtil.showShortToast(PointsSettingActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(PointsSettingActivity.this, "网络异常：" + error.toString());
                Log.e("error:", "PointSettingActivity：" + error.toString());
            }
        });
    }
}
