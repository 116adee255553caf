/*
 * Lets the user fill in a store title, a description and three images (store icon, person code,
 * store code) and send them to the server. On start, canShare fetches the saved values through
 * request 138 and fills the text fields, the image views and the fields that submit sends. Tapping
 * an image records its slot in UPLOAD_IMAGE_TYPE and opens a one-photo picker. onActivityResult
 * passes the chosen path to imageBackSync, which compresses it and hands it to uploadFile; a
 * successful upload stores the server's "detail" string for that slot. The submit button checks
 * those values and POSTs them through the same request 138.
 */
package com.eldelio.activity.fan;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.eldelio.base.BaseNewActivity;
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
 * 头部信息填写页面
 */
public class FansInfoActivity extends BaseNewActivity implements View.OnClickListener {
    private EditText et_fans_store;
    private ImageView iv_fans_store_icon,iv_fans_person_code,iv_fans_store_code;
    private Button btn_fans_info_submit;
    /**
     * UPLOAD_IMAGE_TYPE holds the slot of the image being picked. It starts at 14, which matches
     * none of the three slot codes, and selectImage overwrites it before each picker launch. The
     * upload callback reads it when the response arrives, not when the request was sent.
     */
    private int UPLOAD_IMAGE_STORE_ICON=11,UPLOAD_IMAGE_PERSON_CODE=12,UPLOAD_IMAGE_STORE_CODE=13,UPLOAD_IMAGE_TYPE=14;
    private SweetAlertDialog dialogLoading ;
    /**
     * storeicon, personcode and storecode are the values submit sends; canShare or a successful
     * upload fills them. image_url, person_url and shop_url keep the values loaded by canShare and
     * serve as fallbacks in onClick. name is only reached through its getter and setter.
     */
    private String storeicon,personcode,storecode,name,image_url,person_url,shop_url;
    private EditText introduce_edit;


    @Override
    protected void initBarView() {
        // The layout has to be set before the findViewById calls in initView can find these views.
        setContentView(R.layout.activity_fans_info);
        setBarTitle(getString(R.string.fan_tool));
    }

    @Override
    protected void initView() {
        et_fans_store= (EditText) findViewById(R.id.et_fans_store);
        iv_fans_store_icon= (ImageView) findViewById(R.id.iv_fans_store_icon);
        iv_fans_person_code= (ImageView) findViewById(R.id.iv_fans_person_code);
        iv_fans_store_code= (ImageView) findViewById(R.id.iv_fans_store_code);
        btn_fans_info_submit= (Button) findViewById(R.id.btn_fans_info_submit);
        introduce_edit = (EditText) findViewById(R.id.edi_introduce);
    }

