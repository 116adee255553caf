/*
 * Binds a list of enrollment records to rows of the item_enroll_manager layout, showing each
 * person's name, a one-based sequence number, phone, enrollment time, note and a sign-in label
 * chosen from the record's sign flag. The owner passes in the record list and can register two
 * optional callbacks, one for taps on the sign-in label and one for taps on the call icon. Both
 * callbacks report the holder's current layout position and the record bound to that row.
 * Listeners are attached during binding, so they must be set before rows are bound to take effect.
 */
package com.eldelio.activity.regist.resistadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.regist.EnrollManagerActivity;
import com.eldelio.activity.regist.bean.EnrollManagerBean;
import com.eldelio.utils.DateUtil;

import java.util.ArrayList;

public class EnrollManagerAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so edits
     * the owner makes to the list appear only after the adapter is notified.
     */
    private ArrayList<EnrollManagerBean.ResultsBean> data;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, EnrollManagerBean.ResultsBean data);
    }
    public interface OnCallItemClickListener {
        void onItemClick(View view, int position, EnrollManagerBean.ResultsBean data);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnCallItemClickListener mOnCallItemClickListener;

    public EnrollManagerAdapter(EnrollManagerActivity mContext, ArrayList<EnrollManagerBean.ResultsBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_enroll_manager, parent, false);
        return new EnrollManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates EnrollManagerViewHolder.
        final EnrollManagerViewHolder viewHolder = (EnrollManagerViewHolder) holder;
        final EnrollManagerBean.ResultsBean resultsBean = data.get(position);
        // A signed-in record shows the already-signed label; any other record shows the sign-in
        // prompt.
        if(resultsBean.sign) {
            Log.e("sdkfjhskdjfnsjdkf", "已签到");
            viewHolder.item_enroll_tv_enroll.setText("已签到");
        } else {
            viewHolder.item_enroll_tv_enroll.setText("签到");
            Log.e("sdkfjhskdjfnsjdkf", "签到");
        }

        viewHolder.item_enroll_tv_name.setText("姓名: " + resultsBean.name);
        // The number shown comes from the adapter position, not the record: position 0 shows 1,
        // and position 4 shows 5.
        viewHolder.item_enroll_tv_num.setText("序号: " + (position + 1));
        viewHolder.item_enroll_tv_phone.setText(resultsBean.phone);
        String time = DateUtil.parseUTCtoYmdHm(resultsBean.create_time);
        viewHolder.item_enroll_tv_time.setText("报名时间：" + time);
        viewHolder.item_enroll_tv_other.setText("备注: " + resultsBean.comment);

        // The handler is attached only if a listener is set when this row binds, so a holder bound
        // earlier gets no handler until it is rebound, and a recycled holder keeps the last
        // handler it received.
        if (mOnItemClickListener != null) {
            viewHolder.item_enroll_tv_enroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // reflects where the row sits now; the record passed along is still the one
                    // captured at bind.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.item_enroll_tv_enroll, layoutPosition, resultsBean);
                }
            });
        }
        // The same rule applies as for the sign-in handler: this is wired only when the call
        // listener exists at bind time.
        if (mOnCallItemClickListener != null) {
            viewHolder.item_enroll_iv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = viewHolder.getLayoutPosition();
                    mOnCallItemClickListener.onItemClick(viewHolder.item_enroll_tv_enroll, layoutPosition, resultsBean);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnCallItemClickListener(OnCallItemClickListener mOnCallItemClickListener) {
        this.mOnCallItemClickListener = mOnCallItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class EnrollManagerViewHolder extends RecyclerView.ViewHolder {
        private TextView item_enroll_tv_name;
        private TextView item_enroll_tv_num;
        private TextView item_enroll_tv_phone;
        private ImageView item_enroll_iv_call_phone;
        private TextView item_enroll_tv_time;
        private TextView item_enroll_tv_enroll;
        private TextView item_enroll_tv_other;

        public EnrollManagerViewHolder(@NonNull View view) {
            super(view);
            this.item_enroll_tv_name = (TextView) view.findViewById(R.id.item_enroll_tv_name);
            this.item_enroll_tv_num = (TextView) view.findViewById(R.id.item_enroll_tv_num);
            this.item_enroll_tv_phone = (TextView) view.findViewById(R.id.item_enroll_tv_phone);
            this.item_enroll_iv_call_phone = (ImageView) view.findViewById(R.id.item_enroll_iv_call_phone);
            this.item_enroll_tv_time = (TextView) view.findViewById(R.id.item_enroll_tv_time);
            this.item_enroll_tv_enroll = (TextView) view.findViewById(R.id.item_enroll_tv_enroll);
            this.item_enroll_tv_other = (TextView) view.findViewById(R.id.item_enroll_tv_other);
        }
    }
}
