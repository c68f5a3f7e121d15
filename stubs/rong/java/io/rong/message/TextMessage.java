package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's TextMessage (the SDK is served by no registry): a text message. */
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
