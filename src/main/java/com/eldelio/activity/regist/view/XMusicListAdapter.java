/*
 * Lists music tracks with play and stop icons and drives a single shared MediaPlayer from them.
 * Each MusicModel's ispress flag decides which icon its row shows. The click handlers reset the
 * player, start the tapped track's path_url, update the flags and call notifyDataSetChanged so
 * every row redraws. Tapping the row body hands its position to the hosting TemplateEditActivity.
 * The owner must call closePlayer when finished, after which the player is released and this
 * adapter can no longer play.
 */
package com.eldelio.activity.regist.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.regist.TemplateEditActivity;
import com.eldelio.model.recruit.MusicModel;

import java.util.List;

public class XMusicListAdapter extends RecyclerView.Adapter<XMusicListAdapter.MyViewHolder> {
    private Context context;

    private List<MusicModel> musicModelList;
    /**
     * One player serves the whole list, so starting any track replaces whatever was playing.
     */
    private MediaPlayer mPlayer;
    private int currIndex = 0;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public XMusicListAdapter(List<MusicModel> musicModelList, Context context) {
        this.musicModelList = musicModelList;
        this.context = context;
        this.mPlayer = new MediaPlayer();
    }

    @Override
    public int getItemCount() {
        return musicModelList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recruit_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.item_name.setText(musicModelList.get(position).getTitle());

        // A pressed track shows its stop icon and hides play; an unpressed track shows the
        // reverse.
        if (!musicModelList.get(position).isIspress()) {
            holder.item_play_stop.setVisibility(View.GONE);
            holder.item_play_start.setVisibility(View.VISIBLE);
        } else {
            holder.item_play_stop.setVisibility(View.VISIBLE);
            holder.item_play_start.setVisibility(View.GONE);
        }

        holder.item_play_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When something is already playing, every flag is cleared except the tapped row's
                // before the new track starts; otherwise only the tapped row is marked, after
                // playback starts.
                if (mPlayer.isPlaying()) {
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
            public void onClick(View view) {
                currIndex = position;
                mPlayer.reset();
                musicModelList.get(position).setIspress(false);
                notifyDataSetChanged();
            }
        });
        // The context must be a TemplateEditActivity, or this cast throws when a row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TemplateEditActivity) context).getCurrMusic(position);
            }
        });
    }

    /**
     * prepare is synchronous, so the calling thread waits until the source is ready; any exception
     * from setting, preparing or starting is printed and swallowed, leaving the caller's flag
     * updates in place.
     */
    public void setDataSource(String url) {
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * After release the player cannot be used again, so no play tap may follow this call.
     */
    public void closePlayer() {
        mPlayer.stop();
        mPlayer.release();
    }

    /**
     * Leaves only the given position pressed: with three tracks and position 1, the flags end as
     * false, true, false.
     */
    public void reseting(int position) {
        for (int i = 0, size = musicModelList.size(); i < size; i++) {
            musicModelList.get(i).setIspress(false);
            musicModelList.get(position).setIspress(true);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_play_stop;
        private ImageView item_play_start;
        private TextView item_name;
        private ToggleButton item_play;

        public MyViewHolder(@NonNull View view) {
            super(view);
            this.item_name = (TextView) view.findViewById(R.id.item_name);
            this.item_play = (ToggleButton) view.findViewById(R.id.item_play);
            this.item_play_start = (ImageView) view.findViewById(R.id.item_play_start);
            this.item_play_stop = (ImageView) view.findViewById(R.id.item_play_stop);
        }
    }
}
