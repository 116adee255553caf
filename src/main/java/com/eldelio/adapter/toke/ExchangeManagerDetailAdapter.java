/*
 * Lists exchange records (ExchangeUser). Each row shows a name, a phone number, a formatted
 * creation time and a status label, with alternating row backgrounds. onCreateViewHolder inflates
 * adapter_exchange_manager_detail into MyViewHolder, and onBindViewHolder fills it from the entry
 * at that position. Only the status label takes clicks. The listener receives that label and the
 * row's current layout position, and it must be set before rows are bound to reach them.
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
import com.eldelio.model.toke.exchange.ExchangeUser;
import com.eldelio.utils.DateUtil;

import java.util.List;

/**
 * 兑换记录
 */

public class ExchangeManagerDetailAdapter extends RecyclerView.Adapter<ExchangeManagerDetailAdapter.MyViewHolder> {

    private Context context;
    private List<ExchangeUser> exchangeUserList;

    public ExchangeManagerDetailAdapter(Context context, List<ExchangeUser> list) {
        this.context = context;
        this.exchangeUserList = list;
    }

    @Override
    public ExchangeManagerDetailAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new ExchangeManagerDetailAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_exchange_manager_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ExchangeManagerDetailAdapter.MyViewHolder holder, final int position) {
        ExchangeUser exchangeUser = exchangeUserList.get(position);
        holder.tv_exchange_manager_name.setText(exchangeUser.getPerson_name());
        holder.tv_exchange_manager_phone.setText(exchangeUser.getPerson_phone());
        // The raw create_time is converted to display text by DateUtil.parseUTCtomdHm.
        holder.tv_exchange_manager_time.setText(DateUtil.parseUTCtomdHm(exchangeUser.getCreate_time()));
        // Even positions get white and odd ones gray_e. Both branches set a color because a
        // recycled holder keeps the background of the last row it showed.
        if (position % 2 == 0) {
            holder.ll_exchange_manager_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.ll_exchange_manager_item.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));
        }
        // A valid record shows the un_exchange text with the red outline and red text. Any other
        // record shows exchanged with the gray_e outline and gray text. Each branch sets text,
        // background and color together, so no style carries over from a recycled row.
        if (exchangeUser.isValid()) {
            holder.tv_exchange_manager_status.setText(context.getString(R.string.un_exchange));
            holder.tv_exchange_manager_status.setBackgroundResource(R.drawable.line_red);
            holder.tv_exchange_manager_status.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.tv_exchange_manager_status.setText(context.getString(R.string.exchanged));
            holder.tv_exchange_manager_status.setBackgroundResource(R.drawable.line_e);
            holder.tv_exchange_manager_status.setTextColor(ContextCompat.getColor(context, R.color.gray_e));
        }

        if (mOnItemClickListener != null) {
            // Clicks are handled on the status label only, so tapping elsewhere in the row reaches
            // no listener from this adapter.
            holder.tv_exchange_manager_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows items that moved since this
                    // holder was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.tv_exchange_manager_status, pos);
                }
            });
        }
    }


    private ExchangeManagerDetailAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(ExchangeManagerDetailAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount() {
        return exchangeUserList.size();
    }

    /**
     * Caches the row's four text views and its LinearLayout container, looked up once when the row
     * is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_exchange_manager_name;
        private TextView tv_exchange_manager_phone;
        private TextView tv_exchange_manager_time;
        private TextView tv_exchange_manager_status;
        private LinearLayout ll_exchange_manager_item;

        MyViewHolder(View view) {
            super(view);
            tv_exchange_manager_name = view.findViewById(R.id.tv_exchange_manager_name);
            tv_exchange_manager_phone = view.findViewById(R.id.tv_exchange_manager_phone);
            tv_exchange_manager_time = view.findViewById(R.id.tv_exchange_manager_time);
            tv_exchange_manager_status = view.findViewById(R.id.tv_exchange_manager_status);
            ll_exchange_manager_item = view.findViewById(R.id.ll_exchange_manager_item);
        }
    }
}
