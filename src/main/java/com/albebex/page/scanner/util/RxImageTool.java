package com.albebex.page.scanner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Picture helpers: scaling a bitmap and saving one to the phone's gallery.
 */
public class RxImageTool {

    /** A copy of bitmap scaled to width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Adds the picture to the gallery; true when it was stored. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "albebex_" + System.currentTimeMillis(), null);
        return uri != null;
    }
}
