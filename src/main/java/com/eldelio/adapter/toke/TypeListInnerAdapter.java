/*
 * Shows TokeProject entries as rows with a screen-scaled image, a title, points, and a status line
 * derived from the project's begun and expired flags. Shelved projects hide the bottom block. A
 * tap anywhere on a row goes to the OnItemClickListener with the row's layout position, if the
 * listener was set before the row was bound.
 */
package com.eldelio.adapter.toke;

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
import com.eldelio.model.toke.type.TokeProject;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class TypeListInnerAdapter extends RecyclerView.Adapter<TypeListInnerAdapter.MyViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Read once in the constructor and used only to size each row's image.
     */
    private DisplayMetrics dm;
    private List<TokeProject> tokeProjectList;

    public TypeListInnerAdapter(Context context, List<TokeProject> tokeProjectList) {
        this.context = context;
        this.tokeProjectList = tokeProjectList;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_type_inner, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final TokeProject tokeProject = tokeProjectList.get(position);

        ViewGroup.LayoutParams params = holder.iv_type_inner_image.getLayoutParams();
        // Width is 150/375 of the screen width and height is 3/5 of that, so a 1080 px screen
        // gives 1080*150/375 = 432 by 432*3/5 = 259 after integer division.
        params.width = dm.widthPixels * 150 / 375;
        params.height = params.width * 3 / 5;
        holder.iv_type_inner_image.setLayoutParams(params);

        ImageUtil.getInstance().showImage(context, tokeProject.getImage_url(), holder.iv_type_inner_image);

        // Both branches set visibility so a recycled holder drops the previous row's state:
        // shelved projects hide the bottom block and all others show it.
        if(tokeProject.isShelve()){

            holder.rl_type_inner_bottom.setVisibility(View.GONE);
        }else {

            holder.rl_type_inner_bottom.setVisibility(View.VISIBLE);
        }

        boolean is_begined = tokeProject.is_begined();
        boolean is_expired = tokeProject.is_expired();

        // There are three outcomes. A project not yet begun shows the not-started text whatever
        // is_expired says. A begun and expired project shows the ended text. A begun project that
        // has not expired shows its start and end times, each formatted by
        // DateUtil.parseUTCtoString.
        if (is_begined) {
            if (is_expired) {
                holder.tv_type_inner_time.setText("活动已结束");
            } else {
                holder.tv_type_inner_time.setText("活动时间:" + DateUtil.parseUTCtoString(tokeProject.getStart_time()) + "至" + DateUtil.parseUTCtoString(tokeProject.getEnd_time()));
            }
        } else {
            holder.tv_type_inner_time.setText("活动未开始");
        }

        holder.tv_type_inner_title.setText(tokeProject.getTitle());
        // Points are joined to the label by string concatenation, so any value getPoints returns
        // is shown in its default string form.
        holder.tv_type_inner_point.setText("当前积分：" + tokeProject.getPoints());

        if (mOnItemClickListener != null) {

            // The whole item view is the click target, and rows bound before a listener exists
            // stay unclickable until they are rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The layout position is read at click time, so it follows the row's current
                    // place rather than the bind-time index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return tokeProjectList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_type_inner_image;
        private TextView tv_type_inner_title;
        private TextView tv_type_inner_time;
        private TextView tv_type_inner_point;
        private RelativeLayout rl_type_inner_bottom;

        MyViewHolder(View itemView) {

            super(itemView);

            iv_type_inner_image = itemView.findViewById(R.id.iv_type_inner_image);
            tv_type_inner_title = itemView.findViewById(R.id.tv_type_inner_title);
            tv_type_inner_time = itemView.findViewById(R.id.tv_type_inner_time);
            tv_type_inner_point = itemView.findViewById(R.id.tv_type_inner_point);
            rl_type_inner_bottom = itemView.findViewById(R.id.rl_type_inner_bottom);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
