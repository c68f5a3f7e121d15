package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's RongIM (the SDK is served by no registry and its cloud can't be
 * had): an IM that keeps every message on this device, in memory for the life of the process,
 * in a box per user. Sending puts a read copy in the sender's box and an unread one in the
 * receiver's; the connected user's conversations, latest messages and unread counts are computed
 * from that user's box. A message from another user stored for the connected user is handed to
 * the receive listener. Open lists are told of every change; the behaviour listeners the app sets
 * are called by the conversation list and the chat screen.
 */
public class RongIM {
    private static RongIM instance = new RongIM();

    private final Map<String, List<Message>> boxes = new HashMap<>();
    private final Set<String> tops = new HashSet<>();
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private RongIMClient.OnReceiveMessageListener onReceiveMessageListener;
    private String currentUserId;
    private int lastMessageId;

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Starts the IM with an empty store, as each start of the app does. */
    public static void init() {
        // RongCloud's init takes a Context. This one takes no argument and swaps in a new
        // instance, so the connected user, the listeners and the observers set before it are
        // dropped along with every box.
        instance = new RongIM();
    }

    /** Connects a user (the SDK's token is the user id here); later calls act for that user. */
    public static void connect(String userId) {
        // RongCloud's connect also takes a callback and reaches its servers. Here nothing is
        // checked and no callback runs: the call only records the id and tells the observers.
        instance.currentUserId = userId;
        instance.changed();
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        instance.conversationListBehaviorListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.onReceiveMessageListener = listener;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /**
     * Reports CONNECTED only from whether connect was called, not from any network state as
     * RongCloud does.
     */
    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId == null ? RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED
                : RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** Sends content to targetId: kept by both sides, unread on the receiver's. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        if (currentUserId == null) {
            if (callback != null) {
                callback.onError(-1, RongIMClient.ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Message sent = store(currentUserId, type, targetId, currentUserId, content, true);
        store(targetId, type, currentUserId, currentUserId, content, false);
        changed();
        if (callback != null) {
            callback.onSuccess(sent.getMessageId());
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(sent);
        }
    }

    /** Puts a message into the connected user's conversation with targetId, as sent by senderUserId. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        if (connected(callback)) {
            Message message = store(currentUserId, type, targetId, senderUserId, content, currentUserId.equals(senderUserId));
            changed();
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    /** The conversation's latest messages, newest first, at most count. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            List<Message> messages = new ArrayList<>(messagesOf(type, targetId));
            Collections.reverse(messages);
            callback.onSuccess(new ArrayList<>(messages.subList(0, Math.min(count, messages.size()))));
        }
    }

    /** Drops the conversation, with its messages, from the connected user's list. */
    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            box(currentUserId).removeAll(messagesOf(type, targetId));
            tops.remove(currentUserId + "/" + key(type, targetId));
            changed();
            if (callback != null) {
                callback.onSuccess(true);
            }
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            String k = currentUserId + "/" + key(type, targetId);
            if (top) {
                tops.add(k);
            } else {
                tops.remove(k);
            }
            changed();
            if (callback != null) {
                callback.onSuccess(true);
            }
        }
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        if (connected(callback)) {
            int count = 0;
            for (Message m : box(currentUserId)) {
                count += m.isRead() ? 0 : 1;
            }
            callback.onSuccess(count);
        }
    }

    /** Marks the conversation's messages read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        for (Message m : messagesOf(type, targetId)) {
            m.setRead(true);
        }
        changed();
    }

    /** Keeps a user's name and portrait for the lists and chats of this device. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
        changed();
    }

    public UserInfo getUserInfo(String userId) {
        return userInfos.get(userId);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Opens the chat screen listing the conversation's messages. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra("type", type.name()).putExtra("targetId", targetId).putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The connected user's conversations: pinned first, then the latest message first. */
    public List<UIConversation> getConversationList() {
        Map<String, List<Message>> byConversation = new LinkedHashMap<>();
        List<Message> box = currentUserId == null ? new ArrayList<Message>() : new ArrayList<>(box(currentUserId));
        Collections.reverse(box);
        for (Message m : box) {
            String k = key(m.getConversationType(), m.getTargetId());
            if (!byConversation.containsKey(k)) {
                byConversation.put(k, new ArrayList<Message>());
            }
            byConversation.get(k).add(m);
        }
        List<UIConversation> list = new ArrayList<>();
        int pinned = 0;
        for (Map.Entry<String, List<Message>> e : byConversation.entrySet()) {
            Message latest = e.getValue().get(0);
            int unread = 0;
            for (Message m : e.getValue()) {
                unread += m.isRead() ? 0 : 1;
            }
            UserInfo info = userInfos.get(latest.getTargetId());
            boolean top = tops.contains(currentUserId + "/" + e.getKey());
            UIConversation c = new UIConversation(latest.getConversationType(), latest.getTargetId(),
                    info == null ? latest.getTargetId() : info.getName(), info == null ? null : info.getPortraitUri(),
                    latest, unread, top);
            list.add(top ? pinned++ : list.size(), c);
        }
        return list;
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    private boolean connected(RongIMClient.ResultCallback<?> callback) {
        if (currentUserId == null && callback != null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        }
        return currentUserId != null;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private List<Message> box(String userId) {
        if (!boxes.containsKey(userId)) {
            boxes.put(userId, new ArrayList<Message>());
        }
        return boxes.get(userId);
    }

    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> messages = new ArrayList<>();
        if (currentUserId != null) {
            for (Message m : box(currentUserId)) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                    messages.add(m);
                }
            }
        }
        return messages;
    }

    private Message store(String owner, Conversation.ConversationType type, String targetId, String senderUserId,
                          MessageContent content, boolean read) {
        Message message = new Message(++lastMessageId, type, targetId, senderUserId, content, read);
        box(owner).add(message);
        if (owner.equals(currentUserId) && !senderUserId.equals(currentUserId) && onReceiveMessageListener != null) {
            // RongCloud passes in the second argument how many messages are still left to receive.
            // This stub always passes 0 and ignores the listener's return value.
            onReceiveMessageListener.onReceived(message, 0);
        }
        return message;
    }
}
