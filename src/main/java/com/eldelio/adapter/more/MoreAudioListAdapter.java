/*
 * Binds HomeAudio records into RecyclerView rows inflated from item_more_audio_audios. Each row
 * shows an image sized to two fifths of the screen width minus a margin, the title, the name, a
 * permission badge and, for one permission value only, a price. Display metrics are captured once
 * in the constructor. The caller's list is read directly at each bind and count. Row clicks are
 * forwarded with the row's current position to a listener registered through
 * setOnItemClickListener.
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
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 首页查看更多里面音频列表
 */

public class MoreAudioListAdapter extends RecyclerView.Adapter<MoreAudioListAdapter.MyViewHolder> {
    /**
     * Looked up at bind time; rows bound while it is null get no click handler.
     */
    private OnItemClickListener mOnItemClickListener;//点击事件
    private Context mContext;
    private List<HomeAudio> audioList;//数据源

    /**
     * Captured once, so the image width follows the screen width at construction time.
     */
    private DisplayMetrics dm;

    public MoreAudioListAdapter(Context mContext, List<HomeAudio> audioList) {
        this.mContext = mContext;
        this.audioList = audioList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_audio_audios, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        //改变控件大小
        ViewGroup.LayoutParams param = holder.iv_more_item_image.getLayoutParams();
        //改变控件宽度
        param.width = (dm.widthPixels - DpPxUtil.dp2px(20, mContext)) * 2 / 5;
        // Keeps the 348:180 ratio; a width of 400 gives 400 * 180 / 348 = 206 after integer
        // truncation.
        param.height = param.width * 180 / 348;
        holder.iv_more_item_image.setLayoutParams(param);

        HomeAudio bean = audioList.get(position);    //就是实体类

        // Permission 3 is the only value that shows a price, and the badge chain below hides the
        // badge for 3 because 3 falls into its final else.
        if (bean.getPermission() == 3) {
            // The price is divided by 100.0, so 1990 shows as "￥19.9元".
            holder.tv_more_audio_price.setText("￥" + bean.getPrice() / 100.0 + "元");
            holder.tv_more_audio_price.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep a price from a previous bind.
            holder.tv_more_audio_price.setVisibility(View.GONE);
        }

        holder.tv_more_audio_people.setText(bean.getName());

        // Reset first because a reused holder may still be GONE; the badge appears only for
        // permission 1 or 2.
        holder.iv_more_item_vip.setVisibility(View.VISIBLE);
        if (bean.getPermission() == 0) {
            holder.iv_more_item_vip.setVisibility(View.GONE);
        } else if (bean.getPermission() == 1) {
            holder.iv_more_item_vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
        } else if (bean.getPermission() == 2) {
            holder.iv_more_item_vip.setImageResource(R.drawable.home_fragment_video_vip);
        } else {
            holder.iv_more_item_vip.setVisibility(View.GONE);
        }


        holder.tv_more_item_title.setText(bean.getTitle());
        ImageUtil.getInstance().showImage(mContext, bean.getImg_url(), holder.iv_more_item_image);

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when clicked rather than at bind time, so the index reflects the row's
                    // current place in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    public void setOnItemClickListener(MoreAudioListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_more_item_vip;    //会员标识
        private ImageView iv_more_item_image;    //图片
        private TextView tv_more_item_title;    //标题
        private TextView tv_more_audio_people;    //名称
        private TextView tv_more_audio_price;    //价格


        MyViewHolder(View view) {
            super(view);
            iv_more_item_vip = (ImageView) view.findViewById(R.id.iv_more_item_vip);
            iv_more_item_image = (ImageView) view.findViewById(R.id.iv_more_item_image);
            tv_more_item_title = (TextView) view.findViewById(R.id.tv_more_item_title);
            tv_more_audio_people = (TextView) view.findViewById(R.id.tv_more_audio_people);
            tv_more_audio_price = (TextView) view.findViewById(R.id.tv_more_audio_price);
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
