/*
 * Binds HomeCommunity records into RecyclerView rows inflated from item_more_community_datas, each
 * showing an image and a title. At every bind the image is sized to half the screen width, with
 * the height derived from a fixed ratio, using metrics captured once in the constructor. Clicks on
 * a row are passed to a listener registered with setOnItemClickListener, together with the row's
 * position at click time.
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
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 首页查看更多里面社区列表
 */

public class MoreCommunityListAdapter extends RecyclerView.Adapter<MoreCommunityListAdapter.MyViewHolder> {
    /**
     * Checked during each bind, so set it before rows are bound or they stay without a handler
     * until rebound.
     */
    private OnItemClickListener mOnItemClickListener;//点击事件
    private Context mContext;
    private List<HomeCommunity> homeCommunityList;//数据源

    /**
     * Taken once in the constructor and used for every row's image width.
     */
    private DisplayMetrics dm;

    public MoreCommunityListAdapter(Context mContext, List<HomeCommunity> homeCommunityList) {
        this.mContext = mContext;
        this.homeCommunityList = homeCommunityList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_community_datas, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        //改变控件大小
        ViewGroup.LayoutParams param = holder.iv_home_more_community_image.getLayoutParams();
        //改变控件宽度
        param.width = dm.widthPixels / 2;
        // Integer math keeps the 348:180 ratio, so a width of 540 gives 540 * 180 / 348 = 279.
        param.height = param.width * 180 / 348;
        holder.iv_home_more_community_image.setLayoutParams(param);

        // position must be a valid index into the caller's list, or get throws.
        ImageUtil.getInstance().showImage(mContext, homeCommunityList.get(position).getImage_url(), holder.iv_home_more_community_image);
        holder.tv_home_more_community_title.setText(homeCommunityList.get(position).getTitle());

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at click time so the reported index follows the row if items moved
                    // since this bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    public void setOnItemClickListener(MoreCommunityListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so changes made to it need a notify call to show.
        return homeCommunityList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_home_more_community_image;
        private TextView tv_home_more_community_title;

        MyViewHolder(View view) {
            super(view);
            iv_home_more_community_image = (ImageView) view.findViewById(R.id.iv_home_more_community_image);
            tv_home_more_community_title = (TextView) view.findViewById(R.id.tv_home_more_community_title);
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
