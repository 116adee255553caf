/*
 * Binds position options as selectable tiles, each showing a name whose text size shrinks as the
 * name gets longer. When the model's isIspress flag is true, the tile shows an extra highlight
 * layout and white text. Otherwise that layout is hidden and the text is blue. The flag is read
 * from the model on every bind, so the host changes it there and rebinds. Taps on the tile's inner
 * layout go to the listener set through setOnItemClickListener, together with the holder's current
 * position.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.AddJobTopModel;

import java.util.List;

/**
 * 添加招聘职位
 */
public class AddJobBottomAdapter extends RecyclerView.Adapter<AddJobBottomAdapter.MyViewHolder> {
    private List<AddJobTopModel.Position> welfareModelList;
    private Context context;
    private final DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;

    public AddJobBottomAdapter(List<AddJobTopModel.Position> welfareModelList, Context context) {
        this.welfareModelList = welfareModelList;
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
    }


    @Override
    public int getItemCount() {
        return welfareModelList.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_welfare_list, parent, false/* 是否让View马上添加到parent中 */));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        // Names longer than 8 characters get 10sp, names of 7 or 8 characters get 12sp, and
        // anything up to 6 gets 14sp. For example, an 11-character name takes the first branch and
        // is drawn at 10sp, while a 7-character name gets 12sp.
        String name = welfareModelList.get(position).getName();
        if(name.length() > 8){
            myViewHolder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else if(name.length() > 6){
            myViewHolder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }else {
            myViewHolder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }


        myViewHolder.item_name.setText(welfareModelList.get(position).getName());
        // Both branches set visibility and color, so a recycled holder never carries over the
        // pressed look of another option.
        if (welfareModelList.get(position).isIspress()) {
            myViewHolder.item_ll2.setVisibility(View.VISIBLE);
            myViewHolder.item_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            myViewHolder.item_ll2.setVisibility(View.GONE);
            myViewHolder.item_name.setTextColor(context.getResources().getColor(R.color.recruit_blue));
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The listener sits on the inner item layout, but the callback receives the whole
            // itemView. It is attached only if a callback existed when this row was bound.
            myViewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time, so the index is correct even after
                    // rows have moved since binding.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;
        private LinearLayout item_ll1, item_ll2;
        private RelativeLayout item;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_name = itemView.findViewById(R.id.item_name);
            this.item_ll1 = itemView.findViewById(R.id.item_ll1);
            this.item_ll2 = itemView.findViewById(R.id.item_ll2);
            this.item = itemView.findViewById(R.id.item);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Register this before the list is bound. Rows that are already bound pick up the listener
     * only after they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

}
