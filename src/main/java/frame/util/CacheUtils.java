/*
 * Measures and empties the internal and external cache folders by walking each tree recursively. A
 * null external folder counts as zero and is skipped.
 */
package frame.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache folders (internal and external): their size, and clearing them. */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        // Below 1024 the size is shown in bytes, and below 1024 squared in KB with two decimals:
        // 512 gives 512B, 1536 gives 1.50KB and 3145728 gives 3.00MB.
        return size < 1024 * 1024 ? String.format(Locale.US, "%.2fKB", size / 1024.0)
                : String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        long size = 0;
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return file == null ? 0 : file.length();
        }
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /** Deletes what the folder holds; the folder stays. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            // Children are emptied first, because a folder can be deleted only once it is empty.
            clear(children[i]);
            children[i].delete();
        }
    }
}
