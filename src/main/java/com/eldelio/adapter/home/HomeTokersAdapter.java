/*
 * Fills a list of talk entries, where each row shows an image and a title from one HomeToke. Rows
 * are inflated and their image sized from the screen width only when no view is offered for reuse,
 * and a ViewHolder tag keeps the child views for later calls. Each getView then shows the bundled
 * logo when the item has no image URL, or otherwise loads the URL through ImageUtil, and sets the
 * title.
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
import com.eldelio.model.home.HomeToke;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * ListView_Toker 的适配器
 */

public class HomeTokersAdapter extends BaseAdapter {

    private List<HomeToke> mItems;
    private Context mContext;
    private DisplayMetrics dm;

    public HomeTokersAdapter(Context mContext, List<HomeToke> mItems) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so getCount follows its current size.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_toker, null);
            holder = new ViewHolder();
            //图片
            holder.iv_home_toker_image = (ImageView) convertView.findViewById(R.id.iv_home_toker_image);

            //根据屏幕宽度定义 Layout
            ViewGroup.LayoutParams params = holder.iv_home_toker_image.getLayoutParams();
            /**
             * dm.widthPixels 屏幕宽度
             * DpPxUtil.dp2px(22, mContext) 边距的宽度
             * (屏幕宽度 - 边距) / 2 为每列宽度
             */
            params.width = (dm.widthPixels - DpPxUtil.dp2px(22,mContext)) / 2;
            //设置图片宽高比为 348:180
            params.height = params.width * 180 / 348;
            // The same 348:180 rule applies. For example, a 720 px screen with 22 dp at 44 px
            // gives 338 by 174.
            holder.iv_home_toker_image.setLayoutParams(params);

            //标题
            holder.iv_home_toker_title = (TextView) convertView.findViewById(R.id.iv_home_toker_title);

            // Reused rows read this holder back and skip both the lookups and the sizing.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {

            HomeToke mToke = mItems.get(position);
            //判断对象是否是不是一个空字符串
            if (TextUtils.isEmpty(mToke.getImage_url())){
                // TextUtils.isEmpty treats null and "" alike. Both branches set the image, so a
                // recycled row never shows the previous item's picture.
                holder.iv_home_toker_image.setImageResource(R.mipmap.eldelio_logo);
            }else {
                //加载显示图片
                ImageUtil.getInstance().showImage(mContext, mToke.getImage_url(),holder.iv_home_toker_image);
            }

            // The title is set on every call, new view or reused.
            holder.iv_home_toker_title.setText(mToke.getTitle());
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_home_toker_image;
        public TextView iv_home_toker_title;

    }
}
