package cn.pelderix.meetoftuhao.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.api.ApiConfig;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.im.RongHelper;

import com.facebook.drawee.backends.pipeline.Fresco;

import frame.analytics.Analytics;
import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** The logged-in user; null for a guest. */
    public static User currentUser;

    /** The screen PayActivity1 returns to after a purchase (null: it just closes). */
    public static Class<?> returnClass;

    public static AppConfig appConfig = new AppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(this);
        ObjectCache.init(this);
        Analytics.init(this);
        // The host kept in Prefs (by ServerUrlManager, or set for this install) replaces the
        // built-in one, and the endpoint URLs are built again from it.
        String savedUrl = ServerUrlManager.getReserveServersUrl();
        if (!TextUtils.isEmpty(savedUrl)) {
            ApiConfig.baseUrl = savedUrl;
        }
        ApiConfig.apiConfig = new ApiConfig();
        currentUser = new ObjectCache<User>().read("current_user");
        RongIM.init();
        connectIM();
        Fresco.initialize(this);
        ServerUrlManager.checkServersAsync();
    }

    /** Connects the logged-in user to the IM, with the name and portrait that chats show. */
    public static void connectIM() {
        if (currentUser != null) {
            String id = "" + currentUser.getUserNumber();
            RongIM.connect(id);
            RongHelper.refreshUserInfo(new UserInfo(id, currentUser.getPhone(), Uri.parse(currentUser.getWechat())));
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getChannel() {
        return ApiConfig.channel;
    }

    public static boolean isVip() {
        return currentUser != null && currentUser.vip;
    }

    /** Keeps currentUser for the next start. */
    public static void saveUser() {
        ObjectCache.save("current_user", currentUser);
    }
}
