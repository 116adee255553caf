/*
 * Shows HomeTool entries in a RecyclerView as image cards with a title. onBindViewHolder sizes
 * each image to half the screen width with a fixed 348:180 shape, loads image_url through
 * ImageUtil and sets the title. Clicks are passed to this class's own OnItemClickListener with the
 * row's layout position, but only for rows bound after the listener was registered.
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
import com.eldelio.model.home.HomeTool;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class MoreToolListAdapter extends RecyclerView.Adapter<MoreToolListAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeTool> homeToolList;
    private DisplayMetrics dm;

    public MoreToolListAdapter(Context mContext, List<HomeTool> homeToolList) {
        this.mContext = mContext;
        this.homeToolList = homeToolList;
        // Display metrics are captured once and reused on every bind.
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_more_tools, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        ViewGroup.LayoutParams params = holder.iv_more_tools_imageview.getLayoutParams();
        // Half the screen width: on a 720 px screen the image is 360 px wide.
        params.width = dm.widthPixels / 2;
        // The height keeps the 348:180 shape; 360 * 180 / 348 = 186 after integer division, and
        // multiplying first avoids losing precision to the early truncation.
        params.height = params.width * 180 / 348;
        holder.iv_more_tools_imageview.setLayoutParams(params);

        ImageUtil.getInstance().showImage(mContext, homeToolList.get(position).getImage_url(), holder.iv_more_tools_imageview);

        holder.tv_more_tools_showtitle.setText(homeToolList.get(position).getTitle());
        // Without a listener set before binding, the row gets no click handler at all.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The position is taken when the click happens, so it reflects inserts and
                   // moves after the bind.
                   int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return homeToolList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder  extends RecyclerView.ViewHolder {
        private ImageView iv_more_tools_imageview;
        private TextView tv_more_tools_showtitle;

        MyViewHolder(View view) {
            super(view);
            iv_more_tools_imageview = (ImageView) view.findViewById(R.id.iv_more_tools_imageview);
            tv_more_tools_showtitle = (TextView) view.findViewById(R.id.tv_more_tools_showtitle);
        }
    }
}
