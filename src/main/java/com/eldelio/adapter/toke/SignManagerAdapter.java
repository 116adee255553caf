/*
 * Renders sign-up activity rows. Each row has a cover image scaled to the screen width, a title,
 * sign-up counts shown as HTML, and a status line chosen from the begun and expired flags. The
 * constructor caches the display metrics used for sizing. Because getItemViewType returns the
 * position, every row is its own view type, which changes how holders are created and reused. Row
 * taps go to an optional listener, which must be set before binding.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.sign.TokeSignProject;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 报名活动管理主页适配器
 */

public class SignManagerAdapter extends RecyclerView.Adapter<SignManagerAdapter.MyViewHolder>{

    private Context context;
    private List<TokeSignProject> tokeSignProjectList;//活动列表
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read once in the constructor; widthPixels drives the image size in each bound row.
     */
    private DisplayMetrics dm;

    public SignManagerAdapter(Context context, List<TokeSignProject> tokeSignProjectList) {
        this.context = context;
        this.tokeSignProjectList = tokeSignProjectList;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_sign_manager,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TokeSignProject tokeSignProject = tokeSignProjectList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_sign_manager_image.getLayoutParams();
        // Same scaling as the project list: a 1080 px screen gives width 1080*150/375 = 432 and
        // height 432*3/5 = 259.
        layoutParams.width = dm.widthPixels*150/375;
        layoutParams.height =  layoutParams.width*3/5;
        holder.iv_sign_manager_image.setLayoutParams(layoutParams);
        ImageUtil.getInstance().showImage(context,tokeSignProject.getImage_url(),holder.iv_sign_manager_image);
        holder.tv_sign_manager_title.setText(tokeSignProject.getTitle());
        // The three counts are placed in sale/unreal_num/inventory order to match the three
        // labels, and are wrapped in a span styled red. For example, 5, 2 and 50 show as 5/2/50.
        holder.tv_sign_manager_number.setText(Html.fromHtml(String.valueOf(
                "报名/添加/截止:<span style='color:red;'>"+tokeSignProject.getSale()+
                "/"+tokeSignProject.getUnreal_num()+
                "/"+tokeSignProject.getInventory()+
                "</span>")));
        // If the activity has not begun, "not started" shows whatever is_expired says. A begun,
        // expired activity shows "ended". Only a begun, unexpired activity shows the start to end
        // time range.
        boolean is_begined = tokeSignProject.is_begined();
        boolean is_expired = tokeSignProject.is_expired();
        if(is_begined){
            if(is_expired){
                holder.tv_sign_manager_time.setText("活动已结束");
            }else {
                holder.tv_sign_manager_time.setText("活动时间:"+DateUtil.parseUTCtoString(tokeSignProject.getStart_time())
                        +"至"+DateUtil.parseUTCtoString(tokeSignProject.getEnd_time()));
            }
        }else {
            holder.tv_sign_manager_time.setText("活动未开始");
        }

        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time, so it reports the row's current
                    // index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return tokeSignProjectList.size();
    }

    /**
     * Returning the position gives each row a distinct view type. RecyclerView pools holders by
     * type, so a holder is never reused for a different position, and onCreateViewHolder runs once
     * per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the image and text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_sign_manager_image;
        private TextView tv_sign_manager_title;
        private TextView tv_sign_manager_time;
        private TextView tv_sign_manager_number;
        MyViewHolder(View itemView) {
            super(itemView);
            iv_sign_manager_image = (ImageView) itemView.findViewById(R.id.iv_sign_manager_image);
            tv_sign_manager_title = (TextView) itemView.findViewById(R.id.tv_sign_manager_title);
            tv_sign_manager_time = (TextView) itemView.findViewById(R.id.tv_sign_manager_time);
            tv_sign_manager_number = (TextView) itemView.findViewById(R.id.tv_sign_manager_number);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
