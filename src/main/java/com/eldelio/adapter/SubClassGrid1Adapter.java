/*
 * Shows SortTwoObjectType names as text-only cells from sub_class_item and reports taps to an
 * OnItemClickListener. Each bind sets the name, uses blue or gray text depending on whether the
 * position equals clickTemp, and attaches the click handler only if a listener exists at that
 * moment.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.SortTwoObjectType;

import java.util.List;

public class SubClassGrid1Adapter extends RecyclerView.Adapter<SubClassGrid1Adapter.MyViewHolder> {

    private Context mContext;
    private DisplayMetrics dm;
    private List<SortTwoObjectType> homeCommunityList;

    /**
     * Position whose text is drawn in blue; each bind compares its position against it.
     */
    private int clickTemp = 100;

    public SubClassGrid1Adapter(Context context, List<SortTwoObjectType> list){
        this.mContext = context;
        this.homeCommunityList = list;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.sub_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_more_video_title.setText(homeCommunityList.get(position).getName());
        // Both colours are set because holders are recycled, and a reused holder would otherwise
        // keep the blue text.
        if(clickTemp==position){//如果被点击了，修改颜色
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
        }else{
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
        }

        // Call setOnItemClickListener before rows are bound; rows bound earlier get no handler
        // until they are bound again.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener(){// 为ViewHolder指定的ItemView控件注册点击事件
                @Override
                public void onClick(View v) {
                    // This local position shadows the bind parameter. It is read from the holder
                    // at click time, so it matches the row's current layout position.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    /**
     * 定义ItemClick
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return homeCommunityList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;
        MyViewHolder(View view){
            super(view);
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_sort_two_title);
        }

    }
}
