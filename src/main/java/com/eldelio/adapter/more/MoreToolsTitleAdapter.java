/*
 * Adapts MoreTitle names for an AdapterView, coloring the row at clickTemp blue and the others
 * gray. getView reuses a recycled convertView through the ViewHolder stored in its tag and
 * inflates item_more_title only when none is given. The myViews field is reassigned on every
 * getView call and only describes the row currently being built. setSeclection changes the
 * highlighted index for the next redraw.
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
import com.eldelio.model.more.MoreTitle;

import java.util.List;

public class MoreToolsTitleAdapter extends BaseAdapter {

    Context mContext;
    private List<MoreTitle> moreDataTitleList;
    /**
     * Starts at 100, so no row is highlighted before setSeclection for lists of up to 100 titles.
     */
    private int clickTemp = 100;
    private MoreToolsTitleAdapter.ViewHolder myViews;

    public MoreToolsTitleAdapter(Context mContext, List<MoreTitle> moreDataTitleList) {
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
        // The id equals the index and does not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            myViews = new MoreToolsTitleAdapter.ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_more_title, null);
            myViews.tv_more_title = (TextView) convertView.findViewById(R.id.tv_more_title);
            convertView.setTag(myViews);
        } else {
            myViews = (MoreToolsTitleAdapter.ViewHolder) convertView.getTag();
        }
        if (moreDataTitleList.size() > 0) {
            // For a non-empty list the name is appended to an empty string, so a null name appears
            // as "null".
            myViews.tv_more_title.setText("" + moreDataTitleList.get(position).getName());

            if (clickTemp == position) {
                // ContextCompat.getColor uses the themed lookup on newer API levels and the plain
                // Resources lookup on older ones.
                myViews.tv_more_title.setTextColor(ContextCompat.getColor(mContext, R.color.primary_blue));
            } else {
                myViews.tv_more_title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_3));
            }
        }
        return convertView;
    }

    /**
     * This only stores the index; rows recolor when the view next calls getView.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    static class ViewHolder {
        public TextView tv_more_title;
    }
}
