/*
 * Music picker dialog that keeps SZMusicDialog's behaviour but supplies its own dialog instance
 * and list adapter through the Builder's factory overrides, and routes closePlayer to that
 * adapter.
 */
package com.eldelio.activity.regist.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.eldelio.model.recruit.MusicModel;
import com.eldelio.view.SZMusicDialog;

import java.util.List;

/**
 * 选择背景音乐的对话框：与 SZMusicDialog 相同，列表用 XMusicListAdapter
 */
public class XSZMusicDialog extends SZMusicDialog {

    public XSZMusicDialog(Context context) {
        super(context);
    }

    /**
     * 歌曲列表的点击会把 context 当作 TemplateEditActivity 使用，所以这里要传入该页面
     */
    public static class Builder extends SZMusicDialog.Builder {
        /**
         * Null until newAdapter runs; closePlayer then does nothing.
         */
        private XMusicListAdapter xMusicListAdapter;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public XSZMusicDialog create() {
            // The cast holds only if the parent builds its dialog through newDialog, which returns
            // an XSZMusicDialog.
            return (XSZMusicDialog) super.create();
        }

        @Override
        protected SZMusicDialog newDialog(Context context) {
            return new XSZMusicDialog(context);
        }

        @Override
        protected RecyclerView.Adapter<?> newAdapter(List<MusicModel> musicModelList, Context context) {
            // The adapter is kept so closePlayer can reach it later.
            return xMusicListAdapter = new XMusicListAdapter(musicModelList, context);
        }

        @Override
        public void closePlayer() {
            if (xMusicListAdapter != null) {
                xMusicListAdapter.closePlayer();
            }
        }
    }
}
