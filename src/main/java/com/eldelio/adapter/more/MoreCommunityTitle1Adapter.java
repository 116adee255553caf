/*
 * Shows a RecyclerView of MoreTitle names inflated from item_more_title, coloring the selected
 * index primary_blue and every other row gray_3. The selected index is set only through
 * setSeclection, and clicking a row does not change it by itself. A caller that wants a click to
 * move the highlight calls setSeclection and then notifies the adapter so that the rows are bound
 * again. Clicks are reported with the row's current layout position.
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

public class MoreCommunityTitle1Adapter extends RecyclerView.Adapter<MoreCommunityTitle1Adapter.MyViewHolder> {
    private OnItemClickListener mOnItemClickListener;//点击事件
    /**
     * Starts at 100, so before any selection only the row at index 100 could be highlighted, which
     * means no row in a list of 100 or fewer.
     */
    private int clickTemp = 100;
    private Context mContext;
    private List<MoreTitle> homeCommunityList;
    private DisplayMetrics dm;

    public MoreCommunityTitle1Adapter(Context mContext, List<MoreTitle> homeCommunityList) {
        this.mContext = mContext;
        this.homeCommunityList = homeCommunityList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.tv_more_video_title.setText(homeCommunityList.get(position).getName());

        // Both branches set a color, so a recycled row never keeps the highlight of the row it
        // showed before.
        if (clickTemp == position) {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
        } else {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));

        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the click happens, so the index matches the row's current place in
                    // the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    public void setOnItemClickListener(MoreCommunityTitle1Adapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return homeCommunityList.size();
    }

    /**
     * Only stores the index; rows already on screen keep their colors until they are bound again,
     * and an index outside the list highlights no row.
     */
    public void setSeclection(int temp) {
        clickTemp = temp;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;

        MyViewHolder(View view) {
            super(view);
            // The holder field tv_more_video_title is bound to the view with id tv_more_title.
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_more_title);
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
