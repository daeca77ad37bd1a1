/*
 * Measures a folder tree by adding up file lengths recursively and reports the total as KB or MB
 * with one decimal. A missing folder counts as 0 and gives 0.0KB. Clearing deletes the contents of
 * the internal and external cache folders depth first and keeps the folders themselves.
 */
package com.example.imxchm.api.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache folders. */
public class DataCleanManager {

    public static String getCacheSize(File dir) throws Exception {
        double kb = size(dir) / 1024.0;
        // Example: 1,572,864 bytes is 1536 KB, which is not below 1024, so the MB branch runs and
        // gives 1.5MB.
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb);
        return String.format(Locale.US, "%.1fMB", kb / 1024);
    }

    public static void clearAllCache(Context context) throws Exception {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) total += size(child);
        return total;
    }

    private static void delete(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
