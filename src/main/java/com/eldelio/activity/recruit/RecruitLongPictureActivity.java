/*
 * Builds a shareable recruitment poster from a JobModel passed in the launching Intent, then
 * shares it as an image. init reads the job and fills in the title, description, address, contact
 * and QR code. show() and setTableLineColor pick artwork and colors from the job's template string
 * "1" to "7", initTable adds one table row per position, and the comma-separated welfare field
 * becomes a row of tag views. Pressing the share button renders the ll_recruit_template_bg
 * container into a bitmap, saves it through MediaStore and opens a send chooser. The job field is
 * shared state that later methods read, so init must run after initView has looked up the views.
 */
package com.eldelio.activity.recruit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.recruit.JobModel;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.view.NewRecyclerView;

import java.util.List;

public class RecruitLongPictureActivity extends BaseNewActivity {
    private View v_recruit_long_picture_bottom;
    private LinearLayout ll_recruit_template_bg;
    private LinearLayout ll_recruit_long_picture_tags;
    private LinearLayout ll_recruit_long_picture_first;
    private NewRecyclerView recycle_recruit_template;
    private TableLayout tl_recruit_long_picture_position;
    private TextView tv_recruit_long_picture_name;
    private TextView tv_recruit_long_picture_desc;
    private TextView tv_recruit_long_picture_address;
    private TextView tv_recruit_long_picture_connect_1;
    private TextView tv_recruit_long_picture_connect_2;
    private TextView tv_recruit_long_picture_connect_3;
    private TextView tv_recruit_long_picture_tag;
    private TextView tv_recruit_long_picture_touch;
    private ImageView iv_recruit_template_bg;
    private ImageView iv_recruit_long_picture_desc;
    private ImageView iv_recruit_long_picture_us;
    private ImageView iv_recruit_long_picture_code;
    private Button btn_recruit_long_picture_share;
    /**
     * Job being rendered. It is assigned only in init and read by show, setTableLineColor,
     * setConnectMan and initTable, so those calls are valid only after it is set.
     */
    private JobModel job;

    @Override
    protected void initBarView() {
        // The findViewById lookups in initView only find these views once this layout is the
        // content view.
        setContentView(R.layout.activity_recruit_long_picture);
        setBarBgWhite();
        setBackTitle("返回");
        setBarTitle("招聘分享");
    }

