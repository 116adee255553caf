/*
 * Renders VideoType names as text rows in a RecyclerView, coloring the row at clickTemp blue and
 * the others gray. onCreateViewHolder inflates item_more_title, MyViewHolder keeps its TextView,
 * and onBindViewHolder sets the name and the color. The caller moves the highlight with
 * setSeclection and must then notify the adapter so the affected rows rebind. Clicks come back
 * through OnItemClickListener with the row's layout position at click time.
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
import com.eldelio.model.video.VideoType;

import java.util.List;

public class MoreTokeTitle1Adapter extends RecyclerView.Adapter<MoreTokeTitle1Adapter.MyViewHolder> {

    private Context mContext;
    private List<VideoType> homeCommunityList;
    /**
     * Starts at 100, so no row is highlighted before setSeclection unless the list has more than
     * 100 types.
     */
    private int clickTemp = 100;
    private DisplayMetrics dm;

    public MoreTokeTitle1Adapter(Context mContext, List<VideoType> homeCommunityList) {
        this.mContext = mContext;
        this.homeCommunityList = homeCommunityList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_more_title, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_more_video_title.setText(homeCommunityList.get(position).getName());

        // Both branches set a color, so a reused holder does not keep the blue from a previously
        // selected position.
        if (clickTemp == position) {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
        } else {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
        }
        // The handler is attached only if the listener was registered before this row was bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after items shift.
                    int pos = holder.getLayoutPosition();
                   mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return homeCommunityList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This only records the index; the rows recolor once the adapter is notified and rebinds them.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    class MyViewHolder  extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;
        MyViewHolder(View view) {
            super(view);
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_more_title);
        }
    }
}
