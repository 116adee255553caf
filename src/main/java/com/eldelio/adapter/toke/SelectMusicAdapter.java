/*
 * Shows the title of each CutMusic item in a single-text row and reports row taps to an optional
 * listener with the row's position. The listener is read while rows are bound, so it must be set
 * before the list is shown.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.tool.cut.CutMusic;

import java.util.List;

/**
 * 选择音乐
 */

public class SelectMusicAdapter extends RecyclerView.Adapter<SelectMusicAdapter.MyViewHolder>{

    private Context context;
    private List<CutMusic> cutMusicList;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, rows are bound without
     * a click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public SelectMusicAdapter(Context context, List<CutMusic> cutMusicList) {
        this.context = context;
        this.cutMusicList = cutMusicList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_music,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The title is read from the list at the bound position each time a recycled holder is
        // reused.
        holder.tv_item_cut_music.setText(cutMusicList.get(position).getTitle());
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time from the holder's layout position, not
                    // from the position captured at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemCount() {
        // The count comes from the constructor's list, so later changes to that list only appear
        // after the adapter is notified.
        return cutMusicList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item_cut_music;
        MyViewHolder(View itemView) {
            super(itemView);
            tv_item_cut_music = (TextView) itemView.findViewById(R.id.tv_item_cut_music);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
