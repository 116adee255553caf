// Stand-in for MultiImageSelector (me.nereo.multi_image_selector), which the registry does not serve:
// the builder the app calls opens MultiImageSelectorActivity, which answers with the chosen paths under
// MultiImageSelectorActivity.EXTRA_RESULT ("select_result").
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class MultiImageSelector {
    private boolean showCamera = true;
    private int count = 9;
    private boolean single;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        single = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, single ? 1 : count);
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, true);
        intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW_ENABLED, false);
        activity.startActivityForResult(intent, requestCode);
    }
}
