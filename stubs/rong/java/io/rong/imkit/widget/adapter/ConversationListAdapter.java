package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

/**
 * Stand-in for RongCloud IMKit's ConversationListAdapter (the SDK is served by no registry): the
 * conversation list's rows, made by newView and filled by bindView of the subclass the list
 * fragment's onResolveAdapter returns.
 */
public abstract class ConversationListAdapter extends BaseAdapter {
    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation data);

        boolean onPortraitItemLongClick(View view, UIConversation data);
    }

    protected OnPortraitItemClick portraitClickListener;
    private final List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
    }

    public void setOnPortraitItemClick(OnPortraitItemClick listener) {
        portraitClickListener = listener;
    }

    public void setConversations(List<UIConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * newView and bindView are abstract in this stub, so each subclass must build and fill its
     * whole row. IMKit's own ConversationListAdapter is a concrete class whose versions inflate
     * and fill the SDK's conversation row layout.
     */
    protected abstract View newView(Context context, int position, ViewGroup group);

    protected abstract void bindView(View view, int position, UIConversation data);

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    /** A counting badge is as wide as its number. */
    protected void setUnReadViewLayoutParams(View view, UIConversation.UnreadRemindType type) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (type == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(params);
    }
}
