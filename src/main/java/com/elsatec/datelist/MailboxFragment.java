package com.elsatec.datelist;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.module.pay.view.PayWarnDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;

import frame.util.Prefs;

import io.rong.imlib.model.Conversation;

/**
 * @describe 消息
 */
public class MailboxFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;

    private RelativeLayout voiceButton;
    /**
     * Kept across onCreateView calls so the same list fragment instance is reused instead of being
     * rebuilt.
     */
    private ConversationListPageFragment chatListFragment;

    public static MailboxFragment newInstance() {
        return new MailboxFragment();
    }

    /**
     * Nothing is loaded lazily here; the child conversation list handles its own data.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_base_mailbox_skin_yk, container, false);
        }
        // The cached view must be detached from its previous container before it can be returned
        // and added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView. The list fragment is built and added once, but the button
        // setup runs each time.
        initChatList();
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // The flag is reset before the check, so visibility is re-evaluated once per time the flag
        // is set.
        if (Prefs.getBoolean("BuyVipSuccessOfNews")) {
            Prefs.put("BuyVipSuccessOfNews", false);
            voiceButton.setVisibility(MyApplication.isVip() ? View.VISIBLE : View.GONE);
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same one-time check as onResume, run when the tab is shown again rather than resumed.
        if (!hidden && Prefs.getBoolean("BuyVipSuccessOfNews")) {
            Prefs.put("BuyVipSuccessOfNews", false);
            voiceButton.setVisibility(MyApplication.isVip() ? View.VISIBLE : View.GONE);
        }
    }

    private void initChatList() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (chatListFragment == null) {
            chatListFragment = new ConversationListPageFragment();
            // The URI lists several conversation types by name, each with a "true" or "false"
            // value, which the conversation list reads as its settings.
            Uri uri = Uri
                    .parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                    .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
                    .build();
            chatListFragment.setUri(uri);
        }
        // Guards against adding the same fragment twice when the view is recreated while the
        // fragment is still attached.
        if (!chatListFragment.isAdded()) {
            childFragmentManager.beginTransaction()
                    .add(R.id.yh_skin_mailbox_content, chatListFragment)
                    .commit();
        }

        // Looked up again on each call because this runs on every onCreateView, keeping the field
        // bound to the current rootView.
        voiceButton = (RelativeLayout) rootView.findViewById(R.id.yh_news_complaints_voice_btn);
        voiceButton.setOnClickListener(this);

        voiceButton.setVisibility(MyApplication.isVip() ? View.VISIBLE : View.GONE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_news_complaints_voice_btn:
                showServiceDialog("客服投诉电话:\n1234567890");
                break;
        }
    }

    private void showServiceDialog(String message) {
        // A simple dialog showing the complaint phone number with one close button.
        PayWarnDialog dialog = new PayWarnDialog(getActivity());
        dialog.setMessage(message, 20);
        dialog.setButtonText("关闭");
        dialog.show();
    }

}
