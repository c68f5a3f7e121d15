package frame.analytics;

import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.User;

import frame.util.AppLogger;

/**
 * Stand-in for the ad platform's purchase conversion report (an ad service, not rebuilt): the
 * purchase is only logged.
 */
public class ConversionTracker {

    public static void trackPurchase(User user, AppConfig config) {
        AppLogger.log("ConversionTracker", "purchase by " + (user == null ? null : user.getUserNumber()));
    }
}
