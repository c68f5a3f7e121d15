package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for RongCloud IMKit's AsyncImageView (the SDK is served by no registry): a portrait
 * loaded by Fresco, showing the default picture until (or unless) the address loads.
 */
public class AsyncImageView extends SimpleDraweeView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        getHierarchy().setPlaceholderImage(defaultResId);
        setImageURI(url);
    }
}
