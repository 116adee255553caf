/*
 * Fills one row per comment from a list the adapter holds by reference: a round avatar through
 * ImageUtil, the nickname, the UTC creation time formatted by DateUtil, and the text. Changes the
 * owner makes to that list show up once the adapter is notified, and getView reuses rows through a
 * ViewHolder stored in each view's tag.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.video.VideoComment;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

/**
 * 视频评论列表：头像、昵称、时间、内容
 */
public class VideoCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoComment> mItems;

    public VideoCommentAdapter(Context mContext, List<VideoComment> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
        // in its tag, and all four views are rebound below, so no earlier comment shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_comment, parent, false);
            holder = new ViewHolder();
            holder.iv_comment_logo = (ImageView) convertView.findViewById(R.id.iv_comment_logo);
            holder.tv_comment_nick = (TextView) convertView.findViewById(R.id.tv_comment_nick);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoComment comment = mItems.get(position);
        ImageUtil.getInstance().showRoundImageNo(mContext, comment.getLogo_url(), holder.iv_comment_logo);
        holder.tv_comment_nick.setText(comment.getNick());
        holder.tv_comment_time.setText(DateUtil.parseUTCtoString(comment.getCreate_time()));
        holder.tv_comment_content.setText(comment.getContent());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        public ImageView iv_comment_logo;
        public TextView tv_comment_nick;
        public TextView tv_comment_time;
        public TextView tv_comment_content;
    }
}
