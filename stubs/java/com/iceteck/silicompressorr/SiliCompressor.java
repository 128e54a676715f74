/*
 * Stand-in for SiliCompressor (com.iceteck.silicompressorr.SiliCompressor): compress copies the
 * image unchanged into the destination folder and returns the copy's path.
 */
package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The copy is named by the current milliseconds, an underscore and the Uri's last path segment.
 */
public class SiliCompressor {

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compress(String imageUri, File destination) throws IOException {
        Uri uri = Uri.parse(imageUri);
        destination.mkdirs();
        File out = new File(destination, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }
}
