/*
 * Plays one audio item passed in the launching intent. It fills the header from the intent, then
 * fetches the item's details over the network and sets the returned path as the MediaPlayer source
 * before the play button gets its listener. The first press calls prepareAsync, and onPrepared
 * records the duration and starts playback; later presses toggle pause and start. While playing, a
 * self-repeating handler message refreshes the 0–1000 seek bar, the time labels and the button
 * icon every 200 ms; pausing, errors, dragging and leaving remove it. The back key releases the
 * player at once, while the toolbar back only pauses and leaves release to onDestroy.
 */
package com.eldelio.activity.play;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.MethodHistoryUtils;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ShareWeChat;

import java.util.Locale;

import org.json.JSONObject;

public class AudioPlayActivity extends BaseNewActivity implements View.OnClickListener {
    private TextView audio_title;
    private TextView audio_name;
    private ImageView audio_image;
    private MediaPlayer mPlayer;
    private HomeAudio homeAudio;
    private Animation operatingAnim;
    private ImageView mPauseButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;
    /**
     * Track length in milliseconds, set from getDuration in onPrepared; it stays 0 until then, and
     * setProgress skips the bar update while it is 0, which also avoids dividing by zero.
     */
    private long duration = 0;
    /**
     * Set only in onPrepared. It decides whether a resume calls start() or prepareAsync(), and it gates
     * seeking, since duration stays 0 before then.
     */
    private boolean prepare = false;
    /**
     * What identifies the periodic refresh message; the same id is used to schedule it and to
     * remove it.
     */
    private static final int SHOW_PROGRESS = 0;
    /**
     * Delay before the first refresh and between refreshes, in milliseconds.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_play_audio);
        setTitleBarGone(true);
        setBarTitle(getString(R.string.play_audio));
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT>= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        initControllerView();//初始化控制按钮和音频数据源
        initAudioData();
    }
    /**
     * Called from the network reply. On failure the play button is disabled so the user cannot
     * start a player that has no source.
     */
    public void setDataSource(String source) {
        try {
            mPlayer.setDataSource(source);
        } catch (Exception e) {
            e.printStackTrace();
            mPauseButton.setEnabled(false);
            Toast.makeText(this, "加载出错，请重试", Toast.LENGTH_SHORT).show();
        }
    }
    private void initControllerView() {
        audio_title = (TextView) findViewById(R.id.audio_title);
        audio_name= (TextView) findViewById(R.id.audio_name);
        audio_image= (ImageView) findViewById(R.id.iv_home_video_image);
        mPauseButton= (ImageView) findViewById(R.id.iv_play_pause);

        //界面进度条信息
        mProgress = (SeekBar) findViewById(R.id.sb_audio);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setThumbOffset(1);// 设置小圆的点于顶点的距离
        // Progress is kept in thousandths of the track: at 45 s of a 90 s track the bar reads 500.
        mProgress.setMax(1000);// 设置SeekBar一共是多长
        mProgress.setEnabled(true);//可拖动
        mEndTime= (TextView) findViewById(R.id.total_time);
        mCurrentTime= (TextView) findViewById(R.id.current_time);

        // Created in the idle state; its source only arrives later with the network reply, so
        // playback cannot start before then.
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepare = true;
                duration = mPlayer.getDuration();
                mEndTime.setText(generateTime(duration));
                // Starting here lets the same press that triggered prepareAsync begin playback,
                // and re-enabling the button undoes the disable done in doPauseResume.
                mPlayer.start();
                mPauseButton.setImageResource(R.mipmap.voice_btn_stop);
                mPauseButton.setEnabled(true);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // prepareAsync reports a stream that cannot be opened here instead of throwing.
                mHandler.removeMessages(SHOW_PROGRESS);
                audio_image.clearAnimation();//关闭动画
                mPauseButton.setEnabled(true);
                if (!isFinishing()) {
                    Toast.makeText(AudioPlayActivity.this, "加载出错，请重试", Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to
                // report completion.
                return true;
            }
        });
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);//旋转匀速

        //设置分享
        ImageView share_img = (ImageView) findViewById(R.id.iv_bar_right_right);
        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
        //退出音频播放
        ImageView back= (ImageView)findViewById(R.id.iv_bar_right_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayer!=null){
                    // Only pauses the player; onDestroy releases it.
                    mPlayer.pause();
                    mHandler.removeMessages(SHOW_PROGRESS);
                    audio_image.clearAnimation();//关闭动画
                }
                AudioPlayActivity.this.finish();
            }
        });
    }

    private void setListener() {
        mPauseButton.setOnClickListener(this);
    }

    private void initAudioData() {//请求网络
        // The intent must carry a HomeAudio under "audio"; its fields fill the header before the
        // network reply arrives.
        homeAudio = (HomeAudio) getIntent().getSerializableExtra("audio");
        audio_title.setText(homeAudio.getTitle());
        audio_name.setText(homeAudio.getName());
        ImageUtil.getInstance().showRoundImageNo(AudioPlayActivity.this,homeAudio.getSinger_url(),audio_image);
        // The URL is the base for request code 100 followed by the item id and a slash.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(100)+homeAudio.getId()+"/", null, 100,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null player means the back key already released it, so the reply is
                        // dropped rather than touching a released player.
                        if (mPlayer == null) return;
                        try {
                            Gson gson = new Gson();
                            // Replaces the intent's item with the server's copy, whose path URL
                            // becomes the player source.
                            homeAudio = gson.fromJson(response.toString(), HomeAudio.class);
                            setDataSource(homeAudio.getPath_url());
                            // The play button gets its click listener only here, so presses before
                            // the reply arrives do nothing.
                            setListener();
                        } catch (Exception e) {
                            Log.d("live_recent",e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.d("error:",arg0.toString());
                        Toast.makeText(AudioPlayActivity.this, "加载出错，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 设置播放进度条
    private long setProgress() {
        if (mPlayer == null) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        if (mProgress != null) {
            if (duration > 0) {
                // Scales the position to the 0–1000 bar: 30 000 ms into a 120 000 ms track gives
                // 250.
                long pos = (1000 * position) / duration;
                Log.d("position=",pos+"");
                mProgress.setProgress((int) pos);
            }
        }
        if (mEndTime != null)
            mEndTime.setText(generateTime(duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(generateTime(position));
        else {
            mCurrentTime.setText(generateTime(position));
        }

        return position;
    }

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss once an hour is reached: 125 000 ms gives 02:05
     * and 3 725 000 ms gives 01:02:05. Locale.US keeps the digits ASCII.
     */
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    setProgress();
                    // Each tick schedules the next, so refreshing continues until something calls
                    // removeMessages; updatePausePlay keeps the icon in step when playback stops
                    // on its own.
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, SEEK_TO_POST_DELAY_MILLIS);
                    updatePausePlay();
                    break;
            }
        }
    };




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_pause:
                doPauseResume();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Releasing and nulling here means onDestroy skips its own release and a late network
            // reply returns at its null check.
            case KeyEvent.KEYCODE_BACK:
                if(mPlayer!=null){
                    mHandler.removeMessages(SHOW_PROGRESS);
                    audio_image.clearAnimation();//关闭动画
                    mPlayer.release();
                    mPlayer = null;
                }
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before release because a queued tick would reach updatePausePlay, which calls
        // mPlayer.isPlaying() without a null check once the player is gone.
        mHandler.removeMessages(SHOW_PROGRESS);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    private void updatePausePlay() {
        if (mPauseButton == null)
            return;
        if (mPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.mipmap.voice_btn_stop);
        } else {
            mPauseButton.setImageResource(R.mipmap.voice_btn_play);
        }
    }

    /**
     * Toggles on isPlaying. Pausing stops the refresh ticks and the rotation; resuming restarts
     * both, preparing the player first if onPrepared has not yet run.
     */
    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandler.removeMessages(SHOW_PROGRESS);
            audio_image.clearAnimation();//关闭动画
        } else {
            // A history entry is added on every start or resume press, not on pause.
            MethodHistoryUtils.addReadHistory("music",homeAudio.getId(),1);
            try {
                if (prepare) {
                    mPlayer.start();
                } else {
                    mPlayer.prepareAsync();
                    // Disabled until onPrepared or onError enables it again, so repeat presses
                    // cannot call prepareAsync twice.
                    mPauseButton.setEnabled(false);
                }
                // Ticks start in both branches; before preparation finishes, duration is 0, so the
                // bar stays put while the clock label still updates.
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, SEEK_TO_POST_DELAY_MILLIS);
                if (operatingAnim != null) {
                    audio_image.startAnimation(operatingAnim);
                }
            } catch (Exception e){
                mHandler.removeMessages(SHOW_PROGRESS);
                Toast.makeText(this, "加载出错，请重试", Toast.LENGTH_SHORT).show();
                Log.e("error","音频播放bug:"+e.toString());
            }
        }
        // Right after prepareAsync the player is not yet playing, so the icon shows play until
        // onPrepared switches it.
        updatePausePlay();
    }

    //设置滑动监听事件
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            //滑动结束调用
            if(prepare){
                // Converts the bar back to milliseconds: 250 on a 120 000 ms track seeks to 30 000
                // ms. Before preparation nothing is sought and the ticks stay stopped.
                long newposition = ((duration * (bar.getProgress())) / 1000);
                mPlayer.seekTo((int) newposition);
                mHandler.removeMessages(SHOW_PROGRESS);
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS,SEEK_TO_POST_DELAY_MILLIS);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            //开始滑动调用
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean from_user) {
            //进度改变触发
            if (!from_user){
                return;
            }
            long newposition = ((duration * progress) / 1000);
            mProgress.setProgress(progress);
            String time = generateTime(newposition);
            mHandler.removeMessages(SHOW_PROGRESS);
            if (mCurrentTime != null)
                mCurrentTime.setText(time);
        }
    };

    //导航栏菜单点击
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(mPlayer!=null){
                    mPlayer.pause();
                    mHandler.removeMessages(SHOW_PROGRESS);
                    audio_image.clearAnimation();//关闭动画
                }
                finish();
                break;
            case R.id.share:
                mPauseButton.setVisibility(View.INVISIBLE);
                shareDialog();
                mPauseButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.actionbar_share, menu);
        return true;
    }

    //分享选择弹出对话框
    private void shareDialog(){
        final String shareType = getString(R.string.share_music);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.PromptDialogStyle);
        dialog.setContentView(rootView);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_share_weixin://微信
                        shareNow(false,shareType);
                        break;
                    case R.id.view_share_pengyou://微信朋友圈
                        shareNow(true,shareType);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        ViewGroup weixin =  (ViewGroup) rootView.findViewById(R.id.view_share_weixin);
        ViewGroup pengyou =  (ViewGroup) rootView.findViewById(R.id.view_share_pengyou);
        weixin.setOnClickListener(listener);
        pengyou.setOnClickListener(listener);
        Window window = dialog.getWindow();
        // Clearing the decor padding lets the full-width layout reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        window.setAttributes(lp);
    }

    //分享到微信或朋友圈
    public void shareNow(boolean isFriend,String shareType){
        homeAudio = (HomeAudio) getIntent().getSerializableExtra("audio");
        String desc = homeAudio.getDesc().equals("")? homeAudio.getTitle():homeAudio.getDesc();
        ShareWeChat shareWeChat = new ShareWeChat(AudioPlayActivity.this,shareType);
        shareWeChat.shareWeb("https://www.audio-share.example/web/music/"+homeAudio.getId(),
                homeAudio.getTitle(),
                desc,
                homeAudio.getImg_url(),
                isFriend);
    }

}
