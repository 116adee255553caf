/*
 * Shows a list of uploaded audio items by title and lets the user pick one. Each row's click
 * handler puts that row's id and title into an intent, hands it back to the hosting
 * FanSelectAudioActivity as its result, and closes that activity. The Context passed in must
 * therefore be that activity, because the click casts it without any check.
 */
package com.eldelio.adapter.fan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.fan.FanSelectAudioActivity;
import com.eldelio.model.UploadAudio;

import java.util.ArrayList;
import java.util.List;

public class FanAudioAdapter extends RecyclerView.Adapter<FanAudioAdapter.MyViewHolder> {

    private Context mContext;
    private List<UploadAudio> uploadAudioList = new ArrayList<>();
    /**
     * Result code given to setResult, which the activity that started the picker receives together
     * with the intent.
     */
    private int SELECT_AUDIO = 12;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_fans_audio_name;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_fans_audio_name = itemView.findViewById(R.id.tv_fans_audio_name);
        }
    }

    /**
     * The list is kept by reference and this adapter never calls notify methods, so whoever
     * changes the list must notify the adapter.
     */
    public FanAudioAdapter(Context mContext, List<UploadAudio> uploadAudioList) {
        this.mContext = mContext;
        this.uploadAudioList = uploadAudioList;
    }

    @Override
    public FanAudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fan_select_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(final FanAudioAdapter.MyViewHolder holder, final int position) {
        // RecyclerView only asks for positions below getItemCount, so this get stays in range
        // while the list matches what the adapter last reported.
        UploadAudio animation = uploadAudioList.get(position);

        holder.tv_fans_audio_name.setText(animation.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadAudio clickPosition = uploadAudioList.get(position);

                String music_ipa_name = clickPosition.getId();
                String music_name = clickPosition.getTitle();

                // Both extra keys come from string resources, so the receiving screen has to read
                // them with the same resource strings to get the id and title back.
                Intent intent = new Intent();
                intent.putExtra(mContext.getString(R.string.fan_select_audio_id), music_ipa_name);
                intent.putExtra(mContext.getString(R.string.fan_select_audio_name), music_name);
                ((FanSelectAudioActivity) mContext).setResult(SELECT_AUDIO, intent);
                ((FanSelectAudioActivity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return uploadAudioList.size();
    }

}
