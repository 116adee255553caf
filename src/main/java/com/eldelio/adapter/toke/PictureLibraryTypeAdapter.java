/*
 * Shows TokeImageTab names as tabs, each one third of the RecyclerView's width, with a bar under
 * each that marks the selected tab. The selected index is kept in selectPosition. The caller sets
 * it, and onBindViewHolder colors the bar color_red for that index and gray_e for every other
 * index. A click listener set before binding receives the row view and its current layout
 * position, and the caller decides what becomes selected.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.image.TokeImageTab;

import java.util.List;

/**
 * 素材库分类
 */

public class PictureLibraryTypeAdapter
        extends RecyclerView.Adapter<PictureLibraryTypeAdapter.MyViewHolder> {

    /**
     * The initial value of -1 matches no position, so no tab is highlighted until
     * setSelectPosition is called.
     */
    private int selectPosition = -1;
    private Context context;
    private List<TokeImageTab> tokeImageTabList;
    private DisplayMetrics dm;//获取屏幕宽高
    /**
     * The RecyclerView this adapter fills, kept so onBindViewHolder can read its width.
     */
    private RecyclerView recycler;

    public PictureLibraryTypeAdapter(RecyclerView recycler,Context context, List<TokeImageTab> list) {
        this.context = context;
        this.tokeImageTabList = list;
        dm = context.getResources().getDisplayMetrics();
        this.recycler = recycler;
    }

    @Override
    public PictureLibraryTypeAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new PictureLibraryTypeAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_picture_library_type, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureLibraryTypeAdapter.MyViewHolder holder, final int position) {
        // The RecyclerView's width at bind time is split into thirds, one per tab. A width of 1080
        // px gives each tab 360 px.
        int width = recycler.getWidth();
        holder.tv_picture_library_type.setWidth(width / 3);
        holder.tv_picture_library_type.setText(tokeImageTabList.get(position).getName());
        // Both branches set a bar color, so a rebound row never keeps the highlight of an earlier
        // selection.
        if (getSelectPosition() == position) {
            holder.tv_picture_library_type_v.setBackgroundColor(ContextCompat.getColor(context, R.color.color_red));
        } else {
            holder.tv_picture_library_type_v.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));
        }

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


    private PictureLibraryTypeAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PictureLibraryTypeAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount() {
        return tokeImageTabList.size();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * This only stores the index. Rows keep their old bar colors until the adapter is notified and
     * rebinds them.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Each position gets its own view type. A holder is therefore only recycled back into the same
     * position and is never shared between tabs.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_picture_library_type;
        private View tv_picture_library_type_v;

        MyViewHolder(View view) {
            super(view);
            tv_picture_library_type = view.findViewById(R.id.tv_picture_library_type);
            tv_picture_library_type_v = view.findViewById(R.id.tv_picture_library_type_v);

        }
    }
}
