/*
 * Third step of a template-editing flow. The Activity edits the rich-text detail of a
 * CreateTemplateBean passed in through the Intent. From there it either hands the edited bean back
 * to earlier steps over EventBus and closes, or posts every bean field to the server to create or
 * edit a product. Devices on SDK 20 and up get a RichEditor and one layout, older devices get a
 * NewRichText and another layout, and every editor call branches the same way. An image goes from
 * the toolbar button through selectImage, the photo picker, onActivityResult, imageBackSync and
 * uploadFile, which inserts the returned URL into the editor.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.regist.bean.CreateTemplateBean;
import com.eldelio.activity.regist.bean.TemplateLookBean;
import com.eldelio.utils.ImageDeal;
import com.eldelio.view.ToastUtil;
import com.eldelio.view.rich.NewRichText;
import com.eldelio.eldelio_jenn.MyApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wang.relish.colorpicker.ColorPickerDialog;

public class ThreeTemplateEditActivity extends Activity implements View.OnClickListener, ColorPickerDialog.OnColorPickedListener {
    /**
     * Editor for devices below SDK 20; initView looks up only one of the two editors, so this
     * stays null on newer devices.
     */
    private NewRichText editor_edit_section5_19;

    /**
     * Editor for SDK 20 and up; null on older devices, so every use sits behind the same SDK_INT
     * >= 20 check.
     */
    private RichEditor editor_edit_section5_21;
    /**
     * Bean from the previous step under the "two_template_edit_data" extra. Back and save
     * overwrite its detail with the editor HTML, and save sends all of its fields. initView and
     * clickLast check it for null.
     */
    private CreateTemplateBean mTwo_template_edit_data;
    //返回上一页
    private TextView mThree_template_tv_last;
    //保存
    private TextView two_template_edit_tv_next;
    /**
     * Set by selectImage before the picker starts. The upload callback inserts the returned URL
     * only when this equals SELECT_RICH_IMAGE.
     */
    private int UPLOAD_IMAGE_TYPE = 0;
    /**
     * Marks a rich-text image pick. It only goes into UPLOAD_IMAGE_TYPE, because the picker itself
     * always runs with PhotoPicker.REQUEST_CODE.
     */
    private int SELECT_RICH_IMAGE = 15;//富文本图片
    /**
     * Last chosen text color. It seeds each new color picker dialog, so the dialog reopens on the
     * previous choice.
     */
    private int mColor = 0xFFFFFF;
    /**
     * Progress dialog built once in init through setLoading. uploadFile shows it first, and each
     * of its exit paths dismisses it.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Editor HTML, captured when going back or saving. Only clickLast and clickBaocun assign it.
     */
    private String section5_rich;
    /**
     * The "type" extra. "update" sends the save to the edit endpoint; any other value, or null,
     * sends it to create.
     */
    private String mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the activity in the application-wide createTemplateActivityList and on
        // EventBus. The Event method below is the @Subscribe method that lets this registration
        // succeed.
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().createTemplateActivityList.add(this);
        EventBus.getDefault().register(this);
        mType = getIntent().getStringExtra("type");
        // The layout must match the editor that initView looks up: the SDK 20 layout holds
        // editor_edit_section5_21 and the other holds editor_edit_section5_19.
        if (Build.VERSION.SDK_INT >= 20) {
            setContentView(R.layout.activity_three_template_edit);
        } else {
            setContentView(R.layout.activity_three_template_edit19);
        }
        // Read before initView, because initView prefills the editor from this bean's detail.
        mTwo_template_edit_data = (CreateTemplateBean) getIntent().getSerializableExtra("two_template_edit_data");

        // initView must run first, since init wires toolbar buttons to the editor field that
        // initView assigns.
        initView();
        init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight OkGo requests tagged with this activity, meaning the image upload and
        // the save request.
        OkGo.getInstance().cancelTag(this);
        // Checked first so that unregister is not called for an activity that is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives TemplateEdit3Event on the main thread. It only reads the message and changes no
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TemplateEdit3Event event){
        event.getMessage();
    }

    /**
     * Looks up the back button, the save button and the editor for this SDK level. The save button
     * gets its listener in init, not here.
     */
    private void initView() {
        two_template_edit_tv_next = findViewById(R.id.two_template_edit_tv_next);
        mThree_template_tv_last = findViewById(R.id.three_template_tv_last);
        mThree_template_tv_last.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 20) {
            editor_edit_section5_21 = findViewById(R.id.editor_edit_section5_21);
        } else {
            editor_edit_section5_19 = findViewById(R.id.editor_edit_section5_19);
        }
        // Prefills the editor only when the bean has a non-empty detail; otherwise the editor
        // starts empty and init shows the placeholder.
        if(mTwo_template_edit_data != null){
            if(!TextUtils.isEmpty(mTwo_template_edit_data.detail)){
                Log.e("sdlfklkdfmkdf",mTwo_template_edit_data.detail);
                if (Build.VERSION.SDK_INT >= 20) {
                    editor_edit_section5_21.setHtml(mTwo_template_edit_data.detail);
                } else {
                    editor_edit_section5_19.setHtml(mTwo_template_edit_data.detail);
                }
            }
        }
    }

    /**
     * Builds the loading dialog before any upload can show it, then wires the toolbar to whichever
     * editor exists. The two branches differ only in editor type, stylesheet URL and where
     * focusEditor runs, so a change to one branch must be repeated in the other.
     */
    private void init() {
        setLoading();
        two_template_edit_tv_next.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 20) {
            findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.undo();
                }
            });

            findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.redo();
                }
            });

            findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setBold();
                }
            });

            findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setItalic();
                }
            });

            findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setUnderline();
                }
            });

            findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(1);
                }
            });

            findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(2);
                }
            });

            findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(3);
                }
            });

            findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(4);
                }
            });

            findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(5);
                }
            });

            findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setAlignLeft();
                }
            });

            findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setAlignCenter();
                }
            });

            findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setAlignRight();
                }
            });

            // Image insertion goes through selectImage with SELECT_RICH_IMAGE, so the later upload
            // callback knows to insert the URL into this editor.
            findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Opens the color picker on mColor with hex entry enabled; the choice comes back
            // through onColorPicked.
            findViewById(R.id.action_text_color).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ColorPickerDialog.Builder(ThreeTemplateEditActivity.this, mColor)
                            .setHexValueEnabled(true)
                            .setOnColorPickedListener(ThreeTemplateEditActivity.this)
                            .build()
                            .show();

                }
            });
            // Loads an external stylesheet into the editor's page, so inserted content renders
            // with that styling.
            editor_edit_section5_21.loadCSS("https://static.shop.example/b.css");
            editor_edit_section5_21.setInputEnabled(true);
            // Padding in left, top, right, bottom order, with extra room at the bottom (60 against
            // 20).
            editor_edit_section5_21.setPadding(20,20,20,60);
            editor_edit_section5_21.focusEditor();
            // section5_rich is only assigned in clickLast and clickBaocun, so on this first call
            // it is null and the placeholder branch runs.
            if (TextUtils.isEmpty(section5_rich)) {
                editor_edit_section5_21.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section5_21.setHtml(section5_rich);
            }

        } else {
            findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.undo();
                }
            });

            findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.redo();
                }
            });

            findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setBold();
                }
            });

            findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setItalic();
                }
            });

            findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setUnderline();
                }
            });

            findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(1);
                }
            });

            findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(2);
                }
            });

            findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(3);
                }
            });

            findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(4);
                }
            });

            findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(5);
                }
            });

            findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setAlignLeft();
                }
            });

            findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setAlignCenter();
                }
            });

            findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setAlignRight();
                }
            });

            findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            findViewById(R.id.action_text_color).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ColorPickerDialog.Builder(ThreeTemplateEditActivity.this, mColor)
                            .setHexValueEnabled(true)
                            .setOnColorPickedListener(ThreeTemplateEditActivity.this)
                            .build()
                            .show();

                }
            });
            // Same setup as the SDK 20 branch with a different stylesheet. Here focusEditor runs
            // after the content or placeholder is set.
            editor_edit_section5_19.loadCSS("http://bucket.cdn.example/style.css");
            editor_edit_section5_19.setInputEnabled(true);
            editor_edit_section5_19.setPadding(20,20,20,60);
            if (TextUtils.isEmpty(section5_rich)) {
                editor_edit_section5_19.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section5_19.setHtml(section5_rich);
            }
            editor_edit_section5_19.focusEditor();
        }


    }

    /**
     * 添加图片
     *
     * @param requestType 图片类型
     */
    private void selectImage(int requestType) {
        // Stores the request type before launching so the upload callback can route the result.
        // setPhotoCount(1) limits the pick to one photo, which is why imageBackSync reads only
        // index 0.
        UPLOAD_IMAGE_TYPE = requestType;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three outcomes: a picker result is compressed and uploaded, a UCrop crop result
        // is compressed and uploaded, and a UCrop error shows a toast.
        super.onActivityResult(requestCode, resultCode, data);
        //相册
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            imageBackSync(data);
        }
        //裁切
        else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {
                // Compresses the crop output file and uploads the compressed copy. A
                // FileNotFoundException is only logged, so the user sees no message.
                String filePath = ImageDeal.compressImage(UCrop.getOutput(data).getPath());
                uploadFile(filePath);
            } catch (FileNotFoundException e) {
                Log.e("error", "REQUEST_CROP：" + e.toString());
            }
        }
        // This check ignores requestCode, so any result carrying UCrop.RESULT_ERROR shows the
        // crop-failure toast.
        if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 本地相册选取图片后返回数据的处理
     * @param data
     */
    private void imageBackSync(Intent data) {
        // Path list of the picked photos under PhotoPicker.KEY_SELECTED_PHOTOS; with a count of 1
        // only the first entry is read.
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String filePath = photos.get(0);
        // An empty path shows the failure toast without uploading. Any exception from compressing
        // or uploading is caught and shown as the same toast.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                uploadFile(ImageDeal.compressImage(filePath));
            } catch (Exception e) {
                Log.e("error", "Exception2" + e.toString());
                Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片至服务器
     *
     * @param filePath 本地图片地址
     */
    public void uploadFile(String filePath) throws FileNotFoundException {
        // The dialog is shown before the file check, so the missing-file branch and both network
        // callbacks each have to dismiss it.
        dialogLoading.show();
        File file = new File(filePath);
        // A missing or zero-length file is rejected locally and no request is sent.
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(ThreeTemplateEditActivity.this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
        } else {
            String url = "https://www.shop.example/recruit/api/upload/image";
            // Sends the image as a multipart "file" part with the "Token <token>" Authorization
            // header. The request is tagged with this activity so onDestroy can cancel it.
            HttpParams params = new HttpParams();
            params.put("file", file);
            OkGo.<String>post(url)
                    .tag(this)
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                // optInt returns 0 when "status" is absent, so a body without a
                                // status is treated as success. Any non-zero status shows the
                                // server's "detail" text.
                                int status = object.optInt("status");
                                String detail = object.optString("detail");
                                if (status == 0) {
                                    String imageUrl = object.optString("url");
                                    // Inserts the URL only for rich-text picks, using an empty alt
                                    // text. A success for any other type dismisses the dialog and
                                    // does nothing else.
                                    if (UPLOAD_IMAGE_TYPE == SELECT_RICH_IMAGE) {
                                        // 插入富文本图片
                                        if (Build.VERSION.SDK_INT >= 20) {
                                            Log.e("sdfjndfkjndf",imageUrl);
                                            editor_edit_section5_21.insertImage(imageUrl,"");
                                        } else {
                                            editor_edit_section5_19.insertImage(imageUrl,"");
                                        }
                                        dialogLoading.dismiss();
                                    }

                                } else {
                                    Toast.makeText(ThreeTemplateEditActivity.this, detail, Toast.LENGTH_SHORT).show();
                                }
                                // Runs for every response that parses, so the dialog also closes
                                // on a non-zero status; on the rich-image path it has already been
                                // dismissed above.
                                dialogLoading.dismiss();
                                // The HTML is logged only on SDK 20 and up, because the other
                                // editor field is the one in use below that.
                                if (editor_edit_section5_21 != null) {
                                    Log.e("htmlhtmlhtml", "MYHTML:     " + editor_edit_section5_21.getHtml());
                                }
                            } catch (JSONException e) {
                                // Reached when the body is not valid JSON: the file was sent but
                                // no URL could be read, so nothing is inserted.
                                Toast.makeText(ThreeTemplateEditActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A network or HTTP failure leaves the editor unchanged and only
                            // closes the dialog after the toast.
                            Toast.makeText(ThreeTemplateEditActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        }
                    });
        }
    }


    /**
     * 加载时的弹出框
     */
    private void setLoading() {
        // A progress-style dialog with a cancel button, created once and reused for each upload.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    @Override
    public void onColorPicked(int pickedColor) {
        // Stores the color first so the next picker opens on it, then applies it to the active
        // editor's text color.
        mColor = pickedColor;
        if (Build.VERSION.SDK_INT >= 20) {
            editor_edit_section5_21.setTextColor(mColor);
        } else {
            editor_edit_section5_19.setTextColor(mColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the save button use this listener; the toolbar buttons have
        // their own anonymous listeners.
        switch (v.getId()){
            case R.id.three_template_tv_last:
                // 1.返回上一页面
                clickLast();
                break;
            case R.id.two_template_edit_tv_next:
                // 2.点击保存
                Log.e("sdfhndhjfndf","sdlfdkfmf");
                clickBaocun();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the editor HTML into the bean, posts the bean to earlier steps and closes. With a
     * null bean no events are posted and the activity simply finishes.
     */
    private void clickLast() {
        if (Build.VERSION.SDK_INT >= 20) {
            section5_rich = editor_edit_section5_21.getHtml();
        } else {
            section5_rich = editor_edit_section5_19.getHtml();
        }
        // The empty-string concatenation lets a null HTML value be logged as "null".
        Log.e("sdjhbjdfd",section5_rich + "");
        if(mTwo_template_edit_data != null){
            // TextUtils.isEmpty accepts null, so a null or empty editor result is stored as ""
            // rather than null.
            if(!TextUtils.isEmpty(section5_rich)){
                mTwo_template_edit_data.detail= section5_rich;
            }else{
                mTwo_template_edit_data.detail= "";
            }

            // The same bean instance is posted in both TemplateEdit1Event and TemplateEdit2Event,
            // so each subscriber receives the updated detail.
            EventBus.getDefault().post(new TemplateEdit1Event(mTwo_template_edit_data));
            EventBus.getDefault().post(new TemplateEdit2Event(
                    mTwo_template_edit_data));
        }

        finish();
    }

    /**
     * Sends the template to the server. Saving requires non-empty editor HTML; otherwise only a
     * toast is shown.
     */
    private void clickBaocun() {
        if (Build.VERSION.SDK_INT >= 20) {
            section5_rich = editor_edit_section5_21.getHtml();
        } else {
            section5_rich = editor_edit_section5_19.getHtml();
        }
        // 1.有详情才能保存
        if(!TextUtils.isEmpty(section5_rich)){
            mTwo_template_edit_data.detail = section5_rich;
            // Every parameter follows the same rule: a null or empty bean field is sent as an
            // empty string, so the server always receives all keys.
            HttpParams params = new HttpParams();
            Log.e("sdfkjndfkjndkjfn","" + mTwo_template_edit_data.template);
            // 模板
            if(!TextUtils.isEmpty(mTwo_template_edit_data.template)){
                params.put("template",mTwo_template_edit_data.template);
            }else{
                params.put("template","");
            }

            // 音乐
            if(!TextUtils.isEmpty(mTwo_template_edit_data.music)){
                params.put("music",mTwo_template_edit_data.music);
            }else{
                params.put("music","");
            }
            // 文章标题
            if(!TextUtils.isEmpty(mTwo_template_edit_data.title)){
                params.put("title",mTwo_template_edit_data.title);
            }else{
                params.put("title","");
            }
            // 价格
            if(!TextUtils.isEmpty(mTwo_template_edit_data.price)){
                params.put("price",mTwo_template_edit_data.price);
            }else{
                params.put("price","");
            }
            // 数量
            if(!TextUtils.isEmpty(mTwo_template_edit_data.number)){
                params.put("number",mTwo_template_edit_data.number);
            }else{
                params.put("number","");
            }
            // unreal_num
            if(!TextUtils.isEmpty(mTwo_template_edit_data.unreal_num)){
                params.put("unreal_num",mTwo_template_edit_data.unreal_num);
            }else{
                params.put("unreal_num","");
            }
            // 开始时间
            if(!TextUtils.isEmpty(mTwo_template_edit_data.start_time)){
                params.put("start_time",mTwo_template_edit_data.start_time);
            }else{
                params.put("start_time","");
            }
            // 结束时间
            if(!TextUtils.isEmpty(mTwo_template_edit_data.end_time)){
                params.put("end_time",mTwo_template_edit_data.end_time);

            }else{
                params.put("end_time","");
            }
            // 门店城市
            if(!TextUtils.isEmpty(mTwo_template_edit_data.shop_store_city)){
                params.put("shop_store_city",mTwo_template_edit_data.shop_store_city);

            }else{
                params.put("shop_store_city","");
            }
            // 门店地址
            if(!TextUtils.isEmpty(mTwo_template_edit_data.shop_store_address)){
                params.put("shop_store_address",mTwo_template_edit_data.shop_store_address);

            }else{
                params.put("shop_store_address","");
            }
            // 图片名称
            if(!TextUtils.isEmpty(mTwo_template_edit_data.image)){
                params.put("image",mTwo_template_edit_data.image_name);

            }else{
                params.put("image","");
            }
            // 标题
            if(!TextUtils.isEmpty(mTwo_template_edit_data.shop_title)){
                params.put("shop_title",mTwo_template_edit_data.shop_title);

            }else{
                params.put("shop_title","");
            }
            // 第一个电话
            if(!TextUtils.isEmpty(mTwo_template_edit_data.one_phone)){
                params.put("one_phone",mTwo_template_edit_data.one_phone);

            }else{
                params.put("one_phone","");
            }
            // 第一个名字
            if(!TextUtils.isEmpty(mTwo_template_edit_data.one_name)){
                params.put("one_name",mTwo_template_edit_data.one_name);

            }else{
                params.put("one_name","");
            }
            // 第二个电话
            if(!TextUtils.isEmpty(mTwo_template_edit_data.two_phone)){
                params.put("two_phone",mTwo_template_edit_data.two_phone);

            }else{
                params.put("two_phone","");
            }
            // 第二个名字
            if(!TextUtils.isEmpty(mTwo_template_edit_data.two_name)){
                params.put("two_name",mTwo_template_edit_data.two_name);

            }else{
                params.put("two_name","");
            }
            // qrcode_image_url
            if(!TextUtils.isEmpty(mTwo_template_edit_data.qrcode_image_url)){
                params.put("qrcode_image_url",mTwo_template_edit_data.qrcode_image_name);

            }else{
                params.put("qrcode_image_url","");
            }
            // 文章详情
            if(!TextUtils.isEmpty(mTwo_template_edit_data.detail)){
                params.put("detail",mTwo_template_edit_data.detail);

            }else{
                params.put("detail","");
            }
            Log.e("sfkjnsdfkjdfk","" + mTwo_template_edit_data.template);
            // An "update" type posts to the edit endpoint with update_id as the product_id query
            // value; anything else posts to create. Both use the same parameters and Token header.
            if("update".equals(mType)){
                Log.e("sdfjhskdjfnsdjf","" + mTwo_template_edit_data.template);
                Log.e("sdflkjdfkjdfnjkdf",mTwo_template_edit_data.update_id);
                OkGo.<String>post("https://www.shop.example/wbm/apply/product/edit?product_id="+mTwo_template_edit_data.update_id)
                        .tag(this)
                        .params(params)
                        .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject object = new JSONObject(response.body());
                                    int status = object.optInt("status");
                                    Log.e("dkfjkdjsdkfdfj",""+status);
                                    // On status 0 the whole body is parsed into TemplateLookBean,
                                    // and its detail goes to RegistWebActivity with a "from"
                                    // marker naming this screen. This activity stays open
                                    // underneath.
                                    if(status ==0){
                                        TemplateLookBean commitTemplateBean = GsonUtil.parseJsonToBean(response.body(),TemplateLookBean.class);
                                        Log.e("sdkfjsdkfjsdkf",""+commitTemplateBean.detail.template);
                                        Intent intent = new Intent(ThreeTemplateEditActivity.this,RegistWebActivity.class);
                                        intent.putExtra("data",commitTemplateBean.detail);
                                        intent.putExtra("from","ThreeTemplateEditActivity");
                                        startActivity(intent);
                                    }else{
                                        // A non-zero status shows the server's "detail" message,
                                        // and the user can edit and save again.
                                        ToastUtil.showShortToast(ThreeTemplateEditActivity.this,object.optString("detail"));
                                        Log.e("sdfjhbsdhjbsdhjf",object.optString("detail"));
                                    }
                                }catch (JSONException e){
                                    ToastUtil.showShortToast(ThreeTemplateEditActivity.this, "保存失败,解析异常!");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("sdkfjhsdfkjdfkj","error");
                                // The null check keeps dismissal from failing if the dialog was
                                // never built; the save path itself never shows it.
                                if(dialogLoading != null){
                                    dialogLoading.dismiss();

                                }
                                // The HTTP status code is added to the toast text to tell network
                                // failures apart.
                                ToastUtil.showShortToast(ThreeTemplateEditActivity.this, "网络异常"+response.code());
                            }
                        });
            }else{
                OkGo.<String>post("https://www.shop.example/wbm/apply/product/create")
                        .tag(this)
                        .params(params)
                        .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The create path handles responses the same way as the edit path,
                                // with its own parse-failure message.
                                Log.e("sdkfjhsdfkjdfkj","success");
                                try {
                                    JSONObject object = new JSONObject(response.body());
                                    int status = object.optInt("status");
                                    Log.e("sdfjhbsdhjbsdhjf",object.optString("status"));
                                    Log.e("sdfjhbsdhjbsdhjf",object.optString("detail"));
                                    if(status ==0){
                                        TemplateLookBean commitTemplateBean = GsonUtil.parseJsonToBean(response.body(),TemplateLookBean.class);
                                        Intent intent = new Intent(ThreeTemplateEditActivity.this,RegistWebActivity.class);
                                        intent.putExtra("data",commitTemplateBean.detail);
                                        intent.putExtra("from","ThreeTemplateEditActivity");
                                        startActivity(intent);

                                    }else{
                                        ToastUtil.showShortToast(ThreeTemplateEditActivity.this,object.optString("detail"));
                                    }
                                }catch (JSONException e){
                                    ToastUtil.showShortToast(ThreeTemplateEditActivity.this, "提交失败,解析异常!");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Log.e("sdkfjhsdfkjdfkj","error");
                                if(dialogLoading != null){
                                    dialogLoading.dismiss();

                                }
                                ToastUtil.showShortToast(ThreeTemplateEditActivity.this, "网络异常"+response.code());
                            }
                        });
            }

        }else{
            // Reached when the editor HTML is null or empty; no request is sent.
            ToastUtil.showShortToast(this,"请输入活动详情");
        }

    }


}
