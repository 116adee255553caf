/*
 * Fills a grid of video entries, where each cell shows a cover image, a permission badge, a title,
 * a view count and a price from one HomeVideo. A cell is inflated, its image sized from the screen
 * width, and its child views cached in a ViewHolder tag only when no reusable view is offered.
 * Every getView then refills the image, badge, title, count and price from the item at the
 * position.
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
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView_Videos 的适配器
 */

public class HomeVideosAdapter extends BaseAdapter {

    private List<HomeVideo> mItems = new ArrayList<HomeVideo>();
    private Context mContext;
    private DisplayMetrics dm;

    public HomeVideosAdapter(Context mContext, List<HomeVideo> mItems) {
        this.mContext = mContext;
        // The caller's list replaces the empty list created at the field and is read directly on
        // every call.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //装在适配布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_videos, null);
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
            // Multiplying before dividing keeps integer precision. For example, a 1080 px screen
            // with 22 dp at 66 px gives a width of 507 and a height of 507 * 180 / 348 = 262.
            holder.image.setLayoutParams(params);

            holder.time = (ImageView) convertView.findViewById(R.id.iv_home_videos);

            holder.title = (TextView) convertView.findViewById(R.id.title);

            holder.clicknumber = (TextView) convertView.findViewById(R.id.tv_home_audio_play_num);

            holder.price = (TextView) convertView.findViewById(R.id.price);

            // The tag lets reused cells skip findViewById and the size calculation.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {
            HomeVideo mVideo = mItems.get(position);

            //加载显示图片
            ImageUtil.getInstance().showImage(mContext, mVideo.getImg_url(), holder.image);

            //设置vip图片  2-vip,1-认证,0-正常
            holder.vip.setVisibility(View.VISIBLE);

            // The badge was made visible just above so that a recycled cell hidden by an earlier
            // row can show again. A value of 0 or any unknown value hides it, while 2 and 1 set
            // their drawables.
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

            // The count is joined with the suffix, so 120 shows as "120人看过".
            holder.clicknumber.setText(mVideo.getPlay_num() + "人看过");

            // A price of 0 clears the text, so a reused cell does not show the previous item's
            // price.
            if (mVideo.getPrice() == 0) {
                holder.price.setText("");
            } else {
                double number = mVideo.getPrice();
                // The price is taken as hundredths of a yuan, and dividing the double by 100 keeps
                // the fraction. For example, 1990 shows "￥19.9" and 2000 shows "￥20.0".
                holder.price.setText("￥" + number / 100);
            }

        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView vip;

        public ImageView image;

        public ImageView time;

        public TextView title;

        public TextView price;

        public TextView clicknumber;
    }
}
