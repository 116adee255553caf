/*
 * Binds HomeFan entries into rows that each show a full-width image, a creation date and a title.
 * Click handling is left to an optional OnItemClickListener. Binding attaches a row click handler
 * only if a listener is already set, so callers set it before the list is bound. Screen metrics
 * are captured once in the constructor and used to size each image.
 */
package com.eldelio.adapter.fan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FansMoreAdapter extends RecyclerView.Adapter<FansMoreAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeFan> homeFanList = new ArrayList<>();
    /**
     * Captured once, so the image width follows the screen width as it was when the adapter was
     * created.
     */
    private DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_fans_more;
        private TextView tv_fans_more_title;
        private TextView tv_fans_more_date;

        private MyViewHolder(View itemView) {
            super(itemView);
            iv_fans_more = itemView.findViewById(R.id.iv_fans_more);
            tv_fans_more_title = itemView.findViewById(R.id.tv_fans_more_title);
            tv_fans_more_date = itemView.findViewById(R.id.tv_fans_more_date);
        }
    }


    public FansMoreAdapter(Context mContext, List<HomeFan> homeFanList) {

        this.mContext = mContext;
        this.homeFanList = homeFanList;
        dm = mContext.getResources().getDisplayMetrics();

    }

    @Override
    public FansMoreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_fans_more, parent, false));
    }

    @Override
    public void onBindViewHolder(final FansMoreAdapter.MyViewHolder holder, int position) {

        ViewGroup.LayoutParams iv_fans_more_lp = holder.iv_fans_more.getLayoutParams();
        iv_fans_more_lp.width=dm.widthPixels;
        // Integer math keeps a 352:172 shape. For example, a width of 720 gives 123840 / 352 = 351
        // after truncation.
        iv_fans_more_lp.height=iv_fans_more_lp.width*172/352;
        holder.iv_fans_more.setLayoutParams(iv_fans_more_lp);

        HomeFan home_fans_list = homeFanList.get(position);

        ImageUtil.getInstance().showImage(mContext,home_fans_list.getImage_url(),holder.iv_fans_more);
        // The creation time is formatted through DateUtil.parseUTCtoString before display.
        holder.tv_fans_more_date.setText(DateUtil.parseUTCtoString(home_fans_list.getCreate_time()));
        holder.tv_fans_more_title.setText(home_fans_list.getTitle());

        // With no listener set, rows are bound without a click handler. A recycled holder keeps
        // whatever handler an earlier bind attached.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is taken when the click happens, not from the bind argument, so
                    // it reflects any later inserts or removals.
                    int clickPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, clickPosition);

                }
            });
        }

    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return homeFanList.size();
    }

}
