/*
 * Lists the people who signed up for an activity, one per row. Each row shows a 1-based sequence
 * number, the person's name and phone, and the sign-up time formatted by DateUtil. The rows have
 * no click handling. Because each position is its own view type, every row gets its own holder.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.sign.TokeSignPeople;
import com.eldelio.utils.DateUtil;

import java.util.List;

/**
 * 报名活动管理详情适配器
 */

public class SignManagerDetailAdapter extends RecyclerView.Adapter<SignManagerDetailAdapter.MyViewHolder> {

    private Context context;
    /**
     * Read by position on every bind; its size is the row count.
     */
    private List<TokeSignPeople> tokeSignPeopleList;//活动报名人员列表

    public SignManagerDetailAdapter(Context context, List<TokeSignPeople> tokeSignPeopleList) {
        this.context = context;
        this.tokeSignPeopleList = tokeSignPeopleList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sign_manager_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TokeSignPeople signPeople = tokeSignPeopleList.get(position);
        // The number is position + 1, so the first row shows 1. String.valueOf is needed because
        // setText with a bare int looks up a string resource id instead of showing the number.
        holder.tv_sign_manager_item_number.setText(String.valueOf(position+1));
        holder.tv_sign_manager_item_name.setText(signPeople.getName());
        // String.valueOf turns whatever getPhone returns into text before it is shown.
        holder.tv_sign_manager_item_phone.setText(String.valueOf(signPeople.getPhone()));
        // The creation time goes through the same DateUtil formatter the activity list uses for
        // its time range.
        holder.tv_sign_manager_item_time.setText(DateUtil.parseUTCtoString(signPeople.getCreate_time()));
    }

    @Override
    public int getItemCount() {
        return tokeSignPeopleList.size();
    }

    /**
     * A distinct view type per position stops holders from being shared between positions, so
     * onCreateViewHolder runs for each row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the four text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_sign_manager_item_number;
        private TextView tv_sign_manager_item_name;
        private TextView tv_sign_manager_item_phone;
        private TextView tv_sign_manager_item_time;
        MyViewHolder(View itemView) {
            super(itemView);
            tv_sign_manager_item_number = (TextView) itemView.findViewById(R.id.tv_sign_manager_item_number);
            tv_sign_manager_item_name = (TextView) itemView.findViewById(R.id.tv_sign_manager_item_name);
            tv_sign_manager_item_phone = (TextView) itemView.findViewById(R.id.tv_sign_manager_item_phone);
            tv_sign_manager_item_time = (TextView) itemView.findViewById(R.id.tv_sign_manager_item_time);
        }
    }
}
