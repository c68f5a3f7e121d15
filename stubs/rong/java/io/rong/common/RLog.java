package io.rong.common;

import android.util.Log;

/** Stand-in for RongCloud's RLog (the SDK is served by no registry): logs to Android's log. */
public class RLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
