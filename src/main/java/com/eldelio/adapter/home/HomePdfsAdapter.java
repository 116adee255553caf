/*
 * Fills a grid of document entries, where each cell shows a cover image, a title and a badge
 * marking VIP entries, from one HomePdf. A cell is inflated and sized from the screen width only
 * when no reusable view is offered, with a ViewHolder tag carrying the child views to later calls.
 * Each getView then picks the bundled logo or the loaded URL for the image, sets the badge
 * visibility from the permission value, and sets the title.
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
import com.eldelio.model.home.HomePdf;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView_Pdf 的适配器
 */

public class HomePdfsAdapter extends BaseAdapter {

    private List<HomePdf> mItems = new ArrayList<HomePdf>();
    private Context mContext;
    private DisplayMetrics dm;

    public HomePdfsAdapter(Context mContext, List<HomePdf> mItems) {
        this.mContext = mContext;
        // The list is held by reference, replacing the empty list created at the field.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_datas, null);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_home_video_image);

            //根据屏幕宽度定义 Layout
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            /**
             * dm.widthPixels 屏幕宽度
             * DpPxUtil.dp2px(22, mContext) 边距的宽度
             * (屏幕宽度 - 边距) / 2 为每列宽度
             */
            params.width = (dm.widthPixels - DpPxUtil.dp2px(22,mContext)) / 2;
            //设置图片宽高比为 348:180
            params.height = params.width * 180 / 348;
            // The 348:180 sizing gives, on a 1080 px screen with 22 dp at 66 px, a width of 507
            // and a height of 262.
            holder.image.setLayoutParams(params);

            holder.title = (TextView) convertView.findViewById(R.id.title);

            // vip
            holder.iv_adapter_home_vip = (ImageView) convertView.findViewById(R.id.iv_adapter_home_vip);

            // Later calls that receive this cell read the holder back rather than searching the
            // layout.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems.size() > 0) {
            HomePdf mPdf = mItems.get(position);

            //判断对象是否是不是一个空字符串
            if (TextUtils.isEmpty(mPdf.getImage_url())){
                // A null or empty URL shows the logo instead of calling the loader. Setting the
                // image in both branches clears any picture left by a recycled cell.
                holder.image.setImageResource(R.mipmap.eldelio_logo);
            }else {
                //加载显示图片
                ImageUtil.getInstance().showImage(mContext, mPdf.getImage_url(),holder.image);
            }

            //区分认证还是Vip  2-vip,1-认证,0-正常
            if (mPdf.getPermission() == 2){
                // Only permission 2 shows the badge. The view keeps whatever image its layout
                // declares, and values 1, 0 and all others hide it.
                holder.iv_adapter_home_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_adapter_home_vip.setVisibility(View.GONE);
            }

            // The title is refreshed on every call, so it always matches the current position.
            holder.title.setText(mPdf.getTitle());

        }

        return convertView;
    }


    static class ViewHolder {
        public ImageView icon;

        public ImageView image;

        public TextView title;

        public TextView price;

        public ImageView iv_adapter_home_vip;
    }
}
