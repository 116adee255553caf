/*
 * Feeds a list-style widget through BaseAdapter with one title cell per DatasType, and reuses
 * inflated views through a holder kept in the view's tag. The index set through setSeclected
 * decides which title is shown in blue; all the others are gray.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.pdf.DatasType;

import java.util.List;

/**
 * more pdf页面的导航条，条数不定
 */

public class MorePdfTitleAdapter extends BaseAdapter {
    private List<DatasType> moreDataTitleList;
    Context mContext;
    /**
     * This starts at 100, so none of the first hundred titles is blue until setSeclected runs.
     */
    private int clickTemp=100;
    public MorePdfTitleAdapter(Context mContext, List<DatasType> moreDataTitleList) {
        this.mContext = mContext;
        this.moreDataTitleList = moreDataTitleList;
    }



    @Override
    public int getCount() {
        return moreDataTitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return moreDataTitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new view is inflated and has its TextView looked up. A recycled convertView
        // brings its holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_title,null);
            viewHolder.tv_more_title = (TextView)convertView.findViewById(R.id.tv_more_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (moreDataTitleList.size() > 0) {
            viewHolder.tv_more_title.setText(moreDataTitleList.get(position).getName());
        } 
        // The color is set in both branches so a recycled cell drops any earlier highlight.
        if (clickTemp==position){
            viewHolder.tv_more_title.setTextColor(ContextCompat.getColor(mContext,R.color.primary_blue));
        }else {
            viewHolder.tv_more_title.setTextColor(ContextCompat.getColor(mContext,R.color.gray_3));
        }

        return convertView;
    }

    /**
     * This stores the index only. The caller must call notifyDataSetChanged for the colors to
     * change.
     */
    public void setSeclected(int temp) {
        clickTemp = temp;
    }

    static class ViewHolder{
        public TextView tv_more_title;

    }
}
