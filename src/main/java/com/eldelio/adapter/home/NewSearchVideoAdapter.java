/*
 * Binds a list of HomeVideo records into RecyclerView rows inflated from adapter_new_video_search.
 * Each row shows a resized cover image, the title, a "观看量" play count, the duration and a
 * permission badge. The adapter reads the caller's list on every count and bind, so later changes
 * to that list appear once the RecyclerView is notified. Screen metrics are captured once in the
 * constructor and reused at each bind to size the image. Clicks reach the caller only through a
 * listener registered with setOnItemClickListener.
 */
package com.eldelio.adapter.home;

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

public class NewSearchVideoAdapter extends RecyclerView.Adapter<NewSearchVideoAdapter.MyViewHolder> {
    /**
     * Read at bind time; rows bound while it is null get no click handler until they are bound
     * again.
     */
    private OnItemClickListener mOnItemClickListener;//点击事件
    private Context context;
    private List<HomeVideo> homeVideoList;//数据源

    /**
     * Taken once when the adapter is built, so a later change in screen width is not picked up by
     * this adapter.
     */
    private DisplayMetrics dm;

    public NewSearchVideoAdapter(Context context, List<HomeVideo> homeVideoList) {
        this.context = context;
        this.homeVideoList = homeVideoList;
        dm = context.getResources().getDisplayMetrics();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_new_video_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position comes from RecyclerView and must lie inside the list, otherwise get throws.
        HomeVideo bean = homeVideoList.get(position);    //就是实体类

        //改变控件大小
        ViewGroup.LayoutParams param = holder.iv_search_video_image.getLayoutParams();
        //改变控件宽度
        param.width = (dm.widthPixels - DpPxUtil.dp2px(0, context)) / 2;
        // Keeps the image at a 348:180 width-to-height ratio using integer math; a width of 540
        // gives 540 * 180 / 348 = 279 after truncation.
        param.height = param.width * 180 / 348;
        // Setting the params again makes the view request a new layout at the new size.
        holder.iv_search_video_image.setLayoutParams(param);

        ImageUtil.getInstance().showImage(context, bean.getImg_url(), holder.iv_search_video_image);

        holder.tv_search_video_title.setText(bean.getTitle());
        holder.tv_search_video_number.setText("观看量：" + String.valueOf(bean.getPlay_num()) + "人");

        holder.tv_search_video_time.setText(DateUtil.parseSecondsToMinutesString(bean.getDuration()));

        // Visibility is reset first because a recycled holder may still be GONE from an earlier
        // row; the branches below hide it again for permission 0 and for any value other than 1 or
        // 2.
        holder.iv_search_video_vip.setVisibility(View.VISIBLE);
        if (bean.getPermission() == 0) {
            holder.iv_search_video_vip.setVisibility(View.GONE);
        } else if (bean.getPermission() == 1) {
            holder.iv_search_video_vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
        } else if (bean.getPermission() == 2) {
            holder.iv_search_video_vip.setImageResource(R.drawable.home_fragment_video_vip);
        } else {
            holder.iv_search_video_vip.setVisibility(View.GONE);
        }


        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured from
                    // onBindViewHolder, so it matches the row's current layout position even after
                    // items have shifted.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    /**
     * Rows already on screen keep whatever handler they had until they are bound again.
     */
    public void setOnItemClickListener(NewSearchVideoAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return homeVideoList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_search_video_image;
        private ImageView iv_search_video_vip;
        private TextView tv_search_video_title;
        private TextView tv_search_video_number;
        private TextView tv_search_video_time;


        MyViewHolder(View view) {
            super(view);
            iv_search_video_image = (ImageView) view.findViewById(R.id.iv_search_video_image);
            iv_search_video_vip = (ImageView) view.findViewById(R.id.iv_search_video_vip);
            tv_search_video_title = (TextView) view.findViewById(R.id.tv_search_video_title);
            tv_search_video_number = (TextView) view.findViewById(R.id.tv_search_video_number);
            tv_search_video_time = (TextView) view.findViewById(R.id.tv_search_video_time);
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
