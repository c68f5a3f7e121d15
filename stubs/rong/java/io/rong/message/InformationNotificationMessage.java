package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's InformationNotificationMessage (the SDK is served by no registry): a notice in a conversation. */
public class InformationNotificationMessage extends MessageContent {
    private final String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    @Override
    public String toString() {
        return message;
    }
}
