/*
 * Fills each row with a TokeHome image loaded through the ImageUtil singleton and its name as the
 * title. Row taps are passed to an optional listener with the current position. Because
 * getItemViewType returns the position, each row is a separate view type with its own holder.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.TokeHome;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

//制作主页适配器
public class TokeHomeAdapter extends RecyclerView.Adapter<TokeHomeAdapter.MyViewHolder>{

    private Context context;
    private List<TokeHome> tokeHomeList;
    /**
     * Stays null until set; rows bound while it is null get no click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public TokeHomeAdapter(Context context,List<TokeHome> tokeHomeList){
        this.context = context;
        this.tokeHomeList = tokeHomeList;
    }

    @Override
    public TokeHomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_toke_home,parent,false));
    }

    @Override
    public void onBindViewHolder(final TokeHomeAdapter.MyViewHolder holder, final int position) {
        TokeHome tokeHome = tokeHomeList.get(position);
        // Unlike the project adapters, this does not resize the image, so the view keeps the size
        // from its layout.
        ImageUtil.getInstance().showImage(context,tokeHome.getImage_url(),holder.iv_toke_home_image);
        holder.tv_toke_home_title.setText(tokeHome.getName());
        // The listener is checked on each bind, so it must be set before rows appear.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time so that moved rows report their current
                    // index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemCount() {
        return tokeHomeList.size();
    }

    /**
     * Every position gets a unique view type, so holders are not shared between positions and one
     * is created per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the image and title views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_toke_home_image;
        private TextView tv_toke_home_title;
        MyViewHolder(View itemView) {
            super(itemView);
            iv_toke_home_image = (ImageView) itemView.findViewById(R.id.iv_toke_home_image);
            tv_toke_home_title = (TextView) itemView.findViewById(R.id.tv_toke_home_title);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
