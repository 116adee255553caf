/*
 * Lists the name of each TokeType in a single-text row and forwards row taps to an optional
 * listener with the tapped position. Rows are inflated from a one-item layout, and the holder
 * finds the text view once per row.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.type.TokeType;

import java.util.List;

/**
 * 模版类型选择adapter
 */

public class SelectTemplateTypeAdapter extends RecyclerView.Adapter<SelectTemplateTypeAdapter.MyViewHolder>{
    private Context context;
    private List<TokeType> tokeTypeList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds display metrics read once from the context's resources in the constructor.
     */
    private DisplayMetrics dm;

    public SelectTemplateTypeAdapter(Context context, List<TokeType> tokeTypeList) {
        this.context = context;
        this.tokeTypeList = tokeTypeList;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_select_one_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The item is fetched by the bound position, and its name alone is shown.
        TokeType tokeType = tokeTypeList.get(position);
        holder.tv_select_one_item.setText(tokeType.getName());
        // No handler is attached when the listener is still null at bind time, so set it before
        // the list is displayed.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position at tap time reflects any shifts made after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemCount() {
        // The size comes from the list passed in; a null list fails here.
        return tokeTypeList.size();
    }

    /**
     * Finds the text view once when the row is inflated, and reuses it on every later bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_select_one_item;
        MyViewHolder(View itemView) {
            super(itemView);
            tv_select_one_item = (TextView) itemView.findViewById(R.id.tv_select_one_item);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
