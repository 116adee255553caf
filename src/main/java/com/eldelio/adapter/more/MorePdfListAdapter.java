/*
 * Lists DatasType entries as single-line titles in item_data_two_title rows and reports taps
 * through an optional OnItemClickListener. Each bind only sets the title text. It also attaches a
 * click handler, but only when a listener is already registered at that moment.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.pdf.DatasType;

import java.util.List;

/**
 * 更多下的资料展示
 */

public class MorePdfListAdapter extends RecyclerView.Adapter<MorePdfListAdapter.MyViewHolder> {
    private Context                  mContext;
    private List<DatasType>          morePdfList;

    private OnItemClickListener mOnItemClickListener;

    public MorePdfListAdapter(Context mContext, List<DatasType> morePdfList) {
        this.mContext = mContext;
        this.morePdfList = morePdfList;
    }

    @Override
    public MorePdfListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MorePdfListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_data_two_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final MorePdfListAdapter.MyViewHolder holder, int position) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        holder.tv_item_two_type_title.setText(String.valueOf(morePdfList.get(position).getName()));
        // 绑定了事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fetched at click time, so the listener gets the row's
                    // current layout position even if rows have shifted since this bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    /**
     * Rows bound before this call keep no click handler until they are bound again, so register
     * the listener before the list is shown.
     */
    public void setOnItemClickListener(MorePdfListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return morePdfList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_two_type_title;

        MyViewHolder(View view) {
            super(view);
            tv_item_two_type_title = (TextView) view.findViewById(R.id.tv_item_two_type_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
