/*
 * Shows a list of HomeVideo items as cards, each with a cover image sized from the screen width, a
 * permission badge, duration, play count and price. Taps go to an optional OnItemClickListener.
 * That listener is read while a row is being bound, so setOnItemClickListener only affects rows
 * bound after it is called.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class HistoryVideoAdapter extends RecyclerView.Adapter<HistoryVideoAdapter.MyViewHolder> {
    private Context mContext;
    private List<HomeVideo> homeVideoList;
    /**
     * Read once in the constructor, so the image sizes follow the screen width at the time the
     * adapter was built.
     */
    private DisplayMetrics dm;
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_home_video_image;
        private ImageView iv_home_video_vip;
        private TextView tv_home_video_time;
        private TextView tv_home_video_title;
        private TextView tv_home_video_number;
        private TextView tv_home_video_price;

        MyViewHolder(View view) {
            super(view);
            iv_home_video_image = view.findViewById(R.id.iv_home_video_image);
            iv_home_video_vip = view.findViewById(R.id.iv_home_video_vip);
            tv_home_video_time = view.findViewById(R.id.tv_home_video_time);
            tv_home_video_title = view.findViewById(R.id.tv_home_video_title);
            tv_home_video_number = view.findViewById(R.id.tv_home_video_number);
            tv_home_video_price = view.findViewById(R.id.tv_home_video_price);
        }
    }

    public HistoryVideoAdapter(Context mContext, List<HomeVideo> homeVideoList) {
        this.mContext = mContext;
        this.homeVideoList = homeVideoList;
        this.dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_video_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViews, final int position) {
        // 获取当前控件的布局对象
        ViewGroup.LayoutParams params = myViews.iv_home_video_image.getLayoutParams();
        // The width is half of the screen width minus a margin given in dp. For a 1080 px screen
        // with a zero margin this is 540 px.
        params.width = (dm.widthPixels - DpPxUtil.dp2px(0, mContext)) / 2;
        // 根据图片的宽高比设置imageview的高度(348:180)
        params.height = params.width * 180 / 348;
        // 设置image的LayoutParams对象
        myViews.iv_home_video_image.setLayoutParams(params);
        // getItemCount returns the list size, so an empty list never reaches this bind. The guard
        // only skips filling the row.
        if (homeVideoList.size()>0) {
            HomeVideo homeVideo = homeVideoList.get(position);
            ImageUtil.getInstance().showBgImage(mContext, homeVideo.getImg_url(), myViews.iv_home_video_image);
            // The badge is made visible again first, because a recycled holder may still be GONE
            // from a public item.
            myViews.iv_home_video_vip.setVisibility(View.VISIBLE);
            // 如果课程是公开将不显示该图标 0公开 1认证 2vip
            if (homeVideo.getPermission() == 0) {
                myViews.iv_home_video_vip.setVisibility(View.GONE);
            }else if (homeVideo.getPermission() == 1){
                myViews.iv_home_video_vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
            }else if (homeVideo.getPermission() == 2){
                myViews.iv_home_video_vip.setImageResource(R.drawable.home_fragment_video_vip);
            }else {
                myViews.iv_home_video_vip.setVisibility(View.GONE);
            }
            myViews.tv_home_video_time.setText(DateUtil.parseSecondsToMinutesString(homeVideo.getDuration()));
            myViews.tv_home_video_title.setText(homeVideo.getTitle());
            myViews.tv_home_video_number.setText(homeVideo.getPlay_num() + "人看过");
            // Price is stored in hundredths, so 1990 shows "￥19.9". Zero sets empty text so a
            // recycled row drops its old price.
            if (homeVideo.getPrice() == 0) {
                myViews.tv_home_video_price.setText("");
            }else {
                myViews.tv_home_video_price.setText("￥" + homeVideo.getPrice() / 100.0);
            }
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            myViews.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time instead of using the captured bind
                    // position, so the callback gets the row's current place.
                    int pos = myViews.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViews.itemView, pos);
                }
            });
        }
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view , int pos);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return homeVideoList.size();
    }
}
