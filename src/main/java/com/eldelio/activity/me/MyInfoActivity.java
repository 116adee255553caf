/*
 * Shows the signed-in user's profile and lets it be edited. init takes the User from
 * MyApplication, wires the row clicks and builds two progress dialogs; initData copies the user's
 * fields into the views and loads a circular avatar. Nickname, birthday and signature open
 * AlterMyInfoActivity for a result. Sex is toggled in place and sent at once by PUT, then rolled
 * back if the request fails. A new avatar goes through picker, square crop into outPath,
 * compression, an OkGo multipart upload, and a second request that saves the returned file name.
 */
package com.eldelio.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.soundcloud.android.crop.Crop;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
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
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我”个人信息页面
 */
public class MyInfoActivity extends BaseNewActivity implements View.OnClickListener {
    private ImageView iv_head_image;
    private RelativeLayout rl_me_image;
    private RelativeLayout rl_me_nick;
    private RelativeLayout rl_me_sex;
    private RelativeLayout rl_me_birthday;
    private RelativeLayout rl_me_sign;

    private TextView tv_me_sex;
    private TextView tv_me_phone;
    private TextView tv_me_birthday;
    private TextView tv_me_sign;
    private TextView tv_me_nick;

    /**
     * Reused for each edit-screen launch; all three edit screens share the request code ALTER.
     */
    private Intent intent;
    private static final int ALTER = 0;
    /**
     * The fixed crop destination under external storage. Every crop overwrites this same head.png,
     * and the path is later compressed, uploaded and passed to FileUtils.clearPath.
     */
    private String outPath = "";
    /**
     * Taken once in init. onClick changes this object directly and initData reads from it, so it
     * must not be null.
     */
    private User user;
    /**
     * Holds the sex value from before the latest toggle, so updateUserInfo's error handler can
     * restore it.
     */
    private int sexBeforeToggle;

    private SweetAlertDialog dialogLoading;//上传loading
    private SweetAlertDialog dialogPostLoading;//数据提交中loading

