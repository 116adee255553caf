/*
 * Shows a picture library as a horizontal strip of category tabs above a two-column grid of
 * images, both filled from JSON responses. Loading starts with the tab list. When the selected tab
 * index is in range, the grid URL is built for that tab and the first page of 16 images is
 * fetched. The grid pages forward by moving an offset. A refresh resets the offset and flags the
 * next page to replace the grid instead of extending it. Tapping an image opens it in a dialog,
 * where a long press saves it to external storage and registers it with the gallery.
 */
package com.eldelio.activity.toke.picture;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.eldelio.adapter.toke.PictureLibraryListAdapter;
import com.eldelio.adapter.toke.PictureLibraryTypeAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.image.TokeImageModel;
import com.eldelio.model.toke.image.TokeImageTab;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.utils.recycler.SpaceItemDecorationDouble2;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokePictureLibraryActivity extends BaseNewActivity {

    private String tokeImageTabUrl;
    private List<TokeImageTab> tokeImageTabList;
    private PictureLibraryTypeAdapter pictureLibraryTypeAdapter;
    private String tokeImageListUrl;
    /**
     * Total item count reported by the last list response; load-more stops once the grid holds
     * this many items.
     */
    private int count;
    /**
     * Offset of the next page to fetch; it is advanced by 16 after each successful page and reset
     * to 0 by refreshData.
     */
    private int startIndex;
    private List<TokeImageModel> tokeImageModelList;
    private LoadUtils loadUtils;
    /**
     * When true, the next successful page clears the grid before appending, so a refresh replaces
     * the old images instead of duplicating them.
     */
    private boolean isRefresh;
    private Gson gson;
    private DisplayMetrics dm;
    /**
     * Index of the selected tab in tokeImageTabList; it is kept across tab reloads, so it can
     * point past the end if fewer tabs come back.
     */
    private int clickTabPosition;
    private PictureLibraryListAdapter pictureLibraryListAdapter;
    private NewRecyclerView recycler_picture_library_list;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_toke_picture_library);
        setBarTitle(getString(R.string.action_picture_library));
        setTokeBarColor();
    }

    private void initTabUrl() {
        tokeImageTabUrl = XmManager.getInstance().getRequestUrl(173);
    }

    private void initListUrl() {
        // Precondition: clickTabPosition must be a valid index here or get() throws, so callers
        // check it against the list size first.
        String realTabId = tokeImageTabList.get(clickTabPosition).getId();
        // The offset comes from startIndex, so with startIndex at 32 this URL asks for the third
        // page of 16.
        tokeImageListUrl = XmManager.getInstance().getRequestUrl(174) + "?type_id=" + realTabId + "&limit=16&offset=" + startIndex;
    }

    @Override
    protected void initView() {
        startIndex = 0;
        // These same list objects are passed to the adapters and are only ever cleared and
        // refilled in place.
        tokeImageTabList = new ArrayList<>();
        tokeImageModelList = new ArrayList<>();
        gson = new Gson();
        RecyclerView recycler_picture_library_type = (RecyclerView) findViewById(R.id.recycler_picture_library_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_picture_library_type.setLayoutManager(linearLayoutManager);
        pictureLibraryTypeAdapter = new PictureLibraryTypeAdapter(recycler_picture_library_type, this, tokeImageTabList);
        recycler_picture_library_type.setAdapter(pictureLibraryTypeAdapter);

    }

    @Override
    protected void init() {
        // This relies on initView having run first, because the tab adapter used here is created
        // there.
        clickTabPosition = 0;
        pictureLibraryTypeAdapter.setOnItemClickListener(new PictureLibraryTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Store the tab first, because refreshData builds the list URL from
                // clickTabPosition.
                clickTabPosition = position;
                refreshData();
            }
        });
        recycler_picture_library_list = (NewRecyclerView) findViewById(R.id.recycler_picture_library_list);
        recycler_picture_library_list.setLayoutManager(new GridLayoutManager(this, 2));
        pictureLibraryListAdapter = new PictureLibraryListAdapter(this, tokeImageModelList);
        SpaceItemDecorationDouble2 spaceItemDecorationDouble2 = new SpaceItemDecorationDouble2(DpPxUtil.dp2px(8, this));
        recycler_picture_library_list.addItemDecoration(spaceItemDecorationDouble2);
        recycler_picture_library_list.setAdapter(pictureLibraryListAdapter);
        recycler_picture_library_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Fetch another page only while the server's count exceeds what is shown; for
                // example, count 40 with 32 shown loads the page at offset 32, while 40 shown
                // marks the end.
                if (count > tokeImageModelList.size()) {
                    initListData();
                } else {
                    recycler_picture_library_list.setNoMore(true);
                }
            }
        });
        pictureLibraryListAdapter.setOnItemClickListener(new PictureLibraryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the list has a header row, so adapter positions are shifted by one
                showPicture(position - 1);
            }
        });
        // The tab URL must be set before any initData call, since initData requests it directly.
        initTabUrl();
        isRefresh = false;
        // The onRefresh override sends any reload triggered by this helper through the same
        // refresh path as pull-to-refresh.
        loadUtils = new LoadUtils(this, recycler_picture_library_list, pictureLibraryListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };

    }

    private void refreshData() {
        isRefresh = true;
        startIndex = 0;
        // The URL is rebuilt only for a valid tab; otherwise initData rebuilds it after the tabs
        // arrive.
        if (clickTabPosition < tokeImageTabList.size()) {
            initListUrl();
        }
        // Re-enable load-more, because an earlier page may have marked the list as ended.
        recycler_picture_library_list.setNoMore(false);
        // Tabs are fetched again before the list, so a refresh also picks up changed tabs.
        initData();
    }

    private void showPicture(final int position) {
        dm = getResources().getDisplayMetrics();
        final DialogUtil dialogUtil = new DialogUtil(this);
        View view = dialogUtil.showMiddleDialog(R.layout.adapter_select_one_image, 120, 0);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_select_one_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The image takes three quarters of the screen width at a 172:103 ratio; on a 1080 px wide
        // screen that is 810 px wide and 810 * 103 / 172 = 485 px high.
        layoutParams.width = dm.widthPixels * 3 / 4;
        layoutParams.height = layoutParams.width * 103 / 172;
        // The position indexes tokeImageModelList directly; the caller has already removed the
        // header offset.
        ImageUtil.getInstance().showImage(this, tokeImageModelList.get(position).getImage_url(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeMiddleDialog();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts the download and then closes the dialog at once; the save runs on its
                // own.
                downloadImage(tokeImageModelList.get(position).getImage_url());
                dialogUtil.closeMiddleDialog();
                return true;
            }
        });
    }

    private void initListData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeImageListUrl, null, 174, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // The offset is advanced and the URL rebuilt right away, so the next load-more
                    // call fetches the following page with no further setup.
                    startIndex += 16;
                    initListUrl();
                    count = response.optInt("count");
                    JSONArray results = response.optJSONArray("results");
                    List<TokeImageModel> list = gson.fromJson(results.toString(), new TypeToken<List<TokeImageModel>>() {
                    }.getType());
                    // Only the first page after a refresh clears the grid; later pages append to
                    // it.
                    if (isRefresh) {
                        tokeImageModelList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        tokeImageModelList.add(list.get(i));
                    }
                    pictureLibraryListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(TokePictureLibraryActivity.this, response.optString("detail"));
                }
                // This method serves both refresh and load-more, so every outcome stops both
                // indicators and the loading view.
                recycler_picture_library_list.refreshComplete();
                recycler_picture_library_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "TokePictureLibraryActivity：" + error.toString());
                ToastUtil.showShortToast(TokePictureLibraryActivity.this, "网络异常：" + error.toString());
                recycler_picture_library_list.refreshComplete();
                recycler_picture_library_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        });
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, tokeImageTabUrl, null, 173, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONArray results = response.optJSONArray("results");
                    List<TokeImageTab> list = gson.fromJson(results.toString(), new TypeToken<List<TokeImageTab>>() {
                    }.getType());
                    // The tab list is refilled in place so the tab adapter keeps seeing the same
                    // list.
                    tokeImageTabList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        tokeImageTabList.add(list.get(i));
                    }
                    // Reapplies the saved selection, which can now be out of range if fewer tabs
                    // came back.
                    pictureLibraryTypeAdapter.setSelectPosition(clickTabPosition);
                    pictureLibraryTypeAdapter.notifyDataSetChanged();
                    if (clickTabPosition < tokeImageTabList.size()) {
                        // The list URL is rebuilt for the possibly new tab id before the first
                        // page is requested.
                        initListUrl();
                        initListData();
                    } else {
                        // With no valid tab no list request is made, so the indicators that
                        // initListData would stop are finished here instead.
                        recycler_picture_library_list.refreshComplete();
                        loadUtils.viewFinish();
                    }
                } else {
                    ToastUtil.showShortToast(TokePictureLibraryActivity.this, response.optString("detail"));
                    recycler_picture_library_list.refreshComplete();
                    loadUtils.viewFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed tab request is only logged, without a toast, before the indicators are
                // stopped.
                Log.e("error:", error.toString());
                recycler_picture_library_list.refreshComplete();
                loadUtils.viewFinish();
            }
        });
    }

    private void downloadImage(String url) {
        // The current time in milliseconds names the file, so each save gets a new name unless two
        // start in the same millisecond.
        final long time = System.currentTimeMillis();
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/", String.valueOf(time + ".png")) {
                    private SweetAlertDialog sweetDialogDownload;

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        try {
                            // Registers the saved file with the system image store; if the file is
                            // not found, the error is only printed.
                            MediaStore.Images.Media.insertImage(TokePictureLibraryActivity.this.getContentResolver(), Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/" + time + ".png", String.valueOf(time + ".png"), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Asks the media scanner to index the same path so the picture shows up in
                        // the gallery.
                        TokePictureLibraryActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/" + time + ".png")));
                        // A cancelable dialog tells the user the save succeeded and that the
                        // picture is in the album.
                        this.sweetDialogDownload = new SweetAlertDialog(TokePictureLibraryActivity.this);
                        this.sweetDialogDownload.setContentText("保存成功，请在相册查看。");
                        this.sweetDialogDownload.setTitleText("提醒一下");
                        this.sweetDialogDownload.setCancelable(true);
                        this.sweetDialogDownload.show();
                    }
                });
    }
}
