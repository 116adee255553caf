/*
 * Collects a template's basic settings (template number, music, name, price, limit and starting
 * counts, start and end times, region, street address and a header image) into a
 * CreateTemplateBean held in mMessage, then forwards it to TwoTemplateEditActivity. When the
 * "from" extra is "update", showUi prefills the views and mMessage from the passed DetailBean, and
 * clickNext treats template, music, times and image as optional overrides; otherwise they are
 * required. Images pass through PhotoPicker, UCrop and ImageDeal compression, then an OkGo upload
 * whose returned url and name feed the bean. A one-shot AMap location, a three-level region picker
 * and wheel time dialogs fill the remaining fields.
 */
package com.eldelio.activity.regist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.recruit.RecruitEditAddrActivity;
import com.eldelio.activity.regist.bean.CreateTemplateBean;
import com.eldelio.activity.regist.bean.SelectTemplateBean;
import com.eldelio.activity.regist.bean.TemplateUpdateBean;
import com.eldelio.activity.regist.view.XSZMusicDialog;
import com.eldelio.activity.regist.wheelview.NumericWheelAdapter;
import com.eldelio.activity.regist.wheelview.WheelView;
import com.eldelio.model.recruit.MusicModel;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;
import com.eldelio.view.wheel.JsonBean;
import com.eldelio.view.wheel.JsonFileReader;
import com.eldelio.eldelio_jenn.MyApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateEditActivity extends Activity implements View.OnClickListener {



    /**
     * Template picked on this screen through SelectTemplateActivity1. initView gives it an empty
     * bean, and clickNext reads a template of 0 as "nothing picked here".
     */
    private SelectTemplateBean.ResultsBean mGetSelectTemplateBean;
    /**
     * Template passed in through the "template_data" extra. In create mode clickNext falls back to
     * it when nothing was picked on this screen.
     */
    private SelectTemplateBean.ResultsBean mSelectTemplateBean;
    /**
     * Existing template details, read from the "data" extra only when mFrom is "update". showUi
     * copies them into the views and into mMessage.
     */
    private TemplateUpdateBean.DetailBean mActivitysListBeanUpdate;
    /**
     * Bean forwarded to the next screen. It is created in initView, prefilled by showUi,
     * overwritten field by field in clickNext, and replaced outright when a TemplateEdit1Event
     * arrives.
     */
    private CreateTemplateBean mMessage;
    private TextView template_edit_tv_next, mTemplate_edit_tv_selete_template;
    private LinearLayout mTemplate_edit_ll_selete_template, mTemplate_edit_ll_selete_music;
    private EditText mTemplate_edit_et_template_name, mTemplate_edit_et_template_money, mTemplate_edit_et_xianliang_num, mTemplate_edit_et_start_num;
    private ImageView mTemplate_edit_iv_address;
    private TextView mTemplate_edit_tv_starttime, mTemplate_edit_tv_endtime, mTemplate_edit_tv_shengshiqu, mTemplate_edit_tv_xiangxi_add, mTemplate_edit_tv_selete_music;
    /**
     * Value of the "from" extra. Exactly "update" selects edit mode; any other value, null
     * included, selects create mode.
     */
    private String mFrom;
    private Gson mGson;
    /**
     * Kept as a field so the dialog's dismiss listener can call closePlayer on the same builder
     * that built the dialog.
     */
    private XSZMusicDialog.Builder builder1;


    /**
     * Rebuilt in every onStart and destroyed in every onStop. The location button therefore works
     * only while the activity is started.
     */
    AMapLocationClient locationClientSingle;
    AMapLocation locationMsg;

    /**
     * Filled asynchronously by getMusicList and handed to the music dialog builder; getCurrMusic
     * indexes into it by position.
     */
    private List<MusicModel> musicModelList;
    /**
     * Id and URL of the track chosen through getCurrMusic. An empty id means no track was chosen
     * on this screen.
     */
    private String section1_music = "";
    private String section1_music_url = "";
    private XSZMusicDialog szMusicDialog;

    //显示时间选择框
    private WheelView kaiShiYear;
    /**
     * The five wheels are reassigned each time showDataTime inflates a fresh dialog layout, so
     * they always point at the newest dialog's views.
     */
    private WheelView kaiShiMonth;
    private WheelView kaiShiDay;
    private WheelView kaiShiHour;
    private WheelView kaiShiMins;
    private BottomDialog mASelectTimeDialog;

    //上拉式三级联动
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Three parallel lists built by initWheel: options2Items.get(p) holds the city names of
     * province p, and options3Items.get(p).get(c) holds the area names of city c in province p.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Last positions chosen in the region picker, restored by setSelectOptions when the picker is
     * opened again.
     */
    private int index1 = 0;
    private int index2 = 0;
    private int index3 = 0;

    /**
     * Preview of the header image. It is made visible once an upload succeeds, or in update mode
     * when an image URL already exists.
     */
    private ImageView mTemplate_iv_request_header_icon;
    private RelativeLayout mTemplate_rl_request_header_icon;

    /**
     * Tag for the header-image flow. selectImage copies it into UPLOAD_IMAGE_TYPE, which then
     * decides both the crop step and the upload URL.
     */
    private int UPLOAD_IMAGE_STORE_ICON = 11;
    private int UPLOAD_IMAGE_TYPE = 0;
    /**
     * Server-side "name" of the uploaded header image; clickNext stores it as image_name.
     */
    private String section1_store_head = "";
    private String section1_store_head_url = "";

    /**
     * Handed to FileUtils.clearPath after a successful upload. Nothing in this class assigns
     * either path, so both stay empty.
     */
    private String outPath = "";
    private String inputPath = "";

    /**
     * Progress dialog shown for the whole upload. Every branch of uploadFile and its callbacks
     * dismisses it.
     */
    private SweetAlertDialog dialogLoading;

    /**
     * Server-side "url" of the uploaded header image; clickNext stores it as image.
     */
    private String mRequestImageUrl;

    //开始时间
    private String mTemplateStartTime;

    //结束时间
    private String mTemplateEndTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_edit);
        MyApplication.getInstance().createTemplateActivityList.add(this);
        // mFrom and the update bean must be read before initView, because initView ends by calling
        // showUi, which reads both.
        mFrom = getIntent().getStringExtra("from");
        if ("update".equals(mFrom)) {
            mActivitysListBeanUpdate = (TemplateUpdateBean.DetailBean) getIntent().getSerializableExtra("data");
        }
        initView();
        // Registration comes after initView, so a later event replaces the bean that initView
        // created. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo request tagged with this activity, which covers the image upload
        // started in uploadFile.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Replaces the whole bean, dropping any values that showUi or clickNext had stored before the
     * event arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TemplateEdit1Event event) {
        mMessage = event.getMessage();
    }

    private void initView() {
        mMessage = new CreateTemplateBean();
        mGson = new Gson();
        // The loading dialog has to exist before any upload starts, since uploadFile shows it
        // unconditionally.
        setLoading();
        mSelectTemplateBean = (SelectTemplateBean.ResultsBean) getIntent().getSerializableExtra("template_data");
        mGetSelectTemplateBean = new SelectTemplateBean.ResultsBean();
        musicModelList = new ArrayList<>();
        template_edit_tv_next = (TextView) findViewById(R.id.template_edit_tv_next);
        mTemplate_edit_ll_selete_template = (LinearLayout) findViewById(R.id.template_edit_ll_selete_template);
        mTemplate_edit_tv_selete_template = (TextView) findViewById(R.id.template_edit_tv_selete_template);
        // Create mode labels the template with its number taken from the extra; a template picked
        // later shows its name instead.
        if (mSelectTemplateBean != null) {
            Log.e("sdkfjdjfk", mSelectTemplateBean.template + "");
            mTemplate_edit_tv_selete_template.setText("模板" + mSelectTemplateBean.template);
        }
        mTemplate_edit_ll_selete_music = (LinearLayout) findViewById(R.id.template_edit_ll_selete_music);
        mTemplate_edit_tv_selete_music = (TextView) findViewById(R.id.template_edit_tv_selete_music);
        mTemplate_edit_et_template_name = (EditText) findViewById(R.id.template_edit_et_template_name);
        mTemplate_edit_et_template_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTemplate_edit_et_template_name.setCursorVisible(true);
            }
        });
        mTemplate_edit_et_template_money = (EditText) findViewById(R.id.template_edit_et_template_money);
        mTemplate_edit_et_template_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTemplate_edit_et_template_money.setCursorVisible(true);
            }
        });
        mTemplate_edit_et_xianliang_num = (EditText) findViewById(R.id.template_edit_et_xianliang_num);
        mTemplate_edit_et_xianliang_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTemplate_edit_et_xianliang_num.setCursorVisible(true);
            }
        });
        mTemplate_edit_et_start_num = (EditText) findViewById(R.id.template_edit_et_start_num);
        mTemplate_edit_et_start_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTemplate_edit_et_start_num.setCursorVisible(true);
            }
        });
        mTemplate_edit_tv_starttime = (TextView) findViewById(R.id.template_edit_tv_starttime);
        mTemplate_edit_tv_endtime = (TextView) findViewById(R.id.template_edit_tv_endtime);
        mTemplate_edit_iv_address = (ImageView) findViewById(R.id.template_edit_iv_address);
        mTemplate_edit_tv_shengshiqu = (TextView) findViewById(R.id.template_edit_tv_shengshiqu);
        mTemplate_edit_tv_xiangxi_add = (TextView) findViewById(R.id.template_edit_tv_xiangxi_add);
        mTemplate_rl_request_header_icon = (RelativeLayout) findViewById(R.id.template_rl_request_header_icon);
        mTemplate_iv_request_header_icon = (ImageView) findViewById(R.id.template_iv_request_header_icon);

        // Runs last, once every view reference has been looked up, because it writes into those
        // views.
        showUi();
    }

    private void showUi() {
        // Edit mode only. Each source field goes both into its view, where one exists, and into
        // mMessage; an empty source field becomes "" in mMessage.
        if ("update".equals(mFrom) && mActivitysListBeanUpdate != null) {
            Log.e("dfkjdjfksdf", mActivitysListBeanUpdate.template + "");
            Log.e("sdkjndfklmdfkl", mActivitysListBeanUpdate.id);
            // The id becomes update_id, which the next screen can use to target the existing
            // template.
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.id + "")) {
                mMessage.update_id = mActivitysListBeanUpdate.id;
            } else {
                mMessage.update_id = "";
            }

            Log.e("sdfjfbsjdfndjksfn", mActivitysListBeanUpdate.template + "");

            // The template number is shown with the same label prefix as in create mode and stored
            // as text.
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.template + "")) {
                mTemplate_edit_tv_selete_template.setText("模板" + mActivitysListBeanUpdate.template);
                mMessage.template = mActivitysListBeanUpdate.template + "";
            } else {
                mMessage.template = "";
            }
            Log.e("efkjsdfkjdfm", mMessage.template);

            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.music)) {
                mMessage.music = mActivitysListBeanUpdate.music;
            } else {
                mMessage.music = "";
            }


            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.music_title)) {
                mTemplate_edit_tv_selete_music.setText(mActivitysListBeanUpdate.music_title);
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.title)) {
                mTemplate_edit_et_template_name.setText(mActivitysListBeanUpdate.title);
                mMessage.title = mActivitysListBeanUpdate.title;
            } else {
                mMessage.title = "";
            }
            // Numeric fields such as price, number and unreal_num are turned into strings by
            // concatenating them with "".
            if (!TextUtils.isEmpty("" + mActivitysListBeanUpdate.price)) {
                mTemplate_edit_et_template_money.setText("" + mActivitysListBeanUpdate.price);
                mMessage.price = mActivitysListBeanUpdate.price + "";
            } else {
                mMessage.price = "";
            }
            if (!TextUtils.isEmpty("" + mActivitysListBeanUpdate.number)) {
                mTemplate_edit_et_xianliang_num.setText(mActivitysListBeanUpdate.number + "");
                mMessage.number = mActivitysListBeanUpdate.number + "";
            } else {
                mMessage.number = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.unreal_num + "")) {
                mTemplate_edit_et_start_num.setText(mActivitysListBeanUpdate.unreal_num + "");
                mMessage.unreal_num = mActivitysListBeanUpdate.unreal_num + "";
            } else {
                mMessage.unreal_num = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.start_time)) {
                // The stored time is the converted value, the same text the view shows, not the
                // raw source string.
                mTemplate_edit_tv_starttime.setText(DateUtil.parseUTCtoYmdHm(mActivitysListBeanUpdate.start_time));
                mMessage.start_time = DateUtil.parseUTCtoYmdHm(mActivitysListBeanUpdate.start_time);
            } else {
                mMessage.start_time = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.end_time)) {
                mTemplate_edit_tv_endtime.setText(DateUtil.parseUTCtoYmdHm(mActivitysListBeanUpdate.end_time));
                mMessage.end_time = DateUtil.parseUTCtoYmdHm(mActivitysListBeanUpdate.end_time);
            } else {
                mMessage.end_time = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.shop_store_city)) {
                mTemplate_edit_tv_shengshiqu.setText(mActivitysListBeanUpdate.shop_store_city);
                mMessage.shop_store_city = mActivitysListBeanUpdate.shop_store_city + "";
            } else {
                mMessage.shop_store_city = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.shop_store_address)) {
                mTemplate_edit_tv_xiangxi_add.setText(mActivitysListBeanUpdate.shop_store_address);
                mMessage.shop_store_address = mActivitysListBeanUpdate.shop_store_address + "";
            } else {
                mMessage.shop_store_address = "";
            }
            Log.e("sdfkjndfksf", mActivitysListBeanUpdate.image + "");
            Log.e("sdfkjndfksf", mActivitysListBeanUpdate.image_url + "");
            // Mirrors the upload response mapping: the URL goes into image and the name into
            // image_name, as in clickNext.
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.image_url)) {
                mTemplate_iv_request_header_icon.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().showImage(this, mActivitysListBeanUpdate.image_url, mTemplate_iv_request_header_icon);
                mMessage.image = mActivitysListBeanUpdate.image_url + "";
            } else {
                mMessage.image = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.image)) {
                mMessage.image_name = mActivitysListBeanUpdate.image + "";
            } else {
                mMessage.image_name = "";
            }
            // Shop title, phones, names, QR code and detail have no view on this screen. They are
            // only carried in mMessage for the next screen.
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.shop_title)) {
                mMessage.shop_title = mActivitysListBeanUpdate.shop_title;
            } else {
                mMessage.shop_title = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.one_phone)) {
                mMessage.one_phone = mActivitysListBeanUpdate.one_phone;
            } else {
                mMessage.one_phone = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.one_name)) {
                mMessage.one_name = mActivitysListBeanUpdate.one_name;
            } else {
                mMessage.one_name = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.two_phone)) {
                mMessage.two_phone = mActivitysListBeanUpdate.two_phone;
            } else {
                mMessage.two_phone = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.two_name)) {
                mMessage.two_name = mActivitysListBeanUpdate.two_name;
            } else {
                mMessage.two_name = "";
            }

            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.qrcode_image_url)) {
                mMessage.qrcode_image_url = mActivitysListBeanUpdate.qrcode_image_url;
            } else {
                mMessage.qrcode_image_url = "";
            }
            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.qrcode_image)) {
                mMessage.qrcode_image_name = mActivitysListBeanUpdate.qrcode_image;
            } else {
                mMessage.qrcode_image_name = "";
            }

            if (!TextUtils.isEmpty(mActivitysListBeanUpdate.detail)) {
                mMessage.detail = mActivitysListBeanUpdate.detail;
            } else {
                mMessage.detail = "";
            }

        }

    }

    private void init() {

        // Both times start empty, so in create mode clickNext refuses to continue until each one
        // has been picked in the time dialog.
        mTemplateStartTime = "";
        mTemplateEndTime = "";
        template_edit_tv_next.setOnClickListener(this);
        mTemplate_edit_ll_selete_template.setOnClickListener(this);
        mTemplate_edit_ll_selete_music.setOnClickListener(this);
        mTemplate_edit_tv_starttime.setOnClickListener(this);
        mTemplate_edit_tv_endtime.setOnClickListener(this);
        mTemplate_edit_tv_shengshiqu.setOnClickListener(this);
        mTemplate_edit_tv_xiangxi_add.setOnClickListener(this);
        mTemplate_edit_iv_address.setOnClickListener(this);
        mTemplate_rl_request_header_icon.setOnClickListener(this);

        // Starts the asynchronous music fetch; the music dialog lists whatever has arrived by the
        // time it is opened.
        getMusicList();
        // Builds the region lists once, synchronously, before the picker can be opened.
        initWheel();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.template_edit_ll_selete_template:
                // Request code 1 pairs with result code 2 in onActivityResult, which carries the
                // chosen template.
                startActivityForResult(new Intent(this, SelectTemplateActivity1.class), 1);
                break;
            case R.id.template_edit_ll_selete_music:
                // A new builder and dialog are created on every tap, so the dialog always lists
                // the current contents of musicModelList.
                builder1 = new XSZMusicDialog.Builder(this);
                builder1.setTitle("点击歌名选择音乐");
                builder1.setMessage(musicModelList);
                // The only button simply dismisses the dialog; a track is chosen through
                // getCurrMusic.
                builder1.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
                szMusicDialog = builder1.create();
                // Dismissing the dialog, whether by its button or by getCurrMusic, stops any
                // preview playback.
                szMusicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        builder1.closePlayer();
                    }
                });
                szMusicDialog.show();
                break;
            case R.id.template_edit_tv_starttime:
                // The "start" or "end" tag tells the dialog which time field and which view its
                // result belongs to.
                showDataTime("start");
                break;
            case R.id.template_edit_tv_endtime:
                showDataTime("end");
                break;
            case R.id.template_edit_tv_shengshiqu:
                showPickerView();
                break;
            case R.id.template_edit_tv_xiangxi_add:
                // Request code 3 pairs with result code 4, which carries the edited address back;
                // the current text is passed as the starting value.
                Intent intent = new Intent(this, RecruitEditAddrActivity.class);
                intent.putExtra("addr", mTemplate_edit_tv_xiangxi_add.getText());
                intent.putExtra("type", "TemplateEditActivity");
                startActivityForResult(intent, 3);
                break;
            case R.id.template_rl_request_header_icon:
                // Marks the upload as a header image so the crop step runs.
                selectImage(UPLOAD_IMAGE_STORE_ICON);
                break;
            case R.id.template_edit_tv_next:
                clickNext();
                break;
            case R.id.template_edit_iv_address:
                // Requests a single fix; the result arrives in locationSingleListener, which fills
                // the region and address views.
                locationClientSingle.startLocation();
                break;


        }
    }

    /**
     * Validates in a fixed order and stops at the first missing value with a toast. Name, price,
     * limit count, starting count, region and address are required in both modes. In create mode
     * template, music, times, image URL and image name are also required. In update mode each of
     * these replaces the prefilled value only when it was set on this screen; for example, with no
     * new music picked, mMessage.music keeps the value showUi copied in.
     */
    private void clickNext() {
        CreateTemplateBean bean = new CreateTemplateBean();

        if (!"update".equals(mFrom)) {
            // A template picked on this screen wins; otherwise create mode uses the one from the
            // launching intent.
            if (mGetSelectTemplateBean.template != 0) {
                bean.template = mGetSelectTemplateBean.template + "";
                mMessage.template = mGetSelectTemplateBean.template + "";
            } else {
                bean.template = mSelectTemplateBean.template + "";
                mMessage.template = mSelectTemplateBean.template + "";
            }
        } else {
            if (mGetSelectTemplateBean.template != 0) {
                mMessage.template = mGetSelectTemplateBean.template + "";
            }
        }

        if (!"update".equals(mFrom)) {
            if (TextUtils.isEmpty(section1_music)) {
                ToastUtil.showShortToast(this, "请选择音乐");
                return;
            } else {
                bean.music = section1_music;
                mMessage.music = section1_music;
            }
        } else {
            if (!TextUtils.isEmpty(section1_music)) {
                mMessage.music = section1_music;
            }
        }


        // Text fields are trimmed, so input made only of spaces counts as empty.
        String name = mTemplate_edit_et_template_name.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            bean.title = name;
            mMessage.title = name;
        } else {
            ToastUtil.showShortToast(this, "请输入活动名称");
            return;
        }

        String money = mTemplate_edit_et_template_money.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            bean.price = money;
            mMessage.price = money;
        } else {
            ToastUtil.showShortToast(this, "请输入活动费用");
            return;
        }

        String xianliang = mTemplate_edit_et_xianliang_num.getText().toString().trim();
        if (!TextUtils.isEmpty(xianliang)) {
            bean.number = xianliang;
            mMessage.number = xianliang;
        } else {
            ToastUtil.showShortToast(this, "请输入活动限量人数");
            return;
        }
        String startNum = mTemplate_edit_et_start_num.getText().toString().trim();
        if (!TextUtils.isEmpty(startNum)) {
            bean.unreal_num = startNum;
            mMessage.unreal_num = startNum;
        } else {
            ToastUtil.showShortToast(this, "请输入活动初始报名人数");
            return;
        }

        // mTemplateStartTime is set only by the time dialog. Update mode keeps the converted time
        // from showUi unless a new one was picked.
        if (!"update".equals(mFrom)) {
            if (TextUtils.isEmpty(mTemplateStartTime)) {
                ToastUtil.showShortToast(this, "请输入活动开始时间");
                return;
            } else {
                bean.start_time = mTemplateStartTime;
                mMessage.start_time = mTemplateStartTime;
            }
        } else {
            if (!TextUtils.isEmpty(mTemplateStartTime)) {
                bean.start_time = mTemplateStartTime;
                mMessage.start_time = mTemplateStartTime;
            }
        }

        if (!"update".equals(mFrom)) {
            if (TextUtils.isEmpty(mTemplateEndTime)) {
                ToastUtil.showShortToast(this, "请输入活动结束时间");
                return;
            } else {
                bean.end_time = mTemplateEndTime;
                mMessage.end_time = mTemplateEndTime;
            }
        } else {
            if (!TextUtils.isEmpty(mTemplateEndTime)) {
                bean.end_time = mTemplateEndTime;
                mMessage.end_time = mTemplateEndTime;
            }
        }

        // The region text is rejected when empty or when it equals the literal compared here,
        // which counts as "not chosen".
        String shenshiqu = mTemplate_edit_tv_shengshiqu.getText().toString().trim();
        if (!TextUtils.isEmpty(shenshiqu)) {
            if (!"省市区".equals(shenshiqu)) {
                bean.shop_store_city = shenshiqu;
                mMessage.shop_store_city = shenshiqu;
            } else {
                ToastUtil.showShortToast(this, "请选择省市区");
                return;
            }
        } else {
            ToastUtil.showShortToast(this, "请选择省市区");
            return;
        }

        String xiangxidizi = mTemplate_edit_tv_xiangxi_add.getText().toString().trim();
        if (!TextUtils.isEmpty(xiangxidizi)) {
            if (!"详细地址".equals(xiangxidizi)) {
                bean.shop_store_address = xiangxidizi;
                mMessage.shop_store_address = xiangxidizi;
            } else {
                ToastUtil.showShortToast(this, "请输入详细地址");
                return;
            }
        } else {
            ToastUtil.showShortToast(this, "请输入详细地址");
            return;
        }

        // The image URL and image name come from the same upload response, so in create mode both
        // checks pass or fail together after an upload.
        if (!"update".equals(mFrom)) {
            if (TextUtils.isEmpty(mRequestImageUrl)) {
                ToastUtil.showShortToast(this, "请上传图片");
                return;
            } else {
                bean.image = mRequestImageUrl;
                mMessage.image = mRequestImageUrl;
            }
        } else {
            if (!TextUtils.isEmpty(mRequestImageUrl)) {
                mMessage.image = mRequestImageUrl;
            }

        }

        if (!"update".equals(mFrom)) {
            if (TextUtils.isEmpty(section1_store_head)) {
                ToastUtil.showShortToast(this, "请上传图片");
                return;
            } else {
                bean.image_name = section1_store_head;
                mMessage.image_name = section1_store_head;
            }

        } else {
            if (!TextUtils.isEmpty(section1_store_head)) {
                mMessage.image_name = section1_store_head;
            }
        }

        // Both branches start the same screen with the same bean; only the "type" extra differs,
        // "update" or "create".
        if ("update".equals(mFrom)) {
            Intent intent = new Intent(this, TwoTemplateEditActivity.class);
            intent.putExtra("template_edit_data", mMessage);
            intent.putExtra("type", "update");
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, TwoTemplateEditActivity.class);
            intent.putExtra("template_edit_data", mMessage);
            intent.putExtra("type", "create");
            startActivity(intent);
        }

    }

    private void selectImage(int store_icon) {
        // Records the flow before the picker opens, because onActivityResult and uploadFile read
        // it when the result comes back.
        UPLOAD_IMAGE_TYPE = store_icon;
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
        // Template result: it replaces the picked bean and shows its name. clickNext then prefers
        // it over the extra.
        if (requestCode == 1 && resultCode == 2) {
            mGetSelectTemplateBean = (SelectTemplateBean.ResultsBean) data.getSerializableExtra("template_data");
            mTemplate_edit_tv_selete_template.setText(mGetSelectTemplateBean.name);
        } else if (requestCode == 3 && resultCode == 4) {
            String addr = data.getStringExtra("addr");
            Log.e("dkdsfjsdfj", addr);
            mTemplate_edit_tv_xiangxi_add.setText(addr);
        } else if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            if (UPLOAD_IMAGE_TYPE == UPLOAD_IMAGE_STORE_ICON) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                final Uri sourceUri = Uri.fromFile(new File(photos.get(0)));
                final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg"));
                // Crops to a 193:100 ratio and caps the output at 300 by 300 pixels, writing to a
                // fixed file in the cache directory that each crop overwrites.
                UCrop.of(sourceUri, destinationUri).withAspectRatio(193, 100).withMaxResultSize(300, 300).start(this);
            } else {
                imageBackSync(data);

            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {
                Uri resultUri = UCrop.getOutput(data);
                String outImgPath = resultUri.getPath();
                String compressedPath = ImageDeal.compressImage(outImgPath);
                uploadFile(compressedPath);
            } catch (FileNotFoundException e1) {
                Log.e("error", "REQUEST_CROP：" + e1.toString());
            }

        }

        // Checked after the branches above, on the result code alone, so any result that reports a
        // crop error shows the failure toast.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Upload path without cropping. It takes the first selected photo, compresses it and uploads
     * it; any exception is only logged.
     */
    private void imageBackSync(Intent data) {
        //拿到路径
        List<String> photos = null;
        if (data != null) {
            photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        }
        String outImgPath = photos.get(0);
        if (TextUtils.isEmpty(outImgPath)) {
            Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String compressedPath = ImageDeal.compressImage(outImgPath);
            uploadFile(compressedPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    public void uploadFile(final String localFile) throws FileNotFoundException {

        // Shown before the file check so that every branch below has a dialog to dismiss.
        dialogLoading.show();
        File file = new File(localFile);
        // A missing or zero-length file is not sent; the user gets a toast and the dialog closes.
        if (file.exists() && file.length() > 0) {
            HttpParams params = new HttpParams();

            params.put("file", file);
            String requestUrl = "";
            // Only the header-image type is given an upload URL here.
            if (UPLOAD_IMAGE_STORE_ICON == UPLOAD_IMAGE_TYPE) {
                requestUrl = "https://www.campus-app.example/recruit/api/upload/image";
            }

            // Multipart POST with the file under the "file" key, authorised with "Token " followed
            // by the application's stored token, and tagged so onDestroy can cancel it.
            OkGo.<String>post(requestUrl)
                    .tag(this)
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int status = jsonObject.optInt("status");
                                String detail = jsonObject.optString("detail");
                                // Status 0 is success. For example, a body with status 0 and
                                // fields url and name sets mRequestImageUrl from url and
                                // section1_store_head from name, which clickNext then requires in
                                // create mode.
                                if (status == 0) {
                                    mRequestImageUrl = jsonObject.optString("url");

                                    if (UPLOAD_IMAGE_STORE_ICON == UPLOAD_IMAGE_TYPE) {
                                        // The preview shows the local compressed file rather than
                                        // the returned URL.
                                        ImageUtil.getInstance().showImage(TemplateEditActivity.this, localFile, mTemplate_iv_request_header_icon);
                                        mTemplate_iv_request_header_icon.setVisibility(View.VISIBLE);
                                        section1_store_head = jsonObject.optString("name");
                                        FileUtils.clearPath(inputPath, outPath);
                                    }
                                    dialogLoading.dismiss();
                                } else {
                                    Toast.makeText(TemplateEditActivity.this, detail, Toast.LENGTH_SHORT).show();
                                }
                                dialogLoading.dismiss();
                            } catch (JSONException e) {
                                // The request itself succeeded but the body was not valid JSON, so
                                // no URL or name is stored.
                                Toast.makeText(TemplateEditActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Transport or HTTP failure; the previous upload's values stay as they
                            // were.
                            Toast.makeText(TemplateEditActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
        }

    }

    /**
     * Builds the dialog once, already in progress style; uploadFile only shows and dismisses it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    //获取经纬度

    @Override
    protected void onStart() {
        // A new client is built on every start, matching onStop destroying it, so the location
        // button always has a live client.
        super.onStart();
        //初始化client
        locationClientSingle = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        locationClientSingle.setLocationListener(locationSingleListener);
        //设置定位参数
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // Single-shot mode with the cache disabled: each tap asks for a new fix instead of reusing
        // a stored one.
        locationClientOption.setOnceLocation(true);
        locationClientOption.setLocationCacheEnable(false);
        locationClientSingle.setLocationOption(locationClientOption);
    }

    /**
     * Destroys the client when the activity stops; onStart builds a fresh one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
        }
    }

    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Location is stopped as soon as any callback arrives, success or failure, so each tap
            // yields at most one update.
            if (amapLocation != null) {
                //停止定位
                locationClientSingle.stopLocation();
                if (amapLocation.getErrorCode() == 0) {
                    locationMsg = amapLocation;

                    // The region view gets province, city and district joined with no separator,
                    // the same shape as the region picker's text.
                    mTemplate_edit_tv_shengshiqu.setText(locationMsg.getProvince() + locationMsg.getCity() + locationMsg.getDistrict());
                    String district = locationMsg.getDistrict();
                    String address = locationMsg.getAddress();
                    // Keeps only the part of the address after the district. For example, an
                    // address "ProvCityDistStreet 1" with district "Dist" splits into "ProvCity"
                    // and "Street 1", and "Street 1" is shown. The split argument is treated as a
                    // regular expression.
                    String[] split = address.split(district);
                    // If the district does not occur in the address the split yields one part, and
                    // the full address is used instead.
                    if (split.length >= 2) {
                        mTemplate_edit_tv_xiangxi_add.setText(split[split.length - 1]);
                    } else {
                        mTemplate_edit_tv_xiangxi_add.setText(locationMsg.getAddress());
                    }

                } else {
                    //定位失败
                    Toast.makeText(TemplateEditActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                    Log.e("Location", amapLocation.getErrorCode() + "");
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is ignored; any other code shows the permission-denied toast whatever the
        // grant results are.
        switch (requestCode) {
            case 0:
                break;
            default:
                Toast.makeText(this, "你已拒绝定位权限", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showPickerView() {// 弹出选择器

        // A new picker is built on each call. On confirm it saves the three positions and joins
        // province, city and area names with no separator; for a city stored with a single "" area
        // the text is just province plus city.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                index1 = options1;
                index2 = option2;
                index3 = options3;
                // For positions (0, 1, 2) the text is province 0's picker text, then city 1 of
                // that province, then area 2 of that city.
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                mTemplate_edit_tv_shengshiqu.setText(tx);

            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        // The three lists must stay aligned by index, which initWheel guarantees by adding one
        // city list and one area list per province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // Reopens on the last chosen positions; the first time it opens at (0, 0, 0).
        pvOptions.setSelectOptions(index1, index2, index3);
        pvOptions.show();
    }

    /**
     * Parses a JSON array one element at a time with Gson. An exception stops the loop, so the
     * result holds the entries parsed before the failure, or none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            // Errors are only printed; callers get a partial or empty list, never null.
            exception.printStackTrace();
        }
        return detail;
    }

    public void initWheel() {
        // If the file is missing or unreadable, parseData returns an empty list and the picker has
        // no provinces.
        String JsonData = JsonFileReader.getJson(this, "province_data.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省数据
         */
        options1Items = jsonBean;

        // The city and area lists are appended rather than replaced, so this method must run only
        // once per activity, as init does.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with a null or empty area list gets one "" entry, keeping a
                    // third-level list for every city.
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


    }

    /**
     * Inflates a fresh layout each time and starts every wheel at the current date and time. The
     * day wheel is sized for the current month and is not resized when year or month change; the
     * confirm handler clamps the day instead.
     */
    private void showDataTime(final String textView) {
        final View contentView = LayoutInflater.from(this)
                .inflate(R.layout.template_edit_dialog, null);
        // Calendar months are 0-based, hence the + 1 below, which gives the 1 to 12 month the
        // wheels use.
        Calendar c = Calendar.getInstance();

        int kaishinew_year = c.get(Calendar.YEAR);
        int kaishinew_month = c.get(Calendar.MONTH) + 1;
        int kaishinew_day = c.get(Calendar.DAY_OF_MONTH);
        int kaishi_hour = c.get(Calendar.HOUR_OF_DAY);
        int kaishi_minute = c.get(Calendar.MINUTE);

        kaiShiYear = (WheelView) contentView
                .findViewById(R.id.new_year);
        initYear();
        kaiShiMonth = (WheelView) contentView
                .findViewById(R.id.new_month);
        initMonth();
        kaiShiDay = (WheelView) contentView
                .findViewById(R.id.new_day);
        // The day range comes from the current year and month, for example 1 to 30 in April.
        initDay(kaishinew_year, kaishinew_month);

        kaiShiHour = (WheelView) contentView
                .findViewById(R.id.new_hour);
        initHour();
        kaiShiMins = (WheelView) contentView
                .findViewById(R.id.new_mins);
        initMins();

        // Wheel indexes start at 1950, so for example the year 2024 sits at index 74.
        kaiShiYear.setCurrentItem(kaishinew_year - 1950);
        kaiShiMonth.setCurrentItem(kaishinew_month - 1);
        kaiShiDay.setCurrentItem(kaishinew_day - 1);

        // The hour and minute wheels start at 0, so their indexes equal the values.
        kaiShiHour.setCurrentItem(kaishi_hour);
        kaiShiMins.setCurrentItem(kaishi_minute);


        kaiShiYear.setVisibleItems(7);
        kaiShiMonth.setVisibleItems(7);
        kaiShiDay.setVisibleItems(7);
        kaiShiHour.setVisibleItems(7);
        kaiShiMins.setVisibleItems(7);

        TextView set = (TextView) contentView.findViewById(R.id.set);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts indexes back to values and clamps the day to the chosen month's length.
                // For example, with day index 30 (the 31st) in February 2023 the day becomes
                // min(31, 28) = 28, giving "2023-02-28 HH:mm". Locale.CHINA keeps the digits
                // ASCII.
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", kaiShiYear.getCurrentItem() + 1950, kaiShiMonth.getCurrentItem() + 1, Math.min(kaiShiDay.getCurrentItem() + 1, getDay(kaiShiYear.getCurrentItem() + 1950, kaiShiMonth.getCurrentItem() + 1)), kaiShiHour.getCurrentItem(), kaiShiMins.getCurrentItem());

                // Only the field named by the tag is updated; the other time keeps its value.
                if ("start".equals(textView)) {
                    mTemplateStartTime = time;
                    mTemplate_edit_tv_starttime.setText(time);
                } else if ("end".equals(textView)) {
                    mTemplateEndTime = time;
                    mTemplate_edit_tv_endtime.setText(time);
                }
                mASelectTimeDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mASelectTimeDialog.cancel();
            }
        });
        // While a time dialog is already showing, no second dialog is opened.
        if (mASelectTimeDialog != null && mASelectTimeDialog.isShowing()) {
            return;
        }
        // The dialog reference is kept so the confirm and cancel buttons can close it.
        mASelectTimeDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        mASelectTimeDialog.setContentView(contentView);
        mASelectTimeDialog.show();
    }

    /**
     * position must be a valid index into musicModelList. It stores the track's id and URL, shows
     * its title, and dismisses the dialog, whose dismiss listener stops playback.
     */
    public void getCurrMusic(int position) {
        section1_music = musicModelList.get(position).getId();
        section1_music_url = musicModelList.get(position).getPath_url();
        Log.e("sdlfjkdkffd", musicModelList.get(position).getId());
        Log.e("sdlfjkdkffd", musicModelList.get(position).getPath_url());
        mTemplate_edit_tv_selete_music.setText(musicModelList.get(position).getTitle());
        szMusicDialog.dismiss();
    }

    public void getMusicList() {
        // Volley GET to the URL that XmManager returns for key 1901, with no body.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1901), null,
                1901,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Status 0 means "detail" holds a JSON array of music items; otherwise
                        // "detail" holds the message shown to the user.
                        int status = response.optInt("status");

                        if (status == 0) {
                            // Tracks are appended to the shared list, so a second call would add
                            // them again; init calls this only once.
                            List<MusicModel> list = mGson.fromJson(response.optString("detail"), new TypeToken<List<MusicModel>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                MusicModel musicModel = list.get(i);
                                // Every track starts not pressed before it is offered in the music
                                // dialog.
                                musicModel.setIspress(false);
                                musicModelList.add(musicModel);
                            }
                        } else {
                            ToastUtil.showShortToast(TemplateEditActivity.this, response.optString("detail"));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network failures are logged and shown; the music list simply stays as it
                        // was.
                        Log.e("error:", "ResultsToolActivity：" + error.toString());
                        ToastUtil.showShortToast(TemplateEditActivity.this, "网络异常：" + error.toString());
                    }
                });
    }

    /**
     * 设置年
     */
    private void initYear() {
        // Years 1950 to 2050, so index 0 is 1950, the offset used in showDataTime. The wheel is
        // cyclic, so scrolling past 2050 wraps to 1950.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                1950, 2050);
        numericWheelAdapter.setLabel(" 年");
        kaiShiYear.setViewAdapter(numericWheelAdapter);
        kaiShiYear.setCyclic(true);
    }

    /**
     * 设置月
     */
    private void initMonth() {
        // Months 1 to 12 shown with two digits; index = month - 1.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                1, 12, "%02d");
        numericWheelAdapter.setLabel(" 月");
        kaiShiMonth.setViewAdapter(numericWheelAdapter);
        kaiShiMonth.setCyclic(true);
    }

    /**
     * Days 1 to getDay(year, month), for example 1 to 28 for February 2023.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,
                getDay(year, month), "%02d");
        numericWheelAdapter.setLabel(" 日");
        kaiShiDay.setViewAdapter(numericWheelAdapter);
        kaiShiDay.setCyclic(true);
    }

    /**
     * 设置小时
     */
    private void initHour() {
        // Hours 0 to 23 shown with two digits; the index equals the hour.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                0, 23, "%02d");
        numericWheelAdapter.setLabel(" 时");
        kaiShiHour.setViewAdapter(numericWheelAdapter);
        kaiShiHour.setCyclic(true);
    }

    /**
     * 设置分钟
     */
    private void initMins() {
        // Minutes 0 to 59 shown with two digits; the index equals the minute.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                0, 59, "%02d");
        numericWheelAdapter.setLabel(" 分");
        kaiShiMins.setViewAdapter(numericWheelAdapter);
        kaiShiMins.setCyclic(true);
    }

    /**
     * Returns the number of days in month (1 to 12) of year, used both to size the day wheel and
     * to clamp the chosen day.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        // Any year divisible by 4 counts as a leap year here: 2024 % 4 == 0 gives February 29
        // days, while 2023 gives 28.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                // Months 4, 6, 9 and 11 fall through to the default of 30 days.
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
}
