/*
 * Binds a list of TokeTool items to RecyclerView rows, each with an image sized from the screen
 * width, a title and two buttons. The constructor reads the display metrics once, and
 * onBindViewHolder sizes and loads the image through ImageUtil and then wires the buttons. The
 * make button opens ToolCutEdit1Activity directly with the tool's id and title. The other button
 * passes its click and the row's layout position to the OnItemClickListener, but only if one was
 * set before the row was bound.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.toke.tool.cut.ToolCutEdit1Activity;
import com.eldelio.model.toke.tool.TokeTool;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class TokeToolAdapter extends RecyclerView.Adapter<TokeToolAdapter.MyViewHolder> {

    /**
     * Read once in the constructor, so each bind reuses the screen width without another resource
     * lookup.
     */
    private DisplayMetrics displayMetrics;
    private TokeToolAdapter.OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * The caller's list is held by reference and not copied; getItemCount reads its size, so a
     * caller that changes the list must notify the adapter.
     */
    private List<TokeTool> tokeToolList;

    public TokeToolAdapter(Context context, List<TokeTool> tokeToolList) {
        this.context = context;
        this.tokeToolList = tokeToolList;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public TokeToolAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_toke_tool, parent, false);
        return new TokeToolAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TokeToolAdapter.MyViewHolder holder, int position) {

        final TokeTool tokeTool = tokeToolList.get(position);

        ViewGroup.LayoutParams params = holder.iv_toke_tool_image.getLayoutParams();
        // Image width is half the screen width (375/750), and height keeps a 194:375 ratio; on a
        // 1080 px wide screen that gives 540 wide and 540*194/375 = 279 high after integer
        // division.
        params.width = displayMetrics.widthPixels * 375 / 750;
        params.height = params.width * 194 / 375;
        holder.iv_toke_tool_image.setLayoutParams(params);

        ImageUtil.getInstance().showImage(context, tokeTool.getImage_url(), holder.iv_toke_tool_image);
        holder.tv_toke_tool_name.setText(tokeTool.getTitle());

        holder.btn_toke_tool_make_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ToolCutEdit1Activity.class);
                // Extra keys come from string resources, so the receiving activity must read them
                // with the same resources; the edit flag is passed as false here.
                intent.putExtra(context.getString(R.string.toke_tool_is_edit), false);
                intent.putExtra(context.getString(R.string.toke_tool_type_id), tokeTool.getId());
                intent.putExtra(context.getString(R.string.toke_tool_action_bar), tokeTool.getTitle());
                context.startActivity(intent);
            }
        });

        // The handler is attached only when a listener already exists at bind time, so
        // setOnItemClickListener must be called before rows are bound for them to react.
        if (mOnItemClickListener != null) {

            holder.btn_toke_tool_my_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than taken from bind time, so the
                    // reported index follows the row's current place in the layout.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.btn_toke_tool_my_activity, layoutPosition);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {

        return tokeToolList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_toke_tool_name;
        private ImageView iv_toke_tool_image;
        private Button btn_toke_tool_my_activity;
        private Button btn_toke_tool_make_activity;

        MyViewHolder(View itemView) {

            super(itemView);

            tv_toke_tool_name = itemView.findViewById(R.id.tv_toke_tool_name);
            iv_toke_tool_image = itemView.findViewById(R.id.iv_toke_tool_image);
            btn_toke_tool_my_activity = itemView.findViewById(R.id.btn_toke_tool_my_activity);
            btn_toke_tool_make_activity = itemView.findViewById(R.id.btn_toke_tool_make_activity);
        }
    }

    /**
     * Callback for the second button of each row; position is the holder's layout position when
     * the click happens.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
