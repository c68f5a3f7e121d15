package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;

/** Stand-in for RongCloud IMKit's IContainerItemProvider (the SDK is served by no registry): makes and fills a row's content. */
public interface IContainerItemProvider {
    View newView(Context context, ViewGroup group);

    interface ConversationProvider extends IContainerItemProvider {
        void bindView(View view, int position, UIConversation data);
    }
}
