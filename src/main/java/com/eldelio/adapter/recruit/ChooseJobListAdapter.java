/*
 * Shows cover images loaded through ImageUtil, each with a preview button. Tapping a row reports
 * its position to the listener set with setOnItemClickListener. Tapping the preview button opens a
 * ModelDialog that receives the item's preview image URL. The dialog's Yes action reports the row
 * to that same listener, just as a row tap would, and its No action closes the dialog. The adapter
 * only reads its list and never changes it.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.recruit.ChooseJobModel;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.view.ModelDialog;

import java.util.List;

/**
 * 选择封面列表
 */
public class ChooseJobListAdapter extends RecyclerView.Adapter<ChooseJobListAdapter.MyViewHolder> {
    private List<ChooseJobModel> chooseJobModelList;
    private Context context;
    /**
     * Holds the dialog created by the latest preview tap. It is replaced on every tap, as
     * described in the click handler.
     */
    private ModelDialog md;
    private OnItemClickListener mOnItemClickListener;

    public ChooseJobListAdapter(List<ChooseJobModel> chooseJobModelList, Context context) {
        this.chooseJobModelList = chooseJobModelList;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return chooseJobModelList.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_choose_job_list, parent, false/* 是否让View马上添加到parent中 */));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // The cover is loaded from the item's image URL on every bind, so a recycled holder is
        // pointed at the current item's image.
        ImageUtil.getInstance().showBgImage(
                context,
                chooseJobModelList.get(position).getImage_url(),
                myViewHolder.iv_event_list_icon);

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // Attached only when a callback was registered before this row was bound.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);
                }
            });
        }

        myViewHolder.iv_event_list_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and stores it in md, so md always refers to the
                // most recent one. The No handler dismisses the dialog it belongs to.
                final ModelDialog dialog = md = new ModelDialog(context);
                // The dialog gets the preview image URL of the item at the position fixed when the
                // row was bound.
                md.setMessage(chooseJobModelList.get(position).getPreview_image_url());
                // Yes reports the holder's layout position at the moment of the tap, so choosing a
                // cover from the preview has the same effect as tapping its row.
                md.setYesOnclickListener("", new ModelDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        int pos = myViewHolder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);
                    }
                });
                md.setNoOnclickListener("", new ModelDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                md.show();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView item;
        private TextView tv_event_list_title;
        private ImageView iv_event_list_icon, iv_event_list_look;
        private RelativeLayout rl_job_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Only the views that bind and the click handlers use are looked up here.
            this.iv_event_list_icon = itemView.findViewById(R.id.iv_event_list_icon);
            this.iv_event_list_look = itemView.findViewById(R.id.iv_event_list_look);
            this.rl_job_list = itemView.findViewById(R.id.rl_job_list);
            this.item = itemView.findViewById(R.id.item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Register this before binding, since both the row tap and the dialog's Yes action go through
     * this listener.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

}
