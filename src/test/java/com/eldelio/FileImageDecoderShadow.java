package com.eldelio;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's legacy graphics (the mode on every machine) decode no image from a file descriptor, which is how
 * MediaStore.Images.Media.insertImage reads the file it is given; a device does. This reads the file's bytes instead.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(fd);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        byte[] image = bytes.toByteArray();
        return ShadowImageDecoder.nCreate(image, 0, image.length, preferAnimation, src);
    }
}
