package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.api.ApiConfig;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.bean.DateNotice;
import cn.pelderix.meetoftuhao.bean.DateStats;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.ScaledLayout;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.im.RongHelper;
import cn.pelderix.meetoftuhao.module.base.view.notice.MessageNoticeView;

import com.facebook.drawee.backends.pipeline.Fresco;

import frame.analytics.Analytics;
import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** The logged-in user; null for a guest. */
    public static User currentUser;

    /** The user types a profile shows, indexed by User.getTemperament(). */
    public static final String[] userTypes = {"温柔型", "活泼型", "知性型", "成熟型", "可爱型"};

    /** The screen: scale is its density, width its width in px. */
    public static final ScaledLayout screen = new ScaledLayout();

    /** The current user's visitors, once fetched. */
    public static List<User> visitorCache;

    public static AppSettings appSettings = new AppSettings();

    public static DateStats dateStats = new DateStats();

    public static DateNotice dateNotice = new DateNotice();

    /** The screen PayActivity1 returns to after a purchase (null: it just closes). */
    public static Class<?> returnClass;

    public static AppConfig appConfig = new AppConfig();

    /** The operations config from the server (mini-program promotion), null until fetched. */
    public static UserDataConfig dataConfig;

    /** Longitude [0] and latitude [1] of each province, and of each municipality and SAR, once loaded. */
    public static Map<String, String[]> cityCoordinates = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(this);
        screen.scale = getResources().getDisplayMetrics().density;
        screen.width = getResources().getDisplayMetrics().widthPixels;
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
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                sendBroadcast(new Intent("redPointNews"));
                UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
                MessageNoticeView.noticeView.show(sender == null ? message.getSenderUserId() : sender.getName(),
                        message.getContent().toString());
                return false;
            }
        });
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

    /**
     * The logged-in user's id; 0 for a guest. (Not getUserId: Context has a getUserId() that a
     * static method can't hide.)
     */
    public static long getCurrentUserId() {
        return currentUser == null ? 0 : currentUser.getUserNumber();
    }

    public static String getLatitude() {
        return Prefs.getString("jm_latitude");
    }

    public static String getLongitude() {
        return Prefs.getString("jm_longitude");
    }

    /** Loads cityCoordinates from R.array.city_coordinates ("name:longitude,latitude" items). */
    public static void loadCityData() {
        for (String item : instance.getResources().getStringArray(R.array.city_coordinates)) {
            cityCoordinates.put(item.split(":")[0], item.split(":")[1].split(","));
        }
    }

    /** Whether the mini-program promotion can run: the operations config has been fetched. */
    public static boolean isMiniProgramEnabled() {
        return dataConfig != null;
    }

    /** The city picked in the city picker (Prefs jm_filter_city). */
    public static String getSelectedCity() {
        return Prefs.getString("jm_filter_city");
    }

    /** The city the user is located in (Prefs jm_city). */
    public static String getLocationCity() {
        return Prefs.getString("jm_city");
    }

    /** The province the user is located in (Prefs jm_province). */
    public static String getCurrentProvince() {
        return Prefs.getString("jm_province");
    }

    /** Whether a VIP's dates tab lists appointments to meet (Prefs appointment_mode). */
    public static boolean isAppointmentMode() {
        return Prefs.getBoolean("appointment_mode");
    }

    public static boolean isVip() {
        return currentUser != null && currentUser.vip;
    }

    /** Keeps currentUser for the next start. */
    public static void saveUser() {
        ObjectCache.save("current_user", currentUser);
    }

    /** Leaves the app: the activity and those of the app below it in its task are finished. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
