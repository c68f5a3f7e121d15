/*
 * Checks BitmapUtils' decoders using real PNG data, which png() makes from blank ARGB_8888
 * bitmaps. NATIVE graphics mode makes Robolectric encode and decode actual pixels, so the decoded
 * sizes can be asserted. The tests cover a file decoded with downsampling, an image read from
 * Fresco's main disk cache by its URL, including null for a URL with no entry, and a drawable
 * looked up by name.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.pelderix.meetoftuhao.AppTestBase;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest extends AppTestBase {

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void decodesAFileDownsampledToTheRequestedSize() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(400, 200));
        }
        // A 400x200 image requested at 100x100 comes back as 200x100, halved once; halving again
        // would give 100x50, below the requested height.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(file.getPath(), 100, 100);
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void readsABitmapFromFrescosDiskCache() throws Exception {
        final byte[] bytes = png(64, 64);
        String uri = server.url() + "/img/10002.png";
        // The entry is keyed by a SimpleCacheKey of the full URL, and the writer callback stores
        // the PNG bytes, so nothing is downloaded.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey(uri), out -> out.write(bytes));

        assertEquals(64, BitmapUtils.loadCachedBitmap(uri, 64, 64).getWidth());
        // A URL with no cache entry gives null.
        assertNull(BitmapUtils.loadCachedBitmap(server.url() + "/img/none.png", 64, 64));
    }

    @Test
    public void decodesADrawableFoundByName() {
        Context context = RuntimeEnvironment.getApplication();
        // The drawable is found by its name alone; 48 is its decoded width in this environment.
        assertEquals(48, BitmapUtils.loadDrawableResource("ic_launcher", context).getWidth());
    }
}
