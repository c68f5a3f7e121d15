/*
 * Produces downsampled Bitmaps from Fresco's main disk cache, from a file path, or from a drawable
 * named at runtime. loadCachedBitmap finds the cached file for a URI and hands its path to
 * decodeSampledFile. Every method logs any exception and returns null instead of throwing.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import frame.util.AppLogger;

public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();
	
	public static Bitmap loadCachedBitmap(String uri,int width,int height) {
		Bitmap bitmap = null;
		try {
			// The cache key is the raw URI string. If the lookup yields nothing usable, the
			// failure is caught and the result is null.
			FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri));
			File imageFile = resource.getFile();
			if (imageFile != null && imageFile.exists()) {
				bitmap = decodeSampledFile(imageFile.getPath(), width,height);
			}
		} catch (Exception e) {
			AppLogger.log(TAG, e.toString());
		} finally {
			return bitmap;
		}
	}
	
	public static Bitmap decodeSampledFile(String photoPath,int width,int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// This first pass reads only the dimensions and returns no pixels, so the second
			// decode below replaces bitmap.
			bmOptions.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;

			int scaleFactor = 1;
			int xFactor = photoW/width;
			int yFactor = photoH/height;
			// Taking the smaller ratio keeps at least one side at or above the requested size. For
			// example, a 4000x3000 file requested at 1000x1000 gives factors 4 and 3, so the
			// sample size is 3. A file smaller than the target gives 0, which is clamped to 1
			// below. A zero width or height throws ArithmeticException, and the method returns
			// null.
			scaleFactor = (xFactor < yFactor) ? xFactor : yFactor;	//尽量显示清楚
			
			bmOptions.inSampleSize = scaleFactor > 0 ? scaleFactor : 1;
			bmOptions.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
		} catch (Exception e) {
			AppLogger.log(TAG, e.toString());
		} finally {
			return bitmap;
		}
	}
	
	public static Bitmap loadDrawableResource(String resourceName,Context context) {
		Context appContext = context.getApplicationContext();
		Bitmap bitmap = null;
		try {
			// getIdentifier looks the name up among the drawables of the application package, not
			// of the passed context.
			int resId = context.getResources().getIdentifier(resourceName, "drawable", appContext.getPackageName());
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Exception e) {
			AppLogger.log(TAG, e.toString());
		} finally {
			return bitmap;
		}
	}
	
}
