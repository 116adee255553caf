/*
 * Shows one course video's detail page and plays it in an ijkplayer IjkVideoView, with its
 * comments, recommended videos and share and buy actions. init reads the HomeVideo passed in the
 * "mc" extra, binds DataService for network callbacks, and starts Volley requests for details and
 * comments. When the detail reply has status 0, initADVideo builds videosList, a play queue of ads
 * around the main video, and NetAvaible or MyNetListener start it through initVideoPlayer; each
 * completion moves to the next entry. A Handler chain of MSG_REFRESH messages keeps the time text
 * and seek bar current while playing, and a one-second Timer slides the control bars away after
 * about 3 s. onResume loads path once per cleared start flag and rechecks purchase permission, and
 * getData swaps in a recommended video.
 */
package com.eldelio.activity.play;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldelio.activity.WeChatPayActivity;
import com.eldelio.adapter.VideoCommentAdapter;
import com.eldelio.adapter.more.MoreVideoListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.model.video.VideoAD;
import com.eldelio.model.video.VideoComment;
import com.eldelio.service.DataService;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.MethodHistoryUtils;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.MyListView;
import com.eldelio.view.ShareWeChat;
import com.eldelio.view.ToastUtil;
import com.eldelio.widget.media.IjkVideoView;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放video类
 */
public class NewMcPlayActivity extends BaseNewActivity implements View.OnClickListener {

	private MyListView mc_comment_listview;
	/**
	 * Handed to VideoCommentAdapter in setListener, so it is cleared and refilled in place rather
	 * than replaced; the adapter keeps the reference it was given.
	 */
	private List<VideoComment> videoCommentList;
	private Gson gson;
	private HomeVideo video;
	private TextView mc_title_tv, mc_teacher_tv, mc_price_tv, mc_desc_tv, tv_play_number, mc_desc_;
	private ImageView noplayer_image;
	private TextView mc_share_tv;
	private ImageView mc_share_iv;
	private RelativeLayout rl_mc_share;
	private TextView mc_comment_number_tv;
	private TextView mc_post_comment_tv;
	private TextView tv_mc_play_xiangqing, tv_mc_play_pinglun;
	private TextView mc_buy_tv;
	private LinearLayout video_noplayer, mc_body;
	private RelativeLayout rl_mc_play_price, rl_mc_play_comment, rl_mc_play_title, rl_mc_play_teacher;
	private VideoCommentAdapter videoCommentAdapter;
	/**
	 * Reused for each comment POST and cleared before it is filled again.
	 */
	private HashMap<String, String> params;
	private User user;
	private RecyclerView recycler_play_recommend_video;
	private MoreVideoListAdapter moreVideoListAdapter;
	/**
	 * Backs the recommended-video adapter; the position from a click indexes into this list, so it
	 * is refilled in place.
	 */
	private List<HomeVideo> listVideosRecommand;
	private RelativeLayout rl_mc_open_vip;
	private ImageView iv_mc_play_buy;
	private TextView tv_open_vip_des, tv_open_vip_time;

	private ScrollView sc_player;

	private IjkVideoView videoView;

	private ImageView btnBack, btnPlay, btnStop;
	private TextView tvTime;
	private TextView tvLoadMsg;
	private ProgressBar pbLoading;
	private RelativeLayout rlLoading;
	private RelativeLayout rl_bottom, rl_top, rlPlayer;
	private SeekBar seekBar;
	/**
	 * Play queue of ads and the main video in play order. initVideoPlayer consumes it from the
	 * head; it is rebuilt from scratch by getVideo, getFixedADVideo and getRandomADVideo.
	 */
	private List<VideoAD> videosList;
	private TextView videotitle;
	/**
	 * Copied from MyApplication in NetAvaible: 2 only shows a toast, 0 asks before playing, and
	 * any other value plays at once.
	 */
	private int netState;
	/**
	 * Fires every second on its own background thread, so the task below touches views only
	 * through handler; cancelled in onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private View v_mc_play_recommand_comment;
	private TextView tv_video_about_videos;
	private View mLoadView, mLoadBufferView;
	private TextView mLoadText;

	//显示和隐藏上下view的状态
	private boolean menu_visible = true;
	/**
	 * False means the next onResume should load path. getData's reply clears it through the
	 * recommended-item click so the new path gets loaded.
	 */
	private boolean start = false;
	/**
	 * One-shot flag: the first time the bars are shown again by a tap, the refresh loop is
	 * restarted.
	 */
	private boolean isFrist = true;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Reference time for hiding the bars; the timer hides them once more than 3000 ms have passed
	 * since this stamp, and stamps it again when it does.
	 */
	private long time;

	/**
	 * Converts dp to pixels rounded to nearest: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
	 * truncated to 15; at density 2.75 it gives 27.5 + 0.5 = 28.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	//设置handler
	public static final int MSG_REFRESH = 0x3e9;
	/**
	 * Created in init on the thread running it and bound to that thread's looper. onResume,
	 * onStop, seek and click handlers all use it, so init must have run first.
	 */
	private Handler handler;
	/**
	 * Cleared as soon as the queue is started, so MyNetListener's mobile-data prompt can start
	 * playback at most once and never after NetAvaible already did.
	 */
	private boolean first = true;

	@Override
	protected void initBarView() {

		//保持屏幕常亮
		final Window window = NewMcPlayActivity.this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// initView's findViewById calls look their views up in this layout.
		setContentView(R.layout.activity_mc_play_new);
		setBarTitle(getString(R.string.play_video));
		setBarBgWhite();
	}

	/**
	 * True while connNet is bound; the home menu unbinds and clears it, so onDestroy unbinds only
	 * if that has not happened.
	 */
	private boolean netBound;

