/*
 * Shows HomeToke entries in a RecyclerView as image cards with a title. onBindViewHolder sizes
 * each image to half the screen width with a fixed 348:180 shape, loads its image_url through
 * ImageUtil and sets the title. Clicks are forwarded with the row's current layout position to a
 * listener whose type is the OnItemClickListener nested in MoreAudioListAdapter, not the interface
 * declared in this class.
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
import com.eldelio.model.home.HomeToke;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class MoreTokeListAdapter extends RecyclerView.Adapter<MoreTokeListAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeToke> homeTokeList;
    private DisplayMetrics dm;

    public MoreTokeListAdapter(Context mContext, List<HomeToke> homeTokeList) {
        this.mContext = mContext;
        this.homeTokeList = homeTokeList;
        // Read once here and reused by every bind to size the image.
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_more_toker_datas, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        ViewGroup.LayoutParams params = holder.iv_more_toke_image.getLayoutParams();
        // The width is half the screen. With a 1080 px screen the width is 540 and the height is
        // 540 * 180 / 348 = 279 after integer division.
        params.width = dm.widthPixels / 2;
        // Multiplying before dividing keeps the result close to the ratio; dividing first (540 /
        // 348 = 1) would give a height of only 180.
        params.height = params.width * 180 / 348;
        holder.iv_more_toke_image.setLayoutParams(params);
        ImageUtil.getInstance().showImage(mContext, homeTokeList.get(position).getImage_url(), holder.iv_more_toke_image);
        holder.tv_more_toke_title.setText(homeTokeList.get(position).getTitle());
        // The handler is attached only when a listener was set before this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The position is read when the click happens, so it matches the current layout
                   // even after items move.
                   int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }


    /**
     * This field is typed as MoreAudioListAdapter's listener, so setOnItemClickListener accepts
     * that type and not the nested OnItemClickListener below.
     */
    private MoreAudioListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(MoreAudioListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return homeTokeList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv_more_toke_image;
        private TextView tv_more_toke_title;

        MyViewHolder(View view) {
            super(view);
            iv_more_toke_image = (ImageView) view.findViewById(R.id.iv_more_toke_image);
            tv_more_toke_title = (TextView) view.findViewById(R.id.tv_more_toke_title);
        }
    }
}
