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

    public static void trackSayHello() {
        onEvent("say_hello");
    }

    public static void logOthersHomeView() {
        onEvent("others_home_view");
    }

    public static void trackVisitorChatVip() {
        onEvent("visitor_chat_vip");
    }
}
