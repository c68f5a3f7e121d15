package io.rong.imkit.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for RongCloud IMKit's ConversationProviderTag (the SDK is served by no registry): marks a
 * conversation provider with where its rows put the portrait (1: the list adapter draws it).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConversationProviderTag {
    int portraitPosition();
}
