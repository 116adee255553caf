/*
 * Shows TokePointDetail records as read-only rows of time, description and amount, with
 * alternating row backgrounds. onCreateViewHolder inflates adapter_points_detail into
 * MyViewHolder, and onBindViewHolder fills it from the entry at that position. No click handling
 * is offered.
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
import com.eldelio.model.toke.point.TokePointDetail;
import com.eldelio.utils.DateUtil;

import java.util.List;

public class PointsDetailAdapter extends RecyclerView.Adapter<PointsDetailAdapter.MyViewHolder> {

    private Context context;
    private List<TokePointDetail> tokePointDetailList;

    public PointsDetailAdapter(Context context, List<TokePointDetail> list) {
        this.context = context;
        this.tokePointDetailList = list;
    }

    @Override
    public PointsDetailAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new PointsDetailAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_points_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(PointsDetailAdapter.MyViewHolder holder, final int position) {
        TokePointDetail tokePointDetail = tokePointDetailList.get(position);
        // create_time is formatted for display by DateUtil.parseUTCtoYmdHm.
        holder.tv_point_detail_time.setText(DateUtil.parseUTCtoYmdHm(tokePointDetail.getCreate_time()));
        // The description joins the get_in_type display text and the title with a colon, so a type
        // "A" and a title "B" show as "A:B".
        holder.tv_point_detail_desc.setText(tokePointDetail.getGet_in_type_display() + ":" + tokePointDetail.getTitle());
        // String.valueOf turns the amount into text. An int passed straight to setText would pick
        // the resource-id overload instead.
        holder.tv_point_detail_status.setText(String.valueOf(tokePointDetail.getAmount()));
        // Even positions are white and odd ones gray_e. Both branches set a color so a recycled
        // row does not keep its previous background.
        if (position % 2 == 0) {
            holder.ll_point_detail_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.ll_point_detail_item.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));
        }
    }

    @Override
    public int getItemCount() {
        return tokePointDetailList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_point_detail_time;
        private TextView tv_point_detail_desc;
        private TextView tv_point_detail_status;
        private LinearLayout ll_point_detail_item;

        MyViewHolder(View view) {
            super(view);
            tv_point_detail_time = view.findViewById(R.id.tv_point_detail_time);
            tv_point_detail_desc = view.findViewById(R.id.tv_point_detail_desc);
            // The status field holds the view with id tv_point_detail_point, which
            // onBindViewHolder fills with the amount.
            tv_point_detail_status = view.findViewById(R.id.tv_point_detail_point);
            ll_point_detail_item = view.findViewById(R.id.ll_point_detail_item);
        }
    }
}