    @Override
    protected void initView() {
        iv_recruit_template_bg = (ImageView) findViewById(R.id.iv_recruit_template_bg);
        iv_recruit_long_picture_desc = (ImageView) findViewById(R.id.iv_recruit_long_picture_desc);
        tv_recruit_long_picture_name = (TextView) findViewById(R.id.tv_recruit_long_picture_name);
        tv_recruit_long_picture_desc = (TextView) findViewById(R.id.tv_recruit_long_picture_desc);
        iv_recruit_long_picture_us = (ImageView) findViewById(R.id.iv_recruit_long_picture_us);
        tv_recruit_long_picture_address = (TextView) findViewById(R.id.tv_recruit_long_picture_address);
        tv_recruit_long_picture_connect_1 = (TextView) findViewById(R.id.tv_recruit_long_picture_connect_1);
        tv_recruit_long_picture_connect_2 = (TextView) findViewById(R.id.tv_recruit_long_picture_connect_2);
        tv_recruit_long_picture_connect_3 = (TextView) findViewById(R.id.tv_recruit_long_picture_connect_3);
        tv_recruit_long_picture_tag = (TextView) findViewById(R.id.tv_recruit_long_picture_tag);
        ll_recruit_long_picture_tags = (LinearLayout) findViewById(R.id.ll_recruit_long_picture_tags);
        v_recruit_long_picture_bottom = findViewById(R.id.v_recruit_long_picture_bottom);
        iv_recruit_long_picture_code = (ImageView) findViewById(R.id.iv_recruit_long_picture_code);
        tv_recruit_long_picture_touch = (TextView) findViewById(R.id.tv_recruit_long_picture_touch);
        tl_recruit_long_picture_position = (TableLayout) findViewById(R.id.tl_recruit_long_picture_position);
        ll_recruit_template_bg = (LinearLayout) findViewById(R.id.ll_recruit_template_bg);
        ll_recruit_long_picture_first = (LinearLayout) findViewById(R.id.ll_recruit_long_picture_first);
        btn_recruit_long_picture_share = (Button) findViewById(R.id.btn_recruit_long_picture_share);
        // savePicture reads the container's current width and height, so sharing only produces an
        // image once the layout has been measured and drawn.
        btn_recruit_long_picture_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture();
            }
        });

    }

    @Override
    protected void init() {
        // The launching Intent must carry a JobModel under the key held in this string resource.
        // Without it, job is null and the getTitle call below throws.
        job = (JobModel) getIntent().getSerializableExtra(getString(R.string.intent_job_detail));
        tv_recruit_long_picture_name.setText(job.getTitle());
        tv_recruit_long_picture_desc.setText(job.getDesc());
        // Master and slave addresses are joined with no separator, so "A" and "B" display as "AB".
        tv_recruit_long_picture_address.setText(job.getAddress_master() + job.getAddress_slave());
        // Loading the QR image is handed to ImageUtil, with this activity as the context and the
        // code view as the target.
        ImageUtil.getInstance().showImage(this, job.getQr_image_url(), iv_recruit_long_picture_code);
        show();
        setConnectMan();
        initTable();
        // String.split drops trailing empty pieces. So "a,b," gives two tags, an empty welfare
        // string gives one empty tag, and a string of only commas gives none.
        String[] tags = job.getWelfare().split(",");
        if (tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                // Each tag gets its own params. The 20 is in pixels, not dp, so the spacing
                // changes with screen density, and the first tag is indented too.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 0, 0, 0);
                TextView tv = new TextView(this);
                tv.setBackgroundResource(R.drawable.border_white_line);
                tv.setLineSpacing(1.2f, 1.2f);
                tv.setTextColor(getResources().getColor(R.color.white));
                // Size is given in sp, so tag text follows the user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                tv.setText(tags[i]);
                ll_recruit_long_picture_tags.addView(tv, params);
            }
        }
        tv_recruit_long_picture_tag.setText(Html.fromHtml(""));
    }

    /**
     * Compares the template string exactly against "1" to "7". Each case sets the header, desc and
     * us images, fills the container's background color, and passes the line color to
     * setCommonColor. Any other value, including null because equals is called on the literal,
     * leaves the layout's default images and colors.
     */
    private void show() {
        if ("1".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_1);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc1);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us1);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_1));
            setCommonColor(R.color.recruit_template_line_1);
        } else if ("2".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_2);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc2);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us2);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_2));
            setCommonColor(R.color.recruit_template_line_2);
        } else if ("3".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_3);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc3);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us3);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_3));
            setCommonColor(R.color.recruit_template_line_3);
        } else if ("4".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_4);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc4);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us4);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_4));
            setCommonColor(R.color.recruit_template_line_4);
        } else if ("5".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_5);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc5);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us5);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_5));
            setCommonColor(R.color.recruit_template_line_5);
        } else if ("6".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_6);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc6);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us6);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_6));
            setCommonColor(R.color.recruit_template_line_6);
        } else if ("7".equals(job.getTemplate())) {
            iv_recruit_template_bg.setImageResource(R.mipmap.recruit_long_picture_bg_7);
            iv_recruit_long_picture_desc.setImageResource(R.mipmap.recruit_long_picture_desc7);
            iv_recruit_long_picture_us.setImageResource(R.mipmap.recruit_long_picture_us7);
            ll_recruit_template_bg.setBackgroundColor(getResources().getColor(R.color.recruit_template_7));
            setCommonColor(R.color.recruit_template_line_7);
        }
    }

    /**
     * Applies one color resource to both the first block and the bottom strip. show passes the
     * template's line color, so these match the table dividers.
     */
    private void setCommonColor(int id) {
        ll_recruit_long_picture_first.setBackgroundColor(getResources().getColor(id));
        v_recruit_long_picture_bottom.setBackgroundColor(getResources().getColor(id));
    }

    /**
     * Repeats the template-to-line-color mapping used in show, so a new template must be added in
     * both places. An unknown template leaves the divider with its layout color.
     */
    private void setTableLineColor(View view) {
        if ("1".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_1));
        } else if ("2".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_2));
        } else if ("3".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_3));
        } else if ("4".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_4));
        } else if ("5".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_5));
        } else if ("6".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_6));
        } else if ("7".equals(job.getTemplate())) {
            view.setBackgroundColor(getResources().getColor(R.color.recruit_template_line_7));
        }
    }

    private void setCommonFontColor(int id) {
        tv_recruit_long_picture_name.setTextColor(getResources().getColor(id));
        tv_recruit_long_picture_desc.setTextColor(getResources().getColor(id));
        tv_recruit_long_picture_address.setTextColor(getResources().getColor(id));
        tv_recruit_long_picture_connect_1.setTextColor(getResources().getColor(id));
        tv_recruit_long_picture_connect_2.setTextColor(getResources().getColor(id));
        tv_recruit_long_picture_connect_3.setTextColor(getResources().getColor(id));
        tv_recruit_long_picture_touch.setTextColor(getResources().getColor(id));
        v_recruit_long_picture_bottom.setBackgroundColor(getResources().getColor(id));
    }

    /**
     * Only the first contact line is filled, as name, colon, phone. The second and third lines
     * keep whatever the layout gives them.
     */
    private void setConnectMan() {
        tv_recruit_long_picture_connect_1.setText(job.getName_master() + ":" + job.getPhone_master());
    }

    private void initTable() {
        // Stretching all columns makes the position, pay and headcount columns share the full
        // table width.
        tl_recruit_long_picture_position.setStretchAllColumns(true);
        List<JobModel.Position> positions = job.getPosition();
        for (int i = 0; i < positions.size(); i++) {
            JobModel.Position position = positions.get(i);
            // Inflating with a null parent ignores the row root's layout_* attributes; TableLayout
            // supplies its own params when the row is added.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.long_picture_position_item, null);
            TextView tv_recruit_lp_position_name = (TextView) view.findViewById(R.id.tv_recruit_lp_position_name);
            TextView tv_recruit_lp_position_money = (TextView) view.findViewById(R.id.tv_recruit_lp_position_money);
            TextView tv_recruit_lp_position_number = (TextView) view.findViewById(R.id.tv_recruit_lp_position_number);
            // Each row has five divider views, and each one is colored per template.
            setTableLineColor(view.findViewById(R.id.v_recruit_lp_position_5));
            setTableLineColor(view.findViewById(R.id.v_recruit_lp_position_4));
            setTableLineColor(view.findViewById(R.id.v_recruit_lp_position_3));
            setTableLineColor(view.findViewById(R.id.v_recruit_lp_position_2));
            setTableLineColor(view.findViewById(R.id.v_recruit_lp_position_1));
            tv_recruit_lp_position_name.setText(position.getName());
            // Both pay bounds are divided by 100 before display. With integer values, min 350050
            // and max 500000 show as "3500-5000", because integer division truncates.
            tv_recruit_lp_position_money.setText(String.valueOf(position.getMin_money() / 100) + "-" + String.valueOf(position.getMax_money() / 100));
            tv_recruit_lp_position_number.setText(position.getNumber());
            // Rows are appended in list order and the table is never cleared, so calling initTable
            // twice would duplicate every row.
            tl_recruit_long_picture_position.addView(view);
        }
    }

    private void savePicture() {
        // Only the template container is captured; views outside it do not appear in the shared
        // image.
        Bitmap bmp = createViewBitmap(ll_recruit_template_bg);
        sharePicture(bmp);
    }

    public Bitmap createViewBitmap(View v) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×5000 poster needs about 21.6 MB. A zero
        // width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children into the bitmap over the whole view area, not
        // just the part visible on screen.
        v.draw(canvas);
        return bitmap;
    }

    private void sharePicture(Bitmap bitmap) {
        // insertImage writes the bitmap into the shared image store and returns its content URI as
        // a string, or null on failure. Each share adds a new gallery image.
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        if (imagePath == null) {
            // If saving fails, sharing is abandoned without any message to the user.
            return;
        }
        Uri imageUri = Uri.parse(imagePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // The chooser is titled "分享到" ("Share to") and lists apps that accept an image stream.
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}