    @Override
    protected void init() {
        et_fans_store.setFocusable(true);

        // The dialog is built here because uploadFile calls dialogLoading.show() and would need it
        // to exist.
        setLoading();
        setListener();
        //加载已保存的店铺信息
        canShare();
    }
    //点击事件监听
    private void setListener() {
        iv_fans_store_icon.setOnClickListener(this);
        iv_fans_person_code.setOnClickListener(this);
        iv_fans_store_code.setOnClickListener(this);
        btn_fans_info_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.btn_fans_info_submit:

             // Each slot that has no value yet falls back to the value kept from canShare. A slot
             // that is still empty after this makes submit reject the form, unless it is the
             // optional store code.
             if(TextUtils.isEmpty(storeicon)){
                 if(!TextUtils.isEmpty(getImage_url())){
                     storeicon = getImage_url();
                 }
             }
             if(TextUtils.isEmpty(personcode)){
                 if(!TextUtils.isEmpty(getPerson_url())){
                     personcode = getPerson_url();
                 }
             }
             if(TextUtils.isEmpty(storecode)){
                 if(!TextUtils.isEmpty(getShop_url())){
                     storecode = getShop_url();
                 }
             }
             submit();

             break;
         case R.id.iv_fans_person_code:
             //个人二维码
             selectImage(UPLOAD_IMAGE_PERSON_CODE);
             break;
         case R.id.iv_fans_store_code:
             //店铺二维码
             selectImage(UPLOAD_IMAGE_STORE_CODE);
             break;
         case R.id.iv_fans_store_icon:
             //店铺图标
             selectImage(UPLOAD_IMAGE_STORE_ICON);
             break;
     }
    }

    /**
     *
     * @param imageType 接收返回的参数判断图片类型
     * 对图片进行选择和点击后相应的操作
     */
    private void selectImage(int imageType) {
        // The slot is recorded before the picker opens because the result only comes back later,
        // in onActivityResult with PhotoPicker.REQUEST_CODE, and carries no slot of its own. The
        // picker allows one photo and the camera, with no GIFs and no preview.
        UPLOAD_IMAGE_TYPE=imageType;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * 取出选中的图片路径,处理后进行文件上传操作
     * @param intent 图片选择好后返回的值
     */
    private void imageBackSync(Intent intent){
        // Only the first path is used, since the picker is limited to one photo. An empty path
        // shows a toast and nothing is uploaded.
        ArrayList<String> photos = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String picturePath =photos.get(0);
        if(TextUtils.isEmpty(picturePath)){
            Toast.makeText(this,"\u56fe\u7247\u9009\u62e9\u5931\u8d25",Toast.LENGTH_SHORT).show();
        }else {
            //bitmap转换成本地图片
            try {
                // Any exception is only logged, so no upload or dialog follows.
                uploadFile(ImageDeal.compressImage(picturePath));
            }catch (Exception e){
                Log.e("error", "Exception2"+e.toString());
            }
        }
    }

    /**
     * 图片上传公共方法
     * @param localFile 图片地址
     *
     */
    public void  uploadFile(final String localFile) throws FileNotFoundException {
         // The dialog is shown before the file check, so each branch below has to dismiss it: the
         // missing-file branch, both outcomes of onSuccess, and onError.
         dialogLoading.show() ;
            File file=new File(localFile);
            // A missing or zero-length file stops here with a toast, and no request is sent.
            if(file.exists()&&file.length()>0){
                HttpParams params = new HttpParams();
                params.put("file",file) ;
                params.put("bucket","pictures");

                // The endpoint depends on the slot. The store icon posts without a query, while
                // both code slots add qrcode=1.
                String imageUrl="";
                if(UPLOAD_IMAGE_STORE_ICON==UPLOAD_IMAGE_TYPE){
                    imageUrl="https://www.service.example/tkb/api/fans/setting/upload";
                }else if (UPLOAD_IMAGE_PERSON_CODE==UPLOAD_IMAGE_TYPE){
                    imageUrl="https://www.service.example/tkb/api/fans/setting/upload?qrcode=1";
                }else if(UPLOAD_IMAGE_STORE_CODE==UPLOAD_IMAGE_TYPE){
                    imageUrl="https://www.service.example/tkb/api/fans/setting/upload?qrcode=1";
                }
                // A multipart POST carrying the file and a "bucket" field, authorised with "Token
                // " plus the app token. tag(this) groups the request under this activity.
                OkGo.<String>post(imageUrl)//
                        .tag(this)//
                        .headers("Authorization", "Token "+ MyApplication.getInstance().getToken())
                        .params(params)//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    Log.e("TAG", "onSuccess: "+response.body().toString());
                                    JSONObject object =new JSONObject(response.body());
                                    // Status 0 means success. For example,
                                    // {"status":0,"url":"u","detail":"d"} shows image u and sets
                                    // the slot's value to d. Any other status shows "detail" as
                                    // the toast text and changes no value.
                                    int status=object.optInt("status");
                                    String detail=object.optString("detail");

                                    if (status==0){
                                        String imgUrl=object.optString("url");
                                        if(UPLOAD_IMAGE_STORE_ICON==UPLOAD_IMAGE_TYPE){

                                            // The store icon is shown from the returned URL, and
                                            // its compressed local file is then passed to
                                            // FileUtils.clearPath. The two code slots are shown
                                            // from the local file instead, which is not cleared.
                                            ImageUtil.getInstance().showImage(FansInfoActivity.this,imgUrl,iv_fans_store_icon);
                                            storeicon=detail;
                                            FileUtils.clearPath(localFile);
                                        }else if (UPLOAD_IMAGE_PERSON_CODE==UPLOAD_IMAGE_TYPE){
                                            ImageUtil.getInstance().loadLocationImage(FansInfoActivity.this,localFile,iv_fans_person_code);
                                            personcode=detail;
                                        }else if(UPLOAD_IMAGE_STORE_CODE==UPLOAD_IMAGE_TYPE){
                                            ImageUtil.getInstance().loadLocationImage(FansInfoActivity.this,localFile,iv_fans_store_code);
                                            storecode=detail;
                                        }

                                    }else {
                                        Toast.makeText(FansInfoActivity.this,detail,Toast.LENGTH_SHORT).show();
                                    }
                                    dialogLoading.dismiss();
                                } catch (JSONException e) {
                                    // A body that is not valid JSON still closes the dialog. The
                                    // slot value stays as it was.
                                    Toast.makeText(FansInfoActivity.this,"\u56fe\u7247\u4e0a\u4f20\u6210\u529f,\u89e3\u6790\u5f02\u5e38!",Toast.LENGTH_SHORT).show();
                                    dialogLoading.dismiss();
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dialogLoading.dismiss();
                                Toast.makeText(FansInfoActivity.this,"\u56fe\u7247\u4e0a\u4f20\u5931\u8d25,\u8bf7\u91cd\u8bd5!",Toast.LENGTH_SHORT).show();
                            }
                        });

            }else {
                dialogLoading.dismiss();
                Toast.makeText(this,"\u672c\u5730\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25",Toast.LENGTH_SHORT).show();
                Log.e("error", "\u672c\u5730\u6ca1\u6709\u6587\u4ef6");
            }

    }
    /**
     * 设置加载框属性
     */
    private void setLoading(){
        // A progress-type dialog that has a cancel button, reused for every upload.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading
                .setTitleText("\u4e0a\u4f20\u63d0\u9192\u6846")
                .setContentText("\u56fe\u7247\u4e0a\u4f20\u4e2d......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * 返回当前页面处理完成后的方法
     * @param requestCode 选择requestCode的类型
     * @param resultCode 选择resultCode的类型
     * @param data 接收返回的参数,其中包括选中图片的路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK go on to the upload. A cancelled pick leaves
        // everything unchanged.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
          imageBackSync(data);
        }
    }

    /**
     * 将填写好的信息传到服务端方法
     */
    private void submit() {
        String title=et_fans_store.getText().toString().trim();
        // The person code, store icon, trimmed title and description are required; the store code
        // is optional. The description is checked without trimming, so "  " passes here but is
        // sent as "".
        if(TextUtils.isEmpty(personcode)||TextUtils.isEmpty(storeicon)||TextUtils.isEmpty(title)||TextUtils.isEmpty(introduce_edit.getText().toString())){
            Toast.makeText(this,"\u5fc5\u9009\u9879\u4e0d\u80fd\u4e3a\u7a7a!",Toast.LENGTH_SHORT).show();
        }else {
            // A value that begins with this fixed prefix is refused. The toast shows a label
            // followed by the stored value, and nothing is sent.
            if(personcode.startsWith("\u4e0a\u4f20\u5931\u8d25")){
                Toast.makeText(this,"\u4e2a\u4eba\u4e8c\u7ef4\u7801"+personcode,Toast.LENGTH_SHORT).show();
                return;
            }
            // The store code gets the same prefix check, but only when it has a value.
            if(!TextUtils.isEmpty(storecode)){
                if(storecode.startsWith("\u4e0a\u4f20\u5931\u8d25")){
                    Toast.makeText(this,"\u5e97\u94fa\u4e8c\u7ef4\u7801"+storecode,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            HashMap<String,String> map=new HashMap<>();
            map.put("title",title);
            map.put("shop_image",storeicon);
            map.put("person_qrcode",personcode);
            map.put("shop_qrcode",storecode);
            // fans_id is always sent empty. The description has every space removed, so "a b c" is
            // sent as "abc".
            map.put("fans_id","");
            map.put("df_qr_desc",introduce_edit.getText().toString().replace(" ","").trim());
            Log.e("TAGImg", "onResponse: "+storeicon );

            // This posts to the same request 138 that canShare reads from.
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(138), map, 138, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A missing status defaults to 1000, so it counts as a failure. On success the
                    // title loses focus, a toast is shown and the activity closes. On failure
                    // "detail" is shown.
                    if(response.optInt("status",1000)==0){
                        et_fans_store.setFocusable(false);
                        Toast.makeText(FansInfoActivity.this,"\u63d0\u4ea4\u6210\u529f!",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(FansInfoActivity.this,response.optString("detail"),Toast.LENGTH_SHORT).show();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:",error.toString());
                    Toast.makeText(FansInfoActivity.this,"\u63d0\u4ea4\u5931\u8d25,\u8bf7\u91cd\u8bd5!",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 获取已保存的店铺信息并显示
     */
    private void canShare() {

        // A GET with no parameters, whose reply fills the form. Each getString below throws if its
        // key is missing. Because one catch covers them all, every field after the missing key
        // stays unset. For example, with no "person_url" the title and icon are filled, but the
        // codes and the description are not.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(138), null, 138, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (response.optInt("status") == 0) {
                    try {
                        JSONObject detail=response.getJSONObject("detail");
                        JSONObject shop_info=detail.getJSONObject("shop_info");

                        //商店的名称
                        String title=shop_info.getString("title");

                        if(!TextUtils.isEmpty(title)){
                            et_fans_store.setText(title);
                        }
                        //商店icon
                        image_url=shop_info.getString("image_url");
                        // The loaded values are stored even when empty, so the fallback in onClick
                        // and the checks in submit see exactly what the server returned.
                        storeicon = image_url;
                        if(!TextUtils.isEmpty(image_url)){
                            ImageUtil.getInstance().showImage(FansInfoActivity.this,image_url,iv_fans_store_icon);
                        }
                        //个人二维码
                        person_url=shop_info.getString("person_url");
                        personcode=person_url;
                        if(!TextUtils.isEmpty(person_url)){
                            ImageUtil.getInstance().showImage(FansInfoActivity.this,person_url,iv_fans_person_code);
                        }
                        //商店二维码
                        shop_url=shop_info.getString("shop_url");
                        storecode=shop_url;
                        if(!TextUtils.isEmpty(shop_url)){
                            ImageUtil.getInstance().showImage(FansInfoActivity.this,shop_url,iv_fans_store_code);
                        }

                        String df_qr_desc=shop_info.getString("df_qr_desc");
                        if(!TextUtils.isEmpty(df_qr_desc)){
                            introduce_edit.setText(df_qr_desc);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getImage_url, getPerson_url and getShop_url return the values canShare loaded, and onClick
     * reads them as fallbacks.
     */
    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPerson_url() {
        return person_url;
    }

    public void setPerson_url(String person_url) {
        this.person_url = person_url;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
