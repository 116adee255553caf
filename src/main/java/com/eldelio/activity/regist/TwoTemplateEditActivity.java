/*
 * Runs the second screen of a template editor, where the user edits an organisation name, two
 * phone and name pairs and a QR-code image. The screen receives a CreateTemplateBean under
 * "template_edit_data", fills the fields from it, and later writes the edited values back into
 * that bean. "Next" checks the required fields and passes the bean to ThreeTemplateEditActivity.
 * "Last" posts the bean back over EventBus and closes the screen. Choosing an image runs through a
 * picker, a cropper, compression and an authorised upload, which store the returned URL and name
 * for the next click.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.soundcloud.android.crop.Crop;
import com.eldelio.activity.regist.bean.CreateTemplateBean;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoTemplateEditActivity extends Activity implements View.OnClickListener {
    private TextView mTwo_template_edit_tv_last;
    private TextView two_template_edit_tv_next;
    private EditText mTwo_template_edit_et_jigou_name;
    private EditText mTwo_template_edit_et_onephone;
    private EditText mTwo_template_edit_et_onename;
    private EditText mTwo_template_edit_et_twophone;
    private EditText mTwo_template_edit_et_twoname;
    private RelativeLayout mTwo_template_edit_rl_request_icon;
    private ImageView mTwo_template_edit_iv_request_icon;

    private SweetAlertDialog dialogLoading;

    private String mRequestImageUrl;
    private String mRequestImageName;

    private String mType;

    private CreateTemplateBean mCreateTemplateBean;
    /**
     * The bean that "last" posts back. It starts as the bean step 1 sent and is replaced whenever a
     * TemplateEdit2Event arrives.
     */
    private CreateTemplateBean mMessage;

    /**
     * Upload kind set by the last selectImage call. onActivityResult and uploadFile compare it
     * with UPLOAD_IMAGE_STORE_ICON to choose the cropping path, the URL and the success handling.
     */
    private int UPLOAD_IMAGE_TYPE = 0;
    private int UPLOAD_IMAGE_STORE_ICON = 11;

    private String section1_store_head = "";
    private String section1_store_head_url = "";
    /**
     * Crop destination that onActivityResult sets for the selector path. A successful store-icon
     * upload hands it, along with inputPath, to FileUtils.clearPath.
     */
    private String outPath = "";
    private String inputPath = "";
    /**
     * Request code given to MultiImageSelector in selectImage; onActivityResult matches the
     * selector's result by this value.
     */
    private int REQUEST_CODE_CHOOSE = 9;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets a later step replace the bean through TemplateEdit2Event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().createTemplateActivityList.add(this);
        setContentView(R.layout.activity_two_template_edit);

        mType = getIntent().getStringExtra("type");
        // This is null when the extra is absent. initView then gives mMessage a fresh bean, but
        // mCreateTemplateBean stays null and showUi leaves every field empty.
        mCreateTemplateBean = (CreateTemplateBean) getIntent().getSerializableExtra("template_edit_data");

        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload tagged with this activity in uploadFile, so its callback cannot touch
        // views after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
        // The dialog is built in initView during onCreate, so it exists here.
        dialogLoading.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. It overwrites mMessage and the bean clickNext forwards, so both
     * carry whichever bean arrived last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TemplateEdit2Event event) {
        mMessage = event.getMessage();
        mCreateTemplateBean = mMessage;
    }

    private void initView() {
        // When a bean arrived, mMessage and mCreateTemplateBean point to the same object, so edits
        // made by clickLast and clickNext land in one bean. setLoading must run here, before any
        // upload can call show().
        mMessage = mCreateTemplateBean != null ? mCreateTemplateBean : new CreateTemplateBean();
        setLoading();
        mTwo_template_edit_tv_last = (TextView) this.findViewById(R.id.two_template_edit_tv_last);
        two_template_edit_tv_next = (TextView) this.findViewById(R.id.two_template_edit_tv_next);
        mTwo_template_edit_et_jigou_name = (EditText) this.findViewById(R.id.two_template_edit_et_jigou_name);
        // Tapping a field makes its cursor visible. The five fields below use the same listener
        // pattern, and nothing in this class hides the cursor again.
        mTwo_template_edit_et_jigou_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwo_template_edit_et_jigou_name.setCursorVisible(true);
            }
        });
        mTwo_template_edit_et_onephone = (EditText) this.findViewById(R.id.two_template_edit_et_onephone);
        mTwo_template_edit_et_onephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwo_template_edit_et_onephone.setCursorVisible(true);
            }
        });
        mTwo_template_edit_et_onename = (EditText) this.findViewById(R.id.two_template_edit_et_onename);
        mTwo_template_edit_et_onename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwo_template_edit_et_onename.setCursorVisible(true);
            }
        });
        mTwo_template_edit_et_twophone = (EditText) this.findViewById(R.id.two_template_edit_et_twophone);
        mTwo_template_edit_et_twophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwo_template_edit_et_twophone.setCursorVisible(true);
            }
        });
        mTwo_template_edit_et_twoname = (EditText) this.findViewById(R.id.two_template_edit_et_twoname);
        mTwo_template_edit_et_twoname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwo_template_edit_et_twoname.setCursorVisible(true);
            }
        });
        mTwo_template_edit_rl_request_icon = (RelativeLayout) this.findViewById(R.id.two_template_edit_rl_request_icon);
        mTwo_template_edit_iv_request_icon = (ImageView) this.findViewById(R.id.two_template_edit_iv_request_icon);

        showUi();
    }

    /**
     * Copies only non-empty bean values into the views, so blank values keep whatever the layout
     * shows by default.
     */
    private void showUi() {
        if(mCreateTemplateBean != null) {
            if(!TextUtils.isEmpty(mCreateTemplateBean.shop_title)) {
                mTwo_template_edit_et_jigou_name.setText(mCreateTemplateBean.shop_title);
            }
            if(!TextUtils.isEmpty(mCreateTemplateBean.one_phone)) {
                mTwo_template_edit_et_onephone.setText(mCreateTemplateBean.one_phone);
            }
            if(!TextUtils.isEmpty(mCreateTemplateBean.one_name)) {
                mTwo_template_edit_et_onename.setText(mCreateTemplateBean.one_name);
            }
            if(!TextUtils.isEmpty(mCreateTemplateBean.two_phone)) {
                mTwo_template_edit_et_twophone.setText(mCreateTemplateBean.two_phone);
            }
            if(!TextUtils.isEmpty(mCreateTemplateBean.two_name)) {
                mTwo_template_edit_et_twoname.setText(mCreateTemplateBean.two_name);
            }
            // The image view is made visible only when the bean carries a QR URL. Otherwise its
            // visibility stays as the layout sets it until an upload succeeds.
            if(!TextUtils.isEmpty(mCreateTemplateBean.qrcode_image_url)) {
                mTwo_template_edit_iv_request_icon.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().showImage(this,mCreateTemplateBean.qrcode_image_url,mTwo_template_edit_iv_request_icon);
            }
        }
    }


    private void init() {
        // Needs the views that initView looked up, which is why onCreate calls init after
        // initView.
        two_template_edit_tv_next.setOnClickListener(this);
        mTwo_template_edit_rl_request_icon.setOnClickListener(this);
        mTwo_template_edit_tv_last.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.two_template_edit_tv_next://点击下一步
                clickNext();
                break;

            case R.id.two_template_edit_rl_request_icon:
                selectImage(UPLOAD_IMAGE_STORE_ICON);
                break;

            case R.id.two_template_edit_tv_last:
                clickLast();
                break;
        }

    }

    /**
     * Copies every field into mMessage, with blanks becoming "", posts it to the previous step and
     * finishes even when mMessage is null. A QR code uploaded here replaces the one the bean had.
     */
    private void clickLast() {
        // When the bean has no uploaded URL, mRequestImageUrl is empty, an existing
        // qrcode_image_name is left as it was, and only a missing URL is normalised to "".
        if(mMessage != null){
            String shop_name = mTwo_template_edit_et_jigou_name.getText().toString().trim();
            if(!TextUtils.isEmpty(shop_name)){
                mMessage.shop_title = shop_name;
            }else{
                mMessage.shop_title = "";
            }
            String one_phone = mTwo_template_edit_et_onephone.getText().toString().trim();
            if(!TextUtils.isEmpty(one_phone)){
                mMessage.one_phone = one_phone;
            }else{
                mMessage.one_phone = "";
            }
            String one_name = mTwo_template_edit_et_onename.getText().toString().trim();
            if(!TextUtils.isEmpty(one_name)){
                mMessage.one_name = one_name;
            }else{
                mMessage.one_name = "";
            }
            String two_phone = mTwo_template_edit_et_twophone.getText().toString().trim();
            if(!TextUtils.isEmpty(two_phone)){
                mMessage.two_phone = two_phone;
            }else{
                mMessage.two_phone = "";
            }
            String two_name = mTwo_template_edit_et_twoname.getText().toString().trim();
            if(!TextUtils.isEmpty(two_name)){
                mMessage.two_name = two_name;
            }else{
                mMessage.two_name = "";
            }
            if(!TextUtils.isEmpty(mRequestImageUrl)){
                mMessage.qrcode_image_url = mRequestImageUrl;
                mMessage.qrcode_image_name = mRequestImageName;
            }else if(TextUtils.isEmpty(mMessage.qrcode_image_url)){
                mMessage.qrcode_image_url = "";
            }

            // Posting happens before finish, so the previous step receives the edited bean while
            // this screen closes.
            EventBus.getDefault().post(new TemplateEdit1Event(mMessage));
        }
        finish();
    }

    /**
     * The three required fields are checked in order: shop name, first phone, first name. The
     * first empty one shows a toast and returns, but fields checked before it are already written
     * into the bean. For example, with shop name "A" and an empty first phone, shop_title becomes
     * "A", the phone toast appears and nothing is started. The second phone and name are optional
     * and become "" when blank. The activity is not finished, so it stays under the next step.
     */
    private void clickNext() {
        String shop_name = mTwo_template_edit_et_jigou_name.getText().toString().trim();
        if (!TextUtils.isEmpty(shop_name)) {
            mCreateTemplateBean.shop_title = shop_name;
        } else {
            ToastUtil.showShortToast(this, "请填写机构名称");
            return;
        }

        String one_phone = mTwo_template_edit_et_onephone.getText().toString().trim();
        if (!TextUtils.isEmpty(one_phone)) {
            mCreateTemplateBean.one_phone = one_phone;
        } else {
            ToastUtil.showShortToast(this, "请填写第一个电话");
            return;
        }

        String one_name = mTwo_template_edit_et_onename.getText().toString().trim();
        if (!TextUtils.isEmpty(one_name)) {
            mCreateTemplateBean.one_name = one_name;
        } else {
            ToastUtil.showShortToast(this, "请填写第一个姓名");
            return;
        }

        String two_phone = mTwo_template_edit_et_twophone.getText().toString().trim();
        if (!TextUtils.isEmpty(two_phone)) {
            mCreateTemplateBean.two_phone = two_phone;
        } else {
            mCreateTemplateBean.two_phone = "";
        }
        String two_name = mTwo_template_edit_et_twoname.getText().toString().trim();
        if (!TextUtils.isEmpty(two_name)) {
            mCreateTemplateBean.two_name = two_name;
        } else {
            mCreateTemplateBean.two_name = "";
        }

        // An image uploaded here replaces the QR values that came in with the bean; missing ones
        // become "".
        if (!TextUtils.isEmpty(mRequestImageUrl)) {
            mCreateTemplateBean.qrcode_image_url = mRequestImageUrl;
        } else if (TextUtils.isEmpty(mCreateTemplateBean.qrcode_image_url)) {
            mCreateTemplateBean.qrcode_image_url = "";
        }

        // The name is handled separately from the URL. An upload that returned a URL but an empty
        // name keeps the bean's old name, or "" if it had none.
        if (!TextUtils.isEmpty(mRequestImageName)) {
            mCreateTemplateBean.qrcode_image_name = mRequestImageName;
        } else if (TextUtils.isEmpty(mCreateTemplateBean.qrcode_image_name)) {
            mCreateTemplateBean.qrcode_image_name = "";
        }

        // Only the exact string "update" is forwarded as "update". Any other value, including
        // null, sends "create" to the next step.
        if (("update").equals(mType)) {
            Intent intent = new Intent(this, ThreeTemplateEditActivity.class);
            intent.putExtra("two_template_edit_data", mCreateTemplateBean);
            intent.putExtra("type", "update");
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(this, ThreeTemplateEditActivity.class);
            intent.putExtra("two_template_edit_data", mCreateTemplateBean);
            intent.putExtra("type", "create");
            this.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A PhotoPicker result for the store icon goes to UCrop (1:1, at most 300x300), and other
        // PhotoPicker results are uploaded uncropped. A selector result goes to the square Crop,
        // and either crop result is compressed and then uploaded. selectImage starts the selector,
        // so from this screen the Crop path is the one normally taken.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (UPLOAD_IMAGE_TYPE == UPLOAD_IMAGE_STORE_ICON) {
                List<String> photoPaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // Only the first path is used; selectImage limits the selector to a single image.
                String oldFile = photoPaths.get(0);
                Uri oldPath = Uri.fromFile(new File(oldFile));
                // A fixed name in the cache directory, so each crop overwrites the previous
                // output.
                Uri newPath = Uri.fromFile(new File(this.getCacheDir(), "SampleCropImage.jpeg"));
                UCrop.of(oldPath, newPath).withAspectRatio(1, 1).withMaxResultSize(300, 300).start(this);

            } else {
                imageBackSync(data);
            }

        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> photoPaths = data.getStringArrayListExtra("select_result");
            String oldFile = photoPaths.get(0);
            Uri oldPath = Uri.fromFile(new File(oldFile));
            // Stored in outPath so that a successful upload can clear this cropped file.
            outPath = new File(getCacheDir(), "QrCodeCropImage.jpeg").getPath();
            Uri newPath = Uri.fromFile(new File(outPath));
            Crop.of(oldPath, newPath).asSquare().start(this);

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            try {
                // Compression returns the path of the file to send. A FileNotFoundException is
                // only logged, and the user sees no message.
                uploadFile(ImageDeal.compressImage(Crop.getOutput(data).getPath()));
            } catch (FileNotFoundException e) {
                Log.e("error", "REQUEST_CROP：" + e.toString());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            try {
                final Uri resultUri = UCrop.getOutput(data);
                String mCurrentPhotoPath = resultUri.getPath();
                uploadFile(ImageDeal.compressImage(mCurrentPhotoPath));
            } catch (FileNotFoundException e) {
                Log.e("error", "REQUEST_CROP：" + e.toString());
            }
        }

        // UCrop's error result is checked for any request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads a picked photo without cropping. An empty first path shows a toast and stops, and
     * any exception during compression or upload is only logged.
     */
    private void imageBackSync(Intent data) {
        List<String> photoPaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String photoPath = photoPaths.get(0);
        if (TextUtils.isEmpty(photoPath)) {
            Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String compressedPath = ImageDeal.compressImage(photoPath);
            uploadFile(compressedPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    /**
     * Shows the progress dialog first and makes sure it is dismissed on every outcome. These
     * outcomes are a missing or zero-length file, a success, a non-zero status, a JSON error and a
     * network error. The file is sent as the "file" part, with the application's token in an
     * Authorization header.
     */
    public void uploadFile(final String localFile) throws FileNotFoundException {
        dialogLoading.show();

        File file = new File(localFile);
        if (!file.exists() || file.length() <= 0) {
            dialogLoading.dismiss();
            Toast.makeText(this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("file", file);
        String url = "";
        // The upload endpoint is used only when the last selection was for the store icon.
        if (UPLOAD_IMAGE_STORE_ICON == UPLOAD_IMAGE_TYPE) {
            url = "https://api.example/recruit/api/upload/image";
        } else {
            url = "";
        }

        // The tag ties the request to this activity so that onDestroy can cancel it.
        PostRequest request = OkGo.post(url).tag(this);
        request.headers("Authorization", "Token " + MyApplication.getInstance().getToken());
        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // optInt yields 0 when "status" is absent, so a body without that key takes
                    // the success branch. Likewise, a missing "url" gives "", and clickNext then
                    // keeps the bean's existing QR URL.
                    int status = json.optInt("status");
                    String message = json.optString("detail");
                    if (status == 0) {
                        mRequestImageUrl = json.optString("url");
                        if (UPLOAD_IMAGE_STORE_ICON == UPLOAD_IMAGE_TYPE) {
                            // The preview shows the local compressed file rather than the returned
                            // URL, so no download is needed.
                            ImageUtil.getInstance().showImage(TwoTemplateEditActivity.this, localFile, mTwo_template_edit_iv_request_icon);
                            mTwo_template_edit_iv_request_icon.setVisibility(View.VISIBLE);
                            mRequestImageName = json.optString("name");
                            // Temporary crop files are cleared only after the server accepts the
                            // upload. A failed upload leaves them in the cache.
                            FileUtils.clearPath(inputPath, outPath);
                        }
                        dialogLoading.dismiss();
                    } else {
                        Toast.makeText(TwoTemplateEditActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    dialogLoading.dismiss();

                } catch (JSONException e) {
                    // A parse failure leaves mRequestImageUrl unchanged from any earlier
                    // successful upload.
                    Toast.makeText(TwoTemplateEditActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                    dialogLoading.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(TwoTemplateEditActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                dialogLoading.dismiss();
            }
        });
    }

    private void setLoading() {
        // A single progress dialog is built once and reused by every upload.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    private void selectImage(int uploadType) {
        // The type must be stored before the selector starts, because onActivityResult and
        // uploadFile read it when the result returns. No camera is offered, and exactly one image
        // can be chosen.
        UPLOAD_IMAGE_TYPE = uploadType;
        MultiImageSelector.create(this)
                .showCamera(false)
                .count(1)
                .single()
                .start(this, REQUEST_CODE_CHOOSE);
    }
}
