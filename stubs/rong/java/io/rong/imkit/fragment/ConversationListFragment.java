/*
 * onResolveAdapter is abstract here, so every subclass must return an adapter, whereas in IMKit it
 * has a default that returns the library's own ConversationListAdapter.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * Stand-in for RongCloud IMKit's ConversationListFragment (the SDK is served by no registry): the
 * connected user's conversations, drawn by the adapter onResolveAdapter returns and redrawn when
 * messages change. The URI's query names the types shown, each with its gathered flag. A tap on a
 * row or portrait goes to the app's list behaviour listener; an unhandled row tap opens the chat.
 */
public abstract class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public abstract ConversationListAdapter onResolveAdapter(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = onResolveAdapter(getActivity());
        adapter.setOnPortraitItemClick(new ConversationListAdapter.OnPortraitItemClick() {
            @Override
            public void onPortraitItemClick(View view, UIConversation data) {
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                if (l != null) {
                    l.onConversationPortraitClick(getActivity(), data.getConversationType(), data.getConversationTargetId());
                }
            }

            @Override
            public boolean onPortraitItemLongClick(View view, UIConversation data) {
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                return l != null && l.onConversationPortraitLongClick(getActivity(), data.getConversationType(), data.getConversationTargetId());
            }
        });
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation data = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(getActivity(), view, data)) {
                    RongIM.getInstance().startConversation(getActivity(), data.getConversationType(),
                            data.getConversationTargetId(), data.getUIConversationTitle());
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(getActivity(), view, adapter.getItem(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeObserver(refresher);
    }

    private void refresh() {
        List<UIConversation> shown = new ArrayList<>();
        for (UIConversation c : RongIM.getInstance().getConversationList()) {
            String gathered = uri == null ? "false" : uri.getQueryParameter(c.getConversationType().getName());
            if (gathered != null) {
                c.setConversationGatherState(Boolean.parseBoolean(gathered));
                shown.add(c);
            }
        }
        adapter.setConversations(shown);
    }
}
