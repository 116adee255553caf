/*
 * Binds staff-message detail records to RecyclerView rows, one row per entry of the caller's list,
 * each showing a converted creation time and a title.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.MsgStaffDetailModel;
import com.eldelio.utils.DateUtil;

import java.util.List;

public class MsgStaffDetailListAdapter extends RecyclerView.Adapter<MsgStaffDetailListAdapter.MyViewHolder> {
    /**
     * Shared with the caller and not copied. The caller must notify the adapter after it changes
     * this list.
     */
    private List<MsgStaffDetailModel> msgStaffDetailModelList;
    private Context context;

    public MsgStaffDetailListAdapter(List<MsgStaffDetailModel> msgStaffDetailModelList, Context context) {
        this.msgStaffDetailModelList = msgStaffDetailModelList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return msgStaffDetailModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recruit_msg_staffdetail, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // DateUtil.parseUTCtoDate turns the stored creation time into the display text.
        holder.item_time.setText(DateUtil.parseUTCtoDate(msgStaffDetailModelList.get(position).getCreate_time()));
        holder.item_title.setText(msgStaffDetailModelList.get(position).getTitle());

        // A listener is attached on every bind, replacing the one from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_time;
        private TextView item_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row layout adapter_recruit_msg_staffdetail must contain both ids, or these
            // fields are null and the next bind throws.
            item_time = itemView.findViewById(R.id.item_time);
            item_title = itemView.findViewById(R.id.item_title);
        }
    }
}
