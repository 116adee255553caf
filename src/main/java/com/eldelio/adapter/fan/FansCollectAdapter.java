/*
 * Binds HomeFan entries into rows that each show an image, a creation date and a title. The image
 * is sized in code to span the screen width. Clicks are forwarded to an optional
 * OnItemClickListener. The listener must be set before rows are bound, because binding only
 * attaches a click handler if a listener exists at that moment.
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

public class FansCollectAdapter extends RecyclerView.Adapter<FansCollectAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeFan> homeFanList = new ArrayList<>();
    /**
     * Read once in the constructor and used in every bind, so the row image width follows the
     * screen width as it was when the adapter was created.
     */
    private DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_fans_collect;
        private TextView tv_fans_collect_title;
        private TextView tv_fans_collect_date;


        private MyViewHolder(View itemView) {
            super(itemView);
            iv_fans_collect = itemView.findViewById(R.id.iv_fans_collect);
            tv_fans_collect_title = itemView.findViewById(R.id.tv_fans_collect_title);
            tv_fans_collect_date = itemView.findViewById(R.id.tv_fans_collect_date);
        }
    }


    public FansCollectAdapter(Context mContext, List<HomeFan> homeFanList) {

        this.mContext = mContext;
        this.homeFanList = homeFanList;
        dm = mContext.getResources().getDisplayMetrics();

    }

    @Override
    public FansCollectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_fans_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(final FansCollectAdapter.MyViewHolder holder, int position) {

        ViewGroup.LayoutParams iv_fans_collect_lp = holder.iv_fans_collect.getLayoutParams();
        iv_fans_collect_lp.width=dm.widthPixels;
        // Height is width × 172 / 352 in integer math, keeping a 352:172 shape. For example, a
        // width of 1080 gives 185760 / 352 = 527 after truncation.
        iv_fans_collect_lp.height=iv_fans_collect_lp.width*172/352;
        holder.iv_fans_collect.setLayoutParams(iv_fans_collect_lp);

        HomeFan home_fans_list = homeFanList.get(position);

        ImageUtil.getInstance().showImage(mContext,home_fans_list.getImage_url(),holder.iv_fans_collect);
        // The stored create time goes through DateUtil.parseUTCtoString before display rather than
        // being shown raw.
        holder.tv_fans_collect_date.setText(DateUtil.parseUTCtoString(home_fans_list.getCreate_time()));
        holder.tv_fans_collect_title.setText(home_fans_list.getTitle());

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLayoutPosition is read when the click happens, so the listener gets the
                    // row's current position even if items shifted after this holder was bound.
                    int clickPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, clickPosition);

                }
            });
        }

    }

    /**
     * Rows that are already bound keep their old click state until they are bound again, so set
     * this before the list is shown.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The position passed back is an index into the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return homeFanList.size();
    }

}
