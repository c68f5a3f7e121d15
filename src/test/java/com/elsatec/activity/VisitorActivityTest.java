/*
 * Tests the visitors screen: paging through visitors, reuse of the static
 * MyApplication.visitorCache, and where the chat-free button leads depending on VIP status. open()
 * clears the cache, builds the activity and waits until the cache is filled again, so every test
 * starts from a completed load. nickname reads the nickname of the visitor currently shown.
 */
package com.elsatec.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;

import io.rong.imkit.ConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class VisitorActivityTest extends AppTestBase {

    private VisitorActivity open() {
        // The cache is static and outlives activities, so it is cleared to force a load. Its
        // becoming non-null is the signal that the load has finished.
        MyApplication.visitorCache = null;
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        waitFor(() -> MyApplication.visitorCache != null);
        return visitors;
    }

    private static String nickname(VisitorActivity visitors) {
        return ((TextView) visitors.findViewById(R.id.yh_visitor_nickname_tv)).getText().toString();
    }

    @Test
    public void pagesThroughVisitorsAndChatFreeOpensVipForANonVip() {
        login("13800000001");
        VisitorActivity visitors = open();
        assertEquals("晴晴", nickname(visitors));
        // Next moves to the second visitor and last moves back, so paging is checked in both
        // directions.
        visitors.findViewById(R.id.yh_visitor_next_pb).performClick();
        assertEquals("小雨", nickname(visitors));
        visitors.findViewById(R.id.yh_visitor_last_pb).performClick();
        assertEquals("晴晴", nickname(visitors));

        visitors.findViewById(R.id.yh_visitor_chat_free_fl).performClick();
        Intent intent = shadowOf(visitors).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        // For a non-VIP user, chat free opens VipActivity and passes the shown visitor's id as
        // because_who_user_id.
        assertEquals("10003", intent.getStringExtra("because_who_user_id"));
    }

    @Test
    public void aSecondOpeningShowsTheCachedVisitorsWithoutTheSpinner() {
        login("13800000001");
        open();
        // This second screen is built without clearing the cache, so the visitor is shown at once.
        // The spinner left from the first load is expected to be hidden.
        VisitorActivity again = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        assertEquals("晴晴", nickname(again));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chatFreeOpensThePrivateChatForAVip() throws Exception {
        // Marking user 10002 as VIP on the server before logging in as that user takes the other
        // branch. Chat free now starts the private chat with the visitor's id as targetId.
        server.user(10002).put("vip", true);
        login("13800000002");
        VisitorActivity visitors = open();
        assertEquals("阿杰", nickname(visitors));
        visitors.findViewById(R.id.yh_visitor_chat_free_fl).performClick();
        Intent intent = shadowOf(visitors).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10001", intent.getStringExtra("targetId"));
    }
}
