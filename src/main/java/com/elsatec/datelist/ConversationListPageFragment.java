/*
 * Makes the inherited Rong IM conversation list use a ConversationAdapter, built from the given
 * context, as its list adapter.
 */
package com.elsatec.datelist;

import android.content.Context;

import com.elsatec.adapter.ConversationAdapter;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ConversationListPageFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationAdapter(context);
    }
}
