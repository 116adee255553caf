/*
 * Screen for creating or editing an item in the points library: it collects a name, required
 * points, optional stock, an uploaded image and an introduction, then posts them to the server. In
 * edit mode, chosen by an intent flag, init also loads the existing item into the fields. An image
 * is picked through PhotoPicker, compressed in onActivityResult and sent by uploadFile, which
 * stores the returned image name in tv_point_create_image_name for postAll to submit. A successful
 * create opens PointsLibraryActivity, a successful edit returns the updated item to the caller,
 * and both then close this screen.
 */
package com.eldelio.activity.toke.point;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.point.TokePoint;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商品创建/编辑：商品名称、所需积分、库存（不填为不限量）、商品图片、商品介绍
 */
public class PointCreateActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * tv_point_create_image_name doubles as storage for the server-side image name, filled by an
     * upload or by the edit load, and it is the value that gets submitted.
     */
    private TextView tv_point_create_must, tv_point_create_title_, tv_point_create_points_,
            tv_point_create_image_, tv_point_create_content_, tv_point_create_image_name;
    private EditText et_point_create_title, et_point_create_points, et_point_create_inventory, et_point_create_content;
    private RelativeLayout rl_point_create_image;
    private ImageView iv_point_create_image;
    private Button btn_point_create_submit;

    private Gson gson;
    /**
     * Progress dialog built once in init and shown only around image uploads.
     */
    private SweetAlertDialog dialogLoading;

    /**
     * 编辑时为true：进入时加载原数据，提交到180的update，并把结果返回给积分库
     */
    private boolean isEdit;
    /**
     * Id of the item being edited, read only in edit mode and appended to the request URLs.
     */
    private String editId;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_point_create);
        setBarTitle(getString(R.string.action_point_create));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        tv_point_create_must = (TextView) findViewById(R.id.tv_point_create_must);
        tv_point_create_title_ = (TextView) findViewById(R.id.tv_point_create_title_);
        et_point_create_title = (EditText) findViewById(R.id.et_point_create_title);
        tv_point_create_points_ = (TextView) findViewById(R.id.tv_point_create_points_);
        et_point_create_points = (EditText) findViewById(R.id.et_point_create_points);
        et_point_create_inventory = (EditText) findViewById(R.id.et_point_create_inventory);
        tv_point_create_image_ = (TextView) findViewById(R.id.tv_point_create_image_);
        rl_point_create_image = (RelativeLayout) findViewById(R.id.rl_point_create_image);
        rl_point_create_image.setOnClickListener(this);
        iv_point_create_image = (ImageView) findViewById(R.id.iv_point_create_image);
        tv_point_create_image_name = (TextView) findViewById(R.id.tv_point_create_image_name);
        tv_point_create_content_ = (TextView) findViewById(R.id.tv_point_create_content_);
        et_point_create_content = (EditText) findViewById(R.id.et_point_create_content);
        btn_point_create_submit = (Button) findViewById(R.id.btn_point_create_submit);
        btn_point_create_submit.setOnClickListener(this);
    }

    @Override
    protected void init() {
        gson = new Gson();
        // The labels show a red asterisk on required fields through Html.fromHtml; the
        // introduction label also carries the remaining-character count, starting at 300.
        tv_point_create_must.setText(Html.fromHtml("带<font color='#F54155'>*</font>的为必填，否则为选填"));
        tv_point_create_title_.setText(Html.fromHtml("<font color='#F54155'>*</font>商品名称"));
        tv_point_create_points_.setText(Html.fromHtml("<font color='#F54155'>*</font>所需积分"));
        tv_point_create_image_.setText(Html.fromHtml("<font color='#F54155'>*</font>商品图片"));
        tv_point_create_content_.setText(Html.fromHtml("<font color='#F54155'>*</font>商品介绍<font color='#999999'>（最多输入300字，剩余字数</font><font color='#F54155'>300</font><font color='#999999'>)</font>"));

        et_point_create_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is 300 minus the current length, e.g. 120 characters show
                // 180; this code sets no lower bound on it.
                int length = 300 - s.length();
                tv_point_create_content_.setText(Html.fromHtml("<font color='#F54155'>*</font>商品介绍<font color='#999999'>（最多输入300字，剩余字数</font><font color='#F54155'>" + length + "</font><font color='#999999'>)</font>"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog is created before any image can be picked, because uploadFile shows it
        // without checking.
        setLoading();

        // Both the flag and the id use string-resource values as intent extra names; without the
        // flag the screen creates a new item.
        isEdit = getIntent().getBooleanExtra(getString(R.string.toke_point_is_edit), false);
        if (isEdit) {
            editId = getIntent().getStringExtra(getString(R.string.toke_point_edit_id));
            initShow();
        }
    }

    /**
     * 编辑时加载积分商品原数据
     */
    private void initShow() {
        // GET on getRequestUrl(180) with the item id appended as a path segment.
        String url = XmManager.getInstance().getRequestUrl(180) + "/" + editId;
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 180, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 means success and the detail object is mapped onto TokePoint with Gson;
                // otherwise detail is shown as the error message.
                if (response.optInt("status") == 0) {
                    JSONObject detail = response.optJSONObject("detail");
                    TokePoint tokePoint = gson.fromJson(detail.toString(), TokePoint.class);
                    et_point_create_title.setText(tokePoint.getTitle());
                    // Moves the cursor to the end of the loaded name.
                    et_point_create_title.setSelection(et_point_create_title.getText().length());
                    et_point_create_points.setText(String.valueOf(tokePoint.getPoints()));
                    // 库存小于0为不限量，输入框留空
                    if (tokePoint.getInventory() >= 0) {
                        et_point_create_inventory.setText(String.valueOf(tokePoint.getInventory()));
                    }
                    et_point_create_content.setText(tokePoint.getContent());
                    // Keeping the existing image name lets an edit be submitted without uploading
                    // a new picture.
                    tv_point_create_image_name.setText(tokePoint.getImage());
                    ImageUtil.getInstance().showImage(PointCreateActivity.this, tokePoint.getImage_url(), iv_point_create_image);
                    iv_point_create_image.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShortToast(PointCreateActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "PointCreateActivity：" + error.toString());
                ToastUtil.showShortToast(PointCreateActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * 提交：创建走179，编辑走180的update
     */
    private void postAll() {
        // Required fields are checked in form order (name, points, image, introduction), and the
        // first empty one stops submission with a toast; values are trimmed, so input of only
        // spaces counts as empty.
        String title = et_point_create_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "商品名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String points = et_point_create_points.getText().toString().trim();
        if (TextUtils.isEmpty(points)) {
            Toast.makeText(this, "所需积分不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String image = tv_point_create_image_name.getText().toString().trim();
        if (TextUtils.isEmpty(image)) {
            Toast.makeText(this, "商品图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = et_point_create_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "商品介绍不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 不填库存为不限量，以-1提交
        String inventory = et_point_create_inventory.getText().toString().trim();
        // This -1 matches initShow, which leaves the stock box blank when the loaded stock is
        // negative.
        if (TextUtils.isEmpty(inventory)) {
            inventory = "-1";
        }

        // All values are sent as strings; points and stock are not checked here for being numeric.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("points", points);
        params.put("inventory", inventory);
        params.put("image", image);
        params.put("content", content);

        // An edit posts to the same item path used for loading, with method=update as a query
        // parameter; a create posts to getRequestUrl(179).
        String url;
        if (isEdit) {
            url = XmManager.getInstance().getRequestUrl(180) + "/" + editId + "?method=update";
        } else {
            url = XmManager.getInstance().getRequestUrl(179);
        }
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 179, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    if (isEdit) {
                        // 编辑后的商品和列表位置返回给积分库，替换原来那一行
                        JSONObject detail = response.optJSONObject("detail");
                        TokePoint tokePoint = gson.fromJson(detail.toString(), TokePoint.class);
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.toke_point_edit_model), tokePoint);
                        // The position comes from the launching intent and is returned unchanged,
                        // defaulting to 0 when absent.
                        intent.putExtra(getString(R.string.toke_point_edit_position), getIntent().getIntExtra(getString(R.string.toke_point_edit_position), 0));
                        setResult(RESULT_OK, intent);
                    } else {
                        // 创建后打开积分库
                        Intent intent = new Intent(PointCreateActivity.this, PointsLibraryActivity.class);
                        startActivity(intent);
                    }
                    // Both success paths close this screen; on failure it stays open and shows the
                    // server's detail message.
                    finish();
                } else {
                    ToastUtil.showShortToast(PointCreateActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "PointCreateActivity：" + error.toString());
                ToastUtil.showShortToast(PointCreateActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    private void selectImage() {
        // Single photo, camera allowed, no GIFs or preview; the result comes back to
        // onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes get only the base handling.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Only the first path is used, matching the photo count of 1 requested in selectImage.
            String imagePath = photos.get(0);
            if (TextUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The path of the compressed file is uploaded instead of the original; any failure
                // while compressing or starting the upload shows one generic toast.
                uploadFile(ImageDeal.compressImage(imagePath));
            } catch (Exception e) {
                Log.e("error", "Exception2" + e.toString());
                Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 上传商品图片，成功后记下返回的图片名，提交时作为image
     */
    public void uploadFile(final String filePath) throws FileNotFoundException {
        // The dialog is shown before the file check, so the early exit below has to dismiss it.
        dialogLoading.show();
        File file = new File(filePath);
        // Missing or empty files are rejected before any network call.
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
            return;
        }
        // Multipart upload with the file under the field name file and the app's token in an
        // Authorization header.
        HttpParams params = new HttpParams();
        params.put("file", file);
        OkGo.<String>post("https://upload-service.example/share/api/upload")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                // On status 0 the response gives a display url and a name; the
                                // name becomes the image value that postAll submits.
                                String url = jsonObject.optString("url");
                                String name = jsonObject.optString("name");
                                iv_point_create_image.setVisibility(View.VISIBLE);
                                tv_point_create_image_name.setText(name);
                                // The dialog is handed to ImageUtil here rather than dismissed
                                // directly; after that, the local compressed file path is passed
                                // to FileUtils.clearPath.
                                ImageUtil.getInstance().loadFinishShow(PointCreateActivity.this, url, iv_point_create_image, dialogLoading);
                                FileUtils.clearPath(filePath);
                            } else {
                                Toast.makeText(PointCreateActivity.this, jsonObject.optString("detail"), Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON even though the request
                            // itself succeeded.
                            Toast.makeText(PointCreateActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // On a network or HTTP failure no image name is recorded, so any earlier
                        // one stays in place.
                        Toast.makeText(PointCreateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        dialogLoading.dismiss();
                    }
                });
    }

    private void setLoading() {
        // Progress-type alert with its cancel button hidden.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    public void onClick(View v) {
        // Only the image area and the submit button have this listener.
        switch (v.getId()) {
            case R.id.rl_point_create_image:
                selectImage();
                break;
            case R.id.btn_point_create_submit:
                postAll();
                break;
        }
    }
}
