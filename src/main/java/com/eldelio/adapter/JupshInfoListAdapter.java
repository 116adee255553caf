/*
 * Shows Info entries as rows of title, message and the text from getData(). A tap reports the
 * row's current layout position to a listener set through setOnItemClickListener. The listener is
 * checked while a row is being bound, so rows bound before it was set have no click handler.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.Info;

import java.util.List;

public class JupshInfoListAdapter extends RecyclerView.Adapter<JupshInfoListAdapter.MyViewHolder> {
    private Context mContext;
    private List<Info> infoList;
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_info_title;
        private TextView tv_info_message;
        private TextView tv_info_time;
        MyViewHolder(View view) {
            super(view);
            tv_info_title = view.findViewById(R.id.tv_info_title);
            tv_info_message = view.findViewById(R.id.tv_info_message);
            tv_info_time = view.findViewById(R.id.tv_info_time);
        }
    }

    public JupshInfoListAdapter(Context mContext, List<Info> infoList) {
        this.infoList = infoList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_info_jupsh, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // This guard never blocks a bind, because with an empty list getItemCount is 0 and no bind
        // happens.
        if (infoList.size()>0) {
            Info info = infoList.get(position);
            holder.tv_info_title.setText(info.getTitle());
            holder.tv_info_message.setText(info.getMessage());
            holder.tv_info_time.setText(info.getData());
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it matches the row's current
                    // place, not its place at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view , int pos);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

}
