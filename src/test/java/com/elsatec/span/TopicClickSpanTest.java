/*
 * Checks that clicking a TopicClickSpan on a dynamic with appointment id 2004 starts nothing
 * before its type is set. Once the type is 5, the click opens DetailTestActivitiy and saves
 * "dynamic" under pageTag in Prefs, and the detail screen built from that intent shows the date's
 * content.
 */
package com.elsatec.span;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;

import com.erotsy.cltdsso.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import frame.util.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TopicClickSpanTest extends AppTestBase {

    @Test
    public void clickedOnADateDynamicOpensThatDatesDetail() {
        login("13800000001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the null check below sees only starts made by the span.
        shadowOf(feed).clearNextStartedActivities();
        Dynamic post = new Dynamic();
        post.setAppointmentId(2004);
        new TopicClickSpan(feed, post, Color.BLUE, null).onClick(null);
        assertNull(shadowOf(feed).getNextStartedActivity());

        post.setType(5);
        new TopicClickSpan(feed, post, Color.BLUE, null).onClick(null);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(DetailTestActivitiy.class.getName(), intent.getComponent().getClassName());
        assertEquals("dynamic", Prefs.getString("pageTag"));
        TextView content = (TextView) Robolectric.buildActivity(DetailTestActivitiy.class, intent).setup().get()
                .findViewById(R.id.date_item_content_tx);
        // The content text is filled after setup, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> content.getText().toString().equals("去吃烤鸭"));
    }
}
