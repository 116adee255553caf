/*
 * Shows case entries in a RecyclerView. Each row loads the entry's image through ImageUtil and
 * shows its title and its shop name after a fixed label. Tapping the row opens CaseWebActivity
 * with product_url under the url extra. The list is kept by reference, so RecyclerView sees
 * changes to it only after the owner calls a notify method.
 */
package com.eldelio.activity.regist.resistadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.regist.CaseWebActivity;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class ActivitysCaseFragmentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Never null-checked: getItemCount calls size() directly, so the constructor needs a non-null
     * list.
     */
    List<ActivitysCaseContentBean.ResultsBean> mData;

    /**
     * Takes an Activity, so the click handler can call startActivity without a new-task flag.
     */
    public ActivitysCaseFragmentAdapter(Activity context, List<ActivitysCaseContentBean.ResultsBean> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activitys_case_fragment, viewGroup, false);
        return new ActivitysCaseFragmentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivitysCaseFragmentViewHolder holder = (ActivitysCaseFragmentViewHolder) viewHolder;
        final ActivitysCaseContentBean.ResultsBean activitysCaseContentBean = mData.get(i);
        // A null entry ends binding before any view or listener is set.
        if (activitysCaseContentBean == null) {
            return;
        }
        ImageUtil.getInstance().showImage(mContext, activitysCaseContentBean.image_url, holder.item_activitys_case_iv_icon);
        holder.item_activitys_case_tv_content.setText(activitysCaseContentBean.title);
        holder.item_activitys_case_tv_shopname.setText("店家: " + activitysCaseContentBean.shop_title);
        // Each bind installs a new listener that closes over this entry, so a recycled row opens
        // the URL of the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CaseWebActivity.class);
                i.putExtra("url", activitysCaseContentBean.product_url);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the three views that are found once, when the row is inflated.
     */
    class ActivitysCaseFragmentViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_activitys_case_iv_icon;
        private TextView item_activitys_case_tv_content;
        private TextView item_activitys_case_tv_shopname;

        public ActivitysCaseFragmentViewHolder(View view) {

            super(view);
            item_activitys_case_iv_icon = (ImageView) view.findViewById(R.id.item_activitys_case_iv_icon);
            item_activitys_case_tv_content = (TextView) view.findViewById(R.id.item_activitys_case_tv_content);
            item_activitys_case_tv_shopname = (TextView) view.findViewById(R.id.item_activitys_case_tv_shopname);

        }
    }
}
