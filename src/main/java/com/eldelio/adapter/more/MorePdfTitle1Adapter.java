/*
 * Draws a row of DatasType categories, each cell a third of the screen wide, with one cell marked
 * as selected. The selected index is held in clickTemp and set from outside through setSeclection.
 * The adapter does not refresh itself, so the caller has to notify it afterwards for the highlight
 * to move. The selected cell gets white text, the checked icon and a selection background, while
 * the others get gray text, the plain icon and a white background. Taps report the row's current
 * layout position.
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
import com.eldelio.model.pdf.DatasType;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class MorePdfTitle1Adapter extends RecyclerView.Adapter<MorePdfTitle1Adapter.MyViewHolder> {
    private Context                                mContext;
    private List<DatasType>                        homeCommunityList;
    private DisplayMetrics                         dm;
    private MorePdfTitle1Adapter.OnItemClickListener  mOnItemClickListener;
    /**
     * This is the index of the highlighted cell. It starts at 100, so with 100 or fewer items
     * nothing is highlighted until setSeclection is called.
     */
    private int clickTemp = 100;
    public MorePdfTitle1Adapter(Context mContext, List<DatasType> homeCommunityList) {
        this.mContext = mContext;
        this.homeCommunityList = homeCommunityList;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MorePdfTitle1Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MorePdfTitle1Adapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final MorePdfTitle1Adapter.MyViewHolder holder, int position) {
        // This edits the existing layout params in place. On a 1080px screen each cell is 360px
        // wide, so three cells fill the width.
        holder.rl_more_type_out.getLayoutParams().width = dm.widthPixels/3;
        DatasType homeCommunity =  homeCommunityList.get(position);
        holder.tv_more_video_title.setText(homeCommunity.getName());
        // Both branches set the text color, the icon and the background, so a recycled cell never
        // keeps the look of the cell it showed before.
        if (clickTemp==position){
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.white));
            ImageUtil.getInstance().showImage(mContext,homeCommunity.getIcon_checked_url(),holder.iv_more_title_icon );
           holder.rl_more_title.setBackgroundResource(R.mipmap.more_select_type_bg);
        }else {
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            ImageUtil.getInstance().showImage(mContext,homeCommunity.getIcon_url(),holder.iv_more_title_icon );
            holder.rl_more_title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after rows move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);

                }
            });
        }
    }

    public void setOnItemClickListener(MorePdfTitle1Adapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return homeCommunityList.size();
    }

    /**
     * This only stores the index. The cells change only after the caller triggers a rebind, for
     * example with notifyDataSetChanged.
     */
    public void setSeclection(int temp) {
        clickTemp = temp;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;
        private ImageView iv_more_title_icon;
        private RelativeLayout rl_more_title;
        private RelativeLayout rl_more_type_out;
        MyViewHolder(View view) {
            super(view);
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_more_title);
            iv_more_title_icon = (ImageView) view.findViewById(R.id.iv_more_title_icon);
            rl_more_title=(RelativeLayout) view.findViewById(R.id.rl_more_title);
            rl_more_type_out = (RelativeLayout) view.findViewById(R.id.rl_more_type_out);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
