/*
 * Fills a grid of the newest entries of mixed kinds. Each cell shows an image, a title, a source
 * label built from the entry's type string, and, for video entries only, a permission badge. Cells
 * are inflated and sized only when no reusable view is offered, and a ViewHolder tag carries the
 * child views across calls. Every getView hides the badge first and then switches on the type to
 * choose both the badge and the "来自" label.
 */
package com.eldelio.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeLatest;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView_Latest 的适配器
 */
public class HomeLatestAdapter extends BaseAdapter {

    private List<HomeLatest> mItems = new ArrayList<HomeLatest>();
    private Context mContext;
    /**
     * The metrics are taken once in the constructor, so the width used for sizing is the screen
     * width at that moment.
     */
    private DisplayMetrics dm;

    public HomeLatestAdapter(Context mContext, List<HomeLatest> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
        //初始化DisplayMetrics对象
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //装在适配器布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_latest, null);
            holder = new ViewHolder();

            holder.vip = (ImageView) convertView.findViewById(R.id.lt_home_vip);

            holder.image = (ImageView) convertView.findViewById(R.id.lt_home_video_image);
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
            // This uses the same 348:180 rule as the other home grids. For example, a 1080 px
            // screen with 22 dp at 66 px gives 507 by 262.
            holder.image.setLayoutParams(params);

            holder.title = (TextView) convertView.findViewById(R.id.lt_title);

            holder.tv_home_latest_come = (TextView) convertView.findViewById(R.id.tv_home_latest_come);
            // The label text is made white once at inflation, and reused cells keep that color.
            holder.tv_home_latest_come.setTextColor(Color.parseColor("#ffffff"));
            ViewGroup.LayoutParams llParams = holder.tv_home_latest_come.getLayoutParams();
            llParams.width = (dm.widthPixels - DpPxUtil.dp2px(22, mContext))/2;
            // The source label gets the same width as the image column, (screen width - 22 dp) /
            // 2, so it spans the picture above it.
            holder.tv_home_latest_come.setLayoutParams(llParams);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {
            HomeLatest mLatest = mItems.get(position);

            holder.title.setText(mLatest.getTitle());

            //加载显示图片
            ImageUtil.getInstance().showImage(mContext, mLatest.getImage_url(),holder.image);

            // Hiding the badge before the switch means only a video entry with permission 1 or 2
            // can show it. That is also why those branches set it VISIBLE themselves, and why a
            // cell reused from a video row does not keep its badge.
            holder.vip.setVisibility(View.GONE);
            // A switch on a String matches with equals. A null type throws NullPointerException,
            // and a type outside the six cases sets no label text.
            switch (mLatest.getType()){
                case "video":
                    //设置vip图片  2-vip,1-认证,0-正常
                    if (mLatest.getPermission() == 0){
                        holder.vip.setVisibility(View.GONE);
                    }else if (mLatest.getPermission() == 2){
                        holder.vip.setImageResource(R.drawable.home_fragment_video_vip);
                        holder.vip.setVisibility(View.VISIBLE);
                    }else if (mLatest.getPermission() == 1){
                        holder.vip.setImageResource(R.drawable.home_fragment_videos_renzheng);
                        holder.vip.setVisibility(View.VISIBLE);
                    }else {
                        holder.vip.setVisibility(View.GONE);
                    }
                    // The label is "来自" followed by the string resource for that section. Every
                    // case below follows the same pattern.
                    holder.tv_home_latest_come.setText("来自" + mContext.getString(R.string.home_video));
                    break;
                case "audio":
                    holder.tv_home_latest_come.setText("来自" + mContext.getString(R.string.home_audio)) ;
                    break;
                case "data":
                    holder.tv_home_latest_come.setText("来自" + mContext.getString(R.string.home_pdf)) ;
                    break;
                case "tk":
                    holder.tv_home_latest_come.setText("来自" + mContext.getString(R.string.home_toker)) ;
                    break;
                case "cmy":
                    holder.tv_home_latest_come.setText("来自" + mContext.getString(R.string.home_community)) ;
                    break;
                case "class":
                    holder.tv_home_latest_come.setText("来自" + mContext.getString(R.string.home_line)) ;
                    break;
            }

        }

        return convertView;
    }

    /**
     * The holder is created once per inflated cell and reused through the view tag.
     */
    static class ViewHolder {

        public ImageView vip;

        public ImageView image;

        public TextView title;

        private ImageView iv_home_latest_come;

        private TextView tv_home_latest_come;
    }
}
