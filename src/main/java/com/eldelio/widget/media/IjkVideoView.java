/*
 * Plays a video as a timer, without decoding any frames. setVideoPath reads the head of the file
 * at the URL on a new thread, takes the duration from its MP4 mvhd box, and then, on the main
 * thread, marks the view prepared, notifies the listener, and starts if start() came earlier.
 * start() records the uptime and schedules mCompletion for the remaining time, pause() folds the
 * elapsed time into mPosition, and getCurrentPosition() adds the running time. mOpenCount ties
 * each read to its path.
 */
package com.eldelio.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放页的视频控件。ijkplayer（含其示例中的 IjkVideoView）这里拿不到，这是它的替身：不解码任何画面，
 * setVideoPath 只在后台读取地址上文件的头部（MP4 的 mvhd 里的时长），读到后回调“准备好”；
 * 播放时进度随时钟前进，暂停停住，seekTo 跳转，播到时长即回调“播放完成”。
 */
public class IjkVideoView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TableLayout mHudView;
    private String mPath;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private boolean mPrepared;
    private boolean mTargetPlaying;// 准备好之前调用过 start，准备好后即播放
    private int mDuration = -1;// 毫秒
    private int mPosition;// 暂停或跳转时的位置（毫秒）
    private long mStartedAt = -1;// 开始播放时的时钟，不在播放时为 -1
    private int mOpenCount;// 换了地址或释放后，丢弃旧地址的读取结果

    /**
     * 交给监听者的播放器，start() 即开始播放
     */
    private final IMediaPlayer mPlayer = new IMediaPlayer() {
        @Override
        public void start() {
            IjkVideoView.this.start();
        }
    };

    /**
     * Scheduled by start() for the remaining time and removed by pause() and release(); running it
     * leaves the position at the end, so the next start() begins again at 0.
     */
    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mStartedAt = -1;
            mTargetPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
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
        setBackgroundColor(Color.BLACK);
    }

    /**
     * 显示播放信息（地址、时长）的表格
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

    public void setVideoPath(final String path) {
        // release(false) bumps mOpenCount and clears the old timing but keeps mTargetPlaying, so a
        // start() made before the path is set still takes effect once the view is prepared.
        release(false);
        mPath = path;
        updateHud(path);
        final int openCount = mOpenCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int duration = readDuration(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A release() or a newer setVideoPath since this read began makes the
                        // counts differ, and the stale result is dropped.
                        if (openCount != mOpenCount) {
                            return;
                        }
                        // A failed read leaves the view unprepared, and the prepared listener is
                        // not called.
                        if (duration < 0) {
                            updateHud(mPath + "  无法打开");
                            return;
                        }
                        mDuration = duration;
                        mPosition = 0;
                        mPrepared = true;
                        updateHud(mPath + "  " + duration / 1000 + "s");
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(mPlayer);
                        }
                        // Runs after the listener; if the listener already started playback,
                        // isPlaying() makes this start() return without scheduling again.
                        if (mTargetPlaying) {
                            start();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 文件头部 moov/mvhd 中的时长（毫秒），读不到时为 -1
     */
    private static int readDuration(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new URL(path).openStream()) {
                byte[] buf = new byte[8192];
                // Stops once at least 65536 bytes are buffered or the stream ends, so an mvhd box
                // beyond the first chunks is not found.
                for (int n; out.size() < 65536 && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            byte[] b = out.toByteArray();
            for (int i = 0; i + 32 <= b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    // i points at the box type and the byte after it is the version; version 1
                    // widens the times to 8 bytes, which moves timescale from i+16 to i+24 and
                    // duration from i+20 to i+28.
                    boolean v1 = b[i + 4] == 1;
                    long timescale = readInt(b, i + (v1 ? 24 : 16), 4);
                    long duration = readInt(b, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                    // Converts the duration from timescale units to milliseconds: timescale 600
                    // and duration 6000 give 10000. A zero timescale gives -1.
                    return timescale > 0 ? (int) (duration * 1000 / timescale) : -1;
                }
            }
        } catch (Exception e) {
            Log.e("IjkVideoView", "cannot open " + path, e);
        }
        return -1;
    }

    private static long readInt(byte[] b, int from, int length) {
        long value = 0;
        for (int i = from; i < from + length && i < b.length; i++) {
            // Big-endian, and & 0xff stops sign extension: bytes 00 00 02 58 give 600. Reading
            // stops at the array's end.
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    public void start() {
        mTargetPlaying = true;
        // The wish to play is recorded first, so a start() made before preparation runs again from
        // the prepared callback.
        if (!mPrepared || isPlaying()) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        // With duration 10000 and position 4000, completion is scheduled 6000 ms from now.
        mHandler.postDelayed(mCompletion, mDuration - mPosition);
    }

    public void pause() {
        mTargetPlaying = false;
        if (isPlaying()) {
            mPosition = getCurrentPosition();
            mStartedAt = -1;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    public boolean isPlaying() {
        return mStartedAt >= 0;
    }

    /**
     * 毫秒；未准备好时为 -1
     */
    public int getDuration() {
        return mPrepared ? mDuration : -1;
    }

    public int getCurrentPosition() {
        if (!isPlaying()) {
            return mPosition;
        }
        // Resumed at 4000 and running for 2500 ms gives 6500, never more than the duration.
        return (int) Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartedAt);
    }

    public void seekTo(int msec) {
        if (!mPrepared) {
            return;
        }
        boolean playing = isPlaying();
        // Pausing first cancels the old completion and start() reschedules it; the target is
        // clamped to the file, so 12000 on a 10000 ms file becomes 10000 and -5 becomes 0.
        pause();
        mPosition = Math.max(0, Math.min(msec, mDuration));
        if (playing) {
            start();
        }
    }

    /**
     * 替身没有单独的画面可以解除，由 release 一并处理
     */
    public void releaseWithoutStop() {
    }

    /**
     * 本控件不在后台播放，没有后台播放需要停止
     */
    public void stopBackgroundPlay() {
    }

    /**
     * 释放播放器；cleartargetstate 为 true 时同时清除“准备好即播放”的状态
     */
    public void release(boolean cleartargetstate) {
        // Bumping the count makes any read still in flight discard its result.
        mOpenCount++;
        mHandler.removeCallbacks(mCompletion);
        mPrepared = false;
        mStartedAt = -1;
        mPosition = 0;
        mDuration = -1;
        if (cleartargetstate) {
            mTargetPlaying = false;
        }
    }
}
