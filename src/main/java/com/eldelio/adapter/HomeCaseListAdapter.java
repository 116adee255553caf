/*
 * Shows HomeCaseModel items as cards with an image, a title and a shop title, sizing the image
 * from the screen width. Tapping a card opens HomeActWebActivity with the item's absolute URL,
 * title and image URL, and asks for sharing.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.web.HomeActWebActivity;
import com.eldelio.model.HomeCaseModel;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class HomeCaseListAdapter extends RecyclerView.Adapter<HomeCaseListAdapter.MyViewHolder> {
    private List<HomeCaseModel> homeCaseModels;
    private Context context;
    /**
     * Read once in the constructor for the image sizing in onBindViewHolder.
     */
    private DisplayMetrics dm;
    public HomeCaseListAdapter(List<HomeCaseModel> homeCaseModels, Context context) {
        this.homeCaseModels = homeCaseModels;
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return homeCaseModels.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_act_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // 获取当前控件的布局对象
        ViewGroup.LayoutParams params = holder.iv_adapter_home_new_template.getLayoutParams();
        // Both sides scale against a 375-unit screen width: on a 1080 px screen the width is 1080
        // * 163 / 375 = 469 px and the height is 1080 * 96 / 375 = 276 px.
        params.width = dm.widthPixels * 163 /375;
        // 根据图片的宽高比设置imageview的高度(163:96)
        params.height = dm.widthPixels * 96 /375;
        // 设置image的LayoutParams对象
        holder.iv_adapter_home_new_template.setLayoutParams(params);
        // There is no empty-list guard here; bind only runs for positions below getItemCount.
        HomeCaseModel homeCaseModel = homeCaseModels.get(position);
        ImageUtil.getInstance().showImage(context, homeCaseModel.getImage_url(),holder.iv_adapter_home_new_template);
        holder.tv_home_new_template_title.setText(homeCaseModel.getTitle());
        holder.tv_home_new_template_type.setText(homeCaseModel.getShop_title());
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeActWebActivity.class);
                intent.putExtra("isShare",true); // 是否分享
                // The item is looked up by the captured bind position when the tap happens. If the
                // list changes without a rebind, that index can point to another item or fall
                // outside the list.
                intent.putExtra("weburl", homeCaseModels.get(position).getAbsolute_url()); // 网址
                intent.putExtra("title", homeCaseModels.get(position).getTitle()); // 标题
                intent.putExtra("image", homeCaseModels.get(position).getImage_url()); // 分享的缩略图
                context.startActivity(intent);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_adapter_home_new_template; //图片
        private TextView tv_home_new_template_title; // 标题
        private TextView tv_home_new_template_type; // 类型

        public MyViewHolder(View view) {
            super(view);
            iv_adapter_home_new_template = view.findViewById(R.id.iv_adapter_home_new_template);
            tv_home_new_template_title = view.findViewById(R.id.tv_home_new_template_title);
            tv_home_new_template_type = view.findViewById(R.id.tv_home_new_template_type);
        }
    }
}
