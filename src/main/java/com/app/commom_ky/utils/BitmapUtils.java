package com.app.commom_ky.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class BitmapUtils {

    /**
     * Adds the bitmap to the device's pictures, where the gallery shows it.
     */
    public static void saveToSD(Context context, Bitmap bitmap) {
        String name = "ky_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
    }
}
