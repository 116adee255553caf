/*
 * Binds a photo-upload grid with two view types chosen by whether an item has a URL.
 * onBindViewHolder gives the placeholder type a click that goes to OnItemClickListener and the
 * image type a long press that starts a drag through the DefaultItemTouchHelper passed to
 * setItemTouchHelper. Because DefaultItemTouchHelpCallback refuses drops between different view
 * types, images are reordered only among themselves. setMeasuredSize can force a pixel size on
 * every cell.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.xuemeiplayer.R;
import com.eldelio.adapter.recruit.helper.DefaultItemTouchHelper;
import com.eldelio.model.recruit.UpdataImgModel;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 上传图片列表。没有图片地址的条目（列表第 0 项）是“添加图片”占位，点击回调 OnItemClickListener；
 * 其余是已上传的图片，长按后拖拽排序。
 */
public class UpdateImgListAdapter extends RecyclerView.Adapter<UpdateImgListAdapter.MyViewHolder> {
    /**
     * These are the view types that the touch callback compares before allowing a drop.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_IMAGE = 1;

    private List<UpdataImgModel> updataImgModelList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private DefaultItemTouchHelper itemTouchHelper;
    /**
     * 条目宽高，0 表示按布局大小
     */
    private int itemWidth, itemHeight;

    public UpdateImgListAdapter(List<UpdataImgModel> updataImgModelList, Context context) {
        this.updataImgModelList = updataImgModelList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return updataImgModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty URL marks the placeholder wherever it sits in the list.
        return TextUtils.isEmpty(updataImgModelList.get(position).getUrl()) ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_update_img_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The forced size applies only when both sides are positive; with either at 0 the cell
        // keeps whatever size its layout parameters already hold.
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams lp = holder.item.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            holder.item.setLayoutParams(lp);
        }

        if (getItemViewType(position) == TYPE_ADD) {
            holder.item_add.setVisibility(View.VISIBLE);
            holder.item_img.setVisibility(View.GONE);
            // Both listeners are reset on every bind, because a recycled holder may have served
            // the other type before.
            holder.item.setOnLongClickListener(null);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read from the holder at click time, so it stays correct
                        // after items have moved.
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
        } else {
            holder.item_add.setVisibility(View.GONE);
            holder.item_img.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().showImage(context, updataImgModelList.get(position).getUrl(), holder.item_img);
            holder.item.setOnClickListener(null);
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //长按开始拖拽排序
                    if (itemTouchHelper != null) {
                        // Returning true consumes the long press once a drag starts; with no
                        // helper set, false lets the press go to other handlers.
                        itemTouchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item;
        private ImageView item_img;
        private LinearLayout item_add;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.item = itemView.findViewById(R.id.item);
            this.item_img = itemView.findViewById(R.id.item_img);
            this.item_add = itemView.findViewById(R.id.item_add);
        }
    }

    /**
     * 设置每个条目的宽高（像素）
     */
    public void setMeasuredSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        // Rebinding every item applies the new size to cells already on screen.
        notifyDataSetChanged();
    }

    public void setItemTouchHelper(DefaultItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }
}
