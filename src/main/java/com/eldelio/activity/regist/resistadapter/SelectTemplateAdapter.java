/*
 * Shows selectable templates as rows with an icon loaded through ImageUtil and an optional name,
 * and lets the user either pick a row directly or preview it first. Tapping the row calls the
 * registered item listener. Tapping the look icon builds a ModelDialog holding the template's
 * preview image URL; its confirm button reports the same selection, its cancel button only closes
 * the dialog, and each button shows a toast. Direct row taps are wired only if the listener is set
 * before binding, while the dialog checks for the listener at the moment confirm is pressed.
 */
package com.eldelio.activity.regist.resistadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.regist.bean.SelectTemplateBean;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.view.ModelDialog;

import java.util.List;

public class SelectTemplateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SelectTemplateBean.ResultsBean> mData;
    /**
     * Holds the most recently opened preview dialog so its button callbacks can dismiss it; each
     * look tap replaces it with a new instance.
     */
    private ModelDialog md;

    public SelectTemplateAdapter(List<SelectTemplateBean.ResultsBean> mData, Context context) {
        this.context = context;
        this.mData = mData;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, SelectTemplateBean.ResultsBean data);
    }

    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_template, parent, false);
        return new SelectTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SelectTemplateViewHolder viewHolder = (SelectTemplateViewHolder) holder;
        final SelectTemplateBean.ResultsBean selectTemplateBean = mData.get(position);

        ImageUtil.getInstance().showImage(context, selectTemplateBean.image_url, viewHolder.item_select_template_iv_template_icon);
        // A null or empty name leaves the text untouched, so a recycled row can keep the name from
        // the template it showed before.
        if (!TextUtils.isEmpty(selectTemplateBean.name)) {
            viewHolder.item_select_template_tv_name.setText(selectTemplateBean.name);
        }

        // This is wired only when a listener exists at bind time; otherwise the row itself has no
        // click handler.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position, selectTemplateBean);
                }
            });
        }

        viewHolder.item_select_template_iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, carrying the preview URL as its message.
                md = new ModelDialog(context);
                md.setMessage(selectTemplateBean.preview_image_url);
                md.setYesOnclickListener("", new ModelDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The position is looked up when confirm is pressed, so it matches the
                        // row's current place in the layout.
                        int position = viewHolder.getLayoutPosition();
                        // Checked here at click time, unlike the row handler, so a listener set
                        // after binding still receives confirmations.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(viewHolder.itemView, position, selectTemplateBean);
                        }
                        Toast.makeText(context, "点击了--确定--按钮", Toast.LENGTH_LONG).show();
                        md.dismiss();
                    }
                });
                md.setNoOnclickListener("", new ModelDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        Toast.makeText(context, "点击了--取消--按钮", Toast.LENGTH_LONG).show();
                        md.dismiss();
                    }
                });
                md.show();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SelectTemplateViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_select_template_iv_look;
        private TextView item_select_template_tv_name;
        private ImageView item_select_template_iv_template_icon;

        public SelectTemplateViewHolder(@NonNull View view) {
            super(view);
            this.item_select_template_iv_look = (ImageView) view.findViewById(R.id.item_select_template_iv_look);
            this.item_select_template_tv_name = (TextView) view.findViewById(R.id.item_select_template_tv_name);
            this.item_select_template_iv_template_icon = (ImageView) view.findViewById(R.id.item_select_template_iv_template_icon);
        }
    }
}
