/*
 * BaseAdapter for the nested list inside each FansHomeAdapter row. It shows each HomeFan with its
 * image, date and title. Views are recycled through convertView, and a ViewHolder stored as the
 * view's tag avoids repeated findViewById calls.
 */
package com.eldelio.adapter.fan;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FansHomeAdapter2 extends BaseAdapter {


    private Context mContext;

    private List<HomeFan> mItems = new ArrayList<>();
    private DisplayMetrics dm;


    public FansHomeAdapter2(Context mContext, List<HomeFan> mItems) {

        this.mContext = mContext;
        this.mItems = mItems;
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The id is just the position. FansHomeAdapter reads the clicked entry by index p, not by this
     * id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            // No parent is passed, so the row's root layout parameters from XML are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_fans_home2, null);

            holder = new ViewHolder();
            holder.iv_fans_collect = convertView.findViewById(R.id.iv_fans_collect2);
            holder.tv_fans_collect_data = convertView.findViewById(R.id.tv_fans_collect_data2);
            holder.tv_fans_collect_title = convertView.findViewById(R.id.tv_fans_collect_title2);

            // Storing the holder as the tag lets the else branch reuse the looked-up child views
            // when the ListView recycles this row.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an empty list getCount is 0, so the ListView does not ask for rows and this branch
        // only runs for valid positions.
        if (mItems.size()>0) {

            HomeFan fansmodel = mItems.get(position);
            ImageUtil.getInstance().showImage(mContext, fansmodel.getImage_url(), holder.iv_fans_collect);
            holder.tv_fans_collect_data.setText(DateUtil.parseUTCtoString(fansmodel.getCreate_time()));
            holder.tv_fans_collect_title.setText(fansmodel.getTitle());

        }

        return convertView;
    }


    /**
     * Static so it holds no reference to the adapter. Its fields are filled once per inflated
     * view.
     */
    static class ViewHolder {

        public ImageView iv_fans_collect;
        public TextView tv_fans_collect_data;
        public TextView tv_fans_collect_title;

    }
}
