/*
 * Provides MoreTitle names to an AbsListView-style widget through BaseAdapter, coloring the index
 * set by setSeclection primary_blue and every other row gray_3. Rows are inflated from
 * item_more_title only when no recycled view is passed in. Each new view carries a ViewHolder in
 * its tag, so reused views skip the id lookup. The item id is simply the position, and getItem
 * returns the list entry itself.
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

/**
 * 首页查看更多里面的title适配器
 */

public class MoreCommunityTitleAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts at 100, so until setSeclection is called only a row at index 100 would be
     * highlighted.
     */
    private int clickTemp = 100;
    private List<MoreTitle> moreDataTitleList;

    public MoreCommunityTitleAdapter(Context mContext, List<MoreTitle> moreDataTitleList) {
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
        ViewHolder viewHolder = null;
        // A fresh view is built only when the widget has none to recycle; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Inflated with a null parent, so the layout parameters from the XML root are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.item_more_title, null);

            viewHolder.tv_more_video_title = (TextView) convertView.findViewById(R.id.tv_more_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        if (moreDataTitleList.size() > 0) {
            viewHolder.tv_more_video_title.setText(moreDataTitleList.get(position).getName());
        }

        // Both branches assign a color, so a reused view does not keep the highlight from its
        // previous position.
        if (clickTemp == position) {
            viewHolder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
        } else {
            viewHolder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));

        }

        return convertView;
    }

    /**
     * Only updates the index; the caller must call notifyDataSetChanged for visible rows to change
     * color.
     */
    public void setSeclection(int temp) {
        clickTemp = temp;
    }


    static class ViewHolder {
        public TextView tv_more_video_title;
    }
}
