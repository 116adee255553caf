/*
 * Turns a list of JobModel items into simple rows that show each title. Taps are passed to an
 * optional OnItemClickListener along with the holder's current layout position. selectPosition
 * starts at -1 and is stored only for callers through its getter and setter; binding does not read
 * it.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.JobModel;

import java.util.List;

public class LongPictureAdapter extends RecyclerView.Adapter<LongPictureAdapter.MyViewHolder> {

    private List<JobModel> addJobTopModel;
    private Context context;
    private final DisplayMetrics dm;
    // 定义一个OnItemClickListener的引用
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1 until setSelectPosition is called.
     */
    private int selectPosition = -1; //定义一个标志位

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    // 自定义一个ViewHolder类，得继承于RecyclerView.ViewHolder
    //一般在这个类中定义控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;

        public MyViewHolder(View view) {
            super(view);
            item_name = (TextView) view.findViewById(R.id.item_name);
        }
    }

    //这里为了初始化数据
    public LongPictureAdapter(List<JobModel> addJobTopModel, Context context) {
        this.addJobTopModel = addJobTopModel;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return addJobTopModel.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recruit_add_job_top, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.item_name.setText(addJobTopModel.get(position).getTitle());
        //判断是否设置了监听器
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows move without being rebound.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // The listener must be set before rows bind. Rows bound earlier get no click handler until
        // they are rebound.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
