/*
 * Shows a screen with its own layout and the same bar title as the upload list, while its view,
 * init and stop hooks add nothing.
 */
package com.eldelio.activity.fan;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;

public class FansVideoPlayerActivity extends BaseNewActivity {

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fans_video_player);
        setBarTitle(getString(R.string.upload_other_videos));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void init() {

    }
}
