/*
 * Binds a list of TokeProject items to RecyclerView rows. The constructor reads the display
 * metrics once. onCreateViewHolder inflates a row, and the holder looks up its child views a
 * single time. onBindViewHolder then scales the cover image to the screen width, loads it, fills
 * the title, date and points text, and shows or hides the bottom section by shelve state. Taps on
 * a row go to the optional listener with the row's current position, so setOnItemClickListener
 * must run before rows are bound.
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

//我的作品项
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.MyViewHolder> {

    private Context context;
    private List<TokeProject> tokeProjectList;//我的作品列表
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the display metrics read in the constructor; widthPixels is the basis for the cover
     * image size in every row.
     */
    private DisplayMetrics dm;

    public ProjectListAdapter(Context context, List<TokeProject> tokeProjectList) {
        this.context = context;
        this.tokeProjectList = tokeProjectList;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_toke_project_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TokeProject templateProject = tokeProjectList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_project_list_image.getLayoutParams();
        // Width is 150/375 of the screen width, and height is 3/5 of that width. Multiplying
        // before dividing keeps integer precision: on a 1080 px screen, 1080*150/375 = 432, and
        // 432*3/5 = 259.
        layoutParams.width = dm.widthPixels*150/375;
        layoutParams.height =  layoutParams.width*3/5;
        holder.iv_project_list_image.setLayoutParams(layoutParams);
        ImageUtil.getInstance().showImage(context,templateProject.getImage_url(),holder.iv_project_list_image);
        holder.tv_project_list_title.setText(templateProject.getTitle());
        holder.tv_project_list_time.setText(DateUtil.parseUTCtoYmd(templateProject.getCreate_time()));
        holder.tv_project_list_point.setText("当前积分："+templateProject.getPoints());
        // Both branches are needed because holders are recycled, so a row that was GONE for a
        // shelved project must be made VISIBLE again.
        if(templateProject.isShelve()){
            holder.rl_project_list_bottom.setVisibility(View.GONE);
        }else {
            holder.rl_project_list_bottom.setVisibility(View.VISIBLE);
        }
        // The listener is checked at bind time, so rows bound before setOnItemClickListener get no
        // handler until they are bound again.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the tap happens rather than using the captured
                    // position, so a row that has moved reports where it is now.
                    int pos= holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(ProjectListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reads the size straight from the list passed to the constructor, so that list must not
        // be null.
        return tokeProjectList.size();
    }

    /**
     * Caches each child view once per inflated row, so binding does no findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_project_list_image;
        private TextView tv_project_list_title;
        private TextView tv_project_list_time;
        private TextView tv_project_list_point;
        private RelativeLayout rl_project_list_bottom;
        MyViewHolder(View itemView) {
            super(itemView);
            iv_project_list_image = (ImageView) itemView.findViewById(R.id.iv_project_list_image);
            tv_project_list_title = (TextView) itemView.findViewById(R.id.tv_project_list_title);
            tv_project_list_time = (TextView) itemView.findViewById(R.id.tv_project_list_time);
            tv_project_list_point = (TextView) itemView.findViewById(R.id.tv_project_list_point);
            rl_project_list_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_project_list_bottom);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int postion);
    }
}
