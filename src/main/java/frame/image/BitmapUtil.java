package frame.image;

import android.graphics.BitmapFactory;

/** Image file helpers. */
public class BitmapUtil {

    /** The size of the image at path (outWidth, outHeight) without decoding it; null when it is no image. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options : null;
    }
}
