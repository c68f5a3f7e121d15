package io.rong.imlib.model;

import java.util.Locale;

/** Stand-in for RongCloud's Conversation (the SDK is served by no registry): its conversation types. */
public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE, APP_PUBLIC_SERVICE, PUBLIC_SERVICE;

        /** The name used in conversation-list URIs and as the provider key. */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
