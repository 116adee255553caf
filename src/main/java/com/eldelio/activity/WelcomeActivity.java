/*
 * Shows a splash screen for two seconds and then routes the user. The default user goes to
 * IndexActivity. Any other user id is first set as the JPush alias and then leads to MainActivity,
 * and the splash finishes in both cases. The redirect is a runnable posted on mSplashHandler and
 * removed in onDestroy. Alias setting goes through aliasHandler so that a timed-out attempt can be
 * reposted from the JPush callback.
 */
package com.eldelio.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.utils.UiHelper;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.Set;

public class WelcomeActivity extends BaseNewActivity {
     
    private String TAG = "MainActivity";

    @Override
    protected void initView() {
        // user is read here and used when the redirect runs two seconds later, so it must not be
        // null, because redirectTo calls getId on it.
        user = MyApplication.getInstance().getUser_2();
        MyApplication.getInstance().loginList.add(this);
        mSplashHandler.postDelayed(mRedirectRunnable, 2 * 1000);
    }

    private final Handler mSplashHandler = new Handler();
    private final Runnable mRedirectRunnable = new Runnable() {
        @Override
        public void run() {
            redirectTo();
        }
    };

    private User user;
    //设置别名
    private final static int MSG_SET_ALIAS = 1001;
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "设置激光推送的别名-mHandler1");
            JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("welcome", "Set tag and alias success极光推送别名设置成功");
                    break;
                case 6002:
                    Log.i("welcome", "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                    // Code 6002 is a timeout, so the same alias is reposted after 60000 ms, and
                    // this repeats for as long as timeouts keep coming; other non-zero codes are
                    // only logged.
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    Log.e("welcome", "极光推送设置失败，Failed with errorCode = " + code);
            }
        }

    };
    private void setAlias(String alias) {
        aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias));
        Log.d(TAG ,"设置Jpush推送的别名alias="+alias);
    }
    /**
     * 如果该用户是未登录的话就去首页   是登录的话就去课程
     */
    private void redirectTo() {
        if (User.DEFAULT_USER.equals(user.getId())) {
            UiHelper.toNextActivity(this, IndexActivity.class);
        } else {
            //执行设置激光推送的用户的别名
            setAlias(user.getId());
            UiHelper.toNextActivity(this, MainActivity.class);
        }
        // Finishing removes the splash from the back stack whichever branch ran.
        finish();
    }


    @Override
    protected void initBarView() {
        // When the intent says an existing task was brought to the front, the splash closes before
        // any layout is set instead of showing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_welcome);
        setTitleBarGone(true);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops redirectTo from firing after the activity is gone,
        // for example when the user leaves within the two seconds.
        mSplashHandler.removeCallbacks(mRedirectRunnable);
        super.onDestroy();
    }

}
