/*
 * Binds template projects to rows that each have two tap targets. Tapping the image builds a
 * ShareTemp from the project's image, title, preview URL, description and preview HTML, and opens
 * WebShareActivity with it. Tapping the button goes to the optional listener with the row's
 * position. The image is sized from display metrics cached in the constructor. The image handler
 * is attached on every bind, while the button handler is attached only if a listener exists at
 * bind time.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.toke.type.TokeProject;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

//项目模版设置项
public class TemplateProjectAdapter extends RecyclerView.Adapter<TemplateProjectAdapter.MyViewHolder>{

    private Context context;
    private List<TokeProject> tokeProjectList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read once in the constructor; its width sets the image size in each row.
     */
    private DisplayMetrics dm;

    public TemplateProjectAdapter(Context context, List<TokeProject> tokeProjectList) {
        this.context = context;
        this.tokeProjectList = tokeProjectList;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_project_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TokeProject templateProject = tokeProjectList.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_template_project_list_image.getLayoutParams();
        // Width is 172/375 of the screen, and height keeps a 172:103 ratio. On a 1080 px screen,
        // 1080*172/375 = 495 and 495*103/172 = 296, after integer truncation.
        layoutParams.width = dm.widthPixels*172/375;
        layoutParams.height =  layoutParams.width*103/172;
        holder.iv_template_project_list_image.setLayoutParams(layoutParams);
        ImageUtil.getInstance().showImage(context,templateProject.getImage_url(),holder.iv_template_project_list_image);
        holder.tv_template_project_list_title.setText(templateProject.getTitle());
        // Attached on every bind with no listener check, so the image opens the preview whether or
        // not a listener is set.
        holder.iv_template_project_list_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the project up by the position captured when the row was bound, not by the
                // layout position at tap time.
                TokeProject tokeProject = tokeProjectList.get(position);
                ShareTemp shareTemp = new ShareTemp();
                shareTemp.setImage(tokeProject.getImage_url());
                shareTemp.setTitle(tokeProject.getTitle());
                shareTemp.setUrl(tokeProject.getPreview_url());
                shareTemp.setContent(tokeProject.getDesc());
                // The preview URL is stored as the url, the load-url flag is set to false, and the
                // project's preview HTML is passed as load data.
                shareTemp.setLoadUrl(false);
                shareTemp.setLoadData(tokeProject.getPreview_html());
                Intent intent = new Intent(context, WebShareActivity.class);
                // The extra keys come from string resources, so the receiving activity must read
                // the same resource keys.
                intent.putExtra(context.getString(R.string.intent_share_model),shareTemp);
                intent.putExtra(context.getString(R.string.type_from),context.getString(R.string.action_project_preview));
                context.startActivity(intent);
            }
        });

        // The handler is bound to the button only, and the button is the view passed to
        // onItemClick, not the whole row.
        if(mOnItemClickListener != null){
            holder.btn_template_project_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when the tap happens.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.btn_template_project_list,pos);
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemCount() {
        return tokeProjectList.size();
    }

    /**
     * Finds the image, title and button once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_template_project_list_image;
        private TextView tv_template_project_list_title;
        private Button btn_template_project_list;
        MyViewHolder(View itemView) {
            super(itemView);
            iv_template_project_list_image = (ImageView) itemView.findViewById(R.id.iv_template_project_list_image);
            tv_template_project_list_title = (TextView) itemView.findViewById(R.id.tv_template_project_list_title);
            btn_template_project_list = (Button) itemView.findViewById(R.id.btn_template_project_list);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
