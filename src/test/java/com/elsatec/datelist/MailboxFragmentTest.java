/*
 * Robolectric tests cover the mailbox tab's conversation list, built on the IM kit, together with
 * the chat screen and chat permission. Messages are sent through ChatMessageHandler under one
 * login and read under another. openMailbox opens the home screen on tab 2 and finds the fragment
 * by its tag. list takes the first child of the content container, row inflates a fresh row, and
 * text joins a row's title and last message with "|".
 */
package com.elsatec.datelist;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.message.util.ChatUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;

import com.elsatec.activity.HomeActivity;
import com.erotsy.cltdsso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Conversation rows are compared as "title|message" strings built by text.
 */
public class MailboxFragmentTest extends AppTestBase {

    private HomeActivity host;

    /** The mailbox tab of the main screen. */
    private MailboxFragment openMailbox() {
        host = openHome(new Intent().putExtra("module", 2));
        return (MailboxFragment) host.getSupportFragmentManager().findFragmentByTag("MailboxFragment");
    }

    private static ListView list(MailboxFragment fragment) {
        // The list is not found by id; it must be the first child of the content container.
        return (ListView) ((ViewGroup) fragment.getView().findViewById(R.id.yh_skin_mailbox_content)).getChildAt(0);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row) {
        // Takes the first child of rc_content and reads its first two TextViews, the title and the
        // last message.
        ViewGroup content = (ViewGroup) ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0);
        return ((TextView) content.getChildAt(0)).getText() + "|" + ((TextView) content.getChildAt(1)).getText();
    }

    @Test
    public void listsConversationsWithPortraitsAndUnreadCounts() {
        login("13800000002");
        // One message is received from 10002 and one sent to 10003; the sent one comes first
        // without an unread badge, the received one second with "1" and the sender's portrait URL.
        ChatMessageHandler.sendMessage("你好", "10001", null, null, 0);
        login("13800000001");
        ChatMessageHandler.sendMessage("在吗", "10003", null, null, 0);

        ListView list = list(openMailbox());
        assertEquals(2, list.getCount());
        View sent = row(list, 0);
        assertEquals("10003|在吗", text(sent));
        assertEquals(View.GONE, sent.findViewById(R.id.rc_unread_message).getVisibility());
        View received = row(list, 1);
        assertEquals("小雨|你好", text(received));
        TextView unread = (TextView) received.findViewById(R.id.rc_unread_message);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
        // The image controller's toString is searched for the portrait path, since the view
        // exposes no URL directly.
        String portrait = ((AsyncImageView) received.findViewById(R.id.rc_left)).getController().toString();
        assertTrue(portrait, portrait.contains("/img/10002.png"));
    }

    @Test
    public void theListIsBackWhenTheTabsViewIsBuiltAgain() {
        login("13800000001");
        ChatMessageHandler.sendMessage("在吗", "10003", null, null, 0);
        MailboxFragment mailbox = openMailbox();
        // Detaching and attaching with commitNow destroys and rebuilds the tab's view, so the list
        // is fetched again afterwards.
        host.getSupportFragmentManager().beginTransaction().detach(mailbox).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(mailbox).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10003|在吗", text(row(list(mailbox), 0)));
    }

    @Test
    public void complaintsButtonOnlyForVip() throws Exception {
        server.user(10002).put("vip", true);
        login("13800000002");
        View button = openMailbox().getView().findViewById(R.id.yh_news_complaints_voice_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        login("13800000001");
        assertEquals(View.GONE, openMailbox().getView().findViewById(R.id.yh_news_complaints_voice_btn).getVisibility());
    }

    @Test
    public void greetingShowsUpInTheList() {
        login("13800000001");
        ListView list = list(openMailbox());
        assertEquals(0, list.getCount());
        final List<Integer> posted = new ArrayList<>();
        // Records each message's what code posted to the handler.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                posted.add(msg.what);
            }
        };

        // After idling, exactly one message with what 202 must reach the handler and the
        // conversation must appear in the list.
        ChatMessageHandler.sendMessage("你好，认识一下", "10002", "{}", handler, 202);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, posted.size());
        assertEquals(202, posted.get(0).intValue());
        assertEquals(1, list.getCount());
        assertEquals("10002|你好，认识一下", text(row(list, 0)));
    }

    @Test
    public void privateChatListsTheMessagesAndClearsUnread() {
        login("13800000002");
        ChatMessageHandler.sendMessage("你好", "10001", null, null, 0);
        ChatMessageHandler.sendMessage("周末有空吗", "10001", null, null, 0);
        login("13800000001");
        ListView list = list(openMailbox());
        // Two received messages give an unread count of "2".
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.rc_unread_message)).getText().toString());

        RongIM.getInstance().startPrivateChat(host, "10002", "小雨");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();

        // The chat screen's first child is the title and its second the message list, which must
        // hold both messages; a rebuilt mailbox row then hides the unread badge.
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("小雨", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals(2, ((ListView) screen.getChildAt(1)).getCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rc_unread_message).getVisibility());
    }

    @Test
    public void nonVipChatsFreelyOnlyWithAGreetedUser() {
        login("13800000001");
        // Chat permission is kept per signed-in user: false before setChatFlag, true after it, and
        // false again for another account.
        assertFalse(ChatUtils.canChat("10002"));
        ChatMessageHandler.setChatFlag("10002", 1);
        assertTrue(ChatUtils.canChat("10002"));
        login("13800000003");
        assertFalse(ChatUtils.canChat("10002"));
    }
}
