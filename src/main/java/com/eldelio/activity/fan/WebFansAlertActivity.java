/*
 * Collects the options for one fan share (a template, a QR code kind, an optional video with an
 * insert position, an optional audio track and a description), posts them, and on success opens
 * WebFansNowActivity with the result. init() sends a permission request, and only a "buy" or "vip"
 * detail in that response turns on is_commission. That flag decides whether the video and audio
 * pickers open, whether the shop QR option is offered, and whether the description field is
 * editable. The pickers are separate activities started for result, and their replies are stored
 * in the select* fields. submit() later reads all of those fields.
 */
package com.eldelio.activity.fan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.OpenVipDialog;
import com.eldelio.view.ThreeDialog;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFansAlertActivity extends BaseNewActivity implements View.OnClickListener {
    private LinearLayout ll_fans_share_select;

    private LinearLayout ll_select_code;

    private Button btn_fans_info_submit;

    /**
     * Request codes for the picker screens. onActivityResult also requires the result code to
     * equal the same number, so a picker must call setResult with this value for its choice to be
     * accepted.
     */
    private int SELECT_VIDEO = 11;
    private int SELECT_AUDIO = 12;
    private int SELECT_MODEL = 13;

    private TextView btn_select_code;
    private TextView btn_select_model;
    private TextView btn_select_video;
    private TextView btn_select_audio;

    /**
     * Picker selections. Each stays null until its picker returns. An empty video or audio id
     * means "none" and is replaced with "0" in submit().
     */
    private String selectModelId;
    private String selectVideoId;
    private String selectAudioId;
    /**
     * Holds "person" or "shop" once a QR option has been tapped in selectCode(), and null before
     * that.
     */
    private String selectCode;

    /**
     * Trimmed description text, captured at submit time and sent as "desc".
     */
    private String input;

    private SweetAlertDialog dialogPostLoading;

    private Gson gson;

    /**
     * Starts false, so taps on video or audio show the VIP dialog until the permission response
     * arrives. This class only ever sets it to true and never back to false.
     */
    private boolean is_commission = false;

    private OpenVipDialog openVipDialog;
    private EditText et_feedback_input;
    private ThreeDialog audioDialog;
    private ThreeDialog videoDialog;

    /**
     * Read from the "user_id" extra in init() and forwarded unchanged to WebFansNowActivity. If
     * the extra is absent, getStringExtra replaces this "" default with null.
     */
    private String user_id = "";


    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fans_share_middle);

        setBarTitle(getString(R.string.fan_tool));
    }

    @Override
    protected void initView() {
        ll_fans_share_select = (LinearLayout) findViewById(R.id.ll_fans_share_select);
        ll_select_code = (LinearLayout) findViewById(R.id.ll_select_code);
        btn_fans_info_submit = (Button) findViewById(R.id.btn_fans_info_submit);
        btn_select_code = (TextView) findViewById(R.id.btn_select_code);
        btn_select_model = (TextView) findViewById(R.id.btn_select_model);
        et_feedback_input = (EditText) findViewById(R.id.et_feedback_input);
        btn_select_video = (TextView) findViewById(R.id.btn_select_video);
        btn_select_audio = (TextView) findViewById(R.id.btn_select_audio);
    }

    @Override
    protected void init() {
        // 0 means no insert position was chosen. It is sent as "0" in submit() unless the position
        // dialog after a video pick sets 1 or 2.
        videoSelectPosition = 0;
        gson = new Gson();

        // The request is asynchronous, so is_commission stays false until its success listener
        // runs.
        getVMCommission();

        setListener();
        // The loading dialog must exist before any submit, because submit() calls show() on it
        // without a null check.
        setPostLoading();

        user_id = getIntent().getStringExtra("user_id");
        Log.e("TAG", "init: "+user_id);

    }


    private void setListener() {
        ll_fans_share_select.setOnClickListener(this);
        ll_select_code.setOnClickListener(this);
        btn_fans_info_submit.setOnClickListener(this);
        btn_select_code.setOnClickListener(this);
        btn_select_model.setOnClickListener(this);
        btn_select_video.setOnClickListener(this);
        btn_select_audio.setOnClickListener(this);
    }

    /**
     * Opens the template picker. The extras bundle uses the same string resource as both key and
     * value. The chosen id and name come back under the SELECT_MODEL branch of onActivityResult.
     */
    private void selectModel() {
        Intent intent = new Intent();
        intent.setClass(this, FansSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.fan_select_model_id), getString(R.string.fan_select_model_id));
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_MODEL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_fans_info_submit://提交
                submit();
                break;

            case R.id.btn_select_audio://选择音频:
                // Without permission, every tap on the audio button shows the open-VIP dialog
                // instead.
                if (is_commission) {//权限验证
                    // With no audio chosen yet, the picker opens directly. Otherwise a three-way
                    // dialog lets the user clear the choice, pick again, or close.
                    if (TextUtils.isEmpty(selectAudioId)) {

                        selectAudio();
                    } else {
                        audioDialog = new ThreeDialog(this);
                        audioDialog.setBtnNegativeValue("清空选择的音频");
                        audioDialog.setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btn_select_audio.setText("重新选择音频");
                                btn_select_audio.setTextColor(ContextCompat.getColor(WebFansAlertActivity.this, R.color.gray_9));
                                // Clearing to "" makes submit() send "0" for music. The label
                                // returns to gray to show nothing is selected.
                                selectAudioId = "";
                                audioDialog.dismiss();
                            }
                        });
                        audioDialog.setBtnPositiveValue("点击重新选择音频");
                        audioDialog.setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectAudio();
                                audioDialog.dismiss();

                            }
                        });
                        audioDialog.setCloseClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                audioDialog.dismiss();

                            }
                        });
                        audioDialog.show();

                    }
                } else {
                    alertOpenVip();
                }
                break;

            // The QR choice is not gated here. getCodeInfo() decides which options appear, based
            // on the server data and is_commission.
            case R.id.btn_select_code://选择二维码
                getCodeInfo();
                break;

            case R.id.btn_select_model://选择模板
                selectModel();
                break;

            case R.id.btn_select_video://选择视频
                if (is_commission) {//权限验证

                    // Same flow as audio, with the test inverted: an existing video id brings up
                    // the clear/re-pick dialog, and an empty one goes straight to the picker.
                    if (!(TextUtils.isEmpty(selectVideoId))) {
                        videoDialog = new ThreeDialog(this);
                        videoDialog.setBtnNegativeValue("清空选择的视频");
                        videoDialog.setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btn_select_video.setText("重新选择视频");
                                btn_select_video.setTextColor(ContextCompat.getColor(WebFansAlertActivity.this, R.color.gray_9));
                                // Only the id is cleared here. videoSelectPosition keeps whatever
                                // value the position dialog last set.
                                selectVideoId = "";
                                videoDialog.dismiss();

                            }
                        });
                        videoDialog.setBtnPositiveValue("点击重新选择视频");
                        videoDialog.setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectVideo();
                                videoDialog.dismiss();
                            }
                        });
                        videoDialog.setCloseClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoDialog.dismiss();
                            }
                        });
                        videoDialog.show();
                    } else {
                        selectVideo();
                    }
                } else {
                    alertOpenVip();
                }

                break;

            default:
                break;

        }
    }

    /**
     * Asks the server whether the user may use the paid options. A detail of "buy" or "vip"
     * enables video, audio and the shop QR option, and makes the description editable.
     */
    private void getVMCommission() {
        Response.Listener<JSONObject> reqSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                // Only status 0 is handled. Any other status, or a network error, which is only
                // logged, leaves is_commission false and leaves the input field's focusability
                // untouched.
                if (s.optInt("status") == 0) {
                    String detail = s.optString("detail");
                    if ("buy".equals(detail) || "vip".equals(detail)) {
                        is_commission = true;
                    }
                    if (is_commission) {
                        et_feedback_input.setFocusable(true);
                    } else {
                        et_feedback_input.setFocusable(false);
                        et_feedback_input.setHint("当前没有使用权限");
                    }
                }

            }
        };


        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());

            }
        };

        // 添加到请求队列中
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(157), null, 157, reqSuccessListener, reqErrorListener);
    }

    /**
     * Opens the video upload/select screen. Its reply is handled in the SELECT_VIDEO branch of
     * onActivityResult, which then asks for the insert position.
     */
    private void selectVideo() {
        Intent intent = new Intent();
        intent.setClass(this, FansUploadVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.fan_select_video_id), getString(R.string.fan_select_video_id));
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_VIDEO);
    }

    /**
     * Opens the audio picker. Its reply is handled in the SELECT_AUDIO branch of onActivityResult.
     */
    private void selectAudio() {
        Intent intent = new Intent();
        intent.setClass(this, FanSelectAudioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.fan_select_audio_id), getString(R.string.fan_select_audio_id));
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_AUDIO);
    }

    /**
     * The position dialog's labels are kept in a field so its click listener can look up the
     * tapped entry by index.
     */
    private String[] videoItems;
    private int videoSelectPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match. A cancelled picker, or one that returns a different result code,
        // changes nothing here.
        if (requestCode == SELECT_VIDEO && resultCode == SELECT_VIDEO) {
            String id = data.getStringExtra(getString(R.string.fan_select_video_id));
            String name = data.getStringExtra(getString(R.string.fan_select_video_name));
            btn_select_video.setText(name);
            btn_select_video.setTextColor(ContextCompat.getColor(this, R.color.primary_blue));

            // After a video is chosen, the user picks where it is inserted. Tapping the first
            // label sets position 1 (start of link) and tapping the second sets 2 (end of link).
            videoItems = new String[]{"在链接开头插入视频", "在链接结尾插入视频"};
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("请选择视频上传位置")
                    .setItems(videoItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tapped entry is matched by its label text. With the array above,
                            // which=0 gives 1 and which=1 gives 2.
                            if ("在链接开头插入视频".equals(videoItems[which])) {
                                videoSelectPosition = 1;
                            } else if ("在链接结尾插入视频".equals(videoItems[which])) {
                                videoSelectPosition = 2;
                            }
                        }
                    }).create();

            // The video id is stored before the dialog appears. If the dialog is dismissed without
            // a tap, the video stays selected and the position keeps its previous value, 0 on a
            // first pick.
            selectVideoId = id;
            alertDialog.show();


        } else if (requestCode == SELECT_MODEL && resultCode == SELECT_MODEL) {
            String id = data.getStringExtra(getString(R.string.fan_select_model_id));
            String name = data.getStringExtra(getString(R.string.fan_select_model_name));
            btn_select_model.setText(name);
            btn_select_model.setTextColor(ContextCompat.getColor(this, R.color.primary_blue));

            selectModelId = id;

        } else if (requestCode == SELECT_AUDIO && resultCode == SELECT_AUDIO) {
            String id = data.getStringExtra(getString(R.string.fan_select_audio_id));
            String name = data.getStringExtra(getString(R.string.fan_select_audio_name));
            // An empty name leaves the earlier label in place, but the color still switches to
            // blue and the id is still stored.
            if (!(TextUtils.isEmpty(name)))
                btn_select_audio.setText(name);
            btn_select_audio.setTextColor(ContextCompat.getColor(this, R.color.primary_blue));

            selectAudioId = id;

        }

    }

    /**
     * Fetches the user's shop info and offers the QR options that apply. The personal QR is always
     * listed; the shop QR is added only when shop_url and shop_qrcode are both non-empty and
     * is_commission is true.
     */
    private void getCodeInfo() {
        Response.Listener<JSONObject> reqSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                if (s.optInt("status") == 0) {

                    JSONObject object = s.optJSONObject("detail");
                    try {
                        // getJSONObject throws if "shop_info" is missing. The catch below then
                        // only prints the trace, and no choice dialog appears.
                        JSONObject shop_info = object.getJSONObject("shop_info");
                        String person_url = shop_info.optString("person_url");
                        String shop_url = shop_info.optString("shop_url");
                        String shop_qrcode = shop_info.optString("shop_qrcode");

                        if (TextUtils.isEmpty(shop_url) || TextUtils.isEmpty(shop_qrcode)) {
                            final String items[] = {"个人二维码"};
                            selectCode(items);
                        } else {
                            if (is_commission) {
                                final String items[] = {"个人二维码", "店铺二维码"};
                                selectCode(items);
                            } else {
                                final String items[] = {"个人二维码"};
                                selectCode(items);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };


        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());

            }
        };

        // 添加到请求队列中
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(138), null, 138, reqSuccessListener, reqErrorListener);
    }

    /**
     * Shows the given labels and maps the tapped one to the code sent as "template": "个人二维码"
     * becomes "person" and "店铺二维码" becomes "shop".
     */
    private void selectCode(final String[] items) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("请选择下方二维码")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btn_select_code.setText(items[which]);
                        btn_select_code.setTextColor(ContextCompat.getColor(WebFansAlertActivity.this, R.color.primary_blue));

                        if ("个人二维码".equals(items[which])) {
                            selectCode = "person";
                        } else if ("店铺二维码".equals(items[which])) {
                            selectCode = "shop";
                        }
                    }
                }).create();
        alertDialog.show();
    }


    /**
     * Builds the share parameters from the current selections and posts them. The loading dialog
     * shown first is dismissed in both the success and the error listener.
     */
    private void submit() {
        dialogPostLoading.show();
        input = et_feedback_input.getText().toString().trim();

        // "0" is sent when no video or audio is chosen. The fields themselves are overwritten, so
        // they hold "0" after a submit.
        if (TextUtils.isEmpty(selectVideoId)) {
            selectVideoId = "0";
        }

        if (TextUtils.isEmpty(selectAudioId)) {

            selectAudioId = "0";
        }

        HashMap<String, String> map = new HashMap<>();
        // The fan id comes from the fans_id extra, which WebFansBeforeActivity fills with
        // HomeFan.getId().
        map.put("id", getIntent().getStringExtra(getString(R.string.fans_id)));
        map.put("qr_id", selectModelId);
        map.put("template", selectCode);
        map.put("video", selectVideoId);
        map.put("position", String.valueOf(videoSelectPosition));
        map.put("music", selectAudioId);
        map.put("desc", input);
        // The description is stored on the application object before the request is sent, so it is
        // saved even if the submit fails.
        MyApplication.getInstance().setFanCodeDesc(input);


        Response.Listener<JSONObject> reqSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                // A missing status defaults to 1000, so the response is treated as a failure and
                // its "detail" is shown.
                int status = s.optInt("status", 1000);
                dialogPostLoading.dismiss();

                if (status == 0) {
                    Toast.makeText(WebFansAlertActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                    String path = null;
                    try {
                        // If "detail" or its "path" is missing, the JSONException is only printed.
                        // The success toast has already shown and the loading dialog is closed,
                        // but the screen stays open.
                        path = s.getJSONObject("detail").getString("path");
                        // The same detail object is parsed by Gson into a HomeFan and passed along
                        // with the path, the permission flag and user_id.
                        HomeFan homeFan = gson.fromJson(s.optJSONObject("detail").toString(), HomeFan.class);
                        Intent intent = new Intent(WebFansAlertActivity.this, WebFansNowActivity.class);
                        intent.putExtra(getString(R.string.fans_result_url_id), homeFan);
                        intent.putExtra(getString(R.string.fans_result_is_commission), is_commission);
                        intent.putExtra(getString(R.string.fans_url), path);
                        intent.putExtra("user_id",user_id);
                        startActivity(intent);
                        // finish() removes this form from the back stack once the result screen
                        // opens.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On a non-zero status, the server's "detail" text is shown as the message.
                    Toast.makeText(WebFansAlertActivity.this, s.optString("detail"), Toast.LENGTH_SHORT).show();
                }

            }
        };


        Response.ErrorListener reqErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                dialogPostLoading.dismiss();
                ToastUtil.showShortToast(WebFansAlertActivity.this, "数据提交出现问题");

            }
        };

        // 添加到请求队列中
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(155), map, 155, reqSuccessListener, reqErrorListener);
    }

    /**
     * A new VIP dialog is built on each call. Its open button navigates to the VIP page, and both
     * buttons dismiss it.
     */
    private void alertOpenVip() {

        openVipDialog = new OpenVipDialog(this);
        openVipDialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipDialog.dismiss();
            }
        });
        openVipDialog.setOpenvipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toOpenVip(WebFansAlertActivity.this);
                openVipDialog.dismiss();

            }
        });
        openVipDialog.show();

    }

    /**
     * A progress-style dialog with no cancel button, reused for every submit.
     */
    private void setPostLoading() {
        dialogPostLoading = new SweetAlertDialog(this);
        dialogPostLoading.setTitleText("提醒框")
                .setContentText("提交中，请等待...")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
