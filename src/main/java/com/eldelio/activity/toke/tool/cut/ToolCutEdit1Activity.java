/*
 * Gathers a bargain-price activity in five sections and submits them together; the string fields
 * below are the only state shared between this screen and the section editor. init reads the edit
 * flag and, when editing, initShow loads the saved activity into the fields and converts server
 * prices from fen to yuan. editSection sends one section's fields to ToolCutEdit2Activity with the
 * section number as the request code, and onActivityResult writes the returned values back into
 * the same fields. postAll checks the five sections with the same key fields showState uses,
 * converts prices back to fen, and posts either a create or an update.
 */
package com.eldelio.activity.toke.tool.cut;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.tool.cut.ToolCut;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 砍价活动的总览：五个部分（编一到编五）分别在ToolCutEdit2Activity里编辑，全部填好后在这里提交。
 * 创建走186，编辑先从187取原数据，再提交到187的update。
 */
public class ToolCutEdit1Activity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Tapping one of these five rows opens that section's editor; onClick maps each row to its
     * section number.
     */
    private RelativeLayout rl_cut_edit1_section1, rl_cut_edit1_section2, rl_cut_edit1_section3,
            rl_cut_edit1_section4, rl_cut_edit1_section5;
    /**
     * Status lines for the rows, rewritten by showState at start, after the load and after each
     * section returns.
     */
    private TextView tv_cut_edit1_section1_state, tv_cut_edit1_section2_state, tv_cut_edit1_section3_state,
            tv_cut_edit1_section4_state, tv_cut_edit1_section5_state;
    private Button btn_cut_edit1_submit;

    private Gson gson;
    /**
     * Read once in init; it decides both the load at start and which URL and result handling
     * postAll uses.
     */
    private boolean isEdit;//是否为编辑
    /**
     * Only set when editing; it is appended as a path segment both for the load and for the
     * update.
     */
    private String toolCutId;//编辑的砍价活动id
    private String actionBar;//标题

    /**
     * Section 1 fields; cut_title is the marker that section 1 is filled, both in showState and in
     * postAll.
     */
    private String cut_title;//砍价标题
    private String cut_start_time;//开始时间
    private String cut_end_time;//结束时间
    /**
     * music_id and music_name stay null when the loaded activity has no music, and postAll then
     * leaves the music parameter out.
     */
    private String music_id;//背景音乐
    private String music_name;

    /**
     * Section 2 prices are held as the yuan strings the editor returns and are converted to fen
     * only in postAll; cut_lower_price alone decides whether section 2 counts as filled.
     */
    private String cut_max_price;//最多减价（元）
    private String cut_min_price;//最少减价（元）
    private String cut_lower_price;//最低价（元）
    private String cut_original_price;//商品原价（元）
    private String cut_space_time;//砍价间隔

    /**
     * Section 3; cut_image_name, not the URL, is the filled marker and the value submitted as
     * plate0_image, while the URL only travels to the editor.
     */
    private String cut_image_url;//图片地址
    private String cut_image_name;//图片名称
    private String cut_inventory;//库存
    private String cut_desc;//商品描述

    /**
     * Section 4; only cut_phone is checked for completeness.
     */
    private String cut_rule;//活动规则
    private String cut_exchange_info;//领奖信息
    private String cut_phone;//联系方式

    /**
     * Section 5 has this single field, which is also its filled marker.
     */
    private String cut_rich_content;//富文本

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_cut_edit1);
        // A title passed by the caller wins; an empty or missing one falls back to the default
        // edit title.
        actionBar = getIntent().getStringExtra(getString(R.string.toke_tool_action_bar));
        if (TextUtils.isEmpty(actionBar)) {
            actionBar = getString(R.string.action_tool_cut_edit);
        }
        setBarTitle(actionBar);
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        rl_cut_edit1_section1 = (RelativeLayout) findViewById(R.id.rl_cut_edit1_section1);
        rl_cut_edit1_section1.setOnClickListener(this);
        rl_cut_edit1_section2 = (RelativeLayout) findViewById(R.id.rl_cut_edit1_section2);
        rl_cut_edit1_section2.setOnClickListener(this);
        rl_cut_edit1_section3 = (RelativeLayout) findViewById(R.id.rl_cut_edit1_section3);
        rl_cut_edit1_section3.setOnClickListener(this);
        rl_cut_edit1_section4 = (RelativeLayout) findViewById(R.id.rl_cut_edit1_section4);
        rl_cut_edit1_section4.setOnClickListener(this);
        rl_cut_edit1_section5 = (RelativeLayout) findViewById(R.id.rl_cut_edit1_section5);
        rl_cut_edit1_section5.setOnClickListener(this);

        tv_cut_edit1_section1_state = (TextView) findViewById(R.id.tv_cut_edit1_section1_state);
        tv_cut_edit1_section2_state = (TextView) findViewById(R.id.tv_cut_edit1_section2_state);
        tv_cut_edit1_section3_state = (TextView) findViewById(R.id.tv_cut_edit1_section3_state);
        tv_cut_edit1_section4_state = (TextView) findViewById(R.id.tv_cut_edit1_section4_state);
        tv_cut_edit1_section5_state = (TextView) findViewById(R.id.tv_cut_edit1_section5_state);

        btn_cut_edit1_submit = (Button) findViewById(R.id.btn_cut_edit1_submit);
        btn_cut_edit1_submit.setOnClickListener(this);
    }

    @Override
    protected void init() {
        gson = new Gson();
        // Without the flag the screen runs in create mode.
        isEdit = getIntent().getBooleanExtra(getString(R.string.toke_tool_is_edit), false);
        // Runs before any data exists, so every row starts with the unfilled placeholder; when
        // editing, initShow calls it again once the load returns.
        showState();
        if (isEdit) {
            toolCutId = getIntent().getStringExtra(getString(R.string.toke_tool_cut_id));
            initShow();
        }
    }

    /**
     * 编辑时加载砍价活动原数据
     */
    private void initShow() {
        // The activity id is appended as a path segment to the base URL that XmManager returns for
        // 187.
        String url = XmManager.getInstance().getRequestUrl(187) + "/" + toolCutId;
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 187, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 is treated as success; any other status shows the response's detail
                // text as a toast and leaves the fields unchanged.
                if (response.optInt("status") == 0) {
                    JSONObject detail = response.optJSONObject("detail");
                    ToolCut toolCut = gson.fromJson(detail.toString(), ToolCut.class);
                    cut_title = toolCut.getTitle();
                    // Server times come in UTC and are turned into display strings by DateUtil;
                    // these strings are what section 1 edits and what postAll submits unless
                    // section 1 changes them.
                    cut_start_time = DateUtil.parseUTCtoString(toolCut.getActivity_created_time());
                    cut_end_time = DateUtil.parseUTCtoString(toolCut.getActivity_expired_time());
                    // The music detail may be absent; the music fields then keep whatever they
                    // held before.
                    if (toolCut.getMusic_detail() != null) {
                        music_id = toolCut.getMusic_detail().getId();
                        music_name = toolCut.getMusic_detail().getTitle();
                    }

                    // 服务器的价格以分为单位，这里换成元显示
                    cut_max_price = fenToYuan(toolCut.getDse_price_max());
                    cut_min_price = fenToYuan(toolCut.getDse_price_min());
                    cut_lower_price = fenToYuan(toolCut.getPrice_discount());
                    cut_original_price = fenToYuan(toolCut.getPrice_original());
                    // Interval and inventory are numbers on the model and become strings here, so
                    // every section's values travel as string extras.
                    cut_space_time = String.valueOf(toolCut.getDse_time());

                    // The plate getters map onto sections: plate0 to section 3, plate1 to plate3
                    // to section 4, and plate4 to section 5, matching the keys postAll sends.
                    cut_image_url = toolCut.getPlate0_image_url();
                    cut_image_name = toolCut.getPlate0_image();
                    cut_inventory = String.valueOf(toolCut.getPlate0_count());
                    cut_desc = toolCut.getPlate0_desc();

                    cut_rule = toolCut.getPlate1_desc();
                    cut_exchange_info = toolCut.getPlate2_desc();
                    cut_phone = toolCut.getPlate3_phone();

                    cut_rich_content = toolCut.getPlate4_desc();
                    // Refreshes the rows now that the fields hold the saved values.
                    showState();
                } else {
                    ToastUtil.showShortToast(ToolCutEdit1Activity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are logged and shown as a toast, and the fields stay unchanged.
                Log.e("error:", "ToolCutEdit1Activity：" + volleyError.toString());
                ToastUtil.showShortToast(ToolCutEdit1Activity.this, "网络异常：" + volleyError.toString());
            }
        });
    }

    /**
     * 每个部分显示是否已填写
     */
    private void showState() {
        // Each row shows the unfilled placeholder when its key field is empty, otherwise a
        // summary; for example, original price 99 and floor 9.9 give a section 2 line naming both
        // prices in yuan.
        tv_cut_edit1_section1_state.setText(TextUtils.isEmpty(cut_title) ? "未填写 >" : cut_title + " >");
        tv_cut_edit1_section2_state.setText(TextUtils.isEmpty(cut_lower_price) ? "未填写 >" : "原价" + cut_original_price + "元，底价" + cut_lower_price + "元 >");
        // Section 3 is judged by the image name but summarised by the inventory.
        tv_cut_edit1_section3_state.setText(TextUtils.isEmpty(cut_image_name) ? "未填写 >" : "库存" + cut_inventory + " >");
        tv_cut_edit1_section4_state.setText(TextUtils.isEmpty(cut_phone) ? "未填写 >" : cut_phone + " >");
        // Rich content is only reported as filled, never displayed.
        tv_cut_edit1_section5_state.setText(TextUtils.isEmpty(cut_rich_content) ? "未填写 >" : "已填写 >");
    }

    /**
     * 进入某一部分的编辑，带上这一部分已有的内容
     */
    private void editSection(int section) {
        // Every call carries the section number so the editor can pick its form, plus that
        // section's current values, nulls included, so the form opens prefilled.
        Intent intent = new Intent(this, ToolCutEdit2Activity.class);
        intent.putExtra(getString(R.string.tool_cut_section), section);
        if (section == 1) {
            intent.putExtra(getString(R.string.tool_cut_title), cut_title);
            intent.putExtra(getString(R.string.tool_cut_start_time), cut_start_time);
            intent.putExtra(getString(R.string.tool_cut_end_time), cut_end_time);
            intent.putExtra(getString(R.string.tool_cut_music_id), music_id);
            intent.putExtra(getString(R.string.tool_cut_music_name), music_name);
        } else if (section == 2) {
            intent.putExtra(getString(R.string.tool_cut_lower_price), cut_lower_price);
            intent.putExtra(getString(R.string.tool_cut_original_price), cut_original_price);
            intent.putExtra(getString(R.string.tool_cut_min_price), cut_min_price);
            intent.putExtra(getString(R.string.tool_cut_max_price), cut_max_price);
            intent.putExtra(getString(R.string.tool_cut_space_time), cut_space_time);
        } else if (section == 3) {
            intent.putExtra(getString(R.string.tool_cut_inventory), cut_inventory);
            intent.putExtra(getString(R.string.tool_cut_desc), cut_desc);
            intent.putExtra(getString(R.string.tool_cut_image_url), cut_image_url);
            intent.putExtra(getString(R.string.tool_cut_image_name), cut_image_name);
        } else if (section == 4) {
            intent.putExtra(getString(R.string.tool_cut_rule), cut_rule);
            intent.putExtra(getString(R.string.tool_cut_exchange_info), cut_exchange_info);
            intent.putExtra(getString(R.string.tool_cut_phone), cut_phone);
        } else if (section == 5) {
            intent.putExtra(getString(R.string.tool_cut_rich), cut_rich_content);
        }
        // 请求码即部分序号，返回时据此取回这一部分的内容
        startActivityForResult(intent, section);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor closed without RESULT_OK or without a result intent leaves the section's
        // previous values intact.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Each branch overwrites every field of its section, so an extra the editor leaves out
        // becomes null.
        if (requestCode == 1) {
            cut_title = data.getStringExtra(getString(R.string.tool_cut_title));
            cut_start_time = data.getStringExtra(getString(R.string.tool_cut_start_time));
            cut_end_time = data.getStringExtra(getString(R.string.tool_cut_end_time));
            music_id = data.getStringExtra(getString(R.string.tool_cut_music_id));
            music_name = data.getStringExtra(getString(R.string.tool_cut_music_name));
        } else if (requestCode == 2) {
            cut_lower_price = data.getStringExtra(getString(R.string.tool_cut_lower_price));
            cut_original_price = data.getStringExtra(getString(R.string.tool_cut_original_price));
            cut_min_price = data.getStringExtra(getString(R.string.tool_cut_min_price));
            cut_max_price = data.getStringExtra(getString(R.string.tool_cut_max_price));
            cut_space_time = data.getStringExtra(getString(R.string.tool_cut_space_time));
        } else if (requestCode == 3) {
            cut_image_url = data.getStringExtra(getString(R.string.tool_cut_image_url));
            cut_image_name = data.getStringExtra(getString(R.string.tool_cut_image_name));
            cut_inventory = data.getStringExtra(getString(R.string.tool_cut_inventory));
            cut_desc = data.getStringExtra(getString(R.string.tool_cut_desc));
        } else if (requestCode == 4) {
            cut_rule = data.getStringExtra(getString(R.string.tool_cut_rule));
            cut_exchange_info = data.getStringExtra(getString(R.string.tool_cut_exchange_info));
            cut_phone = data.getStringExtra(getString(R.string.tool_cut_phone));
        } else if (requestCode == 5) {
            cut_rich_content = data.getStringExtra(getString(R.string.tool_cut_rich));
        }
        // Refreshes the rows after every accepted return.
        showState();
    }

    private void postAll() {
        // Sections are checked in order 1 to 5 with the same key fields as showState, and only the
        // first missing one is reported.
        if (TextUtils.isEmpty(cut_title)) {
            ToastUtil.showShortToast(this, "请填写第1部分：活动标题与时间");
            return;
        }
        if (TextUtils.isEmpty(cut_lower_price)) {
            ToastUtil.showShortToast(this, "请填写第2部分：砍价设置");
            return;
        }
        if (TextUtils.isEmpty(cut_image_name)) {
            ToastUtil.showShortToast(this, "请填写第3部分：奖品信息");
            return;
        }
        if (TextUtils.isEmpty(cut_phone)) {
            ToastUtil.showShortToast(this, "请填写第4部分：活动规则与领奖");
            return;
        }
        if (TextUtils.isEmpty(cut_rich_content)) {
            ToastUtil.showShortToast(this, "请填写第5部分：活动详情");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // 价格按元输入，以分提交
        try {
            // A price that BigDecimal cannot parse throws NumberFormatException, which aborts the
            // submit before any request is sent; for example, 12.345 yuan is sent as 1235.
            params.put("dse_price_max", yuanToFen(cut_max_price));
            params.put("dse_price_min", yuanToFen(cut_min_price));
            params.put("price_discount", yuanToFen(cut_lower_price));
            params.put("price_original", yuanToFen(cut_original_price));
        } catch (NumberFormatException e) {
            ToastUtil.showShortToast(this, "价格格式不正确，请重新填写第2部分");
            return;
        }
        params.put("title", cut_title);
        params.put("activity_created_time", cut_start_time);
        params.put("activity_expired_time", cut_end_time);
        // Music is optional and is sent only when chosen.
        if (!TextUtils.isEmpty(music_id)) {
            params.put("music", music_id);
        }
        // The remaining values go out as the strings held in the fields.
        params.put("dse_time", cut_space_time);
        params.put("plate0_count", cut_inventory);
        params.put("plate0_image", cut_image_name);
        params.put("plate0_desc", cut_desc);
        params.put("plate1_desc", cut_rule);
        params.put("plate2_desc", cut_exchange_info);
        params.put("plate3_phone", cut_phone);
        params.put("plate4_desc", cut_rich_content);

        String url;
        // Editing posts to the 187 URL with the id and method=update; creating posts to the 186
        // URL and adds tool_id only when the caller supplied a type id.
        if (isEdit) {
            url = XmManager.getInstance().getRequestUrl(187) + "/" + toolCutId + "?method=update";
        } else {
            String typeId = getIntent().getStringExtra(getString(R.string.toke_tool_type_id));
            if (!TextUtils.isEmpty(typeId)) {
                params.put("tool_id", typeId);
            }
            url = XmManager.getInstance().getRequestUrl(186);
        }

        // The listener tells create from edit by isEdit, not by the URL.
        XmJsonObjectRequest.request(Request.Method.POST, url, params, 186, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On status 0 the screen finishes in both modes; any other status shows the detail
                // text and keeps the screen open.
                if (response.optInt("status") == 0) {
                    if (isEdit) {
                        // 编辑后的活动和列表位置返回给列表，替换原来那一行
                        JSONObject detail = response.optJSONObject("detail");
                        ToolCut toolCut = gson.fromJson(detail.toString(), ToolCut.class);
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.tool_cut_model), toolCut);
                        // The caller's list position is echoed back, defaulting to 0 when none was
                        // passed.
                        intent.putExtra(getString(R.string.tool_cut_position), getIntent().getIntExtra(getString(R.string.tool_cut_position), 0));
                        setResult(RESULT_OK, intent);
                    } else {
                        // 创建后回到我的活动列表；列表已打开时由onNewIntent刷新
                        Intent intent = new Intent(ToolCutEdit1Activity.this, ToolListInnerActivity.class);
                        // CLEAR_TOP with SINGLE_TOP removes the screens above an existing list
                        // instance and reuses that instance instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Title and type id are taken from this screen's own intent, so the list
                        // reopens for the same tool type.
                        intent.putExtra(getString(R.string.toke_tool_action_bar), getIntent().getStringExtra(getString(R.string.toke_tool_action_bar)));
                        intent.putExtra(getString(R.string.toke_tool_type_id), getIntent().getStringExtra(getString(R.string.toke_tool_type_id)));
                        startActivity(intent);
                    }
                    finish();
                } else {
                    ToastUtil.showShortToast(ToolCutEdit1Activity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", "ToolCutEdit1Activity：" + volleyError.toString());
                ToastUtil.showShortToast(ToolCutEdit1Activity.this, "网络异常：" + volleyError.toString());
            }
        });
    }

    /**
     * 元转分，如"12.5"得"1250"
     */
    private String yuanToFen(String yuan) {
        // Shifts the decimal point two places and rounds half up to whole fen: 12.345 becomes
        // 1234.5 and then 1235, and 12 becomes 1200.
        return new BigDecimal(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 分转元，如1250得"12.5"，100得"1"
     */
    private String fenToYuan(int fen) {
        // stripTrailingZeros trims 12.50 to 12.5 but turns 10.00 into 1E+1, which toPlainString
        // prints as 10.
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    @Override
    public void onClick(View v) {
        // Row ids map to section numbers 1 to 5, which are also the request codes onActivityResult
        // checks; the submit button runs postAll.
        switch (v.getId()) {
            case R.id.rl_cut_edit1_section1:
                editSection(1);
                break;
            case R.id.rl_cut_edit1_section2:
                editSection(2);
                break;
            case R.id.rl_cut_edit1_section3:
                editSection(3);
                break;
            case R.id.rl_cut_edit1_section4:
                editSection(4);
                break;
            case R.id.rl_cut_edit1_section5:
                editSection(5);
                break;
            case R.id.btn_cut_edit1_submit:
                postAll();
                break;
        }
    }
}
