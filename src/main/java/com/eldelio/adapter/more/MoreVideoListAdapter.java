/*
 * Binds HomeVideo entries into RecyclerView cards with a rounded thumbnail, title, duration, play
 * count and a permission badge. onBindViewHolder reads the entry at the position, builds the
 * play-count label and picks the badge from getPermission. It also loads img_url through ImageUtil
 * with rounded corners and formats the duration with DateUtil. Clicks go to OnItemClickListener
 * with the row's layout position, and the handler is attached only to rows bound after the
 * listener is set.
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
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class MoreVideoListAdapter extends RecyclerView.Adapter<MoreVideoListAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeVideo> homeVideoList;
    private DisplayMetrics dm;

    public MoreVideoListAdapter(Context mContext, List<HomeVideo> homeVideoList) {
        this.mContext = mContext;
        this.homeVideoList = homeVideoList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_new_more_video_videos, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        HomeVideo videoModel =homeVideoList.get(position);
        // The play count sits between a fixed prefix and suffix: a play_num of 25 gives "观看量：25人".
        holder.tv_more_video_people.setText("观看量：" + videoModel.getPlay_num()+"人");
        // The badge is reset to VISIBLE first because a recycled holder may have been hidden by an
        // earlier bind, and the 1 and 2 branches only swap the image.
        holder.iv_more_video_vip.setVisibility(View.VISIBLE);
        // A permission of 0 hides the badge, 2 shows home_fragment_video_vip, 1 shows
        // home_fragment_videos_renzheng, and any other value hides it as well.
        if(videoModel.getPermission()==0){
            holder.iv_more_video_vip.setVisibility(View.GONE);
        }else if(videoModel.getPermission() ==2){
            holder.iv_more_video_vip.setImageResource(R.drawable.home_fragment_video_vip);
        }else  if(videoModel.getPermission()==1){
            holder.iv_more_video_vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
        }else{
            holder.iv_more_video_vip.setVisibility(View.GONE);
        }
        holder.tv_more_video_title.setText(videoModel.getTitle());
        // The corner radius passed to ImageUtil is DpPxUtil.dp2px(6, mContext).
        ImageUtil.getInstance().showRoundedCornersImage(mContext,videoModel.getImg_url(),holder.iv_more_video_image, DpPxUtil.dp2px(6,mContext));


        holder.tv_more_video_time.setText(DateUtil.parseSecondsToMinutesString(videoModel.getDuration()));

        // The handler is attached only when a listener was registered before this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the current layout after
                    // items move.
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
        return homeVideoList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder  extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;
        private TextView tv_more_video_time;
        private ImageView iv_more_video_vip;
        private ImageView iv_more_video_image;
        private TextView tv_more_video_people;
        MyViewHolder(View view) {
            super(view);
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_more_video_title);
            // The duration text view is looked up under tv_home_video_time, unlike the tv_more_*
            // ids used for the other views.
            tv_more_video_time = (TextView) view.findViewById(R.id.tv_home_video_time);
            iv_more_video_vip = (ImageView) view.findViewById(R.id.iv_more_video_vip);
            iv_more_video_image = (ImageView) view.findViewById(R.id.iv_more_video_image);
            tv_more_video_people = (TextView) view.findViewById(R.id.tv_more_video_people);
        }
    }
}
