/*
 * Collects details for verification: a real name, an ID number, a shop name and two photos, one of
 * a person and one of a business licence, then posts them to a request URL. Each image view opens
 * a single-photo picker, and the picked photo is compressed and uploaded at once. The
 * server-assigned name from the upload is kept for the matching slot. PROVE_TYPE_ID carries which
 * slot the picker was opened for, from the click to the upload callback. Submitting checks that
 * all text fields and both uploaded names are present before posting, and closes the screen on
 * success.
 */
package com.eldelio.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.MyEditText;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

public class ProveActivity extends BaseNewActivity implements View.OnClickListener {
    private MyEditText tv_prove_name, tv_prove_card_id, tv_prove_company;
    private ImageView iv_person_image, iv_company_image;
    /**
     * dialogLoading covers image uploads and postDialogLoading covers the final submit; both are
     * built in init, so they must exist before any click can show them.
     */
    private SweetAlertDialog dialogLoading, postDialogLoading;
    /**
     * The Path fields hold the uploaded image URLs used for display, while the Name fields hold
     * the server names that submit requires and postAll sends.
     */
    private String personPath, companyPath, personName, companyName;
    /**
     * PROVE_TYPE_ID is overwritten on each image click with one of the two slot ids and is read
     * when the upload finishes.
     */
    public int PROVE_PERSON_ID = 1, PROVE_COMPANY_ID = 2, PROVE_TYPE_ID = 3;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_prove);
        setBarTitle(getString(R.string.manager_title));
        // The bar's right-hand text acts as the submit button.
        setRightText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void init() {
        setListener();
        setPostLoading();
        setLoading();
    }

    @Override
    protected void initView() {
        tv_prove_name = (MyEditText) findViewById(R.id.tv_prove_nam);
        tv_prove_card_id = (MyEditText) findViewById(R.id.tv_prove_card_id);
        tv_prove_company = (MyEditText) findViewById(R.id.tv_prove_company);
        iv_person_image = (ImageView) findViewById(R.id.iv_person_image);
        iv_company_image = (ImageView) findViewById(R.id.iv_company_image);
        tv_prove_name.setHintContent("真实姓名");
        tv_prove_card_id.setHintContent("身份证号");
        tv_prove_company.setHintContent("店铺名称");

        tv_prove_name.setCharMaxNumber(20);
        tv_prove_card_id.setCharMaxNumber(9);
        tv_prove_company.setCharMaxNumber(20);
    }

    private void setListener() {
        iv_person_image.setOnClickListener(this);
        iv_company_image.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the two image views register this listener here; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_person_image:
                selectLocalImage(PROVE_PERSON_ID);
                break;
            case R.id.iv_company_image:
                selectLocalImage(PROVE_COMPANY_ID);
                break;
            default:
                break;
        }
    }

    private void selectLocalImage(int typeId) {
        // Stored before the picker starts because the result arrives later in onActivityResult,
        // which has no other way to tell the two slots apart.
        PROVE_TYPE_ID = typeId;
        // Allows one photo, with the camera, without GIFs and without preview; the result comes
        // back under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    private void submit() {
        // The check is on the names returned by the upload, so both images must have finished
        // uploading, not just been picked; any gap shows a single prompt and nothing is sent.
        if (TextUtils.isEmpty(tv_prove_name.getContent())
                || TextUtils.isEmpty(tv_prove_card_id.getContent())
                || TextUtils.isEmpty(tv_prove_company.getContent())
                || TextUtils.isEmpty(personName)
                || TextUtils.isEmpty(companyName)) {
            Toast.makeText(ProveActivity.this, "请完善资料", Toast.LENGTH_SHORT).show();
        } else {
            postAll();
        }
    }

    private void postAll() {
        postDialogLoading.show();
        // The photos are sent as their upload names, not as local paths or URLs.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("id_photo", personName);
        postData.put("id_card", tv_prove_card_id.getContent());
        postData.put("company_name", tv_prove_company.getContent());
        postData.put("username", tv_prove_name.getContent());
        postData.put("business_license", companyName);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(148), postData, 148, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int status = jsonObject.optInt("status");
                String detail = jsonObject.optString("detail");
                // Success needs both status 0 and a detail of success; any other reply keeps the
                // screen open and shows the server's detail text.
                if (status == 0 && "success".equals(detail)) {
                    finish();
                } else {
                    Toast.makeText(ProveActivity.this, detail, Toast.LENGTH_SHORT).show();
                }
                // Dismissed after either branch, so the progress dialog does not stay up on a
                // rejected submit.
                postDialogLoading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("error:", volleyError.toString());
                postDialogLoading.dismiss();
                Toast.makeText(ProveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored, which leaves the earlier image
        // in place.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker was limited to one photo, so only the first path is used.
            ArrayList<String> path = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            try {
                // The compressed copy, not the original, is what gets uploaded.
                String compressedPath = ImageDeal.compressImage(path.get(0));
                uploadFile(compressedPath);
            } catch (FileNotFoundException e) {
                Log.e("error", "KEY_SELECTED_PHOTOS：" + e.toString());
            }
        }
    }

    public void uploadFile(final String imagePath) throws FileNotFoundException {
        File file = new File(imagePath);
        // A missing or zero-length file is reported without showing the dialog or making a
        // request.
        if (file.exists() && file.length() > 0) {
            dialogLoading.show();
            // Multipart upload with the app token in the Authorization header, sending the file
            // with the bucket set to avatar.
            OkGo.<String>post("https://www.upload.example/share/api/upload")//
                    .tag(this)//
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())//
                    .params("file", file)//
                    .params("bucket", "avatar")//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                int status = object.optInt("status");
                                String detail = object.optString("detail");
                                // Status 0 means the upload worked; the returned url and name are
                                // stored for whichever slot PROVE_TYPE_ID names, and the url is
                                // shown in that slot's image view.
                                if (status == 0) {
                                    String url = object.optString("url");
                                    String name = object.optString("name");
                                    if (PROVE_TYPE_ID == PROVE_PERSON_ID) {
                                        personPath = url;
                                        personName = name;
                                        ImageUtil.getInstance().showImage(ProveActivity.this, personPath, iv_person_image);
                                    } else if (PROVE_TYPE_ID == PROVE_COMPANY_ID) {
                                        companyPath = url;
                                        companyName = name;
                                        ImageUtil.getInstance().showImage(ProveActivity.this, companyPath, iv_company_image);
                                    }
                                    dialogLoading.dismiss();
                                } else {
                                    Toast.makeText(ProveActivity.this, detail, Toast.LENGTH_SHORT).show();
                                    dialogLoading.dismiss();
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON lands here even though the upload
                                // request itself succeeded, so neither slot is updated.
                                Toast.makeText(ProveActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            } catch (Resources.NotFoundException e) {
                                Toast.makeText(ProveActivity.this, "上传完成的图片，删除失败", Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }

                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            // This branch, like every branch above, dismisses the upload dialog so
                            // it does not stay on screen.
                            ToastUtil.showShortToast(ProveActivity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                            dialogLoading.dismiss();
                        }
                    });
        } else {
            Toast.makeText(ProveActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void setPostLoading() {
        // Both dialogs are built in progress style with a cancel button; only their title and
        // content strings differ.
        postDialogLoading = new SweetAlertDialog(this);
        postDialogLoading.setTitleText(getString(R.string.post_data_title))
                .setContentText(getString(R.string.post_data_content))
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText(getString(R.string.upload_image_title))
                .setContentText(getString(R.string.upload_image_content))
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
