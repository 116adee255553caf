/*
 * Runs a five-step form for creating or editing a recruitment posting. Step 1 covers template,
 * music, organization text, logo and gallery images; step 2 covers welfare and positions; step 3
 * the contacts and QR image; step 4 the address; step 5 rich-text content. The `step` field picks
 * the visible panel through showTab. Each creatSection method validates its inputs into the
 * section* fields and moves `step` forward, and onClick then redraws. Create mode posts everything
 * through addJobDate, while edit mode prefills from getJobDate and getAddJobList and submits
 * through checkData and editJobData. Images go through selectImage, onActivityResult, optional
 * cropping and uploadFile, with UPLOAD_IMAGE_TYPE deciding where each result lands.
 */
package com.eldelio.activity.recruit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.eldelio.adapter.recruit.AddJobListAdapter;
import com.eldelio.adapter.recruit.UpdateImgListAdapter;
import com.eldelio.adapter.recruit.helper.DefaultItemTouchHelpCallback;
import com.eldelio.adapter.recruit.helper.DefaultItemTouchHelper;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.recruit.AddJobModel;
import com.eldelio.model.recruit.JobModel;
import com.eldelio.model.recruit.MusicModel;
import com.eldelio.model.recruit.UpdataImgModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.SZMusicDialog;
import com.eldelio.view.SZRecyclerView;
import com.eldelio.view.SZScrollView;
import com.eldelio.view.SpaceDecoration.SpaceItemDecoration;
import com.eldelio.view.ToastUtil;
import com.eldelio.view.rich.NewRichText;
import com.eldelio.view.wheel.JsonBean;
import com.eldelio.view.wheel.JsonFileReader;
import com.eldelio.eldelio_jenn.MyApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wang.relish.colorpicker.ColorPickerDialog;

/**
 * Acts as its own click listener for the step buttons and pickers. It is also the color-picker
 * callback that both rich-text toolbars register for their text-color button.
 */
public class RecruitEditJobDeatilActivity extends BaseNewActivity implements View.OnClickListener ,ColorPickerDialog.OnColorPickedListener{


    private TextView tv_recruit_edit_job,tv_recruit_edit_people,
            tv_recruit_edit_addr,tv_recruit_edit_other,tv_recruit_edit_msg;
    /**
     * Current wizard step, from 1 to 5. Only creatSection1 to creatSection4 raise it, each by one
     * and only after their checks pass. The "last" button lowers it by one, and showTab reads it
     * to choose the panel, the tab styling and the bottom button text.
     */
    private int step = 1;
    //编辑与上一步
    private TextView edit_text_last,edit_text_next;

    /**
     * Read from the "isEdit" intent extra near the end of initView. When true, the form is filled
     * from the server and submission goes through checkData and editJobData; when false, it goes
     * through addJobDate.
     */
    private boolean isEdit;
    //step1视图组件
    private SZRecyclerView recruit_edit_section1_recyclerview;
    private EditText et_edit_section1_organization_name,et_edit_section1_organization_detail,et_edit_section1_guagngao;
    private TextView tv_edit_section1_choose_music,tv_edit_section1_choose_temp,tv_edit_section1_detail_num,tv_edit_section1_guanggao_num;
    private LinearLayout ll_edit_section1,ll_edit_section1_choose_music,ll_edit_section1_choose_temp;
    private ImageView iv_edit_section1_store_head;
    private RelativeLayout rl_edit_section1_update_head;
    /**
     * Gallery items for step 1. Index 0 is the item added in initView, and the name-joining loops
     * skip it, so the number of real images is size() - 1. That is why the checks compare against
     * 1 (none), 3 (fewer than two) and 7 (six already).
     */
    private List<UpdataImgModel> updataImgModelList;
    private UpdateImgListAdapter updataImgListAdapter;
    private DefaultItemTouchHelper itemTouchHelper;//用户拖拽
    /**
     * UPLOAD_IMAGE_TYPE holds the kind of image being picked. selectImage sets it, then
     * onActivityResult and the upload callback read it later to choose the crop ratio, the
     * endpoint and where the result goes. Starting a second pick before an upload finishes changes
     * how the first response is applied.
     */
    private int UPLOAD_IMAGE_TYPE = 0,
            UPLOAD_IMAGE_STORE_ICON = 11,UPLOAD_IMAGE_PERSON_CODE = 12,
            UPLOAD_IMAGE_STORE_CODE = 13,UPLOAD_IMAGE_ADDJOB_ICON = 14,
            SELECT_RICH_IMAGE = 15;


    /**
     * Step 1 values sent in the submit requests. The empty-string defaults make the
     * TextUtils.isEmpty checks treat them as not chosen yet. section1_store_head and
     * section1_image hold server-side names returned by uploads, not local paths; section1_image
     * is a comma-joined list.
     */
    private String section1_id ,
            section1_name="",section1_template="",
            section1_organization_name="",section1_organization_detail="",
            section1_ad_string="",
            section1_music="",section1_music_url="",
            section1_store_head="",section1_store_head_url ="",
            section1_image="";

    //step2视图组件
    private SZRecyclerView recruit_edit_section2_recyclerview;
    private AddJobListAdapter addJobListAdapter;
    private LinearLayout ll_edit_section2,ll_edit_section2_choose_welfare,ll_edit_section2_add_job;
    private TextView tv_edit_section2_choose_welfare;

    /**
     * Positions shown in step 2. onResume fills it from a "step2" extra, getAddJobList fills it in
     * edit mode, and deleModelDate shrinks it. The ids of its entries are joined with commas into
     * section2_addjob when a step is validated.
     */
    private List<AddJobModel> addJobModelList;

    /**
     * section2_welfare is the chooser's result with its square brackets removed. section2_addjob
     * is rebuilt from scratch on each validation, so stale ids never carry over after a deletion.
     */
    private String section2_welfare="",
            section2_addjob = "";

    //step3视图组件

    private LinearLayout ll_edit_section3;
    private RelativeLayout rl_edit_section3_update_code;
    private ImageView iv_edit_section3_update_img;

    private EditText et_edit_section3_phone,et_edit_section3_name,et_edit_section3_phone1,et_edit_section3_name1;
    /**
     * section3_erweima is the server name of the uploaded QR image and is required before step 3
     * can pass. The fields ending in 1 are the optional second contact and are sent as empty
     * strings when blank.
     */
    private String section3_phone="",section3_name="",section3_erweima="",section3_erweima_url="",
            section3_phone1="",section3_name1="";

    //step4视图组件
    private LinearLayout ll_edit_section4;
    private ImageView iv_edit_section4_location;
    private TextView tv_edit_section4_location,tv_edit_section4_addr;
    /**
     * Copied from the two address TextViews only at validation time. Those TextViews can be filled
     * by the location callback, the region picker, the address editor result or getJobDate.
     */
    private String section4_location="",section4_addr="";

    //step5
    private RelativeLayout rl_edit_section5;
    private LinearLayout ll_edit_section5;
    //js版本富文本
    private RichEditor editor_edit_section5_21;
    //java版本富文本
    private NewRichText editor_edit_section5_19;

    /**
     * HTML read from whichever editor the API level selects. It stays null until creatSection5 or
     * checkData reads it, or until getJobDate loads it. The submit builders map empty or null
     * content to "".
     */
    private String section5_rich ;

    private TextView tv_font_des;
    /**
     * Set only in getJobDate from the loaded record, then sent back as the string "true" or
     * "false". In create mode nothing sets it, so "false" is sent.
     */
    private boolean isShelve = false;
    //定位
    AMapLocationClient locationClientSingle ;
    /**
     * Last successful fix from the single-shot location client. The listener uses it to fill the
     * step 4 region and address fields.
     */
    AMapLocation locationMsg;

    //loading
    private SweetAlertDialog dialogLoading,dialogLoading1,dialogLoading2;

    /**
     * Shared by onResume, getMusicList, getAddJobList, getJobDate and the gallery upload callback,
     * so it must exist before any of them runs.
     */
    private Gson gson;

    @Override
    protected void init() {

    }

