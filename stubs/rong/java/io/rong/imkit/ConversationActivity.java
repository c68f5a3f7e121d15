/*
 * Unlike IMKit's conversation screen, this stub has no input bar for typing or sending messages,
 * and it draws each message as plain "sender: content" text in a list row rather than in bubbles
 * chosen by message type.
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's conversation screen (the SDK is served by no registry): the title
 * over the conversation's messages, oldest first, each with its sender's portrait. Opening it marks
 * the conversation read. Taps on a portrait, a message or a link message go to the app's
 * conversation behaviour listener.
 */
public class ConversationActivity extends Activity {
    private Conversation.ConversationType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = Conversation.ConversationType.valueOf(getIntent().getStringExtra("type"));
        String targetId = getIntent().getStringExtra("targetId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        root.addView(title);
        final ListView list = new ListView(this);
        root.addView(list);
        setContentView(root);

        // The whole history is asked for in one call, with Integer.MAX_VALUE as the count, where
        // IMKit loads a page of older messages at a time.
        RongIM.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Collections.reverse(messages);
                list.setAdapter(new MessageAdapter(messages));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = (Message) parent.getItemAtPosition(position);
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                String text = String.valueOf(message.getContent());
                if (l != null && URLUtil.isNetworkUrl(text)) {
                    l.onMessageLinkClick(ConversationActivity.this, text);
                } else if (l != null) {
                    l.onMessageClick(ConversationActivity.this, view, message);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                return l != null && l.onMessageLongClick(ConversationActivity.this, view, (Message) parent.getItemAtPosition(position));
            }
        });
    }

    private class MessageAdapter extends ArrayAdapter<Message> {
        MessageAdapter(List<Message> messages) {
            super(ConversationActivity.this, 0, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            UserInfo known = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            final UserInfo sender = known != null ? known : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
            LinearLayout row = new LinearLayout(getContext());
            AsyncImageView portrait = new AsyncImageView(getContext());
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            row.addView(portrait, new LinearLayout.LayoutParams(size, size));
            portrait.setAvatar(sender.getPortraitUri() == null ? null : sender.getPortraitUri().toString(),
                    getResources().getIdentifier("rc_default_portrait", "drawable", getPackageName()));
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                    if (l != null) {
                        l.onUserPortraitClick(ConversationActivity.this, type, sender);
                    }
                }
            });
            portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getInstance().getConversationBehaviorListener();
                    return l != null && l.onUserPortraitLongClick(ConversationActivity.this, type, sender);
                }
            });
            TextView text = new TextView(getContext());
            text.setText(sender.getName() + ": " + message.getContent());
            row.addView(text);
            return row;
        }
    }
}
