/*
 * Shows welfare options whose look follows each WelfareModel's pressed flag: when set, item_ll2 is
 * shown and the name turns white, otherwise item_ll2 is hidden and the name is recruit blue.
 * Clicks go to OnItemClickListener with the current position. The adapter never changes the flag
 * itself, so the selected look changes only after the owner updates the model and notifies the
 * adapter.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.WelfareModel;

import java.util.List;

/**
 * 福利待遇列表，选中的条目填充底色、文字变白
 */
public class WelfareListAdapter extends RecyclerView.Adapter<WelfareListAdapter.MyViewHolder> {
    private List<WelfareModel> welfareModelList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public WelfareListAdapter(List<WelfareModel> welfareModelList, Context context) {
        this.welfareModelList = welfareModelList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return welfareModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_welfare_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        myViewHolder.item_name.setText(welfareModelList.get(position).getName());
        // Both branches set visibility and colour, so a recycled row never keeps the look of the
        // item it showed before.
        if (welfareModelList.get(position).isIspress()) {
            myViewHolder.item_ll2.setVisibility(View.VISIBLE);
            myViewHolder.item_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            myViewHolder.item_ll2.setVisibility(View.GONE);
            myViewHolder.item_name.setTextColor(context.getResources().getColor(R.color.recruit_blue));
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The click handler is attached only during binding, so a listener set afterwards
            // reaches rows only after they are bound again.
            myViewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time rather than captured when the row was
                    // bound.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;
        private LinearLayout item_ll2;
        private RelativeLayout item;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_name = itemView.findViewById(R.id.item_name);
            this.item_ll2 = itemView.findViewById(R.id.item_ll2);
            this.item = itemView.findViewById(R.id.item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }
}
