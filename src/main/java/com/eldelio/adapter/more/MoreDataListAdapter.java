/*
 * Binds a list of Datas items into item_more_data_datas rows, each showing the item's title, its
 * read count with the suffix "人阅读", and a badge picked from its permission code. The permission
 * constants are public, and MoreItemListAdapter reuses them for its own badges. A caller builds
 * the adapter with the list and may register an OnItemClickListener before rows are bound. Each
 * tap then passes the row view and its current layout position to that listener.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.pdf.Datas;

import java.util.List;

/**
 * 更多下的资料展示
 */

public class MoreDataListAdapter extends RecyclerView.Adapter<MoreDataListAdapter.MyViewHolder> {
    /**
     * These codes are compared with Datas.getPermission(). Code 0 hides the badge, and 1 and 2
     * pick the certification and member icons. Code 3 has no branch here, so paid items fall to
     * the final else and show no badge.
     */
    public static final int PERMISSION_ALL  = 0; //所有人可见
    public static final int PERMISSION_BOSS = 1; //认证信息可见
    public static final int PERMISSION_VIP  = 2; //会员可见
    public static final int PERMISSION_PAY = 3; //付费

    private Context                     mContext;
    private List<Datas>                 dataList;
    private DisplayMetrics              dm;
    private MoreDataListAdapter.OnItemClickListener mOnItemClickListener;

    public MoreDataListAdapter(Context mContext, List<Datas> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MoreDataListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreDataListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_data_datas, parent, false));
    }

    @Override
    public void onBindViewHolder(final MoreDataListAdapter.MyViewHolder holder, int position) {
        final Datas datas = dataList.get(position);
        // Holders are recycled, so each bind first puts the price and badge back into a known
        // state. The permission check below then hides the badge or changes its image.
        holder.tv_more_data_price.setVisibility(View.GONE);
        holder.iv_more_data_vip.setVisibility(View.VISIBLE);
        if (datas.getPermission() == PERMISSION_ALL) holder.iv_more_data_vip.setVisibility(View.GONE);
        else if (datas.getPermission() == PERMISSION_VIP) holder.iv_more_data_vip.setImageResource(R.drawable.data_icon_huiyuan);
        else if (datas.getPermission() == PERMISSION_BOSS) holder.iv_more_data_vip.setImageResource(R.drawable.data_icon_renzheng);
        else holder.iv_more_data_vip.setVisibility(View.GONE);
        // The count is joined straight to the suffix, so a play count of 42 reads "42人阅读".
        holder.tv_more_pdf_playnum.setText(datas.getPlay_num()+"人阅读");
        holder.tv_more_data_title.setText(dataList.get(position).getTitle());
        // 绑定了事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the click happens, not captured in
                    // onBindViewHolder, so a row that has moved since binding still reports where
                    // it now sits.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    public void setOnItemClickListener(MoreDataListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_more_data_vip;
        private TextView  tv_more_data_price;
        private TextView  tv_more_data_title;
        private TextView tv_more_pdf_playnum;

        MyViewHolder(View view) {
            super(view);
            iv_more_data_vip = (ImageView) view.findViewById(R.id.iv_more_data_vip);
            tv_more_data_price = (TextView) view.findViewById(R.id.tv_more_data_price);
            tv_more_data_title = (TextView) view.findViewById(R.id.tv_more_data_title);
            tv_more_pdf_playnum = (TextView) view.findViewById(R.id.tv_more_pdf_playnum);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
