/*
 * Shows TokePoint items as rows, each with an image sized from the screen width, a title, the
 * points required and the remaining stock. onCreateViewHolder inflates adapter_exchange_manager
 * into MyViewHolder, and onBindViewHolder fills it from the list entry at that position. The list
 * is held by reference, so changes to it appear only after the caller notifies the adapter. A
 * click listener set before rows are bound receives the clicked row view and its current layout
 * position.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.point.TokePoint;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class ExchangeManagerAdapter
        extends RecyclerView.Adapter<ExchangeManagerAdapter.MyViewHolder> {

    private Context context;
    private List<TokePoint> tokePointList;
    /**
     * Read once in the constructor. Only widthPixels is used, to size each image.
     */
    private DisplayMetrics dm;//获取屏幕宽高

    public ExchangeManagerAdapter(Context context, List<TokePoint> list) {
        this.context = context;
        this.tokePointList = list;
        dm = context.getResources().getDisplayMetrics();//获取屏幕宽高
    }

    @Override
    public ExchangeManagerAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new ExchangeManagerAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_exchange_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(ExchangeManagerAdapter.MyViewHolder holder, final int position) {
        TokePoint point = tokePointList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_exchange_manager_image.getLayoutParams();
        // The image is 150/375 of the screen width and its height is 3/5 of that, using integer
        // division. On a 1080 px screen, 1080*150/375 = 432 wide and 432*3/5 = 259 high.
        layoutParams.width = dm.widthPixels * 150 / 375;
        layoutParams.height = layoutParams.width * 3 / 5;
        holder.iv_exchange_manager_image.setLayoutParams(layoutParams);
        //展示图片
        ImageUtil.getInstance().showImage(context, point.getImage_url(), holder.iv_exchange_manager_image);
        holder.tv_exchange_manager_title.setText(point.getTitle());
        holder.tv_exchange_manager_points.setText(String.valueOf("所需积分：" + point.getPoints()));
        int inventory = point.getInventory();
        // A negative inventory is shown as unlimited. Zero and above show the count, so 0 reads as
        // no stock left.
        if (inventory >= 0) {
            holder.tv_exchange_manager_number.setText(String.valueOf("剩余库存：" + inventory));
        } else {
            holder.tv_exchange_manager_number.setText(String.valueOf("剩余库存：不限量"));
        }
        // The handler is attached only if a listener exists at bind time. Rows bound before
        // setOnItemClickListener get none until they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped rather than taken from bind
                    // time, so it reflects the latest layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    private ExchangeManagerAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(ExchangeManagerAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount() {
        return tokePointList.size();
    }

    /**
     * Caches the four child views, found once when the row is inflated, so binding does no
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_exchange_manager_image;
        private TextView tv_exchange_manager_title;
        private TextView tv_exchange_manager_points;
        private TextView tv_exchange_manager_number;

        MyViewHolder(View view) {
            super(view);
            iv_exchange_manager_image = view.findViewById(R.id.iv_exchange_manager_image);
            tv_exchange_manager_title = view.findViewById(R.id.tv_exchange_manager_title);
            tv_exchange_manager_points = view.findViewById(R.id.tv_exchange_manager_points);
            tv_exchange_manager_number = view.findViewById(R.id.tv_exchange_manager_number);
        }
    }
}
