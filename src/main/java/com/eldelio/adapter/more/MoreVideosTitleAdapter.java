/*
 * Supplies title rows to an AdapterView through BaseAdapter, coloring the row at the selected
 * index blue and the others gray. Recycled row views keep their ViewHolder in the view tag, so a
 * lookup happens only when a row is first inflated. The selection set through setSelection is
 * applied only when getView runs again.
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

/**
 * 动弹页面头部fragment标题
 */
public class MoreVideosTitleAdapter extends BaseAdapter {

    private List<MoreTitle> moreDataTitleList;
    private Context mContext;
    /**
     * Points at the holder of the row that getView is handling now. It is reassigned on every
     * call, so it is only meaningful inside a single call.
     */
    private ViewHolder myViews;

    /**
     * Compared against each position in getView. The starting value of 100 leaves no row
     * highlighted in lists of 100 rows or fewer until setSelection is called.
     */
    private int clickTemp = 100;

    public MoreVideosTitleAdapter(Context context, List<MoreTitle> list) {
        this.mContext = context;
        this.moreDataTitleList = list;
    }


    @Override
    public int getCount() {
        return moreDataTitleList.size();
    }

    @Override
    public Object getItem(int i) {
        return moreDataTitleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when there is none to recycle. Its holder is saved as the tag so
        // that later calls skip findViewById.
        if (null == convertView) {
            myViews = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_title, null);
            myViews.tv_more_title = convertView.findViewById(R.id.tv_more_title);

            convertView.setTag(myViews);

        } else {
            myViews = (ViewHolder) convertView.getTag();
        }

        // Text and color are applied only when the list holds items.
        if (moreDataTitleList.size() > 0) {
            myViews.tv_more_title.setText(moreDataTitleList.get(position).getName());

            //颜色选择
            if (clickTemp == position) {
                // Both colors are set explicitly so a reused view drops the highlight of its
                // previous row.
                myViews.tv_more_title.setTextColor(ContextCompat.getColor(mContext, R.color.primary_blue));
            } else {
                myViews.tv_more_title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_3));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView tv_more_title;
    }

    public void setSelection(int position) {
        this.clickTemp = position;
    }
}
