/*
 * Runs a three-step form that creates an event, or edits one when the launching intent sets the
 * edit flag, and posts the result to the server. Step one takes the type, title, summary, address
 * and times. Step two takes a cover image and a QR code image, each uploaded from the device or
 * picked from a paged server picture library. Step three takes rich HTML content. oneShow, twoShow
 * and threeShow switch the visible panel, oneNext and twoNext validate before moving on, and
 * threeNext reads every field back from the views to build the request. Device picks go through
 * onActivityResult, compression and uploadFile, and the shared UPLOAD_IMAGE_TYPE field tells the
 * upload callback which field gets the result.
 */
package com.eldelio.activity.toke.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.eldelio.adapter.toke.PictureLibraryListAdapter;
import com.eldelio.adapter.toke.PictureLibraryTypeAdapter;
import com.eldelio.adapter.toke.SelectTypeAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.image.TokeImageModel;
import com.eldelio.model.toke.image.TokeImageTab;
import com.eldelio.model.toke.type.TokeProject;
import com.eldelio.model.toke.type.TokeType;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceItemDecorationDouble2;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;
import com.eldelio.view.rich.NewRichText;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动创建
 */
public class ProjectCreateActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Progress dialog built once by setLoading in init and reused for every upload. uploadFile
     * shows it. It closes either by a direct dismiss or, for cover and QR uploads, by being handed
     * to ImageUtil.loadFinishShow.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * Panels for steps one and two; step three's panel is rl_toke_project_rich. The show methods
     * keep exactly one of the three visible.
     */
    private ScrollView sc_toke_project_edit_one, sc_toke_project_edit_two;
    /**
     * Navigation buttons. Each show method makes visible only the buttons that belong to its own
     * step and sets every other button to GONE.
     */
    private Button btn_point_edit_first_step, btn_point_edit_second_back,
            btn_point_edit_second_step, btn_point_edit_third_back, btn_point_edit_third_submit;
    private RelativeLayout rl_toke_project_rich, rl_toke_project_image;
    private EditText et_toke_project_edit_title, et_toke_project_edit_desc, et_toke_project_edit_price, et_toke_project_end_people,
            et_toke_project_add_people, et_toke_project_share_point, et_toke_project_priority, et_toke_project_edit_address;
    /**
     * Exactly one of these two editors is bound, chosen by SDK level in initView, and the other
     * stays null. Every use below repeats the same Build.VERSION test before touching one.
     */
    private NewRichText rich_edit_project_19;
    private RichEditor rich_edit_project_21;


    /**
     * The labels ending in an underscore get HTML text with a red asterisk in init.
     * tv_toke_edit_project_image_name and tv_toke_edit_project_code_name hold the server-side
     * names of the chosen images. twoNext checks those names and threeNext submits them as image
     * and qr_image.
     */
    private TextView tv_toke_project_edit_must, tv_toke_project_edit_type_, tv_toke_project_edit_title_, tv_toke_project_edit_desc_,
            tv_toke_project_edit_address_, tv_toke_project_edit_start_, tv_toke_project_edit_end_, tv_toke_project_edit_image_,
            tv_toke_project_edit_code_, tv_toke_edit_project_code_desc, tv_toke_edit_project_image_name, tv_toke_edit_project_code_name,
            tv_toke_project_edit_one, tv_toke_project_edit_two, tv_toke_project_edit_three;

    private Button btn_toke_project_add_type, btn_toke_project_type;
    private ImageView iv_toke_edit_project_image, iv_toke_edit_project_image_add, iv_toke_edit_project_code;
    /**
     * Tapping either one opens the time picker. oneNext and hasInput treat the fixed prompt text
     * in these views as "no time chosen".
     */
    private TextView tv_toke_project_edit_start, tv_toke_project_edit_end;


    private int SELECT_TIME = 10;

    /**
     * Types shown in the bottom selection dialog. initTypeData refills it on every opening, and
     * postAddType appends to it and re-sorts it by TokeType's natural order.
     */
    private List<TokeType> tokeTypeList;
    private Gson gson;
    /**
     * Total type count reported by the server. When it is zero, initTypeData shows a prompt to add
     * a type instead of the selection dialog.
     */
    private int typeCount;
    /**
     * Picture library paging state. startIndex is the offset of the next page and grows by 16
     * after each loaded page. clickTabPosition is the selected library tab and is kept across
     * dialog openings. count is the server's total for that tab, which onLoadMore compares with
     * the loaded list size.
     */
    private int startIndex, clickTabPosition, count;
    private RecyclerView recycler_select_type_list, recycler_picture_library_type;
    /**
     * Grid of library images with pull-to-refresh and load-more callbacks. It is created again
     * each time selectLibraryImage opens the dialog.
     */
    private NewRecyclerView recycler_picture_library_list;

    private PictureLibraryTypeAdapter pictureLibraryTypeAdapter;
    /**
     * The same list object is given to the tab adapter, so initTabData clears and refills it in
     * place and then notifies the adapter.
     */
    private List<TokeImageTab> tokeImageTabList;

    private PictureLibraryListAdapter pictureLibraryListAdapter;
    /**
     * Loaded library images, shared with the grid adapter in the same way. Pages are appended to
     * it, and it is cleared whenever paging restarts.
     */
    private List<TokeImageModel> tokeImageModelList;

    /**
     * The tab URL is fixed once in init. The list URL is rebuilt by initListUrl whenever the tab
     * or the offset changes.
     */
    private String tokeImageTabUrl, tokeImageListUrl;

    /**
     * Inputs of the add-type dialog. They are reassigned each time addType inflates a new dialog,
     * and postAddType reads them.
     */
    private EditText et_dialog_add_type_name, et_dialog_add_type_sort;
    private SelectTypeAdapter selectTypeAdapter;
    /**
     * Id of the chosen event type. It is set by initShow, by postAddType or by a tap in the type
     * dialog. oneNext requires it and threeNext sends it as product_type.
     */
    private String selectTypeId;

    /**
     * Codes passed to selectTime so it knows which field the picked time fills.
     */
    private int SELECT_START_TIME = 11, SELECT_END_TIME = 12;
    private DisplayMetrics dm;

    /**
     * Target of the image currently being picked from the device. selectLocalImage overwrites it,
     * and the upload callback compares it with the three target codes below. Its starting value
     * matches none of them.
     */
    private int UPLOAD_IMAGE_TYPE = 15;
    /**
     * Target codes for the cover image, the QR code image and an image inserted into the rich
     * editor. The same codes travel through selectImageFrom to both image sources.
     */
    private int UPLOAD_IMAGE_IMAGE = 16;
    private int UPLOAD_IMAGE_CODE = 17;
    private int UPLOAD_IMAGE_RICH = 18;

    /**
     * Copies of step-one input, taken by oneNext. start_time and end_time are also set by initShow
     * and by the time picker, and selectTime reads them to open on the current choice.
     */
    private String title, address, start_time, end_time,type;

    /**
     * True when the activity is launched to edit an existing event. It decides whether init loads
     * stored data and which URL threeNext posts to.
     */
    private boolean isEdit;


    /**
     * Picks the layout by SDK level: API 20 and later get the layout holding RichEditor, and older
     * devices get the one holding NewRichText. initView's lookups of the editor and its toolbar
     * depend on the matching layout being set here.
     */
    @Override
    protected void initBarView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_project_create21);
        } else {
            setContentView(R.layout.activity_project_create19);
        }
        setBarTitle(getString(R.string.action_project_create), false);
        setTokeBarColor();
    }

    /**
     * Leaves at once when hasInput finds nothing entered. Otherwise it asks for confirmation: only
     * the confirm button finishes the activity, and cancel just closes the dialog so the input
     * stays.
     */
    private void prepareFinish() {
        if (hasInput()) {
            new SweetAlertDialog(ProjectCreateActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("提示框")
                    .setContentText("离开当前页面后，您输入的内容都会消失？")
                    .setCancelText("取消")
                    .setConfirmText("离开")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * Binds every view and registers this activity as the click handler for the form controls. The
     * toolbar buttons use the same ids in both layouts. Each SDK branch therefore repeats the same
     * lookups and routes them to its own editor. Both layouts must contain every toolbar id,
     * because findViewById returns null for a missing id and the following setOnClickListener
     * would then throw.
     */
    @Override
    protected void initView() {
        sc_toke_project_edit_one = (ScrollView) findViewById(R.id.sc_toke_project_edit_one);
        tv_toke_project_edit_must = (TextView) findViewById(R.id.tv_toke_project_edit_must);
        tv_toke_project_edit_type_ = (TextView) findViewById(R.id.tv_toke_project_edit_type_);
        tv_toke_project_edit_title_ = (TextView) findViewById(R.id.tv_toke_project_edit_title_);
        et_toke_project_edit_title = (EditText) findViewById(R.id.et_toke_project_edit_title);
        tv_toke_project_edit_desc_ = (TextView) findViewById(R.id.tv_toke_project_edit_desc_);
        et_toke_project_edit_desc = (EditText) findViewById(R.id.et_toke_project_edit_desc);
        tv_toke_project_edit_address_ = (TextView) findViewById(R.id.tv_toke_project_edit_address_);
        tv_toke_project_edit_start_ = (TextView) findViewById(R.id.tv_toke_project_edit_start_);

        tv_toke_project_edit_end_ = (TextView) findViewById(R.id.tv_toke_project_edit_end_);
        et_toke_project_edit_price = (EditText) findViewById(R.id.et_toke_project_edit_price);
        et_toke_project_end_people = (EditText) findViewById(R.id.et_toke_project_end_people);
        et_toke_project_add_people = (EditText) findViewById(R.id.et_toke_project_add_people);
        et_toke_project_share_point = (EditText) findViewById(R.id.et_toke_project_share_point);
        et_toke_project_priority = (EditText) findViewById(R.id.et_toke_project_priority);
        et_toke_project_edit_address = (EditText) findViewById(R.id.et_toke_project_edit_address);
        btn_point_edit_first_step = (Button) findViewById(R.id.btn_point_edit_first_step);
        btn_point_edit_first_step.setOnClickListener(this);
        btn_toke_project_add_type = (Button) findViewById(R.id.btn_toke_project_add_type);
        btn_toke_project_add_type.setOnClickListener(this);

        tv_toke_project_edit_start = (TextView) findViewById(R.id.tv_toke_project_edit_start);
        tv_toke_project_edit_start.setOnClickListener(this);
        tv_toke_project_edit_end = (TextView) findViewById(R.id.tv_toke_project_edit_end);
        tv_toke_project_edit_end.setOnClickListener(this);
        btn_toke_project_type = (Button) findViewById(R.id.btn_toke_project_type);
        btn_toke_project_type.setOnClickListener(this);

        tv_toke_project_edit_image_ = (TextView) findViewById(R.id.tv_toke_project_edit_image_);
        iv_toke_edit_project_image = (ImageView) findViewById(R.id.iv_toke_edit_project_image);
        iv_toke_edit_project_image.setOnClickListener(this);
        iv_toke_edit_project_image_add = (ImageView) findViewById(R.id.iv_toke_edit_project_image_add);
        iv_toke_edit_project_image_add.setOnClickListener(this);
        iv_toke_edit_project_code = (ImageView) findViewById(R.id.iv_toke_edit_project_code);
        iv_toke_edit_project_code.setOnClickListener(this);
        tv_toke_project_edit_code_ = (TextView) findViewById(R.id.tv_toke_project_edit_code_);
        tv_toke_edit_project_code_desc = (TextView) findViewById(R.id.tv_toke_edit_project_code_desc);
        btn_point_edit_second_step = (Button) findViewById(R.id.btn_point_edit_second_step);
        btn_point_edit_second_step.setOnClickListener(this);
        btn_point_edit_second_back = (Button) findViewById(R.id.btn_point_edit_second_back);
        btn_point_edit_second_back.setOnClickListener(this);

        sc_toke_project_edit_two = (ScrollView) findViewById(R.id.sc_toke_project_edit_two);
        tv_toke_edit_project_image_name = (TextView) findViewById(R.id.tv_toke_edit_project_image_name);
        tv_toke_edit_project_code_name = (TextView) findViewById(R.id.tv_toke_edit_project_code_name);


        rl_toke_project_rich = (RelativeLayout) findViewById(R.id.rl_toke_project_rich);


        btn_point_edit_third_back = (Button) findViewById(R.id.btn_point_edit_third_back);
        btn_point_edit_third_back.setOnClickListener(this);
        btn_point_edit_third_submit = (Button) findViewById(R.id.btn_point_edit_third_submit);
        btn_point_edit_third_submit.setOnClickListener(this);

        // Same test as in initBarView, so this branch binds the editor contained in the layout set
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rich_edit_project_21 = (RichEditor) findViewById(R.id.rich_edit_project_21);

            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.undo();
                }
            });
            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.redo();
                }
            });
            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setBold();
                }
            });
            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setItalic();
                }
            });
            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setUnderline();
                }
            });

            // Heading buttons pass levels 1 to 5 to the editor. Alignment and style buttons act on
            // the editor's current selection.
            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setHeading(1);
                }
            });
            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setHeading(2);
                }
            });
            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setHeading(3);
                }
            });
            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setHeading(4);
                }
            });
            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setAlignLeft();
                }
            });
            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setAlignCenter();
                }
            });
            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_21.setAlignRight();
                }
            });
            // Inserting an image uses the same source chooser as the cover image.
            // UPLOAD_IMAGE_RICH makes both the library pick and the upload insert the image into
            // the editor instead of filling a field.
            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImageFrom(UPLOAD_IMAGE_RICH);
                }
            });

            // The editor content gets a stylesheet, input is enabled explicitly, and a larger
            // bottom padding leaves room under the last line.
            rich_edit_project_21.loadCSS("http://style-bucket.example/style.css");
            rich_edit_project_21.setInputEnabled(true);
            rich_edit_project_21.setPadding(20, 20, 20, 60);


        } else {
            // Older devices take this branch. It wires the identical toolbar to NewRichText, which
            // exposes the same method names as RichEditor.
            rich_edit_project_19 = (NewRichText) findViewById(R.id.rich_edit_project_19);

            ImageButton action_undo = (ImageButton) findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.undo();
                }
            });
            ImageButton action_redo = (ImageButton) findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.redo();
                }
            });
            ImageButton action_bold = (ImageButton) findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setBold();
                }
            });
            ImageButton action_italic = (ImageButton) findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setItalic();
                }
            });
            ImageButton action_underline = (ImageButton) findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setUnderline();
                }
            });

            ImageButton action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setHeading(1);
                }
            });
            ImageButton action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setHeading(2);
                }
            });
            ImageButton action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setHeading(3);
                }
            });
            ImageButton action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setHeading(4);
                }
            });
            ImageButton action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setHeading(5);
                }
            });

            ImageButton action_align_left = (ImageButton) findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setAlignLeft();
                }
            });
            ImageButton action_align_center = (ImageButton) findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setAlignCenter();
                }
            });
            ImageButton action_align_right = (ImageButton) findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rich_edit_project_19.setAlignRight();
                }
            });
            ImageButton action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImageFrom(UPLOAD_IMAGE_RICH);
                }
            });

            // Same setup as the newer branch, with its own stylesheet for the older editor.
            rich_edit_project_19.loadCSS("https://apk.cdn-host.example/b.css");
            rich_edit_project_19.setInputEnabled(true);
            rich_edit_project_19.setPadding(20, 20, 20, 60);

        }

        tv_toke_project_edit_one = (TextView) findViewById(R.id.tv_toke_project_edit_one);
        tv_toke_project_edit_two = (TextView) findViewById(R.id.tv_toke_project_edit_two);
        tv_toke_project_edit_three = (TextView) findViewById(R.id.tv_toke_project_edit_three);

        rl_toke_project_image = (RelativeLayout) findViewById(R.id.rl_toke_project_image);

    }


    /**
     * Runs after the views are bound. It fills the labels, sizes the cover image box, resets
     * state, shows step one and prepares the loading dialog. Edit mode is read from the intent
     * last, and initShow then fills the form once the server answers.
     */
    @Override
    protected void init() {
        dm = getResources().getDisplayMetrics();
        // Html.fromHtml renders the font tags, so the required-field marker appears as a red
        // asterisk and side hints appear in grey.
        tv_toke_project_edit_must.setText(Html.fromHtml("带<font color='#F54155'>*</font>号的为必填，否则为选填"));
        tv_toke_project_edit_type_.setText(Html.fromHtml("<font color='#F54155'>*</font>活动类型"));
        tv_toke_project_edit_title_.setText(Html.fromHtml("<font color='#F54155'>*</font>活动标题"));
        tv_toke_project_edit_desc_.setText(Html.fromHtml("<font color='#F54155'>*</font>活动简介<font color='#999999'>（在分享的时候会显示在分享小卡片上）</font>"));
        tv_toke_project_edit_address_.setText(Html.fromHtml("<font color='#F54155'>*</font>活动地点"));
        tv_toke_project_edit_start_.setText(Html.fromHtml("<font color='#F54155'>*</font>活动开始时间"));
        tv_toke_project_edit_end_.setText(Html.fromHtml("<font color='#F54155'>*</font>活动结束时间"));

        tv_toke_project_edit_image_.setText(Html.fromHtml("<font color='#F54155'>*</font>上传封面图片"));
        tv_toke_project_edit_code_.setText(Html.fromHtml("<font color='#F54155'>*</font>二维码图片"));
        tv_toke_edit_project_code_desc.setText(Html.fromHtml("二维码图片可以是<font color='#F54155'>支付二维码</font>或者<font color='#F54155'>群二维码</font>，<font color='#F54155'>个人二维码</font>"));


        // The cover box spans the screen width minus 36 dp, and its height keeps a 750:436 ratio.
        // On a 1080 px wide screen where 36 dp is 108 px, the width is 972 and the height is
        // 972*436/750 = 565 after integer division.
        ViewGroup.LayoutParams ivLayoutParams = rl_toke_project_image.getLayoutParams();
        ivLayoutParams.width = dm.widthPixels - DpPxUtil.dp2px(36, ProjectCreateActivity.this);
        ivLayoutParams.height = ivLayoutParams.width * 436 / 750;
        rl_toke_project_image.setLayoutParams(ivLayoutParams);

        tokeImageTabList = new ArrayList<>();
        tokeImageModelList = new ArrayList<>();
        tokeTypeList = new ArrayList<>();
        gson = new Gson();
        // Paging and tab selection start at the first page of the first tab. selectLibraryImage
        // resets only the page on later openings.
        startIndex = 0;
        clickTabPosition = 0;
        typeCount = 0;
        // Step one is shown, and the other panels hidden, before any server data arrives.
        oneShow();
        setLoading();

        initTabUrl();

        // The extra key comes from a string resource, so the launching screen must use the same
        // resource for both the flag and the edit id.
        isEdit = getIntent().getBooleanExtra(getString(R.string.toke_project_is_edit), false);


        if (isEdit) {
            initShow();
        }

    }

    //初始化界面
    private void initShow() {
        // Fetches the event being edited by appending its id to the detail URL, then copies each
        // field into the form. A status other than 0 fills nothing and shows no message. A network
        // error shows a toast with the error text.
        String editId = getIntent().getStringExtra(getString(R.string.toke_project_edit_id));
        String editInitUrl = XmManager.getInstance().getRequestUrl(184) + "/" + editId;
        XmJsonObjectRequest.request(Request.Method.GET, editInitUrl, null, 184, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    JSONObject detailObj = jsonObject.optJSONObject("detail");
                    TokeProject tokeProject = gson.fromJson(detailObj.toString(), TokeProject.class);
                    btn_toke_project_type.setText(tokeProject.getProduct_type_name());
                    // The type id is restored together with the button text, so oneNext accepts
                    // the existing type without a new selection.
                    selectTypeId = tokeProject.getProduct_type();
                    et_toke_project_edit_title.setText(tokeProject.getTitle());
                    et_toke_project_edit_title.setSelection(tokeProject.getTitle().length());
                    et_toke_project_edit_desc.setText(tokeProject.getDesc());
                    et_toke_project_edit_desc.setSelection(tokeProject.getDesc().length());
                    et_toke_project_edit_address.setText(tokeProject.getAddress());
                    et_toke_project_edit_address.setSelection(tokeProject.getAddress().length());
                    // Stored times arrive as UTC strings. DateUtil converts them into the display
                    // format, which oneNext and selectTime parse back with parseStringtoDate.
                    start_time = DateUtil.parseUTCtoString(tokeProject.getStart_time());
                    tv_toke_project_edit_start.setText(start_time);
                    end_time = DateUtil.parseUTCtoString(tokeProject.getEnd_time());
                    tv_toke_project_edit_end.setText(end_time);

                    // Price is stored as an integer count of hundredths. For example, 1250 becomes
                    // 1250.0 / 100 and is shown as 12.5. Only positive values are written, so a
                    // stored 0 leaves the field empty, and the same holds for the four counts
                    // below.
                    int price = tokeProject.getPrice();
                    if (price > 0) {
                        double dPrice = price;
                        et_toke_project_edit_price.setText(String.valueOf(dPrice / 100));
                        et_toke_project_edit_price.setSelection(String.valueOf(price).length());
                    }
                    int inventory = tokeProject.getInventory();
                    if (inventory > 0) {
                        et_toke_project_end_people.setText(String.valueOf(inventory));
                        et_toke_project_end_people.setSelection(String.valueOf(inventory).length());
                    }
                    int unreal_num = tokeProject.getUnreal_num();
                    if (unreal_num > 0) {
                        et_toke_project_add_people.setText(String.valueOf(unreal_num));
                        et_toke_project_add_people.setSelection(String.valueOf(unreal_num).length());
                    }
                    int points = tokeProject.getPoints();
                    if (points > 0) {
                        et_toke_project_share_point.setText(String.valueOf(points));
                        et_toke_project_share_point.setSelection(String.valueOf(points).length());
                    }
                    int priority = tokeProject.getPriority();
                    if (priority > 0) {
                        et_toke_project_priority.setText(String.valueOf(priority));
                        et_toke_project_priority.setSelection(String.valueOf(priority).length());
                    }

                    // The label receives the image name, not the URL, because twoNext checks that
                    // text and threeNext submits it as image. The URL only feeds the preview.
                    String image = tokeProject.getImage();
                    tv_toke_edit_project_image_name.setText(image);
                    String image_url = tokeProject.getImage_url();
                    ImageUtil.getInstance().showImage(ProjectCreateActivity.this, image_url, iv_toke_edit_project_image);
                    iv_toke_edit_project_image.setVisibility(View.VISIBLE);

                    // The QR code image is restored in the same way: its name goes into the label
                    // that is submitted, and its URL goes to the preview.
                    String qr_image = tokeProject.getQr_image();
                    tv_toke_edit_project_code_name.setText(qr_image);
                    String qr_url = tokeProject.getQr_url();
                    ImageUtil.getInstance().showImage(ProjectCreateActivity.this, qr_url, iv_toke_edit_project_code);
                    iv_toke_edit_project_code.setVisibility(View.VISIBLE);

                    String qrImageText = tokeProject.getQr_image();
                    tv_toke_edit_project_code_name.setText(qrImageText);
                    // Empty stored content leaves the editor blank with a placeholder. Otherwise
                    // the stored HTML is loaded unchanged.
                    String content = tokeProject.getContent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        if (TextUtils.isEmpty(content)) {
                            rich_edit_project_21.setPlaceholder("请输入描述内容");
                        } else {
                            rich_edit_project_21.setHtml(content);
                        }
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            rich_edit_project_19.setPlaceholder("请输入描述内容");
                        } else {
                            rich_edit_project_19.setHtml(content);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(ProjectCreateActivity.this, "网络异常：" + volleyError.toString());
            }
        });
    }


    /**
     * The tab URL has no parameters, so init resolves it once.
     */
    private void initTabUrl() {
        tokeImageTabUrl = XmManager.getInstance().getRequestUrl(173);
    }

    /**
     * Builds the page URL from the selected tab's id and startIndex, with a fixed page size of 16.
     * Tab id 7 at offset 32 ends with type_id=7&limit=16&offset=32. clickTabPosition must be a
     * valid index into tokeImageTabList, and initTabData checks this before calling.
     */
    private void initListUrl() {
        String typeId = tokeImageTabList.get(clickTabPosition).getId();
        tokeImageListUrl = XmManager.getInstance().getRequestUrl(174) + "?type_id="
                + typeId + "&limit=16&offset=" + startIndex;

    }

    /**
     * Shows only step one's panel and button and marks step one red in the step indicator. twoShow
     * and threeShow do the same for their steps. Each of them sets every panel and button
     * explicitly, so the result does not depend on which step was shown before.
     */
    private void oneShow() {
        btn_point_edit_first_step.setVisibility(View.VISIBLE);
        sc_toke_project_edit_one.setVisibility(View.VISIBLE);
        btn_point_edit_second_back.setVisibility(View.GONE);
        btn_point_edit_second_step.setVisibility(View.GONE);
        sc_toke_project_edit_two.setVisibility(View.GONE);
        btn_point_edit_third_back.setVisibility(View.GONE);
        btn_point_edit_third_submit.setVisibility(View.GONE);
        rl_toke_project_rich.setVisibility(View.GONE);

        tv_toke_project_edit_one.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.color_red));
        tv_toke_project_edit_two.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3));
        tv_toke_project_edit_three.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3));

    }

    /**
     * Treats the keyboard as open when the visible window frame ends above the bottom of the decor
     * view. A 1920 px decor view whose visible frame ends at 1200 gives 720, which is non-zero, so
     * the method returns true.
     */
    private boolean isSoftShowing() {

        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;

    }

    /**
     * Reached from step one's next button after validation and from step three's back button. A
     * keyboard that still appears open is hidden before the panels switch.
     */
    private void twoShow() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // hideSoftInputFromWindow only hides the keyboard, so a wrong judgement here cannot open
        // it.
        if (isSoftShowing()) {
            //隐藏当前软键盘
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        btn_point_edit_first_step.setVisibility(View.GONE);
        sc_toke_project_edit_one.setVisibility(View.GONE);
        btn_point_edit_second_back.setVisibility(View.VISIBLE);
        btn_point_edit_second_step.setVisibility(View.VISIBLE);
        sc_toke_project_edit_two.setVisibility(View.VISIBLE);
        btn_point_edit_third_back.setVisibility(View.GONE);
        btn_point_edit_third_submit.setVisibility(View.GONE);
        rl_toke_project_rich.setVisibility(View.GONE);

        tv_toke_project_edit_one.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3));
        tv_toke_project_edit_two.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.color_red));
        tv_toke_project_edit_three.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3));
    }

    /**
     * Step three shows the rich editor panel with its back and submit buttons. No validation or
     * keyboard handling happens here.
     */
    private void threeShow() {
        btn_point_edit_first_step.setVisibility(View.GONE);
        sc_toke_project_edit_one.setVisibility(View.GONE);
        btn_point_edit_second_back.setVisibility(View.GONE);
        btn_point_edit_second_step.setVisibility(View.GONE);
        sc_toke_project_edit_two.setVisibility(View.GONE);
        btn_point_edit_third_back.setVisibility(View.VISIBLE);
        btn_point_edit_third_submit.setVisibility(View.VISIBLE);
        rl_toke_project_rich.setVisibility(View.VISIBLE);

        tv_toke_project_edit_one.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3));
        tv_toke_project_edit_two.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3));
        tv_toke_project_edit_three.setTextColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.color_red));


    }

    /**
     * showCancelButton(false) hides the dialog's cancel button, so during an upload the dialog
     * stays up until the upload code dismisses it or hands it on.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(ProjectCreateActivity.this);
        dialogLoading.setTitleText("上传提醒框").setContentText("图片上传中......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Opens a centred dialog for a new type and keeps its two inputs in fields for postAddType.
     * The dialog stays open until the server accepts the type, so a rejected name can be corrected
     * in place; the close link dismisses it without sending anything.
     */
    private void addType() {
        final DialogUtil dialogUtil = new DialogUtil(ProjectCreateActivity.this);
        View addView = dialogUtil.showMiddleDialog(R.layout.dialog_add_type_middle, DpPxUtil.Dp2Px(ProjectCreateActivity.this, 30), DpPxUtil.Dp2Px(ProjectCreateActivity.this, 15));

        et_dialog_add_type_name = (EditText) addView.findViewById(R.id.et_dialog_add_type_name);
        et_dialog_add_type_sort = (EditText) addView.findViewById(R.id.et_dialog_add_type_sort);

        TextView tv_dialog_add_type_close = (TextView) addView.findViewById(R.id.tv_dialog_add_type_close);
        tv_dialog_add_type_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeMiddleDialog();
            }
        });

        Button btn_add_new_type_complete = (Button) addView.findViewById(R.id.btn_add_new_type_complete);
        btn_add_new_type_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAddType(dialogUtil);
            }
        });


    }

    /**
     * Rejects an empty name locally. A blank sort field is sent as priority "0". The URL from id
     * 162 serves both the type list, fetched with GET in initTypeData, and type creation, sent
     * with POST here.
     */
    private void postAddType(final DialogUtil dialogUtil) {
        String typeNameStr = et_dialog_add_type_name.getText().toString().trim();
        if (TextUtils.isEmpty(typeNameStr)) {
            Toast.makeText(ProjectCreateActivity.this, "类型名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String sortInputStr = et_dialog_add_type_sort.getText().toString().trim();
        String sortStr;
        if (TextUtils.isEmpty(sortInputStr)) {
            sortStr = "0";
        } else {
            sortStr = sortInputStr;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("name", typeNameStr);
        paramMap.put("priority", sortStr);

        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(162), paramMap, 162, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    Toast.makeText(ProjectCreateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    JSONObject detailObject = jsonObject.optJSONObject("detail");
                    TokeType tokeType = gson.fromJson(detailObject.toString(), TokeType.class);
                    // The new type becomes the selection at once. It is then added to
                    // tokeTypeList, which is re-sorted by TokeType's natural order.
                    selectTypeId = tokeType.getId();
                    btn_toke_project_type.setText(tokeType.getName());
                    tokeTypeList.add(tokeType);
                    Collections.sort(tokeTypeList);
                    dialogUtil.closeMiddleDialog();
                } else {
                    // On a non-zero status the server's detail text is shown and the dialog stays
                    // open.
                    Toast.makeText(ProjectCreateActivity.this, jsonObject.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(ProjectCreateActivity.this, "网络异常：" + volleyError.toString());
            }
        });


    }

    /**
     * Clears the cached types and fetches them again. The selection dialog appears only when the
     * response arrives in initTypeData.
     */
    private void selectType() {
        tokeTypeList.clear();
        initTypeData();
    }

    /**
     * Opens a wheel picker for the start or end time. timeType chooses the title, the date the
     * picker opens on and the field that receives the result. Any other value leaves the title
     * empty and writes nothing.
     */
    private void selectTime(final int timeType) {
        String title = "";
        if (timeType == SELECT_START_TIME) {
            title = "选择活动开始时间";
        } else if (timeType == SELECT_END_TIME) {
            title = "选择活动结束时间";
        }

        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the currently chosen time when there is one, otherwise on the
        // current time (oneNext may have left the placeholder text in the field).
        if (timeType == SELECT_START_TIME) {
            if (!TextUtils.isEmpty(start_time) && DateUtil.parseStringtoDate(start_time) != null) {
                selectedDate.setTime(DateUtil.parseStringtoDate(start_time));
            }
        } else if (timeType == SELECT_END_TIME) {
            if (!TextUtils.isEmpty(end_time) && DateUtil.parseStringtoDate(end_time) != null) {
                selectedDate.setTime(DateUtil.parseStringtoDate(end_time));
            }
        }
        // Calendar months start at 0, so month 1 is February. The selectable range runs from 1
        // February 2015 to ten years from now, and other fields of these calendars keep the
        // current time of day.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2015, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 10);
        TimePickerView pvTime = new TimePickerView.Builder(ProjectCreateActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked Date is formatted by DateUtil and written to the view. Reading it
                // back from the view keeps start_time or end_time equal to the displayed text,
                // which oneNext later parses.
                String selectTime = DateUtil.parseDateToString(date);
                if (timeType == SELECT_START_TIME) {
                    tv_toke_project_edit_start.setText(selectTime);
                    start_time = tv_toke_project_edit_start.getText().toString().trim();
                } else if (timeType == SELECT_END_TIME) {
                    tv_toke_project_edit_end.setText(selectTime);
                    end_time = tv_toke_project_edit_end.getText().toString().trim();
                }
            }
        }).setCancelText("取消").setSubmitText("确定")
                .setContentSize(16).setTitleSize(18).setTitleText(title).setOutSideCancelable(true).isCyclic(true)
                .setTitleColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_3))
                .setSubmitColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.primary_blue))
                .setCancelColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.gray_9))
                .setTitleBgColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.white))
                .setBgColor(ContextCompat.getColor(ProjectCreateActivity.this, R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).build();
        pvTime.show();
    }

    /**
     * Reports whether anything on steps one or two differs from its empty state. The type button
     * and the time fields count as empty only while they show their prompt text, and every other
     * field counts as empty when blank after trimming. Editor content is not read. prepareFinish
     * uses the result to decide whether leaving needs confirmation.
     */
    private boolean hasInput() {
        String titleStr = et_toke_project_edit_title.getText().toString().trim();
        String descStr = et_toke_project_edit_desc.getText().toString().trim();
        String addressStr = et_toke_project_edit_address.getText().toString().trim();
        String startTimeStr = tv_toke_project_edit_start.getText().toString().trim();
        String endTimeStr = tv_toke_project_edit_end.getText().toString().trim();
        String priceStr = et_toke_project_edit_price.getText().toString().trim();
        String peopleStr = et_toke_project_end_people.getText().toString().trim();
        String fakeStr = et_toke_project_add_people.getText().toString().trim();
        String pointStr = et_toke_project_share_point.getText().toString().trim();
        String priorityStr = et_toke_project_priority.getText().toString().trim();

        String fImageName = tv_toke_edit_project_image_name.getText().toString().trim();
        String fCodeName = tv_toke_edit_project_code_name.getText().toString().trim();
        String typeStr = btn_toke_project_type.getText().toString().trim();
        if (!"请选择活动类型".equals(typeStr)
                || !"请选择活动开始时间".equals(startTimeStr)
                || !"请选择活动结束时间".equals(endTimeStr)
                || !TextUtils.isEmpty(titleStr)
                || !TextUtils.isEmpty(descStr)
                || !TextUtils.isEmpty(addressStr)
                || !TextUtils.isEmpty(priceStr)
                || !TextUtils.isEmpty(peopleStr)
                || !TextUtils.isEmpty(fakeStr)
                || !TextUtils.isEmpty(pointStr)
                || !TextUtils.isEmpty(fImageName)
                || !TextUtils.isEmpty(fCodeName)
                || !TextUtils.isEmpty(priorityStr)
                ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prepareFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Validates step one in order: type, title, summary, address, start time, end time, then the
     * time order. It shows a toast and stops at the first failure. Values that pass are copied
     * into the fields, and twoShow runs only when every check passes.
     */
    private void oneNext() {
        type = btn_toke_project_type.getText().toString().trim();
        // The button text alone does not prove that a type was picked, so the stored id must also
        // be non-empty.
        if ("请选择活动类型".equals(type) || TextUtils.isEmpty(selectTypeId)) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "请选择活动类型");
            return;
        }


        title = this.et_toke_project_edit_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "标题不能为空");
            return;
        }

        String desc = this.et_toke_project_edit_desc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "活动简介不能为空");
            return;
        }

        address = et_toke_project_edit_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "活动地址不能为空");
            return;
        }

        start_time = tv_toke_project_edit_start.getText().toString().trim();
        if ("请选择活动开始时间".equals(start_time)) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "请选择活动开始时间");
            return;
        }

        end_time = tv_toke_project_edit_end.getText().toString().trim();
        if ("请选择活动结束时间".equals(end_time)) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "请选择活动结束时间");
            return;
        }
        // Compares millisecond times and rejects only a start strictly later than the end. A 10:00
        // start with a 09:30 end on the same day fails, while 10:00 to 10:00 passes.
        if (DateUtil.parseStringtoDate(start_time).getTime() > DateUtil.parseStringtoDate(end_time).getTime()) {
            ToastUtil.showShortToast(ProjectCreateActivity.this, "活动的开始时间不能大于结束时间");
            return;
        }
        twoShow();


    }

    /**
     * 弹出对话框，选择本地相册或者素材库
     */
    private void selectImageFrom(final int type) {
        // The target code is passed on unchanged to whichever source the user picks. Each choice
        // opens the next step and then closes this chooser.
        final DialogUtil dialogUtil = new DialogUtil(ProjectCreateActivity.this);
        View imageView = dialogUtil.showMiddleDialog(R.layout.dialog_toke_image, 80, 15);

        TextView tv_toke_dialog_close = (TextView) imageView.findViewById(R.id.tv_toke_dialog_close);
        tv_toke_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeMiddleDialog();
            }
        });

        TextView tv_dialog_select_form_library = (TextView) imageView.findViewById(R.id.tv_dialog_select_form_library);
        tv_dialog_select_form_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLibraryImage(type);
                dialogUtil.closeMiddleDialog();
            }
        });

        TextView tv_dialog_select_form_local = (TextView) imageView.findViewById(R.id.tv_dialog_select_form_local);
        tv_dialog_select_form_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLocalImage(type);
                dialogUtil.closeMiddleDialog();
            }
        });
    }

    /**
     * 选择素材库里的图片
     */
    private void selectLibraryImage(final int type) {
        // Builds a top dialog with a horizontal tab row and a two-column image grid. Paging
        // restarts at each opening, while clickTabPosition keeps the last selected tab.
        // initTabData starts here, before the grid and its adapter are created further down. Its
        // synchronous part touches only the tab adapter, and its response uses the grid assigned
        // below.
        final DialogUtil dialogUtil = new DialogUtil(ProjectCreateActivity.this);
        View imageView = dialogUtil.showTopDialog(R.layout.dialog_picture_library, 100, 0);

        recycler_picture_library_type = (RecyclerView) imageView.findViewById(R.id.recycler_picture_library_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ProjectCreateActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_picture_library_type.setLayoutManager(layoutManager);
        pictureLibraryTypeAdapter = new PictureLibraryTypeAdapter(recycler_picture_library_type, ProjectCreateActivity.this, tokeImageTabList);
        recycler_picture_library_type.setAdapter(pictureLibraryTypeAdapter);


        startIndex = 0;
        tokeImageModelList.clear();
        initTabData();

        pictureLibraryTypeAdapter.setOnItemClickListener(new PictureLibraryTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Switching tabs resets paging and clears the grid at once. It then fetches the
                // tabs again, and that response loads the first page of the newly selected tab.
                clickTabPosition = position;
                startIndex = 0;
                tokeImageModelList.clear();
                pictureLibraryListAdapter.notifyDataSetChanged();
                initTabData();
            }
        });

        TextView tv_dialog_picture_library_close = (TextView) imageView.findViewById(R.id.tv_dialog_picture_library_close);
        tv_dialog_picture_library_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeTopDialog();
            }
        });

        recycler_picture_library_list = (NewRecyclerView) imageView.findViewById(R.id.recycler_picture_library_list);
        // Two columns, with an 8 dp gap supplied by the item decoration.
        recycler_picture_library_list.setLayoutManager(new GridLayoutManager(ProjectCreateActivity.this, 2));
        pictureLibraryListAdapter = new PictureLibraryListAdapter(ProjectCreateActivity.this, tokeImageModelList);
        SpaceItemDecorationDouble2 double2 = new SpaceItemDecorationDouble2(DpPxUtil.dp2px(8, ProjectCreateActivity.this));
        recycler_picture_library_list.addItemDecoration(double2);
        recycler_picture_library_list.setAdapter(pictureLibraryListAdapter);
        recycler_picture_library_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from offset 0 and turns load-more back on, since
                // reaching the end of a list may have switched it off.
                startIndex = 0;
                tokeImageModelList.clear();
                pictureLibraryListAdapter.notifyDataSetChanged();
                initTabData();
                recycler_picture_library_list.setNoMore(false);
            }

            @Override
            public void onLoadMore() {

                // More pages exist while the server total exceeds what is loaded. With a count of
                // 40, two pages give 32 items, so a third request runs at offset 32 and returns 8.
                // The next call then sees 40 and stops.
                if (count > tokeImageModelList.size()) {
                    initListData();
                } else {
                    Toast.makeText(ProjectCreateActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    recycler_picture_library_list.setNoMore(true);
                    recycler_picture_library_list.refreshComplete();
                }
            }
        });

        pictureLibraryListAdapter.setOnItemClickListener(new PictureLibraryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Click positions from the grid are treated as one past the list index, so
                // position - 1 maps back to the model. A library image is used directly by name
                // and URL, with no upload.
                TokeImageModel tokeImageModel = tokeImageModelList.get(position - 1);
                // For the cover and QR targets, the name goes into the label that twoNext checks
                // and threeNext submits, and the URL goes to the preview.
                if (type == UPLOAD_IMAGE_IMAGE) {
                    tv_toke_edit_project_image_name.setText(tokeImageModel.getName());
                    ImageUtil.getInstance().showImage(ProjectCreateActivity.this, tokeImageModel.getImage_url(), iv_toke_edit_project_image);
                    iv_toke_edit_project_image.setVisibility(View.VISIBLE);
                } else if (type == UPLOAD_IMAGE_CODE) {
                    tv_toke_edit_project_code_name.setText(tokeImageModel.getName());
                    ImageUtil.getInstance().showImage(ProjectCreateActivity.this, tokeImageModel.getImage_url(), iv_toke_edit_project_code);
                    iv_toke_edit_project_code.setVisibility(View.VISIBLE);
                } else if (type == UPLOAD_IMAGE_RICH) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        rich_edit_project_21.insertImage(tokeImageModel.getImage_url(), "");
                    } else {
                        rich_edit_project_19.insertImage(tokeImageModel.getImage_url(), "");
                    }

                }
                // The dialog closes after any pick, including a target code that matches none of
                // the branches.
                dialogUtil.closeTopDialog();
            }
        });
    }

    /**
     * 初始化类型数据
     */
    private void initTypeData() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(162), null, 162, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    // The choice between the add prompt and the list depends on the server's count
                    // field, not on the size of results.
                    typeCount = jsonObject.optInt("count");
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<TokeType> typeList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokeType>>() {
                    }.getType());
                    // The list is refilled in place, because the adapter created below receives
                    // this same list object.
                    tokeTypeList.clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        tokeTypeList.add(typeList.get(i));
                    }
                    if (typeCount == 0) {
                        // With no types available, the user is offered addType instead of the
                        // selection dialog. Confirming closes this prompt first and then opens the
                        // add dialog.
                        new SweetAlertDialog(ProjectCreateActivity.this).setTitleText("提示框").setContentText("没有活动类型，是否立即添加？").setConfirmText("立即添加").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                addType();
                            }
                        }).show();
                    } else {
                        // A new bottom dialog and adapter are built for each response, and they
                        // are bound to the refilled tokeTypeList.
                        final DialogUtil dialogUtil = new DialogUtil(ProjectCreateActivity.this);
                        View typeView = dialogUtil.showBottomDialog(R.layout.dialog_select_type);
                        TextView tv_toke_dialog_close = (TextView) typeView.findViewById(R.id.tv_toke_dialog_close);
                        tv_toke_dialog_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtil.closeBottomDialog();
                            }
                        });
                        recycler_select_type_list = (RecyclerView) typeView.findViewById(R.id.recycler_select_type_list);
                        selectTypeAdapter = new SelectTypeAdapter(ProjectCreateActivity.this, tokeTypeList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ProjectCreateActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_select_type_list.setLayoutManager(layoutManager);
                        recycler_select_type_list.setAdapter(selectTypeAdapter);

                        selectTypeAdapter.setOnItemClickListener(new SelectTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes tokeTypeList directly, with no offset,
                                // unlike the picture grid.
                                TokeType tokeType = (TokeType) tokeTypeList.get(position);
                                selectTypeId = tokeType.getId();
                                btn_toke_project_type.setText(tokeType.getName());
                                dialogUtil.closeBottomDialog();

                            }
                        });

                    }

                } else {
                    ToastUtil.showShortToast(ProjectCreateActivity.this, jsonObject.optString("detail"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed type request is only logged. No dialog opens and the user gets no
                // message.
                Log.e("error:", volleyError.toString());
            }
        });
    }

    /**
     * 初始化tab表数据
     */
    private void initTabData() {
        // Clears the tabs and redraws the row before fetching, so the previous tabs disappear
        // while the request runs. On success the tabs are re-added, the remembered selection is
        // highlighted and the first page of that tab is requested. If the remembered index lies
        // past the end of the new list, no page is requested and only the refresh indicator stops.
        tokeImageTabList.clear();
        pictureLibraryTypeAdapter.notifyDataSetChanged();
        XmJsonObjectRequest.request(Request.Method.GET, tokeImageTabUrl, null, 173, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                if (jsonObject.optInt("status") == 0) {

                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<TokeImageTab> newsTabList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokeImageTab>>() {
                    }.getType());
                    for (int i = 0; i < newsTabList.size(); i++) {
                        tokeImageTabList.add(newsTabList.get(i));
                    }

                    pictureLibraryTypeAdapter.setSelectPosition(clickTabPosition);
                    pictureLibraryTypeAdapter.notifyDataSetChanged();
                    if (clickTabPosition < tokeImageTabList.size()) {
                        initListUrl();
                        initListData();
                    } else {
                        recycler_picture_library_list.refreshComplete();
                    }

                } else {
                    // A non-zero status shows the server's detail text and ends the refresh, so
                    // the list stays empty.
                    ToastUtil.showShortToast(ProjectCreateActivity.this, jsonObject.optString("detail"));
                    recycler_picture_library_list.refreshComplete();
                }
                pictureLibraryTypeAdapter.notifyDataSetChanged();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                recycler_picture_library_list.refreshComplete();
            }
        });

    }

    /**
     * Fetches one page from tokeImageListUrl as last built by initListUrl. On success the total is
     * updated, the offset advanced and the URL rebuilt before the results are appended. The
     * refresh and load-more indicators stop whatever the outcome.
     */
    private void initListData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeImageListUrl, null, 174, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 0) {
                    count = jsonObject.optInt("count");
                    // 偏移量按每页条数（limit=16）递增
                    startIndex = startIndex + 16;
                    // Rebuilding the URL here makes the next onLoadMore ask for the following
                    // page. After the first page of tab 7 the URL ends with offset=16.
                    initListUrl();
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<TokeImageModel> newsModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokeImageModel>>() {
                    }.getType());
                    for (int i = 0; i < newsModelList.size(); i++) {
                        tokeImageModelList.add(newsModelList.get(i));
                    }
                    pictureLibraryListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ProjectCreateActivity.this, jsonObject.optString("detail"));
                }
                recycler_picture_library_list.refreshComplete();
                recycler_picture_library_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                recycler_picture_library_list.refreshComplete();
                recycler_picture_library_list.loadMoreComplete();
            }
        });

    }

    private void selectLocalImage(int type) {
        // The target is recorded before the picker launches, because the result comes back later
        // in onActivityResult without it. The picker allows one photo, offers the camera and GIFs,
        // and has preview turned off.
        UPLOAD_IMAGE_TYPE = type;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(ProjectCreateActivity.this, PhotoPicker.REQUEST_CODE);
    }


    //处理本地相册选择返回的图片
    private void imageBackSync(Intent data) {
        // Only the first selected path is used, which matches the photo count of one set in
        // selectLocalImage. The image is compressed first, and the compressed file's path is the
        // one uploaded.
        List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        String imagePath = photos.get(0);
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Any exception is logged and shown, and no upload starts.
            String compressedPath = ImageDeal.compressImage(imagePath);
            uploadFile(compressedPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 使用okhttp将本地图片上传到服务器
     */
    public void uploadFile(final String localPath) throws FileNotFoundException {
        // The progress dialog is shown before the file check, so each path below either dismisses
        // it or hands it to loadFinishShow. A missing file, or one of zero length, stops before
        // any request is made.
        dialogLoading.show();
        File file = new File(localPath);
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(ProjectCreateActivity.this, "本地文件上传失败", Toast.LENGTH_SHORT).show();
            Log.e("error", "本地没有文件");
            dialogLoading.dismiss();
            return;
        }

        HttpParams params = new HttpParams();
        params.put("file", file); //这里上传的是object类型的文件

        // Sends the file as a multipart post tagged with this activity. The Authorization header
        // carries the app's stored token in the form "Token " followed by its value.
        PostRequest<String> postRequest = OkGo.<String>post("https://www.app-host.example/share/api/upload")
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .params(params);

        postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        int resultCode = jsonObject.optInt("status");
                                        // The reply gives the stored file's URL, which is used for
                                        // display, and its name, which is the value later
                                        // submitted.
                                        String imageUrl = jsonObject.optString("url");
                                        String resultStr = jsonObject.optString("detail");
                                        String imageName = jsonObject.optString("name");
                                        if (resultCode == 0) {
                                            // UPLOAD_IMAGE_TYPE is read when the response arrives,
                                            // not when the upload began.
                                            if (UPLOAD_IMAGE_IMAGE == UPLOAD_IMAGE_TYPE) {
                                                iv_toke_edit_project_image.setVisibility(View.VISIBLE);
                                                // For the cover image, the add icon is hidden once
                                                // an image is in place, and the preview takes over
                                                // as the tap target.
                                                iv_toke_edit_project_image_add.setVisibility(View.GONE);
                                                tv_toke_edit_project_image_name.setText(imageName);
                                                // The dialog is handed to loadFinishShow instead of
                                                // being dismissed here, and the compressed local
                                                // file is removed with FileUtils.clearPath.
                                                ImageUtil.getInstance().loadFinishShow(ProjectCreateActivity.this, imageUrl, iv_toke_edit_project_image, dialogLoading);
                                                FileUtils.clearPath(localPath);
                                            } else if (UPLOAD_IMAGE_CODE == UPLOAD_IMAGE_TYPE) {
                                                iv_toke_edit_project_code.setVisibility(View.VISIBLE);
                                                tv_toke_edit_project_code_name.setText(imageName);
                                                ImageUtil.getInstance().loadFinishShow(ProjectCreateActivity.this, imageUrl, iv_toke_edit_project_code, dialogLoading);
                                                FileUtils.clearPath(localPath);
                                            } else if (UPLOAD_IMAGE_RICH == UPLOAD_IMAGE_TYPE) {
                                                // Rich-text uploads are inserted into the editor by
                                                // URL, and the dialog is dismissed directly here.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                                    rich_edit_project_21.insertImage(imageUrl, "");
                                                } else {
                                                    rich_edit_project_19.insertImage(imageUrl, "");
                                                }
                                                dialogLoading.dismiss();
                                            }
                                        } else {
                                            // A non-zero status shows the server's detail text and
                                            // closes the dialog.
                                            Toast.makeText(ProjectCreateActivity.this, resultStr, Toast.LENGTH_SHORT).show();
                                            dialogLoading.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        // Reached when the response body is not valid JSON. The
                                        // toast reports that the upload succeeded but its reply
                                        // could not be parsed.
                                        Toast.makeText(ProjectCreateActivity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                                        dialogLoading.dismiss();
                                    }
                                }

                                @Override
                                public void onError(com.lzy.okgo.model.Response<String> response) {
                                    super.onError(response);
                                    // A transport or HTTP error shows a failure toast and closes
                                    // the dialog, and no field changes.
                                    Toast.makeText(ProjectCreateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    dialogLoading.dismiss();
                                }

                            }
        );

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker's result with RESULT_OK is processed. A cancelled pick leaves
        // every field as it was.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                imageBackSync(data);
            }
        }
    }

    //第二步下一步点击
    private void twoNext() {
        // Step two checks only that both image names are present, whichever source they came from.
        // In edit mode initShow has already filled them.
        String fImageName = tv_toke_edit_project_image_name.getText().toString().trim();
        if (TextUtils.isEmpty(fImageName)) {
            Toast.makeText(ProjectCreateActivity.this, "封面图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String fCodeName = tv_toke_edit_project_code_name.getText().toString().trim();
        if (TextUtils.isEmpty(fCodeName)) {
            Toast.makeText(ProjectCreateActivity.this, "二维码图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        threeShow();
    }

    //第三步提交
    private void threeNext() {
        // Reads every field from the views again instead of the copies oneNext stored, and sends
        // each one as a string. Optional fields left blank are sent as empty strings, and the
        // editor's HTML goes as content.
        String titleStr = et_toke_project_edit_title.getText().toString().trim();
        String descStr = et_toke_project_edit_desc.getText().toString().trim();
        String addressStr = et_toke_project_edit_address.getText().toString().trim();
        String startTimeStr = tv_toke_project_edit_start.getText().toString().trim();
        String endTimeStr = tv_toke_project_edit_end.getText().toString().trim();
        String priceStr = et_toke_project_edit_price.getText().toString().trim();
        String peopleStr = et_toke_project_end_people.getText().toString().trim();
        String fakeStr = et_toke_project_add_people.getText().toString().trim();
        String pointStr = et_toke_project_share_point.getText().toString().trim();
        String priorityStr = et_toke_project_priority.getText().toString().trim();

        String fImageName = tv_toke_edit_project_image_name.getText().toString().trim();
        String fCodeName = tv_toke_edit_project_code_name.getText().toString().trim();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", titleStr);
        paramsMap.put("product_type", selectTypeId);
        paramsMap.put("desc", descStr);
        paramsMap.put("address", addressStr);
        paramsMap.put("start_time", startTimeStr);
        paramsMap.put("end_time", endTimeStr);
        paramsMap.put("price", priceStr);
        paramsMap.put("inventory", peopleStr);
        paramsMap.put("unreal_num", fakeStr);
        paramsMap.put("points", pointStr);
        paramsMap.put("priority", priorityStr);
        paramsMap.put("image", fImageName);
        paramsMap.put("qr_image", fCodeName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            paramsMap.put("content", rich_edit_project_21.getHtml());
        } else {
            paramsMap.put("content", rich_edit_project_19.getHtml());
        }

        String projectPostUrl ;
        // Editing posts to the detail URL of the same id, with method=update as a query parameter.
        // Creating posts to a separate URL. Both calls pass 183 as the fourth argument.
        if(isEdit){
            String editId = getIntent().getStringExtra(getString(R.string.toke_project_edit_id));
            projectPostUrl = XmManager.getInstance().getRequestUrl(184) + "/" + editId + "?method=update";
        }else {
            projectPostUrl = XmManager.getInstance().getRequestUrl(183);
        }

        XmJsonObjectRequest.request(Request.Method.POST, projectPostUrl, paramsMap, 183, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int resultCode = jsonObject.optInt("status");
                if (resultCode == 0) {
                    // When editing, the updated event and the list position from the launching
                    // intent, defaulting to 0, go back to the caller through setResult. A newly
                    // created event opens the event list instead.
                    if(isEdit){
                        JSONObject detailObj = jsonObject.optJSONObject("detail");
                        TokeProject tokeProject = gson.fromJson(detailObj.toString(), TokeProject.class);
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.toke_project_edit_model), tokeProject);
                        intent.putExtra(getString(R.string.toke_project_edit_position), getIntent().getIntExtra(getString(R.string.toke_project_edit_position), 0));
                        setResult(RESULT_OK, intent);
                        ProjectCreateActivity.this.finish();
                    }else {
                        Intent intent = new Intent(ProjectCreateActivity.this, ProjectListActivity.class);
                        startActivity(intent);
                        ProjectCreateActivity.this.finish();
                    }
                } else {
                    ToastUtil.showShortToast(ProjectCreateActivity.this, jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors on submit are only logged. The user stays on step three and can
                // submit again.
                Log.e("error:", volleyError.toString());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches taps on the views registered in initView. Both cover image views open the
        // source chooser, while the QR code view opens the device picker directly. Back buttons
        // switch panels without validating.
        switch (v.getId()) {
            case R.id.btn_toke_project_add_type:
                addType();
                break;
            case R.id.btn_toke_project_type:
                selectType();
                break;
            case R.id.iv_toke_edit_project_image:
                selectImageFrom(UPLOAD_IMAGE_IMAGE);
                break;
            case R.id.iv_toke_edit_project_image_add:
                selectImageFrom(UPLOAD_IMAGE_IMAGE);
                break;
            case R.id.iv_toke_edit_project_code:
                selectLocalImage(UPLOAD_IMAGE_CODE);
                break;
            case R.id.btn_point_edit_first_step:
                oneNext();
                break;
            case R.id.btn_point_edit_second_step:
                twoNext();
                break;
            case R.id.btn_point_edit_second_back:
                oneShow();
                break;
            case R.id.btn_point_edit_third_back:
                twoShow();
                break;
            case R.id.btn_point_edit_third_submit:
                threeNext();
                break;

            case R.id.tv_toke_project_edit_start:
                selectTime(SELECT_START_TIME);
                break;
            case R.id.tv_toke_project_edit_end:
                selectTime(SELECT_END_TIME);
                break;


            default:
                break;
        }
    }
}
