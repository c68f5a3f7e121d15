package cn.pelderix.meetoftuhao.module.message.util;

import java.util.concurrent.ConcurrentHashMap;

import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;

/** Chat rules for users who are not VIP. */
public class ChatUtils {
    /** Only a user the current user has already chatted with (greeted) may be chatted with freely. */
    public static boolean canChat(String uid) {
        ConcurrentHashMap<String, Object> info = ChatMessageHandler.getContactInfo(uid);
        return info != null && Integer.valueOf(1).equals(info.get("chat_flag"));
    }
}
