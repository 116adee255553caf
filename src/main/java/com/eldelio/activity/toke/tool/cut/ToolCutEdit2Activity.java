/*
 * Runs one of five edit screens for a bargain-price tool, chosen by an integer extra, and returns
 * what the user entered to the caller. initView reads the section number and calls the matching
 * initView method, which reveals only that section's layout and fills its inputs from intent
 * extras. Each section's submit button calls its post method, which checks the inputs for
 * emptiness in a fixed order, puts the values into a result intent under the same string-resource
 * keys used to read them, and finishes with RESULT_OK. Sections three and five share one image
 * path: selectImage records the target in SELECT_IMAGE_TYPE, then onActivityResult, imageBackSync
 * and uploadFile compress and upload the photo and route the returned URL to that target. The
 * upload uses the loading dialog that setLoading builds.
 */
package com.eldelio.activity.toke.tool.cut;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.eldelio.adapter.toke.SelectMusicAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.tool.cut.CutMusic;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.FileUtils;
import com.eldelio.utils.ImageDeal;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.rich.NewRichText;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 砍价工具各个编辑的内容,编一编二编三编四和编五都在这里
 */
public class ToolCutEdit2Activity extends BaseNewActivity {



    /**
     * Each section's views are looked up only when initView picks that section, so the views of
     * the other four sections stay null for the life of the activity. Any new code that touches a
     * view must run only on its own section's path.
     */
    private RelativeLayout rl_cut_edit2_section1;//第一部分
    private EditText et_cut_edit2_section1_title;//标题
    private TextView tv_cut_edit2_section1_start;//开始时间
    private TextView tv_cut_edit2_section1_end;//结束时间
    private TextView tv_cut_edit2_section1_music;//背景音乐
    private TextView tv_cut_edit2_section1_submit;//提交按钮

    private RelativeLayout rl_cut_edit2_section2;//第二部分
    private EditText et_cut_edit2_section2_max_price;//最多砍价
    private EditText et_cut_edit2_section2_min_price;//最少砍价
    private EditText et_cut_edit2_section2_low_price;//砍完享受的最低价
    private EditText et_cut_edit2_section2_original_price;//原价
    private EditText et_cut_edit2_section2_cut_space_time;//砍价间隔
    private TextView tv_event_edit_section2_submit;


    private RelativeLayout rl_cut_edit2_section3;//第三部分
    private EditText et_event_edit2_section3_number;//商品库存
    private ImageView iv_cut_edit2_section3_image;//奖品图片
    private TextView tv_cut_edit2_section3_image_name;//奖品图片名称
    private EditText et_cut_edit2_section3_desc;//奖品描述
    private TextView tv_cut_edit2_section3_submit;//提交按钮

    private RelativeLayout rl_tool_cut_section4;//第四部分
    private NewRichText rich_cut_section5_19;
    private RichEditor rich_cut_section5_21;
    private EditText et_cut_edit2_section4_rule;//活动规则
    private EditText et_cut_edit2_section4_info;//领奖信息
    private EditText et_cut_edit2_section4_phone;//活动问题联系方式
    private TextView tv_cut_edit2_section4_submit;//提交



    /**
     * These two values are tags for selectDate, so its callback knows whether to update the start
     * or the end time. They only need to differ from each other.
     */
    private int SELECT_START_DATA = 111111;//选择开始时间
    private int SELECT_END_DATA = 222222;//选择结束时间

    private RelativeLayout rl_cut_edit_section5;//第五部分
    private TextView tv_cut_edit2_section5_submit;//提交按钮

    /**
     * Set by selectImage just before the picker opens, and read in the upload success callback to
     * choose where the uploaded image goes. It holds either SELECT_DESC_IMAGE (section three's
     * prize image) or SELECT_RICH_IMAGE (an image inserted into section five's editor). A later
     * pick overwrites it, so it always names the most recent request.
     */
    private int SELECT_IMAGE_TYPE;
    private int SELECT_DESC_IMAGE = 9999;
    private int SELECT_RICH_IMAGE = 8888;

    /**
     * Used only by initMusic, to turn the "results" array into CutMusic objects.
     */
    private Gson gson;
    /**
     * Created by setLoading and shown at the start of uploadFile. Every branch of the upload
     * either dismisses it or passes it to ImageUtil.showImageDismiss, so a new branch must do one
     * of the two.
     */
    private SweetAlertDialog dialogLoading;
    /**
     * The adapter built in selectMusic holds this list, and initMusic clears and refills it in
     * place. Because the list is never replaced with a new one, notifyDataSetChanged is enough to
     * refresh the adapter.
     */
    private List<CutMusic> cutMusicList;
    private SelectMusicAdapter selectMusicAdapter;

