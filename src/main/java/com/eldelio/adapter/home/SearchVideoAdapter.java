/*
 * Binds HomeVideo records into RecyclerView rows inflated from adapter_video_search. Each row
 * shows a resized cover image, title, price, a "人看过" play count, duration and a permission badge.
 * The caller's list is read directly on every count and bind. Display metrics are taken once in
 * the constructor and drive the image size at each bind. A caller receives row clicks by
 * registering an OnItemClickListener, which is attached to rows as they are bound.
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

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.MyViewHolder> {
    /**
     * Checked during each bind; a listener set after rows are bound only reaches them when they
     * are bound again.
     */
    private OnItemClickListener mOnItemClickListener;//点击事件
    private Context context;
    private List<HomeVideo> homeVideoList;//数据源

    /**
     * Captured once in the constructor; the image width below is derived from its widthPixels.
     */
    private DisplayMetrics dm;

    public SearchVideoAdapter(Context context, List<HomeVideo> homeVideoList) {
        this.context = context;
        this.homeVideoList = homeVideoList;
        dm = context.getResources().getDisplayMetrics();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_video_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        HomeVideo bean = homeVideoList.get(position);    //就是实体类

        //改变控件大小
        ViewGroup.LayoutParams param = holder.iv_search_video_image.getLayoutParams();
        //改变控件宽度
        param.width = (dm.widthPixels - DpPxUtil.dp2px(0, context)) / 2;
        // Height follows width at 180/348 with integer truncation, so a width of 540 becomes 540 *
        // 180 / 348 = 279.
        param.height = param.width * 180 / 348;
        holder.iv_search_video_image.setLayoutParams(param);

        ImageUtil.getInstance().showImage(context, bean.getImg_url(), holder.iv_search_video_image);

        holder.tv_search_video_title.setText(bean.getTitle());
        // A price of 0 clears the text, so a recycled row does not keep the price of the row it
        // showed before.
        if (bean.getPrice() == 0) {
            holder.tv_search_video_price.setText("");
        } else {
            // The stored price is divided by 100.0 without fixed decimals, so 1990 is shown as
            // "￥19.9" and 2000 as "￥20.0".
            holder.tv_search_video_price.setText("￥" + bean.getPrice() / 100.0);
        }
        holder.tv_search_video_number.setText(String.valueOf(bean.getPlay_num()) + "人看过");

        holder.tv_search_video_time.setText(DateUtil.parseSecondsToMinutesString(bean.getDuration()));

        // Reset to visible before the checks because a reused holder may carry GONE from a
        // previous row; permission 0 and any value other than 1 or 2 end up hidden.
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
                    // Uses the holder's position at click time, so the reported index stays
                    // correct after inserts or removals that did not rebind this row.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    public void setOnItemClickListener(SearchVideoAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list each time, so it must be changed on the UI thread and
        // followed by a notify call.
        return homeVideoList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_search_video_image;
        private ImageView iv_search_video_vip;
        private TextView tv_search_video_title;
        private TextView tv_search_video_price;
        private TextView tv_search_video_number;
        private TextView tv_search_video_time;


        MyViewHolder(View view) {
            super(view);
            iv_search_video_image = (ImageView) view.findViewById(R.id.iv_search_video_image);
            iv_search_video_vip = (ImageView) view.findViewById(R.id.iv_search_video_vip);
            tv_search_video_title = (TextView) view.findViewById(R.id.tv_search_video_title);
            tv_search_video_price = (TextView) view.findViewById(R.id.tv_search_video_price);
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
