/*
 * File helpers for the app cache and for picked content: writing UTF-8 text, reading lines,
 * deleting a tree, and getting a Uri's display name and size. The two Uri methods branch the same
 * way. A content Uri is asked, through the ContentResolver, for one OpenableColumns field; any
 * other Uri is treated as a file path. write only prints IO failures, while readLine passes them
 * to the caller.
 */
package com.app.commom_ky.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Writes the text as UTF-8, creating the parent folders first.
     */
    public static void write(String content, File file, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, opening the stream below fails and the catch handles
            // it.
            parent.mkdirs();
        }
        // With append false, an existing file is cut to zero length before the write.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws FileNotFoundException when there is no such file.
     */
    public static List<String> readLine(String path, String charset) throws IOException {
        List<String> lines = new ArrayList<>();
        // charset is a charset name; an unknown name throws UnsupportedEncodingException, which is
        // an IOException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    public static void deleteFile(File file) {
        // Depth-first: children go before their folder, because File.delete removes only empty
        // directories.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null on an IO error; the folder's own delete is still tried.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The display name of a content Uri, or the last path segment of a file Uri.
     */
    public static String getFileRealNameFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return new File(uri.getPath()).getName();
    }

    /**
     * The size in bytes, 0 when it cannot be read.
     */
    public static long genFileSize(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            }
            // A content Uri with no size row gives 0; its path is never used as a file.
            return 0;
        }
        // File.length gives 0 for a file that does not exist.
        return new File(uri.getPath()).length();
    }
}
