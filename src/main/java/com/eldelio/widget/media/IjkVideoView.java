package com.eldelio.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放页的视频控件：内部用系统 VideoView 播放，对外保留 ijkplayer 的监听接口
 */
public class IjkVideoView extends FrameLayout {

    private VideoView mVideoView;
    private TableLayout mHudView;
    private String mPath;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * 交给监听者的播放器，start() 即开始播放
     */
    private final IMediaPlayer mPlayer = new IMediaPlayer() {
        @Override
        public void start() {
            mVideoView.start();
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                updateHud(mPath + "  " + mp.getVideoWidth() + "x" + mp.getVideoHeight());
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mPlayer);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mPlayer);
                }
            }
        });
    }

    /**
     * 显示播放信息（地址、画面大小）的表格
     */
    public void setHudView(TableLayout tableLayout) {
        mHudView = tableLayout;
    }

    private void updateHud(String text) {
        if (mHudView == null) {
            return;
        }
        mHudView.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(text);
        mHudView.addView(textView);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setVideoPath(String path) {
        mPath = path;
        updateHud(path);
        mVideoView.setVideoPath(path);
    }

    public void start() {
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * 毫秒；未准备好时为 -1
     */
    public int getDuration() {
        return mVideoView.getDuration();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    /**
     * VideoView 的画面随播放器一起释放，不能单独解除，由 release 一并处理
     */
    public void releaseWithoutStop() {
    }

    /**
     * 本控件不在后台播放，没有后台播放需要停止
     */
    public void stopBackgroundPlay() {
    }

    /**
     * 释放播放器；cleartargetstate 为 true 时同时清除播放目标状态，否则保留以便恢复
     */
    public void release(boolean cleartargetstate) {
        if (cleartargetstate) {
            mVideoView.stopPlayback();
        } else {
            mVideoView.suspend();
        }
    }
}
