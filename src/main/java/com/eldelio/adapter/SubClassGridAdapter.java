/*
 * Fills an AdapterView grid with one text cell per SortTwoObjectType that shows its name. getItem
 * returns the list element and getItemId returns its position.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.SortTwoObjectType;

import java.util.List;

/**
 * 课堂二级类目Adapter Gridview
 */

public class SubClassGridAdapter extends BaseAdapter {

    private List<SortTwoObjectType> ObjectList;
    private Context mContext;

    public SubClassGridAdapter(Context context, List<SortTwoObjectType> objectTypes) {
        ObjectList = objectTypes;
        this.mContext = context;
    }

    public int getCount() {
        return ObjectList.size();
    }

    public Object getItem(int position) {
        return ObjectList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView tv_sort_two_title;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when the widget offers none to reuse. The holder kept in the tag
        // spares findViewById on later calls.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_class_item, null);
            holder = new ViewHolder();
            holder.tv_sort_two_title = (TextView) convertView.findViewById(R.id.tv_sort_two_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SortTwoObjectType SortTwo = ObjectList.get(position);

        // Set on every call so that a reused cell shows the name for this position.
        holder.tv_sort_two_title.setText(SortTwo.getName());

        return convertView;
    }

}
