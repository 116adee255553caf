/*
 * Lists TokePointHistory entries. Each row shows nick, phone and points over an alternating
 * background, plus a detail view that takes clicks. onCreateViewHolder inflates
 * adapter_points_history into MyViewHolder, and onBindViewHolder fills the three text fields from
 * the entry at that position. The listener, if set before binding, is called with the detail view
 * and the row's current layout position.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.point.TokePointHistory;

import java.util.List;

/**
 * 积分历史
 */

public class PointsHistoryAdapter extends RecyclerView.Adapter<PointsHistoryAdapter.MyViewHolder> {

    private Context context;
    private List<TokePointHistory> tokePointHistoryList;

    public PointsHistoryAdapter(Context context, List<TokePointHistory> list) {
        this.context = context;
        this.tokePointHistoryList = list;
    }

    @Override
    public PointsHistoryAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new PointsHistoryAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_points_history, parent, false));
    }

    @Override
    public void onBindViewHolder(PointsHistoryAdapter.MyViewHolder holder, final int position) {
        TokePointHistory tokePoint = tokePointHistoryList.get(position);
        holder.tv_point_history_name.setText(tokePoint.getNick());
        // String.valueOf turns the value into text. An int passed straight to setText would pick
        // the resource-id overload instead.
        holder.tv_point_history_point.setText(String.valueOf(tokePoint.getPoints()));
        holder.tv_point_history_phone.setText(String.valueOf(tokePoint.getPhone()));
        // Even positions are white and odd ones gray_e. Each branch sets a color because recycled
        // rows keep their last background.
        if (position % 2 == 0) {
            holder.ll_point_history_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.ll_point_history_item.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));
        }
        if (mOnItemClickListener != null) {
            // Only the detail view gets the handler. Tapping the name, phone or points fields
            // reaches no listener from this adapter.
            holder.tv_point_history_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays correct after items above this
                    // row are inserted or removed.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.tv_point_history_detail, pos);
                }
            });
        }
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount() {
        return tokePointHistoryList.size();
    }

    /**
     * Caches the four text views and the row container, found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_point_history_name;
        private TextView tv_point_history_phone;
        private TextView tv_point_history_point;
        private TextView tv_point_history_detail;
        private LinearLayout ll_point_history_item;

        MyViewHolder(View view) {
            super(view);
            tv_point_history_name = view.findViewById(R.id.tv_point_history_name);
            tv_point_history_phone = view.findViewById(R.id.tv_point_history_phone);
            tv_point_history_point = view.findViewById(R.id.tv_point_history_point);
            tv_point_history_detail = view.findViewById(R.id.tv_point_history_detail);
            ll_point_history_item = view.findViewById(R.id.ll_point_history_item);
        }
    }
}
