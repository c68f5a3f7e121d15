/*
 * Renders the conversation list with a custom item layout while the IM kit's
 * ConversationListAdapter still drives the list. newView inflates the row, looks up its child
 * views once, and stores them in a ConversationViewHolder as the row's tag. bindView reads that
 * holder back from the tag. It then asks the kit for the provider registered for the conversation
 * type and lets that provider fill the content area. Finally it sets the background, and, for
 * portrait-position rows, wires up the portrait, its clicks and the unread badge.
 */
package com.elsatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erotsy.cltdsso.R;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

public class ConversationAdapter extends ConversationListAdapter {

    /**
     * Kept so that bindView can resolve the background drawables and the unread-count string
     * resource.
     */
    private Context context;
    private LayoutInflater inflater;

    public ConversationAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the row's child views so that bindView never has to search the view tree again when a
     * row is recycled.
     */
    class ConversationViewHolder {
        private View conversationView;
        private View portraitView;
        private View unreadLeftView;
        private AsyncImageView portraitImage;
        private ProviderContainerView contentContainer;
        private TextView unreadCountText;
        private ImageView unreadIcon;
    }

    /**
     * Called by the parent adapter for a new row. The tag set here is what bindView casts back, so
     * both methods must agree on ConversationViewHolder.
     */
    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = inflater.inflate(R.layout.item_my_conversation, null);
        ConversationViewHolder holder = new ConversationViewHolder();
        holder.conversationView = findViewById(result, R.id.rc_item_conversation);
        holder.portraitView = findViewById(result, R.id.rc_item1);
        holder.unreadLeftView = findViewById(result, R.id.rc_unread_view_left);
        holder.portraitImage = (AsyncImageView) findViewById(result, R.id.rc_left);
        holder.contentContainer = (ProviderContainerView) findViewById(result, R.id.rc_content);
        holder.unreadCountText = (TextView) findViewById(result, R.id.rc_unread_message);
        holder.unreadIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon);
        result.setTag(holder);
        return result;
    }

    /**
     * @param position 当前Item在 ListView 中的位置
     * @param data     当前Item的数据
     */
    @Override
    protected void bindView(View view, int position, final UIConversation data) {
        // The view passed in was produced by newView, so its tag is always a
        // ConversationViewHolder.
        ConversationViewHolder holder = (ConversationViewHolder) view.getTag();

        if (data != null) {
            String key = data.getConversationType().getName();
            // The provider is looked up by the conversation type's name, so each type can have its
            // own content renderer.
            IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(key);

            // With no provider, only an error is logged and the recycled row keeps whatever it
            // showed before.
            if (provider == null) {
                RLog.e("ConversationListAdapter", "provider is null");
            } else {
                // The container inflates the provider's view, and the provider then binds the
                // conversation data into it.
                View v = holder.contentContainer.inflate(provider);
                provider.bindView(v, position, data);
                // Pinned conversations get a different selector background. This is reset on every
                // bind because rows are recycled.
                if (data.isTop()) {
                    holder.conversationView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.conversationView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
                }
                // The tag is fetched by the same type name used for the provider lookup.
                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
                // The default portrait depends on the type: groups and discussions each get their
                // own drawable, and every other type gets the generic one.
                int defaultId = -1;
                if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    defaultId = R.drawable.rc_default_group_portrait;
                } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                    defaultId = R.drawable.rc_default_discussion_portrait;
                } else {
                    defaultId = R.drawable.rc_default_portrait;
                }
                // Portrait, click handlers and the unread badge are only updated when the tag
                // reports portrait position 1; otherwise these views are left as they were.
                if (tag.portraitPosition() == 1) {
                    holder.portraitView.setVisibility(View.VISIBLE);
                    holder.portraitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (portraitClickListener != null) {
                                portraitClickListener.onPortraitItemClick(v, data);
                            }
                        }
                    });
                    // Returning true consumes the long press, so no ordinary click follows it.
                    // This holds even when no listener is set.
                    holder.portraitView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (portraitClickListener != null) {
                                portraitClickListener.onPortraitItemLongClick(v, data);
                            }
                            return true;
                        }
                    });

                    // Gathered conversations always show the default portrait and ignore any icon
                    // URL.
                    if (data.getConversationGatherState()) {
                        holder.portraitImage.setAvatar(null, defaultId);
                    } else {
                        if (data.getIconUrl() != null) {
                            holder.portraitImage.setAvatar(data.getIconUrl().toString(), defaultId);
                        } else {
                            holder.portraitImage.setAvatar(null, defaultId);
                        }
                    }


                    // A positive count shows the badge; zero or less hides both the icon and the
                    // count text.
                    if (data.getUnReadMessageCount() > 0) {
                        holder.unreadIcon.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.unreadLeftView, data.getUnReadType());
                        if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            // Counts above 99 are replaced by a fixed string resource. For
                            // example, 150 shows that string, while 7 shows "7".
                            if (data.getUnReadMessageCount() > 99) {
                                holder.unreadCountText.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            } else {
                                holder.unreadCountText.setText(Integer.toString(data.getUnReadMessageCount()));
                            }
                            holder.unreadCountText.setVisibility(View.VISIBLE);
                            holder.unreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
                        } else {
                            holder.unreadCountText.setVisibility(View.GONE);
                            holder.unreadIcon.setImageResource(R.drawable.rc_unread_remind_list_count);
                        }
                    } else {
                        holder.unreadIcon.setVisibility(View.GONE);
                        holder.unreadCountText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


}
