/*
 * Stand-in for SiliCompressor's FileUtils (com.iceteck.silicompressorr.FileUtils): the file behind
 * a file or media content Uri.
 */
package com.iceteck.silicompressorr;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Content Uris read their DATA column; other Uris, or no row, use the Uri's path.
 */
public class FileUtils {

    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return new File(uri.getPath());
    }
}