    /**
     * Request code for MultiImageSelector. It must differ from ALTER (0), PhotoPicker.REQUEST_CODE
     * and Crop.REQUEST_CROP so that onActivityResult can tell the results apart.
     */
    private int REQUEST_CODE_CHOOSE = 9;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_myinfo);
        setBarTitle(getString(R.string.user_info));
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        rl_me_image = (RelativeLayout) findViewById(R.id.rl_me_image);
        rl_me_nick = (RelativeLayout) findViewById(R.id.rl_me_nick);
        rl_me_sex = (RelativeLayout) findViewById(R.id.rl_me_sex);
        rl_me_birthday = (RelativeLayout) findViewById(R.id.rl_me_birthday);
        rl_me_sign = (RelativeLayout) findViewById(R.id.rl_me_sign);
        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_me_nick = (TextView) findViewById(R.id.tv_me_nick);
        tv_me_sex = (TextView) findViewById(R.id.tv_me_sex);
        tv_me_birthday = (TextView) findViewById(R.id.tv_me_birthday);
        tv_me_sign = (TextView) findViewById(R.id.tv_me_sign);
        tv_me_phone = (TextView) findViewById(R.id.tv_me_phone);
    }

    @Override
    protected void init() {
        outPath = Environment.getExternalStorageDirectory() + "/xuemeiplayer/images" + "/" + "head.png";
        user = MyApplication.getInstance().getUser_2();
        setListener();
        setLoading();
        setPostLoading();
    }

    @Override
    protected void initData() {
        tv_me_nick.setText(user.getNick());
        tv_me_sex.setText(user.getSexString());
        tv_me_birthday.setText(user.getBirthday());
        tv_me_sign.setText(user.getSign());
        tv_me_phone.setText(user.getPhone());

        // centerCrop fills the view, and the overridden setResource wraps the bitmap in a circular
        // RoundedBitmapDrawable instead of setting it directly.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        Glide.with(this)
                .asBitmap()
                .load(user.getLogo_url())
                .apply(options)
                .into(new BitmapImageViewTarget(iv_head_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyInfoActivity.this.getResources(),resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_head_image.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    private void setListener() {
        rl_me_image.setOnClickListener(this);
        rl_me_nick.setOnClickListener(this);
        rl_me_sex.setOnClickListener(this);
        rl_me_birthday.setOnClickListener(this);
        rl_me_sign.setOnClickListener(this);
    }

    /**
     * A single-selection gallery picker without the camera option. Its result comes back under
     * REQUEST_CODE_CHOOSE, with paths in the "select_result" list.
     */
    private void selectLocalImage() {
        MultiImageSelector.create(this)
                .showCamera(false)
                .count(1)
                .single()
                .start(this, REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("error","resultCode = " + resultCode);
        // Branches are checked in order, so the last one catches any other successful result, such
        // as ALTER from the edit screens. A result that is not RESULT_OK is ignored by every
        // branch.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Only the first picked path is used; an empty list would throw
            // IndexOutOfBoundsException.
            String fileName = selectedPhotos.get(0);
            // Both picker branches meet at this step: the chosen file is cropped to a square into
            // outPath, and the crop's result returns as Crop.REQUEST_CROP.
            Crop.of(Uri.fromFile(new File(fileName)), Uri.fromFile(new File(outPath))).asSquare().start(this);
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra("select_result");
            Log.e("error","file = " + path.get(0));
            String fileName = path.get(0);
            Crop.of(Uri.fromFile(new File(fileName)), Uri.fromFile(new File(outPath))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {
                // The path returned by ImageDeal.compressImage is what gets uploaded. A
                // FileNotFoundException from either call ends in the toast below.
                uploadFile(ImageDeal.compressImage(outPath));
            } catch (FileNotFoundException e) {
                Log.e("error","REQUEST_CROP："+e.toString());
                Toast.makeText(this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK) {
            // Nothing is fetched here; initData only redisplays what user currently holds.
            initData();
        }
    }

    /**
     * 上传文件
     */
    public void uploadFile(final String filename) throws FileNotFoundException {
        // The dialog is shown before the file check, so each exit path below, including the else
        // branch, dismisses it.
        dialogLoading.show();
        final File file = new File(filename);
        // A missing or zero-length compressed file is never sent; the else branch reports the
        // failure locally.
        if (file.exists() && file.length() > 0) {
            // A multipart POST carrying the file plus bucket "avatar", authorized as "Token
            // <token>" with the app token. tag(this) labels the request with this activity.
            PostRequest<String> postRequest = OkGo.<String>post("https://www.videoapp.example/share/api/upload")
                    .tag(this)
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params("file", file)
                    .params("bucket", "avatar");
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject js = new JSONObject(response.body());
                        // Status 0 is success: the returned url is shown at once, the returned
                        // name is saved through updateImage, and both paths are handed to
                        // clearPath. Any other status only shows detail.
                        if (js.optInt("status") == 0) {
                            String url = js.optString("url");
                            String name = js.optString("name");
                            ImageUtil.getInstance().showRoundImage(MyInfoActivity.this, url,iv_head_image);
                            updateImage(name);
                            dialogLoading.dismiss();
                            FileUtils.clearPath(filename,outPath);
                        } else {
                            ToastUtil.showShortToast(MyInfoActivity.this, js.optString("detail"));
                        }
                    } catch (JSONException e) {
                        // Reached when the HTTP call succeeded but the body is not valid JSON,
                        // which is why the message says the upload itself worked.
                        ToastUtil.showShortToast(MyInfoActivity.this, "图片上传成功,解析异常!");
                    }
                    // Runs after either branch, so the dialog closes even when the status was
                    // non-zero or parsing failed.
                    dialogLoading.dismiss();
                }

                @Override
                public void onError(Response<String> response) {
                    // For an HTTP or network failure, the toast shows the response code and body.
                    ToastUtil.showShortToast(MyInfoActivity.this, "错误码:" + response.code() + ",错误原因:" + response.body());
                    dialogLoading.dismiss();
                }
            });
        } else {
            dialogLoading.dismiss();
            Toast.makeText(this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error","本地没有文件");
        }
    }

    /**
     * 初始化 上传loading
     */
    private void setLoading() {
        // Both progress dialogs are built once in init and reused for every upload or save.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框").setContentText("图片上传中......").showCancelButton(true).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    private void setPostLoading() {
        dialogPostLoading = new SweetAlertDialog(this);
        dialogPostLoading.setTitleText("提醒框").setContentText("数据处理中......").showCancelButton(true).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_me_image://变更头像
                selectLocalImage();
                break;
            case R.id.rl_me_nick://变更昵称
                // Each edit screen receives a choice constant and the current value. Its OK result
                // is handled by the last branch of onActivityResult, which redraws from user.
                intent = new Intent(this, AlterMyInfoActivity.class);
                intent.putExtra("choice", AlterMyInfoActivity.ALTER_NICK);
                intent.putExtra("content", user.getNick());
                startActivityForResult(intent, ALTER);
                break;
            case R.id.rl_me_sex://变更性别
                // The toggle is optimistic: the label changes before the server answers, and
                // sexBeforeToggle lets the error handler undo it. A value of 0 becomes 1, and any
                // other value becomes 0.
                sexBeforeToggle = user.getSex();
                if (user.getSex() == 0) {
                    user.setSex(1);
                } else {
                    user.setSex(0);
                }
                tv_me_sex.setText(user.getSexString());
                updateUserInfo(user);
                break;
            case R.id.rl_me_birthday://变更生日
                intent = new Intent(this, AlterMyInfoActivity.class);
                intent.putExtra("choice", AlterMyInfoActivity.ALTER_BIRTHDAY);
                intent.putExtra("content", user.getBirthday());
                startActivityForResult(intent, ALTER);
                break;
            case R.id.rl_me_sign://变更个性签名
                intent = new Intent(this, AlterMyInfoActivity.class);
                intent.putExtra("choice", AlterMyInfoActivity.ALTER_SIGN);
                intent.putExtra("content", user.getSign());
                startActivityForResult(intent, ALTER);
                break;
            default:
                break;
        }
    }

    /**
     * 提交用户信息
     */
    private void updateUserInfo(final User user) {
        dialogPostLoading.show();
        // PUT to the base from getRequestUrl(10) plus the user id and a slash (for example, id 5
        // gives base + "5/"), with the body from user.getParams().
        XmJsonObjectRequest.request(Request.Method.PUT, XmManager.getInstance().getRequestUrl(10) + user.getId() + "/", user.getParams(), 10,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server's values overwrite the fields of getUser_2's user, which
                            // is then stored with setUser. Every key read here must be present, or
                            // getString or getInt throws and the catch reports a parse failure.
                            User u = MyApplication.getInstance().getUser_2();
                            u.setPhoneNum(response.getString("phone"));
                            u.setLogo(response.getString("logo"));
                            u.setLogo_url(response.getString("logo_url"));
                            u.setBirthday(response.getString("birthday"));
                            u.setSex(response.getInt("sex"));
                            u.setNick(response.getString("nick"));
                            u.setSign(response.getString("signature"));
                            MyApplication.getInstance().setUser(u);
                            dialogPostLoading.dismiss();
                        } catch (Exception e) {
                            Log.d("login", e.toString());
                            dialogPostLoading.dismiss();
                            Toast.makeText(MyInfoActivity.this, "信息解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                // Rolls back the optimistic toggle. Only sex is restored, since onClick's sex
                // toggle is the only caller of this method.
                user.setSex(sexBeforeToggle);
                tv_me_sex.setText(user.getSexString());
                dialogPostLoading.dismiss();
                Toast.makeText(MyInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新图片
     */
    private void updateImage(String name) {
        // Only the uploaded file name is sent, as "logo". If the request fails, the previous avatar
        // is shown again and the user is told; a refusal (non-zero status) only shows its detail.
        HashMap<String,String> params = new HashMap<>();
        params.put("logo",name);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(147), params, 147,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success is decided by the JSON status field, not by the HTTP result
                        // alone.
                        if(response.optInt("status") == 0){
                            Toast.makeText(MyInfoActivity.this, "图片更新成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyInfoActivity.this, response.optString("detail"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "UPLOAD_IMAGE_HANDLER_ONE" + error.toString());
                Toast.makeText(MyInfoActivity.this, "图片更新失败", Toast.LENGTH_SHORT).show();
                // Reverts iv_head_image, which uploadFile had already switched to the new URL,
                // back to the logo URL stored in user.
                ImageUtil.getInstance().showRoundImage(MyInfoActivity.this, user.getLogo_url(), iv_head_image);
            }
        });
    }
}
