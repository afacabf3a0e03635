/*
 * Writes a bitmap to a file as JPEG at quality 90 and returns compress's result; failing to open
 * the path throws IOException to the caller.
 */
package com.melsaro.framework.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Writes the bitmap as a JPEG at path. */
    public static boolean savePic(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
