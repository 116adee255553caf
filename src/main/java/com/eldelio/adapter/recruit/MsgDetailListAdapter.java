/*
 * Binds a list of message-detail records to RecyclerView rows, one row per entry, each showing a
 * name, a position name, a phone number and a creation time converted by DateUtil.parseUTCtoDate.
 * The adapter stores the caller's list reference and does not copy it, so the caller must call the
 * notify methods after changing that list.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.MsgDetailModel;
import com.eldelio.utils.DateUtil;

import java.util.List;

public class MsgDetailListAdapter extends RecyclerView.Adapter<MsgDetailListAdapter.MyViewHolder> {
    /**
     * Shared with the caller. getItemCount and onBindViewHolder both read it directly, so it must
     * be non-null before the RecyclerView first asks for a count.
     */
    private List<MsgDetailModel> msgDetailModelList;
    private Context context;

    public MsgDetailListAdapter(List<MsgDetailModel> msgDetailModelList, Context context) {
        this.msgDetailModelList = msgDetailModelList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return msgDetailModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_msgdetail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.item_text_name.setText(msgDetailModelList.get(position).getName());
        holder.item_text_job.setText(msgDetailModelList.get(position).getPosition_name());
        // The phone number is shown after a fixed label prefix.
        holder.item_text_phone.setText("手机号：" + msgDetailModelList.get(position).getPhone());
        holder.item_text_time.setText(DateUtil.parseUTCtoDate(msgDetailModelList.get(position).getCreate_time()));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView item_text_name;
        public TextView item_text_job;
        public TextView item_text_phone;
        public TextView item_text_time;
        public TextView tv_text;

        public MyViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null if the inflated row layout lacks the id, and the setText
            // calls in onBindViewHolder would then throw.
            item_text_name = (TextView) itemView.findViewById(R.id.item_text_name);
            item_text_job = (TextView) itemView.findViewById(R.id.item_text_job);
            item_text_phone = (TextView) itemView.findViewById(R.id.item_text_phone);
            item_text_time = (TextView) itemView.findViewById(R.id.item_text_time);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
