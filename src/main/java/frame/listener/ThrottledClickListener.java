package frame.listener;

import android.view.View;

/**
 * Hands a click on to the wrapped listener, ignoring clicks that come sooner than the interval
 * after the last one handed on.
 */
public class ThrottledClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final int intervalMs;
    private long lastClickTime;

    public ThrottledClickListener(View.OnClickListener listener) {
        this(listener, 500);
    }

    public ThrottledClickListener(View.OnClickListener listener, int intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= intervalMs) {
            lastClickTime = now;
            listener.onClick(v);
        }
    }
}
