/*
 * Measures and empties the app's internal and external cache directories by walking their file
 * trees recursively.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache size and its clearing. */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // The external cache dir can be null, which size counts as 0.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        // Example: 1536 bytes gives "1.50KB" and 3,145,728 gives "3.00MB"; Locale.US keeps the
        // decimal point a dot.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        // A null dir, or one that cannot be listed, is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                // Deleted after its contents, since File.delete fails on a non-empty directory;
                // the two cache roots themselves are never removed.
                child.delete();
            }
        }
    }
}
