/*
 * Shows each TokeType name in a row inflated from the select-type layout. Row taps are reported to
 * an optional listener along with the tapped row's current position.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.type.TokeType;

import java.util.List;

/**
 * 选择项目类型
 */

public class SelectTypeAdapter extends RecyclerView.Adapter<SelectTypeAdapter.MyViewHolder>{

    private Context context;
    private List<TokeType> tokeTypeList;
    /**
     * Stays null until a listener is set; rows bound while it is null have no click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public SelectTypeAdapter(Context context, List<TokeType> tokeTypeList) {
        this.context = context;
        this.tokeTypeList = tokeTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_select_type,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The entry at the bound position supplies the name text.
        TokeType tokeType = tokeTypeList.get(position);
        holder.tv_toke_select_type.setText(tokeType.getName());
        // The listener is checked at bind time, so it must be registered before rows appear to
        // make them clickable.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it matches the row's current
                    // place in the layout.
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
        // The item count follows the list held since construction.
        return tokeTypeList.size();
    }

    /**
     * Looks up the single text view once per inflated row, and recycled rows reuse it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_toke_select_type;
        MyViewHolder(View itemView) {
            super(itemView);
            tv_toke_select_type = (TextView) itemView.findViewById(R.id.tv_toke_select_type);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
