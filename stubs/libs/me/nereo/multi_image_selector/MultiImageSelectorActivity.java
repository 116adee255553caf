// Stand-in for MultiImageSelector's picking screen (me.nereo.multi_image_selector), which the registry
// does not serve: the same picture grid as the PhotoPicker stand-in, answering under EXTRA_RESULT.
package me.nereo.multi_image_selector;

import me.iwf.photopicker.PhotoPickerActivity;

public class MultiImageSelectorActivity extends PhotoPickerActivity {
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected String resultKey() {
        return EXTRA_RESULT;
    }
}
