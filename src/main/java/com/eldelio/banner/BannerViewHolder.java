/*
 * Supplies the pages of an MZBanner carousel. createView inflates one banner_item layout and keeps
 * its image view in a field. onBind then loads the item's photo URL into that same view with
 * corner radius 25, so createView must run before onBind on each holder.
 */
package com.eldelio.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.TurnPic;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class BannerViewHolder implements MZViewHolder<TurnPic> {
    private Context mContext;
    private ImageView banner_img;

    public BannerViewHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_item, null);
        banner_img = (ImageView) view.findViewById(R.id.banner_img);
        return view;
    }

    @Override
    public void onBind(Context context, int position, TurnPic data) {
        // 数据绑定
        ImageUtil.getInstance().showRoundedCornersImage(mContext,data.getPhoto_url(),banner_img,25);
    }
}
