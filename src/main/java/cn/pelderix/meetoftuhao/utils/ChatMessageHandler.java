package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;

import java.util.concurrent.ConcurrentHashMap;

import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of the chats: a record per contact of the current user (contact_state,
 * next_step, is_active, other_user_online, other_user_sex, and chat_flag 1 once chatted with),
 * kept in ObjectCache so that it outlives the process; the sending of a chat text; and the taps on
 * a message's extra.
 */
public class ChatMessageHandler {

    /** The record of the contact uid, or null when there is none. */
    public static ConcurrentHashMap<String, Object> getContactInfo(String uid) {
        return new ObjectCache<ConcurrentHashMap<String, Object>>().read(key(uid));
    }

    public static void saveContactInfo(String uid, ConcurrentHashMap<String, Object> info) {
        ObjectCache.save(key(uid), info);
    }

    /**
     * Sets the given fields of uid's record; a null leaves the field as it was. The last three
     * are fields no caller fills (always null).
     */
    public static void updateContactInfo(String uid, String contactState, String nextStep, boolean isActive,
                                         String online, String sex, Object unused1, Object unused2, Object unused3) {
        ConcurrentHashMap<String, Object> info = record(uid);
        putGiven(info, "contact_state", contactState);
        putGiven(info, "next_step", nextStep);
        info.put("is_active", isActive);
        putGiven(info, "other_user_online", online);
        putGiven(info, "other_user_sex", sex);
        saveContactInfo(uid, info);
    }

    /** Records whether the current user has chatted with uid (1 after a greeting or message). */
    public static void setChatFlag(String uid, int flag) {
        ConcurrentHashMap<String, Object> info = record(uid);
        info.put("chat_flag", flag);
        saveContactInfo(uid, info);
    }

    /** Sends text with its extra to uid; once it is sent, what is posted to handler (when given). */
    public static void sendMessage(String text, String uid, String extra, final Handler handler, final int what) {
        TextMessage message = TextMessage.obtain(text);
        message.setExtra(extra);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, uid, message, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        if (handler != null) {
                            handler.obtainMessage(what).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                    }
                }, null);
    }

    /** A tapped message whose extra names a date (date_id) opens that date's detail; true when handled. */
    public static boolean handleMessageExtra(Context context, String extra, Message message) {
        try {
            JSONObject json = new JSONObject(extra);
            if (json.has("date_id")) {
                Prefs.put("appointmentID", json.getLong("date_id"));
                Prefs.put("pageTag", "message");
                context.startActivity(new Intent(context, DetailTestActivitiy.class));
                return true;
            }
        } catch (JSONException e) {
            // an extra that is no JSON names nothing to open
        }
        return false;
    }

    private static ConcurrentHashMap<String, Object> record(String uid) {
        ConcurrentHashMap<String, Object> info = getContactInfo(uid);
        return info != null ? info : new ConcurrentHashMap<String, Object>();
    }

    private static void putGiven(ConcurrentHashMap<String, Object> info, String key, String value) {
        if (value != null) {
            info.put(key, value);
        }
    }

    private static String key(String uid) {
        return "contact_" + MyApplication.currentUser.getUserNumber() + "_" + uid;
    }
}
