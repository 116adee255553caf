/*
 * Binds a list of MoreTitle entries into a RecyclerView where each row is one third of the screen
 * wide. onCreateViewHolder inflates item_more_title, and MyViewHolder caches the row's text, icon
 * and container views. onBindViewHolder then styles each row as selected or unselected by
 * comparing its position with clickTemp. The caller chooses the selected row through setSeclection
 * and has to get the rows rebound afterwards, because the adapter never notifies itself. Clicks
 * reach the caller through OnItemClickListener, which must be registered before rows are bound.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.more.MoreTitle;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class MoreTitle1Adapter extends RecyclerView.Adapter<MoreTitle1Adapter.MyViewHolder> {

    private Context mContext;
    private List<MoreTitle> moreTitleList;
    /**
     * Starts at 100, so no row is highlighted until setSeclection runs, as long as the list holds
     * no more than 100 entries.
     */
    private int clickTemp = 100;
    private DisplayMetrics dm;

    public MoreTitle1Adapter(Context mContext, List<MoreTitle> moreTitleList) {
        this.mContext = mContext;
        this.moreTitleList = moreTitleList;
        // Screen metrics are read once here and reused on every bind to size the row container.
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_more_title, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Each row gets a third of the screen width: a 1080 px wide screen gives 360 px per row.
        holder.rl_more_type_out.getLayoutParams().width = dm.widthPixels /3;
        MoreTitle data=moreTitleList.get(position);
        holder.tv_more_video_title.setText(moreTitleList.get(position).getName());



        // Both branches set the text color, the icon and the background, so a recycled holder
        // never keeps the look of the row it showed before.
        if (clickTemp == position) {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.white));

          ImageUtil.getInstance().showImage(mContext,data.getIcon_checked_url(),holder.iv_more_title_icon);
            holder.rl_more_type_out.setBackgroundResource(R.mipmap.more_select_type_bg);
        } else {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            ImageUtil.getInstance().showImage(mContext,data.getIcon_url(),holder.iv_more_title_icon);
            holder.rl_more_type_out.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The click handler is attached only if a listener was set before this bind; rows bound
        // earlier get it only when they are next rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured from the bind
                    // argument, so it follows inserts or moves made after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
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
        return moreTitleList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This only stores the index; the old and new rows keep their colors until the adapter is
     * notified and rebinds them.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    class MyViewHolder  extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;
        private ImageView iv_more_title_icon;
        private RelativeLayout rl_more_type_out;

        MyViewHolder(View view) {
            super(view);
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_more_title);
            iv_more_title_icon = (ImageView) view.findViewById(R.id.iv_more_title_icon);
            rl_more_type_out = (RelativeLayout) view.findViewById(R.id.rl_more_type_out);
        }
    }
}
