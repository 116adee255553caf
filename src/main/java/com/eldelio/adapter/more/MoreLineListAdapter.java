/*
 * Shows HomeLine items as rows with a cover image and a title, and sizes each cover from the
 * screen width on every bind. Taps go to an optional OnItemClickListener with the row's current
 * layout position. The listener is read only while binding, so it must be set before rows are
 * bound.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeLine;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 更多下的线下活动展示
 */

public class MoreLineListAdapter extends RecyclerView.Adapter<MoreLineListAdapter.MyViewHolder> {
    private Context                     mContext;
    private List<HomeLine>              homeLineList;
    private DisplayMetrics              dm;
    private MoreLineListAdapter.OnItemClickListener mOnItemClickListener;

    public MoreLineListAdapter(Context mContext, List<HomeLine> homeLineList) {
        this.mContext = mContext;
        this.homeLineList = homeLineList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MoreLineListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreLineListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_line_datas, parent, false));
    }

    @Override
    public void onBindViewHolder(final MoreLineListAdapter.MyViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.iv_more_line_image.getLayoutParams();
        // The cover takes half the screen width and keeps a 348:180 ratio. On a 1080px screen that
        // is 540 wide and 540*180/348 = 279 high after integer division. Multiplying first
        // matters, because 180/348 alone would truncate to zero.
        params.width = dm.widthPixels / 2;
        params.height = params.width * 180 / 348;
        holder.iv_more_line_image.setLayoutParams(params);

        // Image loading is passed to the ImageUtil singleton with the item's image URL.
        ImageUtil.getInstance().showImage(mContext, homeLineList.get(position).getImage_url(), holder.iv_more_line_image);
        holder.tv_more_line_title.setText(homeLineList.get(position).getTitle());

        // 绑定了事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so a row that has moved since
                    // binding reports its current place rather than the one it was bound at.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    public void setOnItemClickListener(MoreLineListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return homeLineList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_more_line_image;
        private TextView  tv_more_line_title;

        MyViewHolder(View view) {
            super(view);
            iv_more_line_image = (ImageView) view.findViewById(R.id.iv_more_line_image);
            tv_more_line_title = (TextView) view.findViewById(R.id.tv_more_line_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
