/*
 * Static wrappers that send named counting events to Umeng analytics, each fixed-name method
 * passing its event id (and the price methods a label too) to one of two onEvent overloads.
 * Nothing is sent until init stores a context, and events before that are dropped without error.
 */
package frame.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's event counters, recorded through Umeng analytics.
 */
public class Analytics {
    /**
     * Set by init; while it is null, every event is dropped.
     */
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

    public static void trackReplySuccess() {
        onEvent("date_reply_success");
    }

    /**
     * The package name becomes part of the event id, so each package is counted apart: a package
     * named x gives ad_click_x.
     */
    public static void trackAdClick(String packageName) {
        onEvent("ad_click_" + packageName);
    }

    public static void trackAdDownload(String packageName) {
        onEvent("ad_download_" + packageName);
    }

    public static void countNoticeClick() {
        onEvent("notice_click");
    }

    public static void countOpenConversationList() {
        onEvent("open_conversation_list");
    }

    public static void onPayPageShown() {
        onEvent("pay_page_shown");
    }

    public static void onTalkBuyCoinClick() {
        onEvent("talk_buy_coin_click");
    }

    public static void onBuyCoinClick() {
        onEvent("buy_coin_click");
    }

    public static void onTalkBuyCoinSuccess() {
        onEvent("talk_buy_coin_success");
    }

    public static void onTalkBuyCoinPrice(String price) {
        onEvent("talk_buy_coin_price", price);
    }

    public static void onBuyCoinSuccess() {
        onEvent("buy_coin_success");
    }

    public static void onBuyCoinPrice(String price) {
        onEvent("buy_coin_price", price);
    }

    /**
     * The same null-context rule as the one-argument overload applies, and the label, such as a
     * price, is recorded with the event.
     */
    private static void onEvent(String eventId, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }
}

