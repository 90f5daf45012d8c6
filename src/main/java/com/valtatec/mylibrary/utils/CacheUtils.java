/*
 * Measures and empties the app's internal and external cache folders. getCacheSizeBytes adds up
 * the file lengths under both folders through the recursive size, and getCacheSize scales that
 * byte total into a K, M or G string with two decimals. clearCache empties both folders with the
 * recursive delete. Both helpers return early on a null folder, so a missing external cache adds
 * nothing and is skipped.
 */
package com.valtatec.mylibrary.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external).
 */
public class CacheUtils {
    public static long getCacheSizeBytes(Context context) {
        return size(context.getCacheDir()) + size(context.getExternalCacheDir());
    }

    // "0K", "12.50K", "1.20M", "1.00G"
    public static String getCacheSize(Context context) {
        // Bytes become kilobytes as a double, so fractions survive: 12800 bytes gives 12.5, shown
        // as "12.50K".
        double kb = getCacheSizeBytes(context) / 1024.0;
        // Anything under 1024 bytes, including an empty cache, shows as "0K" rather than as a
        // fraction of a kilobyte.
        if (kb < 1) {
            return "0K";
        } else if (kb < 1024) {
            return String.format(Locale.US, "%.2fK", kb);
        } else if (kb < 1024 * 1024) {
            // For example, 1258291 bytes is 1228.8 kB, and dividing by 1024 gives "1.20M".
            return String.format(Locale.US, "%.2fM", kb / 1024);
        }
        return String.format(Locale.US, "%.2fG", kb / 1024 / 1024);
    }

    // Deletes what the cache folders hold, keeping the folders
    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
        delete(context.getExternalCacheDir(), false);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles gives null for a folder it cannot read, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Children are always deleted with self true and depth-first, so each subfolder is emptied
     * before its own delete, because File.delete does not remove a non-empty directory.
     */
    private static void delete(File file, boolean self) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            // The result is ignored, so a file that cannot be deleted simply stays.
            file.delete();
        }
    }
}
