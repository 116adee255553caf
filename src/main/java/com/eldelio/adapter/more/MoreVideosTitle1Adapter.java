/*
 * Shows a list of title names in a RecyclerView, tinting the row whose position matches a stored
 * selection index blue and every other row gray. The host sets that index with setSeclection and a
 * tap callback with setOnItemClickListener. Both are read only while a row is being bound, so a
 * change shows only on rows bound after it.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.more.MoreTitle;

import java.util.List;

/**
 * 动弹页面头部类别简介
 */
public class MoreVideosTitle1Adapter extends RecyclerView.Adapter<MoreVideosTitle1Adapter.MyViewHolder> {
    private List<MoreTitle> homeCommunityList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private DisplayMetrics dm;

    /**
     * Compared against each bound position. Its starting value of 100 means no row is tinted blue
     * in a list of 100 rows or fewer until setSeclection is called.
     */
    private int clickTemp = 100;

    public MoreVideosTitle1Adapter(Context mContext, List<MoreTitle> homeCommunityList) {
        this.mContext = mContext;
        this.homeCommunityList = homeCommunityList;
        dm = mContext.getResources().getDisplayMetrics();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_more_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_more_video_title.setText(homeCommunityList.get(position).getName());

        //圈选选中项
        if (clickTemp == position) {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
        }else {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The listener is attached only if a callback was registered before this bind, so rows
            // bound earlier stay untappable until they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than taken from the bind
                    // argument, so the reported index matches where the row sits now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_more_video_title;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_more_video_title = itemView.findViewById(R.id.tv_more_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return homeCommunityList.size();
    }

    /**
     * Only stores the index. Rows change color only when they are rebound, so the caller must
     * notify the adapter for the new selection to appear.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }
}
