/*
 * Binds a list of SortTwoObjectType entries to grid cells that show a name and an icon, and turns
 * a tap on a cell into an Intent for one of four screens, chosen by the type string given to the
 * constructor. onCreateViewHolder inflates new_sub_class_item, onBindViewHolder fills in the name,
 * colour and icon and attaches the click handler, and getItemCount reports the size of the stored
 * list. The constructor keeps the list reference it was given, so every bind reads the caller's
 * list directly. Every Intent carries the tapped position and the type, plus title or action
 * extras for specific types.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.more.MoreItemActivity;
import com.eldelio.activity.more.MoreLineActivity;
import com.eldelio.activity.more.MorePdfActivity;
import com.eldelio.activity.more.MoreToolActivity;
import com.eldelio.model.SortTwoObjectType;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class NewSubClassGrid1Adapter extends RecyclerView.Adapter<NewSubClassGrid1Adapter.MyViewHolder> {

    private Context mContext;
    private List<SortTwoObjectType> homeCommunityList;
    /**
     * Picks both the target screen and the extras. It is compared with equals against fixed
     * strings, so a null type falls through to MoreItemActivity and gets no title extra.
     */
    private String type;
    /**
     * Position of the cell drawn in the highlighted style; each bound position is compared against
     * it.
     */
    private int clickTemp = 100;

    public NewSubClassGrid1Adapter(Context context, List<SortTwoObjectType> list, String type){
        this.mContext = context;
        this.homeCommunityList = list;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the parent without attaching it, because RecyclerView adds the view itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.new_sub_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_more_video_title.setText(homeCommunityList.get(position).getName());
        ImageUtil.getInstance().showImage(mContext,homeCommunityList.get(position).getIcon_url(), holder.dot_sub_class);

        // Both branches set the colour and the icon because holders are recycled. Without this, a
        // holder reused from the highlighted cell would keep the blue text and the checked icon.
        if(clickTemp==position){//如果被点击了，修改颜色
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.primary_blue));
            ImageUtil.getInstance().showImage(mContext,homeCommunityList.get(position).getIcon_checked_url(), holder.dot_sub_class);
        }else{
            holder.tv_more_video_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            ImageUtil.getInstance().showImage(mContext,homeCommunityList.get(position).getIcon_url(), holder.dot_sub_class);
        }

        // The handler uses the position captured at this bind, not a position looked up at click
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//自定义的点击事件，这里面装的是点击事件的具体逻辑
                Intent intent;
                // "pdf" opens MorePdfActivity, "tool" MoreToolActivity and "line" MoreLineActivity
                // (with the extras those screens read). Any other type opens MoreItemActivity.
                if("pdf".equals(type)){
                    intent = new Intent(mContext, MorePdfActivity.class);

                } else if ("tool".equals(type)) {
                    intent = new Intent(mContext, MoreToolActivity.class);
                    // The tool screen also gets the position under its own key, in addition to the
                    // shared position extra added after the branch.
                    intent.putExtra("come_sort_tool_position", position);
                    intent.putExtra(mContext.getString(R.string.intent_home_more_action), "学妹工具");
                } else if ("line".equals(type)) {
                    intent = new Intent(mContext, MoreLineActivity.class);
                    intent.putExtra("line_position", position);
                    intent.putExtra(mContext.getString(R.string.intent_home_more_action), "线下课");
                } else {
                    intent = new Intent(mContext, MoreItemActivity.class);
                }

                // Extras put after the branch reach every target screen, so each screen can read
                // position and type under the resource-string keys. Example: type "line" at
                // position 2 gives line_position=2, the shared position 2, type "line" and the
                // action extra.
                intent.putExtra(mContext.getString(R.string.intent_home_more_position), position);
                intent.putExtra(mContext.getString(R.string.intent_home_more_type), type);
                // A title extra is added for the MoreItemActivity and MorePdfActivity types; the
                // toke list also gets the share label it reads.
                if("video".equals(type)){
                    intent.putExtra(mContext.getString(R.string.intent_home_more_title), "课程视频");
                } else if("audio".equals(type)){
                    intent.putExtra(mContext.getString(R.string.intent_home_more_title), "课程音频");
                } else if("community".equals(type)){
                    intent.putExtra(mContext.getString(R.string.intent_home_more_title), "每日课程");
                } else if("pdf".equals(type)){
                    intent.putExtra(mContext.getString(R.string.intent_home_more_title), "店务资料");
                } else if("toke".equals(type)){
                    intent.putExtra(mContext.getString(R.string.intent_home_more_title), "学妹拓客");
                    intent.putExtra(mContext.getString(R.string.intent_home_more_action), "学妹拓客");
                }
                mContext.startActivity(intent);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Reads the stored list's current size. RecyclerView only rebinds after a notify call, so
        // changes to the list need one.
        return homeCommunityList.size();
    }

    /**
     * Looks up the title and icon views once per inflated cell, so binds don't repeat
     * findViewById. tv_more_video_title holds the view with id tv_sort_two_title.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_more_video_title;
        private ImageView dot_sub_class;
        MyViewHolder(View view){
            super(view);
            tv_more_video_title = (TextView) view.findViewById(R.id.tv_sort_two_title);
            dot_sub_class = (ImageView) view.findViewById(R.id.dot_sub_class);
        }

    }
}
