/*
 * Shows a horizontal strip of poster templates fetched from the server, and previews the selected
 * one as a large image with a QR code and a title laid over it. Template coordinates are in a
 * 640-unit-wide design space, and each is scaled by the screen width, so the overlays line up with
 * the big image, which is sized to the full screen width. On save or share, the server renders the
 * poster for the chosen template. The result is downloaded to external storage and added to the
 * media store, then a confirmation dialog or a share chooser is shown. initView must set
 * widthScreen before init and the response handlers use it.
 */
package com.eldelio.activity.fan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.eldelio.adapter.PostersListViewAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.fan.FansPoster;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.HorizontalListViewFan;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 模板制作器
*/

public class FansPostersActivity extends BaseNewActivity {
    private Gson gson;
    private List<FansPoster> fansPosterList;
    private HorizontalListViewFan horizon_fans_listview;
    private PostersListViewAdapter postersListViewAdapter;
    private Button btn_save_poster;//保存海报
    private Button btn_share_poster;//分享海报
    private ImageView iv_horizon_fans_image;//海报大图
    private ImageView iv_poster_code;//海报二维码
    private TextView tv_poster_title;//海报文字
    private HashMap<String, String> hashMapSave;
    private String downloadPath;
    /**
     * Request kinds passed from the buttons through getPosterUrl to downloadImage, where they pick
     * the dialog branch or the share branch.
     */
    private int SAVE_POSTER = 1;
    private int SHARE_POSTER = 2;
    /**
     * Screen width in pixels, the factor that maps the 640-unit template coordinates onto the
     * preview.
     */
    private int widthScreen;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fans_posters);
        setTitleBarGone(true);
    }

    @Override
    protected void initView() {
        fansPosterList = new ArrayList<>();
        iv_horizon_fans_image = (ImageView) findViewById(R.id.iv_horizon_fans_image);
        btn_save_poster = (Button) findViewById(R.id.btn_save_poster);
        btn_share_poster = (Button) findViewById(R.id.btn_share_poster);
        iv_poster_code = (ImageView) findViewById(R.id.iv_poster_code);
        tv_poster_title = (TextView) findViewById(R.id.tv_poster_title);
        hashMapSave = new HashMap<>();
        gson = new Gson();
        horizon_fans_listview = (HorizontalListViewFan) findViewById(R.id.horizon_fans_listview);
        postersListViewAdapter = new PostersListViewAdapter(this, fansPosterList);
        horizon_fans_listview.setAdapter(postersListViewAdapter);
        horizon_fans_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selection that getPosterUrl later reads to pick which template id to
                // send.
                postersListViewAdapter.setSelectIndex(position);
                postersListViewAdapter.notifyDataSetChanged();
                ImageUtil.getInstance().showImage(FansPostersActivity.this, fansPosterList.get(position).getImage_url2(), iv_horizon_fans_image);
                FansPoster fansPoster = fansPosterList.get(position);
                /*-----------------二维码-------------*/
                int posterX = fansPoster.getTop_left_x();
                int posterY = fansPoster.getTop_left_y();
                // Multiplying before dividing keeps integer precision; with widthScreen 1080, an x
                // of 100 becomes 100*1080/640 = 168.
                posterX = posterX * widthScreen / 640;
                posterY = posterY * widthScreen / 640;
                RelativeLayout.LayoutParams lp_image_code = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The extra 30 matches the 30-pixel top margin that init gives the big image, so
                // the overlay stays aligned with it.
                lp_image_code.setMargins(posterX, posterY + 30, 0, 0);
                // Only the QR view's size and position change here; the bitmap generated in
                // initData stays as it is. For length 200 on a 1080 screen, the side becomes 337.
                int length = fansPosterList.get(position).getQr_code_length();
                lp_image_code.height = widthScreen * length / 640;
                lp_image_code.width = widthScreen * length / 640;
                iv_poster_code.setLayoutParams(lp_image_code);
                /*--------------海报文字-------------*/
                String fontColor = fansPoster.getFont_color();
                // The colour is applied only when it starts with "0x"; for example, "0xFF0000"
                // becomes "#FF0000", which Color.parseColor accepts. Any other value leaves the
                // previous text colour in place.
                if (!TextUtils.isEmpty(fontColor) && fontColor.startsWith("0x")) {
                    fontColor = fontColor.replace("0x", "#");
                    tv_poster_title.setTextColor(Color.parseColor(fontColor));
                }
                int type = fansPoster.getPull_type();
                int fontX = fansPoster.getFont_left_x();
                int fontY = fansPoster.getFont_left_y();
                // Left alignment puts the scaled x in the left margin and keeps 60 pixels clear on
                // the right.
                if (TYPE_LEFT == type) {//左对齐
                    RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fontX = fontX * widthScreen / 640;
                    fontY = fontY * widthScreen / 640;
                    lp_image_title.setMargins(fontX, fontY + 30, 60, 0);
                    tv_poster_title.setLayoutParams(lp_image_title);
                } else if (TYPE_CENTER == type) {//居中
                    RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fontY = fontY * widthScreen / 640;
                    // Centred text is 66% as wide as the big image's current measured width, then
                    // centred and shifted by 30. At a width of 1080 this gives 712 wide, with a
                    // left margin of (1080-712)/2+30 = 214.
                    int font_width = iv_horizon_fans_image.getWidth() * 66 / 100;
                    lp_image_title.width = font_width;
                    lp_image_title.setMargins((iv_horizon_fans_image.getWidth() - lp_image_title.width) / 2 + 30, fontY + 30, 60, 0);
                    tv_poster_title.setLayoutParams(lp_image_title);
                } else if (TYPE_RIGHT == type) {//右对齐
                    RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fontX = fontX * widthScreen / 640;
                    fontY = fontY * widthScreen / 640;
                    // Right alignment mirrors the left case: the scaled x becomes the right
                    // margin, and 60 is kept on the left.
                    lp_image_title.setMargins(60, fontY + 30, fontX, 0);
                    tv_poster_title.setLayoutParams(lp_image_title);
                }
            }
        });

        btn_save_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPosterUrl(SAVE_POSTER);
            }
        });
        btn_share_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPosterUrl(SHARE_POSTER);
            }
        });
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthScreen must be set here, because init and both response handlers scale by it.
        widthScreen = dm.widthPixels;
    }

    @Override
    protected void init() {
        //修改大图的宽高
        RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_image_title.setMargins(0, 30, 0, 0);
        lp_image_title.width = widthScreen;
        // Keeps the template's 640:772 aspect ratio; at width 1080 the height is 1080*772/640 =
        // 1302.
        lp_image_title.height = (lp_image_title.width * 772) / 640;
        iv_horizon_fans_image.setLayoutParams(lp_image_title);
        iv_horizon_fans_image.getLayoutParams();
    }

    private void getPosterUrl(final int type) {
        // The caller's id, passed as an extra keyed by a string resource, is the same value that
        // initData puts into the QR code URL.
        hashMapSave.put("id", getIntent().getStringExtra(getString(R.string.fan_share_poster_url)));
        // With no templates loaded, nothing is requested and the button press has no effect.
        if (fansPosterList.isEmpty()) {
            return;
        }
        // A select index of -1 means the user never tapped a template, so the first one is sent,
        // matching the default preview shown by initData.
        if (-1 == postersListViewAdapter.getSelectIndex()) {//未选择过
            hashMapSave.put("poster", "" + fansPosterList.get(0).getId());
        } else {
            hashMapSave.put("poster", "" + fansPosterList.get(postersListViewAdapter.getSelectIndex()).getId());
        }
        // Endpoint 159 renders the poster; status 0 carries the image URL in "detail". Any other
        // status is dropped without feedback, and only network errors show a toast.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(159), hashMapSave, 159, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                response.toString().toString();
                if (0 == response.optInt("status")) {
                    String url = response.optString("detail");
                    downloadImage(url, type);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                Toast.makeText(FansPostersActivity.this, "生成海报失败，请稍后重试。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void downloadImage(String url, final int type) {
        // A millisecond timestamp names the file, so repeated saves do not overwrite each other.
        final long fileName = System.currentTimeMillis();
        // Kept in a field so the share branch can open the file; each download overwrites it.
        downloadPath = Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/download/" + fileName + ".png";

        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/download/", String.valueOf(fileName + ".png")) {//文件保存的下载地址
                    private SweetAlertDialog sweetDialogDownload;

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        try {
                            // Copies the image into the system gallery; a FileNotFoundException is
                            // only printed, and the dialog or share step still runs.
                            MediaStore.Images.Media.insertImage(getContentResolver(), Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/download/" + fileName + ".png", fileName + ".png", null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Asks the media scanner to index the downloaded file as well.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/download/" + fileName + ".png")));

                        if (SAVE_POSTER == type) {
                            //弹出对话框提示保存成功，在系统相册查看
                            sweetDialogDownload = new SweetAlertDialog(FansPostersActivity.this);
                            sweetDialogDownload.setContentText("保存成功，请在相册查看。");
                            sweetDialogDownload.setTitleText("提醒一下");
                            sweetDialogDownload.setCancelable(true);
                            sweetDialogDownload.show();
                        } else if (SHARE_POSTER == type) {
                            //分享海报
                            File imageFile = new File(downloadPath);
                            // Sharing happens only if the downloaded file exists.
                            if (imageFile.isFile()) {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                // The authority is the package name plus ".provider", so it must
                                // match a FileProvider declared with that authority.
                                Uri contentUri = FileProvider.getUriForFile(FansPostersActivity.this, FansPostersActivity.this.getPackageName() + ".provider", imageFile);
                                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                                share.setType("image/*");
                                startActivity(Intent.createChooser(share, "分享到"));
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Endpoint 158 returns a JSON array of templates, which Gson parses through a TypeToken.
        // The items are appended to the list shared with the adapter, without clearing it first.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(158), null, 158, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("error", response.toString());
                List<FansPoster> posterList = gson.fromJson(response.toString(), new TypeToken<List<FansPoster>>() {
                }.getType());
                for (int i = 0; i < posterList.size(); i++) {
                    fansPosterList.add(posterList.get(i));
                }
                postersListViewAdapter.notifyDataSetChanged();
                if (fansPosterList.isEmpty()) {
                    return;
                }
                //默认显示第一个
                ImageUtil.getInstance().showImage(FansPostersActivity.this, fansPosterList.get(0).getImage_url2(), iv_horizon_fans_image);
                FansPoster fansPoster = fansPosterList.get(0);
                /*-----------------二维码-------------*/
                int posterX = fansPoster.getTop_left_x();
                int posterY = fansPoster.getTop_left_y();
                RelativeLayout.LayoutParams lp_image_code = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp_image_code.setMargins(posterX * widthScreen / 640, posterY * widthScreen / 640 + 30, 0, 0);
                // The QR code encodes a fixed host path plus the caller's id extra.
                String url = "https://www.poster-host.example/tkb/fans/" + getIntent().getStringExtra(getString(R.string.fan_share_poster_url));
                // The bitmap is generated at the same pixel size the view is given below; for
                // length 200 on a 1080 screen, that is 337 by 337.
                int length = fansPosterList.get(0).getQr_code_length() * widthScreen / 640;
                Bitmap bitMap = generateBitmap(url, length, length);
                iv_poster_code.setImageBitmap(bitMap);
                lp_image_code.height = widthScreen * fansPosterList.get(0).getQr_code_length() / 640;
                lp_image_code.width = widthScreen * fansPosterList.get(0).getQr_code_length() / 640;
                iv_poster_code.setLayoutParams(lp_image_code);
                /*--------------海报文字-------------*/
                String fontColor = fansPoster.getFont_color();
                if (!TextUtils.isEmpty(fontColor) && fontColor.startsWith("0x")) {
                    fontColor = fontColor.replace("0x", "#");
                    // Title text, colour and size are set only when the colour starts with "0x".
                    // The size is the template's font size times 2/3 in integer arithmetic, so 30
                    // becomes 20.
                    tv_poster_title.setText(getIntent().getStringExtra(getString(R.string.fan_share_poster_title)));
                    tv_poster_title.setTextColor(Color.parseColor(fontColor));
                    tv_poster_title.setTextSize(fansPoster.getFont_size() * 2 / 3);

                    int fontX = fansPoster.getFont_left_x();
                    int fontY = fansPoster.getFont_left_y();
                    int type = fansPoster.getPull_type();
                    if (TYPE_LEFT == type) {//左对齐
                        RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        fontX = fontX * widthScreen / 640;
                        fontY = fontY * widthScreen / 640;
                        lp_image_title.setMargins(fontX, fontY + 30, 60, 0);
                        tv_poster_title.setLayoutParams(lp_image_title);
                    } else if (TYPE_CENTER == type) {//居中
                        RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        fontY = fontY * widthScreen / 640;
                        int font_width = iv_horizon_fans_image.getWidth() * 66 / 100;
                        lp_image_title.width = font_width;
                        lp_image_title.setMargins((iv_horizon_fans_image.getWidth() - lp_image_title.width) / 2 + 30, fontY + 30, 60, 0);
                        tv_poster_title.setLayoutParams(lp_image_title);
                    } else if (TYPE_RIGHT == type) {//右对齐
                        RelativeLayout.LayoutParams lp_image_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        fontX = fontX * widthScreen / 640;
                        fontY = fontY * widthScreen / 640;
                        lp_image_title.setMargins(60, fontY + 30, fontX, 0);
                        tv_poster_title.setLayoutParams(lp_image_title);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }

    /*
     * 生成二维码方法
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        // Encodes the content as a QR code with a UTF-8 character set hint, then converts the
        // BitMatrix into an RGB_565 bitmap of width by height pixels.
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // i walks rows and j walks columns; BitMatrix.get takes (x, y), and pixels are stored
            // row-major at i*width+j.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        // Set modules become black; RGB_565 has no alpha channel, so the zero
                        // alpha here is dropped.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Returns null when encoding fails; setImageBitmap(null) then leaves the QR view without
        // an image.
        return null;
    }

    /**
     * Alignment codes compared with the template's pull type; any other value leaves the title's
     * layout unchanged.
     */
    private int TYPE_LEFT = 1;
    private int TYPE_RIGHT = 2;
    private int TYPE_CENTER = 3;
}
