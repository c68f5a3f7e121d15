package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;

/**
 * Stand-in for RongCloud IMKit's conversation provider (the SDK is served by no registry): a row's
 * content, the conversation's title over its latest message; the adapter draws the portrait.
 */
@ConversationProviderTag(portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider {
    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(new TextView(context));
        view.addView(new TextView(context));
        return view;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ViewGroup group = (ViewGroup) view;
        ((TextView) group.getChildAt(0)).setText(data.getUIConversationTitle());
        ((TextView) group.getChildAt(1)).setText(String.valueOf(data.getLatestMessage().getContent()));
    }
}
