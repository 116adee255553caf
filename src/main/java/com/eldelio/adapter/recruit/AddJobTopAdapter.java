/*
 * Shows category names in cells that are each a third of the screen wide, coloring the cell at the
 * selected position blue and the rest gray. The host moves the highlight with setSelectPosition
 * and receives taps through setOnItemClickListener. Each tap reports the row's layout position at
 * the moment it is tapped.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.AddJobTopModel;

import java.util.List;

/**
 * 添加招聘职位
 */
public class AddJobTopAdapter extends RecyclerView.Adapter<AddJobTopAdapter.MyViewHolder> {
    private List<AddJobTopModel> addJobTopModel;
    private Context context;
    private final DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The value -1 matches no position, so nothing is highlighted until setSelectPosition is
     * called.
     */
    private int selectPosition = -1;

    public AddJobTopAdapter(List<AddJobTopModel> addJobTopModel, Context context) {
        this.addJobTopModel = addJobTopModel;
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
    }


    @Override
    public int getItemCount() {
        return addJobTopModel.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recruit_add_job_top, parent, false/* 是否让View马上添加到parent中 */));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {

        ViewGroup.LayoutParams lp = myViewHolder.item_name.getLayoutParams();
        // Every bind rewrites the width to a third of the screen width in pixels. For example, a
        // screen 1080 px wide gives 360 px cells, so three cells span the screen.
        lp.width = dm.widthPixels / 3;
        myViewHolder.item_name.setLayoutParams(lp);

        myViewHolder.item_name.setText(addJobTopModel.get(position).getName());

        // Either color is set on every bind, so recycled holders lose the highlight of the row
        // they showed before.
        if (getSelectPosition() == position) {
            myViewHolder.item_name.setTextColor(ContextCompat.getColor(context, R.color.recruit_blue));
        } else {
            myViewHolder.item_name.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_name = (TextView) itemView.findViewById(R.id.item_name);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }


    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index. The host must notify the adapter so rows rebind and show the new
     * highlight.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
