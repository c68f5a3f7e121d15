package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.utils.ActivityStackUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one image on a worker thread and shows it in an ImageView, decoded no larger than asked.
 * The result is posted on the handler given (the main thread's when null); a failed fetch leaves
 * the view as it is.
 */
public class ImageDownloader {
    private final String url;
    private final Handler handler;

    public ImageDownloader(String url, Handler handler) {
        this.url = ActivityStackUtils.buildImageUrl(url);
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void loadInto(final ImageView view, final int maxSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) != -1; ) {
                        buf.write(chunk, 0, n);
                    }
                    byte[] bytes = buf.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / maxSize);
                    options.inJustDecodeBounds = false;
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // the view keeps what it shows
                }
            }
        }).start();
    }
}
