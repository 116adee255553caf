/*
 * Declares a RecyclerView adapter over a list of HomeAudio whose item count follows that list's
 * size. Its holder looks up a single TextView, tv_fans_audio_name, and ViewHolder1 groups five
 * public view fields for an audio row.
 */
package com.eldelio.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.home.HomeAudio;

import java.util.List;

public class MoreAudioListAdapter2 extends RecyclerView.Adapter<MoreAudioListAdapter2.MyViewHolder> {
    Context mContext;
    private List<HomeAudio> audioList;//数据源
    private DisplayMetrics dm;

    public MoreAudioListAdapter2(Context mContext, List<HomeAudio> audioList) {
        this.mContext = mContext;
        this.audioList = audioList;
        // Display metrics are read once here.
        dm = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(mContext).inflate(R.layout.item_more_item, null);
        return null;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so additions to that list change the count after the
        // RecyclerView is notified.
        return audioList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_fans_audio_name;


        MyViewHolder(View view) {
            super(view);
            // findViewById returns null when the layout has no view with this id, and the cast
            // passes that null through.
            tv_fans_audio_name = (TextView) view.findViewById(R.id.tv_fans_audio_name);
        }
    }

    /**
     * A plain field holder with no View reference of its own; its public fields let the code that
     * fills it assign them directly.
     */
    static class ViewHolder1 {
        public ImageView iv_more_audio_vip;
        public ImageView iv_more_audio_imageview;
        public TextView tv_more_audio_showtitle;
        public TextView tv_more_audio_price;
        public TextView tv_more_audio_people;
    }


}
