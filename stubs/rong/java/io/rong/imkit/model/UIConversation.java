package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud IMKit's UIConversation (the SDK is served by no registry): one row of the
 * conversation list, computed by RongIM from the messages kept on this device.
 */
public class UIConversation {
    public enum UnreadRemindType {
        REMIND_WITH_COUNTING
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;
    private final Uri iconUrl;
    private final Message latestMessage;
    private final int unReadMessageCount;
    private final boolean top;
    private boolean gathered;

    public UIConversation(Conversation.ConversationType conversationType, String targetId, String title,
                          Uri iconUrl, Message latestMessage, int unReadMessageCount, boolean top) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
        this.iconUrl = iconUrl;
        this.latestMessage = latestMessage;
        this.unReadMessageCount = unReadMessageCount;
        this.top = top;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }

    public boolean isTop() {
        return top;
    }

    /** Whether the list shows this conversation's type gathered (the type's flag in the list's URI). */
    public boolean getConversationGatherState() {
        return gathered;
    }

    public void setConversationGatherState(boolean gathered) {
        this.gathered = gathered;
    }
}