    @Override
    protected void initBarView() {
        // API 20 and above gets the layout with RichEditor, and lower levels get the one with
        // NewRichText. The same API-level test is repeated in initViewFive, onColorPicked,
        // creatSection5, uploadFile, getJobDate and checkData. All of them must agree, or the
        // editor field they use was never assigned.
        if (Build.VERSION.SDK_INT>=20){
            setContentView(R.layout.activity_recruit_edit_job_detail_21);
        }else {
            setContentView(R.layout.activity_recruit_edit_job_detail_19);
        }
        setBarTitle("基本信息");
        setBarBgWhite();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // Created first because every network callback and onResume deserialize through it.
        gson = new Gson();
        //加载
        setLoading();
        section1_id = getIntent().getStringExtra("id");
        //编辑与下一步
        edit_text_last = (TextView) findViewById(R.id.edit_text_last);
        edit_text_last.setOnClickListener(this);
        edit_text_next = (TextView) findViewById(R.id.edit_text_next);
        edit_text_next.setOnClickListener(this);
        tv_recruit_edit_msg = (TextView) findViewById(R.id.tv_recruit_edit_msg);

        // `step` is still its initial 1 here, so step 1 opens without the "last" button and with
        // its tab text in white.
        if (step==1){//第一步进来时，隐藏“上一步”
            edit_text_last.setVisibility(View.GONE);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.white));
        }

        tv_recruit_edit_job = (TextView) findViewById(R.id.tv_recruit_edit_job);
        tv_recruit_edit_people = (TextView) findViewById(R.id.tv_recruit_edit_people);
        tv_recruit_edit_addr = (TextView) findViewById(R.id.tv_recruit_edit_addr);
        tv_recruit_edit_other = (TextView) findViewById(R.id.tv_recruit_edit_other);

        sl = (SZScrollView) findViewById(R.id.sl);

        //step1
        updataImgModelList = new ArrayList<>();
        addJobModelList = new ArrayList<>();

        musicModelList = new ArrayList<>();

        ll_edit_section1 = (LinearLayout) findViewById(R.id.ll_edit_section1);

        tv_edit_section1_choose_temp = (TextView) findViewById(R.id.tv_edit_section1_choose_temp);

        // A "name" extra means the caller has already chosen a template. The same three fields are
        // set here as in the request-code-1 branch of onActivityResult.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            section1_id = getIntent().getStringExtra("id");
            section1_name = getIntent().getStringExtra("name");
            section1_template = getIntent().getStringExtra("template");
            tv_edit_section1_choose_temp.setText(section1_name);
        }

        tv_edit_section1_choose_music = (TextView) findViewById(R.id.tv_edit_section1_choose_music);
        tv_edit_section1_choose_music.setText("请选择音乐");

        et_edit_section1_organization_detail = (EditText) findViewById(R.id.et_edit_section1_organization_detail);
        // Keeps the character counter in step with the description field. The counter view is
        // looked up a few lines below; that works because the watcher first fires on a later edit,
        // not during setup.
        et_edit_section1_organization_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_edit_section1_detail_num.setText(String.valueOf(et_edit_section1_organization_detail.length()));
            }
        });

        et_edit_section1_guagngao = (EditText) findViewById(R.id.et_edit_section1_guagngao);
        // Consumes hardware Enter key events, so the single ad line gets no newline from them.
        // Soft-keyboard actions arrive with a null event and fall through to the default handling.
        et_edit_section1_guagngao.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Updates the ad counter on each edit. getJobDate also sets the counter directly after it
        // calls setText.
        et_edit_section1_guagngao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_edit_section1_guanggao_num.setText(String.valueOf(et_edit_section1_guagngao.length()));
            }
        });

        tv_edit_section1_guanggao_num = (TextView) findViewById(R.id.tv_edit_section1_guanggao_num);
        et_edit_section1_organization_name = (EditText) findViewById(R.id.et_edit_section1_organization_name);
        tv_edit_section1_detail_num = (TextView) findViewById(R.id.tv_edit_section1_detail_num);

        // Index 0 of the gallery list. The validation and join loops count from 1, so this entry
        // is never sent as an image name.
        UpdataImgModel model = new UpdataImgModel();
        model.setShelve(false);
        updataImgModelList.add(model);

        recruit_edit_section1_recyclerview = (SZRecyclerView) findViewById(R.id.recruit_edit_section1_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recruit_edit_section1_recyclerview .setLayoutManager(layoutManager);
        // Adds 10dp between cells. The item-click handler subtracts the same 10dp when it computes
        // cell sizes.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DpPxUtil.dp2px(10,this));
        recruit_edit_section1_recyclerview.addItemDecoration(itemDecoration);

        // This two-column grid is the layout manager that takes effect, because it is set after
        // the linear one.
        recruit_edit_section1_recyclerview.setLayoutManager(new GridLayoutManager(this,2));
        updataImgListAdapter = new UpdateImgListAdapter(updataImgModelList, this);
        recruit_edit_section1_recyclerview.setAdapter(updataImgListAdapter);

        // Clicking a cell starts a gallery upload unless six images are already present (size 7,
        // counting index 0). On the first add (size 1), the recycler's measured size is handed to
        // the adapter. For example, width 700px, height 400px and 10dp = 30px give cells of (700 -
        // 30) / 2 = 335 by 400 - 30 = 370.
        updataImgListAdapter.setOnItemClickListener(new UpdateImgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (updataImgModelList.size()>=7){
                    ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this,"最多上传6张图片");
                }else {
                    if (updataImgModelList.size()==1){
                        int height = recruit_edit_section1_recyclerview.getMeasuredHeight();
                        int width = recruit_edit_section1_recyclerview.getMeasuredWidth();
                        updataImgListAdapter.setMeasuredSize((width - DpPxUtil.Dp2Px(RecruitEditJobDeatilActivity.this, 10f))/2, height - DpPxUtil.Dp2Px(RecruitEditJobDeatilActivity.this, 10f));

                    }
                    selectImage(UPLOAD_IMAGE_ADDJOB_ICON);
                }
            }
        });

        // Enables drag reordering through onItemTouchCallbackListener.onMove, which swaps list
        // entries so the joined image order follows the screen. Swipe is enabled, but onSwiped
        // leaves the list unchanged.
        itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
        itemTouchHelper.attachToRecyclerView(recruit_edit_section1_recyclerview);
        updataImgListAdapter.setItemTouchHelper(itemTouchHelper);
        itemTouchHelper.setDragEnable(true);
        itemTouchHelper.setSwipeEnable(true);

        ll_edit_section1_choose_music = (LinearLayout) findViewById(R.id.ll_edit_section1_choose_music);
        ll_edit_section1_choose_music.setOnClickListener(this);

        ll_edit_section1_choose_temp = (LinearLayout) findViewById(R.id.ll_edit_section1_choose_temp);
        ll_edit_section1_choose_temp.setOnClickListener(this);
        //店铺头像
        rl_edit_section1_update_head = (RelativeLayout) findViewById(R.id.rl_edit_section1_update_head);
        rl_edit_section1_update_head.setOnClickListener(this);
        iv_edit_section1_store_head = (ImageView) findViewById(R.id.iv_edit_section1_store_head);

        //获取音乐列表
        getMusicList();

        //step2

        ll_edit_section2 = (LinearLayout) findViewById(R.id.ll_edit_section2);

        recruit_edit_section2_recyclerview = (SZRecyclerView) findViewById(R.id.recruit_edit_section2_recyclerview);
        recruit_edit_section2_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        addJobListAdapter = new AddJobListAdapter(addJobModelList,this);
        recruit_edit_section2_recyclerview.setAdapter(addJobListAdapter);

        ll_edit_section2_choose_welfare = (LinearLayout) findViewById(R.id.ll_edit_section2_choose_welfare);
        ll_edit_section2_choose_welfare.setOnClickListener(this);

        tv_edit_section2_choose_welfare = (TextView) findViewById(R.id.tv_edit_section2_choose_welfare);

        ll_edit_section2_add_job = (LinearLayout) findViewById(R.id.ll_edit_section2_add_job);
        ll_edit_section2_add_job.setOnClickListener(this);

        //step3

        ll_edit_section3 = (LinearLayout) findViewById(R.id.ll_edit_section3);
        rl_edit_section3_update_code = (RelativeLayout) findViewById(R.id.rl_edit_section3_update_code);
        rl_edit_section3_update_code.setOnClickListener(this);
        iv_edit_section3_update_img = (ImageView) findViewById(R.id.iv_edit_section3_update_img);
        et_edit_section3_phone = (EditText) findViewById(R.id.et_edit_section3_phone);
        et_edit_section3_name = (EditText) findViewById(R.id.et_edit_section3_name);
        et_edit_section3_phone1 = (EditText) findViewById(R.id.et_edit_section3_phone1);
        et_edit_section3_name1 = (EditText) findViewById(R.id.et_edit_section3_name1);

        //step4

        ll_edit_section4 = (LinearLayout) findViewById(R.id.ll_edit_section4);
        iv_edit_section4_location = (ImageView) findViewById(R.id.iv_edit_section4_location);
        iv_edit_section4_location.setOnClickListener(this);

        tv_edit_section4_location = (TextView) findViewById(R.id.tv_edit_section4_location);
        tv_edit_section4_location.setOnClickListener(this);
        tv_edit_section4_addr = (TextView) findViewById(R.id.tv_edit_section4_addr);
        tv_edit_section4_addr.setOnClickListener(this);

        //step5

        initViewFive();

        initWheel();

        // Read after initViewFive has run. At that point section5_rich is still null, so the
        // editor shows its placeholder until getJobDate calls setHtml.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        tv_font_des = (TextView) findViewById(R.id.tv_bar_base_desc);
        tv_font_des.setTextColor(getResources().getColor(R.color.gray_3));
        tv_font_des.setText("完成");
        tv_font_des.setVisibility(View.INVISIBLE);
        // The bar's "完成" submits like the bottom one: through checkData in edit mode (from any
        // step), through addJobDate in create mode. It is visible from creation in edit mode until
        // showTab first runs; after that it appears only on step 5.
        tv_font_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    creatSection5();
            }
        });

        // Edit mode shows the bar's finish button and starts the load chain. getJobDate then
        // getAddJobList run in turn, and the loading dialog is dismissed at whichever stage ends
        // the chain.
        if (isEdit){
            tv_font_des.setVisibility(View.VISIBLE);
            getJobDate();//获取招工
            dialogLoading1.show();
        }

        // Uses request code 1, which onRequestPermissionsResult checks. Location is still
        // attempted without the permission; the listener then reports a non-zero error code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are told apart by request code. Code 4 is the address editor, 2 the welfare
        // chooser (and the add-position screen), 1 the template chooser, 233 and
        // REQUEST_CODE_CHOOSE the image selector, and UCrop.REQUEST_CROP the cropper. For the
        // chooser screens, a result code of 1 means a value came back.
        if (requestCode == 4) {
            if (resultCode == 1) {//
               tv_edit_section4_addr .setText(data.getStringExtra("addr").toString());
            }
        }else if (requestCode == 2) {
            if (resultCode == 1) {//
                // The chooser returns a list-like string, and stripping the brackets turns "[A,
                // B]" into "A, B". That text is both shown and sent as welfare.
                section2_welfare = data.getStringExtra("welfare").toString().replace("[", "").replace("]", "");
              tv_edit_section2_choose_welfare.setText(section2_welfare);
            }
        }else if (requestCode == 1) {
            if (resultCode == 1) {

                section1_name = data.getStringExtra("name");
                section1_template = data.getStringExtra("template");
                Log.e("111111", section1_id + "]" + section1_template);
                tv_edit_section1_choose_temp.setText(section1_name);
            }
        }else if (requestCode == 233 && resultCode == RESULT_OK){

            // Gallery images are cropped to 85:49 and the logo to 1:1, both capped at 300x300 and
            // written to the same cache file. Each crop comes back under UCrop.REQUEST_CROP. Other
            // kinds, the QR image and rich-text images, skip cropping and go straight to
            // imageBackSync.
            if (UPLOAD_IMAGE_ADDJOB_ICON==UPLOAD_IMAGE_TYPE){
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                Uri sourceUri = Uri.fromFile(new File(path.get(0)));
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg"));
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(85, 49)
                        .withMaxResultSize(300, 300)
                        .start(this);
            }else if (UPLOAD_IMAGE_TYPE==UPLOAD_IMAGE_STORE_ICON){
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                Uri sourceUri = Uri.fromFile(new File(path.get(0)));
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg"));
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(300, 300)
                        .start(this);
            }else {
                imageBackSync(data);
            }
        }else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK){

            // Same handling as the 233 branch. selectImage starts the selector with
            // REQUEST_CODE_CHOOSE, so this is the branch its results reach.
            if (UPLOAD_IMAGE_ADDJOB_ICON==UPLOAD_IMAGE_TYPE){
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                Uri sourceUri = Uri.fromFile(new File(path.get(0)));
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg"));
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(85, 49)
                        .withMaxResultSize(300, 300)
                        .start(this);
            }else if (UPLOAD_IMAGE_TYPE==UPLOAD_IMAGE_STORE_ICON){
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                Uri sourceUri = Uri.fromFile(new File(path.get(0)));
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg"));
                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(300, 300)
                        .start(this);
            }else {
                imageBackSync(data);
            }
        }else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            try {
                // Compresses the cropped file and uploads it. UPLOAD_IMAGE_TYPE still holds the
                // kind chosen before cropping, so uploadFile routes it the same way.
                uploadFile(ImageDeal.compressImage(UCrop.getOutput(data).getPath()));
            } catch (FileNotFoundException e) {
                Log.e("error", "REQUEST_CROP：" + e.toString());
            }
        }
        // Checked after the branch chain without a request-code test, so a crop error is reported
        // whichever request produced it.
        if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            Toast.makeText(RecruitEditJobDeatilActivity.this, "裁切图片失败", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume reads its extras through getIntent(). Replacing the intent here is what lets a
        // newly delivered "step2" payload be seen there.
        setIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "create" payload is appended as a new position. An "edit" payload updates name, salary
        // range and number on the entry with the same id. Both extras are then set to "" so the
        // next resume does nothing: hasExtra("step2") stays true, but type "" matches neither
        // branch.
        if (getIntent().hasExtra("step2")){
            if (getIntent().getStringExtra("type").equals("create")){
                String s = getIntent().getStringExtra("step2");
                AddJobModel model = gson.fromJson(s,new TypeToken<AddJobModel>(){}.getType());
                addJobModelList.add(model);
                addJobListAdapter.notifyDataSetChanged();
            }
        else if (getIntent().getStringExtra("type").equals("edit")){
            String s = getIntent().getStringExtra("step2");
            AddJobModel model = gson.fromJson(s,new TypeToken<AddJobModel>(){}.getType());
            for (int i=0;i<addJobModelList.size();i++){
                if (model.getId().equals(addJobModelList.get(i).getId())){
                    addJobModelList.get(i).setName(model.getName());
                    addJobModelList.get(i).setMin_money(model.getMin_money());
                    addJobModelList.get(i).setMax_money(model.getMax_money());
                    addJobModelList.get(i).setNumber(model.getNumber());
                }
            }
            addJobListAdapter.notifyDataSetChanged();
        }
            getIntent().putExtra("type","");
            getIntent().putExtra("step2","");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_text_last:
                // Hides every panel first, then steps back by one. Step 1 has no lower value, and
                // its "last" button is hidden anyway.
                initSection();
                if (step == 2) {
                    step = 1;
                } else if (step == 3) {
                    step = 2;
                } else if (step == 4) {
                    step = 3;
                } else if (step == 5) {
                    step = 4;
                }
                showTab();
                break;
            case R.id.edit_text_next:
                // At step 5 the button text is "完成", so the click submits. At other steps it
                // validates the current step. showTab runs either way: when a check fails, `step`
                // is unchanged and the same panel is shown again, because initSection only runs on
                // success.
                if (((TextView)v).getText().equals("完成")){
                    creatSection5();
                }else {
                    if (step == 1) {
                        creatSection1();
                    } else if (step == 2) {
                        creatSection2();
                    } else if (step == 3) {
                        creatSection3();
                    } else if (step == 4) {
                        creatSection4();
                    }
                }
                showTab();
                break;
            case R.id.ll_edit_section1_choose_music://选择音乐
                // Builds a fresh dialog from musicModelList on each click. If getMusicList has not
                // returned yet, the list is empty. A pick comes back through getCurrMusic, and
                // dismissing the dialog by any route stops playback through closePlayer.
                builder1 = new SZMusicDialog.Builder(this);
                //设置对话框的标题
                builder1.setTitle("点击歌名选择音乐");
                builder1.setMessage(musicModelList);
                // 添加返回取消按钮
                builder1.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // 创建听歌对话框
                szMusicDialog = builder1.create();
                szMusicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        builder1.closePlayer();
                    }
                });
                szMusicDialog.show();
                break;
            case R.id.ll_edit_section1_choose_temp://选择模板
                // The template chooser returns "name" and "template" under request code 1.
                startActivityForResult(new Intent(RecruitEditJobDeatilActivity.this, RecruitChooseModel1Activity.class), 1);
                break;
            case R.id.ll_edit_section2_add_job:
                // Opens the position creation screen in create mode. This method does not change
                // the position list; onResume adds positions when a "step2" extra arrives.
                Intent intent1 = new Intent(RecruitEditJobDeatilActivity.this,RecruitAddJobStep1Activity.class);
                intent1.putExtra("isEdit",false);
                startActivityForResult(intent1,2);
                break;
            case R.id.ll_edit_section2_choose_welfare:
                String welfare = "";
                // Passes the current selection so the chooser can preselect it. The placeholder
                // text counts as no selection and is sent as "".
                if (!tv_edit_section2_choose_welfare.getText().equals("选择福利")){
                    welfare = tv_edit_section2_choose_welfare.getText().toString();
                }
                Intent intent = new Intent(RecruitEditJobDeatilActivity.this,RecruitChooseWelfareActivity.class);
                intent.putExtra("welfare",welfare);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_edit_section1_update_head:
                selectImage(UPLOAD_IMAGE_STORE_ICON);
                break;
            case R.id.rl_edit_section3_update_code:
                selectImage(UPLOAD_IMAGE_PERSON_CODE);
                break;
            case R.id.iv_edit_section4_location:
                // Starts the single fix configured in onStart; the result arrives in
                // locationSingleListener.
                locationClientSingle.startLocation();
                break;
            case R.id.tv_edit_section4_location:

                // Opens the three-level region picker built by initWheel.
                showPickerView();
                break;
            case R.id.tv_edit_section4_addr:
                Intent intent2 = new Intent(RecruitEditJobDeatilActivity.this,RecruitEditAddrActivity.class);
                // Passes the current address text, which may still be the placeholder, to the
                // editor. The result comes back under request code 4 with an "addr" extra.
                intent2.putExtra("addr",tv_edit_section4_addr.getText());
                startActivityForResult(intent2,4);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the shared toolbar buttons to whichever editor the API level selected; the two
     * branches differ only in editor type and stylesheet. The insert-image button starts a pick
     * with SELECT_RICH_IMAGE, and the uploaded URL is inserted in uploadFile. The color button
     * routes through onColorPicked.
     */
    private void initViewFive() {
        rl_edit_section5 = (RelativeLayout) findViewById(R.id.rl_edit_section5);
        ll_edit_section5 = (LinearLayout) findViewById(R.id.ll_edit_section5);

        if (Build.VERSION.SDK_INT>=20){
            editor_edit_section5_21= (RichEditor) findViewById(R.id.editor_edit_section5_21);
        }else {
            editor_edit_section5_19= (NewRichText) findViewById(R.id.editor_edit_section5_19);
        }

        if (Build.VERSION.SDK_INT>=20){
            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.undo();
                }
            });

            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.redo();
                }
            });

            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setBold();
                }
            });

            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setItalic();
                }
            });

            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(1);
                }
            });

            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(2);
                }
            });

            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(3);
                }
            });

            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(4);
                }
            });

            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setAlignLeft();
                }
            });

            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setAlignCenter();
                }
            });

            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_21.setAlignRight();
                }
            });

            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            ImageButton action_text_color = (ImageButton) findViewById(R.id.action_text_color);
            action_text_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens with the last picked color and reports the new one to
                    // onColorPicked on this activity.
                    new ColorPickerDialog.Builder(RecruitEditJobDeatilActivity.this,mColor)
                            .setHexValueEnabled(true)
                            .setOnColorPickedListener(RecruitEditJobDeatilActivity.this)
                            .build()
                            .show();
                }
            });
            editor_edit_section5_21.loadCSS("https://apk.recruit-app.example/b.css");
            editor_edit_section5_21.setInputEnabled(true);
            editor_edit_section5_21.setPadding(20, 20, 20, 60);
            // When section5_rich is empty, as it is when called from initView, the placeholder is
            // shown; otherwise the HTML is loaded into the editor.
            if (TextUtils.isEmpty(section5_rich)) {
                editor_edit_section5_21.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section5_21.setHtml(section5_rich);
            }

        }else {
            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.undo();
                }
            });

            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.redo();
                }
            });

            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setBold();
                }
            });

            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setItalic();
                }
            });

            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(1);
                }
            });

            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(2);
                }
            });

            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(3);
                }
            });

            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(4);
                }
            });

            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setAlignLeft();
                }
            });

            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setAlignCenter();
                }
            });

            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor_edit_section5_19.setAlignRight();
                }
            });

            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            ImageButton action_text_color = (ImageButton) findViewById(R.id.action_text_color);
            action_text_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ColorPickerDialog.Builder(RecruitEditJobDeatilActivity.this,mColor)
                            .setHexValueEnabled(true)
                            .setOnColorPickedListener(RecruitEditJobDeatilActivity.this)
                            .build()
                            .show();
                }
            });
            //java版本
            editor_edit_section5_19.loadCSS("http://static.recruit-app.example/style.css");
            editor_edit_section5_19.setInputEnabled(true);
            editor_edit_section5_19.setPadding(20, 20, 20, 60);
            if (TextUtils.isEmpty(section5_rich)) {
                editor_edit_section5_19.setPlaceholder("请输入描述内容");
            } else {
                editor_edit_section5_19.setHtml(section5_rich);
            }

        }
    }

    /**
     * 字体颜色
     */
    private int mColor = 0xffffff;
    @Override
    public void onColorPicked(int color) {
        // Stored before it is applied, so reopening the picker starts from this color.
        mColor = color;
        if (Build.VERSION.SDK_INT>=20){
            editor_edit_section5_21.setTextColor(mColor);
        }else {
            editor_edit_section5_19.setTextColor(mColor);
        }
    }

    /**
     * RecyclerView移动，侧滑时处理相应数据
     */
    private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener =
            new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
                @Override
                public void onSwiped(int adapterPosition) {
                }

                @Override
                public boolean onMove(int srcPosition, int targetPosition) {
                    if (updataImgModelList != null) {

                        Collections.swap(updataImgModelList, srcPosition, targetPosition);
                        updataImgListAdapter.notifyItemMoved(srcPosition, targetPosition);
                        return true;
                    }
                    return false;
                }
            };

    /**
     * step1：创建或编辑机构
     */
    public void creatSection1() {
        // Checks run in order, and the first failure shows a toast and returns with `step`
        // unchanged. The text fields are read into section* fields here, so only a passing call
        // refreshes them. Template, music and logo come from choosers and uploads, not from views.
        if (TextUtils.isEmpty(section1_template)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择模板",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(section1_music)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择背景音乐",Toast.LENGTH_SHORT).show();
            return;
        }

        section1_organization_name = et_edit_section1_organization_name.getText().toString();
        if (TextUtils.isEmpty(section1_organization_name)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"机构名称不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        section1_organization_detail = et_edit_section1_organization_detail.getText().toString();
        if (TextUtils.isEmpty(section1_organization_detail)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"机构介绍不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        section1_ad_string = et_edit_section1_guagngao.getText().toString();
        if (TextUtils.isEmpty(section1_ad_string)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"宣传广告不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(section1_store_head)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请上传店铺头像",Toast.LENGTH_SHORT).show();
            return;
        }

        if (updataImgModelList.size()<=1){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请上传图片",Toast.LENGTH_SHORT).show();
            return;
        }

        if (updataImgModelList.size()<3){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"最少上传两张图片",Toast.LENGTH_SHORT).show();
            return;
        }

        // Joins gallery names from index 1 on, with no trailing comma. For example, names a, b, c
        // at indexes 1 to 3 give "a,b,c".
        section1_image = "";
        for (int i=1;i<updataImgModelList.size();i++){
            section1_image +=updataImgModelList.get(i).getName();
            if (i!=updataImgModelList.size()-1){
                section1_image +=",";
            }
        }

        initSection();
        step = 2;

    }

    /**
     * step2：创建职位
     */
    public void creatSection2() {

        // Welfare must be chosen and at least one position present. Position ids are joined in
        // list order, for example ids 5 and 9 give "5,9".
        if (TextUtils.isEmpty(section2_welfare)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择福利",Toast.LENGTH_SHORT).show();
            return;
        }

        if (addJobModelList.size()<=0){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请添加职位",Toast.LENGTH_SHORT).show();
            return;
        }

        section2_addjob = "";
        for (int i=0;i<addJobModelList.size();i++){
            section2_addjob +=addJobModelList.get(i).getId();
            if (i!=addJobModelList.size()-1){
                section2_addjob +=",";
            }
        }

        initSection();
        step = 3;
    }

    /**
     * step3：完善招工人信息
     */
    public void creatSection3() {

        // The main phone only needs exactly 11 characters, with no digit check. The second phone
        // is checked only when filled, and the second name not at all. The QR image must have been
        // uploaded, which sets section3_erweima.
        section3_phone = et_edit_section3_phone.getText().toString();
        if (TextUtils.isEmpty(section3_phone)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }

        if (section3_phone.length()!=11){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"手机号格式不正确",Toast.LENGTH_SHORT).show();
            return;
        }

        section3_name = et_edit_section3_name.getText().toString();
        if (TextUtils.isEmpty(section3_name)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
            return;
        }

        section3_phone1 = et_edit_section3_phone1.getText().toString();
        if (!TextUtils.isEmpty(section3_phone1)) {
            if (section3_phone1.length() != 11) {
                Toast.makeText(RecruitEditJobDeatilActivity.this, "从手机号格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        section3_name1 = et_edit_section3_name1.getText().toString();

        if (TextUtils.isEmpty(section3_erweima)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请上传二维码",Toast.LENGTH_SHORT).show();
            return;
        }

        initSection();
        step = 4;
    }

    /**
     * step4：出发地址
     */
    public void creatSection4() {

        section4_location = tv_edit_section4_location.getText().toString();
        // The TextView starts with placeholder text, so that text counts as no selection, the same
        // as an empty string.
        if (TextUtils.isEmpty(section4_location) || section4_location.equals("省市区")){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择地址",Toast.LENGTH_SHORT).show();
            return;
        }

        section4_addr = tv_edit_section4_addr.getText().toString();
        // Same placeholder rule for the detailed address, which the location callback or the
        // address editor usually fill.
        if (TextUtils.isEmpty(section4_addr) || section4_addr.equals("详细地址")){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请输入详细地址",Toast.LENGTH_SHORT).show();
            return;
        }

        initSection();
        step = 5;
    }

    /**
     * step5：发布招工
     */
    public void creatSection5() {
        // Reads the HTML at submit time, because the editor is the only place the content lives
        // while the user types.
        if (Build.VERSION.SDK_INT>=20){
            section5_rich = editor_edit_section5_21.getHtml();
        }else {
            section5_rich = editor_edit_section5_19.getHtml();
        }

        if (isEdit){
            checkData();
        }else {
            // In create mode the next button is disabled before the request, so a second tap
            // cannot post twice; both addJobDate callbacks enable it again. Edit mode disables it
            // inside checkData only after validation passes.
            edit_text_next.setEnabled(false);
            addJobDate();
        }
    }

    /**
     * 隐藏所有步骤的视图
     */
    public void initSection() {
        // Hides all five panels; sl is the scroll view that holds step 1. Callers then either call
        // showTab or rely on onClick calling it, otherwise nothing is visible.
        sl.setVisibility(View.GONE);

        ll_edit_section2.setVisibility(View.GONE);

        ll_edit_section3.setVisibility(View.GONE);

        ll_edit_section4.setVisibility(View.GONE);


        ll_edit_section5.setVisibility(View.GONE);

    }


    @Override
    protected void onStart() {
        // A new client is built on each start, and any previous one is destroyed first so two
        // clients never hold the listener. It is set for one fix without cached results, so each
        // tap on the locate icon asks for a fresh position.
        super.onStart();
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
        }
        //定位一次
        locationClientSingle = new AMapLocationClient(getApplicationContext());
        //设置定位回调
        locationClientSingle.setLocationListener(locationSingleListener);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //单次定位
        mLocationOption.setOnceLocation(true);
        //关闭定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        locationClientSingle.setLocationOption(mLocationOption);
    }

    @Override
    protected void onDestroy() {
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
            locationClientSingle = null;
        }
        super.onDestroy();
    }

    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Logs the error code on every callback, including successful ones, where it is 0.
            Log.e("Location",location.getErrorCode()+"2222");
            // The client is stopped after every callback. On any non-zero error code a toast is
            // shown, and the locate icon can be tapped to try again.
            if (null != location) {
               locationClientSingle.stopLocation();
                // On success the region line is province, city and district joined with no
                // separator. The street part is taken by splitting the full address on the
                // district text; for an address "PCDStreet 5" with district "D", the last piece
                // "Street 5" is shown. When the district text does not occur in the address, the
                // whole address is used. split treats the district as a regular expression.
                if (location.getErrorCode() == 0) {
                    Log.e("Location",location.getErrorCode()+"1111");
                    locationMsg = location;
                    tv_edit_section4_location.setText(locationMsg.getProvince() + locationMsg.getCity() + locationMsg.getDistrict());
                    String district = locationMsg.getDistrict();
                    String addr = locationMsg.getAddress();
                    String[] addrs = addr.split(district);
                    if (addrs.length>=2){
                        tv_edit_section4_addr .setText(addrs[addrs.length-1]);
                    }else {
                        tv_edit_section4_addr .setText(locationMsg.getAddress());
                    }

                } else {
                    Toast.makeText(RecruitEditJobDeatilActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                    Log.e("Location",location.getErrorCode()+"");
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request (code 1) is checked; a denied or cancelled request just shows
        // a toast.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(RecruitEditJobDeatilActivity.this,
                    "你已拒绝定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    //省市区
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Remembered picker positions, so the picker reopens on the last choice. They start at 0, the
     * first entry of each level.
     */
    private int index1=0,index2=0,index3 = 0;

    /**
     * Builds three parallel lists from the bundled JSON file. options2Items.get(i) holds the city
     * names of province i, and options3Items.get(i).get(c) holds the areas of city c. A city
     * without areas gets a single "", so every city index has an area list for the picker to read.
     */
    public void initWheel(){
        String text = JsonFileReader.getJson(this, "province_data.json");//获取assets目录下的json文件数据
        options1Items = parseData(text);
        /**
         * 关键逻辑在于循环体 每个二级选项的size有可能不一样
         */
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = options1Items.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // 无地区数据时添加空字符串，防止三个选项长度不匹配
                if (options1Items.get(i).getCityList().get(c).getArea() == null || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < options1Items.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = options1Items.get(i).getCityList().get(c).getArea().get(d);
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
     * Parses the JSON array one object at a time. On any exception, the entries parsed so far are
     * returned; with bad input this can be an empty list, which leaves the picker empty.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * The picker is rebuilt on each call from the lists that initWheel filled, and starts at the
     * last chosen indexes.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                index1 = options1;
                index2 = options2;
                index3 = options3;

                // Joins the three level names without a separator; a city with no area adds "" and
                // ends with the city name. This is the text creatSection4 later compares against
                // its placeholder.
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);

                tv_edit_section4_location.setText(tx);
            }
        })

                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // 设置初始值
        pvOptions.setSelectOptions(index1, index2, index3);//index 为每次默认选中的位置
        pvOptions.show();
    }

    /**
     * 图片上传
     */
    private int REQUEST_CODE_CHOOSE = 9;

    /**
     * Records the kind of image for the result handlers, then starts a single-image selector
     * without camera under REQUEST_CODE_CHOOSE (9).
     */
    private void selectImage(int type) {

        UPLOAD_IMAGE_TYPE = type;

        MultiImageSelector.create(this)
                .showCamera(false)// 不显示相机
                .count(1) // 最大选择图片数量
                .single()// 单选模式
                .start(RecruitEditJobDeatilActivity.this, REQUEST_CODE_CHOOSE);
    }

    /**
     * Uploads the first selected path without cropping, after compressing it. An empty path shows
     * a toast and stops there.
     */
    private void imageBackSync(Intent data) {
        List<String> path = data.getStringArrayListExtra("select_result");
        if (TextUtils.isEmpty(path.get(0))) {
            Toast.makeText(RecruitEditJobDeatilActivity.this, "图片选择失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            uploadFile(ImageDeal.compressImage(path.get(0)));
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
        }
    }

    private String outPath = "", inputPath = "";

    /**
     * 上传文件
     *
     * @param localFile 本地文件
     */
    public void uploadFile(final String localFile) throws FileNotFoundException {
        // The upload dialog is shown before the file check, and each path below dismisses it:
        // missing file, HTTP error, parse error and every status branch. The file must exist and
        // be non-empty. The endpoint and extra fields depend on UPLOAD_IMAGE_TYPE, and the request
        // carries the app token in the Authorization header.
        dialogLoading.show();
        File file = new File(localFile);
        if (file.exists() && file.length() > 0) {
            HttpParams params = new HttpParams();
            params.put("file", file);
            String url = "";
            if (UPLOAD_IMAGE_STORE_ICON == UPLOAD_IMAGE_TYPE) {
                //店铺头像
                url = "https://www.recruit-app.example/recruit/api/upload/image";


            } else if (UPLOAD_IMAGE_PERSON_CODE == UPLOAD_IMAGE_TYPE) {
                url = "https://www.recruit-app.example/recruit/api/upload/image";
            } else if (UPLOAD_IMAGE_STORE_CODE == UPLOAD_IMAGE_TYPE) {
                //店铺二维码
                url = "https://www.recruit-app.example/tkb/api/fans/setting/upload?qrcode=1";
                params.put("bucket", "pictures");
            } else if (UPLOAD_IMAGE_ADDJOB_ICON == UPLOAD_IMAGE_TYPE) {
                url = "https://www.recruit-app.example/recruit/api/upload/image";
            } else if (SELECT_RICH_IMAGE == UPLOAD_IMAGE_TYPE) {
                //富文本图片
                url = "https://www.recruit-app.example/recruit/api/upload/image";
            }
            OkGo.<String>post(url)//
                    .tag(this)//
                    .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // A body status of 0 means success. "name" is the reference later
                                // sent in the submit requests, and "url" is only used for
                                // rich-text images. Any other status shows the server's "detail"
                                // text.
                                JSONObject objThis = new JSONObject(response.body());
                                int  status = objThis.optInt("status");
                                String detail = objThis.optString("detail");
                                if (status == 0) {
                                    String imageUrl = objThis.optString("url");
                                    if (UPLOAD_IMAGE_STORE_ICON == UPLOAD_IMAGE_TYPE) {
                                        // The logo preview is loaded from the local file, while
                                        // the stored value is the server name that creatSection1
                                        // requires.
                                        ImageUtil.getInstance().showImage(RecruitEditJobDeatilActivity.this, localFile, iv_edit_section1_store_head);
                                        iv_edit_section1_store_head.setVisibility(View.VISIBLE);
                                        section1_store_head = objThis.optString("name");

                                        FileUtils.clearPath(inputPath, outPath);
                                    } else if (UPLOAD_IMAGE_PERSON_CODE == UPLOAD_IMAGE_TYPE) {
                                        ImageUtil.getInstance().loadLocationImage(RecruitEditJobDeatilActivity.this, localFile, iv_edit_section3_update_img);
                                        iv_edit_section3_update_img.setVisibility(View.VISIBLE);
                                        section3_erweima=objThis.optString("name");

                                    } else if (UPLOAD_IMAGE_STORE_CODE == UPLOAD_IMAGE_TYPE) {


                                    } else if (UPLOAD_IMAGE_ADDJOB_ICON == UPLOAD_IMAGE_TYPE) {

                                        try {

                                            // The whole response body is deserialized as a gallery
                                            // item, so its name and url fields come straight from
                                            // the server. The item is appended after the existing
                                            // ones, so it lands last in the joined order.
                                            UpdataImgModel model = gson.fromJson(response.body().toString(), UpdataImgModel.class);
                                            updataImgModelList.add(model);
                                            updataImgListAdapter.notifyDataSetChanged();
                                            dialogLoading.dismiss();

                                            FileUtils.clearPath(inputPath, outPath);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (UPLOAD_IMAGE_TYPE==SELECT_RICH_IMAGE) {

                                        // Inserts the server URL into the active editor, so the
                                        // saved HTML points at the uploaded copy rather than the
                                        // local file.
                                        if (Build.VERSION.SDK_INT>=20){
                                            editor_edit_section5_21.insertImage(imageUrl, "");
                                        }else {
                                            editor_edit_section5_19.insertImage(imageUrl,"");
                                        }



                                        dialogLoading.dismiss();
                                    }
                                } else {
                                    Toast.makeText(RecruitEditJobDeatilActivity.this, detail, Toast.LENGTH_SHORT).show();
                                }

                                dialogLoading.dismiss();

                            } catch (JSONException e) {

                                Toast.makeText(RecruitEditJobDeatilActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);


                            Toast.makeText(RecruitEditJobDeatilActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        }
                    });
        } else {
            Toast.makeText(RecruitEditJobDeatilActivity.this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
        }
    }

    /**
     * Three separate progress dialogs: dialogLoading for image uploads, dialogLoading1 for loading
     * an existing record, and dialogLoading2 for submitting.
     */
    private void  setLoading(){
    dialogLoading = new SweetAlertDialog(RecruitEditJobDeatilActivity.this);
        dialogLoading.setTitleText("上传提醒框").setContentText("图片上传中......").showCancelButton(true)
            .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

    dialogLoading1 = new SweetAlertDialog(RecruitEditJobDeatilActivity.this);
        dialogLoading1.setTitleText("提醒框").setContentText("数据加载中......").showCancelButton(true)
            .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    dialogLoading2 = new SweetAlertDialog(RecruitEditJobDeatilActivity.this);
        dialogLoading2.setTitleText("提醒框").setContentText("数据提交中......").showCancelButton(true)
            .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
}
    private SZScrollView sl;

    //获取音乐列表
    private List<MusicModel> musicModelList;

    /**
     * Appends the server's music entries to musicModelList with their pressed flag cleared, so
     * none show as selected when the dialog first opens. A non-zero status or a network error only
     * shows a toast, leaving the list empty.
     */
    public void getMusicList() {

        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1901), null, 1901, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                int status = obj.optInt("status");
                if (status==0) {
                    List<MusicModel> list = gson.fromJson(obj.optString("detail"),new TypeToken<List<MusicModel>>(){}.getType());
                    for (int i = 0; i < list.size(); i++) {
                        MusicModel model = list.get(i);
                        model.setIspress(false);
                        musicModelList.add(model);
                    }
                } else {

                    ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, obj.optString("detail"));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    private SZMusicDialog szMusicDialog;
    private SZMusicDialog.Builder builder1;// 听歌对话框的构建器

    //获取职位列表
    public void getAddJobList() {

        HashMap<String, String> params = new HashMap<>();
        params.put("product", section1_id);
        XmJsonObjectRequest.request(Request.Method.GET, "https://www.recruit-app.example/recruit/api/rct/position/create?product=" + section1_id, null, 1905, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                int status = obj.optInt("status");
                if (status == 0) {
                    List<AddJobModel> list = gson.fromJson(obj.optString("detail"),new TypeToken<List<AddJobModel>>(){}.getType());
                    if (addJobModelList!=null){
                        addJobModelList.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        AddJobModel model = list.get(i);
                        addJobModelList.add(model);
                        addJobListAdapter.notifyDataSetChanged();
                    }
                } else {

                    ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, obj.optString("detail"));
                }
                dialogLoading1.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                dialogLoading1.dismiss();
                ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, "网络异常：" + error.toString());
            }
        });
    }
    /**
     * Removes the position at the given index and redraws. The index must be valid for the current
     * list, and the ids are rejoined only at the next validation.
     */
    public void deleModelDate(int position) {

            addJobModelList.remove(position);
            addJobListAdapter.notifyDataSetChanged();

    }

    /**
     * 弹出框选择音乐后，加载功能使用
     * @param position
     */
    public void getCurrMusic(int position){
        section1_music = musicModelList.get(position).getId();
        section1_music_url = musicModelList.get(position).getPath_url();
        tv_edit_section1_choose_music.setText(musicModelList.get(position).getTitle());
        szMusicDialog.dismiss();
    }

    /**
     * Sends every section* value as a POST form. Optional values are mapped from empty or null to
     * "", and shelve is sent as a string. On status 0 it opens the home screen with "last" set to
     * "create" and finishes. Both callbacks enable the next button again and dismiss the submit
     * dialog.
     */
    public void addJobDate(){
        HashMap<String, String> params = new HashMap<>();
        params.put("template",section1_template);
        params.put("music", section1_music);
        params.put("ad_string", section1_ad_string);
        params.put("title", section1_organization_name);
        params.put("desc", section1_organization_detail);
        params.put("logo", section1_store_head);
        params.put("image", section1_image);
        params.put("welfare",section2_welfare);
        params.put("position_id",section2_addjob);
        params.put("phone_master", section3_phone);
        params.put("name_master", section3_name);
        if (TextUtils.isEmpty(section3_phone1)){
            params.put("phone_slave", "");
        }else {
            params.put("phone_slave", section3_phone1);
        }
        if (TextUtils.isEmpty(section3_name1)){
            params.put("name_slave","");
        }else {
            params.put("name_slave", section3_name1);
        }
        if (isShelve){
            params.put("shelve", "true");
        }else {
            params.put("shelve", "false");
        }
        params.put("qr_image",section3_erweima);
        params.put("address_master", section4_location);
        params.put("address_slave", section4_addr);

        if (TextUtils.isEmpty(section5_rich)){
            params.put("content","");
        }else {
            params.put("content", section5_rich);
        }

        dialogLoading2.show();

        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(1908), params, 1908, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                edit_text_next.setEnabled(true);
                int status = obj.optInt("status");
                if (status==0) {

                    Intent intent = new Intent(RecruitEditJobDeatilActivity.this,NewRecruitHomeActivity.class);
                    intent.putExtra("last","create");
                    startActivity(intent);

                    ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this,"添加成功");
                    finish();

                } else {

                    ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, obj.optString("detail"));
                }
                dialogLoading2.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                dialogLoading2.dismiss();
                edit_text_next.setEnabled(true);
                ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * Sends the same keys as addJobDate, but as a PUT to the record URL ending in "/" plus
     * section1_id, using the Authorization token header. Success is judged by HTTP code 200, not
     * by a body status. Any other code only dismisses the dialog and enables the button again.
     */
    public void editJobData(){
        HttpParams params = new HttpParams();
        params.put("template",section1_template);
        params.put("music",section1_music);
        params.put("ad_string",section1_ad_string);
        params.put("title",section1_organization_name);
        params.put("desc", section1_organization_detail);
        params.put("logo", section1_store_head);
        params.put("image", section1_image);
        params.put("welfare",section2_welfare);
        params.put("position_id",section2_addjob);
        params.put("phone_master", section3_phone);
        params.put("name_master", section3_name);
        if (TextUtils.isEmpty(section3_phone1)){
            params.put("phone_slave", "");
        }else {
            params.put("phone_slave", section3_phone1);
        }
        if (TextUtils.isEmpty(section3_name1)){
            params.put("name_slave", "");
        }else {
            params.put("name_slave", section3_name1);
        }
        if (isShelve){
            params.put("shelve", "true");
        }else {
            params.put("shelve", "false");
        }


        params.put("qr_image",section3_erweima);
        params.put("address_master", section4_location);
        params.put("address_slave", section4_addr);

        if (TextUtils.isEmpty(section5_rich)){
            params.put("content", "");
        }else {
            params.put("content", section5_rich);
        }


        OkGo.<String>put(XmManager.getInstance().getRequestUrl(1910)+"/"+section1_id)
                .params(params)
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        edit_text_next.setEnabled(true);
                        try {
                            if (200==response.code()) {

                                Intent intent = new Intent(RecruitEditJobDeatilActivity.this,NewRecruitHomeActivity.class);
                                startActivity(intent);
                                ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this,"编辑成功");
                                finish();
                            }

                            dialogLoading2.dismiss();
                        }catch(Exception e){


                            dialogLoading2.dismiss();
                            Log.e("error", "NewRecruitHomeActivity:" + e.toString());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialogLoading2.dismiss();
                        edit_text_next.setEnabled(true);
                        Log.e("error", "NewRecruitHomeActivity:" + response.toString());
                    }
                });

    }
    //获取招工
    public void  getJobDate(){

        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(1910)+"/"+section1_id, null, 1910, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                int status = obj.optInt("status");
                if (status == 0) {
                    JobModel model = gson.fromJson(obj.optString("detail"),new TypeToken<JobModel>(){}.getType());
                    //step1

                    section1_id = model.getId();
                    section1_template = model.getTemplate();
                    tv_edit_section1_choose_temp.setText(model.getTemplate_name());
                    section1_music = model.getMusic();
                    tv_edit_section1_choose_music.setText(model.getMusic_name());
                    section1_music_url = model.getMusic_url();

                    section1_ad_string = model.getAd_string();
                    et_edit_section1_guagngao.setText(section1_ad_string);
                    tv_edit_section1_guanggao_num.setText(String.valueOf(et_edit_section1_guagngao.length()));

                    section1_organization_name = model.getTitle();
                    et_edit_section1_organization_name.setText(section1_organization_name);

                    section1_organization_detail = model.getDesc();
                    et_edit_section1_organization_detail.setText(section1_organization_detail);
                    tv_edit_section1_detail_num.setText(String.valueOf(et_edit_section1_organization_detail.length()));

                    // Keeps both the server name, which is what validation checks and submission
                    // sends, and the URL, which is only used for the preview.
                    section1_store_head = model.getLogo();
                    section1_store_head_url = model.getLogo_url();

                    ImageUtil.getInstance().showImage(RecruitEditJobDeatilActivity.this, section1_store_head_url, iv_edit_section1_store_head);
                    iv_edit_section1_store_head.setVisibility(View.VISIBLE);

                    isShelve = model.isShelve();

                    section1_image = model.getImage();

                    String[] urls = model.getImage_url();
                    // Image names and URLs are paired by index. For example, image "a,b" with URLs
                    // [u1, u2] gives items (u1, a) and (u2, b), appended after the index-0 item at
                    // positions 1 and 2. There must be at least as many names as URLs.
                    String[] names = section1_image.split(",");

                    for (int i=0;i<urls.length;i++){
                        UpdataImgModel m = new UpdataImgModel();
                        m.setShelve(true);
                        m.setUrl(urls[i]);
                        m.setName(names[i]);
                        updataImgModelList.add(m);
                    }
                    if (updataImgListAdapter!=null){
                        updataImgListAdapter.notifyDataSetChanged();
                    }

                    section2_welfare = model.getWelfare();
                    tv_edit_section2_choose_welfare.setText(section2_welfare);


                    model.getPosition();
                    section3_phone = model.getPhone_master();
                    et_edit_section3_phone.setText(section3_phone);
                    section3_name = model.getName_master();
                    et_edit_section3_name.setText(section3_name);

                    section3_phone1 = model.getPhone_slave();
                    et_edit_section3_phone1.setText(section3_phone1);
                    section3_name1 = model.getName_slave();
                    et_edit_section3_name1.setText(section3_name1);

                    section3_erweima = model.getQr_image();
                    section3_erweima_url = model.getQr_image_url();
                    if (!TextUtils.isEmpty(section3_erweima_url)) {
                        ImageUtil.getInstance().showImage(RecruitEditJobDeatilActivity.this, section3_erweima_url, iv_edit_section3_update_img);
                    }
                    // Made visible even when no QR URL came back; the view then shows whatever it
                    // already held.
                    iv_edit_section3_update_img.setVisibility(View.VISIBLE);

                    section4_location = model.getAddress_master();
                    tv_edit_section4_location.setText(section4_location);
                    section4_addr = model.getAddress_slave();
                    tv_edit_section4_addr.setText(section4_addr);

                    section5_rich = model.getContent();

                    if (Build.VERSION.SDK_INT>=20){
                        editor_edit_section5_21.setHtml(section5_rich);
                    }else {
                        editor_edit_section5_19.setHtml(section5_rich);
                    }

                    tv_font_des.setEnabled(true);

                    getAddJobList();


                } else {

                    ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, "获取数据失败");
                    dialogLoading1.dismiss();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsToolActivity：" + error.toString());
                dialogLoading1.dismiss();
                ToastUtil.showShortToast(RecruitEditJobDeatilActivity.this, "网络异常：" + error.toString());
            }
        });
    }

    /**
     * Revalidates every step in one pass, because in edit mode the bar's finish button can submit
     * from any step, including steps never visited. It runs the same checks and joins as
     * creatSection1 to creatSection4, plus a name format check, then reads the editor HTML and
     * calls editJobData. The first failure stops it with a toast.
     */
    public void checkData(){

        if (TextUtils.isEmpty(section1_template)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择模板",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(section1_music)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择背景音乐",Toast.LENGTH_SHORT).show();
            return;
        }

        section1_organization_name = et_edit_section1_organization_name.getText().toString();
        if (TextUtils.isEmpty(section1_organization_name)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"机构名称不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        section1_organization_detail = et_edit_section1_organization_detail.getText().toString();
        if (TextUtils.isEmpty(section1_organization_detail)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"机构介绍不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        section1_ad_string = et_edit_section1_guagngao.getText().toString();
        if (TextUtils.isEmpty(section1_ad_string)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"宣传广告不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(section1_store_head)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请上传店铺头像",Toast.LENGTH_SHORT).show();
            return;
        }

        if (updataImgModelList.size()<=1){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请上传图片",Toast.LENGTH_SHORT).show();
            return;
        }

        if (updataImgModelList.size()<3){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"最少上传两张图片",Toast.LENGTH_SHORT).show();
            return;
        }
        section1_image = "";
        for (int i=1;i<updataImgModelList.size();i++){
            section1_image +=updataImgModelList.get(i).getName();
            if (i!=updataImgModelList.size()-1){
                section1_image +=",";
            }
        }

        if (TextUtils.isEmpty(section2_welfare)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择福利",Toast.LENGTH_SHORT).show();
            return;
        }

        if (addJobModelList.size()<=0){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请添加职位",Toast.LENGTH_SHORT).show();
            return;
        }

        section2_addjob = "";
        for (int i=0;i<addJobModelList.size();i++){
            section2_addjob +=addJobModelList.get(i).getId();
            if (i!=addJobModelList.size()-1){
                section2_addjob +=",";
            }
        }

        section3_phone = et_edit_section3_phone.getText().toString();
        if (TextUtils.isEmpty(section3_phone)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }

        if (section3_phone.length()!=11){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"主手机号格式不正确",Toast.LENGTH_SHORT).show();
            return;
        }

        section3_name = et_edit_section3_name.getText().toString();
        if (TextUtils.isEmpty(section3_name)){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
            return;
        }else {
            // matches() needs the whole name to fit the pattern, which is a single character
            // class. Only a name made of exactly one listed symbol is rejected: "!" fails, while
            // "Li!" passes.
            String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(section3_name.toString());
            if(m.matches()){
                Toast.makeText(RecruitEditJobDeatilActivity.this,"姓名输入格式不正确",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        section3_phone1 = et_edit_section3_phone1.getText().toString();
        if (!TextUtils.isEmpty(section3_phone1)) {
            if (section3_phone1.length() != 11) {
                Toast.makeText(RecruitEditJobDeatilActivity.this, "从手机号格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        section3_name1 = et_edit_section3_name1.getText().toString();

        section4_location = tv_edit_section4_location.getText().toString();
        if (TextUtils.isEmpty(section4_location) || section4_location.equals("省市区")){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请选择地址",Toast.LENGTH_SHORT).show();
            return;
        }

        section4_addr = tv_edit_section4_addr.getText().toString();
        if (TextUtils.isEmpty(section4_addr) || section4_addr.equals("详细地址")){
            Toast.makeText(RecruitEditJobDeatilActivity.this,"请输入详细地址",Toast.LENGTH_SHORT).show();
            return;
        }

        if (Build.VERSION.SDK_INT>=20){
            section5_rich = editor_edit_section5_21.getHtml();
        }else {
            section5_rich = editor_edit_section5_19.getHtml();
        }
        // Done only after every check passes, so a failed validation leaves the button usable.
        // editJobData's callbacks enable it again and dismiss the dialog.
        edit_text_next.setEnabled(false);
        dialogLoading2.show();
        //编辑招工
        editJobData();
    }

    @Override
    public void onBackPressed() {
        initSection();
        showTab();
    }

    /**
     * Shows only the panel for `step` and styles the tab strip: earlier steps get the finished
     * background, the current one the selected background, and later ones the unselected
     * background in blue text. The next button reads "完成" only at step 5, where onClick treats it
     * as submit. The bar's finish button is visible only at step 5.
     */
    private void showTab() {
        if (step==1){
            edit_text_last.setVisibility(View.GONE);
            edit_text_next.setVisibility(View.VISIBLE);
            edit_text_next.setText("下一步");
            sl.setVisibility(View.VISIBLE);
            ll_edit_section2.setVisibility(View.GONE);
            ll_edit_section3.setVisibility(View.GONE);
            ll_edit_section4.setVisibility(View.GONE);
            ll_edit_section5.setVisibility(View.GONE);

            tv_font_des.setVisibility(View.GONE);

            //顶部tab
            tv_recruit_edit_msg.setBackgroundResource(R.mipmap.recruit_tab_bg_select);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_job.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_job.setTextColor(getResources().getColor(R.color.blue_2019));

            tv_recruit_edit_people.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_people.setTextColor(getResources().getColor(R.color.blue_2019));

            tv_recruit_edit_addr.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_addr.setTextColor(getResources().getColor(R.color.blue_2019));

            tv_recruit_edit_other.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_other.setTextColor(getResources().getColor(R.color.blue_2019));

        } else if (step==2){
            edit_text_last.setVisibility(View.VISIBLE);
            edit_text_next.setVisibility(View.VISIBLE);
            edit_text_next.setText("下一步");
            sl.setVisibility(View.GONE);
            ll_edit_section2.setVisibility(View.VISIBLE);
            ll_edit_section3.setVisibility(View.GONE);
            ll_edit_section4.setVisibility(View.GONE);
            ll_edit_section5.setVisibility(View.GONE);
            tv_font_des.setVisibility(View.GONE);

            //顶部tab
            tv_recruit_edit_msg.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_job.setBackgroundResource(R.mipmap.recruit_tab_bg_select);
            tv_recruit_edit_job.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_people.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_people.setTextColor(getResources().getColor(R.color.blue_2019));

            tv_recruit_edit_addr.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_addr.setTextColor(getResources().getColor(R.color.blue_2019));

            tv_recruit_edit_other.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_other.setTextColor(getResources().getColor(R.color.blue_2019));

        }else if (step==3){
            edit_text_last.setVisibility(View.VISIBLE);
            edit_text_next.setVisibility(View.VISIBLE);
            edit_text_next.setText("下一步");
            sl.setVisibility(View.GONE);
            ll_edit_section2.setVisibility(View.GONE);
            ll_edit_section3.setVisibility(View.VISIBLE);
            ll_edit_section4.setVisibility(View.GONE);
            ll_edit_section5.setVisibility(View.GONE);
            tv_font_des.setVisibility(View.GONE);

            //顶部tab
            tv_recruit_edit_msg.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_job.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_job.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_people.setBackgroundResource(R.mipmap.recruit_tab_bg_select);
            tv_recruit_edit_people.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_addr.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_addr.setTextColor(getResources().getColor(R.color.blue_2019));

            tv_recruit_edit_other.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_other.setTextColor(getResources().getColor(R.color.blue_2019));

        }else if (step==4){
            edit_text_last.setVisibility(View.VISIBLE);
            edit_text_next.setVisibility(View.VISIBLE);
            edit_text_next.setText("下一步");
            sl.setVisibility(View.GONE);
            ll_edit_section2.setVisibility(View.GONE);
            ll_edit_section3.setVisibility(View.GONE);
            ll_edit_section4.setVisibility(View.VISIBLE);
            ll_edit_section5.setVisibility(View.GONE);
            tv_font_des.setVisibility(View.GONE);

            //顶部tab
            tv_recruit_edit_msg.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_job.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_job.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_people.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_people.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_addr.setBackgroundResource(R.mipmap.recruit_tab_bg_select);
            tv_recruit_edit_addr.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_other.setBackgroundResource(R.mipmap.recruit_tab_bg_unselect);
            tv_recruit_edit_other.setTextColor(getResources().getColor(R.color.blue_2019));

        }else if (step==5){
            edit_text_last.setVisibility(View.VISIBLE);
            edit_text_next.setVisibility(View.VISIBLE);
            edit_text_next.setText("完成");
            sl.setVisibility(View.GONE);
            ll_edit_section2.setVisibility(View.GONE);
            ll_edit_section3.setVisibility(View.GONE);
            ll_edit_section4.setVisibility(View.GONE);
            ll_edit_section5.setVisibility(View.VISIBLE);
            tv_font_des.setVisibility(View.VISIBLE);

            //顶部tab
            tv_recruit_edit_msg.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_msg.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_job.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_job.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_people.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_people.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_addr.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_addr.setTextColor(getResources().getColor(R.color.white));

            tv_recruit_edit_other.setBackgroundResource(R.mipmap.recruit_tab_bg_end);
            tv_recruit_edit_other.setTextColor(getResources().getColor(R.color.white));

        }
    }
}
