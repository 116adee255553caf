/*
 * Feeds MoreTitle names into an AdapterView as plain text rows, coloring the row at clickTemp blue
 * and all the others gray. getView reuses a recycled convertView when one is passed and finds its
 * TextView through the ViewHolder kept in the view's tag. It inflates item_more_title only when no
 * recycled view is supplied. setSeclection moves the highlight, and rows recolor only when the
 * view asks for them again.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.more.MoreTitle;

import java.util.List;

public class MoreTitleAdapter extends BaseAdapter {

    Context mContext;
    private List<MoreTitle> moreDataTitleList;
    /**
     * Starts at 100, so nothing is highlighted before setSeclection for lists of up to 100 names.
     */
    private int clickTemp = 100;

    public MoreTitleAdapter(Context mContext, List<MoreTitle> moreDataTitleList) {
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
        // The id is just the index, so it does not follow an entry when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder myViews;

        if (convertView == null) {
            myViews = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_more_title, null);
            myViews.tv_more_video_title = (TextView) convertView.findViewById(R.id.tv_more_title);
            // Storing the holder in the tag lets later calls with this recycled view skip the
            // findViewById lookup.
            convertView.setTag(myViews);
        } else {
            myViews = (ViewHolder) convertView.getTag();
        }
        if (moreDataTitleList.size() > 0) {
            myViews.tv_more_video_title.setText(moreDataTitleList.get(position).getName());
        }

        // The color is set in both branches because a recycled row may still carry the highlight
        // from another position.
        if (clickTemp == position) {
            myViews.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
        } else {
            myViews.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
        }

        return convertView;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    static class ViewHolder {
        public TextView tv_more_video_title;
    }

}
