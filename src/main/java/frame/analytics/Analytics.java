package frame.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's event counters, recorded through Umeng analytics.
 */
public class Analytics {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void onEvent(String eventId) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }
}
