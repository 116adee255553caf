/*
 * Lists uploaded videos in a RecyclerView and lets each row be played, renamed or deleted.
 * onBindViewHolder sizes the thumbnail, fills the title and image, and wires the row's buttons to
 * the item it shows. Delete and rename each open a dialog, and on confirmation they post a request
 * whose URL is the configured address for a request code with the video id appended. A zero status
 * asks the hosting FansUploadVideoActivity to refresh its data; any other status shows the
 * server's detail text in a toast, and network errors are only logged.
 */
package com.eldelio.adapter.fan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.activity.fan.FansUploadVideoActivity;
import com.eldelio.activity.fan.FansVideoPlayerActivity;
import com.eldelio.model.UploadVideo;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FansUploadVideoAdapter extends RecyclerView.Adapter<FansUploadVideoAdapter.MyViewHolder> {
    private List<UploadVideo> uploadVideoList;
    private DisplayMetrics dm;
    /**
     * Request body for renames; only the "name" key is ever put, so each rename overwrites the
     * previous value.
     */
    private HashMap<String, String> renameMap;
    /**
     * When true the rows hide the used-state label, and when false they show it.
     */
    private boolean isfromFan;
    Context mContext;

    /**
     * The context must be a FansUploadVideoActivity, because the success callbacks of delete and
     * rename cast it to call refreshData.
     */
    public FansUploadVideoAdapter(Context mContext, List<UploadVideo> uploadVideoList, boolean isfromFan) {
        this.mContext = mContext;
        this.uploadVideoList = uploadVideoList;
        dm = mContext.getResources().getDisplayMetrics();
        renameMap = new HashMap<>();
        this.isfromFan = isfromFan;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_item_upload_image.getLayoutParams();
        // The thumbnail takes 177/375 of the screen width, with height at a 177:91 ratio, both by
        // integer division; a 1080 px screen gives 1080*177/375 = 509 px wide and 509*91/177 = 261
        // px high.
        layoutParams.width = dm.widthPixels * 177 / 375;
        layoutParams.height = layoutParams.width * 91 / 177;
        holder.iv_item_upload_image.setLayoutParams(layoutParams);
        if (uploadVideoList.size() > 0) {
            final UploadVideo uploadVideo = uploadVideoList.get(position);
            holder.tv_item_upload_title.setText(uploadVideo.getName());
            ImageUtil.getInstance().showImage(mContext, uploadVideo.getImage_url(), holder.iv_item_upload_image);
            // Listeners are reassigned on every bind and capture this bind's item, so a recycled
            // row acts on the video it now shows.
            holder.tv_item_upload_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(uploadVideo.getId());
                }
            });
            holder.tv_item_upload_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameItem(uploadVideo.getId());
                }
            });
            // Both branches set visibility because a recycled holder keeps whatever the previous
            // item left.
            if (isfromFan) {
                holder.tv_item_upload_userd.setVisibility(View.GONE);
            } else {
                holder.tv_item_upload_userd.setVisibility(View.VISIBLE);
            }
            holder.iv_item_upload_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FansVideoPlayerActivity.class);
                    // The play URL is passed under a key taken from a string resource, so the
                    // receiving side has to use the same resource as its key.
                    intent.putExtra(mContext.getString(R.string.fan_video_player_url), uploadVideo.getPlay_url());
                    mContext.startActivity(intent);
                }
            });
        }

        // The listener is attached only if it was set before this bind; rows bound earlier get no
        // item click handler.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();

                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private FansMoreAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(FansMoreAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return uploadVideoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_upload_image;
        private TextView tv_item_upload_delete;
        private TextView tv_item_upload_rename;
        private ImageView iv_item_upload_player;
        private TextView tv_item_upload_userd;
        private TextView tv_item_upload_title;

        MyViewHolder(View itemView) {
            super(itemView);
            iv_item_upload_image = (ImageView) itemView.findViewById(R.id.iv_item_upload_image);
            tv_item_upload_delete = (TextView) itemView.findViewById(R.id.tv_item_upload_delete);
            tv_item_upload_rename = (TextView) itemView.findViewById(R.id.tv_item_upload_rename);
            iv_item_upload_player = (ImageView) itemView.findViewById(R.id.iv_item_upload_player);
            tv_item_upload_userd = (TextView) itemView.findViewById(R.id.tv_item_upload_userd);
            tv_item_upload_title = (TextView) itemView.findViewById(R.id.tv_item_upload_title);
        }

    }

    /**
     * Asks for confirmation first. Only the confirm button sends the delete request and then
     * closes the dialog, while cancel just closes it.
     */
    private void deleteItem(final String id) {
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定要删除这个视频吗？")
                .setContentText("")
                .setCancelText("下次再说")
                .setConfirmText("立即删除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        deletePostItem(id);
                        sDialog.dismiss();
                    }
                })
                .show();

    }

    private void deletePostItem(String id) {
        // Posts with no body to the address for request code 152 with the id appended; the same
        // code is also handed to the request helper.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(152) + id, null, 152, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A status of 0 counts as success; a missing status also reads as 0 through optInt
                // and is handled the same way.
                if (response.optInt("status") == 0) {
                    ((FansUploadVideoActivity) mContext).refreshData();
                } else {
                    Toast.makeText(mContext, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }

    /**
     * deleteId is the id of the video whose name changes; it is passed on unchanged to
     * renameTitle.
     */
    private void renameItem(final String deleteId) {
        final EditText editText = new EditText(mContext);
        // Limits the field's width to 20 ems; it does not cap how many characters can be typed.
        editText.setMaxEms(20);
        editText.setFocusable(true);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(mContext);
        inputDialog.setTitle("名字输入框").setView(editText).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed, so whitespace-only text counts as empty and sends no
                        // request; only non-empty text goes on to renameTitle.
                        String rename = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(rename)) {
                            Toast.makeText(mContext, "请输入内容或取消", Toast.LENGTH_SHORT).show();
                        } else {
                            renameTitle(deleteId, rename);
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    private void renameTitle(String id, String rename) {
        // Puts the new name into the shared map before sending, replacing any earlier name; the
        // map becomes the parameters of the code 153 request, with the id appended to the URL.
        renameMap.put("name", rename);
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(153) + id, renameMap, 153, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success handling matches deletePostItem: status 0 refreshes the hosting
                // activity, and anything else shows the server's detail in a toast.
                if (response.optInt("status") == 0) {
                    ((FansUploadVideoActivity) mContext).refreshData();
                } else {
                    Toast.makeText(mContext, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });

    }
}
