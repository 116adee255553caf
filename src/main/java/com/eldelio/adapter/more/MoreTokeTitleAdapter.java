/*
 * Adapts VideoType names for an AdapterView, drawing the row at clickTemp in blue and the rest in
 * gray. getView inflates item_more_title only when no recycled view is supplied; otherwise it
 * takes the cached TextView from the view's tag. The holder is kept in the myViews field, which
 * each getView call overwrites, so that field only refers to the row being built in the current
 * call.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.video.VideoType;

import java.util.List;

public class MoreTokeTitleAdapter extends BaseAdapter {

    private List<VideoType> moreDataTitleList;
    Context mContext;
    /**
     * Starts at 100, so nothing is highlighted until setSeclection unless the list reaches index
     * 100.
     */
    private int clickTemp = 100;
    private ViewHolder myViews;

    public MoreTokeTitleAdapter(Context mContext, List<VideoType> moreDataTitleList) {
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
        // The index doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            myViews = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_more_title, null);
            myViews.tv_more_title = (TextView) convertView.findViewById(R.id.tv_more_title);
            convertView.setTag(myViews);
        } else {
            myViews = (ViewHolder) convertView.getTag();
        }

        // For a non-empty list the name is appended to an empty string, so a null name shows as
        // the text "null".
        if (moreDataTitleList.size() > 0) {
            myViews.tv_more_title.setText("" + moreDataTitleList.get(position).getName());

            // The color is set on both paths so a recycled row drops any earlier highlight.
            if (clickTemp == position) {
                myViews.tv_more_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
            } else {
                myViews.tv_more_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            }
        }
        return convertView;
    }

    /**
     * This only stores the index; the rows show it the next time the view calls getView.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    static class ViewHolder {
        public TextView tv_more_title;
    }
}
