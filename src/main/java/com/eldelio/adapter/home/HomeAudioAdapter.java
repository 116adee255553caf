/*
 * Supplies a grid of audio entries, where each cell shows a cover image, a permission badge, a
 * title and a play count from one HomeAudio in the constructor's list. getView inflates a cell
 * only when the grid offers no view to reuse. It sizes that cell's image from the screen width
 * once and keeps the looked-up child views in a ViewHolder stored as the view's tag. Every call,
 * whether the view is new or reused, then refills those views from the item at the given position.
 */
package com.eldelio.adapter.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView_List 的适配器
 */

public class HomeAudioAdapter extends BaseAdapter {

    private List<HomeAudio> mItems = new ArrayList<HomeAudio>();
    private Context mContext;
    private DisplayMetrics dm;

    public HomeAudioAdapter(Context mContext, List<HomeAudio> mItems) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so the empty list created at the field is
        // dropped, and getCount and getView read whatever the caller's list holds at the time of
        // the call.
        this.mItems = mItems;
        //初始化DisplayMetrics对象
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it follows the list order rather than any field of
        // the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //装在适配布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_audio, null);
            holder = new ViewHolder();
            //vip
            holder.vip = (ImageView) convertView.findViewById(R.id.gv_home_vip);

            holder.image = (ImageView) convertView.findViewById(R.id.iv_home_video_image);

            //根据屏幕宽度定义 Layout
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            /**
             * dm.widthPixels 屏幕宽度
             * DpPxUtil.dp2px(22, mContext) 边距的宽度
             * (屏幕宽度 - 边距) / 2 为每列宽度
             */
            params.width = (dm.widthPixels - DpPxUtil.dp2px(22, mContext)) / 2;
            //设置图片宽高比为 348:180
            params.height = params.width * 180 / 348;
            // Multiplying before dividing keeps integer precision, since 180 / 348 alone would be
            // 0. For example, a 1080 px screen where 22 dp comes to 66 px gives a width of (1080 -
            // 66) / 2 = 507 and a height of 507 * 180 / 348 = 262.
            holder.image.setLayoutParams(params);

            holder.time = (ImageView) convertView.findViewById(R.id.gv_home_videos);

            holder.title = (TextView) convertView.findViewById(R.id.title);

            holder.tv_home_audio_play_num = (TextView) convertView.findViewById(R.id.tv_home_audio_play_num);

            holder.price = (TextView) convertView.findViewById(R.id.price);

            // With the holder stored as the tag, a reused view skips both findViewById and the
            // size calculation.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {
            HomeAudio mVideo = mItems.get(position);

            //加载显示图片
            ImageUtil.getInstance().showImage(mContext, mVideo.getImg_url(),holder.image);

            //设置vip图片  2-vip,1-认证,0-正常
            holder.vip.setVisibility(View.VISIBLE);

            // The badge was made visible just above, so a recycled cell hidden by an earlier row
            // can show again. A value of 0 or any value outside 0 to 2 hides it, and 2 and 1 pick
            // their own drawables.
            if (mVideo.getPermission() == 0) {
                holder.vip.setVisibility(View.GONE);
            } else if (mVideo.getPermission() == 2) {
                holder.vip.setImageResource(R.drawable.home_fragment_video_vip);
            } else if (mVideo.getPermission() == 1) {
                holder.vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
            } else {
                holder.vip.setVisibility(View.GONE);
            }

            holder.title.setText(mVideo.getTitle());

            // The play count is joined with the suffix by string concatenation, so a count of 35
            // shows as "35人听过".
            holder.tv_home_audio_play_num.setText(mVideo.getPlay_num() + "人听过");

        }

        return convertView;
    }


    static class ViewHolder {
        public ImageView vip;

        public ImageView image;

        public ImageView time;

        public TextView title;

        public TextView price;

        public TextView tv_home_audio_play_num;
    }
}
