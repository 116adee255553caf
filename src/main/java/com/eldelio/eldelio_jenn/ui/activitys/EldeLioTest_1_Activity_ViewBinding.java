/*
 * ButterKnife binding that finds the five test buttons by id in the given view, which by default
 * is the window's decor view, and assigns them to the activity's fields. unbind sets those fields
 * and the stored target to null, so a second unbind throws IllegalStateException.
 */
package com.eldelio.eldelio_jenn.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xuemeiplayer.R;

public class EldeLioTest_1_Activity_ViewBinding implements Unbinder {
  private EldeLioTest_1_Activity target;

  @UiThread
  public EldeLioTest_1_Activity_ViewBinding(EldeLioTest_1_Activity target) {
    // The decor view covers the whole window, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EldeLioTest_1_Activity_ViewBinding(EldeLioTest_1_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // Button, and the quoted field name appears in that message.
    target.testGet = Utils.findRequiredViewAsType(source, R.id.test_get, "field 'testGet'", Button.class);
    target.testPostMap = Utils.findRequiredViewAsType(source, R.id.test_post_map, "field 'testPostMap'", Button.class);
    target.testPostJson = Utils.findRequiredViewAsType(source, R.id.test_post_json, "field 'testPostJson'", Button.class);
    target.testUpload = Utils.findRequiredViewAsType(source, R.id.test_upload, "field 'testUpload'", Button.class);
    target.testDownload = Utils.findRequiredViewAsType(source, R.id.test_download, "field 'testDownload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EldeLioTest_1_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what lets the check above catch a repeated unbind call.
    this.target = null;

    target.testGet = null;
    target.testPostMap = null;
    target.testPostJson = null;
    target.testUpload = null;
    target.testDownload = null;
  }
}