    /**
     * Each of these strings first holds the value read from the incoming intent. Its post method
     * then overwrites it with the edited value and writes it back into the result intent.
     */
    private String cut_title;//砍价标题
    private String cut_start_time;//开始时间
    private String cut_end_time;//结束时间
    private String music_id;//背景音乐
    private String music_name;

    private String cut_max_price;//最多减价
    private String cut_min_price;//最少减价
    private String cut_lower_price;//最低价
    private String cut_original_price;//商品原价
    private String cut_space_time;//砍价间隔


    /**
     * Set either from the incoming extras or by a successful desc-image upload. postThree checks
     * these fields, not the views, to decide whether an image has been chosen.
     */
    private String cut_image_url;//图片地址
    private String cut_image_name;//图片名称
    private String cut_inventory;//库存
    private String cut_desc;//商品描述


    private String cut_rule;//活动规则
    private String cut_exchange_info;//领奖信息
    private String cut_phone;//联系方式


    /**
     * Holds the HTML of section five. It is restored into the editor on open and read back from
     * the editor on submit.
     */
    private String cut_rich_content;//富文本

    @Override
    protected void initBarView() {

        // KITKAT_WATCH is API level 20, so API 20 and above gets the _21 layout and older devices
        // get the _19 layout. The same test appears in initViewFive, postFive and uploadFile to
        // pick between the RichEditor and NewRichText fields. All four checks must agree, or the
        // code will use an editor field that was never looked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            setContentView(R.layout.activity_tool_cut_edit2_21);
        } else {
            setContentView(R.layout.activity_tool_cut_edit2_19);
        }
    }

    @Override
    protected void initView() {
        setTokeBarColor();
        gson = new Gson();

        // The section number defaults to 0 when the extra is missing. A missing value, or any
        // value other than 1 to 5, shows no section and sets no bar title.
        int section = getIntent().getIntExtra(getString(R.string.tool_cut_section), 0);
        if (1 == section) {
            initViewOne();
            setBarTitle("编辑1");
        } else if (2 == section) {
            initViewTwo();
            setBarTitle("编辑2");
        } else if (3 == section) {
            initViewThree();
            setBarTitle("编辑3");
        } else if (4 == section) {
            initViewFour();
            setBarTitle("编辑4");
        } else if (5 == section) {
            initViewFive();
            setBarTitle("编辑5");
        }

    }

    @Override
    protected void initData() {
        // Builds the loading dialog ahead of time, because uploadFile shows it without creating
        // it.
        setLoading();
    }


    /**
     * 第一部分的初始化
     */
    private void initViewOne() {
        // Makes section one visible and binds its views. initOne then fills them and attaches the
        // click handlers.
        rl_cut_edit2_section1 = findViewById(R.id.rl_cut_edit2_section1);
        rl_cut_edit2_section1.setVisibility(View.VISIBLE);

        et_cut_edit2_section1_title = findViewById(R.id.et_cut_edit2_section1_title);
        tv_cut_edit2_section1_start = findViewById(R.id.tv_cut_edit2_section1_start);
        tv_cut_edit2_section1_end = findViewById(R.id.tv_cut_edit2_section1_end);
        tv_cut_edit2_section1_submit = findViewById(R.id.tv_cut_edit2_section1_submit);
        tv_cut_edit2_section1_music = findViewById(R.id.tv_cut_edit2_section1_music);
        initOne();

    }

    /**
     * Prepares section one. It creates the empty music list, restores the title, the two times and
     * the music choice from the extras, and wires the submit, date and music controls.
     */
    private void initOne() {

        cutMusicList = new ArrayList<>();
        cut_title = getIntent().getStringExtra(getString(R.string.tool_cut_title));
        if (!TextUtils.isEmpty(cut_title)) {
            et_cut_edit2_section1_title.setText(cut_title);
            // Puts the cursor after the restored text, so the user keeps typing at the end instead
            // of the start.
            et_cut_edit2_section1_title.setSelection(cut_title.length());
        }

        tv_cut_edit2_section1_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postOne();
            }
        });

        cut_start_time = getIntent().getStringExtra(getString(R.string.tool_cut_start_time));
        cut_end_time = getIntent().getStringExtra(getString(R.string.tool_cut_end_time));
        // Only the end time decides whether times came in. When it is empty, both times are set to
        // the current time through DateUtil, so selectDate has a date to open on. The labels keep
        // their layout text, and postOne compares that text with the prompt, so the user must
        // still pick both dates before submitting.
        if (TextUtils.isEmpty(cut_end_time)) {
            cut_start_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
            cut_end_time = DateUtil.parseUTCtoString(DateUtil.parseSecondsToUTC(System.currentTimeMillis()));
        } else {
            tv_cut_edit2_section1_start.setText(cut_start_time);
            tv_cut_edit2_section1_end.setText(cut_end_time);
        }
        tv_cut_edit2_section1_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current value is passed so the picker opens on it. selectDate writes the
                // chosen date back to cut_start_time and this label.
                selectDate(SELECT_START_DATA,cut_start_time);
            }
        });

        tv_cut_edit2_section1_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(SELECT_END_DATA,cut_end_time);
            }
        });

        music_name = getIntent().getStringExtra(getString(R.string.tool_cut_music_name));
        // The music choice is optional. If none came in, music_id and music_name stay null and
        // postOne passes them back unchanged.
        music_id = getIntent().getStringExtra(getString(R.string.tool_cut_music_id));
        if (!TextUtils.isEmpty(music_name)) {
            tv_cut_edit2_section1_music.setText(music_name);
        }
        tv_cut_edit2_section1_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMusic();
            }
        });

    }

    /**
     * Opens a bottom dialog with a fresh adapter over the shared cutMusicList and then starts
     * initMusic. The list shows whatever it already holds until the response refills it. Tapping a
     * row takes its id and title as the new choice, updates the section-one label and closes the
     * dialog.
     */
    private void selectMusic() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_select_music);
        TextView tv_select_music_close = view.findViewById(R.id.tv_select_music_close);
        tv_select_music_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        RecyclerView recycler_select_music_list = view.findViewById(R.id.recycler_select_music_list);
        recycler_select_music_list.setLayoutManager(new LinearLayoutManager(this));
        selectMusicAdapter = new SelectMusicAdapter(ToolCutEdit2Activity.this, cutMusicList);
        recycler_select_music_list.setAdapter(selectMusicAdapter);
        selectMusicAdapter.setOnItemClickListener(new SelectMusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

                // pos indexes cutMusicList, the same list the adapter shows, so the tapped row and
                // the chosen item always match.
                CutMusic cutMusic = cutMusicList.get(pos);
                music_id = cutMusic.getId();
                music_name = cutMusic.getTitle();
                tv_cut_edit2_section1_music.setText(music_name);
                dialogUtil.closeBottomDialog();

            }
        });

        initMusic();
    }

    private void initMusic() {

        // Fetches the music list from the URL that XmManager returns for 190. A status of 0 in the
        // reply means success; any other status shows the reply's "detail" text as a toast, and a
        // transport failure is only logged.
        XmJsonObjectRequest.request(0, XmManager.getInstance().getRequestUrl(190), null, 190, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                if (jsonObject.optInt("status") == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    // A TypeToken is needed because Gson cannot learn List<CutMusic> from a class
                    // literal, since generic types are erased at run time.
                    List<CutMusic> cutMusics = gson.fromJson(jsonArray.toString(), new TypeToken<List<CutMusic>>() {
                    }.getType());
                    cutMusicList.clear();
                    // The items are copied into the existing list rather than assigning cutMusics
                    // to the field, so the adapter keeps seeing the list it was given.
                    for (int i = 0; i < cutMusics.size(); i++) {
                        cutMusicList.add(cutMusics.get(i));
                    }
                    selectMusicAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ToolCutEdit2Activity.this, jsonObject.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
            }
        });


    }


    /**
     * Checks the title, start time and end time in that order. The first empty one shows a toast
     * and returns, leaving the screen open. The music id and name are not checked, and any null
     * value is still put into the result.
     */
    private void postOne() {

        cut_title = et_cut_edit2_section1_title.getText().toString().trim();
        if (TextUtils.isEmpty(cut_title)) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The time field alone is not enough, because initOne may already have filled it with the
        // current time. The label still showing the prompt text means the user never picked a
        // date. For example, opening with no extras, typing a title and pressing submit fails
        // here.
        if (TextUtils.isEmpty(cut_start_time) || "点击选择时间".equals(tv_cut_edit2_section1_start.getText().toString().trim())) {
            Toast.makeText(this, "开始时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(cut_end_time) || "点击选择时间".equals(tv_cut_edit2_section1_end.getText().toString().trim())) {
            Toast.makeText(this, "结束时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        // The result keys are the same resource strings initOne reads, so a caller can pass this
        // result back as the extras of the next edit.
        intent.putExtra(getString(R.string.tool_cut_title), cut_title);
        intent.putExtra(getString(R.string.tool_cut_start_time), cut_start_time);
        intent.putExtra(getString(R.string.tool_cut_end_time), cut_end_time);
        intent.putExtra(getString(R.string.tool_cut_music_id), music_id);
        intent.putExtra(getString(R.string.tool_cut_music_name), music_name);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * 第二步的初始化
     */
    private void initViewTwo() {
        // Makes section two visible, binds the five price inputs and the submit button, and
        // restores earlier values.
        rl_cut_edit2_section2 = findViewById(R.id.rl_cut_edit2_section2);
        rl_cut_edit2_section2.setVisibility(View.VISIBLE);

        et_cut_edit2_section2_max_price = findViewById(R.id.et_cut_edit2_section2_max_price);
        et_cut_edit2_section2_min_price = findViewById(R.id.et_cut_edit2_section2_min_price);
        et_cut_edit2_section2_low_price = findViewById(R.id.et_cut_edit2_section2_low_price);
        et_cut_edit2_section2_original_price = findViewById(R.id.et_cut_edit2_section2_original_price);
        et_cut_edit2_section2_cut_space_time = findViewById(R.id.et_cut_edit2_section2_cut_space_time);
        tv_event_edit_section2_submit = findViewById(R.id.tv_event_edit_section2_submit);

        tv_event_edit_section2_submit.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                postTwo();
            }
        });

        cut_lower_price = getIntent().getStringExtra(getString(R.string.tool_cut_lower_price));
        cut_original_price = getIntent().getStringExtra(getString(R.string.tool_cut_original_price));
        cut_min_price = getIntent().getStringExtra(getString(R.string.tool_cut_min_price));
        cut_max_price = getIntent().getStringExtra(getString(R.string.tool_cut_max_price));
        cut_space_time = getIntent().getStringExtra(getString(R.string.tool_cut_space_time));

        // Filling is all or nothing and depends only on the lower price and the original price.
        // When both are present, the minimum, maximum and interval values are set as well.
        if (!TextUtils.isEmpty(cut_lower_price) && !TextUtils.isEmpty(cut_original_price)) {
            et_cut_edit2_section2_original_price.setText(cut_original_price);
            et_cut_edit2_section2_original_price.setSelection(cut_original_price.length());

            et_cut_edit2_section2_low_price.setText(cut_lower_price);
            et_cut_edit2_section2_low_price.setSelection(cut_lower_price.length());

            et_cut_edit2_section2_min_price.setText(cut_min_price);
            et_cut_edit2_section2_min_price.setSelection(cut_min_price.length());

            et_cut_edit2_section2_max_price.setText(cut_max_price);
            et_cut_edit2_section2_max_price.setSelection(cut_max_price.length());

            et_cut_edit2_section2_cut_space_time.setText(cut_space_time);
            et_cut_edit2_section2_cut_space_time.setSelection(cut_space_time.length());
        }


    }

    /**
     * Checks the lower price, original price, minimum cut, maximum cut and interval in that order,
     * stopping at the first empty one. Only emptiness is checked; all five values are passed on as
     * the strings typed, with no numeric parsing or comparison between them.
     */
    private void postTwo() {

        cut_lower_price = et_cut_edit2_section2_low_price.getText().toString().trim();
        // String.valueOf leaves a non-null String unchanged, so this check is the same as testing
        // the trimmed text directly.
        if (TextUtils.isEmpty(String.valueOf(cut_lower_price))) {
            Toast.makeText(this, "底价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_original_price = et_cut_edit2_section2_original_price.getText().toString().trim();
        if (TextUtils.isEmpty(cut_original_price)) {
            Toast.makeText(this, "原价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_min_price = et_cut_edit2_section2_min_price.getText().toString().trim();
        if (TextUtils.isEmpty(cut_min_price)) {
            Toast.makeText(this, "最少砍价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_max_price = et_cut_edit2_section2_max_price.getText().toString().trim();
        if (TextUtils.isEmpty(cut_max_price)) {
            Toast.makeText(this, "最多砍价不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_space_time = et_cut_edit2_section2_cut_space_time.getText().toString().trim();
        if (TextUtils.isEmpty(cut_space_time)) {
            Toast.makeText(this, "间隔时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }


        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_cut_lower_price), cut_lower_price);
        intent.putExtra(getString(R.string.tool_cut_original_price), cut_original_price);
        intent.putExtra(getString(R.string.tool_cut_min_price), cut_min_price);
        intent.putExtra(getString(R.string.tool_cut_max_price), cut_max_price);
        intent.putExtra(getString(R.string.tool_cut_space_time), cut_space_time);
        setResult(RESULT_OK, intent);
        finish();


    }


    /**
     * 第三部分的初始化
     */
    private void initViewThree() {
        // Makes section three visible and binds the inventory, image, image name, description and
        // submit views. It then restores earlier values and makes the image tappable to choose a
        // new picture.
        rl_cut_edit2_section3 = findViewById(R.id.rl_cut_edit2_section3);
        rl_cut_edit2_section3.setVisibility(View.VISIBLE);

        et_event_edit2_section3_number = findViewById(R.id.et_event_edit2_section3_number);
        iv_cut_edit2_section3_image = findViewById(R.id.iv_cut_edit2_section3_image);
        tv_cut_edit2_section3_image_name = findViewById(R.id.tv_cut_edit2_section3_image_name);
        et_cut_edit2_section3_desc = findViewById(R.id.et_cut_edit2_section3_desc);
        tv_cut_edit2_section3_submit = findViewById(R.id.tv_cut_edit2_section3_submit);

        tv_cut_edit2_section3_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postThree();
            }
        });

        cut_inventory = getIntent().getStringExtra(getString(R.string.tool_cut_inventory));
        cut_desc = getIntent().getStringExtra(getString(R.string.tool_cut_desc));
        cut_image_url = getIntent().getStringExtra(getString(R.string.tool_cut_image_url));
        cut_image_name = getIntent().getStringExtra(getString(R.string.tool_cut_image_name));

        // Filling depends on the image URL and name both being present. The inventory and
        // description are then restored as well, and the image is loaded from its URL.
        if (!TextUtils.isEmpty(cut_image_url) && !TextUtils.isEmpty(cut_image_name)) {
            et_event_edit2_section3_number.setText(cut_inventory);
            et_event_edit2_section3_number.setSelection(cut_inventory.length());

            et_cut_edit2_section3_desc.setText(cut_desc);
            et_cut_edit2_section3_desc.setSelection(cut_desc.length());

            ImageUtil.getInstance().showBgImage(this, cut_image_url, iv_cut_edit2_section3_image);
            tv_cut_edit2_section3_image_name.setText(cut_image_name);
        }

        iv_cut_edit2_section3_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the upload for the prize image, so on success the upload stores the URL
                // and name in cut_image_url and cut_image_name and shows them in this section.
                selectImage(SELECT_DESC_IMAGE);
            }
        });
    }

    /**
     * Checks the inventory, then the image, then the description. The image check reads the fields
     * set by the restore step or by an upload, so a picture that was picked but whose upload
     * failed does not count.
     */
    private void postThree() {

        cut_inventory = et_event_edit2_section3_number.getText().toString().trim();
        if (TextUtils.isEmpty(String.valueOf(cut_inventory))) {
            Toast.makeText(this, "库存不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(cut_image_name) || TextUtils.isEmpty(cut_image_url)) {
            Toast.makeText(this, "奖品描述图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_desc = et_cut_edit2_section3_desc.getText().toString().trim();
        if (TextUtils.isEmpty(cut_desc)) {
            Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_cut_image_url), cut_image_url);
        intent.putExtra(getString(R.string.tool_cut_image_name), cut_image_name);
        intent.putExtra(getString(R.string.tool_cut_inventory), cut_inventory);
        intent.putExtra(getString(R.string.tool_cut_desc), cut_desc);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * 第四部分的初始化
     */
    private void initViewFour() {

        // Makes section four visible and binds the rule, exchange-info and phone inputs. Earlier
        // values are restored only when a phone number came in; the rule and info are then
        // restored along with it.
        rl_tool_cut_section4 = findViewById(R.id.rl_cut_edit2_section4);
        rl_tool_cut_section4.setVisibility(View.VISIBLE);

        et_cut_edit2_section4_rule =  findViewById(R.id.et_cut_edit2_section4_rule);
        et_cut_edit2_section4_info =  findViewById(R.id.et_cut_edit2_section4_info);
        et_cut_edit2_section4_phone =  findViewById(R.id.ev_cut_edit2_section4_phone);
        tv_cut_edit2_section4_submit =  findViewById(R.id.tv_cut_edit2_section4_submit);

        cut_rule = getIntent().getStringExtra(getString(R.string.tool_cut_rule));
        cut_exchange_info = getIntent().getStringExtra(getString(R.string.tool_cut_exchange_info));
        cut_phone = getIntent().getStringExtra(getString(R.string.tool_cut_phone));

        if (!TextUtils.isEmpty(cut_phone)) {
            et_cut_edit2_section4_rule.setText(cut_rule);
            et_cut_edit2_section4_rule.setSelection(cut_rule.length());

            et_cut_edit2_section4_info.setText(cut_exchange_info);
            et_cut_edit2_section4_info.setSelection(cut_exchange_info.length());

            et_cut_edit2_section4_phone.setText(cut_phone);
            et_cut_edit2_section4_phone.setSelection(cut_phone.length());

        }

        tv_cut_edit2_section4_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFour();
            }
        });
        
        
    }

    /**
     * Checks the rule, exchange info and phone in that order. The first empty one shows a toast
     * and stops; otherwise the three strings are returned.
     */
    private void postFour() {

        cut_rule = et_cut_edit2_section4_rule.getText().toString().trim();
        if (TextUtils.isEmpty(cut_rule)) {
            Toast.makeText(this, "活动规则不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_exchange_info = et_cut_edit2_section4_info.getText().toString().trim();
        if (TextUtils.isEmpty(cut_exchange_info)) {
            Toast.makeText(this, "领奖信息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        cut_phone = et_cut_edit2_section4_phone.getText().toString().trim();
        if (TextUtils.isEmpty(String.valueOf(cut_phone))) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_cut_rule), cut_rule);
        intent.putExtra(getString(R.string.tool_cut_phone), cut_phone);
        intent.putExtra(getString(R.string.tool_cut_exchange_info), cut_exchange_info);
        setResult(RESULT_OK, intent);
        finish();
        
    }


    /**
     * 第五部分的初始化
     */
    private void initViewFive() {
        // Makes section five visible and binds the submit button and the rich-text editor for this
        // API level. Both branches below wire the same toolbar buttons, including undo, redo, text
        // styles, headings 1 to 5, alignment and image insert, to the editor that was looked up.
        rl_cut_edit_section5 = findViewById(R.id.rl_cut_edit_section5);
        rl_cut_edit_section5.setVisibility(View.VISIBLE);

        tv_cut_edit2_section5_submit = findViewById(R.id.tv_cut_edit2_section5_submit);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rich_cut_section5_21 = findViewById(R.id.rich_cut_section5_21);
        } else {
            rich_cut_section5_19 = findViewById(R.id.rich_cut_section5_19);
        }

        tv_cut_edit2_section5_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFive();
            }
        });

        // The two branches make the same calls, one on the RichEditor and one on NewRichText. A
        // change to one branch usually needs the same change in the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            ImageButton action_undo = findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.undo();
                }
            });

            ImageButton action_redo = findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.redo();
                }
            });

            ImageButton action_bold = findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setBold();
                }
            });

            ImageButton action_italic = findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setItalic();
                }
            });

            ImageButton action_underline = findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setUnderline();
                }
            });

            ImageButton action_heading1 = findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setHeading(1);
                }
            });

            ImageButton action_heading2 = findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setHeading(2);
                }
            });

            ImageButton action_heading3 = findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setHeading(3);
                }
            });

            ImageButton action_heading4 = findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setHeading(4);
                }
            });

            ImageButton action_heading5 = findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setHeading(5);
                }
            });

            ImageButton action_align_left = findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setAlignLeft();
                }
            });

            ImageButton action_align_center = findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setAlignCenter();
                }
            });

            ImageButton action_align_right = findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_21.setAlignRight();
                }
            });

            ImageButton action_insert_image = findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the upload for the editor, so on success the returned URL is inserted
                    // into this editor as an image.
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            // Loads the stylesheet, turns on input, sets padding of 20 on the left, top and right
            // and 60 at the bottom, and puts focus in the editor before any content is loaded.
            rich_cut_section5_21.loadCSS("https://static.example/b.css");
            rich_cut_section5_21.setInputEnabled(true);
            rich_cut_section5_21.setPadding(20, 20, 20, 60);
            rich_cut_section5_21.focusEditor();

            cut_rich_content = getIntent().getStringExtra(getString(R.string.tool_cut_rich));
            // Earlier HTML is restored when present. Otherwise only a placeholder is shown, and
            // the editor starts empty.
            if (TextUtils.isEmpty(cut_rich_content)) {
                rich_cut_section5_21.setPlaceholder("请输入描述内容");
            } else {
                rich_cut_section5_21.setHtml(cut_rich_content);
            }
        } else {

            ImageButton action_undo = findViewById(R.id.action_undo);
            action_undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.undo();
                }
            });

            ImageButton action_redo = findViewById(R.id.action_redo);
            action_redo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.redo();
                }
            });

            ImageButton action_bold = findViewById(R.id.action_bold);
            action_bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setBold();
                }
            });

            ImageButton action_italic = findViewById(R.id.action_italic);
            action_italic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setItalic();
                }
            });

            ImageButton action_underline = findViewById(R.id.action_underline);
            action_underline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setUnderline();
                }
            });

            ImageButton action_heading1 = findViewById(R.id.action_heading1);
            action_heading1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setHeading(1);
                }
            });

            ImageButton action_heading2 = findViewById(R.id.action_heading2);
            action_heading2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setHeading(2);
                }
            });

            ImageButton action_heading3 = findViewById(R.id.action_heading3);
            action_heading3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setHeading(3);
                }
            });

            ImageButton action_heading4 = findViewById(R.id.action_heading4);
            action_heading4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setHeading(4);
                }
            });

            ImageButton action_heading5 = findViewById(R.id.action_heading5);
            action_heading5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setHeading(5);
                }
            });

            ImageButton action_align_left = findViewById(R.id.action_align_left);
            action_align_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setAlignLeft();
                }
            });

            ImageButton action_align_center = findViewById(R.id.action_align_center);
            action_align_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setAlignCenter();
                }
            });

            ImageButton action_align_right = findViewById(R.id.action_align_right);
            action_align_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rich_cut_section5_19.setAlignRight();
                }
            });

            ImageButton action_insert_image = findViewById(R.id.action_insert_image);
            action_insert_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(SELECT_RICH_IMAGE);
                }
            });

            rich_cut_section5_19.loadCSS("http://cdn.example/style.css");
            rich_cut_section5_19.setInputEnabled(true);
            rich_cut_section5_19.setPadding(20, 20, 20, 60);
            rich_cut_section5_19.focusEditor();

            cut_rich_content = getIntent().getStringExtra(getString(R.string.tool_cut_rich));
            if (TextUtils.isEmpty(cut_rich_content)) {
                rich_cut_section5_19.setPlaceholder("请输入描述内容");
            } else {
                rich_cut_section5_19.setHtml(cut_rich_content);
            }

        }

    }

    /**
     * Reads the HTML back from the editor that matches the API level and returns it as the single
     * result extra. An empty result shows a long toast and keeps the screen open.
     */
    private void postFive() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            cut_rich_content = rich_cut_section5_21.getHtml();
        } else {
            cut_rich_content = rich_cut_section5_19.getHtml();
        }

        if (TextUtils.isEmpty(cut_rich_content)) {
            Toast.makeText(this, "详情描述不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tool_cut_rich), cut_rich_content);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Stores the target before opening the picker, because the picker result carries no such tag.
     * The picker allows one photo, offers the camera, lists GIFs and skips preview. Its result
     * comes back through onActivityResult with PhotoPicker.REQUEST_CODE.
     */
    private void selectImage(int type) {
        SELECT_IMAGE_TYPE = type;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(ToolCutEdit2Activity.this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result with RESULT_OK goes on to the upload. A cancelled pick does
        // nothing, and SELECT_IMAGE_TYPE keeps its last value.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            imageBackSync(data);
        }
    }

    private void imageBackSync(Intent data) {
        // The photo count was set to 1, so an OK result is read as holding one path, at index 0.
        ArrayList<String> photos =
                data.getStringArrayListExtra("SELECTED_PHOTOS");

        String localPath = photos.get(0);
        if (TextUtils.isEmpty(localPath)) {
            Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The compressed copy, not the picked image, is uploaded. A failure here is logged and
        // shown. The loading dialog is not yet showing, so nothing needs dismissing.
        try {
            String compressedPath = ImageDeal.compressImage(localPath);
            uploadFile(compressedPath);
        } catch (Exception e) {
            Log.e("error", "Exception2" + e.toString());
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the loading dialog first, then sends the file and a fixed bucket name as a multipart
     * POST with the user's token in the Authorization header. The request is tagged with this
     * activity. The reply is JSON whose status 0 means success, with "url" and "name" for the
     * stored image.
     */
    public void uploadFile(final String localPath) throws FileNotFoundException {
        dialogLoading.show();
        // This path points to the file made by ImageDeal.compressImage, not the picked photo. It
        // is cleared with FileUtils.clearPath only after a successful upload.
        File file = new File(localPath);

        // A missing or zero-length file is not sent. The user gets a toast, and the dialog that
        // was just shown is dismissed.
        if (file.exists() && file.length() > 0) {
            HttpParams params = new HttpParams();
            params.put("file", file);
            params.put("bucket", "csn-product");
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/share/api/upload")
                    .tag(this)).headers("Authorization", "Token " + MyApplication.getInstance().getToken()))
                    .params(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int status = jsonObject.optInt("status");
                                String detail = jsonObject.optString("detail");
                                if (status == 0) {
                                    String url = jsonObject.optString("url");
                                    String name = jsonObject.optString("name");
                                    // For the prize image, the dialog is given to
                                    // ImageUtil.showImageDismiss instead of being dismissed here.
                                    // The local compressed file is cleared once the URL and name
                                    // are stored.
                                    if (SELECT_IMAGE_TYPE == SELECT_DESC_IMAGE) {
                                        cut_image_name = name;
                                        cut_image_url = url;
                                        tv_cut_edit2_section3_image_name.setText(cut_image_name);
                                        ImageUtil.getInstance().showImageDismiss(ToolCutEdit2Activity.this, cut_image_url, iv_cut_edit2_section3_image, dialogLoading);
                                        FileUtils.clearPath(localPath);
                                    } else if (SELECT_IMAGE_TYPE == SELECT_RICH_IMAGE) {

                                        // For the rich editor, the image is inserted with an empty
                                        // alt text into the editor that matches the API level, and
                                        // the dialog is dismissed directly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                            rich_cut_section5_21.insertImage(url, "");
                                        } else {
                                            rich_cut_section5_19.insertImage(url, "");
                                        }
                                        FileUtils.clearPath(localPath);
                                        dialogLoading.dismiss();
                                    }
                                } else {
                                    // A non-zero status shows the server's detail text and
                                    // dismisses the dialog, leaving the previous image fields as
                                    // they were.
                                    Toast.makeText(ToolCutEdit2Activity.this, detail, Toast.LENGTH_SHORT).show();
                                    dialogLoading.dismiss();
                                }
                            } catch (JSONException e) {
                                // The upload itself got a response but the body was not valid
                                // JSON, so nothing is stored and the local file is kept.
                                Toast.makeText(ToolCutEdit2Activity.this, "图片上传成功,解析异常!", Toast.LENGTH_SHORT).show();
                                dialogLoading.dismiss();
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            // A transport or HTTP failure leaves all state untouched apart from
                            // closing the dialog.
                            Toast.makeText(ToolCutEdit2Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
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
     * Builds a progress-style dialog with no cancel button. It is not shown here; uploadFile shows
     * it when an upload starts.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(ToolCutEdit2Activity.this);
        dialogLoading.setTitleText("上传提醒框")
                .setContentText("图片上传中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }


    /**
     * Opens a date-time picker on nowDate, limited to the range below. On confirm, the chosen date
     * is formatted by DateUtil and stored in the start or end time, matching selectDataType, and
     * shown on that label.
     */
    private void selectDate(final int selectDataType, String nowDate) {
        Calendar now = Calendar.getInstance();
        // nowDate is cut_start_time or cut_end_time. initOne fills both with the current time when
        // no end time came in, so a first visit opens on today.
        now.setTime(DateUtil.parseStringtoDate(nowDate));
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months count from zero, so month argument 1 is February. The range runs from
        // 1 February 2016 to ten years from now, and each Calendar keeps the current time of day.
        startDate.set(2016, 1, 1);
        endDate.add(Calendar.YEAR, 10);
        TimePickerView pvTime = new TimePickerView.Builder(ToolCutEdit2Activity.this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Both the stored field and the label get the same formatted string, so the label
                // no longer equals the prompt text that postOne checks.
                String newDate = DateUtil.parseDateString(date);
                if (selectDataType == SELECT_START_DATA) {
                    cut_start_time = newDate;
                    tv_cut_edit2_section1_start.setText(cut_start_time);
                } else if (selectDataType == SELECT_END_DATA) {
                    cut_end_time = newDate;
                    tv_cut_edit2_section1_end.setText(cut_end_time);
                }
            }
        })
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setDate(now)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }
}
