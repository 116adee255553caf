/*
 * Builds a song-picking dialog with a title, a vertical RecyclerView of songs and an optional
 * positive button. The Builder only stores what its setters receive. create() inflates
 * dialog_recruit_music, binds those values and returns the dialog without showing it. newDialog
 * and newAdapter are hooks a subclass can override. The adapter made in create() is kept so that
 * closePlayer() can stop its preview playback, so closePlayer() has an effect only after create().
 */
package com.eldelio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.adapter.recruit.MusicListAdapter;
import com.eldelio.model.recruit.MusicModel;

import java.util.List;

/**
 * 选择背景音乐的对话框：列表中每首歌可以试听，点击歌名选中
 */
public class SZMusicDialog extends Dialog {

    public SZMusicDialog(Context context) {
        // Every instance uses the dialog_style theme; no other constructor is offered.
        super(context, R.style.dialog_style);
    }

    public static class Builder {
        /**
         * 歌曲列表的点击会把 context 当作 RecruitEditJobDeatilActivity 使用，所以这里要传入该页面
         */
        private Context context;
        private String title;
        private List<MusicModel> musicModelList;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * Set only by newAdapter during create(), so it stays null before that; a second create()
         * replaces it, and closePlayer() then reaches only the latest adapter.
         */
        private MusicListAdapter musicListAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置歌曲列表
         */
        public Builder setMessage(List<MusicModel> musicModelList) {
            this.musicModelList = musicModelList;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public SZMusicDialog create() {
            final SZMusicDialog dialog = newDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_recruit_music, null);
            dialog.setContentView(layout);
            // Makes the window span the full screen width while its height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tv_music_dialog_title = (TextView) layout.findViewById(R.id.tv_music_dialog_title);
            tv_music_dialog_title.setText(title);

            RecyclerView recycler_music_dialog_list = (RecyclerView) layout.findViewById(R.id.recycler_music_dialog_list);
            recycler_music_dialog_list.setLayoutManager(new LinearLayoutManager(context));
            // The song list is passed exactly as set, which is null when setMessage was never
            // called.
            recycler_music_dialog_list.setAdapter(newAdapter(musicModelList, context));

            TextView tv_music_dialog_positive = (TextView) layout.findViewById(R.id.tv_music_dialog_positive);
            // Without button text the button is hidden; with text but a null listener it is shown,
            // yet a tap does nothing.
            if (positiveButtonText != null) {
                tv_music_dialog_positive.setText(positiveButtonText);
                tv_music_dialog_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            // The dialog is not dismissed here; the listener gets the dialog and
                            // BUTTON_POSITIVE and must dismiss it itself if needed.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                tv_music_dialog_positive.setVisibility(View.GONE);
            }
            return dialog;
        }

        protected SZMusicDialog newDialog(Context context) {
            return new SZMusicDialog(context);
        }

        /**
         * 列表的适配器，它的试听播放器由 closePlayer 释放
         */
        protected RecyclerView.Adapter<?> newAdapter(List<MusicModel> musicModelList, Context context) {
            // The assignment keeps the adapter for closePlayer(); an override that skips it leaves
            // closePlayer() doing nothing.
            return musicListAdapter = new MusicListAdapter(musicModelList, context);
        }

        /**
         * 停止试听并释放播放器
         */
        public void closePlayer() {
            if (musicListAdapter != null) {
                musicListAdapter.closePlayer();
            }
        }
    }
}
