/*
 * Shows TokePoint items as rows with an image sized from the screen width, a title, the remaining
 * stock and the points required. A bottom section is shown or hidden per item. onCreateViewHolder
 * inflates adapter_points_library into MyViewHolder. onBindViewHolder fills it from the entry at
 * that position and, if a listener was set before binding, attaches a row click handler that
 * reports the row view and its current layout position.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.point.TokePoint;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class PointsLibraryAdapter
        extends RecyclerView.Adapter<PointsLibraryAdapter.MyViewHolder> {

    private Context context;
    private List<TokePoint> tokePointList;
    /**
     * Read once in the constructor. Only widthPixels is used, for the image width.
     */
    private DisplayMetrics dm;//获取屏幕宽高

    public PointsLibraryAdapter(Context context, List<TokePoint> list) {
        this.context = context;
        this.tokePointList = list;
        dm = context.getResources().getDisplayMetrics();//获取屏幕宽高
    }

    @Override
    public PointsLibraryAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new PointsLibraryAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_points_library, parent, false));
    }

    @Override
    public void onBindViewHolder(final PointsLibraryAdapter.MyViewHolder holder, final int position) {
        final TokePoint point = tokePointList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_point_library_image.getLayoutParams();
        // The image is 150/375 of the screen width and its height is 3/5 of that. A 720 px screen
        // gives 720*150/375 = 288 wide and 288*3/5 = 172 high, since the 172.8 result is truncated
        // by integer division.
        layoutParams.width = dm.widthPixels * 150 / 375;
        layoutParams.height = layoutParams.width * 3 / 5;
        holder.iv_point_library_image.setLayoutParams(layoutParams);
        //展示图片
        ImageUtil.getInstance().showImage(context, point.getImage_url(), holder.iv_point_library_image);
        holder.tv_point_library_title.setText(point.getTitle());
        // A negative inventory reads as unlimited. Zero and above show the number.
        if (point.getInventory() >= 0) {
            holder.iv_point_library_number.setText(String.valueOf("剩余库存：" + point.getInventory()));
        } else {
            holder.iv_point_library_number.setText(String.valueOf("剩余库存：无限"));
        }
        holder.tv_point_library_points.setText(String.valueOf("所需积分：" + point.getPoints()));
        // A shelved item hides the bottom section with GONE, so it takes no space. Any other item
        // shows it. Both branches set visibility because a recycled holder keeps the state of its
        // last row.
        if (point.isShelve()) {
            holder.rl_point_library_bottom.setVisibility(View.GONE);
        } else {
            holder.rl_point_library_bottom.setVisibility(View.VISIBLE);
        }

        // No handler is attached if the listener is null when this row is bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    private PointsLibraryAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PointsLibraryAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount() {
        return tokePointList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_point_library_image;
        private TextView tv_point_library_title;
        private TextView tv_point_library_points;
        /**
         * Holds the stock text that onBindViewHolder sets.
         */
        private TextView iv_point_library_number;
        private RelativeLayout rl_point_library_bottom;

        MyViewHolder(View view) {
            super(view);
            iv_point_library_image = view.findViewById(R.id.iv_point_library_image);
            tv_point_library_title = view.findViewById(R.id.tv_point_library_title);
            tv_point_library_points = view.findViewById(R.id.tv_point_library_points);
            iv_point_library_number = view.findViewById(R.id.iv_point_library_number);
            rl_point_library_bottom = view.findViewById(R.id.rl_point_library_bottom);
        }
    }
}
