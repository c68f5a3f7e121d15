package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit's RongContext (the SDK is served by no registry): the conversation
 * providers registered by type name, each type drawn by the one provider here.
 */
public class RongContext {
    private static final RongContext instance = new RongContext();
    private final Map<String, IContainerItemProvider.ConversationProvider> templates = new HashMap<>();

    private RongContext() {
        IContainerItemProvider.ConversationProvider provider = new PrivateConversationProvider();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            templates.put(type.getName(), provider);
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String type) {
        return templates.get(type);
    }

    public ConversationProviderTag getConversationProviderTag(String type) {
        return templates.get(type).getClass().getAnnotation(ConversationProviderTag.class);
    }
}
