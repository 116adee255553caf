/*
 * Lists music tracks by title, with per-row play and stop buttons backed by one MediaPlayer that
 * the adapter owns. A row tap is reported to the hosting RecruitEditJobDeatilActivity through
 * getCurrMusic. Each model's ispress flag decides whether its row shows the stop or the start
 * button; the click handlers update the flags and then call notifyDataSetChanged to redraw every
 * row. closePlayer releases the player, so the host must call it when playback is finished and
 * must not use this adapter's playback afterwards.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.recruit.RecruitEditJobDeatilActivity;
import com.eldelio.model.recruit.MusicModel;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MyViewHolder> {
    private List<MusicModel> musicModelList;
    private Context context;
    /**
     * One player is shared by all rows, so starting any track replaces whatever was playing.
     */
    private MediaPlayer mPlayer;

    public MusicListAdapter(List<MusicModel> musicModelList, Context context) {
        this.musicModelList = musicModelList;
        this.context = context;
        mPlayer = new MediaPlayer();
    }

    @Override
    public int getItemCount() {
        return musicModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recruit_music, parent, false));
    }

    /**
     * Set to the row of the most recent start or stop tap.
     */
    private int currIndex;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.item_name.setText(musicModelList.get(position).getTitle());
        // ispress true marks the track as playing, so its row shows the stop button and hides the
        // start button.
        if (!musicModelList.get(position).isIspress()) {
            holder.item_play_stop.setVisibility(View.GONE);
            holder.item_play_start.setVisibility(View.VISIBLE);
        } else {
            holder.item_play_stop.setVisibility(View.VISIBLE);
            holder.item_play_start.setVisibility(View.GONE);
        }
        holder.item_play_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If a track is already playing, reseting clears every flag and sets only this
                // row's flag before the new source starts. Otherwise only this row's flag is set.
                if (mPlayer.isPlaying()) {
                    // reset returns the player to its idle state, which MediaPlayer requires
                    // before a new data source can be set.
                    mPlayer.reset();
                    reseting(position);
                    setDataSource(musicModelList.get(position).getPath_url());
                } else {
                    mPlayer.reset();
                    setDataSource(musicModelList.get(position).getPath_url());
                    musicModelList.get(position).setIspress(true);
                }
                currIndex = position;
                notifyDataSetChanged();
            }
        });

        holder.item_play_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currIndex = position;
                mPlayer.reset();
                musicModelList.get(position).setIspress(false);
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecruitEditJobDeatilActivity) context).getCurrMusic(position);
            }
        });
    }

    /**
     * prepare is synchronous and blocks the calling thread, here the UI thread, until the source
     * is ready. Any failure, such as a bad path or an IO error, is printed and swallowed, and the
     * player is left not playing.
     */
    public void setDataSource(String path) {
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();//预装
            mPlayer.start();//播放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closePlayer() {
        // After release this MediaPlayer instance cannot be used again, so closePlayer must be the
        // last playback call on this adapter.
        mPlayer.stop();
        mPlayer.release();
    }

    /**
     * Clears every model's flag and sets the flag of position, so only that row shows the stop
     * button. With three tracks and position 1, the flags end as false, true, false.
     */
    public void reseting(int position) {
        int len = musicModelList.size();
        for (int i = 0; i < len; i++) {
            musicModelList.get(i).setIspress(false);
            musicModelList.get(position).setIspress(true);
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;
        private ToggleButton item_play;
        private ImageView item_play_start;
        private ImageView item_play_stop;

        /**
         * The layout adapter_recruit_music must supply all four ids; onBindViewHolder calls
         * methods on the start and stop views without null checks.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            item_play = itemView.findViewById(R.id.item_play);
            item_play_start = itemView.findViewById(R.id.item_play_start);
            item_play_stop = itemView.findViewById(R.id.item_play_stop);
        }
    }
}
