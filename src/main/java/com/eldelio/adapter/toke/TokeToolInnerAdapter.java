/*
 * Shows the ToolCut entries of one tool as RecyclerView rows, each with an image, a title and four
 * actions. The see button opens ToolCutSignActivity with the item's id as a string. Tapping the
 * image builds a ShareTemp from the item and opens WebShareActivity with it. The delete icon asks
 * for confirmation and then calls deleteItem, which posts a delete request and, on success,
 * removes the item from the shared list and redraws every row. The edit button is passed to the
 * OnItemClickListener when one is set.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.activity.toke.tool.cut.ToolCutSignActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.toke.tool.cut.ToolCut;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;

import java.util.List;

import org.json.JSONObject;

public class TokeToolInnerAdapter extends RecyclerView.Adapter<TokeToolInnerAdapter.MyViewHolder> {

    private DisplayMetrics displayMetrics;
    private TokeToolInnerAdapter.OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Shared by reference with the caller; deleteItem removes entries from it directly, so the
     * caller's list shrinks as well.
     */
    private List<ToolCut> toolCutList;

    public TokeToolInnerAdapter(Context context, List<ToolCut> toolCutList) {
        this.context = context;
        this.toolCutList = toolCutList;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public TokeToolInnerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_toke_tool_inner, parent, false);
        return new TokeToolInnerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TokeToolInnerAdapter.MyViewHolder holder, final int position) {

        final ToolCut toolCut = toolCutList.get(position);

        ViewGroup.LayoutParams params = holder.iv_tool_inner_image.getLayoutParams();
        // Same sizing as the tool list: half the screen width, with height at 194/375 of that, so
        // a 720 px screen gives 360 by 186 after integer division.
        params.width = displayMetrics.widthPixels * 375 / 750;
        params.height = params.width * 194 / 375;
        holder.iv_tool_inner_image.setLayoutParams(params);

        ImageUtil.getInstance().showImage(context, toolCut.getPlate0_image_url(), holder.iv_tool_inner_image);
        holder.tv_tool_inner_name.setText(toolCut.getTitle());

        holder.btn_tool_inner_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ToolCutSignActivity.class);
                // The id is turned into a String first, so the receiving activity must read this
                // extra as a string and not as a number.
                intent.putExtra(context.getString(R.string.toke_tool_cut_id), String.valueOf(toolCut.getId()));
                context.startActivity(intent);
            }
        });

        holder.iv_tool_inner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time. It stays in step with the list because
                // a deletion calls notifyDataSetChanged, which rebinds the visible rows with fresh
                // positions.
                ToolCut currentTool = toolCutList.get(position);

                ShareTemp shareTemp = new ShareTemp();
                shareTemp.setImage(currentTool.getPlate0_image_url());
                shareTemp.setTitle(currentTool.getTitle());
                shareTemp.setLoadData(currentTool.getPreview_html());
                shareTemp.setUrl(currentTool.getAbsolute_url());
                shareTemp.setContent(currentTool.getDesc());
                shareTemp.setLoadUrl(false);
                shareTemp.setLoadData(currentTool.getPreview_html());

                Intent intent = new Intent(context, WebShareActivity.class);
                intent.putExtra(context.getString(R.string.intent_share_model), shareTemp);
                // All three extras use keys taken from string resources; the literal 702 and the
                // cut-preview type string are passed through unchanged.
                intent.putExtra(context.getString(R.string.intent_web_preview), 702);
                intent.putExtra(context.getString(R.string.type_from), context.getString(R.string.toke_tool_cut_preview));
                context.startActivity(intent);
            }
        });

        holder.iv_tool_inner_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting takes two steps: no request is sent until the confirm button is
                // pressed, and cancel only closes the dialog. The message includes the item's
                // title so the user can see which entry will go.
                SweetAlertDialog pd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                pd.setTitleText("删除提示框");
                pd.setContentText("确定要删除" + toolCutList.get(position).getTitle() + "吗？");
                pd.setCancelText("下次再说");
                pd.setConfirmText("立即删除");
                pd.showCancelButton(true);
                pd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismiss();
                    }
                });
                pd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // deleteItem only queues the request and returns, so the dialog closes
                        // before the server answers; the row stays visible until a success
                        // response removes it.
                        deleteItem(position);

                        sweetAlertDialog.dismiss();
                    }
                });
                pd.show();
            }
        });

        if (mOnItemClickListener != null) {

            holder.btn_tool_inner_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the preview and delete handlers, this one reads the layout position
                    // at click time instead of the captured bind position.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.btn_tool_inner_edit, layoutPosition);
                }
            });
        }
    }

    /**
     * Sends the delete request for the item at clickPosition and changes the list only when the
     * server reports success.
     */
    private void deleteItem(final int clickPosition) {

        // The item object is captured now and later removed as an object, not by index, so the
        // right entry goes even if indexes shift while the request is pending.
        final ToolCut deletedTool = toolCutList.get(clickPosition);
        // The URL is the base returned for request id 187, followed by /<id>?method=delete; for id
        // 42 it ends in /42?method=delete, and it is sent as a POST with a null body.
        String url = XmManager.getInstance().getRequestUrl(187) + "/" + deletedTool.getId() + "?method=delete";
        XmJsonObjectRequest.request(Request.Method.POST, url, null, 187, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Status 0 counts as success. optInt also returns 0 when the key is absent, so a
                // response without status removes the item too. Any other status shows the
                // server's detail text, and the list stays as it is.
                if (response.optInt("status") == 0) {

                    toolCutList.remove(deletedTool);
                    // A full refresh rebinds all visible rows, which also renews the positions
                    // captured by their click listeners.
                    notifyDataSetChanged();

                } else {

                    Toast.makeText(context, response.optString("detail"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request shows the error text in a toast and logs it; the list is left
                // unchanged.
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                Log.e("error:", error.toString());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {

        return toolCutList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tool_inner_name;
        private ImageView iv_tool_inner_image;
        private Button btn_tool_inner_edit;
        private Button btn_tool_inner_see;
        private ImageView iv_tool_inner_delete;

        MyViewHolder(View itemView) {

            super(itemView);

            tv_tool_inner_name = itemView.findViewById(R.id.tv_tool_inner_name);
            iv_tool_inner_image = itemView.findViewById(R.id.iv_tool_inner_image);
            btn_tool_inner_edit = itemView.findViewById(R.id.btn_tool_inner_edit);
            btn_tool_inner_see = itemView.findViewById(R.id.btn_tool_inner_see);
            iv_tool_inner_delete = itemView.findViewById(R.id.iv_tool_inner_delete);
        }
    }

    /**
     * Callback for the edit button; position is the holder's layout position at click time.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
