/*
 * Fills a list of community entries, where each row shows an image and a title from one
 * HomeCommunity. A row view is inflated and its image sized only when no view is offered for
 * reuse, and a ViewHolder kept as the tag carries the child views to later calls. Each getView
 * then sets the image, using a bundled logo when the item has no image URL, and sets the title.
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
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * ListView_Comunity 的适配器
 */

public class HomeCommunitysAdapter extends BaseAdapter {

    private List<HomeCommunity> mItems;
    private Context mContext;
    private DisplayMetrics dm;

    public HomeCommunitysAdapter(Context mContext, List<HomeCommunity> mItems) {
        this.mContext = mContext;
        // The list is held by reference, so the adapter always reflects the caller's current
        // contents.
        this.mItems = mItems;
        // The display metrics are read once here and reused by every getView that has to size a
        // newly inflated row.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_commnuity, null);
            holder = new ViewHolder();
            //社区图片
            holder.iv_home_community_image = (ImageView) convertView.findViewById(R.id.iv_home_community_image);

            //根据屏幕宽度定义 Layout
            ViewGroup.LayoutParams params = holder.iv_home_community_image.getLayoutParams();
            /**
             * dm.widthPixels 屏幕宽度
             * DpPxUtil.dp2px(22, mContext) 边距的宽度
             * (屏幕宽度 - 边距) / 2 为每列宽度
             */
            params.width = (dm.widthPixels - DpPxUtil.dp2px(22,mContext)) / 2;
            //设置图片宽高比为 348:180
            params.height = params.width * 180 / 348;
            // The sizing follows the same 348:180 rule. For example, a 720 px screen where 22 dp
            // comes to 44 px gives a width of 338 and a height of 338 * 180 / 348 = 174.
            holder.iv_home_community_image.setLayoutParams(params);

            //社区标题
            holder.iv_home_community_title = (TextView) convertView.findViewById(R.id.iv_home_community_title);

            // Later calls that receive this view read the holder back instead of searching the
            // layout again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {
            HomeCommunity mLine = mItems.get(position);
            //判断对象是否是不是一个空字符串
            if (TextUtils.isEmpty(mLine.getImage_url())){
                // TextUtils.isEmpty is true for both null and "", so either case shows the logo.
                // Both branches set the image, so a reused row never keeps the previous item's
                // picture.
                holder.iv_home_community_image.setImageResource(R.mipmap.eldelio_logo);
            }else {
                //加载显示图片
                ImageUtil.getInstance().showImage(mContext, mLine.getImage_url(),holder.iv_home_community_image);
            }

            // The title is set on every call, new view or reused, so it always matches the current
            // position.
            holder.iv_home_community_title.setText(mLine.getTitle());
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_home_community_image;
        public TextView iv_home_community_title;
    }
}
