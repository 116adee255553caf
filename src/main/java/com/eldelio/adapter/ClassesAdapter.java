/*
 * Binds a list of top-level categories into rows, each showing a title, subtitle and icon above a
 * nested grid of that category's sub-entries. For every bound row, each sub-entry is stamped with
 * the parent's type, and a fresh SubClassGrid1Adapter is built for them. That adapter's click
 * listener turns the parent type (1 to 7) into a choice of one "More…" screen, and passes the
 * tapped sub-entry's id and grid index as intent extras. The category list is kept by reference,
 * and binding changes its sub-entries in place.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.more.MoreAudioActivity;
import com.eldelio.activity.more.MoreCommunityActivity;
import com.eldelio.activity.more.MoreLineActivity;
import com.eldelio.activity.more.MorePdfActivity;
import com.eldelio.activity.more.MoreTokeActivity;
import com.eldelio.activity.more.MoreToolActivity;
import com.eldelio.activity.more.MoreVideoActivity;
import com.eldelio.model.ClassType;
import com.eldelio.model.SortTwoObjectType;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class ClassesAdapter extends RecyclerView.Adapter<ClassesAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * One element per row; the adapter keeps this list by reference, so changes the caller makes
     * to it show only after the adapter is notified.
     */
    private List<ClassType> classTypeList;

    /**
     * Caches the row's views so findViewById runs once per inflated row, not on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sort_title_ch;
        private TextView tv_sort_title_en;
        private ImageView iv_sort_title_icon;
        private RecyclerView gv_sort_one;

        MyViewHolder(View view) {
            super(view);
            tv_sort_title_ch = view.findViewById(R.id.tv_sort_title_ch);
            tv_sort_title_en = view.findViewById(R.id.tv_sort_title_en);
            iv_sort_title_icon = view.findViewById(R.id.iv_sort_title_icon);
            gv_sort_one = view.findViewById(R.id.gv_sort_one);
        }
    }
    public ClassesAdapter(Context mContext, List<ClassType> classTypeList) {
        this.mContext = mContext;
        this.classTypeList = classTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's root params apply.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_class, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final  ClassType classType = classTypeList.get(position);
        holder.tv_sort_title_ch.setText(classType.getName());
        holder.tv_sort_title_en.setText(classType.getMisc_desc());
        ImageUtil.getInstance().showImage(mContext, classType.getImage_url(), holder.iv_sort_title_icon);
        // Each sub-entry gets its parent's type written into it on every bind, so rebinding the
        // same row rewrites the same value and the list is changed in place.
        List<SortTwoObjectType> subClassTypeList = classTypeList.get(position).getSub_type();//二级分类列表
        for (int i = 0; i < subClassTypeList.size(); i++) {
            subClassTypeList.get(i).setUp_type(classType.getType());
        }
        // A new grid adapter is created on each bind, so a recycled holder never keeps the
        // sub-entries of the row it showed before.
        final SubClassGrid1Adapter classes1Adapter = new SubClassGrid1Adapter(mContext, classTypeList.get(position).getSub_type());
        // The list and type are captured as finals so a click uses this row's data, even after the
        // holder has been rebound to a different row.
        final List<SortTwoObjectType> objectTypes = classTypeList.get(position).getSub_type();
        final int myType = classTypeList.get(position).getType();
        // The column count comes from the data, and GridLayoutManager rejects a span count below
        // 1, so getColumn() must return at least 1.
        holder.gv_sort_one.setLayoutManager(new GridLayoutManager(mContext,classType.getColumn()));
        holder.gv_sort_one.setAdapter(classes1Adapter);
        // The position given to onItemClick is the index inside the nested grid, and it hides the
        // outer row position.
        classes1Adapter.setOnItemClickListener(new SubClassGrid1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SortTwoObjectType objectType = objectTypes.get(position);
                Log.i("aaaaaaaaaaa", "object = " + objectType.toString());
                // The parent type picks the screen: for example type 2 opens MorePdfActivity with
                // "come_sort_data_id" set to the sub-entry id. Types outside 1 to 7 do nothing on
                // tap.
                if (myType == 1) {
                    Intent intent = new Intent(mContext, MoreVideoActivity.class);
                    intent.putExtra("come_sort_video", objectType.getId());
                    intent.putExtra("come_sort_video_position", position);
                    mContext.startActivity(intent);
                }else if (myType == 2){
                    Intent intent = new Intent(mContext, MorePdfActivity.class);
                    intent.putExtra("come_sort_data_id", objectType.getId());
                    intent.putExtra("come_sort_data_position", position);
                    mContext.startActivity(intent);
                }else  if (myType == 3){
                    Intent intent = new Intent(mContext, MoreAudioActivity.class);
                    intent.putExtra("come_sort_audio", objectType.getId());
                    intent.putExtra("come_sort_audio_position", position);
                    // Both the extra key and its value are read from string resources, unlike the
                    // literal keys used for types 5 and 6.
                    intent.putExtra(mContext.getString(R.string.intent_home_more_audio),mContext.getString(R.string.intent_action_bar_audio));
                    mContext.startActivity(intent);
                }else if (myType == 4) {
                    Intent intent = new Intent(mContext, MoreToolActivity.class);
                    intent.putExtra("come_sort_tool", objectType.getId());
                    intent.putExtra("come_sort_tool_position", position);
                    intent.putExtra(mContext.getString(R.string.intent_home_more_action),"学妹工具");
                    mContext.startActivity(intent);
                } else  if (myType == 5) {
                    Intent intent = new Intent(mContext, MoreCommunityActivity.class);
                    intent.putExtra("come_sort_community", objectType.getId());
                    intent.putExtra("come_sort_community_position", position);
                    // This key is a literal string, while types 4 and 7 read their key from
                    // R.string.intent_home_more_action.
                    intent.putExtra("intent_home_more_action", "每日课程");
                    mContext.startActivity(intent);
                } else  if (myType == 6) { // 学妹拓客
                    Intent intent = new Intent(mContext, MoreTokeActivity.class);
                    intent.putExtra("come_sort_toker", objectType.getId());
                    intent.putExtra("come_sort_toker_position", position);
                    intent.putExtra("intent_home_more_action", "学妹拓客");
                    mContext.startActivity(intent);
                } else  if (myType == 7) { // 线下课
                    // Type 7 passes only the grid index, with no sub-entry id.
                    Intent intent = new Intent(mContext, MoreLineActivity.class);
                    intent.putExtra("line_position", position);
                    intent.putExtra(mContext.getString(R.string.intent_home_more_action),"线下课");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return classTypeList.size();
    }
}
