/*
 * Binds one of four model types into the shared item_more_item row, with the branch chosen by the
 * type string given at construction: "video", "audio", "community" or "toke". Every list element
 * is cast to the class for that type, so the list must hold only that class. Each bind first sizes
 * the cover image from the screen width and then fills in the title and cover. For video and audio
 * it also fills a play count, a duration or name, and a permission badge or price. Taps are
 * forwarded with the holder's current layout position.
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
import com.eldelio.model.home.HomeAudio;
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.model.home.HomeToke;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 更多下的条目展示，按 type 区分视频、音频、社群和 toke
 */

public class MoreItemListAdapter extends RecyclerView.Adapter<MoreItemListAdapter.MyViewHolder> {
    private Context               mContext;
    /**
     * The list is untyped because its element class depends on type. A wrong element class only
     * shows up as a ClassCastException when that row is bound.
     */
    private List<?>               dataList;
    private DisplayMetrics        dm;
    /**
     * Type is fixed once the adapter is built, so every holder is filled by the same branch and
     * never carries views set up for another type.
     */
    private String                type;
    private OnItemClickListener   mOnItemClickListener;

    public MoreItemListAdapter(Context mContext, List<?> dataList, String type) {
        this.mContext = mContext;
        this.dataList = dataList;
        dm = mContext.getResources().getDisplayMetrics();
        this.type = type;
    }

    @Override
    public MoreItemListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreItemListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MoreItemListAdapter.MyViewHolder holder, int position) {

        // This runs for every type, before the branch. The width is two fifths of the screen width
        // less 20dp, and the height is half the width. On a 1080px screen where dp2px(20) returns
        // 60, the width is (1080-60)*2/5 = 408 and the height is 204. Multiplying before the
        // integer division loses less to rounding.
        ViewGroup.LayoutParams params = holder.iv_more_item_image.getLayoutParams();
        params.width = (dm.widthPixels - DpPxUtil.dp2px(20, mContext)) * 2 / 5;
        params.height = params.width / 2;
        holder.iv_more_item_image.setLayoutParams(params);

        // A type string that matches no branch leaves the row with only its image size and click
        // handler.
        if ("video".equals(type)) {
            HomeVideo homeVideo = (HomeVideo) dataList.get(position);
            holder.iv_more_item_play_num.setText("观看量：" + homeVideo.getPlay_num() + "人");
            // The badge is made visible first so a recycled row that hid it before can show it
            // again. The branches below then hide it or swap its image.
            holder.iv_more_item_vip.setVisibility(View.VISIBLE);
            if (homeVideo.getPermission() == MoreDataListAdapter.PERMISSION_ALL) {
                holder.iv_more_item_vip.setVisibility(View.GONE);
                holder.tv_more_audio_price.setVisibility(View.GONE);
            }
            else if (homeVideo.getPermission() == MoreDataListAdapter.PERMISSION_VIP) {
                holder.iv_more_item_vip.setImageResource(R.drawable.home_fragment_video_vip);
                holder.tv_more_audio_price.setVisibility(View.GONE);
            }
            else if (homeVideo.getPermission() == MoreDataListAdapter.PERMISSION_BOSS) {
                holder.iv_more_item_vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
                holder.tv_more_audio_price.setVisibility(View.GONE);
            }
            else if (homeVideo.getPermission() == MoreDataListAdapter.PERMISSION_PAY) {
                holder.tv_more_audio_price.setVisibility(View.VISIBLE);
                holder.tv_more_audio_price.setText("￥" + homeVideo.getPrice() / 100.0 + "元");
                holder.iv_more_item_vip.setVisibility(View.GONE);
            }
            else {
                holder.iv_more_item_vip.setVisibility(View.GONE);
                holder.tv_more_audio_price.setVisibility(View.GONE);
            }
            holder.tv_more_item_title.setText(homeVideo.getTitle());
            ImageUtil.getInstance().showImage(mContext, homeVideo.getImg_url(), holder.iv_more_item_image);
            // DateUtil renders the duration into the time label, which is then forced visible.
            holder.tv_home_video_time.setText(DateUtil.parseSecondsToMinutesString(homeVideo.getDuration()));
            holder.tv_home_video_time.setVisibility(View.VISIBLE);
        }
        else if ("audio".equals(type)) {
            HomeAudio homeAudio = (HomeAudio) dataList.get(position);
            // The audio branch reuses the time label to show the audio's name rather than a
            // duration.
            holder.tv_home_video_time.setText(homeAudio.getName());
            holder.tv_home_video_time.setVisibility(View.VISIBLE);
            holder.iv_more_item_play_num.setText("观看量：" + homeAudio.getPlay_num() + "人");
            holder.iv_more_item_vip.setVisibility(View.VISIBLE);
            // This uses the same badge mapping as videos but has no paid case. Code 3 or any
            // unknown code hides the badge, and this branch does not touch the price label.
            if (homeAudio.getPermission() == MoreDataListAdapter.PERMISSION_ALL)holder.iv_more_item_vip.setVisibility(View.GONE);
            else if (homeAudio.getPermission() == MoreDataListAdapter.PERMISSION_BOSS)holder.iv_more_item_vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
            else if (homeAudio.getPermission() == MoreDataListAdapter.PERMISSION_VIP)holder.iv_more_item_vip.setImageResource(R.drawable.home_fragment_video_vip);
            else holder.iv_more_item_vip.setVisibility(View.GONE);
            holder.tv_more_item_title.setText(homeAudio.getTitle());
            ImageUtil.getInstance().showImage(mContext, homeAudio.getImg_url(), holder.iv_more_item_image);
        }
        else if ("community".equals(type)) {
            HomeCommunity homeCommunity = (HomeCommunity) dataList.get(position);
            // Community and toke rows set only a cover and a title. The play count, badge, price
            // and time views are not set for these types.
            holder.iv_more_item_image.setLayoutParams(params);
            ImageUtil.getInstance().showImage(mContext, homeCommunity.getImage_url(), holder.iv_more_item_image);
            holder.tv_more_item_title.setText(homeCommunity.getTitle());
        }
        else if ("toke".equals(type)) {
            HomeToke homeToke = (HomeToke) dataList.get(position);
            holder.iv_more_item_image.setLayoutParams(params);
            ImageUtil.getInstance().showImage(mContext, homeToke.getImage_url(), holder.iv_more_item_image);
            holder.tv_more_item_title.setText(homeToke.getTitle());
        }
        // 绑定了事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    public void setOnItemClickListener(MoreItemListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_more_item_vip;
        private ImageView iv_more_item_image;
        private TextView  tv_more_item_title;
        private TextView  iv_more_item_play_num;
        private TextView tv_more_audio_price;
        private TextView tv_home_video_time;

        MyViewHolder(View view) {
            super(view);
            iv_more_item_vip = (ImageView) view.findViewById(R.id.iv_more_item_vip);
            iv_more_item_image = (ImageView) view.findViewById(R.id.iv_more_item_image);
            tv_more_item_title = (TextView) view.findViewById(R.id.tv_more_item_title);
            // The play-count field is bound to the tv_more_audio_people id.
            iv_more_item_play_num = (TextView) view.findViewById(R.id.tv_more_audio_people);
            tv_more_audio_price = (TextView) view.findViewById(R.id.tv_more_audio_price);
            tv_home_video_time = (TextView) view.findViewById(R.id.tv_home_video_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
