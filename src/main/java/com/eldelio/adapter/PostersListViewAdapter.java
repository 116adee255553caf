/*
 * Feeds an AdapterView with one image cell per FansPoster and marks the cell at selectIndex as
 * selected. getView inflates and sizes a cell only when no convertView is supplied, keeping its
 * holder in the view's tag. On every call it then sets the selected state and loads the poster
 * image. setSelectIndex changes the marked cell, and the change shows the next time the widget
 * asks for views.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.fan.FansPoster;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class PostersListViewAdapter extends BaseAdapter {
    private Context mContext;
    private DisplayMetrics dm;
    /**
     * -1 matches no position, so no cell starts out selected.
     */
    private int selectIndex = -1;
    private List<FansPoster> fansPosterList;

    public PostersListViewAdapter(Context context, List<FansPoster> list) {
        this.mContext = context;
        this.fansPosterList = list;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return fansPosterList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_horizontal_fans, null);
            holder.iv_horizontal_fans_image = (ImageView) convertView.findViewById(R.id.iv_horizontal_fans_image);
            ViewGroup.LayoutParams layoutParams = holder.iv_horizontal_fans_image.getLayoutParams();
            // Four cells share the screen width after 22 dp is taken off, with height at a 315:380
            // ratio. Example: 1080 px and 66 px for 22 dp give (1080-66)/4 = 253 wide and
            // 253*380/315 = 305 high.
            layoutParams.width = (dm.widthPixels - DpPxUtil.dp2px(22, mContext)) / 4;
            layoutParams.height = layoutParams.width * 380 / 315;
            holder.iv_horizontal_fans_image.setLayoutParams(layoutParams);

            //设置控件的tag属性
            convertView.setTag(holder);

        } else {
            //取出tag
            holder = (ViewHolder) convertView.getTag();
        }

        // Set in both directions because a recycled cell may still carry the previous selected
        // state.
        if (position == selectIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }

        ImageUtil.getInstance().showImage(mContext,fansPosterList.get(position).getImage_url(), holder.iv_horizontal_fans_image);

        return convertView;
    }

    private static class ViewHolder {
        private ImageView iv_horizontal_fans_image;
    }

    /**
     * Only stores the index. Nothing here redraws the cells, so the change shows when getView next
     * runs.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

}
