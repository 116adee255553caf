/*
 * Fills a list of online course entries, where each row shows an image and a title from one
 * HomeLine. A row is inflated and its image sized from the screen width only when no view is
 * offered for reuse, and a ViewHolder tag passes the child views to later calls. Each getView then
 * shows the bundled logo when the item has no image URL, or otherwise loads the URL through
 * ImageUtil.showBgImage, and sets the title.
 */
package com.eldelio.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeLine;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * ListView_Line 的适配器
 */

public class HomeLineAdapter extends BaseAdapter {

    private List<HomeLine> mItems;
    private Context mContext;
    private DisplayMetrics dm;

    public HomeLineAdapter(Context mContext, List<HomeLine> mItems) {
        this.mContext = mContext;
        // The caller's list is kept as given, and getCount and getView read it directly.
        this.mItems = mItems;
        this.dm = mContext.getResources().getDisplayMetrics();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_line, null);
            holder = new ViewHolder();
            //线上课程图片
            holder.iv_home_line_image = (ImageView) convertView.findViewById(R.id.iv_home_line_image);

            //根据屏幕宽度定义 Layout
            ViewGroup.LayoutParams params = holder.iv_home_line_image.getLayoutParams();
            /**
             * dm.widthPixels 屏幕宽度
             * DpPxUtil.dp2px(22, mContext) 边距的宽度
             * (屏幕宽度 - 边距) / 2 为每列宽度
             */
            params.width = (dm.widthPixels - DpPxUtil.dp2px(22,mContext)) / 2;
            //设置图片宽高比为 348:180
            params.height = params.width * 180 / 348;
            // This uses the same 348:180 rule. For example, a 720 px screen with 22 dp at 44 px
            // gives a width of 338 and a height of 174.
            holder.iv_home_line_image.setLayoutParams(params);

            //线上课程标题
            holder.iv_home_line_title = (TextView) convertView.findViewById(R.id.iv_home_line_title);

            // Tagging the holder lets reused rows skip the lookups and the sizing.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {
            HomeLine mLine = mItems.get(position);
            //判断对象是否是不是一个空字符串
            if (TextUtils.isEmpty(mLine.getImage_url())){
                // The logo covers both a null and an empty URL. Because both branches set the
                // image, a recycled row never keeps an earlier picture.
                holder.iv_home_line_image.setImageResource(R.mipmap.eldelio_logo);
            }else {
                //加载显示图片
                ImageUtil.getInstance().showBgImage(mContext, mLine.getImage_url(),holder.iv_home_line_image);
            }

            holder.iv_home_line_title.setText(mLine.getTitle());
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_home_line_image;
        public TextView iv_home_line_title;
    }
}
