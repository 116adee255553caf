/*
 * Lists the user's previously uploaded videos and uploads a new one. initData fetches the list
 * through request 151 and refills the list the adapter was given; pull-to-refresh and each
 * finished upload call it again. Picking a video opens a system chooser, and onActivityResult
 * turns the chosen URI into a file path. uploadVideo then fetches a token through request 150 and
 * puts the file with the Qiniu UploadManager while a progress dialog shows the percentage. When
 * the screen is not opened with is_from_home_fan, tapping a row returns that video's id and name
 * to the caller.
 */
package com.eldelio.activity.fan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.eldelio.adapter.fan.FansMoreAdapter;
import com.eldelio.adapter.fan.FansUploadVideoAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.UploadVideo;
import com.eldelio.utils.KitKatGetSysPicPath;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceDecorationBottom;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansUploadVideoActivity extends BaseNewActivity {

    private Button btn_upload_video;
    private NewRecyclerView recycler_upload_video_list;

    private List<UploadVideo> uploadVideoList;
    private FansUploadVideoAdapter uploadVideoAdapter;
    private Gson gson;

    /**
     * Request code for the system chooser; onActivityResult only handles results that carry it.
     */
    private int SELECT_VIDEO = 1;
    /**
     * Result code passed to setResult when a row is picked, together with the chosen video's id
     * and name.
     */
    private int RETURN_VIDEO = 11;

    /**
     * Progress dialog of the current upload; the progress callback writes into it and the
     * completion handler dismisses it.
     */
    private SweetAlertDialog sweetAlertDialog;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_upload_video);
        setBarTitle(getString(R.string.upload_other_videos));
    }

    @Override
    protected void initView() {

        btn_upload_video = (Button) findViewById(R.id.btn_upload_video);
        btn_upload_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideo();
            }
        });

        recycler_upload_video_list = (NewRecyclerView) findViewById(R.id.recycler_upload_video_list);

    }

    @Override
    protected void init() {

        gson = new Gson();
        uploadVideoList = new ArrayList<UploadVideo>();

        // The same extra decides below whether a row tap returns a video, and both places read it
        // with a default of false.
        uploadVideoAdapter = new FansUploadVideoAdapter(this, uploadVideoList, getIntent().getBooleanExtra("is_from_home_fan", false));
        recycler_upload_video_list.setAdapter(uploadVideoAdapter);
        recycler_upload_video_list.setLayoutManager(new LinearLayoutManager(FansUploadVideoActivity.this));
        recycler_upload_video_list.addItemDecoration(new SpaceDecorationBottom(10));
        // Only pull-to-refresh is used, and it reloads the whole list through initData, so
        // onLoadMore stays empty.
        recycler_upload_video_list.setLoadingMoreEnabled(false);
        recycler_upload_video_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        uploadVideoAdapter.setOnItemClickListener(new FansMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (getIntent().getBooleanExtra("is_from_home_fan", false)) {
                    //来自粉丝管理，不做处理
                } else {
                    //来自发布视频，返回所选视频

                    String video_id = uploadVideoList.get(position - 1).getId();
                    // Click positions run one ahead of list indexes, so a tap reported as position
                    // 1 reads index 0, the first video, for both the id and the name.
                    String video_name = uploadVideoList.get(position - 1).getName();

                    Intent intent = new Intent();
                    intent.putExtra(getString(R.string.fan_select_video_id), video_id);
                    intent.putExtra(getString(R.string.fan_select_video_name), video_name);

                    // The caller receives RETURN_VIDEO rather than RESULT_OK, so it must check for
                    // that code; finish then closes this screen.
                    setResult(RETURN_VIDEO, intent);
                    finish();
                }
            }
        });
    }

    /**
     * GETs the video list through request 151 and parses the JSON array with Gson into UploadVideo
     * objects.
     */
    @Override
    protected void initData() {


        //获取视频列表
        XmJsonArrayRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(151),
                null,
                151,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        List<UploadVideo> list = gson.fromJson(response.toString(),
                                new TypeToken<List<UploadVideo>>() {
                                }.getType());

                        // The list object handed to the adapter is refilled in place rather than
                        // replaced, and then the adapter is told that every row changed.
                        uploadVideoList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            uploadVideoList.add(list.get(i));
                        }

                        uploadVideoAdapter.notifyDataSetChanged();
                        // refreshComplete is called in both the success and the error branch, so
                        // the pull-to-refresh indicator stops either way.
                        recycler_upload_video_list.refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(FansUploadVideoActivity.this, "\u6570\u636e\u83b7\u53d6\u5f02\u5e38");
                        recycler_upload_video_list.refreshComplete();
                    }
                });

    }

    /**
     * Public entry point that reloads the list, the same as a pull-to-refresh.
     */
    public void refreshData() {
        initData();
    }

    /**
     * 选择视频
     */
    private void chooseVideo() {

        Intent intent = new Intent();

        // ACTION_GET_CONTENT with a video MIME type lets any app that offers videos answer, and
        // its pick comes back under SELECT_VIDEO.
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or unrelated result is ignored apart from the super call below.
        if (requestCode == SELECT_VIDEO && resultCode == Activity.RESULT_OK) {

            // On API 21 and above the path comes from the helper; older systems read the data
            // column of the first row of the picked URI.
            if (Build.VERSION.SDK_INT >= 21) {
                //5.0及以上系统通过工具类解析视频路径
                Uri uri = data.getData();
                String videoPath = KitKatGetSysPicPath.getPath(this, uri);
                uploadVideo(videoPath);
            } else {
                Uri uri = data.getData();
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                String videoPath = null;
                if (cursor != null) {
                    // The index is -1 when the provider has no data column, and moveToFirst fails
                    // on an empty cursor; in either case videoPath stays null and no upload
                    // starts.
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        videoPath = cursor.getString(index);
                    }
                    // Closed whether or not a row was read.
                    cursor.close();
                }
                if (videoPath != null) {
                    uploadVideo(videoPath);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once when a put ends, whether it succeeded, failed or was cancelled. A cancel shows a
     * toast and clears the flag so the next upload is not cancelled at once, then returns before
     * any dialog or reload.
     */
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {

            //info - 上传结果信息，如响应码、响应消息、上传状态、错误信息等等
            if (info.toString().contains("cancelled by user")) {
                Toast.makeText(FansUploadVideoActivity.this, "\u53d6\u6d88\u4e86\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
                isCancelled = false;
                return;
            }
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FansUploadVideoActivity.this);
            sweetAlertDialog.setTitleText("\u6ce8\u610f\u4e00\u4e0b");
            sweetAlertDialog.setConfirmText("\u597d\u7684");
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setCanceledOnTouchOutside(true);

            // optInt gives 0 when status is absent, so a reply that has an error but no status
            // first gets the success text, which the checks below then overwrite. With no reply
            // the code is -1 and the error is empty, which falls through to the generic failure
            // text.
            int errorCode = response == null ? -1 : response.optInt("status");
            String error = response == null ? "" : response.optString("error");
            if (errorCode == 0) {
                sweetAlertDialog.setContentText("\u89c6\u9891\u4e0a\u4f20\u6210\u529f!");
            }
            // The size-limit error takes priority; any other non-empty error, or a null response,
            // gets the generic failure text.
            if (("exceed FsizeLimit").equals(error)) {
                sweetAlertDialog.setContentText("\u89c6\u9891\u8fc7\u5927\uff0c\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u4e0a\u4f20\u5176\u4ed6\u89c6\u9891!!!");
            } else if (response == null || !TextUtils.isEmpty(error)) {
                sweetAlertDialog.setContentText("\u89c6\u9891\u4e0a\u4f20\u5931\u8d25!");
            }

            // This is the progress dialog field set in uploadVideo, not the local result dialog
            // shown next.
            FansUploadVideoActivity.this.sweetAlertDialog.dismissWithAnimation();
            sweetAlertDialog.show();

            // Reloads the list so that a new upload appears in it.
            initData();
        }

    };


    /**
     * Set by the cancel click and read by the cancellation signal, which may run on another
     * thread, so it is volatile. It is reset to false after a cancel completes.
     */
    private volatile boolean isCancelled = false;
    /**
     * Two steps: fetch an upload token from request 150, then put the file with it. If the token
     * request fails, it is logged and a toast is shown, but no dialog is shown.
     */
    private void uploadVideo(final String video_path) {

        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(150),
                null,
                150,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {

                        // Files above 512 KiB (524288 bytes) go up in chunks of 262144 bytes, so a
                        // 1 MiB file takes four chunks. With no recorder, no record of uploaded
                        // chunks is kept.
                        Configuration qiniuConfig = new Configuration.Builder()
                                .chunkSize(262144)  //分片上传时，每片的大小
                                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                                .connectTimeout(10) // 链接超时（秒）
                                .responseTimeout(60) // 服务器响应超时（秒）
                                .recorder(null)  // recorder分片上传时，已上传片记录器
                                .build();

                        //创建上传对象
                        UploadManager uploadManager = new UploadManager(qiniuConfig);
                        File uf = new File(video_path);

                        // Stored in the field so the completion handler can dismiss it. It starts
                        // as a progress dialog with empty text, which the progress callback fills
                        // in.
                        sweetAlertDialog = new SweetAlertDialog(FansUploadVideoActivity.this);
                        sweetAlertDialog
                                .setTitleText(getString(R.string.upload_video_title))
                                .setContentText("")
                                .setCancelText("\u9690\u85cf\u63d0\u793a\u6846")
                                .showCancelButton(false)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Only sets the flag; the upload stops when the library
                                        // next polls the signal, and the completion handler then
                                        // sees the cancel.
                                        videoUploadCancel();
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

                        sweetAlertDialog.show();


                        final DecimalFormat decimalFormat = new DecimalFormat("#.00"); //构造方法的字符格式这里如果小数不足2位,会以0补足.

                        // The file is put with a null key and the token from the uptoken field of
                        // request 150's reply, and the result goes to upCompletionHandler.
                        uploadManager.put(uf, null, response.optString("uptoken"), upCompletionHandler,
                                new UploadOptions(null, null, false,
                                        new UpProgressHandler() {
                                            @Override
                                            public void progress(String key, double percent) {
                                                // percent is a fraction from 0 to 1. For example,
                                                // 0.123456 becomes 12.3456 and is shown as 12.35,
                                                // while 0 prints as .00 because the pattern's
                                                // integer digit is optional.
                                                String strPercent = decimalFormat.format(percent * 100);
                                                sweetAlertDialog.setContentText(getString(R.string.upload_video_percent) + strPercent + "%");
                                            }
                                        }, new UpCancellationSignal() {
                                    @Override
                                    public boolean isCancelled() {
                                        // Polled by the upload; returning true stops it.
                                        return isCancelled;
                                    }
                                }));


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        ToastUtil.showShortToast(FansUploadVideoActivity.this, "\u89c6\u9891\u4e0a\u4f20\u5931\u8d25!");
                    }
                });
    }

    /**
     * Only raises the flag; the running upload notices it through the cancellation signal.
     */
    private void videoUploadCancel() {
        isCancelled = true;
    }

}
