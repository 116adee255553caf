/*
 * A test screen that builds five kinds of request from button clicks: a plain GET, a form map with
 * a hashed password, a JSON body, a file download, and an upload of a picked, compressed image.
 * Each click stream is bound to the activity lifecycle and throttled, and each subscription is
 * kept with addDisposable. The upload is split in two: the click only opens the photo picker, and
 * the request is built when onActivityResult receives a selection.
 */
package com.eldelio.eldelio_jenn.ui.activitys;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.example.xuemeiplayer.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.Md5Utils;
import com.eldelio.eldelio_jenn.base.BaseActivity;
import com.eldelio.eldelio_jenn.mvp.contract.TestContract;
import com.eldelio.eldelio_jenn.mvp.presenter.TestPresenter;
import com.eldelio.eldelio_jenn.utils.JSONObjectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Manual test screen. Each button sends one request through TestPresenter, and the results arrive
 * in responseSuccess and responseError, which show them in a toast.
 */
public class EldeLioTest_1_Activity extends BaseActivity<TestPresenter> implements TestContract.View {


    @BindView(R.id.test_get)
    Button testGet;
    @BindView(R.id.test_post_map)
    Button testPostMap;
    @BindView(R.id.test_post_json)
    Button testPostJson;
    @BindView(R.id.test_upload)
    Button testUpload;
    @BindView(R.id.test_download)
    Button testDownload;


    @Override
    protected void initInject() {
        super.initInject();
        // inject fills the presenter field that every click handler below calls.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xue_mei_test_1_;
    }

    @Override
    protected void initView() {
        super.initView();


        // throttleFirst with 1 second passes the first click and drops any others in the next
        // second, so a double tap sends one GET.
        addDisposable(RxView.clicks(testGet)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> presenter.testGet()));


        // 5*60 is 300 seconds, so after one click is handled, further taps are dropped for five
        // minutes.
        addDisposable(RxView.clicks(testPostMap)
                .compose(bindToLifecycle())
                .throttleFirst(5*60, TimeUnit.SECONDS)
                .subscribe(v -> {
                    Map<String,String> params =new HashMap<String, String>();
                    String mobile="13800000000";
                    String psw="123456";
                    // The map carries the lower-cased MD5 code of the password instead of the
                    // password itself.
                    String md5Pw = Md5Utils.getMd5Code(psw, "UTF-8").toLowerCase();
                    params.put("username", mobile);
                    params.put("password", md5Pw);
                    presenter.testPostMap(params);
                }));


        addDisposable(RxView.clicks(testPostJson)
                .compose(bindToLifecycle())
                .throttleFirst(5*60, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // JSON is a field declared further down, but field initializers run at
                    // construction, so it is set before any click.
                    RequestBody requestBody = RequestBody.create(JSON,
                            JSONObjectUtil.createRegisterJsonObj("ddddd","ddddd").toString());
                    presenter.testPostJson(requestBody);
                }));


        // Same 300-second throttle as the two post buttons.
        addDisposable(RxView.clicks(testDownload)
                .compose(bindToLifecycle())
                .throttleFirst(5*60, TimeUnit.SECONDS)
                .subscribe(v -> presenter.testDownload()));


        // This click only opens the picker; the upload itself starts in onActivityResult.
        addDisposable(RxView.clicks(testUpload)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> selectImage()));
    }

    private void selectImage() {
        // The picker is limited to one photo, which is why onActivityResult reads only element 0;
        // the camera is offered, and GIFs and preview are off.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(EldeLioTest_1_Activity.this,  233 );
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the picker returns no data when it is cancelled
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker returns the chosen paths as a string list under KEY_SELECTED_PHOTOS.
        ArrayList<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

        String pickedPath = list.get(0);
        Log.e("TAG", "onActivityResult: 选择的图片路径： "+pickedPath);

        // The compressed copy is uploaded rather than the picked original.
        String compressedPath = ImageDeal.compressImage(pickedPath);

        Log.e("TAG", "onActivityResult: 剪切后存放的路径： "+compressedPath);


        // A single-entry map: for a compressed file named a.jpg the key becomes file";
        // filename="a.jpg, and the value is the file body typed multipart/form-data.
        Map<String,RequestBody> mapImage = new HashMap<String,RequestBody>();
        File file = new File(compressedPath);
        RequestBody filebody = RequestBody.create(MediaType.parse("multipart/form-data"), file );
        MultipartBody.Part formData = MultipartBody.Part.createFormData("file", file.getName(),filebody);
        // The part name carries the file name, so the body travels as the file "file".
        mapImage.put("file\"; filename=\"" + file.getName(), filebody);



        presenter.testUpload(mapImage);
    }
    /**
     * Media type for the JSON button's body, with UTF-8 declared as the charset.
     */
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Wraps a plain string as a text/plain request body.
     */
    private RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }
    /**
     * Builds one part per file, all under the form name multipartFiles and each typed image/png;
     * an empty list gives an empty result.
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("multipartFiles",file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }
    @Override
    public void responseError(String api) {
        // Passes the message to BaseActivity's showError instead of using a toast.
        showError(api);
    }

    @Override
    public void responseSuccess(String data) {
        // Shows the whole response text for the long toast duration.
        Toast.makeText(this, data, Toast.LENGTH_LONG).show();
    }
}
