package frame.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in files of the app, one per key, so that they outlive the process.
 */
public class ObjectCache<T> {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "objects");
        dir.mkdirs();
    }

    public static void save(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            AppLogger.log("ObjectCache", key + ": " + e);
        }
    }

    /** The object saved under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public T read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            AppLogger.log("ObjectCache", key + ": " + e);
            return null;
        }
    }
}
