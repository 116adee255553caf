package com.eldelio.recruit;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ScratchTmpTest extends Recruit {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        String s = MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(),
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), null, null);
        System.out.println("INSERT " + s);
    }
}
