/*
 * Lets a user edit a shop profile made of a name, a description, an address, a logo image and a
 * background image. On start it fetches the current shop record and fills the form. Tapping either
 * image area opens a single-photo picker; the photo is compressed and uploaded, and the returned
 * server file name goes into a TextView that later serves as the form value. The field
 * SELECT_IMAGE_TYPE is shared by the picker, crop and upload callbacks to decide which image is
 * updated. Submitting checks all five values and POSTs them, and a success status closes the
 * screen.
 */
package com.eldelio.activity.toke.decorate;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.soundcloud.android.crop.Crop;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.TokeShop;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: 店铺装修
 */
public class ShopDecorateCreateActivity extends BaseNewActivity implements View.OnClickListener {
    private TextView tv_shop_decorate_create_, tv_shop_decorate_title_;
    private EditText et_shop_decorate_name;
    private TextView tv_shop_decorate_desc_;
    private EditText et_shop_decorate_desc;
    private TextView tv_shop_decorate_address_;
    private EditText et_shop_decorate_address;
    private TextView tv_shop_decorate_image_, tv_shop_decorate_image_desc;
    private RelativeLayout rl_shop_decorate_image;
    private RelativeLayout rl_shop_decorate_bg_image;
    private TextView tv_shop_decorate_bg_image_;
    private ImageView iv_shop_decorate_image;
    private TextView tv_shop_decorate_image_name;
    private ImageView iv_shop_decorate_bg_image;
    private TextView tv_shop_decorate_bg_image_name;
    private Button btn_shop_decorate_submit;

    private Gson gson;
    private DisplayMetrics dm;

    /**
     * Target of the current image pick. It starts at 11, which matches neither SELECT_IMAGE_IMAGE
     * (12) nor SELECT_IMAGE_BACKGROUND_IMAGE (13), so onActivityResult ignores results until
     * selectImage has set it.
     */
    private int SELECT_IMAGE_TYPE = 11;
    private int SELECT_IMAGE_IMAGE = 12;
    private int SELECT_IMAGE_BACKGROUND_IMAGE = 13;
    /**
     * Built once in setLoading and reused for every upload. uploadFile shows it, and each failure
     * branch there dismisses it; on success it is passed to loadFinishShow instead of being
     * dismissed here.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Crop destination for the logo, set at the end of init under external storage. After a
     * successful upload it is also handed to FileUtils.clearPath.
     */
    private String outPath = "";

    @Override
    protected void initBarView() {
        // The layout is set here, so initView's findViewById calls depend on this method running
        // first.
        setContentView(R.layout.activity_shop_decorate_create);
        setBarTitle(getString(R.string.action_shop_decorate));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        tv_shop_decorate_create_ = (TextView) findViewById(R.id.tv_shop_decorate_create_);
        tv_shop_decorate_title_ = (TextView) findViewById(R.id.tv_shop_decorate_title_);
        et_shop_decorate_name = (EditText) findViewById(R.id.et_shop_decorate_name);
        tv_shop_decorate_desc_ = (TextView) findViewById(R.id.tv_shop_decorate_desc_);
        et_shop_decorate_desc = (EditText) findViewById(R.id.et_shop_decorate_desc);
        tv_shop_decorate_address_ = (TextView) findViewById(R.id.tv_shop_decorate_address_);
        et_shop_decorate_address = (EditText) findViewById(R.id.et_shop_decorate_address);
        tv_shop_decorate_image_ = (TextView) findViewById(R.id.tv_shop_decorate_image_);
        tv_shop_decorate_image_desc = (TextView) findViewById(R.id.tv_shop_decorate_image_desc);

        tv_shop_decorate_bg_image_ = (TextView) findViewById(R.id.tv_shop_decorate_bg_image_);
        rl_shop_decorate_image = (RelativeLayout) findViewById(R.id.rl_shop_decorate_image);
        rl_shop_decorate_image.setOnClickListener(this);

        rl_shop_decorate_bg_image = (RelativeLayout) findViewById(R.id.rl_shop_decorate_bg_image);
        rl_shop_decorate_bg_image.setOnClickListener(this);

        btn_shop_decorate_submit = (Button) findViewById(R.id.btn_shop_decorate_submit);
        btn_shop_decorate_submit.setOnClickListener(this);

        iv_shop_decorate_image = (ImageView) findViewById(R.id.iv_shop_decorate_image);
        tv_shop_decorate_image_name = (TextView) findViewById(R.id.tv_shop_decorate_image_name);

        iv_shop_decorate_bg_image = (ImageView) findViewById(R.id.iv_shop_decorate_bg_image);
        tv_shop_decorate_bg_image_name = (TextView) findViewById(R.id.tv_shop_decorate_bg_image_name);
    }

