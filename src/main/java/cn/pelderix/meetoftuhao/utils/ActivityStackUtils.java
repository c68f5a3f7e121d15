package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.api.ApiConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Small checks the screens share. */
public class ActivityStackUtils {
    private static long lastIntervalTime;

    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** The full URL of an image the server names by its path on the server ("" for none). */
    public static String buildImageUrl(String path) {
        return path == null ? "" : path.startsWith("http") ? path : ApiConfig.baseUrl + path;
    }

    /** Where a user is: the city, after its province when that differs. */
    public static String buildLocationText(String province, String city) {
        return province.equals(city) ? city : province + " " + city;
    }

    /** The class name of the activity on top of the app's task, "" when there is none. */
    public static String getTopActivityName(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? "" : tasks.get(0).topActivity.getClassName();
    }

    /** Stops a fling of the list where it is. */
    public static void stopScroll(AbsListView listView) {
        listView.smoothScrollBy(0, 0);
    }

    /** Whether ms have passed since the last time this answered true. */
    public static boolean isIntervalPassed(long ms) {
        long now = System.currentTimeMillis();
        if (now - lastIntervalTime < ms) {
            return false;
        }
        lastIntervalTime = now;
        return true;
    }
}
