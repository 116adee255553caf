/*
 * Shows TokeImageModel entries as image-only rows. onBindViewHolder resizes each row's single
 * ImageView from the screen width, then passes the entry's image URL and the view to ImageUtil to
 * display. A click listener set before binding receives the row view and its current layout
 * position.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.image.TokeImageModel;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class PictureLibraryListAdapter
        extends RecyclerView.Adapter<PictureLibraryListAdapter.MyViewHolder> {

    private Context context;
    private List<TokeImageModel> tokeImageModelList;
    /**
     * Read once in the constructor. Only widthPixels is used, to compute the image width.
     */
    private DisplayMetrics dm;//获取屏幕宽高

    public PictureLibraryListAdapter(Context context, List<TokeImageModel> list) {
        this.context = context;
        this.tokeImageModelList = list;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public PictureLibraryListAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        return new PictureLibraryListAdapter.MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.adapter_picture_library_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureLibraryListAdapter.MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.iv_picture_library_list_image.getLayoutParams();
        // The width is the screen width minus 18 dp (converted to pixels by DpPxUtil), halved. The
        // height keeps a 172:103 ratio. For example, a 1080 px screen and a 54 px conversion give
        // (1080 - 54)/2 = 513 wide and 513*103/172 = 307 high after integer division.
        layoutParams.width = (dm.widthPixels - DpPxUtil.dp2px(18, context)) / 2;
        layoutParams.height = layoutParams.width * 103 / 172;
        holder.iv_picture_library_list_image.setLayoutParams(layoutParams);
        //展示图片
        ImageUtil.getInstance().showImage(context, tokeImageModelList.get(position).getImage_url(), holder.iv_picture_library_list_image);
        // No handler is attached when the listener is still null at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is taken at tap time from the holder's layout position, not from
                    // the position captured at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    private PictureLibraryListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PictureLibraryListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    @Override
    public int getItemCount() {
        return tokeImageModelList.size();
    }

    /**
     * Holds the one ImageView that onBindViewHolder sizes and fills.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_picture_library_list_image;

        MyViewHolder(View view) {
            super(view);
            iv_picture_library_list_image = view.findViewById(R.id.iv_picture_library_list_image);

        }
    }
}
