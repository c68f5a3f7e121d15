/*
 * Checks where a tap on a user link goes, using one plain host activity for all three cases. With
 * no current user it starts the login screen. With a current user of a different number it starts
 * the other-person-home action and stores the linked number in the "prefs" preferences. For the
 * current user's own number it starts the home action with module 3.
 */
package cn.pelderix.meetoftuhao.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserLinkSpanTest extends AppTestBase {

    @Test
    public void opensTheNamedUsersProfileOwnHomeOrLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No login has happened in this test yet, so MyApplication.currentUser has not been set
        // and this is the guest case.
        new UserLinkSpan(activity, "10002", "小雨").onClick(null);
        assertEquals(LoginEnterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The current user is set directly rather than through the login screen, so no server
        // round trip is needed; number 10001 differs from the linked 10002.
        MyApplication.currentUser = new User();
        MyApplication.currentUser.setUserNumber(10001L);
        new UserLinkSpan(activity, "10002", "小雨").onClick(null);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.pelderix.meetoftuhao.otherPersonHome", profile.getAction());
        // The profile's user id is passed through the "prefs" shared preferences, not the intent,
        // and is stored as a long parsed from the string "10002".
        assertEquals(10002L, activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("othersHome_userId", 0));

        new UserLinkSpan(activity, "10001", "阿杰").onClick(null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.pelderix.meetoftuhao.home", home.getAction());
        assertEquals(3, home.getIntExtra("module", 0));
    }
}