    @Override
    protected void init() {
        gson = new Gson();
        // Screen metrics, read below to size the background image area to the display width.
        dm = getResources().getDisplayMetrics();
        // Labels are built from HTML so the required-field asterisk can be coloured differently
        // from the label text.
        tv_shop_decorate_create_.setText(Html.fromHtml("带<font color='#F54155'>*</font>的为必填，否则为选填"));
        tv_shop_decorate_title_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺名"));
        tv_shop_decorate_image_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺标志"));
        tv_shop_decorate_bg_image_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺背景图"));
        // Both counters start at 300, and the TextWatchers below rebuild the whole label as the
        // text changes.
        tv_shop_decorate_desc_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺介绍<font color='#999999'>（最多输入300字，剩余字数</font><font color='#F54155'>300</font><font color='#999999'>)</font>"));
        tv_shop_decorate_address_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺地址<font color='#999999'>（最多输入300字，剩余字数</font><font color='#F54155'>300</font><font color='#999999'>)</font>"));
        tv_shop_decorate_image_desc.setText(Html.fromHtml("<font color='#999999'>请上传一张店铺标志图片，可以是</font><font color='#F54155'>店铺的logo</font><font color='#999999'>或者</font><font color='#F54155'>美女头像</font>"));
        //adjust image size
        ViewGroup.LayoutParams linearParams = rl_shop_decorate_bg_image.getLayoutParams();
        // Worked example: on a 1080 px wide screen where Dp2Px(this, 12) returns 36, the width is
        // 1044. The height is then 1044 * 191 / 355 = 561, with integer division dropping the
        // fraction, which keeps a fixed 355:191 aspect ratio.
        linearParams.width = dm.widthPixels - DpPxUtil.Dp2Px(this, 12);
        linearParams.height = linearParams.width * 191 / 355;
        rl_shop_decorate_bg_image.setLayoutParams(linearParams);

        et_shop_decorate_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is 300 minus the current length; for example, 120 characters
                // leaves 180.
                int length = 300 - s.length();
                tv_shop_decorate_desc_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺介绍<font color='#999999'>（最多输入300字，剩余字数</font><font color='#F54155'>" + length + "</font><font color='#999999'>)</font>"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_shop_decorate_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The address counter updates in afterTextChanged, while the description counter uses
            // onTextChanged. Both read the full current text, so they compute the count the same
            // way.
            @Override
            public void afterTextChanged(Editable s) {
                int length = 300 - s.length();
                tv_shop_decorate_address_.setText(Html.fromHtml("<font color='#F54155'>*</font>店铺地址<font color='#999999'>（最多输入300字，剩余字数</font><font color='#F54155'>" + length + "</font><font color='#999999'>)</font>"));
            }
        });

        // The dialog must exist before any upload, because uploadFile calls show on it without a
        // null check.
        setLoading();
        initStore();
        outPath = Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/toke_icon.png";
    }

    private void initStore() {
        // The same number, 176, selects the URL and is passed as the request id. The reply arrives
        // asynchronously, after init has returned.
        String url = XmManager.getInstance().getRequestUrl(176);
        XmJsonObjectRequest.request(Method.GET, url, null, 176, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Only status 0 fills the form. Any other status leaves the fields as they were,
                // with no message.
                if (response.optInt("status") == 0) {
                    JSONObject jsonObject = response.optJSONObject("detail");
                    TokeShop shop = gson.fromJson(jsonObject.toString(), TokeShop.class);
                    et_shop_decorate_name.setText(shop.getTitle());
                    // Each setSelection puts the cursor at the end of the text just loaded.
                    et_shop_decorate_name.setSelection(shop.getTitle().length());
                    et_shop_decorate_address.setText(shop.getAddress());
                    et_shop_decorate_address.setSelection(shop.getAddress().length());

                    et_shop_decorate_desc.setText(shop.getContent());
                    et_shop_decorate_desc.setSelection(shop.getContent().length());

                    // Besides showing the logo, this stores the server file name in
                    // tv_shop_decorate_image_name. postAll reads that name, so a loaded shop can
                    // be resubmitted without uploading the images again.
                    ImageUtil.getInstance().showImage(ShopDecorateCreateActivity.this, shop.getImage_url(), iv_shop_decorate_image);
                    iv_shop_decorate_image.setVisibility(View.VISIBLE);
                    tv_shop_decorate_image_name.setText(shop.getImage());

                    ImageUtil.getInstance().showImage(ShopDecorateCreateActivity.this, shop.getBg_url(), iv_shop_decorate_bg_image);
                    iv_shop_decorate_bg_image.setVisibility(View.VISIBLE);
                    tv_shop_decorate_bg_image_name.setText(shop.getBg_image());
                }
            }
        }, new Response.ErrorListener() {
            // On a network failure a toast shows the error text and the form stays unfilled.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                Toast.makeText(ShopDecorateCreateActivity.this, "网络异常：" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Checks the name, description, address, logo name and background name in that order. The
     * first empty value shows its toast and stops, so each tap shows at most one message.
     */
    private void postAll() {
        // Trimming makes a value that is only whitespace count as empty.
        String title = et_shop_decorate_name.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "店铺名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = et_shop_decorate_desc.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "店铺介绍不能空", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = et_shop_decorate_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "店铺地址不能空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The image values are read from the name TextViews, not from local files. They hold the
        // names returned by an upload or by initStore.
        String image = tv_shop_decorate_image_name.getText().toString().trim();
        if (TextUtils.isEmpty(image)) {
            Toast.makeText(this, "封面图片不能空", Toast.LENGTH_SHORT).show();
            return;
        }
        String bg_image = tv_shop_decorate_bg_image_name.getText().toString().trim();
        if (TextUtils.isEmpty(bg_image)) {
            Toast.makeText(this, "背景图片不能空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("address", address);
        params.put("content", content);
        params.put("image", image);
        params.put("bg_image", bg_image);
        // Request id 177 picks the save endpoint; the trimmed values go as form parameters.
        String url = XmManager.getInstance().getRequestUrl(177);
        XmJsonObjectRequest.request(Method.POST, url, params, 177, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Success finishes the activity; otherwise the server's detail text is shown and
                // the form stays open.
                if (response.optInt("status") == 0) {
                    finish();
                } else {
                    Toast.makeText(ShopDecorateCreateActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                Toast.makeText(ShopDecorateCreateActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The target is recorded before the picker starts so that the later result and upload
     * callbacks know which image to update. The picker allows one photo, offers the camera, hides
     * GIFs and skips preview.
     */
    private void selectImage(int type) {
        SELECT_IMAGE_TYPE = type;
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
        // The logo takes two round trips: the picker result starts a square crop into outPath, and
        // the crop result compresses outPath and uploads it.
        if (SELECT_IMAGE_TYPE == SELECT_IMAGE_IMAGE) {
            if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                String imagePath = photos.get(0);            //照片路径
                Uri sourceUri = Uri.fromFile(new File(imagePath));
                Uri desUri = Uri.fromFile(new File(outPath));
                // The crop result returns through Crop.REQUEST_CROP and lands in the branch below
                // while SELECT_IMAGE_TYPE still holds SELECT_IMAGE_IMAGE.
                Crop.of(sourceUri, desUri).asSquare().start(this);
            } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
                try {
                    // A FileNotFoundException is logged and no upload starts.
                    uploadFile(ImageDeal.compressImage(outPath));
                } catch (FileNotFoundException e) {
                    Log.e("error", "REQUEST_CROP：" + e.toString());
                }
            }
        } else if (SELECT_IMAGE_TYPE == SELECT_IMAGE_BACKGROUND_IMAGE) {
            // The background branch uploads the picked photo after compression, without cropping.
            if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                String imageSourcePath = photos.get(0);
                // An empty path shows a toast and stops before any compression or upload.
                if (TextUtils.isEmpty(imageSourcePath)) {
                    Toast.makeText(ShopDecorateCreateActivity.this, "图片选择失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any Exception, including the FileNotFoundException from uploadFile, is caught
                // here and shown as a toast. The logo branch only logs it.
                try {
                    uploadFile(ImageDeal.compressImage(imageSourcePath));
                } catch (Exception e) {
                    Log.e("error", "Exception2" + e.toString());
                    Toast.makeText(ShopDecorateCreateActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Uploads one file as the multipart field "file", with an Authorization header of "Token "
     * plus the app token. On a JSON status of 0 it reads url and name from the reply and applies
     * them to whichever image SELECT_IMAGE_TYPE names.
     */
    public void uploadFile(String filePath) throws FileNotFoundException {
        dialogLoading.show();
        File file = new File(filePath);
        // A missing or zero-length file dismisses the dialog and returns before any request is
        // sent.
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(ShopDecorateCreateActivity.this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("file", file);
        // tag(this) registers the request with OkGo under this activity as its tag.
        OkGo.<String>post("https://upload-service.example/share/api/upload")//
                .tag(this)//
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())//
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // A body that fails to parse as JSON means the server answered but the
                        // reply was unreadable. That case is reported separately from a failed
                        // upload.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            String detial = jsonObject.optString("detail");
                            if (status == 0) {
                                String url = jsonObject.optString("url");
                                String name = jsonObject.optString("name");
                                // SELECT_IMAGE_TYPE is read when the reply arrives, not when the
                                // request was sent.
                                if (SELECT_IMAGE_IMAGE == SELECT_IMAGE_TYPE) {
                                    iv_shop_decorate_image.setVisibility(View.VISIBLE);
                                    tv_shop_decorate_image_name.setText(name);
                                    ImageUtil.getInstance().loadFinishShow(ShopDecorateCreateActivity.this, url, iv_shop_decorate_image, dialogLoading);
                                } else if (SELECT_IMAGE_BACKGROUND_IMAGE == SELECT_IMAGE_TYPE) {
                                    iv_shop_decorate_bg_image.setVisibility(View.VISIBLE);
                                    tv_shop_decorate_bg_image_name.setText(name);
                                    ImageUtil.getInstance().loadFinishShow(ShopDecorateCreateActivity.this, url, iv_shop_decorate_bg_image, dialogLoading);
                                }
                                // FileUtils.clearPath is called only after a successful upload,
                                // with both the uploaded path and the crop output path.
                                FileUtils.clearPath(filePath, outPath);
                            } else {
                                Toast.makeText(ShopDecorateCreateActivity.this, detial, Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ShopDecorateCreateActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        }
                    }

                    // Transport or HTTP failures arrive here: the dialog is dismissed and no name
                    // is stored, so postAll will still reject an empty image.
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ShopDecorateCreateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        dialogLoading.dismiss();
                    }
                });

    }

    /**
     * A progress-style dialog with no cancel button; the user cannot close it while an upload
     * runs.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    public void onClick(View v) {
        // Each of the three registered views maps to one action: the two image areas start a pick
        // with their own target, and the button submits.
        switch (v.getId()) {
            case R.id.rl_shop_decorate_image:
                selectImage(SELECT_IMAGE_IMAGE);
                break;
            case R.id.rl_shop_decorate_bg_image:
                selectImage(SELECT_IMAGE_BACKGROUND_IMAGE);
                break;
            case R.id.btn_shop_decorate_submit:
                postAll();
                break;
        }
    }

}