	/**
	 * On connect, gets the DataService through its MyBinder and registers a new MyNetListener on
	 * it; a disconnect does nothing here.
	 */
	private ServiceConnection connNet = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			//获取服务
			DataService myService = ((DataService.MyBinder) iBinder).getService();
			//设置接口监听
			myService.setListener(new MyNetListener());
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {

		}
	};

	/**
	 * Only the mobile-data callback acts; the other three callbacks are empty.
	 */
	public class MyNetListener implements DataService.NetChangeListener {
		@Override
		public void netDisconnected() {
		}

		@Override
		public void netConnected() {
		}

		@Override
		public void wifiConnected() {

		}

		/**
		 * Shows a prompt that cannot be cancelled by back or outside touch. "Continue" starts the
		 * queue and records history only while first is still true; "Cancel" just closes it and
		 * leaves the player idle.
		 */
		@Override
		public void mobelConnected() {
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMcPlayActivity.this);
			builder.setTitle("提示");
			builder.setMessage("当前连接为数据流量，是否继续使用数据流量播放？");
			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

					if (first) {
						first = false;
						initVideoPlayer();
						videoHistory();
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		}


	}


	/**
	 * Reads the user and the HomeVideo extra, sizes the player area, fills the first texts, binds
	 * the network service, starts the detail and comment requests, and wires player, seek bar,
	 * handler and timer. The extra and the user must both be present, since both are dereferenced
	 * at once.
	 */
	@Override
	protected void init() {

		user = MyApplication.getInstance().getUser_2();
		video = (HomeVideo) getIntent().getSerializableExtra("mc");

		//设置页面大小
		final ViewGroup.LayoutParams playerParams = video_noplayer.getLayoutParams();
		// Uses views found in initView, so initView must have run already, and this 16:9 height
		// replaces the one set there: a 1080 px width gives 1080 * 9 / 16 = 607 (integer
		// division).
		playerParams.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
		video_noplayer.setLayoutParams(playerParams);

		ImageUtil.getInstance().showImage(this, video.getImg_url(), noplayer_image);

		videosList = new ArrayList<>();

		params = new HashMap<>();
		listVideosRecommand = new ArrayList<>();
		videoCommentList = new ArrayList<>();
		gson = new Gson();

		mWidth = getResources().getDisplayMetrics().widthPixels;
		mHeight = getResources().getDisplayMetrics().heightPixels;

		mc_title_tv.setText(video.getTitle());
		mc_desc_.setText("课程描述");
		mc_desc_tv.setText(video.getDesc());

		//初始化为横屏/竖屏设置
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// setScreenSize acts only on portrait, where it makes the detail body visible; the
			// landscape call changes nothing.
			setScreenSize(true);
		} else {
			setScreenSize(false);
		}
		//初始化网络监听
		Intent bindIntent = new Intent(NewMcPlayActivity.this, DataService.class);
		// Connects to DataService so its network listener can prompt before playing on mobile
		// data. Released by unbindService in onOptionsItemSelected or onDestroy.
		bindService(bindIntent, connNet, BIND_AUTO_CREATE);
		// Recorded so that the home-menu exit and onDestroy do not both unbind.
		netBound = true;
		setListener();
		// The detail reply decides whether a play queue is built at all; only status 0 leads to
		// initADVideo.
		initVideoInfo();
		initVideoComment();
		// The https URL of the main video, which the first onResume loads directly; once the queue
		// starts, initVideoPlayer overwrites path with each entry's URL.
		path = video.getPlay_url_https();

		// Only the VIP panel depends on this: a VIP sees the expiry date and a "renew" button
		// image, others see the "not opened" text and the open button image.
		if (user.isVip()) {
			tv_open_vip_des.setText("会员到期时间为");
			tv_open_vip_time.setText(DateUtil.parseUTCtoStringDay(user.getVip_time()));
			tv_open_vip_time.setVisibility(View.VISIBLE);
			iv_mc_play_buy.setImageResource(R.mipmap.btn_video_open_vip_again);
		} else {
			tv_open_vip_des.setText("会员未开通");
			tv_open_vip_time.setVisibility(View.GONE);
			iv_mc_play_buy.setImageResource(R.mipmap.btn_video_open_vip);
		}
		videoView.setHudView(new TableLayout(this));
		// Every source set through loadVideo starts playing as soon as it is prepared, and the
		// loading overlay is hidden at that point.
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				iMediaPlayer.start();
				rlLoading.setVisibility(View.GONE);
			}
		});

		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				btnPlay.setImageResource(R.mipmap.start);
				// Moves on to the next queue entry; once the queue is empty initVideoPlayer does
				// nothing, so playback stops with the play icon shown.
				initVideoPlayer();
			}
		});

		//seekbar事件
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the refresh chain while the thumb is dragged, since refresh would
				// otherwise keep resetting the progress under the finger.
				handler.removeCallbacksAndMessages(null);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				int duration = videoView.getDuration();
				// Treats progress as a percentage of the duration: 600000 ms at progress 25 gives
				// 150000 ms. The int product stays in range while duration is below about 21474836
				// ms.
				int p = duration * progress / 100;
				videoView.seekTo(p);
				// Restarts the refresh chain that the drag stopped.
				handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);
			}
		});

		//获取屏幕宽高
		WindowManager wm = (WindowManager) this.getSystemService(android.content.Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		videoView.start();
		// Each MSG_REFRESH updates time and seek bar once and re-posts itself while playing; see
		// the comment inside.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_REFRESH) {
					if (videoView.isPlaying()) {
						refresh();
						// Re-posting with no delay makes refresh() run on every pass of the main
						// loop while playing. The loop ends as soon as the player pauses or
						// completes. It restarts only when something sends MSG_REFRESH again: the
						// seek bar release, onResume, a queue entry loading, or the first tap on the player.
						handler.sendEmptyMessageDelayed(MSG_REFRESH, 0);
					}
				}
			}
		};
		timer = new Timer();
		// Each second: if more than 3 s have passed since time and the bars are showing, restamp
		// time, post the slide-out animations to the main thread and, 5 s later, make both bars
		// invisible. Example: time stamped at 0, ticks at 1 s, 2 s, 3 s fail the test, the 4 s
		// tick starts the slide-out, and the bars are set invisible near 9 s.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - time > 3000) {
					if (menu_visible) {
						// Restamped before posting so the next ticks see less than 3 s elapsed and
						// do not queue the same animations again.
						time = currentTimeMillis;
						handler.post(new Runnable() {
							@Override
							public void run() {
								Animation downAnimation = AnimationUtils.loadAnimation(NewMcPlayActivity.this.getApplicationContext(), R.anim.move_bottom);
								rl_bottom.startAnimation(downAnimation);
								//上移
								Animation upAnimation = AnimationUtils.loadAnimation(NewMcPlayActivity.this.getApplicationContext(), R.anim.move_top);
								rl_top.startAnimation(upAnimation);
								menu_visible = false;
							}
						});
						// The move animations run on views that are still visible; only this
						// delayed step actually sets them to INVISIBLE.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setVisible(View.INVISIBLE);
							}
						}, 5000);
					}
				}
			}
		};

		// First run 1 s after scheduling, then every 1 s until onDestroy cancels the timer.
		timer.schedule(timerTask, 1000, 1000);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Unbinds here and clears netBound so onDestroy does not unbind a second time.
				unbindService(connNet);
				netBound = false;
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks up every view in the layout set in initBarView. It starts on the details tab: the
	 * comment header is hidden and the details tab text is blue.
	 */
	@Override
	protected void initView() {
		video_noplayer = (LinearLayout) findViewById(R.id.noplayer);
		sc_player = (ScrollView) findViewById(R.id.sc_player);
		noplayer_image = (ImageView) findViewById(R.id.noplayer_image);

		mc_body = (LinearLayout) findViewById(R.id.ll_mc_xiangqing);
		mc_title_tv = (TextView) findViewById(R.id.mc_title);
		mc_teacher_tv = (TextView) findViewById(R.id.mc_teacher);
		mc_price_tv = (TextView) findViewById(R.id.mc_price);
		mc_desc_tv = (TextView) findViewById(R.id.mc_desc);
		mc_comment_number_tv = (TextView) findViewById(R.id.mc_comment_number);
		tv_play_number = (TextView) findViewById(R.id.tv_play_number);
		mc_post_comment_tv = (TextView) findViewById(R.id.mc_post_comment); // 发布评论
		mc_comment_listview = (MyListView) findViewById(R.id.mc_comment_list);
		mc_share_tv = (TextView) findViewById(R.id.tv_mc_play_share);
		mc_buy_tv = (TextView) findViewById(R.id.tv_mc_play_buy);
		//设置播放页面大小
		final ViewGroup.LayoutParams playerParams = video_noplayer.getLayoutParams();
		// Sets a 348:180 height first, e.g. 1080 * 180 / 348 = 558 px; init later overrides it
		// with 16:9.
		playerParams.height = getResources().getDisplayMetrics().widthPixels * 180 / 348;
		video_noplayer.setLayoutParams(playerParams);
		mc_share_iv = (ImageView) findViewById(R.id.iv_mc_play_share);
		rl_mc_share = (RelativeLayout) findViewById(R.id.rl_mc_share);
		tv_mc_play_xiangqing = (TextView) findViewById(R.id.tv_mc_play_xiangqing);
		tv_mc_play_pinglun = (TextView) findViewById(R.id.tv_mc_play_pinglun);
		tv_mc_play_xiangqing.setTextColor(ContextCompat.getColor(this,R.color.primary_blue));

		rl_mc_play_price = (RelativeLayout) findViewById(R.id.rl_mc_play_price);
		rl_mc_play_comment = (RelativeLayout) findViewById(R.id.rl_mc_play_comment);
		// Hidden until the comment tab is chosen in pinglunShow.
		rl_mc_play_comment.setVisibility(View.GONE);
		rl_mc_play_title = (RelativeLayout) findViewById(R.id.rl_mc_play_title);
		rl_mc_play_teacher = (RelativeLayout) findViewById(R.id.rl_mc_play_teacher);
		mc_desc_ = (TextView) findViewById(R.id.mc_desc_);
		recycler_play_recommend_video = (RecyclerView) findViewById(R.id.recycler_play_recommend_video);
		v_mc_play_recommand_comment = findViewById(R.id.v_mc_play_recommand_comment);
		iv_mc_play_buy = (ImageView) findViewById(R.id.iv_mc_play_buy);
		rl_mc_open_vip = (RelativeLayout) findViewById(R.id.rl_mc_open_vip);
		tv_open_vip_des = (TextView) findViewById(R.id.tv_open_vip_des);
		tv_open_vip_time = (TextView) findViewById(R.id.tv_open_vip_time);

		videoView = (IjkVideoView) findViewById(R.id.ijkplayer_view);

		rl_bottom = (RelativeLayout) findViewById(R.id.include_play_bottom);
		rl_top = (RelativeLayout) findViewById(R.id.include_play_top);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnPlay = (ImageView) findViewById(R.id.btn_play);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		btnStop = (ImageView) findViewById(R.id.btn_stop);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvLoadMsg = (TextView) findViewById(R.id.tv_load_msg);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		rlPlayer = (RelativeLayout) findViewById(R.id.rl_player);
		videotitle = (TextView) findViewById(R.id.video_title);
		tv_video_about_videos = (TextView) findViewById(R.id.tv_video_about_videos);
		ll_send_comment = (LinearLayout) findViewById(R.id.ll_send_comment);
		iv_click_video_share = (ImageView) findViewById(R.id.iv_click_video_share);
	}

	//监听事件设置
	private void setListener() {
		btnBack.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		rlPlayer.setOnClickListener(this);
		tv_mc_play_pinglun.setOnClickListener(this);
		tv_mc_play_xiangqing.setOnClickListener(this);
		mc_post_comment_tv.setOnClickListener(this);
		mc_share_tv.setOnClickListener(this);
		mc_buy_tv.setOnClickListener(this);
		rl_mc_share.setOnClickListener(this);
		iv_mc_play_buy.setOnClickListener(this);
		rl_mc_open_vip.setOnClickListener(this);
		iv_click_video_share.setOnClickListener(this);

		// The adapter shares videoCommentList, so later in-place changes plus notifyDataSetChanged
		// reach the list view; videoCommentList must already exist, which init ensures before
		// calling this.
		videoCommentAdapter = new VideoCommentAdapter(this, videoCommentList);
		mc_comment_listview.setAdapter(videoCommentAdapter);
	}

	private String path;
	private LinearLayout ll_send_comment;
	private ImageView iv_click_video_share;

	//取出播放列表中的下一个视频地址
	private void initVideoPlayer() {

		// Takes the head of the play queue into path, loads it and removes it, so each call moves one
		// entry forward. With an empty queue, path keeps its earlier value. Ad entries carry no title.
		if (videosList.size() > 0) {
			videotitle.setText(videosList.get(0).getTitle());
			Log.i("asdfasdfasdf", "3++++" + videosList.get(0).getPlay_url());
			path = videosList.get(0).getPlay_url();
			loadVideo(path);
			// Drops any pending MSG_REFRESH so only one refresh chain runs, then restarts it 1 s
			// later, when the new source may be playing.
			handler.removeMessages(MSG_REFRESH);
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
			// Removed only after loading, so the next call, from completion or a prompt, takes the
			// following entry.
			videosList.remove(0);
		}

	}

	/**
	 * Fetches this video's comments by its id and replaces the contents of videoCommentList; the
	 * count shown comes from the parsed reply.
	 */
	private void initVideoComment() {
		XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(77) + video.getId() + "/", null, 77, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {

				try {
					// Cleared before parsing; if parsing then throws, the exception is only
					// logged.
					videoCommentList.clear();
					List<VideoComment> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<VideoComment>>() {
					}.getType());
					for (VideoComment comment : list) {
						videoCommentList.add(comment);
					}

					mc_comment_number_tv.setText("(" + list.size() + ")");
					videoCommentAdapter.notifyDataSetChanged();
					mc_comment_listview.setFocusable(false);

				} catch (Exception e) {
					Log.e("error", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());

			}
		});

	}


	/**
	 * Fetches full details by id and replaces the video field with the server copy, which later
	 * steps (ad type, status, price, permission check) read. The status branches below decide the
	 * buy button and price row, and only status 0 goes on to build the play queue and load
	 * recommendations.
	 */
	private void initVideoInfo() {
		Log.e("error", XmManager.getInstance().getRequestUrl(71) + video.getId() + "/");
		XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(71) + video.getId() + "/", null, 71, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					Gson gson = new Gson();
					// From here on, video is the server's object, not the one from the intent
					// extra.
					video = gson.fromJson(jsonObject.toString(), HomeVideo.class);
					Log.i("asdfasdfasdf", video.getPlay_url());

					//设置title，讲师，价格，课程描述
					mc_title_tv.setText(video.getTitle());
					mc_desc_.setText("课程描述");
					mc_desc_tv.setText(video.getDesc());
					if (TextUtils.isEmpty(video.getTeachers())) {
						mc_teacher_tv.setText("云帆课堂提供");
					} else {
						mc_teacher_tv.setText("讲师：" + video.getTeachers());
					}

					tv_play_number.setText("播放：" + video.getPlay_num() + "次");
					video_noplayer.setVisibility(View.VISIBLE);
					ImageUtil.getInstance().showImage(NewMcPlayActivity.this, video.getImg_url(), noplayer_image);
					String str = DateUtil.MinutesToHoursOrDays(video.getValid_minutes());
					//判断是否有操作权限
					if (video.getPermission() == 0) {
						rl_mc_play_price.setVisibility(View.GONE);
						mc_price_tv.setClickable(false);
					} else {
						mc_price_tv.setClickable(true);
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
							double money1 = (double) video.getPrice();
							// Price is divided by 100 as a double: 1990 becomes "￥19.9/" followed
							// by the valid-time text from DateUtil.
							mc_price_tv.setText("￥" + money1 / 100 + "/" + str);
						}
					}

					mc_share_tv.setText("分享给好友");
					mc_share_iv.setImageResource(R.mipmap.btn_share2);

					// Statuses 4, 5 and 1 show a clickable buy button with the price row following
					// the price; 2 hides both; 0 hides the cover, button and price and starts
					// playback and recommendations. Any other status leaves the state set above.
					if (video.getStatus() == 4) {
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
						}
						mc_buy_tv.setVisibility(View.VISIBLE);
						mc_buy_tv.setClickable(true);
					} else if (video.getStatus() == 5) {
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
						}
						mc_buy_tv.setVisibility(View.VISIBLE);
						mc_buy_tv.setClickable(true);
					} else if (video.getStatus() == 2) {
						mc_buy_tv.setVisibility(View.GONE);
						rl_mc_play_price.setVisibility(View.GONE);

					} else if (video.getStatus() == 1) {
						mc_buy_tv.setVisibility(View.VISIBLE);
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
						}
						mc_buy_tv.setClickable(true);
					} else if (video.getStatus() == 0) {
						// Hides the cover container made visible earlier in this handler.
						video_noplayer.setVisibility(View.GONE);
						mc_buy_tv.setVisibility(View.GONE);
						rl_mc_play_price.setVisibility(View.GONE);
						mc_buy_tv.setBackgroundColor(Color.GRAY);
						mc_buy_tv.setClickable(false);
						// Builds the play queue for this video according to its ad type.
						initADVideo();
						getRecommandVideos(video.getId());
					}
				} catch (Exception e) {
					Log.d("live_recent", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());

			}
		});
	}

	/**
	 * Same detail handling as initVideoInfo, but for a recommended id, and it also points path at
	 * the new video and calls onResume directly. Because the item click cleared start, that
	 * onResume loads the new path, restarts refresh and rechecks permission for the new id.
	 */
	private void getData(String id) {
		XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(71) + id + "/", null, 71, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					Gson gson = new Gson();
					video = gson.fromJson(jsonObject.toString(), HomeVideo.class);
					// Set before onResume so that call loads the new video rather than the old
					// path.
					path = video.getPlay_url_https();
					onResume();

					//设置title，讲师，价格，课程描述
					mc_title_tv.setText(video.getTitle());
					mc_desc_.setText("课程描述");
					mc_desc_tv.setText(video.getDesc());

					if (TextUtils.isEmpty(video.getTeachers())) {
						mc_teacher_tv.setText("云帆课堂提供");
					} else {
						mc_teacher_tv.setText("讲师：" + video.getTeachers());
					}
					tv_play_number.setText("播放：" + video.getPlay_num() + "次");
					video_noplayer.setVisibility(View.VISIBLE);
					ImageUtil.getInstance().showImage(NewMcPlayActivity.this, video.getImg_url(), noplayer_image);
					String str = DateUtil.MinutesToHoursOrDays(video.getValid_minutes());
					//判断是否有操作权限
					if (video.getPermission() == 0) {
						rl_mc_play_price.setVisibility(View.GONE);
						mc_price_tv.setClickable(false);
					} else {
						mc_price_tv.setClickable(true);
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
							double money1 = (double) video.getPrice();
							mc_price_tv.setText("￥" + money1 / 100 + "/" + str);
						}
					}

					mc_share_tv.setText("分享给好友");
					mc_share_iv.setImageResource(R.mipmap.btn_share2);

					if (video.getStatus() == 4) {
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
						}
						mc_buy_tv.setVisibility(View.VISIBLE);
						mc_buy_tv.setClickable(true);
					} else if (video.getStatus() == 5) {
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
						}
						mc_buy_tv.setVisibility(View.VISIBLE);
						mc_buy_tv.setClickable(true);
					} else if (video.getStatus() == 2) {
						mc_buy_tv.setVisibility(View.GONE);
						rl_mc_play_price.setVisibility(View.GONE);

					} else if (video.getStatus() == 1) {
						mc_buy_tv.setVisibility(View.VISIBLE);
						if (video.getPrice() == 0) {
							rl_mc_play_price.setVisibility(View.GONE);
						} else {
							rl_mc_play_price.setVisibility(View.VISIBLE);
						}
						mc_buy_tv.setClickable(true);
					} else if (video.getStatus() == 0) {
						video_noplayer.setVisibility(View.GONE);
						mc_buy_tv.setVisibility(View.GONE);
						rl_mc_play_price.setVisibility(View.GONE);
						mc_buy_tv.setBackgroundColor(Color.GRAY);
						mc_buy_tv.setClickable(false);
						initADVideo();
						getRecommandVideos(video.getId());
					}

				} catch (Exception e) {
					Log.d("live_recent", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());

			}
		});
	}

	//节目推荐视频
	private void getRecommandVideos(String video_id) {


		// Requests videos recommended for this id; each reply builds a new adapter and layout
		// manager over the refilled list.
		XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(120) + "?id=" + video_id, null, 120, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				listVideosRecommand.clear();

				List<HomeVideo> temp = gson.fromJson(jsonArray.toString(), new TypeToken<List<HomeVideo>>() {
				}.getType());

				for (int i = 0; i < temp.size(); i++) {
					listVideosRecommand.add(temp.get(i));
				}

				moreVideoListAdapter = new MoreVideoListAdapter(NewMcPlayActivity.this, listVideosRecommand);
				recycler_play_recommend_video.setLayoutManager(new LinearLayoutManager(NewMcPlayActivity.this));
				recycler_play_recommend_video.setAdapter(moreVideoListAdapter);
				moreVideoListAdapter.setOnItemClickListener(new MoreVideoListAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						// Clearing start lets getData's reply load the picked video's path through
						// onResume() and restart the refresh loop.
						getData(listVideosRecommand.get(position).getId());
						// The request is asynchronous, so start is already false when getData's
						// reply calls onResume; the current playback is paused meanwhile.
						start = false;
						videoView.pause();

					}
				});
				moreVideoListAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());

			}
		});
	}

	/**
	 * Landscape hides the title bar and portrait restores it; setScreenSize acts only in the
	 * portrait case.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向
			setScreenSize(true);
			//全屏播放
			setTitleBarGone(true);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖向
			setScreenSize(false);
			setTitleBarGone(false);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only the portrait branch acts: it makes the detail body visible. A true argument changes
	 * nothing.
	 */
	private void setScreenSize(boolean b) {
		if (!b) { //竖屏
			mc_body.setVisibility(View.VISIBLE);
		}
	}


	/*执行广告集合的内容*/
	private void initADVideo() {
		// Picks how the queue is built from the ad type: 0 is the main video alone, 1 to 3 use
		// random ads, 4 uses the fixed ad layout. Any other value builds no queue and nothing
		// plays.
		if (video.getAd_type() == 0) {
			//无广告直接播放视频
			getVideo();
		} else if (video.getAd_type() >= 1 && video.getAd_type() <= 3) {
			//随机广告方式播放
			getRandomADVideo(video.getAd_type());
		} else if (video.getAd_type() == 4) {
			//求出固定的广告方式并播放广告和视频
			getFixedADVideo();
		}
	}

	/**
	 * One-entry queue holding the main video's https URL and title, then the network check that
	 * starts it.
	 */
	private void getVideo() {
		videosList.clear();
		VideoAD videoAD = new VideoAD();
		videoAD.setDuration(video.getDuration());
		videoAD.setPlay_url(video.getPlay_url_https());
		videoAD.setTitle(video.getTitle());
		videosList.add(videoAD);
		NetAvaible();
	}

	//获取固定视频广告方式,用来播放的
	private void getFixedADVideo() {
		// Fixed ads come from the first array element's "ad_info". Up to three "b" slots go before
		// the main video and up to three "a" slots after it, each only when its duration is
		// non-zero. Example: b1 = 15, b2 = 0, a1 = 10 gives b1, main, a1.
		String request = XmManager.getInstance().getRequestUrl(78) + video.getId() + "/";
		XmJsonArrayRequest.request(Request.Method.GET, request, null, 78, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				try {
					//数组清空
					videosList.clear();
					// 没有广告（测试)，直接播放视频本身
					Log.i("==========", jsonArray.toString());
					// An empty reply queues just the main video, using its plain play URL rather
					// than the https one.
					if (jsonArray.length() == 0) {
						VideoAD videoAD = new VideoAD();
						videoAD.setDuration(video.getDuration());

						videoAD.setPlay_url(video.getPlay_url());

						videoAD.setTitle(video.getTitle());
						videosList.add(videoAD);


					} else {
						// 前面加广告
						JSONObject jsonObject = jsonArray.getJSONObject(0).getJSONObject("ad_info");
						// optInt returns 0 for a missing key, so an absent slot is skipped like a
						// zero-length one.
						int duration1 = jsonObject.optInt("b1_duration");
						if (duration1 != 0) {
							VideoAD videoAD1 = new VideoAD();
							videoAD1.setDuration(duration1);
							videoAD1.setPlay_url(jsonObject.optString("b1_playurl"));
							videosList.add(videoAD1);
						}
						int duration2 = jsonObject.optInt("b2_duration");
						if (duration2 != 0) {
							VideoAD videoAD2 = new VideoAD();
							videoAD2.setDuration(duration2);
							videoAD2.setPlay_url(jsonObject.optString("b2_playurl"));
							videosList.add(videoAD2);
						}
						int duration3 = jsonObject.optInt("b3_duration");
						if (duration3 != 0) {
							VideoAD videoAD3 = new VideoAD();
							videoAD3.setDuration(duration3);
							videoAD3.setPlay_url(jsonObject.optString("b3_playurl"));
							videosList.add(videoAD3);
						}

						// 视频本身
						VideoAD videoADSource = new VideoAD();
						// The main entry here carries no title, so the title view shows nothing
						// for it.
						videoADSource.setDuration(video.getDuration());
						videoADSource.setPlay_url(video.getPlay_url());
						videosList.add(videoADSource);

						// 后面加广告
						int duration4 = jsonObject.optInt("a1_duration");
						if (duration4 != 0) {
							VideoAD videoAD4 = new VideoAD();
							videoAD4.setDuration(duration4);
							videoAD4.setPlay_url(jsonObject.optString("a1_playurl"));
							videosList.add(videoAD4);
						}
						int duration5 = jsonObject.optInt("a2_duration");
						if (duration5 != 0) {
							VideoAD videoAD5 = new VideoAD();
							videoAD5.setDuration(duration5);
							videoAD5.setPlay_url(jsonObject.optString("a2_playurl"));
							videosList.add(videoAD5);
						}
						int duration6 = jsonObject.optInt("a3_duration");
						if (duration6 != 0) {
							VideoAD videoAD6 = new VideoAD();
							videoAD6.setDuration(duration6);
							videoAD6.setPlay_url(jsonObject.optString("a3_playurl"));
							videosList.add(videoAD6);
						}
					}
					NetAvaible();
				} catch (Exception e) {
					Log.d("live_recent", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());
			}
		});

	}


	private void getRandomADVideo(final int ad_type) {
		// Fetches a list of ads and arranges them around the main video by ad_type; an empty reply
		// queues just the main video.
		String request = XmManager.getInstance().getRequestUrl(70) + "?level=2";
		XmJsonArrayRequest.request(Request.Method.GET, request, null, 70, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				Log.i("==========", jsonArray.toString());
				try {
					VideoAD videoAD;
					// Cleared inside the reply, so the old queue stays until ads arrive.
					videosList.clear();

					// 没有广告（测试)，直接播放视频本身
					if (jsonArray.length() == 0) {
						videoAD = new VideoAD();
						videoAD.setDuration(video.getDuration());
						videoAD.setPlay_url(video.getPlay_url());
						videoAD.setTitle(video.getTitle());
						videosList.add(videoAD);

					} else {
						List<HomeVideo> adList = gson.fromJson(jsonArray.toString(), new TypeToken<List<HomeVideo>>() {
						}.getType());

						// A non-empty array that parses to an empty list leaves the queue empty;
						// NetAvaible still runs but initVideoPlayer then has nothing to load.
						if (adList.size() > 0) {
							if (ad_type == 1) {
								// The loop variable is named video and hides the field inside the
								// loop: in the loop it is the ad, and after the loop video is the
								// page's own video again.
								for (HomeVideo video : adList) {
									videoAD = new VideoAD();
									videoAD.setDuration(video.getDuration());
									videoAD.setPlay_url(video.getPlay_url());
									videosList.add(videoAD);
								}
								// 视频本身
								videoAD = new VideoAD();
								videoAD.setDuration(video.getDuration());
								videoAD.setPlay_url(video.getPlay_url());
								videoAD.setTitle(video.getTitle());
								videosList.add(videoAD);
							} else if (ad_type == 2) {
								// 视频本身
								videoAD = new VideoAD();
								videoAD.setDuration(video.getDuration());
								videoAD.setPlay_url(video.getPlay_url());
								videoAD.setTitle(video.getTitle());
								videosList.add(videoAD);

								for (HomeVideo video : adList) {
									videoAD = new VideoAD();
									videoAD.setDuration(video.getDuration());
									videoAD.setPlay_url(video.getPlay_url());
									videosList.add(videoAD);
								}

							} else if (ad_type == 3) {
								// 只有一个广告时放在前面，否则前后各放一半
								if (adList.size() == 1) {
									// With a single ad, it goes before the main video.
									videoAD = new VideoAD();
									videoAD.setDuration(adList.get(0).getDuration());
									videoAD.setPlay_url(adList.get(0).getPlay_url());
									videosList.add(videoAD);

									videoAD = new VideoAD();
									videoAD.setDuration(video.getDuration());
									videoAD.setPlay_url(video.getPlay_url());
									videoAD.setTitle(video.getTitle());
									videosList.add(videoAD);
								} else {
									int size = adList.size();
									// Splits the ads by integer half: with 5 ads, indices 0 and 1
									// play before the main video and 2, 3, 4 after; with 2 ads,
									// one goes on each side.
									for (int i = 0; i < size / 2; i++) {
										videoAD = new VideoAD();
										videoAD.setDuration(adList.get(i).getDuration());
										videoAD.setPlay_url(adList.get(i).getPlay_url());
										videosList.add(videoAD);

									}

									// 视频本身

									videoAD = new VideoAD();
									videoAD.setDuration(video.getDuration());
									videoAD.setPlay_url(video.getPlay_url());
									videoAD.setTitle(video.getTitle());
									videosList.add(videoAD);


									for (int i = size / 2; i < size; i++) {
										videoAD = new VideoAD();
										videoAD.setDuration(adList.get(i).getDuration());
										videoAD.setPlay_url(adList.get(i).getPlay_url());
										videosList.add(videoAD);

									}
								}
							}
						}
					}
					NetAvaible();
				} catch (Exception e) {
					Log.d("live_recent", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());
			}
		});
	}

	private void videoHistory() {
		// Records a read history entry for this video each time its queue is started.
		MethodHistoryUtils.addReadHistory("video", video.getId(), 1);

	}

	/**
	 * Single click handler for every view registered in setListener, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_play:
				// The icon set after pausing is R.mipmap.stop, and after starting R.mipmap.start.
				if (videoView.isPlaying()) {
					videoView.pause();
					btnPlay.setImageResource(R.mipmap.stop);
				} else {
					videoView.start();
					btnPlay.setImageResource(R.mipmap.start);
				}
				break;
			case R.id.btn_stop:   //如果是全屏设置
				// Tests the requested orientation, not the current one: from an unspecified
				// request the first tap goes to landscape, and the second tap goes back to
				// portrait.
				if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					sc_player.setVisibility(View.VISIBLE);
				} else {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					sc_player.setVisibility(View.GONE);
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) rlPlayer.getLayoutParams();
					// In landscape the detail scroll view is gone and the player height becomes
					// WRAP_CONTENT.
					relativeLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					rlPlayer.setLayoutParams(relativeLayoutParams);
				}
				break;
			case R.id.rl_player:
				// Hides the bars at once without animation; showing them plays the show animations
				// and marks them visible for the timer.
				if (menu_visible) {
					setVisible(View.INVISIBLE);
					menu_visible = false;
				} else {
					setVisible(View.VISIBLE);
					Animation downAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.show_bottom);
					rl_bottom.startAnimation(downAnimation);
					//上移
					Animation upAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.show_top);
					rl_top.startAnimation(upAnimation);
					menu_visible = true;
					if (isFrist) {
						// This restarts the refresh loop 3 s after the first time the bars are
						// shown again. isFrist limits it to once per activity.
						handler.sendEmptyMessageDelayed(MSG_REFRESH, 3000);
						isFrist = false;
					}
				}
				break;
			case R.id.iv_click_video_share:   // 分享
				shareDialog();
				break;
			case R.id.tv_mc_play_buy:  // 购买
				// A price of 0 sends the user to the VIP page; otherwise WeChatPayActivity opens
				// with the current video under "mcpaynow".
				if (video.getPrice() == 0) {
					UiHelper.toOpenVip(this);
				} else {
					Intent intent = new Intent(this, WeChatPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mcpaynow", video);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.mc_post_comment:
				dialog();
				break;
			case R.id.tv_mc_play_pinglun:

				// Reloads comments each time the tab is opened, then scrolls to the top and
				// switches the visible sections.
				initVideoComment();
				sc_player.smoothScrollTo(0, 0);
				pinglunShow();
				// The active tab is made unclickable and the other clickable, so each tab can be
				// triggered only from the other one.
				tv_mc_play_pinglun.setClickable(false);
				tv_mc_play_xiangqing.setClickable(true);
				break;
			case R.id.tv_mc_play_xiangqing:

				// ScrollView clamps the target to its range, so -100 scrolls to the top like 0.
				sc_player.smoothScrollTo(0, -100);
				xiangqingShow();
				tv_mc_play_pinglun.setClickable(true);
				tv_mc_play_xiangqing.setClickable(false);
				break;
			case R.id.iv_mc_play_buy:
				UiHelper.toOpenVip(this);
				break;
		}
	}

	/**
	 * Runs on real resumes and also when getData calls it directly. With start false it loads path
	 * and starts refresh; otherwise it only restarts refresh. It rechecks purchase permission
	 * every time, including after returning from the pay screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!start) {
			start = true;

			// path is loaded only once per start=false. initVideoPlayer loads each queue entry
			// itself.
			if (!"".equals(path)) {
				// Skipped only when path is the empty string.
				loadVideo(path);
				handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
			}
			// Restamps the hide timer so the bars stay up for at least about 3 s after a fresh
			// load.
			time = System.currentTimeMillis();
		} else {
			// Removing first keeps a single refresh chain; onStop dropped the old one, so this
			// restarts it after a stop.
			handler.removeMessages(MSG_REFRESH);
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
		}
		// Uses the current video's id, which getData may have changed.
		JudgeVideosPermission(NewMcPlayActivity.this, video.getId(), mc_buy_tv, rl_mc_play_price);
	}

	/**
	 * Static check of purchase permission for a video id: a non-zero "status" in the reply shows
	 * and enables the buy button and toasts the reply's "detail"; status 0 changes nothing. Errors
	 * are only logged.
	 */
	public static void JudgeVideosPermission(final Context mContext, String videoId, final TextView mc_buy_tv, RelativeLayout rl_mc_play_price) {
		String request = XmManager.getInstance().getRequestUrl(121) + videoId + "/";
		XmJsonObjectRequest.request(Request.Method.GET, request, null, 121, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				String detail = jsonObject.optString("detail");
				if (jsonObject.optInt("status") != 0) {   //权限不足
					mc_buy_tv.setVisibility(View.VISIBLE);
					mc_buy_tv.setClickable(true);
					ToastUtil.showShortToast(mContext, detail);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", "权限工具类中视频:" + volleyError.toString());
			}
		});


	}


	/**
	 * Only sets the source; the onPrepared listener registered in init starts playback.
	 */
	public void loadVideo(String videoPath) {
		videoView.setVideoPath(videoPath);

	}

	/**
	 * Drops pending refresh messages and delayed bar hides so nothing runs against the stopped
	 * page; onResume restarts the refresh loop.
	 */
	@Override
	protected void onStop() {
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	/**
	 * Cancels the timer first so no new hide runnables are posted, unbinds the service if still
	 * bound, then clears the handler and releases the player. videoView is nulled afterwards, so
	 * nothing may use it after this.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		if (netBound) {
			unbindService(connNet);
			netBound = false;
		}
		if (videoView != null) {
			handler.removeCallbacksAndMessages(null);
			videoView.releaseWithoutStop();
			videoView.stopBackgroundPlay();
			videoView.release(true);
			videoView = null;
		}
		super.onDestroy();
	}

	//刷新界面，更新播放时间
	private void refresh() {
		// Both values are whole seconds; dur is 0 until a duration is known.
		long pos = videoView.getCurrentPosition() / 1000;
		long dur = videoView.getDuration() / 1000;
		long sec1 = pos % 60;
		long min1 = pos / 60;
		long sec2 = dur % 60;
		long min2 = dur / 60;
		// Fields are not zero-padded: pos 125 s and dur 600 s show as "2:5/10:0".
		tvTime.setText(min1 + ":" + sec1 + "/" + min2 + ":" + sec2);
		//更新seekbar
		if (dur != 0) {
			// Percentage by integer math: 125 * 100 / 600 = 20. The dur check avoids division by
			// zero before the duration is known.
			seekBar.setProgress((int) (pos * 100 / dur));
		}
	}

	/**
	 * Applies the same visibility to the top and bottom bars with no animation.
	 */
	private void setVisible(int visibility) {
		rl_top.setVisibility(visibility);
		rl_bottom.setVisibility(visibility);

	}

	/**
	 * Bottom, full-width dialog for writing a comment. Blank text, after trimming, only shows a
	 * toast and keeps the dialog open; otherwise the POST is sent and the dialog closes without
	 * waiting for the reply.
	 */
	private void dialog() {
		//创建dialog的布局视图
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_commnets, null);
		//		找到对应的资源文件
		TextView sendView = (TextView) view.findViewById(R.id.tv_video_play_send_comment);
		final EditText et_video_play_comment = (EditText) view.findViewById(R.id.et_video_play_comment);

		final Dialog dialog = new Dialog(this, R.style.PromptDialogStyle);
		dialog.setContentView(view);
		dialog.show();

		//设置对话框的大小
		Window window = dialog.getWindow();
		// Zero padding plus MATCH_PARENT width and BOTTOM gravity make the dialog span the screen
		// width at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.BOTTOM;
		window.setAttributes(layoutParams);

		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String s = et_video_play_comment.getText().toString().trim();
				if (TextUtils.isEmpty(s)) {
					Toast.makeText(NewMcPlayActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					video_comment(s);
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Posts the comment with the user id, the video id as work_id, type "1" and the text. The
	 * reply counts as success only when it holds a non-empty "id"; the new comment is then put at
	 * the top of the list.
	 */
	private void video_comment(String s) {
		// The shared map is cleared so no key from an earlier post remains.
		params.clear();
		params.put("user", user.getId());
		params.put("work_id", video.getId());
		params.put("type", "1");
		params.put("content", s);

		XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(77), params, 77, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if (TextUtils.isEmpty(jsonObject.optString("id"))) {
						Toast.makeText(NewMcPlayActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(NewMcPlayActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						VideoComment comment = gson.fromJson(jsonObject.toString(), VideoComment.class);
						// Inserted at index 0 so the newest comment shows first; the count is then
						// taken from the list size.
						videoCommentList.add(0, comment);
						videoCommentAdapter.notifyDataSetChanged();

						mc_comment_number_tv.setText("(" + videoCommentList.size() + ")");
					}
				} catch (Exception e) {
					Log.d("live_recent", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("error:", volleyError.toString());
			}
		});

	}

	/**
	 * Reads the current network state from MyApplication and starts the queue: state 2 only shows
	 * a toast and plays nothing, 0 asks first, any other value plays at once.
	 */
	private void NetAvaible() {
		netState = MyApplication.getInstance().getNetState();
		if (netState == 2) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else if (netState == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("当前连接为数据流量，是否继续使用数据流量播放？");

			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clearing first here keeps MyNetListener's prompt from starting the queue a
					// second time.
					first = false;
					initVideoPlayer();
					videoHistory();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} else {
			// Same start sequence as the dialog's "Continue".
			first = false;
			initVideoPlayer();
			videoHistory();
		}
	}

	/**
	 * Comment tab: shows the comment header, list and send bar, and hides the detail sections and
	 * recommendations.
	 */
	private void pinglunShow() {
		tv_mc_play_pinglun.setTextColor(ContextCompat.getColor(this,R.color.primary_blue));
		tv_mc_play_xiangqing.setTextColor(ContextCompat.getColor(this,R.color.gray_3));
		rl_mc_play_comment.setVisibility(View.VISIBLE);
		mc_comment_listview.setVisibility(View.VISIBLE);
		rl_mc_play_title.setVisibility(View.GONE);
		rl_mc_play_teacher.setVisibility(View.GONE);
		rl_mc_play_price.setVisibility(View.GONE);
		rl_mc_open_vip.setVisibility(View.GONE);
		rl_mc_share.setVisibility(View.GONE);
		mc_desc_tv.setVisibility(View.GONE);
		mc_desc_.setVisibility(View.GONE);
		recycler_play_recommend_video.setVisibility(View.GONE);
		v_mc_play_recommand_comment.setVisibility(View.GONE);
		tv_video_about_videos.setVisibility(View.GONE);
		ll_send_comment.setVisibility(View.VISIBLE);

	}

	/**
	 * Details tab: the reverse of pinglunShow, restoring the detail sections and recommendations
	 * and hiding the comment parts.
	 */
	private void xiangqingShow() {
		tv_mc_play_pinglun.setTextColor(ContextCompat.getColor(this,R.color.gray_3));
		tv_mc_play_xiangqing.setTextColor(ContextCompat.getColor(this,R.color.primary_blue));
		rl_mc_play_comment.setVisibility(View.GONE);
		mc_comment_listview.setVisibility(View.GONE);
		rl_mc_play_title.setVisibility(View.VISIBLE);
		rl_mc_play_teacher.setVisibility(View.VISIBLE);
		rl_mc_open_vip.setVisibility(View.VISIBLE);
		// Here the price row follows only the price, not the permission or status used in the
		// detail reply.
		if (video.getPrice() == 0) {
			rl_mc_play_price.setVisibility(View.GONE);
		} else {
			rl_mc_play_price.setVisibility(View.VISIBLE);
		}
		rl_mc_share.setVisibility(View.VISIBLE);
		mc_desc_tv.setVisibility(View.VISIBLE);
		mc_desc_.setVisibility(View.VISIBLE);
		recycler_play_recommend_video.setVisibility(View.VISIBLE);
		v_mc_play_recommand_comment.setVisibility(View.VISIBLE);
		tv_video_about_videos.setVisibility(View.VISIBLE);
		ll_send_comment.setVisibility(View.GONE);
	}


	//分享的dialog
	private void shareDialog() {
		// Bottom share dialog with two targets sharing one listener; either choice shares and then
		// closes the dialog.
		final String shareType = getString(R.string.share_video);
		//创建对话框视图
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		final Dialog dialog = new Dialog(this, R.style.PromptDialogStyle);
		dialog.setContentView(view);
		dialog.show();
		//创建监听
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.view_share_pengyou:
						// view_share_pengyou passes true as isFriend and view_share_weixin passes
						// false.
						shareNow(true, shareType);
						break;
					case R.id.view_share_weixin:
						shareNow(false, shareType);
						break;
				}
				dialog.dismiss();
			}
		};
		ViewGroup weixinView = (ViewGroup) view.findViewById(R.id.view_share_weixin);
		ViewGroup friendsView = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
		weixinView.setOnClickListener(listener);
		friendsView.setOnClickListener(listener);

		//设置对话框的大小
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.BOTTOM;
		window.setAttributes(layoutParams);
	}

	private boolean isFriends;

	/**
	 * Builds the share data and hands it to ShareWeChat, after storing the video id and the
	 * isFriend choice on MyApplication.
	 */
	public void shareNow(boolean isFriend, String type) {
		// Read from the launching intent rather than the field, so it shares the video the page
		// was opened with, even after a recommended video has been loaded.
		HomeVideo video = (HomeVideo) getIntent().getSerializableExtra("mc");


		String title = video.getTitle();
		String desc = video.getDesc();
		// An empty description falls back to the title; desc must not be null here.
		if (desc.equals("")) {
			desc = title;
		}

		ShareWeChat shareWeChat = new ShareWeChat(this, type);
		MyApplication.getInstance().setVideoId(video.getId());
		MyApplication.getInstance().setFridens(isFriend);
		String link = "https://www.sharesite.example/web/videos/" + video.getId();

		shareWeChat.shareVideo(link, title, desc, video.getImg_url(), isFriend);
	}
}
