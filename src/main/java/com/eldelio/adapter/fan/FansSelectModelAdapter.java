/*
 * Shows a list of FanModal entries in a RecyclerView, each row with an image, a title, a fixed
 * button label and a free-or-VIP tag. The constructor keeps the caller's list and the screen
 * metrics. onBindViewHolder reads the item at a position, sizes the image to the full screen width
 * and fills the row through the views cached in MyViewHolder. A listener given to
 * setOnItemClickListener is attached only to rows bound after it was set.
 */
package com.eldelio.adapter.fan;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.fan.FanModal;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class FansSelectModelAdapter extends RecyclerView.Adapter<FansSelectModelAdapter.MyViewHolder> {
    private Context mContext;
    private List<FanModal> fanModalList;
    /**
     * Screen metrics are read once in the constructor; the image width of every row comes from
     * widthPixels.
     */
    private DisplayMetrics dm;

    public FansSelectModelAdapter(Context context, List<FanModal> list) {
        this.mContext = context;
        this.fanModalList = list;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_select_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FanModal fanModal = fanModalList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_fans_model.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        // Keeps a 352:172 width-to-height ratio using integer math; a 1080 px wide screen gives
        // 1080*172/352 = 527 px of height.
        layoutParams.height = layoutParams.width * 172 / 352;
        holder.iv_fans_model.setLayoutParams(layoutParams);
        ImageUtil.getInstance().showImage(mContext, fanModal.getImage_url(), holder.iv_fans_model);
        holder.tv_fans_model_title.setText(fanModal.getTitle());
        holder.btn_fans_model_data.setText("选择这个");
        // Permission 0 gets the free label on green, and any other value gets the VIP label on
        // orange. Both branches set text and colour so a recycled row never keeps the previous
        // item's tag.
        if (fanModal.getPermission() == 0) {
            holder.tv_fans_model_ID.setText(mContext.getString(R.string.free));
            holder.tv_fans_model_ID.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_new));
        } else {
            holder.tv_fans_model_ID.setText(mContext.getString(R.string.vip));
            holder.tv_fans_model_ID.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_orange));
        }
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than using the bound one,
                    // since the row may have moved after binding.
                    int position = holder.getLayoutPosition();

                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list handed to the constructor, so changes to that list show
        // only after the adapter is notified.
        return fanModalList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_fans_model;
        private TextView btn_fans_model_data;
        private TextView tv_fans_model_title;
        private TextView tv_fans_model_ID;

        MyViewHolder(View itemView) {
            super(itemView);
            iv_fans_model = (ImageView) itemView.findViewById(R.id.iv_fans_model);
            btn_fans_model_data = (TextView) itemView.findViewById(R.id.btn_fans_model_data);
            tv_fans_model_title = (TextView) itemView.findViewById(R.id.tv_fans_model_title);
            tv_fans_model_ID = (TextView) itemView.findViewById(R.id.tv_fans_model_ID);
        }

    }

}
