package cn.pelderix.meetoftuhao.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Small checks the screens share. */
public class ActivityStackUtils {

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
}
