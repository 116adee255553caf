// Stand-in for PhotoPicker (me.iwf.photopicker), which the registry does not serve: the builder the app
// calls opens PhotoPickerActivity, which answers with the chosen paths under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
